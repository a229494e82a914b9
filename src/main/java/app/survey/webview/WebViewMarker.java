package app.survey.webview;

/**
 * Marker interface without members.
 */
public interface WebViewMarker {

}
