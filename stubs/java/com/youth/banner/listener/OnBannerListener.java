/*
 * Stand-in for Banner 1.4.x (com.youth.banner, not served here): a click on a banner image.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
