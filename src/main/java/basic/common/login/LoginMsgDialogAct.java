/*
 * Shows a one-button message screen whose title and message come from the strTitle and msg intent
 * extras; pressing OK closes it.
 */
package basic.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;

import com.zendanix.playgame.R;

public class LoginMsgDialogAct extends AbsBaseFragmentActivity {

	
	private String message="";
	private String title="";



	@Override
	protected int getLayoutId() {
		return R.layout.act_login_msg;
	}

	@Override
	protected void initView(View rootLayout) {
		init();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		message=getIntent().getStringExtra("msg");
		title=getIntent().getStringExtra("strTitle");
		// A missing or empty title falls back to the info string resource, while the message is
		// shown as received.
		if(StringUtils.isEmpty(title)){
			title=getString(R.string.info);
		}
		
	}

	public void init(){
		
		TextView mTitle=(TextView)findView(R.id.alertTitle);
		TextView 	mMessage=(TextView)findView(R.id.message);
		mMessage.setVisibility(View.VISIBLE);

		Button mButton1 = (Button) findView(R.id.button1);
		mButton1.setText(R.string.ok);

		Button mButton2 = (Button) findView(R.id.button2);
		mButton2.setText(R.string.cancel);

		// The cancel button is made visible and then hidden, so it ends up gone, and OK takes the
		// single-button background.
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setVisibility(View.GONE);
		mButton1.setBackgroundResource(R.drawable.selector_lx_dialog_single);
		
		mTitle.setText(title);
		
		mMessage.setText(message);
		
		mButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
