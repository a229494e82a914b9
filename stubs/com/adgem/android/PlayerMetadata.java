// Stand-in for the closed AdGem offerwall SDK: player metadata (e.g. "playerid") sent with offerwall requests.
package com.adgem.android;

import java.util.HashMap;
import java.util.Map;

public final class PlayerMetadata {
    final Map<String, String> values;

    public PlayerMetadata(Map<String, String> values) {
        this.values = values != null ? new HashMap<>(values) : new HashMap<>();
    }
}
