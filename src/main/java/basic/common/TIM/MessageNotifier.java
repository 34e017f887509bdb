package basic.common.TIM;

import android.util.Log;

import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

/**
 * IM login and the unread count shown on the app's message badge.
 */
public class MessageNotifier {

    private static final String TAG = "MessageNotifier";

    /**
     * Logs the user into IM with the signature from the server; the badge is recounted once the
     * login is done. The contact is the logged-in user; the IM keeps no profile of it.
     */
    public static void login(String userId, String userSig, CloudContact me) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM login failed " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                update();
            }
        });
    }

    /** New messages came in: recount the badge. */
    public static void notifyNewMessage() {
        update();
    }

    /** Sums the unread messages of all non-system conversations into the app's unread count. */
    public static void update() {
        long unread = 0;
        for (TIMConversation conversation : TIMManagerExt.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.System) continue;
            unread += new TIMConversationExt(conversation).getUnreadMessageNum();
        }
        LXApplication.getInstance().setUnreadCount(unread);
    }
}
