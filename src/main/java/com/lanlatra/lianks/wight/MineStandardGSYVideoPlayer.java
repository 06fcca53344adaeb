/*
 * Standard GSY video player that keeps all the parent's behaviour but inflates the app's own
 * video_standard layout instead of the library default.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlatra.lianks.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MineStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    public MineStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MineStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public MineStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The player inflates whatever layout id this returns, so the ids it looks up must exist in
     * video_standard.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_standard;
    }

}
