// Stand-in for Banner 1.4's OnBannerListener (com.youth.banner.listener): a tap on the image at
// position (an index into the list given to setImages).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
