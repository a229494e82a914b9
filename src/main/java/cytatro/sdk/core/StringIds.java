/*
 * Integer string ids, one per named text; as compile-time constants they are copied into each
 * class that reads them, so a changed value needs those classes rebuilt.
 */
package cytatro.sdk.core;

public final class StringIds {
    public static final int abort_survey = 2131755035;
    public static final int cancel = 2131755045;
    public static final int dont_abandon_the_survey_message = 2131755098;
    public static final int dont_abandon_the_survey_title = 2131755099;
    public static final int error_cytatro_unavailable_message = 2131755114;
    public static final int error_cytatro_unavailable_title = 2131755115;
    public static final int go_back = 2131755135;
    public static final int cytatro_surveys = 2131755157;
    public static final int quit = 2131755260;
}
