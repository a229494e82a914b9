// Stand-in for the OMID SDK inside ironSource (closed): why a view over the ad is a friendly obstruction.
package com.iab.omid.library.ironsrc.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
