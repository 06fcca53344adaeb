/*
 * Show or hide request for the loading dialog; the one-argument constructor leaves title null, and
 * UpImgRequestSubscriber posts show = false to close it.
 */
package com.lanlatra.lianks.event;

/**
 * 显示或隐藏全局加载框，title 为加载提示
 */
public class LoadingEvent {
    private boolean show;
    private String title;

    public LoadingEvent(boolean show) {
        this.show = show;
    }

    public LoadingEvent(boolean show, String title) {
        this.show = show;
        this.title = title;
    }

    public boolean isShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }
}
