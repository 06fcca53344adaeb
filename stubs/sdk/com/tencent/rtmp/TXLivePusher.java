// Stand-in for TXLivePusher of Tencent's LiteAV SDK (com.tencent.rtmp): the camera and the live
// stream pusher. There is no camera or encoder here: it shows nothing but keeps its state: the
// preview view, front or back camera, mirror, render rotation and the URL it pushes to.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private boolean mirror;
    private int renderRotation;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview() {
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setMirror(boolean enable) {
        mirror = enable;
    }

    /** rotation: 0, 90, 180 or 270 degrees */
    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /** 0 once pushing, -1 without a URL */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }
}
