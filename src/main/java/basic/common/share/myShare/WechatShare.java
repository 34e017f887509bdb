/*
 * Delegates a WeChat share to AppInstallChecker, choosing the call from the ShareData's shareType
 * and passing isMoments through to every call, so one class serves both chat and Moments.
 */
package basic.common.share.myShare;

import android.content.Context;

import basic.common.wechat.AppInstallChecker;

public class WechatShare extends ShareTarget {

    private boolean isMoments = false;

    public WechatShare(Context context, boolean isMoments) {
        super(context);
        this.isMoments = isMoments;
    }

    @Override
    public void share(ShareData shareData) {
        if (shareData!=null){
            // Type 0 goes to shareText, 1 to shareImage with the Bitmap, 5 to shareMiniProgram and
            // 16 to shareWebPage. Any other type does nothing, and so does null data.
            if (shareData.getShareType()==0) {
                AppInstallChecker.shareText(context, shareData.getTitle(),shareData.getSummary(),isMoments);
            } else if (shareData.getShareType()==1) {
                AppInstallChecker.shareImage(context,shareData.getTitle(), shareData.getImage(),isMoments);
            }else if (shareData.getShareType()==5) {
                AppInstallChecker.shareMiniProgram(context,shareData.getMiniProgramId(),shareData.getTitle(),shareData.getSummary(),shareData.getThumbnailUrl(),isMoments);
            }else if (shareData.getShareType()==16) {
                AppInstallChecker.shareWebPage(context,shareData.getTargetUrl(),shareData.getTitle(),shareData.getSummary(),shareData.getImageUrl(),isMoments);
            }
        }

    }
}
