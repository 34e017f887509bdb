/*
 * Sends a QQ or QZone share by packing ShareData fields into a Bundle and starting QQCallBackAct
 * with it. The zoneShare flag given to the constructor picks the path that share() takes. The
 * QZone path goes through shareImages, which wraps the single image in a list and passes it to
 * launchQQCallback with share_type 1. The QQ path goes through shareLink, which builds a flat
 * bundle itself with share_type 0. Both paths set the same ACT_TYPE and RESPONSE_TYPE extras, so
 * the callback activity can tell them apart only by share_type and by the keys in the bundle.
 */
package basic.common.share.myShare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import basic.common.login.QQCallBackAct;
import basic.common.widget.application.LXApplication;

import com.tencent.xgmz.R;

import java.util.ArrayList;

public class QQShare extends ShareTarget {

    /**
     * Fixed at construction: true sends the image-list bundle through shareImages, false sends the
     * link bundle through shareLink.
     */
    private boolean zoneShare = false;
    /**
     * Sent as cflag; nothing in this class changes it, so every link share carries 0.
     */
    private int shareFlag=0;

    public QQShare(Context context,boolean zoneShare) {
        super(context);
        this.zoneShare = zoneShare;
    }

    @Override
    public void share(ShareData shareData) {
        // A null ShareData is ignored, and no activity is started.
        if (shareData!=null){
            if (zoneShare) {
                shareImages(shareData.getTitle(),shareData.getSummary(),shareData.getTargetUrl(),shareData.getImageUrl(),shareData.isAppType(),shareData.isRemoteImage());
            } else {
                shareLink(shareData.getTitle(),shareData.getTargetUrl(),shareData.getSummary(),shareData.getImageUrl(),shareData.isAppType(),shareData.isRemoteImage());
            }
        }
    }

    private void shareLink(String title, String targetUrl, String summary, String imgurl,boolean appType,boolean remote) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("appName", LXApplication.getInstance().getResources().getString(R.string.app_name));
        // req_type is first set to 1 and is overwritten with 5 below when appType is set, because
        // a Bundle keeps only the last value put under a key.
        params.putInt("req_type", 1);
        params.putInt("cflag", shareFlag);// custom share flag, 0 by default
        // The image goes under imageUrl when it is remote and under imageLocalUrl otherwise, so
        // exactly one of the two keys is present.
        if (remote) {
            params.putString("imageUrl", imgurl);
        } else {
            params.putString("imageLocalUrl", imgurl);
        }
        if (appType) {
            params.putInt("req_type", 5);
        }
        Intent intent = new Intent(context, QQCallBackAct.class);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_ACT_TYPE",1);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_share_data",params);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_share_type",0);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_RESPONSE_TYPE", "com.lianxi.plugin.share.myShare_QQAndrQQZoneShare");
        context.startActivity(intent);
    }

    private void shareImages(String title, String summary, String targeturl,String imgurl, boolean appType,boolean remote) {
        ArrayList<String> list = new ArrayList<>();
        // The path is added even when it is null, so the list always holds exactly one element.
        list.add(imgurl);
        launchQQCallback(1, title, summary, targeturl, list, null, appType,remote);
    }

    // starts QQCallBackAct with the share bundle
    private void launchQQCallback(final int type, final String title,
                                  final String summary, final String targeturl,
                                  final ArrayList<String> urls, final String videoPath,
                                  boolean appType, boolean remote) {
        Bundle params = new Bundle();
        // The app-type bundle carries only req_type 3, summary and the image list; title and
        // targetUrl are left out.
        if (appType) {
            params.putInt("req_type", 3);
            params.putString("summary", summary);
            params.putStringArrayList("imageUrl", urls);
        } else {
            params.putInt("req_type", type);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", targeturl);
            params.putStringArrayList("imageUrl", urls);
            // videoPath is added only for type 4; shareImages always passes type 1 and a null
            // videoPath, so this branch never runs from this class.
            if (type == 4) {
                params.putString("videoPath", videoPath);
            }
        }
        Intent intent = new Intent(context, QQCallBackAct.class);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_ACT_TYPE",1);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_share_data",params);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_share_type",1);
        intent.putExtra("com.lianxi.plugin.activity.QQCallBackAct_RESPONSE_TYPE", "com.lianxi.plugin.share.myShare_QQAndrQQZoneShare");
        context.startActivity(intent);
    }
}
