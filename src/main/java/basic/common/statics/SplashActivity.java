/*
 * Splash screen that loads a GDT SplashAD into splash_container with a custom skip view. It
 * reports request, fill, impression, click, finish and failure events through AdManager.logEvent.
 * From API 23 it first requests any missing permissions; after the request, the SDK calls back
 * into this activity as its SplashADListener. Every exit goes through finishAndDispatch, which
 * posts an EventBus Intent for fromId 1001 or 1002 and then finishes. canJump, toggled by onPause
 * and onResume, holds a dismissal back until the activity is in the foreground, and a failed load
 * waits until at least timeoutMs have passed since the request.
 */
package basic.common.statics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zendanix.playgame.R;

import basic.common.util.ClipboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity implements SplashADListener {

    /**
     * Set to true by onResume and cleared by onPause; a dismissal finishes the activity only when
     * it is already true.
     */
    public boolean canJump = false;
    private SplashAD splashAd;
    private ViewGroup container;
    private TextView skipView;
    private ImageView holderView;

    private int fromId;
    private String codeId;
    private int gameSrc;
    private String gameName;

    public static final String FROMID = "from_id";
    public static final String CODEID = "code_id";
    public static final String GAMESRC = "game_src";

    /**
     * Obtained in onCreate before any loadAd call, because loadAd and every listener callback log
     * through it.
     */
    private AdManager reporter;

    /**
     * Static, so the value is shared by all instances. It is stamped in onADPresent and subtracted
     * in onADDismissed to give the display duration.
     */
    private static long presentTime = 0;
    /**
     * The minimum time, counted from the request, that the splash stays up before a failed load
     * exits.
     */
    private int timeoutMs = 2000;
    private long requestStartTime = 0;
    /**
     * Bound to the main looper so the delayed failure exit runs on the UI thread; onDestroy clears
     * its pending callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashad);

        codeId = getIntent().getStringExtra(CODEID);
        Log.d("facebook","SplashActivity codeId:" + codeId);
        fromId = getIntent().getIntExtra(FROMID, -1);
        gameSrc = getIntent().getIntExtra(GAMESRC,0);
        gameName = getIntent().getStringExtra("game_name");
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        holderView = (ImageView) this.findViewById(R.id.splash_holder);
        // Defaults to true, so the logo is hidden only when need_logo is passed explicitly as
        // false.
        boolean isNeedLogo = getIntent().getBooleanExtra("need_logo",true);
        reporter = AdManager.getInstance(this, "main");
        if (!isNeedLogo){
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        // Only the device API level is checked here, not targetSdkVersion.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermissions();
        } else {
            loadAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }
    }

    private String getPosId(){
        // An empty or missing code_id falls back to the fixed default position id. Every logged
        // event calls this, so the request and its later events share one id.
        return TextUtils.isEmpty(codeId)?"YOUR_GDT_SPLASH_POS_ID":codeId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        String[] needPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> permissions = new ArrayList<String>();
        for (String permission : needPermissions) {
            // Calls Activity.checkSelfPermission directly, which is safe to reach only because
            // onCreate calls this method from API 23 on.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (permissions.size()==0){
            loadAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }else {
            String[] requestPermissions = new String[permissions.size()];
            permissions.toArray(requestPermissions);
            // Request code 1024 is matched in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean allGranted(int[] permissions) {
        for (int granted : permissions) {
            if (granted == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code, or any denial, opens this app's settings page and finishes
        // without posting an EventBus event.
        if (requestCode == 1024 && allGranted(grantResults)) {
            loadAd(this, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else{
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
            finish();
        }
    }

    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Stamped with System.currentTimeMillis so onNoAD can measure the elapsed time with the
        // same clock.
        requestStartTime = System.currentTimeMillis();
        Map<String, String> s = new HashMap<>();
        s.put("tag_s1", "value_s1");
        s.put("tag_s2", "value_s2");
        // Apart from the event name, the logEvent calls differ only in the duration argument
        // (ad_video_finish) and the message argument (ad_fill_failed).
        reporter.logEvent(-1, posId, 4, 2, "ad_req", 0, "");
        // Each call here passes 0 as fetchDelay.
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // The placeholder is hidden and the skip view shown only once an ad is actually present.
        holderView.setVisibility(View.INVISIBLE);
        skipView.setVisibility(View.VISIBLE);
        // Uses ClipboardUtil.currentTime, the same source used in onADDismissed, so the two stamps
        // can be subtracted.
        presentTime = ClipboardUtil.currentTime();
        reporter.logEvent(-1, getPosId(), 4, 2, "ad_fill", 0, "");
        reporter.logEvent(-1, getPosId(), 4, 2, "ad_imp", 0, "");
    }

    @Override
    public void onADClicked() {
        // getExt may return null, in which case an empty string is logged instead of the click
        // URL.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (this.splashAd.getExt() != null ? this.splashAd.getExt().get("clickUrl") : ""));
        reporter.logEvent(-1, getPosId(), 4, 2, "ad_click", 0, "");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的时间，单位是ms
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to whole seconds: 2600 ms shows 3, 1400 ms shows 1, and 400 ms shows 0.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Logs the time since onADPresent as the display duration before trying to leave.
        reporter.logEvent(-1, getPosId(), 4, 2, "ad_video_finish", ClipboardUtil.currentTime() - presentTime,  "");
        jumpWhenReady();
    }

    @Override
    public void onNoAD(AdError error) {
        reporter.logEvent(-1, getPosId(), 4, 2, "ad_fill_failed", 0, error.getErrorMsg());
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));

        long duration = System.currentTimeMillis() - requestStartTime;
        // Example: a failure 500 ms after the request waits 1500 ms, while one after 3000 ms exits
        // at once.
        long delay = duration > timeoutMs ? 0 : timeoutMs - duration;

        // This pending exit is removed in onDestroy if the activity is destroyed first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAndDispatch();
            }
        }, delay);
    }

    private void jumpWhenReady() {
        if (this.canJump) {
            finishAndDispatch();
        } else {
            this.canJump = true;
        }
    }

    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    protected void onResume() {
        super.onResume();
        if (this.canJump) {
            jumpWhenReady();
        }
        // After a dismissal that arrived while paused has been handled, the flag is set so a later
        // dismissal finishes directly.
        this.canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed failure exit, so finishAndDispatch does not run after the activity
        // has been destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the user cannot leave the splash with these keys; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * fromId is -1 when the extra is missing, and then no event is posted; only 1001 carries
     * gameSrc with its Intent.
     */
    private void finishAndDispatch() {
        if (fromId == 1001) {
            Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.game.start");
            intent.putExtra(GAMESRC, gameSrc);
            EventBus.getDefault().post(intent);
        }
        if (fromId == 1002) {
            Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.end");
            EventBus.getDefault().post(intent);
        }
        finish();
    }
}
