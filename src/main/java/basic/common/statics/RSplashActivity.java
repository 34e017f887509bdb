/*
 * Splash screen that shows a Baidu SplashAd in the adsRl layout, after getting runtime permissions
 * where needed. It then finishes and, for fromId 1001 or 1002, posts an Intent on EventBus to
 * signal that the ad step has ended. onCreate reads the extras and either checks permissions or
 * shows the ad directly. A permission result either shows the ad or sends the user to the app
 * settings and finishes. The canJumpImmediately flag is shared by the ad listener, onPause and
 * onResume, and it holds the exit back until the activity is in the foreground.
 */
package basic.common.statics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RSplashActivity extends Activity {

	/**
	 * Set to true by onResume and cleared by onPause; jumpWhenReady finishes only when the flag is
	 * already true.
	 */
	public boolean canJumpImmediately = false;
	private String codeId;
	private int fromId;
	private int gameSrc;
	private String gameName;

	public static final String FROMID = "from_id";
	public static final String CODEID = "code_id";
	public static final String GAMESRC = "game_src";

	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {

		// Only permissions not yet granted are collected, using the reflective checkSelfPermission
		// below, and the ad is shown at once when none are missing.
		List<String> permissions = new ArrayList<>();
		if (!checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (!checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (permissions.size() == 0) {
			showSplashAd();
		} else {
			String[] requestPermissions = new String[permissions.size()];
			permissions.toArray(requestPermissions);
			// Request code 1000 is matched in onRequestPermissionsResult.
			requestPermissions(requestPermissions, 1000);
		}
	}

	/**
	 * Returns false on the first denial; an empty array returns true.
	 */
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
		if (requestCode == 1000 && allGranted(grantResults)) {
			showSplashAd();
		} else {
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			localIntent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(localIntent);
			finish();
		}
	}

	private void showSplashAd() {
		RelativeLayout adsRL = findViewById(R.id.adsRl);
		SplashAdListener listener = new SplashAdListener() {
			@Override
			public void onAdDismissed() {
				Log.i("RSplashActivity", "onAdDismissed");
				jumpWhenReady();
			}

			@Override
			public void onAdFailed(String failMsg) {
				Log.i("RSplashActivity", failMsg);
				jumpOnFailure();
			}

			@Override
			public void onAdPresent() {
				Log.i("RSplashActivity", "onAdPresent");
				// Logs a TalkingData event labelled with the game_name extra each time an ad is
				// shown.
				TCAgent.onEvent(RSplashActivity.this,"游戏广告展示","【" + gameName + "】_开屏位广告展示");
			}

			@Override
			public void onAdClick() {
				Log.i("RSplashActivity", "onAdClick");
			}
		};
		AdSettings.setSupportHttps(false);
		// The SplashAd is not kept in a field. All further progress arrives through the listener,
		// where the dismissed and failed callbacks both lead to finishWithBroadcast.
		new SplashAd(this, adsRL, listener, codeId, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		codeId = getIntent().getStringExtra(CODEID);
		Log.d("facebook", "SplashActivity codeId:" + codeId);
		fromId = getIntent().getIntExtra(FROMID, -1);
		gameSrc = getIntent().getIntExtra(GAMESRC, 0);
		gameName = getIntent().getStringExtra("game_name");

		// 如果targetSDKVersion >= 23，就要申请好权限。
		int targetSDKVersion = 0;
		// targetSDKVersion stays 0 if the package lookup fails, which sends the flow straight to
		// showSplashAd without asking for permissions.
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			targetSDKVersion = info.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSDKVersion >= Build.VERSION_CODES.M) {
			// 如果是Android 6.0以上的系统且targetSDKVersion >= 23时，才需要特殊处理，申请必要权限
			checkPermissions();
		} else {
			// 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
			showSplashAd();
		}
	}


	/**
	 * Example: if the ad is dismissed after onResume has set the flag to true, the activity
	 * finishes at once. If it is dismissed while paused, the flag becomes true, and the next
	 * onResume sees it and finishes.
	 */
	private void jumpWhenReady() {
		Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
		if (this.canJumpImmediately) {
			finishWithBroadcast();
		} else {
			this.canJumpImmediately = true;
		}
	}

	protected void onPause() {
		super.onPause();
		this.canJumpImmediately = false;
	}

	private void jumpOnFailure() {
		finishWithBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Handles a dismissal that arrived while the activity was paused; the flag is then set to
		// true so a later dismissal finishes directly.
		if (this.canJumpImmediately) {
			jumpWhenReady();
		}

		this.canJumpImmediately = true;
	}

	/**
	 * Calls Context.checkSelfPermission through reflection. Below API 23, or if the reflective
	 * call throws, the permission is reported as granted.
	 */
	public static boolean checkSelfPermission(Context context, String permission) {
		try {
			boolean result = true;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				Method noticeMethod = Context.class.getMethod("checkSelfPermission", new Class[]{String.class});
				result = ((Integer) noticeMethod.invoke(context, permission)).intValue() == PackageManager.PERMISSION_GRANTED;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	private void finishWithBroadcast(){
		// fromId is -1 when the extra is missing, and then no event is posted. Only 1001 carries
		// gameSrc with its Intent.
		if (fromId == 1001) {
			Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.game.start");
			intent.putExtra(GAMESRC,gameSrc);
			EventBus.getDefault().post(intent);
		}
		if (fromId == 1002) {
			Intent intent = new Intent("com.zendanix.playgame.ad.loadfinished.before.end");
			EventBus.getDefault().post(intent);
		}
		finish();
	}
}
