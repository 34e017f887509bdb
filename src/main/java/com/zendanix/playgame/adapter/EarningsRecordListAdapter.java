/*
 * Binds earnings records into item_wallet_statement rows, showing the title, a signed coin amount,
 * the description and the formatted time. The sign of the amount chooses both the text prefix and
 * the colour. Rows have no month grouping.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import basic.common.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.user.EarningsRecord;

import java.util.List;

public class EarningsRecordListAdapter extends BaseQuickAdapter<EarningsRecord,BaseViewHolder> {
    private Context context;

    public EarningsRecordListAdapter(@Nullable Context context, @Nullable List<EarningsRecord> data) {
        super(R.layout.item_wallet_statement,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EarningsRecord item) {
        bindRecord(helper,item);
    }

    protected void bindRecord(BaseViewHolder bViewHolder, EarningsRecord record){
        int position = bViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        TextView taskNameTv = (TextView) bViewHolder.getView(R.id.taskNameTv);
        TextView coinTv = (TextView) bViewHolder.getView(R.id.coinTv);
        TextView taskDesc = (TextView) bViewHolder.getView(R.id.taskDesc);
        TextView timeTv = (TextView) bViewHolder.getView(R.id.timeTv);
        View spaceView = (View) bViewHolder.getView(R.id.spaceView);
        if(record != null){

            taskNameTv.setText(record.getTitle());
            // For goldNum 5 the text is "+5" in the FF51A9 colour; -3 keeps its own minus sign as
            // "-3", and 0 shows "0" in the FFB300 colour.
            if(record.getGoldNum() >0){
                coinTv.setText("+"+record.getGoldNum());
                // The constructor accepts a nullable context, but this line needs a non-null one,
                // because colours are resolved through its resources.
                coinTv.setTextColor(context.getResources().getColor(R.color.public_txt_color_FF51A9));
            }else {
                // Concatenating with "" turns the int into text; calling setText with a bare int
                // would treat it as a string resource id.
                coinTv.setText(""+record.getGoldNum());
                coinTv.setTextColor(context.getResources().getColor(R.color.public_txt_color_FFB300));
            }
            taskDesc.setText(record.getDesc());
            timeTv.setText(DateUtil.format(record.getTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }
}
