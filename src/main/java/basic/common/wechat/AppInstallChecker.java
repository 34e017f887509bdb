package basic.common.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import basic.common.config.AppConfig;
import basic.common.util.ToastUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shares to WeChat through the open SDK: a chat (session) or, with isMoments, the moments
 * timeline. When WeChat is not installed a toast says so and nothing is sent.
 */
public class AppInstallChecker {
    private static final int THUMB_SIZE = 150;

    public static void shareText(Context context, String title, String text, boolean isMoments) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.title = title;
        message.description = text;
        send(context, message, "text", isMoments);
    }

    public static void shareImage(Context context, String title, Bitmap bitmap, boolean isMoments) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.title = title;
        message.thumbData = thumbData(bitmap);
        send(context, message, "img", isMoments);
    }

    public static void shareWebPage(Context context, String url, String title, String description,
                                    String thumbPath, boolean isMoments) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        setLocalThumb(message, thumbPath);
        send(context, message, "webpage", isMoments);
    }

    /**
     * Mini programs open from a chat only, so isMoments has no effect here.
     */
    public static void shareMiniProgram(Context context, String miniProgramId, String title,
                                        String description, String thumbPath, boolean isMoments) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.userName = miniProgramId;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = description;
        setLocalThumb(message, thumbPath);
        send(context, message, "miniProgram", false);
    }

    private static void send(Context context, WXMediaMessage message, String type, boolean isMoments) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId);
        api.registerApp(AppConfig.wxAppId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A thumbnail is taken only from a file on the device; other paths send none.
     */
    private static void setLocalThumb(WXMediaMessage message, String path) {
        if (path != null && new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                message.thumbData = thumbData(bitmap);
            }
        }
    }

    private static byte[] thumbData(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
