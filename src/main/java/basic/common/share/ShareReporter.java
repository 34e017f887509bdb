/*
 * Reports shares to the server and announces results as Intent objects posted on EventBus, not as
 * system broadcasts. reportShare clears UserModel's pending share, calls AppApi.share, and on a
 * non-null response posts an event chosen by shareType. notifyShareSuccess posts a generic
 * share_suc event.
 */
package basic.common.share;

import android.content.Context;
import android.content.Intent;

import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.model.manager.UserModel;

import basic.common.log.Logger;
import basic.common.http.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareReporter {
    // 发送分享成功通知
    public static void notifyShareSuccess(Context context) {
        Intent intent_refresh = new Intent("share_suc");
        EventBus.getDefault().post(intent_refresh);
    }

    // 上报分享
    public static void reportShare(final int shareType, int subType, int mode, long targetId, int shareTo) {
        // The reset happens before the type check, so even a shareType of 0, which sends nothing,
        // clears the pending share record.
        UserModel.setShare(0, 0, 0, 0L, 0);
        if (shareType == 0) {
            return;
        }
        // The callback runs later, so the reset above happens before the server answers.
        AppApi.share(shareType, subType, mode, targetId, shareTo, new HttpCallback() {
            @Override
            public void onSuccess(Object reqObject, JSONObject rspObject) {
                if (rspObject != null) {
                    try {
                        // The msg field is read as the share id and is forwarded only with the
                        // withdraw event; optString does not throw when msg is missing.
                        String shareId = rspObject.optString("msg");
                        // Only the three ShareReportType codes post an event; any other type still
                        // logs success.
                        switch (shareType) {
                            case ShareReportType.TYPE_WEIXIN_FRIEND:// 微信好友
                                Intent weixin_share_suc = new Intent("com.zendanix.playgame.action.start.weixin_shared_success_window");
                                EventBus.getDefault().post(weixin_share_suc);
                                break;
                            case ShareReportType.TYPE_QQ_FRIEND:
                                Intent qq_share_suc = new Intent("com.zendanix.playgame.action.start.qq_shared_success_window");
                                EventBus.getDefault().post(qq_share_suc);
                                break;
                            case ShareReportType.TYPE_WITHDRAW:// 撤销分享
                                try {
                                    Intent alertWindowIntent = new Intent("com.zendanix.playgame.action.withdraw_success_window");
                                    alertWindowIntent.putExtra("shareId", shareId);
                                    EventBus.getDefault().post(alertWindowIntent);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        Logger.log("share", "share report success");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("share", "share report failure");
                    }
                }
            }

            @Override
            public void onFailure(Object reqObject, String errorMsg) {
                // Failures are only logged; no event is posted and the report is not retried.
                Logger.log("share", "share report failure");
            }
        });
    }

    /**
     * 分享类型
     */
    public static class ShareReportType {
        /**
         * 微信好友
         */
        public static final int TYPE_WEIXIN_FRIEND = 72;
        /**
         * QQ好友
         */
        public static final int TYPE_QQ_FRIEND = 73;

        /**
         * 撤销分享
         */
        public static final int TYPE_WITHDRAW = 62;
    }
}
