// Stand-in for the closed Pollfish survey SDK: init parameters and their builder.
package com.pollfish.builder;

/**
 * Builder collects the API key, request UUID and three mode flags; build() copies them into
 * Params, which exposes only the request UUID.
 */
public final class Params {
    private final String apiKey;
    private final String requestUUID;
    private final boolean rewardMode;
    private final boolean offerwallMode;
    private final boolean releaseMode;

    private Params(Builder b) {
        this.apiKey = b.apiKey;
        this.requestUUID = b.requestUUID;
        this.rewardMode = b.rewardMode;
        this.offerwallMode = b.offerwallMode;
        this.releaseMode = b.releaseMode;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    public static final class Builder {
        private final String apiKey;
        private String requestUUID;
        private boolean rewardMode;
        private boolean offerwallMode;
        private boolean releaseMode;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder rewardMode(boolean value) {
            this.rewardMode = value;
            return this;
        }

        public Builder offerwallMode(boolean value) {
            this.offerwallMode = value;
            return this;
        }

        public Builder requestUUID(String value) {
            this.requestUUID = value;
            return this;
        }

        public Builder releaseMode(boolean value) {
            this.releaseMode = value;
            return this;
        }

        public Params build() {
            return new Params(this);
        }
    }
}
