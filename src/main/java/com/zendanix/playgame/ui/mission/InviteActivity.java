package com.zendanix.playgame.ui.mission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import basic.common.config.WebUrls;
import basic.common.model.CloudContact;
import basic.common.share.CusShareMenuDialog;
import basic.common.share.ShareHelper;
import basic.common.share.myShare.ShareData;
import basic.common.util.BitmapUtils;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendanix.playgame.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Invite friends: shows the user's invite code and shares the invite landing page
 * (WebUrls.inviteLandingUrl with name, code and avatar) through the share menu.
 */
public class InviteActivity extends AbsBaseFragmentActivity {
    /**
     * Share report type of an invitation, as the add-friend page's invites record it.
     */
    private static final int SHARE_TYPE_INVITE = 78;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView(View rootView) {
        Topbar topbar = (Topbar) findView(R.id.topbar);
        topbar.setTitle(getString(R.string.invite_title));
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        CloudContact contact = LXApplication.getInstance().getContact2();
        TextView codeText = (TextView) findView(R.id.tv_invite_code);
        codeText.setText(getString(R.string.invite_my_code, contact.getInvite_code()));
        findView(R.id.tv_invite_share).setOnClickListener(v -> showShareMenu());
    }

    /**
     * The link is also the menu's content, so "copy link" and SMS carry it.
     */
    private void showShareMenu() {
        CloudContact contact = LXApplication.getInstance().getContact2();
        String name = "";
        try {
            name = URLEncoder.encode(contact.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String inviteUrl = WebUrls.inviteLandingUrl + "username=" + name + "&code=" + contact.getInvite_code() + "&avatar=" + contact.getLogo();
        ShareData shareData = new ShareData();
        shareData.setTargetUrl(inviteUrl);
        shareData.setTitle(getString(R.string.invite_share_title));
        shareData.setSummary(getString(R.string.invite_share_summary));
        shareData.setShareType(16);
        shareData.setAppType(false);
        shareData.setImageUrl(ShareHelper.INVITE_SHARE_URL);
        shareData.setRemoteImage(true);
        shareData.setSubType(SHARE_TYPE_INVITE);
        new CusShareMenuDialog(activity, inviteUrl, shareData, 0, 14).showAtBottom();
    }

    @Override
    public void registerComponent() {
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet() {
        eventBus.unregister(this);
    }

    /**
     * 保存图片 in this screen's share menu: the invite picture it shares is fetched and put in
     * the gallery.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        if (intent == null || !"com.lianxi.action_save_img_to_gallery".equals(intent.getAction())
                || !ShareHelper.INVITE_SHARE_URL.equals(intent.getStringExtra("imageUrl"))) {
            return;
        }
        Glide.with(activity).asBitmap().load(ShareHelper.INVITE_SHARE_URL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                String path = BitmapUtils.saveBitmap(activity, bitmap, false);
                if (StringUtils.isNotEmpty(path)) {
                    BitmapUtils.addToGallery(activity, path);
                }
            }
        });
    }
}
