// Stand-in for the closed Pollfish survey SDK: a callback the host activity implements.
package com.pollfish.callback;

public interface PollfishSurveyNotAvailableListener {
    void onPollfishSurveyNotAvailable();
}
