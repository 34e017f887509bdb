/*
 * Builds share payloads for invitations and games and hands them to per-platform share targets,
 * first checking that the WeChat or QQ client is installed and showing a toast if it is not. Game
 * shares get their link from buildGameShareUrl, which wraps the game's play or link URL together
 * with the current contact's invite code and a per-type path number. For WeChat Moments, the code
 * renders an off-screen layout holding the title, a QR code of that link and the game logo. After
 * 500 ms it snapshots the layout to a bitmap, saves it to a file and shares the file. Invite
 * shares read the current contact from the application singleton.
 */
package basic.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.config.AppConfig;
import basic.common.config.WebUrls;
import basic.common.log.Logger;
import basic.common.platform.AppInstallChecker;
import basic.common.model.CloudContact;
import basic.common.qrcode.QrCodeEncoder;
import basic.common.share.myShare.QQShare;
import basic.common.share.myShare.ShareData;
import basic.common.share.myShare.ShareFactory;
import basic.common.share.myShare.WechatShare;
import basic.common.util.BitmapUtils;
import basic.common.util.DensityUtil;
import basic.common.util.ImageLoader;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.RoundedImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareHelper {

    /**
     * Prefix for an H5 page address; an event id is meant to be appended after the trailing
     * eventid=.
     */
    public static final String SHARE_H5_URL = AppConfig.baseUrl + "/h5/index.html?eventid=";
    /**
     * Used as the remote image for QQ invite shares.
     */
    public static final String INVITE_SHARE_URL = WebUrls.appIconUrl;

    /**
     * Resolves the target for shareType through ShareFactory and shares the given data in one
     * step.
     */
    public static void shareToPlatform(Context context, String shareType, boolean realNameNeeded, ShareData shareData) {
        ShareFactory.create(context, shareType).share(shareData);
    }

    /**
     * 分享邀请到微信
     */
    public static void shareInviteViaWeChat(Context context, boolean isMoments) {
        if (AppInstallChecker.isWeChatInstalled(context)) {
            WechatShare shareTarget = new WechatShare(context, isMoments);
            ShareData shareData = new ShareData();
            shareData.setTitle("你有一个红包待领取");
            shareData.setSummary("玩赚小游戏 随时随地交朋友 快来和我一起吧~");
            // The invite link is built from the logged-in contact held by the application
            // singleton.
            CloudContact contact = LXApplication.getInstance().getContact2();
            String name = "";
            // UTF-8 is a charset every JVM must support, so the catch is not expected to run; the
            // name is encoded so that spaces and non-ASCII characters survive in the query, e.g.
            // "A B" becomes "A+B".
            try {
                name = URLEncoder.encode(contact.getName(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the name is URL-encoded; the invite code and logo are appended as they are.
            shareData.setTargetUrl(WebUrls.inviteLandingUrl + "username=" + name + "&code=" + contact.getInvite_code() + "&avatar=" + contact.getLogo());
            shareData.setShareType(16);
            shareTarget.share(shareData);
        } else {
            ToastUtil.show("未能启动微信，请先安装微信客户端");
        }
    }

    /**
     * 分享游戏到微信
     * @param type 游戏分享类型：1-微信好友,2-微信朋友圈,3-腾讯QQ,4-QQ空间
     */
    public static void shareGameViaWeChat(final Activity activity, final RecommendGame game, final int type) {
        // A null game returns before the install check, so nothing is shared.
        if (game == null) {
            ToastUtil.show("");
            return;
        }
        if (AppInstallChecker.isWeChatInstalled(activity)) {
            // Only type 2 gets the generated image; every other value takes the plain link branch
            // below.
            if (type == 2) { //朋友圈自定义分享图
                View rootLayout = LayoutInflater.from(activity).inflate(
                        R.layout.view_game_share_image_wechat_moment, null);
                final RelativeLayout rl_root = (RelativeLayout) rootLayout.findViewById(R.id.rl_root);
                TextView tv_title = (TextView) rootLayout.findViewById(R.id.tv_title);
                ImageView iv_qrcode = (ImageView) rootLayout.findViewById(R.id.iv_qrcode);
                RoundedImageView gam_logo = (RoundedImageView) rootLayout.findViewById(R.id.gam_logo);
                tv_title.setText(game.getName());
                Bitmap bitmap = null;
                // Side length of the square QR code in pixels, e.g. 180dp at density 3.0 gives
                // 540px.
                int RSSIZE = DensityUtil.dip2px(activity, 180f);
                try {
                    // The QR code encodes the same share link as the message; if encoding fails,
                    // the image view stays empty and the flow continues without it.
                    bitmap = QrCodeEncoder.createQrCode(buildGameShareUrl(game, type), RSSIZE, RSSIZE, "UTF-8", "", "0", Color.BLACK, Color.WHITE);
                    iv_qrcode.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WindowManager wm = activity.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                // The inflated view has no parent, so it must be measured and laid out by hand
                // against the screen size before it can be drawn into a bitmap.
                layoutAndMeasure(rootLayout, metrics.widthPixels, metrics.heightPixels);
                // The logo loads asynchronously; both callbacks return false, so the image is
                // still set into gam_logo, and the snapshot depends on the delay below for it to
                // appear.
                ImageLoader.getInstance().loadImage2(activity,gam_logo, game.getSmall_img(), new RequestListener<Object>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                        Logger.log("");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                });

                // 延迟等待布局和图片就绪后再截图分享
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // This runs only inside the type 2 branch, so type == 2 is true and the
                        // target is Moments.
                        WechatShare shareTarget = new WechatShare(activity, type == 2);
                        ShareData shareData = new ShareData();
                        shareData.setTitle(game.getName());
                        shareData.setSummary(game.getSummary());
                        shareData.setImageUrl(game.getSmall_img());
                        shareData.setTargetUrl(buildGameShareUrl(game, type));
                        shareData.setShareType(1);
                        // The image is local: imageUrl is first set to the remote logo and is
                        // replaced by the saved file path before sharing.
                        shareData.setRemoteImage(false);
                        shareData.setAppType(true);
                        // Draws rl_root at the size layoutAndMeasure gave it; if the logo has not
                        // arrived within 500 ms, the snapshot is taken without it.
                        Bitmap bitmap = BitmapUtils.createViewBitmap(rl_root);
                        shareData.setImage(bitmap); //自定义分享图
                        String fileName = BitmapUtils.saveBitmap(activity,bitmap,false);
                        // The share goes out only when the bitmap was saved to a file; otherwise
                        // the failure is logged and nothing is shared.
                        if(StringUtils.isNotEmpty(fileName)){
                            shareData.setImageUrl(fileName);
                            shareTarget.share(shareData);
                        }else{
                            Logger.log("");
                        }

                    }
                }, 500);
            } else { //微信好友

                // Here type is never 2, so the target is a WeChat friend chat.
                WechatShare shareTarget = new WechatShare(activity, type == 2);
                ShareData shareData = new ShareData();
                shareData.setTitle(game.getName());
                shareData.setSummary(game.getSummary());
                shareData.setImageUrl(game.getSmall_img());
                shareData.setTargetUrl(buildGameShareUrl(game, type));
                shareData.setShareType(16);
                shareTarget.share(shareData);
            }

        } else {
            ToastUtil.show("未能启动微信，请先安装微信客户端");
        }
    }

    /**
     * The first layout gives the view bounds; measuring fixes the width to the screen width and
     * caps the height at the screen height; the second layout then sizes the view to its content.
     * For example, on a 1080x1920 screen, content needing 1200px ends up 1080x1200.
     */
    public static void layoutAndMeasure(View root, int parentWith,
                                        int parentHeight) {
        root.layout(0, 0, parentWith, parentHeight);
        root.measure(View.MeasureSpec.makeMeasureSpec(parentWith,
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(parentHeight, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
    /**
     * 封装游戏分享页面地址
     *
     * @param shareType 游戏分享类型：1-微信好友,2-微信朋友圈,3-腾讯QQ,4-QQ空间
     */
    private static String buildGameShareUrl(RecommendGame game, int shareType) {
        // With no game there is no link, so an empty string is returned.
        if (game == null) {
            return "";
        }
        String url;
        String type;
        // url_type 2 shares the external link labelled "link"; any other value shares the play URL
        // labelled "sdk".
        if (game.getUrl_type() == 2) {
            type = "link";
            url = game.getLink_url();
        } else {
            type = "sdk";
            url = game.getPlay_url();
        }
        String protocol = "https";
        if (url.startsWith("https://")) {
            protocol = "https";
        } else if (url.startsWith("http://")) {
            protocol = "http";
        }

        String host = protocol + com.zendanix.playgame.config.ServerConfig.resHostSuffix + com.zendanix.playgame.config.ServerConfig.staticPathSuffix;
        String shareUrl = host + "/frontend_new/share_link/index.html?";
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A screen value of 1 means landscape; any other value means portrait.
        String orient = (game.getScreen() == 1) ? "landscape" : "portrait";
        // Types 1 to 4 map to 74 to 77; any other type leaves sharePath at 0.
        int sharePath = 0;
        if (shareType == 1) {//微信好友
            sharePath = 74;
        } else if (shareType == 2) {//微信朋友圈
            sharePath = 75;
        } else if (shareType == 3) {//腾讯QQ
            sharePath = 76;
        } else if (shareType == 4) {//QQ空间
            sharePath = 77;
        }
        // env is 0 when AppConfig.domainType is 1 and 1 otherwise; kxcode carries the current
        // contact's invite code.
        shareUrl += "url=" + url + "&type=" + type + "&gameId=" + game.getId()
                + "&orient=" + orient + "&env=" + (AppConfig.domainType == 1 ? 0 : 1) + "&kxcode=" + LXApplication.getInstance().getContact2().getInvite_code()+"&sharePath="+sharePath;
        Logger.logWithTag("shareGame", "gameUrl=" + shareUrl);
        return shareUrl;
    }

    /**
     * 分享邀请到qq或空间
     *
     * @param isZone   true-空间 false-qq
     */
    public static void shareInviteViaMoments(Context mContext, boolean isZone) {
        // QQ shares pass the image as a remote URL rather than a local bitmap.
        if (AppInstallChecker.isQQInstalled(mContext)) {
            QQShare shareTarget = new QQShare(mContext, isZone);
            ShareData shareData = new ShareData();
            shareData.setTitle("你有一个红包待领取");
            shareData.setSummary("玩赚小游戏 随时随地交朋友 快来和我一起吧~");
            CloudContact contact = LXApplication.getInstance().getContact2();
            String name = "";
            try {
                name = URLEncoder.encode(contact.getName(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            shareData.setTargetUrl(WebUrls.inviteLandingUrl + "username=" + name + "&code=" + contact.getInvite_code() + "&avatar=" + contact.getLogo());
            shareData.setAppType(false);
            shareData.setImageUrl(INVITE_SHARE_URL);
            shareData.setRemoteImage(true);
            shareTarget.share(shareData);
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * 分享游戏到QQ或空间
     *
     * @param type     游戏分享类型：1-微信好友,2-微信朋友圈,3-腾讯QQ,4-QQ空间
     */
    public static void shareGameViaMoments(Context mContext, RecommendGame game, int type) {
        if (game == null) {
            ToastUtil.show("");
            return;
        }
        if (AppInstallChecker.isQQInstalled(mContext)) {
            // Type 4 targets QZone, and any other type targets a QQ chat; the same type also picks
            // the sharePath in the link.
            QQShare shareTarget = new QQShare(mContext, type == 4);
            ShareData shareData = new ShareData();
            shareData.setTitle(game.getName());
            shareData.setSummary(game.getSummary());
            shareData.setTargetUrl(buildGameShareUrl(game, type));
            shareData.setAppType(false);
            shareData.setImageUrl(game.getSmall_img());
            shareData.setRemoteImage(true);
            shareTarget.share(shareData);
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * Opens an SMS app addressed to number with the body prefilled; the number is not encoded, and
     * startActivity throws ActivityNotFoundException if no app handles smsto.
     */
    public static void sendSms(Context context, String number, String body) {
        Uri smsTo = Uri.parse("smsto:"+number);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsTo);
        mIntent.putExtra("sms_body", body);
        context.startActivity(mIntent);
    }

}
