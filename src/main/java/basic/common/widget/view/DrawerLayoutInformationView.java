/*
 * Shows the signed-in user's profile, gold totals, task badge and a clickable promotion banner
 * inside a drawer, and routes taps on its entries to other screens. Construction inflates the
 * layout, looks up every child view, fills them from the application's current contact through
 * setContact, then binds click listeners, in that order. The banner's images and click routing
 * both read bannerList, which setBannerList replaces. refreshTaskBadge can be called again
 * whenever the mission count changes. Most navigation goes through PageRouter, and a few entries
 * start activities directly on the stored context.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.model.CloudContact;
import basic.common.util.GameShareUtils;
import basic.common.util.GlideImageLoader;
import basic.common.widget.application.LXApplication;

import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.mission.MissionManager;
import com.zendanix.playgame.misc.BannerManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.sys.BannerBean;
import com.zendanix.playgame.ui.common.CommonWebViewActivity;
import com.zendanix.playgame.ui.common.GameWebViewH5Activity;
import com.zendanix.playgame.ui.mission.ConsumeRewardLotteryActivity;
import com.zendanix.playgame.ui.mission.DailyWelfareActivity;
import com.zendanix.playgame.ui.mission.InviteActivity;
import com.zendanix.playgame.ui.mission.WithdrawRewardLotteryActivity;
import com.zendanix.playgame.ui.user.WalletHomeAct;
import com.zendanix.playgame.ui.user.WithdrawHomeAct;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayoutInformationView extends RelativeLayout {

    private final String className = this.getClass().getName();
    /**
     * Set only during construction from the application; setContact takes its own argument and
     * leaves this field unchanged.
     */
    private CloudContact contact;
    /**
     * Kept for the click listeners and refreshTaskBadge, which need it to start activities and
     * read resources.
     */
    private Context context;
    /* banner图信息列表 */
    private List<BannerBean> bannerList = new ArrayList<>();

    private RelativeLayout rootLayout;
    private TextView nameText, inviteCodeText, withdrawText, inviteText, contactsText, propText, walletText, taskCenterText, taskRedDotText,
            settingsText, feedbackText, tokenText, allText, earnedText, idText, loginText;
    private View tokenView;
    private LXContactLogo logoView;
    private ImageView genderIcon;
    private Banner banner;
    private TextView walletFunctionText,withdrawFunctionText,inviteFunctionText,rewardFunctionText;
    private LinearLayout todayGoldLayout, todayTimeLayout, allGoldLayout;

    public DrawerLayoutInformationView(Context context) {
        super(context);
        this.initView(context);
    }

    public DrawerLayoutInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public DrawerLayoutInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    /**
     * Child views must be looked up before setContact and bindClickListeners run, since both
     * dereference them without null checks.
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below resolve within this view.
        LayoutInflater.from(this.getContext()).inflate(R.layout.activity_my_information_home, this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        inviteCodeText = (TextView) findViewById(R.id.tv_invite_code);
        withdrawText = (TextView) findViewById(R.id.tv_tixian);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        contactsText = (TextView) findViewById(R.id.tv_contacts);
        propText = (TextView) findViewById(R.id.tv_prop);
        walletText = (TextView) findViewById(R.id.tv_wallet);
        taskCenterText = (TextView) findViewById(R.id.tv_rwzx);
        taskRedDotText = (TextView) findViewById(R.id.red_rwzx_num);
        settingsText = (TextView) findViewById(R.id.tv_set);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        banner = (Banner) findViewById(R.id.banner);
        withdrawFunctionText = (TextView) findViewById(R.id.tv_function_tx);
        rewardFunctionText = (TextView) findViewById(R.id.tv_function_zq);
        inviteFunctionText = (TextView) findViewById(R.id.tv_function_yq);
        walletFunctionText = (TextView) findViewById(R.id.tv_function_qb);


        logoView = (LXContactLogo) findViewById(R.id.logoView);
        genderIcon = (ImageView) findViewById(R.id.iv_big_gender);
        nameText = (TextView) findViewById(R.id.tv_name);
        idText = (TextView) findViewById(R.id.tv_id);
        tokenView = findViewById(R.id.view_token);
        allText = (TextView) findViewById(R.id.tv_all);
        earnedText = (TextView) findViewById(R.id.tv_earned);
        tokenText = (TextView) findViewById(R.id.tv_token);
        todayGoldLayout = (LinearLayout) findViewById(R.id.ll_today_gold);
        todayTimeLayout = (LinearLayout) findViewById(R.id.ll_today_time);
        allGoldLayout = (LinearLayout) findViewById(R.id.ll_all);
        inviteText = (TextView) findViewById(R.id.tv_invite);
        loginText = (TextView) findViewById(R.id.tv_login);
        // When the application has no contact yet, setContact skips the contact fields but still
        // gives the banner its click listener and image loader.
        contact = LXApplication.getInstance().getContact2();
        setContact(contact);
        bindClickListeners();
    }

    /**
     * A null contact only sets up the banner. A gender of 2 shows the girl icon, any other positive value
     * the boy icon, and zero or below hides it.
     */
    public void setContact(CloudContact contact) {
        if (contact != null) {
            genderIcon.setImageResource(contact.getGender() == 2 ? R.mipmap.icon_gender_girl : R.mipmap.icon_gender_boy);
            genderIcon.setVisibility(contact.getGender() > 0 ? View.VISIBLE : View.GONE);
            logoView.showLogo(contact.getId(), contact.getLogo());
            logoView.getBorder().setImageResource(R.color.white);
            nameText.setText(contact.getName());
            // Numbers are appended to an empty string so the CharSequence overload of setText is
            // used; the int overload would treat the value as a resource id.
            allText.setText(contact.getGoldInfo().getTotal() + "");
            earnedText.setText(contact.getGoldInfo().getToday() + "");
            tokenText.setText(contact.getTodayTime() + "");
            // The window is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms and fits in an int. The code
            // reads a_time and invite_uid from the application's contact, not from the argument.
            // The code is shown only inside that window and only while invite_uid is zero or
            // below.
            if (System.currentTimeMillis() - LXApplication.getInstance().getContact2().getA_time() < (24 * 60 * 60 * 1000 * 3)
                    && LXApplication.getInstance().getContact2().getInvite_uid() <= 0) {
                inviteCodeText.setVisibility(View.VISIBLE);
            } else {
                inviteCodeText.setVisibility(View.GONE);
            }

            // The badge is refreshed only when a contact is present; with a null contact it keeps
            // its previous state.
            refreshTaskBadge();
        }
        /** 设置banner点击事件 */
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // With no banners loaded, a tap asks BannerManager to fetch them. The range check
                // below then fails, so this tap opens nothing.
                if (bannerList == null || (bannerList != null && bannerList.size()==0)) {
                    BannerManager.getInstance().getBanners();
                }
                // position indexes bannerList directly, which works because setBannerList builds
                // the image list in the same order.
                if (bannerList != null && bannerList.size() > position) {
                    // An is_relative of 1 routes inside the app by the relative_path code, 2 opens
                    // img_link in a web view, and any other value does nothing. A relative_path
                    // code without a branch below is ignored too.
                    if (bannerList.get(position).getIs_relative() == 1) {
                        if (bannerList.get(position).getRelative_path().equals("1")) {
                            // Every game in the shared list whose id equals the banner's game_id
                            // is started; if none matches or the list is null, nothing happens.
                            List<RecommendGame> games = GameShareUtils.getGameData();
                            if (games != null){
                                for(RecommendGame game : games){
                                    if (game.getId() == bannerList.get(position).getGame_id()){
                                        GameShareUtils.startGame(context,game,21);
                                    }
                                }
                            }
                        } else if (bannerList.get(position).getRelative_path().equals("2")) {
                            Intent ite = new Intent(context, InviteActivity.class);
                            PageRouter.startActivity(context, ite);
                        }else if (bannerList.get(position).getRelative_path().equals("3")) {
                            PageRouter.startMainTab(context,2);
                        }else if (bannerList.get(position).getRelative_path().equals("4")) {
                            Intent ite = new Intent(context, ConsumeRewardLotteryActivity.class);
                            PageRouter.startActivity(context, ite);
                        }else if (bannerList.get(position).getRelative_path().equals("10")) {//开心抽一抽
                            context.startActivity(new Intent(context, WithdrawRewardLotteryActivity.class));
                            // Records an analytics event for this banner tap alongside the
                            // navigation.
                            TCAgent.onEvent(context, "我的页面_开心抽一抽banner_点击次数");
                        }else if (bannerList.get(position).getRelative_path().equals("6")) {
                            context.startActivity(new Intent(context, GameWebViewH5Activity.class));
                            TCAgent.onEvent(context, "我的页面_幸运趣刮刮banner_点击次数");
                        }else if (bannerList.get(position).getRelative_path().equals("12")) {
                            Intent ite = new Intent(context, DailyWelfareActivity.class);
                            PageRouter.startActivity(context, ite);
                        }
                    } else if (bannerList.get(position).getIs_relative() == 2) {
                        // The banner's img_link is passed as the web view's URL extra.
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra(CommonWebViewActivity.URL, bannerList.get(position).getImg_link()));
                    }
                }

            }
        });
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setDelayTime(3000);
    }

    /**
     * Reads the mission count at call time, so callers invoke it again after missions change. A
     * count of zero or below hides the badge.
     */
    public void refreshTaskBadge() {
        if (MissionManager.getInstance().getMissionCount() > 0) {
            // The string resource is formatted with the count and then parsed as HTML, so markup
            // in the resource renders styled in the badge.
            taskRedDotText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.subtitle_me_task),
                    MissionManager.getInstance().getMissionCount())));
            taskRedDotText.setVisibility(View.VISIBLE);
        } else {
            taskRedDotText.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from initView. Several entries share destinations: the total and today gold rows
     * and both wallet entries open the wallet screen. The task-centre and reward entries switch to
     * main tab 2. Both withdraw entries open the withdraw screen, and both invite entries open the
     * invite screen.
     */
    private void bindClickListeners() {
        logoView.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override
            public void onClick() {
                // The logo and the id text both open the profile for the application's account id,
                // not for a contact passed to setContact.
                PageRouter.startPersonInformation(context, LXApplication.getInstance().getAccountId());
            }
        });
        // Attaching a listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views behind the drawer.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        idText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startPersonInformation(context, LXApplication.getInstance().getAccountId());
            }
        });
        allGoldLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ite = new Intent(context, WalletHomeAct.class);
                PageRouter.startActivity(context, ite);
            }
        });
        todayGoldLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ite = new Intent(context, WalletHomeAct.class);
                PageRouter.startActivity(context, ite);
            }
        });
        todayTimeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The today-time row switches to main tab 0, unlike the gold rows beside it.
                PageRouter.startMainTab(context,0);
            }
        });
        withdrawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WithdrawHomeAct.class);
                PageRouter.startActivity(context, intent);

            }
        });
        inviteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivity.class);
                PageRouter.startActivity(context, intent);
            }
        });
        contactsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startContact(context);
            }
        });
        propText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startMyProp(context);
            }
        });
        walletText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ite = new Intent(context, WalletHomeAct.class);
                PageRouter.startActivity(context, ite);
            }
        });
        taskCenterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startMainTab(context,2);
            }
        });
        settingsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startSetting(context);
            }
        });
        feedbackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startFeedBack(context);
            }
        });

        withdrawFunctionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WithdrawHomeAct.class);
                PageRouter.startActivity(context, intent);

            }
        });
        rewardFunctionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.startMainTab(context,2);
            }
        });
        inviteFunctionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivity.class);
                PageRouter.startActivity(context, intent);

            }
        });
        walletFunctionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WalletHomeAct.class);
                PageRouter.startActivity(context, intent);

            }
        });
    }

    /**
     * Exposes the invite-code view so callers can change it outside setContact's three-day rule.
     */
    public TextView getTv_invite_code() {
        return inviteCodeText;
    }

    /**
     * Replaces only the field; setContact then toggles the supplied view rather than the inflated
     * one.
     */
    public void setTv_invite_code(TextView inviteCodeText) {
        this.inviteCodeText = inviteCodeText;
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * affect click routing.
     */
    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
        // A null or empty list hides the banner but is still stored, so the next tap triggers a
        // fetch.
        if (bannerList != null && bannerList.size() > 0){
            banner.setVisibility(View.VISIBLE);
            //读载入图片列表
            List<String> imageList = new ArrayList<>();
            for(int i=0;i<bannerList.size();i++){
                imageList.add(bannerList.get(i).getImg());
            }
            // imageList is never null here, so only an empty list or a missing banner view skips
            // starting the banner.
            if (imageList != null && imageList.size() > 0 && banner != null) {
                banner.setImages(imageList);
                banner.start();
            }
        }else{
            banner.setVisibility(View.GONE);
        }
    }
}
