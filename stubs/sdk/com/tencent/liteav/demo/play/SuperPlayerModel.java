// Stand-in for SuperPlayerModel of Tencent's liteav demo player module (com.tencent.liteav.demo.play):
// what SuperPlayerView.playWithModel plays.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public int appId;
    public String title;
    public String url;
    public String qualityName;
    /** where to start, in ms */
    public int ms;
}
