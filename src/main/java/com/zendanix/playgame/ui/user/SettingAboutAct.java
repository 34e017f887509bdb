/*
 * Shows the About screen: a version label that names the build environment, and a tappable
 * user-agreement line that opens the agreement page. getFromAssets reads a whole asset file into a
 * UTF-8 string and returns an empty string if anything fails.
 */
package com.zendanix.playgame.ui.user;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import basic.common.config.AppConfig;
import basic.common.util.ClipboardUtil;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;

import java.io.InputStream;

/**
 * 设置-关于
 */
public class SettingAboutAct extends AbsBaseFragmentActivity {
    private TextView agreementText;
    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.act_set_about;
    }

    @Override
    protected void initView(View view) {
        Topbar topbar = (Topbar) view.findViewById(R.id.topbar);
        agreementText = (TextView) view.findViewById(R.id.tv_agree);
        versionText = (TextView) view.findViewById(R.id.versions);
        topbar.setTitleWithBack("关于");
        // domainType 1 prefixes "开发", 2 prefixes "测试", and any other value adds no prefix. "版本",
        // two spaces and the version name from ClipboardUtil follow.
        versionText.setText((AppConfig.domainType == 1 ? "开发" : AppConfig.domainType == 2 ? "测试" : "") + "版本  " + ClipboardUtil.getVersionName(this));
        initAgreeText();
    }

    public void initAgreeText() {
        String mUserAgreementString = activity.getString(R.string.app_name) + "用户协议";
        String text = "";
        // The text is exactly the agreement string, so the span below runs from index 0 to its
        // full length and the whole line is clickable.
        text += mUserAgreementString;
        try {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in its configured color with an underline.
                    ds.setColor(getResources().getColor(R.color.public_txt_color_ff3f47f4));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    PageRouter.startUserAgreement(activity);
                }
            }, text.indexOf(mUserAgreementString), text.indexOf(mUserAgreementString) + mUserAgreementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight hides the tap background. LinkMovementMethod is what routes
            // touches to the ClickableSpan.
            agreementText.setHighlightColor(getResources().getColor(R.color.transparent));
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the same text is shown without the link.
            agreementText.setText(text);
        }
    }

    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            // The buffer is sized by available() and filled by a single read call before it is
            // decoded as UTF-8.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            Result = new String(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {
            // Errors are only printed, and the empty Result is returned.
            e.printStackTrace();
        }
        return Result;
    }
}
