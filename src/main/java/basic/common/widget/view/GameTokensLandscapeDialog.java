/*
 * Builds the landscape reward dialog: the gold just earned, a close button, and a pulsing "get
 * more" button that appears only when a reward video is available. There is no banner ad and no
 * total-gold display. As with the banner variant, show() acts only for a live Activity, and "get
 * more" posts an Intent on the default EventBus and then closes the dialog.
 */
package basic.common.widget.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.GameShareUtils;
import basic.common.util.VideoAdUtils;
import basic.common.widget.application.LXApplication;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏返现Dialog
 */

public class GameTokensLandscapeDialog {
    private View dialogView;
    private AlertDialog dialog;
    private Context context;


    public GameTokensLandscapeDialog(final Context context, int gold) {
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.cus_game_tokens_dialog_landscape, null, false);
        dialog = new AlertDialog.Builder(context, R.style.dialog).setView(dialogView).setCancelable(false).create();

        LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) dialogView.findViewById(R.id.tv_gold_num)).setText("+ " + gold);

        final TextView getMoreView = (TextView) dialogView.findViewById(R.id.tv_get_more);
        if(!VideoAdUtils.isRewardAvailable()){
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
            // the landscape layout does not shift when no video is ready.
            getMoreView.setVisibility(View.INVISIBLE);
        }else{
            getMoreView.setVisibility(View.VISIBLE);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(getMoreView, "scaleX", 0.9f, 1.1f, 0.9f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(getMoreView, "scaleY", 0.9f, 1.1f, 0.9f);
            animator1.setRepeatCount(ValueAnimator.INFINITE);//设置无穷播放
            animator1.setRepeatMode(ValueAnimator.REVERSE);//往返重复
            animator2.setRepeatCount(ValueAnimator.INFINITE);//设置无穷播放
            animator2.setRepeatMode(ValueAnimator.REVERSE);//往返重复
            animatorSet.play(animator1).with(animator2);
            // Starting on show and cancelling on dismiss keeps the infinite scale pulse alive only
            // while the dialog is on screen.
            dialog.setOnShowListener(d -> animatorSet.start());
            dialog.setOnDismissListener(d -> animatorSet.cancel());
        }

        getMoreView.setOnClickListener(v -> {
            Intent i = new Intent("com.zendanix.playgame.action.watch.video.get.more.gold");
            // "islandscape" = true is what tells the receiver that this request came from the
            // landscape dialog. The "type" value matches the banner variant.
            i.putExtra("islandscape", true);
            i.putExtra("type", "25");
            EventBus.getDefault().post(i);
            dialog.dismiss();
        });
        ((ImageView) dialogView.findViewById(R.id.iv_del)).setOnClickListener((v)->{
            dialog.dismiss();
        });
    }

    /**
     * If the context is not an Activity, or that Activity is finishing, nothing is shown and no
     * analytics event is sent.
     */
    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The focusable flag is cleared only after show() and keepImmersive have run, so this
            // order must be kept.
            GameShareUtils.setNotFocusable(window);
            dialog.show();
            GameShareUtils.keepImmersive(window);
            GameShareUtils.clearNotFocusable(window);

            TCAgent.onEvent(context, "游戏_查看游戏收益（悬浮球）_展示次数");
        }
    }

}
