/*
 * Holds one integer layout id, inlined into callers as a compile-time constant.
 */
package cytatro.sdk.core;

public final class LayoutIds {
    public static final int activity_surveys = 2131492924;
}
