// Stand-in for TXCloudVideoView of Tencent's LiteAV SDK (com.tencent.rtmp.ui): the view a camera
// preview or a live stream renders into. There is no renderer here: it is an empty FrameLayout that
// keeps the rotation its picture is rendered at.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private int renderRotation;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** rotation: 0, 90, 180 or 270 degrees */
    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }
}
