/*
 * Displays a server response as HTML in the task's WebView.
 */
package app.survey.webview;

import okhttp3.ResponseBody;

public final class LoadHtmlRunnable implements Runnable {
    public final ResponseBody html;
    public final ScreenshotUploadTask task;

    public LoadHtmlRunnable(ResponseBody html, ScreenshotUploadTask task) {
        this.html = html;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // ResponseBody.string reads the whole body and closes it, so the body can be consumed
            // only once. The intent's url extra serves as the base URL for resolving relative
            // links.
            this.task.webView.loadDataWithBaseURL(this.task.activity.getIntent().getStringExtra("url"), this.html.string(), "text/html", "UTF-8", null);
        } catch (Throwable thrown) {
            // Rethrows unchanged through Runnable.run.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
