/*
 * Builds a bottom share dialog and routes each tap to a platform share, a clipboard copy, an
 * EventBus event or a listener. The constructor stores the payload and the mode. onCreate inflates
 * the layout, then bindViews picks from shareType which entries and grids appear, then
 * setListeners wires the taps, so bindViews must run first. Share entries are matched by their
 * visible label. Platform entries write a platform key into shareInfo's extra text, which the tap
 * handler then passes to ShareHelper.shareToPlatform. Results reach callers through the listener
 * fields, and showAtBottom places and shows the window.
 */
package basic.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.controller.ContactController;
import basic.common.platform.AppInstallChecker;
import basic.common.model.CloudContact;
import basic.common.share.myShare.ShareData;
import basic.common.util.ClipboardUtil;
import basic.common.util.DensityUtil;
import basic.common.util.ImageLoader;
import basic.common.util.ImageUrlUtils;
import basic.common.util.StringUtils;
import basic.common.util.WeiboInstallChecker;
import basic.common.widget.adapter.SwipeItemAdapter;
import basic.common.widget.adapter.ViewHolder;
import basic.common.widget.application.LXApplication;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.GridSpacingItemDecoration;
import basic.common.widget.view.NoScrollGridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.manager.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CusShareMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Public, unlike the other listener fields; its onShared fires just before a WeChat, QQ or
     * Weibo share is dispatched, and only when the needed app is installed.
     */
    public ShareListener shareListener;
    /**
     * Flags for the shareReport, shareFavourite, shareWithdraw and shareDelete entries, in that
     * order; each nonzero flag adds one entry to the function grid, which is shown only when the
     * first or fourth flag is nonzero.
     */
    private int showFirstContact, showSecondContact, showThirdContact, showFourthContact;

    /**
     * onClick passes 0 for reportLl, 1 for saveGalleryLl, 2 for collectLl and 3 for deleteLl.
     */
    public interface ActionListener {
        void onClick(int ret);
    }

    /**
     * The share tap handler passes 0, 1 or 2 depending on the label tapped, after the dialog has
     * already been dismissed.
     */
    public interface ShareWayListener {
        void onClick(int ret);
    }

    private ActionListener actionListener;

    private Activity activity;
    /**
     * contactAdapter is created only when shareType is 3; funcAdapter is created in every mode and
     * holds the function entries.
     */
    private ContactAdapter contactAdapter, funcAdapter;

    private GroupShareAdapter shareAdapter;
    private RecyclerView recyclerView;
    private ContactSelectListener contactSelectListener;
    private NoScrollGridView contactGridView;
    private NoScrollGridView funcGridView;
    private ShareWayListener shareWayListener;
    private LinearLayout rootLayout;
    private LinearLayout reportLayout;
    private LinearLayout friendLayout, otherLayout, deleteLayout;
    private ImageView deleteImage;
    private TextView shareText, deleteText;
    private LinearLayout thirdPartLayout;
    private LinearLayout saveGalleryLayout;
    private LinearLayout collectLayout;

    private ShareData shareInfo;

    /**
     * Read once in bindViews: 0 shows every entry with the third-party section, 1, 2 and 4 keep
     * subsets picked by label, and 3 adds the contact grid; any other value leaves the share list
     * empty.
     */
    private int shareType = 0;
    private int imageSize = 10;
    private List<ShareItem> shareItems = new ArrayList<>();

    /**
     * When non-empty, this is the SMS content and the copied text; when null or empty, both fall
     * back to ShareHelper.SHARE_H5_URL followed by shareId.
     */
    private String shareContent = null;
    private long shareId;
    /**
     * Share and contact taps go ahead only while this is 1; any other value makes them dismiss the
     * dialog and show a toast instead.
     */
    private int shareStatus = 1;
    /**
     * context must be an Activity, because it is cast here and used for resources, system services
     * and toasts; any other Context throws ClassCastException.
     */
    public CusShareMenuDialog(Context context, String content, ShareData shareInfo, int shareType, int imageSize) {
        super(context, R.style.DialogMenu_STYLE);
        this.shareContent = content;
        this.activity = (Activity) context;
        this.shareType = shareType;
        this.imageSize = imageSize;
        this.shareInfo = shareInfo;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView in setupView, because Android rejects window feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setupView creates contactGridView and shareAdapter, which setListeners dereferences, so
        // these two calls cannot be swapped.
        setupView();
        setListeners();
    }

    private void setupView() {
        setContentView(R.layout.cus_group_sharemenu);
        bindViews();
    }

    private void bindViews() {
        contactGridView = (NoScrollGridView) findViewById(R.id.share_friend_gridview);
        friendLayout = (LinearLayout) findViewById(R.id.ll_share_friend);
        thirdPartLayout = (LinearLayout) findViewById(R.id.ll_share_third_part);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        View empty = (View) findViewById(R.id.empty_no_friend);
        shareText = (TextView) findViewById(R.id.shareTxt);
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        rootLayout = (LinearLayout) findViewById(R.id.layout);
        reportLayout = (LinearLayout) findViewById(R.id.reportLl);
        deleteImage = (ImageView) findViewById(R.id.deleteImg);
        saveGalleryLayout = (LinearLayout) findViewById(R.id.saveGalleryLl);
        collectLayout = (LinearLayout) findViewById(R.id.collectLl);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLl);
        deleteText = (TextView) findViewById(R.id.delete_txt);
        funcGridView = (NoScrollGridView) findViewById(R.id.share_func_gridview);

        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Names and icons are parallel arrays: the icon at index i belongs to the name at index i,
        // so both arrays must keep the same order and length.
        String[] shareNames = activity.getResources().getStringArray(R.array.share_names_all);
        TypedArray shareIcons = activity.getResources().obtainTypedArray(R.array.share_icons_all);
        if (shareType == 0) {
            friendLayout.setVisibility(View.GONE);
            thirdPartLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareNames.length; i++) {
                ShareItem shareItem = new ShareItem();
                shareItem.setIcon(shareIcons.getDrawable(i));
                shareItem.setName(shareNames[i]);
                shareItems.add(shareItem);
            }
        } else if (shareType == 1) {
            // Type 1 keeps only the two entries whose names equal the literals below, in array
            // order.
            friendLayout.setVisibility(View.GONE);
            for (int i = 0; i < shareNames.length; i++) {
                if (shareNames[i].equals("联兮好友") || shareNames[i].equals("更多分享")) {
                    ShareItem shareItem = new ShareItem();
                    shareItem.setIcon(shareIcons.getDrawable(i));
                    shareItem.setName(shareNames[i]);
                    shareItems.add(shareItem);
                }
            }
        } else if (shareType == 2) {
            // Type 2 keeps the single entry matching this literal.
            friendLayout.setVisibility(View.GONE);
            for (int i = 0; i < shareNames.length; i++) {
                if (shareNames[i].equals("联兮好友")) {
                    ShareItem shareItem = new ShareItem();
                    shareItem.setIcon(shareIcons.getDrawable(i));
                    shareItem.setName(shareNames[i]);
                    shareItems.add(shareItem);
                }
            }
        } else if (shareType == 3) {
            // Type 3 swaps the third-party section for the contact grid, with five columns and up
            // to five contacts; the empty view shows when there are none, and the full share list
            // is still built.
            thirdPartLayout.setVisibility(View.GONE);
            friendLayout.setVisibility(View.VISIBLE);
            contactGridView.setNumColumns(5);
            contactAdapter = new ContactAdapter(activity);
            ArrayList<CloudContact> contacts = loadContacts();
            contactAdapter.setData(contacts);
            contactGridView.setAdapter(contactAdapter);
            contactGridView.setEmptyView(empty);
            for (int i = 0; i < shareNames.length; i++) {
                ShareItem shareItem = new ShareItem();
                shareItem.setIcon(shareIcons.getDrawable(i));
                shareItem.setName(shareNames[i]);
                shareItems.add(shareItem);
            }
        } else if (shareType == 4) {
            // Type 4 keeps the two entries matching these literals.
            friendLayout.setVisibility(View.GONE);
            for (int i = 0; i < shareNames.length; i++) {
                if (shareNames[i].equals("联兮好友") || shareNames[i].equals("联兮朋友圈")) {
                    ShareItem shareItem = new ShareItem();
                    shareItem.setIcon(shareIcons.getDrawable(i));
                    shareItem.setName(shareNames[i]);
                    shareItems.add(shareItem);
                }
            }
        }
        // Recycled only after the last getDrawable call; the TypedArray must not be read after
        // this.
        shareIcons.recycle();
        // Four columns; the spacing decoration gets the same column count so the gaps line up,
        // with 10dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(activity, 10.0F), true));
        recyclerView.setHasFixedSize(true);
        shareAdapter = new GroupShareAdapter(activity, shareItems);
        recyclerView.setAdapter(shareAdapter);
        // The function grid shows only when the first or fourth flag is nonzero; otherLayout is
        // hidden in both branches.
        if (showFourthContact == 0 && showFirstContact == 0) {
            otherLayout.setVisibility(View.GONE);
            funcGridView.setVisibility(View.GONE);
        } else {
            otherLayout.setVisibility(View.GONE);
            funcGridView.setVisibility(View.VISIBLE);
        }
        funcGridView.setNumColumns(5);
        funcAdapter = new ContactAdapter(activity);
        ArrayList<CloudContact> funcContacts = new ArrayList<>();
        // Function entries are placeholder contacts told apart by negative account ids, -1 to -4,
        // which bindContact does not load as real contacts.
        CloudContact shareReport = new CloudContact();
        shareReport.setAccountId(-1L);
        if (showFirstContact != 0) {
            funcContacts.add(shareReport);
        }
        CloudContact shareFavourite;
        shareFavourite = new CloudContact();
        shareFavourite.setAccountId(-2L);
        if (showSecondContact != 0) {
            funcContacts.add(shareFavourite);
        }
        CloudContact shareWithdraw;
        shareWithdraw = new CloudContact();
        shareWithdraw.setAccountId(-3L);
        if (showThirdContact != 0) {
            funcContacts.add(shareWithdraw);
        }
        CloudContact shareDelete;
        shareDelete = new CloudContact();
        shareDelete.setAccountId(-4L);
        if (showFourthContact != 0) {
            funcContacts.add(shareDelete);
        }

        funcAdapter.setData(funcContacts);
        funcGridView.setAdapter(funcAdapter);
    }

    /**
     * Use instead of a bare show(). It stretches the window to the display width in pixels, pins
     * it to the bottom with the menu animation and lets an outside tap cancel it, then shows it.
     */
    public void showAtBottom() {
        Window win = getWindow();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        win.setWindowAnimations(R.style.share_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = -1;
        lp.y = -1;
        lp.width = width;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        super.onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        // Same sizing as in onCreate, which runs on the first show() and applies it again.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * Requires bindViews to have run. The contact grid's listener is attached in every mode, but
     * that grid only has items when shareType is 3.
     */
    public void setListeners() {
        contactGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sharing check comes first, and the dialog is dismissed on both outcomes.
                if (shareStatus != 1) {
                    dismiss();
                    Toast.makeText(activity, "该帖子禁止分享", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                // getContact returns null for the last cell, so that cell reports id 0. With five
                // contacts loaded, positions 0 to 3 report their account ids and position 4
                // reports 0.
                CloudContact contact = (CloudContact) parent.getItemAtPosition(position);
                if (contact == null) {
                    if (contactSelectListener != null)
                        contactSelectListener.onContactSelected(0);
                } else {
                    if (contactSelectListener != null)
                        contactSelectListener.onContactSelected(contact.getAccountId());
                }
            }
        });

        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The action is chosen from the label GroupShareAdapter drew, not from the
                // position, so an entry behaves the same in every subset; an item without this
                // TextView leaves pos empty and falls to default.
                TextView tv = (TextView) view.findViewById(R.id.share_way);
                String pos = "";
                if (tv != null) {
                    pos = tv.getText().toString().trim();
                }
                if (shareStatus != 1) {
                    dismiss();
                    Toast.makeText(activity, "该帖子禁止分享", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                switch (pos) {
                    case "联兮好友":
                        if (shareWayListener != null) {
                            shareWayListener.onClick(0);
                        }
                        break;
                    case "联兮朋友圈":
                        if (shareWayListener != null) {
                            shareWayListener.onClick(1);
                        }
                        break;
                    // For WeChat and QQ, the extra text becomes the platform key, ShareListener is
                    // told, and UserModel records the share. The third argument is 4 for WeChat or
                    // 9 for QQ; the fifth is 1 for friends, or 2 for moments or zone. If the app
                    // is missing, only a toast appears.
                    case "微信好友":
                        if (AppInstallChecker.isWechatInstalled(activity)) {
                            shareInfo.setExtraText("Wechat");
                            if (shareListener != null) {
                                shareListener.onShared();
                            }
                            UserModel.setShare(shareInfo.getSubType(), shareInfo.getMode(), 4, 0L, 1);
                        } else {
                            Toast.makeText(activity, "请先安装微信~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "微信朋友圈":
                        if (AppInstallChecker.isWechatInstalled(activity)) {
                            shareInfo.setExtraText("WechatMoments");
                            if (shareListener != null) {
                                shareListener.onShared();
                            }
                            UserModel.setShare(shareInfo.getSubType(), shareInfo.getMode(), 4, 0L, 2);
                        } else {
                            Toast.makeText(activity, "请先安装微信~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "QQ好友":
                        if (AppInstallChecker.isQQInstalled(activity)) {
                            shareInfo.setExtraText("QQ");
                            if (shareListener != null) {
                                shareListener.onShared();
                            }
                            UserModel.setShare(shareInfo.getSubType(), shareInfo.getMode(), 9, 0L, 1);
                        } else {
                            Toast.makeText(activity, "请先安装QQ~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "QQ空间":
                        if (AppInstallChecker.isQQInstalled(activity)) {
                            shareInfo.setExtraText("QZone");
                            if (shareListener != null) {
                                shareListener.onShared();
                            }
                            UserModel.setShare(shareInfo.getSubType(), shareInfo.getMode(), 9, 0L, 2);
                        } else {
                            Toast.makeText(activity, "请先安装QQ~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Weibo sets its key and notifies ShareListener but records nothing in
                    // UserModel.
                    case "微博":
                        if (WeiboInstallChecker.isWeiboInstalled(activity)) {
                            shareInfo.setExtraText("Sinaweibo");
                            if (shareListener != null) {
                                shareListener.onShared();
                            }
                        } else {
                            Toast.makeText(activity, "请先安装微博~", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // The summary is rewritten in place before dispatch. For example, summary "Hi"
                    // with content "u" becomes "Hi u 【精英】", or ends in 【圈子】 when the summary
                    // already contains 圈子. With no summary, it is the share_to_sms string, a colon
                    // and the content. With no content, the link is SHARE_H5_URL plus shareId.
                    case "短信":
                        shareInfo.setExtraText("ShortMessage");
                        if (StringUtils.isNotEmpty(shareContent)) {
                            if (StringUtils.isNotEmpty(shareInfo.getSummary())) {
                                if (shareInfo.getSummary().contains("圈子")) {
                                    shareInfo.setSummary(shareInfo.getSummary() + " " + shareContent + " 【圈子】");
                                } else {
                                    shareInfo.setSummary(shareInfo.getSummary() + " " + shareContent + " 【精英】");
                                }
                            } else {
                                shareInfo.setSummary(activity.getString(R.string.share_to_sms) + ":" + shareContent);
                            }
                        } else {
                            shareInfo.setSummary(activity.getString(R.string.share_to_sms) + ":" + ShareHelper.SHARE_H5_URL + shareId);
                        }
                        break;
                    // Copies the text without setting an extra text, so no platform share follows
                    // unless shareInfo already carries one.
                    case "复制链接":
                        if (StringUtils.isNotEmpty(shareContent)) {
                            ClipboardUtil.copyText(activity, shareContent);
                        } else {
                            ClipboardUtil.copyText(activity, ShareHelper.SHARE_H5_URL + shareId);
                        }
                        break;
                    case "保存图片":
                        // Posted through EventBus, not as a broadcast, so only EventBus
                        // subscribers for Intent events receive it. The shared image rides
                        // along, so only the screen that shares it saves it.
                        Intent saveImage = new Intent("com.lianxi.action_save_img_to_gallery");
                        saveImage.putExtra("imageUrl", shareInfo.getImageUrl());
                        EventBus.getDefault().post(saveImage);
                        break;
                    case "更多分享":
                        if (shareWayListener != null) {
                            shareWayListener.onClick(2);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after the switch for every label: any extra text in shareInfo, whether set
                // just above or earlier, sends the share to ShareHelper.shareToPlatform.
                if (shareInfo != null && StringUtils.isNotEmpty(shareInfo.getExtraText())) {
                    ShareHelper.shareToPlatform(activity, shareInfo.getExtraText(), false, shareInfo);
                }
            }
        });
    }

    /**
     * With no actionListener, a tap on these rows does nothing and the dialog stays open;
     * otherwise the code is sent before the dismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reportLl) {
            if (actionListener != null) {
                actionListener.onClick(0);
                dismiss();
            }

        } else if (id == R.id.saveGalleryLl) {
            if (actionListener != null) {
                actionListener.onClick(1);
                dismiss();
            }

        } else if (id == R.id.collectLl) {
            if (actionListener != null) {
                actionListener.onClick(2);
                dismiss();
            }

        } else if (id == R.id.deleteLl) {
            if (actionListener != null) {
                actionListener.onClick(3);
                dismiss();
            }

        }
    }

    public interface ShareListener {
        void onShared();
    }

    /**
     * Gets the tapped contact's account id, or 0 for the trailing cell that has no contact.
     */
    public interface ContactSelectListener {
        void onContactSelected(long contactId);
    }

    // 联系人网格适配器，最多显示 maxCount 项，末项为“更多联系人”
    class ContactAdapter extends SwipeItemAdapter<CloudContact> {
        /**
         * Caps the grid at five cells; from index maxCount - 1 on, getContact returns null, which
         * marks the "more contacts" cell.
         */
        private int maxCount = 5;

        public ContactAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected boolean isSwipeEnabled() {
            return true;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_talk_group_member_list;
        }

        /**
         * Null or empty data gives zero cells, so an attached empty view shows. Otherwise the
         * count is the data size capped at maxCount: 3 contacts give 3 cells, 8 give 5.
         */
        @Override
        public int getCount() {
            if (dataList == null || dataList.isEmpty())
                return 0;
            return super.getCount() < maxCount ? super.getCount() : maxCount;
        }

        @Override
        public Object getItem(int position) {
            return getContact(position);
        }

        @Override
        public void fillItem(ViewHolder holder, CloudContact item) {
            bindContact(holder, item);
        }

        /**
         * With maxCount 5, positions 0 to 3 return contacts that exist in the data, while position
         * 4 and anything past the data return null.
         */
        public CloudContact getContact(int position) {
            if (dataList == null || dataList.size() == 0) {
                return null;
            }
            if (position < dataList.size() && position < maxCount - 1) {
                return dataList.get(position);
            } else {
                return null;
            }
        }

        /**
         * Draws the "more contacts" label and default logo when the contact is null or the holder
         * position lies past the data. Otherwise, only contacts with a positive account id get
         * their small logo and name.
         */
        public void bindContact(ViewHolder holder, CloudContact contact) {
            int position = holder.getPosition();
            CircularImage logo = (CircularImage) holder.getView(R.id.logo);
            TextView name = (TextView) holder.getView(R.id.name);
            View addUser = holder.getView(R.id.root);
            if (contact == null || position >= dataList.size()) {
                name.setText("更多联系人");
                ImageLoader.getInstance().setImageOrPlaceholder(activity, logo, R.drawable.app_default_search_logo);
            } else {
                if (contact.getAccountId() > 0) {
                    ImageLoader.getInstance().loadImage(activity, logo, ImageUrlUtils.smallUrl(contact.getLogo()));
                    name.setText(contact.getName());
                }
            }
        }
    }

    /**
     * Takes at most five values from the contact map, in HashMap iteration order, which follows no
     * ranking of contacts; a null map gives an empty list.
     */
    private ArrayList<CloudContact> loadContacts() {
        ArrayList<CloudContact> sessionMemberArrayList = new ArrayList<>();
        HashMap<Long, CloudContact> sessionMemberContacts = ContactController.getContactMap(LXApplication.getInstance());
        if (sessionMemberContacts != null) {
            sessionMemberArrayList.clear();
            sessionMemberArrayList.addAll(sessionMemberContacts.values());
        }
        ArrayList<CloudContact> contacts = new ArrayList<>();
        for (int i = 0; i < Math.min(5, sessionMemberArrayList.size()); i++) {
            contacts.add(sessionMemberArrayList.get(i));
        }
        return contacts;
    }
}
