/*
 * Shows a reward dialog as soon as it is constructed. It picks the title image for 50, 30 or 10
 * and keeps the layout's image for any other num. Collecting dismisses this dialog and shows
 * nextDialog. The shared UserModel show flag is set on showing and cleared only on cancel. context
 * must be an Activity, because it is cast to one to read the screen height.
 */
package basic.common.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import basic.common.util.ToastUtil;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

public class LotteryRewardDialog {

    private AlertDialog dialog;

    public LotteryRewardDialog(Context context, int num, AlertDialog nextDialog) {
        View view = LayoutInflater.from(context).inflate(R.layout
                .lottery_get_reward_window_50, null, false);
        // The dialog is cancelable, so the back key closes it through the cancel listener set
        // below.
        dialog = new AlertDialog.Builder(context, R.style.dialog).setView(view).setCancelable
                (true).create();
        RelativeLayout background = (RelativeLayout) view.findViewById(R.id.ll_bg);
        LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        Button btn_get = (Button) view.findViewById(R.id.btn_get);
        btn_get.setOnClickListener(view1 -> {
            // nextDialog must be non-null. It is shown only after this one is dismissed, so the
            // two never overlap.
            dialog.dismiss();
            nextDialog.show();
        });
        View starLayout = view.findViewById(R.id.starLayout);
        ImageView iv_num = (ImageView) view.findViewById(R.id.iv_num);
        if (num == 50) {
            iv_num.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .lottery_title_50));
        } else if (num == 30) {
            iv_num.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .lottery_title_30));
        } else if (num == 10) {
            iv_num.setImageDrawable(context.getResources().getDrawable(R.drawable
                    .lottery_title_10));
        }
        // This must run before show(), because a window feature cannot be requested once the
        // dialog's content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        UserModel.setIsShowDialog(true);
        dialog.setOnCancelListener(d -> UserModel.setIsShowDialog(false));
        int height = ToastUtil.getDisplayMetrics((Activity) context).heightPixels;
        int viewHeight = ToastUtil.dp2px(300f);
        // The integer division happens before the float conversion. On a 1920 px screen at density
        // 3, 300 dp is 900 px, so tranY is (1920 - 900) / 2 = 510 and infoTranY is 510 - 192 =
        // 318. An odd difference such as 1021 truncates to 510.
        float tranY = (height - viewHeight) / 2;
        float infoTranY = tranY - ToastUtil.dp2px(64f);
        // The background starts at its layout position and ends tranY pixels lower.
        ObjectAnimator animator = ObjectAnimator.ofFloat(background, "translationY", 0,
                tranY);
        // The animations are chained: a 500 ms drop, then an 800 ms bouncing title, then the
        // button and stars appear. The button then pulses between 0.7 and 0.9 scale, 1 s per leg,
        // until the dialog is dismissed.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_title.setVisibility(View.VISIBLE);
                // This inner animator shadows the outer one. It moves the title down by infoTranY,
                // 64 dp less than the background, and the bounce interpolator makes it bounce as
                // it lands.
                ObjectAnimator animator = ObjectAnimator.ofFloat(ll_title,
                        "translationY", 0, infoTranY);
                animator.setInterpolator(new BounceInterpolator());
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        btn_get.setVisibility(View.VISIBLE);
                        starLayout.setVisibility(View.VISIBLE);
                        AnimatorSet at = new AnimatorSet();
                        at.setDuration(1000);
                        final ObjectAnimator animatorx = ObjectAnimator.ofFloat(btn_get,
                                "scaleX", 0.7f, 0.9f, 0.7f);
                        final ObjectAnimator animatory = ObjectAnimator.ofFloat(btn_get,
                                "scaleY", 0.7f, 0.9f, 0.7f);
                        animatorx.setRepeatCount(ObjectAnimator.INFINITE);
                        animatorx.setRepeatMode(ObjectAnimator.REVERSE);
                        animatory.setRepeatCount(ObjectAnimator.INFINITE);
                        animatory.setRepeatMode(ObjectAnimator.REVERSE);
                        at.play(animatorx).with(animatory);
                        // The pulse repeats forever, so it is cancelled when the dialog goes away.
                        // This listener is attached only once the title animation has ended.
                        dialog.setOnDismissListener(d -> at.cancel());
                        at.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(800).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500).start();
    }
}
