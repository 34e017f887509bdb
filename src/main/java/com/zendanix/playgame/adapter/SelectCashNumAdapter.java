/*
 * Binds SelectCashNum options to item_select_cash_num rows for choosing a cash amount. One element
 * id switches the row to the withdraw_quan block and hides the amount. Every other option shows
 * the amount with a "元" suffix, a description, and a highlight that follows the option's isSelect
 * flag. Selection is read only while binding, so a changed flag shows only once the affected rows
 * are bound again.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.user.SelectCashNum;

import java.util.List;

public class SelectCashNumAdapter extends BaseQuickAdapter {

    private Context context;

    public SelectCashNumAdapter(@Nullable Context context, @Nullable List<SelectCashNum> data) {
        super(R.layout.item_select_cash_num, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCashNum(helper, (SelectCashNum) item);
    }

    protected void bindCashNum(BaseViewHolder helper, SelectCashNum cashNum) {
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        LinearLayout ll_num = (LinearLayout) helper.getView(R.id.ll_num);
        LinearLayout ll_withdraw_quan = (LinearLayout) helper.getView(R.id.ll_withdraw_quan);
        TextView tv_num = (TextView) helper.getView(R.id.tv_num);
        TextView tv_hite = (TextView) helper.getView(R.id.tv_hite);
        TextView tv_desc = (TextView) helper.getView(R.id.tv_desc);
        if (cashNum != null) {
            // Element id 100000 shows only ll_withdraw_quan and hides the amount block and
            // tv_hite; tv_num and tv_desc keep whatever they last held.
            if (cashNum.getElement_id() == 100000) {
                ll_withdraw_quan.setVisibility(View.VISIBLE);
                ll_num.setVisibility(View.GONE);
                tv_hite.setVisibility(View.GONE);
            } else {
                ll_withdraw_quan.setVisibility(View.GONE);
                ll_num.setVisibility(View.VISIBLE);
                tv_hite.setVisibility(View.VISIBLE);
                // Amounts are compared as strings, so only the exact texts "1" and "0.5" get
                // tv_hite and the "新用户专享" (new users only) description; a text like "1.0" gets the
                // "连续登录7天" (seven straight days of login) description.
                if (cashNum.getCashNum().equals("1") || cashNum.getCashNum().equals("0.5")){
                    tv_hite.setVisibility(View.VISIBLE);
                    tv_desc.setText("新用户专享");
                }else {
                    tv_hite.setVisibility(View.GONE);
                    tv_desc.setText("连续登录7天");
                }
                tv_num.setText(cashNum.getCashNum() + "元");
                // A selected option gets white text on the filled background; an unselected one
                // uses the 9882ff text color on the stroked background.
                if (cashNum.isSelect()) {
                    tv_num.setTextColor(context.getResources().getColor(R.color.white));
                    tv_desc.setTextColor(context.getResources().getColor(R.color.white));
                    ll_num.setBackgroundResource(R.drawable.bg_login_f54b5b);
                } else {
                    tv_num.setTextColor(context.getResources().getColor(R.color.public_txt_color_9882ff));
                    tv_desc.setTextColor(context.getResources().getColor(R.color.public_txt_color_9882ff));
                    ll_num.setBackgroundResource(R.drawable.bg_login_stroke_f54b5b);
                }
            }
        }
    }
}
