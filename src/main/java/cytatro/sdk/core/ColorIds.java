/*
 * Integer color ids; background, assigned in the static block, is not inlined into callers.
 */
package cytatro.sdk.core;

public final class ColorIds {
    public static final int background;
    public static final int darker_background = 2131099740;
    public static final int main_text = 2131099807;

    static {
        background = 2131099681;
    }
}
