// Stand-in for the CPX Research survey SDK (not available here): the JSON body of a screenshot upload from its web view.
package com.makeopinion.cpxresearchlib.models;

import java.util.List;

public final class CPXScreenshot {
    public final List<?> surveys;
    /** The screenshot, a Base64 PNG. */
    public final String image;

    public CPXScreenshot(List<?> surveys, String image) {
        this.surveys = surveys;
        this.image = image;
    }
}
