/*
 * Binds Commodity entries to item_store_list rows, showing each item's remaining stock and its
 * image. BaseQuickAdapter calls convert for each visible row, which casts the item and passes it
 * to bindCommodity. A null commodity leaves the row's views as they were.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.mall.Commodity;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter {

    private Context context;

    public StoreListAdapter(@Nullable Context context, @Nullable List<Commodity> data) {
        super(R.layout.item_store_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCommodity(helper, (Commodity) item);
    }

    protected void bindCommodity(BaseViewHolder helper, Commodity commodity) {
        TextView tv_price = (TextView) helper.getView(R.id.tv_price);
        ImageView ivImage = (ImageView) helper.getView(R.id.iv_image);
        LinearLayout llBottom = (LinearLayout) helper.getView(R.id.ll_bottom);
        if (commodity != null) {
            // Stock follows "Left:" with no space, so a stock of 12 reads "Left:12".
            tv_price.setText("Left:" + commodity.getStock());
            // This loadImage call passes no placeholder or error drawable.
            ImageLoader.getInstance().loadImage(context, ivImage, commodity.getImg());
        }
    }
}
