package basic.common.util;

import basic.common.config.AppInfo;
import com.zendanix.playgame.config.AppConfig;
import basic.common.widget.application.LXApplication;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds fields common to every request. The map is static and is filled only when an instance is
 * constructed; until then getParams returns null.
 */
public class CommonParams {

    private static final String TAG = "as";

    private static HashMap<String, String> params;

    public CommonParams() {
        params = new HashMap<>();
        initParams();
    }

    private void initParams() {
        params.clear();
        // Values are captured once per construction, so timestamp and ip stay fixed until a new
        // CommonParams is made. Prefixing with "" turns a null result into the text "null".
        params.put("timestamp", "" + ToastUtil.getTimestamp());//请求时间
        params.put("ip", "" + ToastUtil.getIpAddress(LXApplication.getInstance()));//IP地址
        params.put("f", "" + AppInfo.getChannelId());//请求渠道
        params.put("gameid", ""+ AppConfig.gameIdStart);//游戏标识id
        params.put("serverid", "" + AppConfig.gameIdEnd);//区服id
        params.put("device", "android");//平台
        params.put("appversion", AppInfo.getVersionName());//应用版本
        params.put("devicetype", "" + ClipboardUtil.getDeviceModel(LXApplication.getInstance()));//设备型号
        params.put("deviceversion", "" + ClipboardUtil.getSystemVersion(LXApplication.getInstance()));//设备版本
        // deviceudid and devicemac both come from the same getMacAddress value.
        params.put("deviceudid", "" + EncryptUtils.encrypt(ClipboardUtil.getMacAddress(LXApplication.getInstance())));//设备唯一标识
        params.put("devicemac", "" + ClipboardUtil.getMacAddress(LXApplication.getInstance()));//设备mac地址
        params.put("deviceidfa", "-1");//设备IDFA  安卓默认：-1
    }

    public static HashMap<String, String> getParams() {
        // Returns the shared map itself, so a caller's changes affect every later user.
        return params;
    }

    /**
     * A copy of freshly made params (new timestamp and ip), for one request. It is made under the
     * class lock, so two threads never fill the shared map at once.
     */
    public static Map<String, String> snapshot() {
        synchronized (CommonParams.class) {
            new CommonParams();
            return new LinkedHashMap<>(params);
        }
    }

}
