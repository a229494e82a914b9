// Stand-in for the CPX Research survey SDK (not available here): the configuration handed to CPXResearch.init.
package com.makeopinion.cpxresearchlib.models;

public final class CPXConfiguration {
    public final CPXConfigurationBuilder builder;

    public CPXConfiguration(CPXConfigurationBuilder builder) {
        this.builder = builder;
    }
}
