// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils): the global video
// display (scaling) mode. There is no video renderer here, so the mode is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** fill the view, cropping the video */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
