/*
 * Mutable holder for one share request, filled through setters and read by the ShareTarget
 * subclasses. Each target reads only the fields its platform needs: WechatShare branches on
 * shareType, QQShare uses appType and remoteImage, and SinaWeiboShare uses the URLs and
 * description.
 */
package basic.common.share.myShare;

import android.graphics.Bitmap;

public class ShareData {
    private String title;
    private String summary;
    /**
     * SinaWeiboShare reads this and sends an empty string whenever StringUtils.isNotEmpty rejects
     * it.
     */
    private String description;
    private String imageUrl;
    private String targetUrl;
    /**
     * A Bitmap used only by WechatShare's image share; the QQ and Weibo targets use the imageUrl
     * string instead.
     */
    private Bitmap image;
    /**
     * Both flags default to false, so QQShare sends a plain link with the image under
     * imageLocalUrl unless a caller sets them.
     */
    private boolean appType = false;
    private boolean remoteImage = false;
    private String extraText;

    /**
     * Read by WechatShare. The default of 0 makes it send text, and values other than 0, 1, 5 and
     * 16 make it do nothing.
     */
    private int shareType;
    private int mode;
    private int subType;
    private String miniProgramId;
    private String thumbnailUrl;


    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public boolean isAppType() {
        return appType;
    }

    public void setAppType(boolean appType) {
        this.appType = appType;
    }

    public boolean isRemoteImage() {
        return remoteImage;
    }

    public void setRemoteImage(boolean isRemote) {
        this.remoteImage = isRemote;
    }
    public String getMiniProgramId() {
        return miniProgramId;
    }
    public int getShareType() {
        return shareType;
    }
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMode() {
        return mode;
    }
}
