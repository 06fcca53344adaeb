package com.lanlatra.lianks.wight;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播画面（推流预览、拉流播放）
 */
public class MyTXCloudVideoView extends TXCloudVideoView {

    public MyTXCloudVideoView(Context context) {
        super(context);
    }

    public MyTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
