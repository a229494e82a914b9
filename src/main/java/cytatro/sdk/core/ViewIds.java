/*
 * Integer view ids, all assigned in the static block, so they are not compile-time constants and
 * callers read them at run time.
 */
package cytatro.sdk.core;

public final class ViewIds {
    public static final int back_image;
    public static final int toolbar;
    public static final int toolbar_title_text;
    public static final int web_view;

    static {
        back_image = 2131296503;
        toolbar = 2131297129;
        toolbar_title_text = 2131297130;
        web_view = 2131297205;
    }
}
