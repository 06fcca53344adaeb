// Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader): the app's way of loading one
// banner image (path is whatever the app passed to Banner.setImages) into the ImageView the
// banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
