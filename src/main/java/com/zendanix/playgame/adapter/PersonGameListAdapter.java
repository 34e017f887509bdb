/*
 * Binds each RecommendGame in the list to an item_person_game row, showing the game name, its play
 * count, its small image and an optional bottom background color taken from the game.
 * BaseQuickAdapter calls convert for each visible row, which casts the item and passes it to
 * bindGame. A null game leaves the row's views as they were.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.ImageLoader;
import basic.common.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;

import java.util.List;

public class PersonGameListAdapter extends BaseQuickAdapter {

    private Context context;

    public PersonGameListAdapter(@Nullable Context context, @Nullable List<RecommendGame> data) {
        super(R.layout.item_person_game, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast expects every list item to be a RecommendGame, which is the element type the
        // constructor takes.
        bindGame(helper, (RecommendGame) item);
    }

    protected void bindGame(BaseViewHolder helper, RecommendGame game) {
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvNum = (TextView) helper.getView(R.id.tv_num);
        ImageView ivImage = (ImageView) helper.getView(R.id.iv_image);
        LinearLayout llBottom = (LinearLayout) helper.getView(R.id.ll_bottom);
        if (game != null) {
            // An is_test value of 1 puts "测试-" (test) in front of the name; any other value shows
            // the name unchanged.
            if (game.getIs_test() == 1) {
                tvName.setText("测试-" + game.getName());
            } else {
                tvName.setText(game.getName());
            }
            // Concatenating with an empty string turns the count into text for setText.
            tvNum.setText("" + game.getPlayed_num());
            ImageLoader.getInstance().loadImage(context, ivImage, game.getSmall_img(), R.drawable.bg_game_logo_white, R.drawable.bg_game_logo_white);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // catch logs it and leaves the bottom background unchanged, as an empty color string
            // also does.
            try {
                if (StringUtils.isNotEmpty(game.getBackground_color())) {
                    llBottom.setBackgroundColor(Color.parseColor(game.getBackground_color()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
