/*
 * Shows a cancelable reward dialog as soon as it is constructed and plays a chained entrance. The
 * background slides down, then the title drops with a bounce, then the "get" button and star
 * layout appear and the button pulses. Each step starts from the end callback of the step before.
 * Pressing "get" dismisses this dialog and shows nextDialog, which must be non-null. A global
 * "dialog showing" flag is set on construction and cleared only through the cancel listener.
 */
package basic.common.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import basic.common.util.ToastUtil;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

public class LotteryRewardDialog2 {

    private AlertDialog dialog;

    /**
     * The context must be an Activity, because it is cast for the display metrics.
     */
    public LotteryRewardDialog2(Context context, int reward, AlertDialog nextDialog) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.lottery_get_reward_window_100, null, false);
        dialog = new AlertDialog.Builder(context, R.style.dialog).setView(view).setCancelable(true).create();
        RelativeLayout ll_bg = (RelativeLayout) view.findViewById(R.id.ll_bg);
        ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
        Button btn_get = (Button) view.findViewById(R.id.btn_get);
        // The next dialog is shown only after this one is dismissed, so the two never appear
        // together.
        btn_get.setOnClickListener((v)->{
            dialog.dismiss();
            nextDialog.show();
        });
        View starLayout = view.findViewById(R.id.starLayout);

        // There is no separate show method: the dialog appears here, inside the constructor, with
        // the feature request coming before show() as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();


        UserModel.setIsShowDialog(true);
        // Only a cancel, such as the back key or an outside touch on this cancelable dialog,
        // resets the flag. A plain dismiss through the "get" button does not.
        dialog.setOnCancelListener((d) -> UserModel.setIsShowDialog(false));

        DisplayMetrics displayMetrics = ToastUtil.getDisplayMetrics((Activity) context);
        int height = displayMetrics.heightPixels;
        // The drop distance centers a 400 dp block vertically. For a 1920 px screen where 400 dp
        // is 1200 px, y is (1920 - 1200) / 2 = 360.
        float y = (height-ToastUtil.dip2px(400.0F))/2;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_bg, "translationY", 0f, y);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The title is revealed only after the background has finished sliding, and it
                // then falls the same distance y over 800 ms with a bounce.
                iv_title.setVisibility(View.VISIBLE);
                ObjectAnimator objectAnimator2  = ObjectAnimator.ofFloat(iv_title, "translationY", 0f, y);
                objectAnimator2.setInterpolator(new BounceInterpolator());
                objectAnimator2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The button and stars appear only after the title lands. The button then
                        // pulses between 0.7x and 0.9x scale, one second per pass.
                        btn_get.setVisibility(View.VISIBLE);
                        starLayout.setVisibility(View.VISIBLE);
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(1000);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(btn_get, "scaleX", 0.7f, 0.9f, 0.7f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn_get, "scaleY", 0.7f, 0.9f, 0.7f);
                        animator1.setRepeatCount(ValueAnimator.INFINITE);//设置无穷播放
                        animator1.setRepeatMode(ValueAnimator.REVERSE);//往返重复
                        animator2.setRepeatCount(ValueAnimator.INFINITE);//设置无穷播放
                        animator2.setRepeatMode(ValueAnimator.REVERSE);//往返重复

                        animatorSet.play(animator1).with(animator2);
                        animatorSet.start();
                        // The dismiss listener is installed only once the pulse has started. If
                        // the dialog is dismissed earlier, no dismiss listener exists yet.
                        dialog.setOnDismissListener((d) -> animatorSet.cancel());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator2.setDuration(800).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        objectAnimator.setDuration(500).start();
    }
}
