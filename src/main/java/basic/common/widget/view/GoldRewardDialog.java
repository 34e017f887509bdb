/*
 * Builds a centered popup that shows the gold reward, the user's total gold with its cash value,
 * an optional invite button, and a horizontal strip of recommended games. The games come
 * asynchronously from GameShareUtils.loadCachedGames. Each callback moves its work onto the UI
 * thread through the context cast to Activity, so the context must be an Activity. A failed load
 * hides the strip. Every exit path (invite, close, picking a game) calls popupWindow.onDismiss().
 * show() displays the popup only for a live Activity.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.GameShareUtils;
import basic.common.util.ImageLoader;
import basic.common.util.RecommendCallback;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.ui.game.adapter.LandscapeItemDecoration;
import com.zendanix.playgame.ui.mission.InviteActivity;

import java.util.ArrayList;
import java.util.List;

public class GoldRewardDialog {

    private View dialogView;
    /**
     * A CustomPopup is used rather than an AlertDialog. It is built focusable and not dismissible
     * by outside touches.
     */
    private CustomPopup popupWindow;
    private Context context;
    private Context layoutContext;
    private FrameLayout bannerContainer;

    private List<RecommendGame> recommendGames = new ArrayList<>();
    private boolean hasLoaded = false;
    public GoldRewardDialog(final Context context, final int rewardNum, boolean isSmile, boolean no) {
        this.context = context;
        dialogView = LayoutInflater.from(context)
                .inflate(R.layout.cus_get_extra_reward_window, null, false);
        popupWindow = new CustomPopup.Builder(context).setContentView(dialogView)
                .setFocusable(true).setOutsideTouchable(false).build();

        int amount = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        ((TextView) dialogView.findViewById(R.id.tv_gold_num)).setText("+ " + rewardNum);
        ((TextView) dialogView.findViewById(R.id.tv_total_gold)).setText("我的金币 " + amount + " = ");
        TextView tvTotalMoney = (TextView) dialogView.findViewById(R.id.tv_total_money);
        // Under 100 gold the cash value is fixed at 0.00. Otherwise gold / 10000 is cut to two
        // decimals without rounding: 12399 gives "1.2399", which becomes "1.23".
        if(amount<100){
            tvTotalMoney.setText("¥ 0.00");
        }else{
            String gold = "0.00";
            try {
                double d = amount / 10000.0;
                // A string with only one decimal, such as "0.1" or "10.0", is padded with zeros
                // first, so 1000 gold becomes "0.10".
                if (Double.toString(d).length() - Double.toString(d).indexOf(".") > 2) {
                    gold = Double.toString(d).substring(0, Double.toString(d).indexOf(".") + 3);
                } else {
                    gold = Double.toString(d) + "0000";
                    gold = gold.substring(0, gold.indexOf(".") + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTotalMoney.setText("¥ " + gold);
        }

        TextView tvGet30 = (TextView) dialogView.findViewById(R.id.tv_get_30);

        // A true "no" hides the invite button. Its click handler stays attached either way.
        if(no){
            tvGet30.setVisibility(View.GONE);
        }else{
            tvGet30.setVisibility(View.VISIBLE);
        }
        // The invite screen is opened through PageRouter, and the popup is closed right
        // afterwards.
        tvGet30.setOnClickListener((v)->{
            Intent intent = new Intent(context, InviteActivity.class);
            PageRouter.startActivity(context, intent);
            popupWindow.onDismiss();
        });
        ((ImageView) dialogView.findViewById(R.id.iv_del)).setOnClickListener((v)->{
            popupWindow.onDismiss();
        });
        bannerContainer = (FrameLayout) dialogView.findViewById(R.id.banner_container);

        View ll_recommend = dialogView.findViewById(R.id.recommend_layout);

        RecyclerView rv_recommend = (RecyclerView) dialogView.findViewById(R.id.rv_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(layoutContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_recommend.setLayoutManager(manager);
        rv_recommend.addItemDecoration(new LandscapeItemDecoration(ToastUtil.dip2px(5.0F)));
        // The adapter's data is the recommendGames list. convert delegates to bindGame, which sets
        // each item's name and loads its small image.
        BaseQuickAdapter recommendAdapter = new BaseQuickAdapter<RecommendGame, BaseViewHolder>(R.layout.item_recommend_game, recommendGames) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendGame item) {
                bindGame(helper, item);
            }
            protected void bindGame(BaseViewHolder helper, RecommendGame item) {
                helper.setText(R.id.tv_name, item.getName());
                ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
                ImageLoader.getInstance().loadImage(mContext, iv_image,
                        item.getSmall_img(),
                        R.drawable.bg_game_logo_white,
                        R.drawable.bg_game_logo_white);
            }
        };

        // position indexes recommendGames. That stays in step with the adapter only because
        // onGamesLoaded swaps the field and the adapter data together.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            GameShareUtils.startGame( context, recommendGames.get(position), 11);
            popupWindow.onDismiss();

        });
        recommendAdapter.bindToRecyclerView(rv_recommend);
        // Both callbacks hop to the UI thread before touching views or the adapter, so the loader
        // may call them from any thread.
        GameShareUtils.loadCachedGames(new RecommendCallback() {
            @Override
            public void onGamesLoaded(List<RecommendGame> games) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is reassigned as well as the adapter data, so that item clicks
                        // look games up in the same list that is displayed.
                        recommendGames = games;
                        recommendAdapter.setNewData(recommendGames);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onLoadFailed() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the whole recommend section is hidden, rather than leaving an
                        // empty strip.
                        ll_recommend.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * The popup is anchored to the root of its own content view and centered with no offset.
     */
    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            popupWindow.showAtLocation(dialogView.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

}
