// Stand-in for the closed ayeT-Studios publisher SDK: the kinds of video offer.
package com.ayetstudios.publishersdk;

public enum VideoType {
    VIDEO_AD, VIDEO_REWARDED_AD, VIDEO_REWARDED_AD_ASYNC
}
