/*
 * Shows the result of a withdrawal request as a dialog with an icon, a title, an optional
 * description and one button, all chosen from the status code passed to the constructor. initView
 * sets the layout and finds the views, then bindData fills them through five switch lookups on
 * that code, each with a fallback for codes it does not list. The button either reports the code
 * to an OnStatusConfirmListener or, when none is set, dismisses the dialog.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.StringUtils;

import com.zendanix.playgame.R;

public class CusWithdrawStatusDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    private ImageView statusImage;
    private TextView statusText;
    private TextView descText;
    private TextView okButton;
    private OnStatusConfirmListener listener;
    private int statusCode;
    private String message;

    private boolean ready = true;

    /**
     * The code is fixed here and the views are filled during construction, so showing another
     * result needs a new dialog.
     */
    public CusWithdrawStatusDialog(Context context, int statusCode, String message) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.statusCode = statusCode;
        this.message = message;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cus_withdraw_status_dialog, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set by resource id, and the findViewById calls below search the content
        // set here.
        setContentView(R.layout.cus_withdraw_status_dialog);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        statusText = (TextView)findViewById(R.id.tv_status);
        descText = (TextView)findViewById(R.id.tv_desc);
        okButton = (TextView)findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        bindData();
    }

    private void bindData() {
        // A view holds only one click listener, so this one, set after the one in initView, is the
        // one that handles taps.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the tap only reports the code and the dialog stays open for
                // the caller to dismiss; without one, the tap just closes it. The check runs at
                // tap time, so setListener may be called after construction.
                if (listener != null) {
                    listener.onConfirm(statusCode);
                } else {
                    dismiss();
                }
            }
        });
        // Example: code 8283 gives the not-bind icon, a red title, a visible description and its
        // own button text; an unlisted code such as 9999 falls to the failed icon, a red title,
        // the generic failure title and a non-empty default description.
        statusImage.setImageResource(getStatusIcon());
        statusText.setText(getStatusText());
        statusText.setTextColor(context.getResources().getColor(getStatusColor()));
        // descText is shown only when StringUtils.isNotEmpty accepts the description; many listed
        // codes return an empty description, while unlisted codes get the default text.
        if (StringUtils.isNotEmpty(getStatusDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(getStatusDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        okButton.setText(getButtonText());
    }

    /**
     * Five icons are used: success only for 200, review for 7003 and 7021, not-bind for 8283,
     * short for limit and precondition codes such as 7027 and 8285 to 8287, and failed for the
     * remaining listed codes and any unlisted code.
     */
    private int getStatusIcon() {
        switch (statusCode) {
            case 200:
                return R.mipmap.icon_withdraw_success;
            case 7002:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7003:// 审核中
                return R.mipmap.icon_withdraw_withdraw_review;
            case 7004:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7021:// 已提交
                return R.mipmap.icon_withdraw_withdraw_review;
            case 7023:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7005:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7006:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7007:// 提现失败
                return R.mipmap.icon_withdraw_failed;
            case 7027:// 已经提过了
                return R.mipmap.icon_withdraw_short;
            case 8283:// 微信未绑定
                return R.mipmap.icon_withdraw_not_bind;
            case 8071:// 广告不属于本人
                return R.mipmap.icon_withdraw_failed;
            case 8285:// 单次提现金额超过上限
                return R.mipmap.icon_withdraw_short;
            case 8286:// 金额不足
                return R.mipmap.icon_withdraw_short;
            case 8287:// 操作频繁
                return R.mipmap.icon_withdraw_short;
            case 8301:// 分享后才可提现
                return R.mipmap.icon_withdraw_short;
            case 8302:// 需要连续登录7天
                return R.mipmap.icon_withdraw_short;
            case 8304:// 广告结束时间为空
                return R.mipmap.icon_withdraw_failed;
            case 8306:// 广告类型
                return R.mipmap.icon_withdraw_failed;
            case 8309:// 一天最多使用1张
                return R.mipmap.icon_withdraw_short;
            case 8322:// 需观看完整视频
                return R.mipmap.icon_withdraw_short;
        }
        return R.mipmap.icon_withdraw_failed;
    }

    /**
     * Only 200 (green) and 7003 (amber) get colours of their own; every other code falls to red,
     * including 7021, which shares 7003's icon and title.
     */
    private int getStatusColor() {
        switch (statusCode) {
            case 200:
                return R.color.public_txt_color_0FD054;
            case 7002:// 提现失败
                return R.color.public_txt_color_D7073B;
            case 7003:// 审核中
                return R.color.public_txt_color_FFAD0E;
            case 7004:// 提现失败
            case 7023:// 提现失败
            case 7005:// 提现失败
            case 8283:
                return R.color.public_txt_color_D7073B;
            case 8285:// 单次提现金额超过上限
            case 8286:// 金额不足
            case 8287:// 操作频繁
                return R.color.public_txt_color_D7073B;
        }
        return R.color.public_txt_color_D7073B;
    }

    /**
     * 7021 and 7003 share one title, and any unlisted code gets the generic failure title, the
     * same text as 7002.
     */
    private String getStatusText() {
        switch (statusCode) {
            case 200:
                return "提现成功";
            case 7002:// 提现失败
                return "提现失败";
            case 7021:// 已经提交
            case 7003:// 审核中
                return "审核中";
            case 7004:// 提现失败
                return "提现失败";
            case 7005:// 提现失败
                return "提现失败";
            case 7006:// 提现失败
                return "提现失败";
            case 7007:// 提现失败
                return "提现失败";
            case 7023:// 提现失败
                return "提现失败";
            case 7027:// 已经提过了
                return "您已经提过了";
            case 8071:// 观看广告不属于本人
                return "该广告不属于本人";
            case 8283:// 微信未绑定
                return "微信未绑定";
            case 8285:// 单次提现金额超过上限
                return "你的单次提现金额超过上限";
            case 8286:// 金币不足
                return "你的金币余额不足哦";
            case 8287:// 操作频繁
                return "操作频繁 请稍后再试";
            case 8301:// 分享后才可提现
                return "分享后才可提现哦";
            case 8302:// 需要连续登录7天
                return "需要先连续登录7天哦~";
            case 8304:// 广告结束时间为空
                return "广告结束时间为空";
            case 8306:// 广告类型
                return "广告类型错误";
            case 8309:// 一天最多使用1张
                return "一天最多使用1张";
            case 8322:// 需观看完整视频
                return "观看完整视频后，才可以继续提现哦~";
        }
        return "提现失败";
    }

    /**
     * 7003 and 7021 return the same description; a description may contain a line break, as 7004's
     * does, and it then shows as two lines in descText.
     */
    private String getStatusDesc() {
        switch (statusCode) {
            case 200:
                return "5分钟内到账微信红包，请注意查收";
            case 7002:// 提现失败
                return "提现异常，请稍后再试";
            case 7003:// 审核中
                return "申请成功，审核通过将在三个工作日内到账";
            case 7021:// 已经提交
                return "申请成功，审核通过将在三个工作日内到账";
            case 7004:// 提现失败
                return "微信未实名认证，\n请在微信【支付管理】内添加银行卡或验证身份证";
            case 7005:// 提现失败
                return "提现异常，请稍后再试";
            case 7006:// 提现失败
                return "今日提现次数已达上限，明天再来吧";
            case 7007:// 提现失败
                return "今日提现金额已达上限，明天再来吧";
            case 7027:// 已经提过了
                return "";
            case 7023:// 提现失败
                return "有未处理申请，请不要重复操作";
            case 8071:// 观看广告不属于本人
                return "";
            case 8283:// 微信未绑定
                return "提现至微信钱包，需要绑定微信哦";
            case 8285:// 单次提现金额超过上限
                return "";
            case 8286:// 金币不足
                return "";
            case 8287:// 操作频繁
                return "";
            case 8301:// 分享后才可提现
                return "";
            case 8302:// 需要连续登录7天
                return "";
            case 8304:// 广告结束时间为空
                return "";
            case 8306:// 广告类型
                return "";
            case 8309:// 一天最多使用1张
                return "";
            case 8322:// 需观看完整视频
                return "";
        }
        return "提现异常，请稍后再试";
    }

    /**
     * 8071, 8304 and 8306 share one button text and 8302 and 8309 share another; unlisted codes
     * get the same text as 200.
     */
    private String getButtonText() {
        switch (statusCode) {
            case 200:
                return "去赚钱";
            case 7002:// 提现失败
                return "去赚更多的钱";
            case 7021:// 已经提交
            case 7003:// 审核中
                return "去赚钱";
            case 7004:// 提现失败
                return "去赚更多的钱";
            case 7005:// 提现失败
                return "去赚更多的钱";
            case 7006:// 提现失败
                return "去赚钱";
            case 7007:// 提现失败
                    return "去赚钱";
            case 7027:// 已经提过了
                return "去赚钱";
            case 7023:// 提现失败
                return "去赚钱";
            case 8071:// 观看广告不属于本人
                return "重新观看";
            case 8283:// 微信未绑定
                return "立即绑定";
            case 8285:// 单次提现金额超过上限
                return "去赚钱";
            case 8286:// 金币不足
                return "去赚钱";
            case 8287:// 操作频繁
                return "去赚钱";
            case 8301:// 分享后才可提现
                return "去分享";
            case 8302:// 需要连续登录7天
                return "知道了";
            case 8304:// 广告结束时间为空
                return "重新观看";
            case 8306:// 广告类型
                return "重新观看";
            case 8309:// 一天最多使用1张
                return "知道了";
            case 8322:// 需观看完整视频
                return "确定";
        }
         return "去赚钱";
    }

    /**
     * ***********************************点击事件****************************************
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Returns this for chaining; the listener only changes what a tap does, not the views.
     */
    public CusWithdrawStatusDialog setListener(OnStatusConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onConfirm receives the code given to the constructor, so one listener can branch on the
     * result, e.g. 8283.
     */
    public interface OnStatusConfirmListener {

        void onConfirm(int code);
    }
}
