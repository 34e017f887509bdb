/*
 * Shows a pulsing golden box popup at the screen centre as soon as it is constructed, and sets the
 * shared UserModel show flag. Tapping the open button hides it, clears the flag, posts an invite
 * Intent on the EventBus, sets the normal-to-invite flag and closes the popup. The close icon only
 * clears the flag and closes. setDismissListener and dismiss act on that same popup afterwards.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

import org.greenrobot.eventbus.EventBus;

public class GoldenBoxDialog {

	private CustomPopup dialog;
	private final String tag = GoldenBoxDialog.class.getSimpleName();
	protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	private boolean opened = false;

	private Context context;

	public GoldenBoxDialog(Context context) {

		this.context = context;

		final View main = LayoutInflater.from(context).inflate(
				R.layout.cus_open_golden_box_dialog,
                null, false);

		dialog = new CustomPopup.Builder(context).setView(main).setFocusable(true).setOutsideTouchable(false)
				.create();

		if(dialog == null){
			return;
		}

		startBoxAnimation(main);

		final ImageView openBtn = (ImageView) main.findViewById(R.id.iv_button);
		openBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserModel.setIsShowDialog(false);
				opened = true;
				// The button is hidden at once. Invisible views take no clicks, so a second tap
				// before the popup closes cannot post the Intent twice.
				openBtn.setVisibility(View.INVISIBLE);

				Intent intent = new Intent("com.zendanix.playgame.action.invite");
				EventBus.getDefault().post(intent);

				UserModel.setNormalToInvitePageFlag(true);

				if (dialog != null) {
					dialog.onDismiss();
				}
			}
		});
		final ImageView del = (ImageView) main.findViewById(R.id.iv_del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserModel.setIsShowDialog(false);
				if (dialog != null) {
					dialog.onDismiss();
				}
			}
		});

		if(dialog != null){
			dialog.showAtLocation(main.getRootView(), Gravity.CENTER, 0, 0);
		}

		UserModel.setIsShowDialog(true);
	}


	private void startBoxAnimation(View main) {
		ImageView iv_light = (ImageView) main.findViewById(R.id.iv_light);
		RelativeLayout rl_bujian = (RelativeLayout) main.findViewById(R.id.rl_bujian);
		ImageView iv_box = (ImageView) main.findViewById(R.id.iv_box);
		iv_box.setImageResource(R.mipmap.gold_box);
		// The box scales from 80% to 60% around its centre in 1 s and then back, forever, so one
		// full pulse takes 2 s. fillAfter keeps the last scale once the animation ends.
		Animation ca = new ScaleAnimation(0.8f, 0.6f, 0.8f, 0.6f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ca.setDuration(1000);
		ca.setFillAfter(true);
		ca.setRepeatCount(Animation.INFINITE);
		ca.setRepeatMode(Animation.REVERSE);
		iv_box.startAnimation(ca);
	}


	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		if(dialog != null){
			// This attaches to the underlying PopupWindow. The popup is already showing after
			// construction, so call this right after creating the object to catch every close.
			dialog.getPopupWindow().setOnDismissListener(listener);
		}
	}
	
	public void dismiss() {
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

}
