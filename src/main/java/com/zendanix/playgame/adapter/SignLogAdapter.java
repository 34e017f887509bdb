/*
 * Binds SignLog entries to sign-in log rows, labelling each with a day number and an icon that
 * shows whether that day was signed. The day comes from the row's position, not from the log, so
 * the list must run in order from the first day.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.mission.SignLog;

import java.util.List;

public class SignLogAdapter extends BaseQuickAdapter {
    private Context context;

    public SignLogAdapter(@Nullable Context context, @Nullable List<SignLog> data) {
        super(R.layout.item_select_sign_log, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLog(helper, (SignLog) item);
    }

    protected void bindLog(BaseViewHolder helper, SignLog log) {
        // Subtracting the header count turns the layout position into a data index.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        LinearLayout ll_num = (LinearLayout) helper.getView(R.id.ll_num);
        TextView tv_day = (TextView) helper.getView(R.id.tv_day);
        ImageView iv_sign = (ImageView) helper.getView(R.id.iv_sign);
        if (log != null) {
            // The label is "第N天" (day N), with N one more than the index, so the log at index 0
            // reads day 1.
            tv_day.setText("第" + (position + 1) + "天");
            // Only an isSign of 1 shows the success icon; any other value shows the not-signed
            // icon.
            if (log.getIsSign() == 1) {
                iv_sign.setImageResource(R.mipmap.icon_sign_log_success);
            } else {
                iv_sign.setImageResource(R.mipmap.icon_sign_log_un_success);
            }
        }
    }

}
