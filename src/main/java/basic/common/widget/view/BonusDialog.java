/*
 * Builds a reward popup that shows as soon as it is constructed, filling title, gold amount, hint
 * and an extra-reward button by type. Types 1 and 2 offer a second share and tint the remaining
 * gold in the hint; type 3 posts an Intent on the EventBus instead. Any other type keeps the
 * layout's default texts and gets no button handler. Showing sets the shared UserModel show flag.
 * The popup is kept in a field, so dismiss() and every click handler close the same instance.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.share.ShareHelper;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

import org.greenrobot.eventbus.EventBus;

public class BonusDialog {

    private Context context;

    private CustomPopup dialog;

    public BonusDialog(Context context, int type, int num, int getMore,
            int shareAddNum) {
        this.context = context;
        View main = LayoutInflater.from(context).inflate(
                R.layout.cus_bonus_dialog, null, false);

        dialog = new CustomPopup.Builder(context).setView(main).setFocusable(true).setOutsideTouchable(false).create();

        TextView tv_title = (TextView) main.findViewById(R.id.tv_title);

        TextView tv_get_more = (TextView) main.findViewById(R.id.tv_get_more);

        TextView bonus_hint = (TextView) main.findViewById(R.id.bonus_hint);

        TextView tv_gold_num = (TextView) main.findViewById(R.id.tv_gold_num);

        // The amount is shown as given: num 15 reads "+ 15", and -5 reads "+ -5".
        tv_gold_num.setText("+ " + num);
        //1=宝箱，2微信,3Qq
        if (type == 1) {
            tv_title.setText(context.getString(R.string.box_bonus));
            tv_get_more.setText("分享到微信再得" + shareAddNum + "金币");
            String info = "本轮分享任务还可获得" + getMore + "金币";
            // The search always finds the number, since info is built from it. With getMore 20 the
            // prefix has 10 characters, so the span runs from index 10 to the end and tints
            // "20金币".
            int goldIndex = info.indexOf(getMore + "金币");
            if (goldIndex != -1) {
                SpannableString ss = new SpannableString(info);
                ss.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.public_fffebb12)), goldIndex,
                        ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                bonus_hint.setText(ss);
            }

            tv_get_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The share is recorded through UserModel before the share screen is opened.
                    // The popup closes once the share call returns.
                    UserModel.setShare(72, 0, 4, 0L, 1);
                    ShareHelper.shareInviteViaWeChat(context, false);
                    dialog.onDismiss();
                }
            });

        }
        else if (type == 2) {
            tv_title.setText(context.getString(R.string.weixin_bonus));
            tv_get_more.setText("分享到QQ再得" + shareAddNum + "金币");
            String info = "本轮分享任务还可获得" + getMore + "金币";
            int goldIndex = info.indexOf(getMore + "金币");
            if (goldIndex != -1) {
                SpannableString ss = new SpannableString(info);
                ss.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.public_fffebb12)), goldIndex,
                        ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                bonus_hint.setText(ss);
            }

            tv_get_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserModel.setShare(73, 0, 9, 0L, 1);
                    ShareHelper.shareInviteViaMoments(context, false);
                    dialog.onDismiss();
                }
            });

        }
        else if (type == 3) {
            tv_title.setText(context.getString(R.string.qq_bonus));
            tv_get_more.setText("邀请好友赚30元");
            bonus_hint.setText("宝箱每天多次开启，记得开启下一个宝箱");
            bonus_hint.setTextColor(context.getResources().getColor(
                    R.color.public_txt_color_666666));

            tv_get_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type 3 shares nothing directly. It posts an Intent that carries only an
                    // action, for an EventBus subscriber to act on.
                    Intent intent = new Intent("com.zendanix.playgame.action.invite.dialog");
                    EventBus.getDefault().post(intent);

                    dialog.onDismiss();
                }
            });
        }

        // The close icon works for every type, and it is the only path in this class that resets
        // the show flag before closing.
        ImageView iv_del = (ImageView) main.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserModel.setIsShowDialog(false);
                dialog.onDismiss();
            }
        });

        // With a non-Activity context the popup is never shown. A finishing Activity is skipped,
        // so the show flag is not set for a popup that never appeared.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            dialog.showAtLocation(main.getRootView(), Gravity.CENTER, 0, 0);
            UserModel.setIsShowDialog(true);
        }

    }

    public void dismiss(){
        // dialog is set to null only after a visible popup is closed, so a second call does
        // nothing.
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.onDismiss();
                dialog = null;
            }
        }
    }
}
