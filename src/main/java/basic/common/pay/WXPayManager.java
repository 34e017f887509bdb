package basic.common.pay;

import android.app.Activity;
import android.content.Intent;

import basic.common.util.ToastUtil;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands a server-made WeChat order to WeChat for payment.
 */
public class WXPayManager {
    private final Activity activity;

    public WXPayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The arguments are the order fields the server signed. Without WeChat the user is told, and
     * the purchase is reported as cancelled ("wxpay.cancel.to.sdk").
     */
    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            EventBus.getDefault().post(new Intent("com.zendanix.playgame.action.wxpay.cancel.to.sdk"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        api.sendReq(req);
    }
}
