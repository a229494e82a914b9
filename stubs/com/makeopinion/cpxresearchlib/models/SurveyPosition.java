// Stand-in for the CPX Research survey SDK (not available here): where the survey banner sits.
package com.makeopinion.cpxresearchlib.models;

public enum SurveyPosition {
    SideRightNormal
}
