/*
 * Shows the details of one withdrawal notice taken from the launching intent's
 * "withdrawNotication" extra. initData has to leave withdrawNotice set; if it does not, a message
 * is shown and the activity finishes. initView then fills the amount, the apply and deal times,
 * and the order number from the notice. A status of "1" selects the success layout: green title,
 * success icon, place row shown, failure row hidden. Any other status selects the failure layout,
 * with a red title, a failure icon and a failure-reason row.
 */
package com.zendanix.playgame.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.log.Logger;
import basic.common.util.DateUtil;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.message.CustomMessageWithdrawNotication;

/**
 * 提现通知详情
 */

public class CustomWithdrawNoticationDetailsAct extends AbsBaseFragmentActivity{

    /**
     * The notice being displayed; initView dereferences it without checks, so it depends on
     * initData having set it.
     */
    private CustomMessageWithdrawNotication withdrawNotice;

    private Topbar topBar;
    private ImageView statusImage;
    private TextView resultTitle,cashText,applyTimeText,dealingTimeText,placeText,orderText,failedText;
    private LinearLayout applyTimeLayout,dealingTimeLayout,placeLayout,orderLayout,failedLayout;
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            withdrawNotice = (CustomMessageWithdrawNotication) getIntent().getSerializableExtra("withdrawNotication");
        }
        // Without a notice nothing can be shown, so the user gets a message and the activity
        // finishes; the return skips any later setup in this method.
        if (withdrawNotice == null) {
            Logger.show(activity, "");
            finish();
            return;
        }
    }

    @Override
    protected void initView(View view) {
        // The top bar is found through the passed root view, while the other views are found
        // through findView.
        topBar = (Topbar) view.findViewById(R.id.topbar);
        statusImage = (ImageView) findView(R.id.iv_status);
        resultTitle = (TextView) findView(R.id.tv_title_result);
        cashText = (TextView) findView(R.id.tv_cash);
        applyTimeLayout = (LinearLayout) findView(R.id.ll_apply_time);
        applyTimeText = (TextView) findView(R.id.tv_apply_time);
        dealingTimeLayout = (LinearLayout) findView(R.id.ll_dealing_time);
        dealingTimeText = (TextView) findView(R.id.tv_dealing_time);
        placeLayout = (LinearLayout) findView(R.id.ll_place);
        placeText = (TextView) findView(R.id.tv_place);
        orderLayout = (LinearLayout) findView(R.id.ll_order);
        orderText = (TextView) findView(R.id.tv_order);
        failedLayout = (LinearLayout) findView(R.id.ll_failed);
        failedText = (TextView) findView(R.id.tv_failed);

        topBar.setTitleText("");

        // Status "1" is compared as a string here and again in the branch below, so both places
        // must agree on the value that means success.
        resultTitle.setText(withdrawNotice.getStatus().equals("1") ? "" : "");
        // Prefixing "" makes the amount a String, so setText is never handed a bare int, which it
        // would read as a string resource id.
        cashText.setText(""+withdrawNotice.getWithdrawNum());
        // Both the apply and deal timestamps are long values formatted with the same
        // year-month-day hour:minute:second pattern.
        applyTimeText.setText(DateUtil.format(withdrawNotice.getLongApplyTime(), "yyyy-MM-dd HH:mm:ss"));
        dealingTimeText.setText(DateUtil.format(withdrawNotice.getLongDealTime(), "yyyy-MM-dd HH:mm:ss"));
        orderText.setText(withdrawNotice.getOrderNumber());
        // Success keeps the place, order and deal-time rows visible and hides the failure row.
        if (withdrawNotice.getStatus().equals("1")) {
            placeLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.VISIBLE);
            dealingTimeLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
            statusImage.setImageResource(R.mipmap.icon_withdraw_success);
            resultTitle.setTextColor(activity.getResources().getColor(R.color.public_txt_color_0FD054));
        } else {
            // On failure, the place row is hidden while the order, deal-time and failure rows stay
            // visible.
            placeLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.VISIBLE);
            dealingTimeLayout.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.mipmap.icon_withdraw_failed);
            resultTitle.setTextColor(activity.getResources().getColor(R.color.public_txt_color_D7073B));
            // A server message is shown only when the code is positive, is not 200, and
            // ResponseMessages has non-empty text for it. For example, codes 0, 200 or an unmapped
            // 5001 all fall through to the default text below.
            if (withdrawNotice.getFailureCode() > 0 && withdrawNotice.getFailureCode() != 200
                    && StringUtils.isNotEmpty(ResponseMessages.getInstance().getMessage(withdrawNotice.getFailureCode()))) {
                failedText.setText(ResponseMessages.getInstance().getMessage(withdrawNotice.getFailureCode()));
            } else {
                failedText.setText("");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_withdraw_notication_details;
    }
}
