package basic.common.widget.view;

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
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.ui.mission.InviteActivity;

public class RewardDialog {
    private AlertDialog dialog;
    private View contentView;
    private Context context;
    private RelativeLayout bannerContainer;
    private static boolean isShowing;

    public RewardDialog(Context context, int gold, boolean isCloseVedio,boolean isHide30) {
        this.context=context;
        contentView = LayoutInflater.from(context).inflate(R.layout.cus_get_extra_reward, null, false);
        dialog = new AlertDialog.Builder(context, R.style.dialog)
                .setView(contentView)
                .setCancelable(false)
                .create();
        int allGolds = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) contentView.findViewById(R.id.tv_gold_num)).setText("+ " + gold);
        ((TextView) contentView.findViewById(R.id.tv_total_gold)).setText("我的金币 " + allGolds + " = ");
        TextView tv_total_money = (TextView) contentView.findViewById(R.id.tv_total_money);
        // 10000 gold is 1 yuan, and totals under 100 show 0.00 directly.
        if(allGolds < 100){
            tv_total_money.setText("¥ 0.00");
        }else{
            String s = "0.00";
            double money = allGolds / 10000. ;
            try {
                // Truncates to two decimals rather than rounding. For example, 12345 gives 1.2345
                // and shows "1.23".
                if(Double.toString(money).length() > 3){
                    s = (Double.toString(money)+"0000").substring(0,Double.toString(money).indexOf(".")+3);
                }else {
                    // Short strings are padded before cutting. For example, 1000 gives "0.1", then
                    // "0.10000", then "0.10".
                    s= Double.toString(money)+"0000";
                    s= s.substring(0,s.indexOf(".")+3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_total_money.setText("¥ "+s);
        }
        TextView get30 = (TextView) contentView.findViewById(R.id.tv_get_30);
        // isHide30 hides the invite entry. Tapping it opens the invite page and closes the dialog.
        if(isHide30){
            get30.setVisibility(View.GONE);
        }else {
            get30.setVisibility(View.VISIBLE);
        }
        get30.setOnClickListener(v -> {

            PageRouter.startActivity(context,new Intent(context, InviteActivity.class));

            dialog.dismiss();
        });
        ((ImageView) contentView.findViewById(R.id.iv_del)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        bannerContainer = (RelativeLayout) contentView.findViewById(R.id.banner_container);
        View lineCode = contentView.findViewById(R.id.line_code);
        // The banner and its divider line are hidden together. Only the visible case loads an ad
        // into the container.
        if (isCloseVedio) {
            bannerContainer.setVisibility(View.GONE);
            lineCode.setVisibility(View.GONE);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            lineCode.setVisibility(View.VISIBLE);
            AdManager.getInstance(context, "main").showBanner(context, bannerContainer, 4);
        }
    }

    public void show() {

        // Nothing is shown unless the context is an Activity that is not finishing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is non-focusable while show() runs, and focusability is cleared only
            // after keepImmersive. Keep show() between these calls.
            GameShareUtils.setNotFocusable(window);
            dialog.show();
            GameShareUtils.keepImmersive(window);
            GameShareUtils.clearNotFocusable(window);
        }



    }
}
