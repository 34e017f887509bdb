/*
 * Runs one rewarded video through AdManager and turns its outcome into an EventBus event for the
 * screen that launched it. onCreate reads the launch extras and requests a rewardVideo ad; a
 * successful load immediately triggers the show request. When the show callback reports
 * AdConstants.errorCodeA, the from_type extra selects which action Intent is posted, and the
 * activity finishes after any show result. A load that ends in statusPending shows a failure toast
 * and finishes instead.
 */
package com.zendanix.playgame.ui.common.ttad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import basic.common.statics.AdConstants;
import basic.common.statics.AdManager;
import basic.common.statics.ResultCallback;
import basic.common.util.LogUtil;
import basic.common.util.ToastUtil;

import com.zendanix.playgame.R;
import com.zendanix.playgame.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoActivity extends Activity {

    private String codeId;
    private int fromType;
    private boolean isLandscape = false;
    private boolean isFromLottery = false;
    private String fromPage = "";
    public static final String ISFROMLOTTERY = "isFromLottery";
    public static final String CODEID = "code_id";
    public static final String ISLANDSCAPE = "isLandscape";
    public static final String FROMTYPE = "from_type";
    public static final String FROMPAGE = "from_page";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        isLandscape = getIntent().getBooleanExtra(ISLANDSCAPE, false);
        isFromLottery = getIntent().getBooleanExtra(ISFROMLOTTERY, false);
        // The default is built before the extra is read, so Integer.parseInt runs on adIdPopup in
        // landscape or adIdNative otherwise on every launch; the resulting int is then turned into
        // a string.
        codeId = getIntent().getIntExtra(CODEID, Integer.parseInt(isLandscape ? AppConfig.adIdPopup : AppConfig.adIdNative))+"";
        // from_type defaults to 0, which matches none of the branches in the show callback, so no
        // event is posted for it.
        fromType = getIntent().getIntExtra(FROMTYPE, 0);
        fromPage = getIntent().getStringExtra(FROMPAGE);
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.d("facebook", "RewardVideoActivity load CustomAdListener code:" + code);
                // Only statusSuccess and statusPending are handled, and the show request sits
                // inside this branch so it starts only after a successful load.
                if(code == AdConstants.statusSuccess) {
                    LogUtil.log("RewardVideoActivity", "facebook loadAsync rewardVideo AdLoadSuccess");
                    ResultCallback listener2 = new ResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            Log.d("facebook", "RewardVideoActivity show CustomAdListener code:" + code);
                            if (code == AdConstants.errorCodeA) {
                                // Each from_type from 101 to 107 posts its own action, except that
                                // 103 and 107 post the same withdraw action; any other value posts
                                // nothing.
                                if(fromType == 101) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.reward.video.closed"));
                                } else if (fromType == 102) {
                                    Log.d("facebook", "102 ACTION_VIDEO_FINISHED_TO_SERVER");
                                    Intent intent = new Intent("com.zendanix.playgame.action.video.finished.to.server");
                                    // Only the 102 event carries the orientation, under the key
                                    // isLandscape.
                                    intent.putExtra("isLandscape", isLandscape);
                                    EventBus.getDefault().post(intent);
                                } else if (fromType == 103) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.withdraw.video.closed"));
                                } else if (fromType == 104) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.withdraw.double.reward.video.closed"));
                                } else if (fromType == 105) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.daily.welfare.reward.video.closed"));
                                } else if (fromType == 106) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.hifun.sign.24.video.closed"));
                                } else if (fromType == 107) {
                                    EventBus.getDefault().post(new Intent("com.zendanix.playgame.withdraw.video.closed"));
                                }
                            }
                            // Runs for every show result, not just errorCodeA, so the activity
                            // closes as soon as the show callback fires.
                            RewardVideoActivity.this.finish();
                        }
                    };
                    Log.d("facebook", "RewardVideoActivity showAd isLandscape:" + isLandscape);
                    // The show request reuses -1, the rewardVideo placement and the orientation
                    // from the load request, and listener2 receives its outcome.
                    AdManager.getInstance(RewardVideoActivity.this, "main").showAd(RewardVideoActivity.this, -1, "rewardVideo", isLandscape, listener2);
                } else if (code == AdConstants.statusPending) {
                    ToastUtil.show("广告加载失败！");
                    RewardVideoActivity.this.finish();
                    LogUtil.log("RewardVideoActivity", "facebook loadAsync rewardVideo AdLoadError");
                }
            }
        };
        LogUtil.log("RewardVideoActivity", "facebook loadAsync rewardVideo isLandscape:" + isLandscape);
        AdManager.getInstance(this, "main").requestAd( -1, "rewardVideo", isLandscape, listener);

    }

}
