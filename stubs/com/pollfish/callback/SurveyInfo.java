// Stand-in for the closed Pollfish survey SDK: the survey description handed to the received/completed callbacks.
package com.pollfish.callback;

public class SurveyInfo {
    @Override
    public String toString() {
        return "SurveyInfo{stand-in}";
    }
}
