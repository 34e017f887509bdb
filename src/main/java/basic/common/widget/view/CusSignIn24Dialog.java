/*
 * Shows a dialog with a six-column grid of hourly sign-in entries and a button with a box image
 * below it. Construction styles the button, shows the entries held in SignInCache, then asks
 * AppApi.get24List for a fresh list that replaces them and is written back to the cache. Tapping
 * the entry for the server's current hour calls AppApi.doing24; on success it marks the entry
 * signed, stores it as the cache's current entry and lights the button. Tapping the lit button
 * clears that entry, dims the button and calls OnSignInListener.onSignIn.
 */
package basic.common.widget.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.model.SignIn24;
import basic.common.widget.adapter.SignIn24Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.misc.SignInCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CusSignIn24Dialog extends Dialog implements View.OnClickListener {
    private TextView okButton;
    private ImageView boxImage;
    private RelativeLayout buttonLayout;
    private TextView titleView;
    private RecyclerView signRecycler;
    private SignIn24Adapter adapter;
    private Animation pulseAnimation;
    private List<SignIn24> signInItems = new ArrayList<>();
    private OnSignInListener listener;

    private boolean isFirst = true;
    /**
     * True while the button is lit and its click counts; it is set from the cache in initView or
     * by a successful sign-in, and cleared by the button click.
     */
    private boolean todayReady = false;
    private Context context;

    public CusSignIn24Dialog(Context context) {
        // All setup, including the network request, runs in the constructor, so the list is
        // fetched each time a dialog is built, not each time it is shown.
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cus_sign_in_24_dialog, null);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        okButton = (TextView) view.findViewById(R.id.tv_ok);
        boxImage = (ImageView) view.findViewById(R.id.iv_box);
        buttonLayout = (RelativeLayout) view.findViewById(R.id.rl_button);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        signRecycler = (RecyclerView) view.findViewById(R.id.sign_rlv);
        buttonLayout.setOnClickListener(this);

        // Freezing the layout keeps the grid from scrolling; with 6 spans, 24 entries fill 4 rows.
        signRecycler.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        signRecycler.setLayoutManager(gridLayoutManager);
        signRecycler.setNestedScrollingEnabled(false);

        // Scales the button area from 1 to 1.3 around its centre; with 500 ms per pass and REVERSE
        // repeat, one grow-and-shrink pulse takes 1 s and loops until clearAnimation.
        pulseAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(500);
        pulseAnimation.setFillAfter(true);
        pulseAnimation.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimation.setRepeatMode(ValueAnimator.REVERSE);

        Date date = new Date();
        // HH gives the 24-hour clock hour, e.g. "14" at 14:35; the button starts lit only if the
        // cached current entry has hour 14, so an entry from an earlier hour does not count.
        String currentHour = new SimpleDateFormat("HH").format(date);
        if (SignInCache.getInstance().refreshCurrent() != null && SignInCache.getInstance().refreshCurrent().getHour() == Integer.parseInt(currentHour)) {
            todayReady = true;
        }

        // Order matters: the button and the cached entries show at once, and the network result
        // later overwrites the list.
        updateButtonState();
        loadLocalData();
        requestSignInList();
    }


    /**
     * 更新按钮状态
     */
    private void updateButtonState() {
        // Both branches set the background, text colour and box image, so the two states never
        // mix; only the lit state runs the pulse.
        if (todayReady) {
            buttonLayout.startAnimation(pulseAnimation);
            okButton.setBackgroundResource(R.drawable.btn_sign_in_24_bright);
            okButton.setTextColor(context.getResources().getColor(R.color.white));
            boxImage.setImageResource(R.mipmap.icon_box_sign_in_24_bright);
        } else {
            buttonLayout.clearAnimation();
            okButton.setBackgroundResource(R.drawable.btn_sign_in_24_gray);
            okButton.setTextColor(context.getResources().getColor(R.color.public_txt_color_666666));
            boxImage.setImageResource(R.mipmap.icon_box_sign_in_24_gray);
        }
    }

    /**
     * 获取签到列表
     */
    public void requestSignInList() {
        AppApi.get24List(new HttpCallback() {

            @Override
            public void onSuccess(Object object, JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        // The list is cleared only when a response object arrived, so a null
                        // response keeps the entries already shown.
                        signInItems.clear();
                        JSONArray jsonArray = jsonObject.optJSONArray("msg");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                SignIn24 signInItem = new SignIn24(object1);
                                // If an element fails to parse, the catch skips both the cache
                                // write and the redraw, leaving the list holding only the entries
                                // read before it.
                                signInItems.add(signInItem);
                            }
                        }
                        SignInCache.getInstance().setHours(signInItems);
                    }
                    refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored, so the cached entries stay on screen.
            @Override
            public void onFailure(Object object, String msg) {
            }
        });
    }

    /**
     * 加载本地缓存数据
     */
    public void loadLocalData() {
        signInItems.clear();
        // The list is replaced rather than filled, so it has to be loaded before the adapter
        // exists; refreshAdapter hands the adapter whatever list signInItems refers to at its
        // first call.
        signInItems = SignInCache.getInstance().getHours();
        refreshAdapter();
    }

    /**
     * The adapter is built once, with the list signInItems points to at that moment; later calls
     * only notify, so they show changes made to that same list, not a list assigned to the field
     * afterwards.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new SignIn24Adapter(context, signInItems);
            signRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter quickAdapter, View view, int position) {
                    // Stops a tap on a position the current list no longer has.
                    if (signInItems == null || signInItems.size() <= position) {
                        return;
                    }
                    final SignIn24 signIn = signInItems.get(position);
                    TCAgent.onEvent(context, "签到页面_点击签到按钮_点击次数");
                    Date date = new Date();
                    String currentHour = new SimpleDateFormat("HH").format(date);
                    // Only the entry whose hour equals the server's current_hour and is not yet
                    // signed (isSign 1) sends a sign-in; taps on other entries do nothing beyond
                    // the analytics event.
                    if (signIn.getHour() == signIn.getCurrent_hour() && signIn.getIsSign() != 1) {
                        AppApi.doing24(new HttpCallback() {
                            @Override
                            public void onSuccess(Object object, JSONObject jsonObject) {
                                // Checked again because the entry may already have been marked by
                                // an earlier response; only the first success lights the button.
                                if (signIn.getIsSign() != 1) {
                                    signIn.setIsSign(1);
                                    todayReady = true;
                                    updateButtonState();
                                }
                                // The entry is stored in the cache as the current one, then
                                // quickAdapter redraws so it shows as signed.
                                SignInCache.getInstance().setCurrent(signIn);
                                quickAdapter.notifyDataSetChanged();
                                TCAgent.onEvent(context, "签到页面_点击签到按钮_签到成功次数");
                            }

                            @Override
                            public void onFailure(Object object, String msg) {
                                // The server message is shown and the grid is redrawn; the entry
                                // stays unsigned, so it can be tapped again.
                                Logger.show(context, msg);
                                quickAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_button:
                // The click counts only while lit, so taps after the first do nothing until
                // another sign-in succeeds.
                if (todayReady) {
                    todayReady = false;
                    updateButtonState();
                    // Clears the cached current entry; the cast fixes the null argument's type as
                    // SignIn24.
                    SignInCache.getInstance().setCurrent((SignIn24) null);
                    // The dialog does not dismiss itself, so the listener decides what happens
                    // next.
                    if (listener != null) {
                        listener.onSignIn();
                    }
                }
               break;
        }
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public CusSignIn24Dialog setListener(OnSignInListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * onSignIn is called once per counted button click, after the button has been dimmed and the
     * cached entry cleared.
     */
    public interface OnSignInListener {

        void onSignIn();
    }
}
