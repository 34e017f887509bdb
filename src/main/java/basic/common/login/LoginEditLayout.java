/*
 * Builds an input row by inflating a layout into this LinearLayout: a left icon, an EditText, a
 * clear icon and a right text view. A TextWatcher shows the clear icon only while showClear is
 * true and the text is not empty, and tapping the icon empties the text. setRightImage switches
 * the row from clear-icon mode to a visible right text view.
 */
package basic.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.StringUtils;

import com.zendanix.playgame.R;

public class LoginEditLayout extends LinearLayout {

	private Context context;
	private ImageView leftIcon;
	private ImageView clearIcon;
	private EditText editText;
	private TextView rightTextView;
	/**
	 * While true, the clear icon follows the text. setRightImg always sets it to false.
	 */
	public boolean showClear=true;
	
	public static final String TAG = "LoginEditLayout";
	
	
	 public LoginEditLayout(Context context) {
         super(context);
         // context is stored before initView is called, because the inflation there uses it.
         this.context = context;
         initView();
     }

     public LoginEditLayout(Context context, AttributeSet attrs) {
         super(context, attrs);
         this.context = context;
         initView();
     }
     
     private void initView() {
         isInEditMode();
         
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         inflater.inflate(R.layout.cus_login_edit_layout, this);
         
         leftIcon = (ImageView) this.findViewById(R.id.iv_left_icon);
         clearIcon = (ImageView)this.findViewById(R.id.iv_del_icon);
         editText = (EditText)this.findViewById(R.id.et_center);
         rightTextView = (TextView)this.findViewById(R.id.iv_right_button);
         
         editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the text, as a clear tap does, passes through here and hides the icon
				// again.
				if(showClear&&StringUtils.isNotEmpty(editText.getText().toString()))
				clearIcon.setVisibility(View.VISIBLE);
				else
				clearIcon.setVisibility(View.GONE);
				}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
     });
         
         clearIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editText.setText("");
				}
		});
         
     }

	public void setIcon(int resId) {
		leftIcon.setImageResource(resId);
	}

	public void setEditTextHint(String str){
		editText.setHint(str);
	}
	
	public String getEditTextString(){
		return editText.getText().toString();
	}
	
	public void setRightText(String rightString){
		rightTextView.setText(rightString);
	}
	
	public void setRightImg(int img){
		
		setRightImage(img, false);
		
	}
	/**
	 * 用于自定义右边的图片
	 * */
	public void setRightImage(int img,boolean showClear1){
		// Passing false shows the right view and hides the clear icon at once. Passing true leaves
		// the current visibility unchanged until the next text change.
		showClear=showClear1;
		if(!showClear)
		{
			rightTextView.setVisibility(View.VISIBLE);
			clearIcon.setVisibility(View.GONE);
		}
		rightTextView.setBackgroundResource(img);
	}
	
	public TextView getRightText(){
		return rightTextView;
	}
	
	public EditText getEditText() {
		return editText;
	}
    public void setPasswordMode(){
    	
    	// The plain text input type combined with PasswordTransformationMethod masks each typed
    	// character.
    	editText.setInputType(InputType.TYPE_CLASS_TEXT);
    	editText.setTransformationMethod(new PasswordTransformationMethod());
    	

    }

}
