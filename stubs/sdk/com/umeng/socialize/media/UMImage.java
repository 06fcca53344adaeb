// Stand-in for UMeng share's UMImage (com.umeng.socialize.media): an image (here a URL) for a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle {
        QUALITY
    }

    private final String url;
    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
