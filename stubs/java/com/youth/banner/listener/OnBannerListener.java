// Stand-in for youth Banner 1.4.x (com.youth.banner:banner 1.4.x) OnBannerListener: the 1.4 API the
// app calls is not served here (Central only has 2.x, whose API is different).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
