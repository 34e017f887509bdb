/*
 * Builds a non-cancelable reward dialog that shows the gold just earned, the user's total gold and
 * its cash value, a banner ad, and a "get more" button. The constructor inflates the layout, fills
 * the texts, wires the click handlers and asks the ad manager to fill the banner container. show()
 * then displays the dialog only while the context is an Activity that is not finishing. Pressing
 * "get more" posts an Intent on the default EventBus and closes the dialog, so whatever reacts to
 * it must be subscribed on that bus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.statics.AdManager;
import basic.common.util.GameShareUtils;
import basic.common.util.VideoAdUtils;
import basic.common.widget.application.LXApplication;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 游戏返现Dialog，带广告
 */

public class GameTokensBannerDialog {
    private View bannerView;
    private AlertDialog dialog;
    private Context context;
    private RelativeLayout bannerContainer;
    private static boolean shownOnce = false;

    private List<RecommendGame> recommendGames = new ArrayList<>();


    public GameTokensBannerDialog(final Context context, int gold, int active) {
        this.context = context;
        bannerView = LayoutInflater.from(context).inflate(R.layout.cus_game_tokens_dialog_banner, null, false);
        dialog = new AlertDialog.Builder(context, R.style.dialog).setView(bannerView).setCancelable(false).create();

        // Total gold comes from the application-wide account info, read once here, so the shown
        // figures do not change while the dialog is open.
        int amount = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) bannerView.findViewById(R.id.tv_gold_num)).setText("+ " + gold);
        ((TextView) bannerView.findViewById(R.id.tv_total_gold)).setText("我的金币 " + amount + " = ");
        TextView tvTotalMoney = (TextView) bannerView.findViewById(R.id.tv_total_money);
        final TextView getMoreView = (TextView) bannerView.findViewById(R.id.tv_get_more);
        // Below 100 gold the cash value is fixed at 0.00. Otherwise gold / 10000 is shown as yuan,
        // cut (not rounded) to two decimals.
        if(amount<100){
            tvTotalMoney.setText("¥ 0.00");
        }else{
            String gold2 = "0.00";
            try {
                double d = amount / 10000.0;
                // A string longer than three characters is padded with "00" before cutting. For
                // example, 12345 gold gives "1.2345" and then "1.23", and 100000 gives "10.0",
                // padded to "10.000", which becomes "10.00". A three-character string such as
                // "0.1" (1000 gold) goes to the else branch and becomes "0.10".
                if (Double.toString(d).length() > 3) {
                    gold2 = (Double.toString(d) + "00").substring(0, Double.toString(d).indexOf(".") + 3);
                } else {
                    gold2 = Double.toString(d) + "0000";
                    gold2 = gold2.substring(0, gold2.indexOf(".") + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTotalMoney.setText("¥ " + gold2);
        }

        // "Get more" appears only when a reward video is ready. It then pulses between 0.9x and
        // 1.1x scale, one second per pass, from when the dialog shows until it is dismissed.
        if(!VideoAdUtils.isRewardAvailable()){
            getMoreView.setVisibility(View.GONE);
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
            // The pulse is tied to the dialog's visibility: it starts only once the window is
            // shown and is cancelled on dismiss, so the infinite animators do not keep running
            // after the dialog closes.
            dialog.setOnShowListener(di -> animatorSet.start());
            dialog.setOnDismissListener(di -> animatorSet.cancel());
        }

        // The posted Intent carries type "25" and, unlike the landscape dialog, no "islandscape"
        // extra. The dialog closes right after posting.
        getMoreView.setOnClickListener(v -> {
            Intent i = new Intent("com.zendanix.playgame.action.watch.video.get.more.gold");
            i.putExtra("type", "25");
            EventBus.getDefault().post(i);
            dialog.dismiss();
        });
        ((ImageView) bannerView.findViewById(R.id.iv_del)).setOnClickListener((v)->{
            dialog.dismiss();
        });
        bannerContainer = (RelativeLayout) bannerView.findViewById(R.id.banner_container);
        // The banner request is made at construction time, before show(), so the ad can start
        // loading into the container while the dialog is still hidden.
        AdManager.getInstance(context,"main").showBanner(context, bannerContainer, 1);
    }

    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // The feature request has to come before dialog.show(); a window feature cannot be
            // requested once the content is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The not-focusable flag is set before show() and cleared only after keepImmersive, so
            // these four calls must keep this order.
            GameShareUtils.setNotFocusable(window);
            dialog.show();
            GameShareUtils.keepImmersive(window);
            GameShareUtils.clearNotFocusable(window);

            // The event is logged only when the dialog is really displayed, not when show() is
            // skipped for a finishing Activity.
            TCAgent.onEvent(context, "游戏_查看游戏收益（悬浮球）_展示次数");
        }
    }

}
