/*
 * Converts ShareData into a WBShareActivity.SinaShareData and starts WBShareActivity with it under
 * the key_share_data extra.
 */
package basic.common.share.myShare;

import android.content.Context;
import android.content.Intent;

import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;

import com.tencent.xgmz.R;

public class SinaWeiboShare extends ShareTarget {

    public SinaWeiboShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareData shareData) {
        if (shareData==null){
            return;
        }
        Intent intent = new Intent(context, WBShareActivity.class);
        WBShareActivity.SinaShareData share_data = new WBShareActivity.SinaShareData();
        // shareDataType depends on which fields are non-empty. An image plus a target URL gives 5,
        // an image alone gives 2, and anything else gives 1, so a target URL without an image is
        // dropped.
        if (StringUtils.isNotEmpty(shareData.getImageUrl()) && StringUtils.isNotEmpty(shareData.getTargetUrl())) {
            share_data.shareDataType = 5;
            share_data.actionUrl = shareData.getTargetUrl();
            share_data.shareImageUrl = shareData.getImageUrl();
        } else if (StringUtils.isNotEmpty(shareData.getImageUrl())) {
            share_data.shareDataType = 2;
            share_data.shareImageUrl = shareData.getImageUrl();
        } else {
            share_data.shareDataType = 1;
        }
        share_data.shareSummary = shareData.getSummary();
        // defaultText is always the app name, whatever the ShareData holds.
        share_data.defaultText = LXApplication.getInstance().getResources().getString(R.string.app_name);//分享的文字模板
        share_data.mediaTitle = shareData.getTitle();
        // The description sent is never null: when isNotEmpty fails, an empty string is used.
        share_data.mediaDescription = StringUtils.isNotEmpty(shareData.getDescription()) ? shareData.getDescription() : "";
        intent.putExtra("key_share_data", share_data);
        context.startActivity(intent);
    }
}
