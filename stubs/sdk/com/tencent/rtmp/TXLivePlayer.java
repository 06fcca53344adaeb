// Stand-in for TXLivePlayer of Tencent's LiteAV SDK (com.tencent.rtmp): plays a live stream into a
// TXCloudVideoView. There is no decoder here: it shows nothing but keeps the view and the URL it
// plays.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView playerView;
    private String playUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /** 0 once playing, -1 without a URL */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        playUrl = url;
        return 0;
    }

    public void stopPlay() {
        playUrl = null;
    }
}
