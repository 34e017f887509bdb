package basic.common.login;

import android.view.View;

import basic.common.util.StringUtils;

import com.zendanix.playgame.R;

/**
 * Login by SMS code for an account the server wants confirmed with a code (LoginDlg, code -6).
 * It is the phone-and-code login with the number from LoginDlg already filled in.
 */
public class LoginAuthCodeAct extends RegQC1 {

    @Override
    protected void initView(View view) {
        super.initView(view);
        String mobile = getIntent().getStringExtra(LoginDlg.BUNDLE_PARAM_MOBILE);
        if (StringUtils.isNotEmpty(mobile)) {
            LoginEditLayout mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);
            mobileLayout.getEditText().setText(mobile);
            mobileLayout.getEditText().setSelection(mobile.length());
        }
    }
}
