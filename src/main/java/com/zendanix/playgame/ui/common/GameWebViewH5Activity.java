package com.zendanix.playgame.ui.common;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The H5 game screen opened without a game list entry (new-user promo, banners): the game screen
 * of GameWebViewJsActivity with the loading views that GameWebViewH5Activity_ViewBinding binds.
 */
public class GameWebViewH5Activity extends GameWebViewJsActivity {
    LinearLayout llLoading;
    ImageView ivLoading;
}
