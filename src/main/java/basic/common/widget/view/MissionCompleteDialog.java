/*
 * Builds, but does not show, a non-cancelable dialog with the gold just earned, the user's total
 * gold and its money value, plus a horizontal row of recommended games filled in asynchronously.
 * show() displays it only for a live Activity and sets the shared UserModel show flag, which the
 * dismiss listener clears again. Tapping a game starts it with the given type and closes the
 * dialog. If loading fails, the row is hidden. context must be an Activity, because the load
 * callbacks cast it to post to the UI thread.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.GameShareUtils;
import basic.common.util.RecommendCallback;
import basic.common.util.ImageLoader;
import basic.common.util.ToastUtil;
import basic.common.widget.application.LXApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.ui.game.adapter.LandscapeItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MissionCompleteDialog {
    private final View bannerView;
    private Context context;
    private AlertDialog dialog;
    /**
     * Starts empty and is replaced by the loaded list. Item clicks index this field, which after
     * loading is the same list the adapter shows.
     */
    private List<RecommendGame> games = new ArrayList<>();
    private boolean loaded = false;
    private FrameLayout bannerContainer;
    private Context hostContext;

    public MissionCompleteDialog(Context context, int num, int type) {
        this.context = context;
        bannerView = LayoutInflater.from(context).inflate(R.layout
                .cus_mission_complete_banner, null,
                false);
        // The dialog is not cancelable, so the back key does nothing. Only the close icon or a
        // game tap closes it.
        dialog = new AlertDialog.Builder(context, R.style.dialog).setView(bannerView).setCancelable(false).create();
        int totalGold = LXApplication.getInstance().getContact2().getGoldInfo().getTotal();
        TextView tv_gold_num = (TextView) bannerView.findViewById(R.id.tv_gold_num);
        tv_gold_num.setText("+ " + num);
        TextView tv_total_gold = (TextView) bannerView.findViewById(R.id.tv_total_gold);
        tv_total_gold.setText("我的金币 " + totalGold + " = ");
        TextView tv_total_money = (TextView) bannerView.findViewById(R.id.tv_total_money);

        // Below 100 gold the value would truncate to 0.00 anyway, for example 99 / 10000 = 0.0099.
        if (totalGold < 100) {
            tv_total_money.setText("¥ 0.00");
        } else {
            // 10000 gold makes one unit of money, and the value is cut to two decimals, not
            // rounded. For 12345 gold, money is 1.2345; its text is padded with zeros and cut at
            // the dot's index plus 3, giving "1.23". For 12399 gold the result is also "1.23".
            double money = totalGold / 10000.0;
            String moneyStr = "0.00";
            try {
                if (Double.toString(money).length() > 3) {
                    moneyStr = (Double.toString(money) + "0000").substring(0,
                            Double.toString(money)
                                    .indexOf(".") + 3);
                } else {
                    // Text of three characters or fewer, such as "1.0" for 10000 gold, takes this
                    // branch. The padding gives "1.00000", which is cut to "1.00", the same result
                    // the first branch would give.
                    moneyStr = Double.toString(money) + "0000";
                    moneyStr = moneyStr.substring(0, Double
                            .toString(money).indexOf(".") + 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_total_money.setText("¥ " + moneyStr);
        }


        // Every dismissal, including the close icon and a game tap, clears the shared show flag
        // here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserModel.setIsShowDialog(false);
            }
        });

        ImageView iv_del = (ImageView) bannerView.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UserModel.setIsShowDialog(false);
            }
        });

        bannerContainer = (FrameLayout) bannerView.findViewById(R.id
                .banner_container);

        View recommend_layout = bannerView.findViewById(R.id.recommend_layout);

        RecyclerView rv_recommend = (RecyclerView) bannerView.findViewById(R.id.rv_recommend);
        LinearLayoutManager gameLayoutManager = new LinearLayoutManager(hostContext);
        gameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_recommend.setLayoutManager(gameLayoutManager);
        rv_recommend.addItemDecoration(new LandscapeItemDecoration(ToastUtil.dp2px(5f)));

        BaseQuickAdapter gameAdapter = new BaseQuickAdapter<RecommendGame,
                BaseViewHolder>(R
                .layout
                .item_recommend_game,
                games) {

            @Override
            protected void convert(BaseViewHolder helper, RecommendGame item) {
                convertGame(helper, item);
            }

            protected void convertGame(BaseViewHolder helper, RecommendGame item) {
                helper.setText(R.id.tv_name, item.getName());
                ImageView im = helper.getView(R.id.iv_image);
                ImageLoader.getInstance().loadImage(mContext, im, item
                        .getSmall_img(),
                        R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);
            }
        };

        // i indexes games, which is empty until loading completes, so clicks can only reach loaded
        // items.
        gameAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            GameShareUtils.startGame(context, games.get(i), type);
            dialog.dismiss();
        });

        gameAdapter.bindToRecyclerView(rv_recommend);

        // Both callbacks post to the UI thread, so the adapter and the views change there whatever
        // thread delivers the result.
        GameShareUtils.loadCachedGames(new RecommendCallback() {
            @Override
            public void onLoaded(List<RecommendGame> games) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced along with the adapter data, so item clicks look
                        // up the same list that is displayed.
                        MissionCompleteDialog.this.games = games;
                        gameAdapter.setNewData(MissionCompleteDialog.this
                                .games);

                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommend_layout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    public void show() {
        // This is set before show(), since a window feature cannot be requested after the content
        // is installed. With a non-Activity context the dialog is never shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            dialog.show();
            UserModel.setIsShowDialog(true);
        }
    }

}
