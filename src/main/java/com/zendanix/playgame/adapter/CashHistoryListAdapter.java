/*
 * Binds withdrawal history entries into item_get_cash_history rows, showing the amount, the
 * request time and a status label. Each row shows a year-month header only when it starts a new
 * month. That check compares the row with the previous entry in the adapter data, so entries of
 * the same month must sit next to each other for the headers to group correctly.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.user.CashHistory;

import java.util.List;

public class CashHistoryListAdapter extends BaseQuickAdapter<CashHistory,BaseViewHolder> {
    private Context context;

    public CashHistoryListAdapter(@Nullable Context context, @Nullable List<CashHistory> data) {
        super(R.layout.item_get_cash_history,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CashHistory item) {
        bindHistory(helper,item);
    }

    protected void bindHistory(BaseViewHolder bViewHolder, CashHistory history){
        // Header views are subtracted so that position indexes mData directly; with one header,
        // layout position 3 is data index 2.
        int position = bViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        TextView spaceTime = (TextView) bViewHolder.getView(R.id.spaceTime);
        ImageView iv_cash = (ImageView) bViewHolder.getView(R.id.iv_cash);
        TextView tv_time = (TextView) bViewHolder.getView(R.id.tv_time);
        TextView tv_status = (TextView) bViewHolder.getView(R.id.tv_status);
        TextView tv_cash_num = (TextView) bViewHolder.getView(R.id.tv_cash_num);

        if(history != null){
            // The first data row always shows its header, since there is no earlier entry to
            // compare with.
            if (position == 0) {
                spaceTime.setVisibility(View.VISIBLE);
            } else {
                // hide the month header when the previous entry falls in the same month
                if (DateUtil.isSameYear(this.mData.get(position - 1).getTime(),history.getTime())&& DateUtil.isSameMonth(this.mData.get(position - 1).getTime(), history.getTime())) {
                    // Both the year and the month must match to hide the header, so March of two
                    // different years still gets a second header.
                    spaceTime.setVisibility(View.GONE);
                } else {
                    spaceTime.setVisibility(View.VISIBLE);
                }
            }
            // The header text is set even when the header is hidden, so a recycled row carries the
            // right month whenever it becomes visible.
            spaceTime.setText(DateUtil.format(history.getTime(),"yyyy年MM月"));
            tv_cash_num.setText("¥"+history.getCashNum());
            tv_time.setText("申请时间："+DateUtil.format(history.getTime(),"yyyy-MM-dd HH:mm:ss"));
            // Status 1 shows the in-progress label and 2 the success label; any other value,
            // including an unknown code, falls through to the failure label.
            if(history.getStatus() == 1){
                tv_status.setText("状态：进行中");
            }else if(history.getStatus() == 2){
                tv_status.setText("状态：提现成功");
            }else {
                tv_status.setText("状态：提现失败");
            }

        }
        }
}
