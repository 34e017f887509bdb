/*
 * Gives a page in the WebView the same single native entry point as GameH5Bridge, but sends every
 * call to a GameWebViewJsActivity. A call is posted to the activity's UI thread, where its JSON
 * argument string is parsed. The function name is then tested by prefix against a fixed list in
 * order. The first match calls the activity method of that name with the full name and whichever
 * fields it needs, and unmatched names are only logged.
 */
package basic.common.jsbridge;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import basic.common.log.Logger;

import com.tencent.smtt.sdk.WebView;
import com.zendanix.playgame.ui.common.GameWebViewJsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge
 *
 */
public class GameJsBridge {

    /**
     * getClass() makes this the fully qualified name of the runtime class.
     */
    private final String logTag = getClass().getName();

    private final WebView webView;
    private final GameWebViewJsActivity activity;

    public GameJsBridge(@NonNull WebView webView, @NonNull GameWebViewJsActivity activity ) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * 供web端调用的原生方法
     *
     * @param funcName 方法名
     * @param jsonStr  json格式的参数
     */
    @JavascriptInterface
    public void native_launchFunc(final String funcName, final String jsonStr) {
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the UI thread and this method returns before that work runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every call is logged before parsing, including calls that no branch later
                // handles.
                Logger.log(logTag, "funcName=" + funcName + ";jsonStr=" + jsonStr);

                try {
                    // Parsing comes before matching, so malformed JSON stops every call, including
                    // calls that read no fields, such as initializeAsync or closeAndroidAct.
                    JSONObject json = new JSONObject(jsonStr);

                    // startsWith lets a suffixed name such as "getEntriesAsync_3" reach
                    // getEntriesAsync, and the suffixed string is what the activity receives. A
                    // new name must not begin with an earlier entry, because anything starting
                    // with getName, for example, would be caught by that branch.
                    if (funcName.startsWith("initializeAsync")) {
                        activity.initializeAsync(funcName);
                    } else if (funcName.startsWith("setLoadingProgress")) {
                        // A missing or non-numeric progress becomes NaN, and casting NaN to int
                        // gives 0. Other values are truncated, so 99.6 gives 99.
                        int progress = (int) json.optDouble("progress");
                        activity.setLoadingProgress(funcName, progress);
                    } else if (funcName.startsWith("startGameAsync")) {
                        activity.startGameAsync(funcName);
                    }  else if (funcName.startsWith("shareAsync")) {
                        String tips = json.optString("text");
                        activity.shareAsync(funcName, tips);
                    } else if (funcName.startsWith("getID")) {
                        activity.getID(funcName);
                    } else if (funcName.startsWith("getName")) {
                        activity.getName(funcName);
                    } else if (funcName.startsWith("getPhoto")) {
                        activity.getPhoto(funcName);
                    } else if (funcName.startsWith("getInfoAsync")) {
                        activity.getInfoAsync(funcName);
                    } else if (funcName.startsWith("getInterstitialAdAsync")) {
                        activity.getInterstitialAdAsync(funcName);
                    }else if (funcName.startsWith("getRewardedVideoAsync")) {
                        activity.getRewardedVideoAsync(funcName);
                    }else if (funcName.startsWith("getBannerAdAsync")) {
                        Logger.log(logTag, "banner广告初始化=" + funcName + ";jsonStr=" + jsonStr);
                        // Each missing field becomes 0 through optInt, so an empty object requests
                        // a 0 by 0 banner at 0, 0.
                        int left = json.optInt("left");
                        int top = json.optInt("top");
                        int width = json.optInt("width");
                        int height = json.optInt("height");
                        activity.getBannerAdAsync(funcName, left, top, width, height);
                    }else if (funcName.startsWith("loadAsync")) {
                        // Missing fields are passed on as empty text rather than null.
                        String id = json.optString("id");
                        String type = json.optString("type");
                        String brandType = json.optString("brandType");
                        activity.loadAsync(funcName, id, type, brandType);
                    } else if (funcName.startsWith("showAsync")) {
                        String id = json.optString("id");
                        activity.showAsync(funcName, id);
                    } else if (funcName.startsWith("hideBannerAsync")) {
                        Logger.log(logTag, "关闭banner广告=" + funcName + ";jsonStr=" + jsonStr);
                        String id = json.optString("id");
                        activity.hideBannerAsync(funcName, id);
                    } else if (funcName.startsWith("getLeaderboardAsync")) {
                        Logger.log(logTag, "获取小游戏的排行榜实例=" + funcName + ";jsonStr=" + jsonStr);
                        activity.getLeaderboardAsync(funcName);
                    } else if (funcName.startsWith("getEntryCountAsync")) {
                        Logger.log(logTag, "获取排行榜的总数量=" + funcName + ";jsonStr=" + jsonStr);
                        activity.getEntryCountAsync(funcName);
                    } else if (funcName.startsWith("setScoreAsync")) {
                        Logger.log(logTag, "设置当前玩家排行榜分数=" + funcName + ";jsonStr=" + jsonStr);
                        // A fractional score is truncated by optInt, so 7.9 is passed as 7.
                        int score = json.optInt("score");
                        String extra = json.optString("extra");
                        activity.setScoreAsync(funcName, score, extra);
                    } else if (funcName.startsWith("getPlayerEntryAsync")) {
                        Logger.log(logTag, "获取当前玩家的排名信息=" + funcName + ";jsonStr=" + jsonStr);
                        // A missing isDescend defaults to true for the player's own entry, unlike
                        // in getEntriesAsync below, where it defaults to false.
                        boolean isDescend = json.optBoolean("isDescend", true);
                        activity.getPlayerEntryAsync(funcName, isDescend);
                    } else if (funcName.startsWith("getEntriesAsync")) {
                        Logger.log(logTag, "检索一组排行榜上榜分数，并按排行榜上的得分名次排序=" + funcName + ";jsonStr=" + jsonStr);
                        // For example, {"count":5} passes count 5, offset 0 and isDescend false.
                        int count = json.optInt("count");
                        int offset = json.optInt("offset");
                        boolean isDescend = json.optBoolean("isDescend");
                        activity.getEntriesAsync(funcName, count, offset, isDescend);
                    } else if (funcName.startsWith("setDataAsync")) {
                        Logger.log(logTag, "设置要保存到指定云存储的当前玩家 的数据=" + funcName + ";jsonStr=" + jsonStr);
                        String key_set = json.optString("key");
                        String value = json.optString("value");
                        activity.setDataAsync(funcName, key_set, value);
                    } else if (funcName.startsWith("getDataAsync")) {
                        Logger.log(logTag, "从指定的云存储中检索当前玩家的数据=" + funcName + ";jsonStr=" + jsonStr);
                        String key_get = json.optString("key");
                        activity.getDataAsync(funcName, key_get);
                    } else if (funcName.startsWith("paymentReady")) {
                        Logger.log(logTag, "支付初始化=" + funcName + ";jsonStr=" + jsonStr);
                        activity.paymentReady(funcName);
                    } else if (funcName.startsWith("getCatalogAsync")) {
                        Logger.log(logTag, "获取商品列表=" + funcName + ";jsonStr=" + jsonStr);
                        activity.getCatalogAsync(funcName);
                    } else if (funcName.startsWith("purchaseAsync")) {
                        Logger.log(logTag, "购买商品=" + funcName + ";jsonStr=" + jsonStr);
                        String productID = json.optString("productID");
                        // The price is passed as text whatever its JSON type, so a numeric 1.5
                        // arrives as "1.5".
                        String price = json.optString("price");
                        String developerPayload = json.optString("developerPayload");
                        activity.purchaseAsync(funcName, productID, price, developerPayload);
                    } else if (funcName.startsWith("getPurchasesAsync")) {
                        Logger.log(logTag, "获得所有未消耗的商品列表=" + funcName + ";jsonStr=" + jsonStr);
                        activity.getPurchasesAsync(funcName);
                    } else if (funcName.startsWith("consumePurchaseAsync")) {
                        Logger.log(logTag, "消耗购买的商品=" + funcName + ";jsonStr=" + jsonStr);
                        String purchaseToken = json.optString("purchaseToken");
                        activity.consumePurchaseAsync(funcName, purchaseToken);
                    } else if (funcName.startsWith("apkDownLoad")) {
                        Logger.log(logTag, "apk下载=" + funcName + ";jsonStr=" + jsonStr);
                        // The URL is passed through as received, with no checks here.
                        String downLoadUrl = json.optString("downLoadUrl");
                        activity.apkDownLoad(funcName, downLoadUrl);
                    } else if (funcName.startsWith("closeAndroidAct")) {
                        // This branch reads no fields, but its jsonStr must still parse or it
                        // never gets here.
                        activity.closeAndroidAct();
                    }
                } catch (JSONException e) {
                    // On a parse failure the error is only printed and no activity method is
                    // called.
                    e.printStackTrace();
                }
            }
        });
    }
}
