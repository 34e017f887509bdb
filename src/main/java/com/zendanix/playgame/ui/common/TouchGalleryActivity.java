/*
 * Shows a swipeable, full-screen viewer for a list of media items passed in the launching Intent.
 * readIntentExtras, called from initView, resolves server paths against AppConfig.domain, may
 * reorder items by their row strings, and supplies the list to the ViewPager adapter. Page changes
 * keep currentIndex and the position label in step, and every save, delete, forward and back
 * action works on the item at currentIndex. Saves and video downloads finish on the main thread
 * through mainHandler messages. When transition parameters are restored, back presses are ignored
 * until the enter animation reports completion, and then a reverse transform plays before
 * finishing.
 */
package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.config.AppConfig;
import basic.common.http.HTTPException;
import basic.common.http.HttpCallback3;
import basic.common.model.CloudContact;
import basic.common.model.MediaResource;
import basic.common.qrcode.QrCodeScanner;
import basic.common.util.BitmapUtil;
import basic.common.util.ClipboardUtil;
import basic.common.util.FileUrlResolver;
import basic.common.util.FileUtil2;
import basic.common.util.ImageLoader;
import basic.common.util.ImageUrlUtils;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.CusListMenuDialog;
import basic.common.widget.view.CusTouchViewPager;
import basic.common.widget.view.LXDialog;
import basic.common.widget.view.SmoothImageView;
import basic.common.widget.view.previewphoto.attacher.PhotoTapAttacher;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.Result;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.ImagePagerAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and HTTP callback. It also receives the adapter's
 * transform-complete and tap events, which are wired in initView.
 */
public class TouchGalleryActivity extends AbsBaseFragmentActivity implements
        View.OnClickListener, HttpCallback3,
        SmoothImageView.TransformCompleteListener,
        PhotoTapAttacher.OnViewTapListener {

    /**
     * Gallery type passed to showBottomDialog, which uses it to choose one of the three menu
     * arrays and to decide what each menu position does.
     */
    public static final int IMAGE_GALLERY = 1, VIDEO_GALLERY = 2,
            QRCODE_GALLERY = 3;
    /**
     * Bundle keys that initData reads back from savedInstanceState; the restored values become the
     * adapter's transform parameters.
     */
    public static final String INTENT_NEED_TRANSITION_ANIMATION = "INTENT_NEED_TRANSITION_ANIMATION";
    public static final String INTENT_PIC_START_X = "INTENT_PIC_START_X";
    public static final String INTENT_PIC_START_Y = "INTENT_PIC_START_Y";
    public static final String INTENT_PIC_WIDTH = "INTENT_PIC_WIDTH";
    public static final String INTENT_PIC_HEIGHT = "INTENT_PIC_HEIGHT";
    public static final String INTENT_CHANGE_HEIGHT = "INTENT_CHANGE_HEIGHT";
    /**
     * Values for showType, which falls back to TYPE_SHOW_DESC when the Intent has no "type" extra.
     */
    public static int TYPE_SHOW_DESC = 1;
    public static int TYPE_NO_DESC = 2;
    /**
     * Built once, when the class loads. Both handler save cases append a file name directly to
     * this string, so the trailing slash is required.
     */
    private static final String imageSaveDir = FileUtil2.getRootPath()
            + "/save_img/";// 图片保存的目录
    /**
     * Request code checked in onActivityResult, where this branch takes no action.
     */
    public static int COMMENT_REQUEST_CODE = 1001;
    /**
     * Menu for IMAGE_GALLERY. showBottomDialog saves the image at position 1 and deletes the
     * current item at position 2.
     */
    private static String[] imageMenuItems = {
            "\u53D1\u9001",
            "\u4FDD\u5B58\u56FE\u7247",
            "\u5220\u9664"};
    /**
     * Menu for QRCODE_GALLERY. Position 0 runs the download branch, position 1 saves the image,
     * and position 2 passes the decoded Result to QrCodeScanner.
     */
    private static String[] qrMenuItems = {
            "\u53D1\u9001",
            "\u4FDD\u5B58\u56FE\u7247",
            "\u8BC6\u522B\u56FE\u4E2D\u4E8C\u7EF4\u7801"};
    /**
     * Menu for VIDEO_GALLERY. Position 0 downloads or saves the video, and position 1 deletes the
     * current item.
     */
    private static String[] videoMenuItems = {
            "\u4FDD\u5B58\u89C6\u9891",
            "\u5220\u9664"};
    /**
     * Message code whose obj is an Integer result. A value above 0 counts as success: the handler
     * then scans downloadPath and shows its location.
     */
    public static final int DOWNLOAD_VIDEO = 10001;
    /**
     * Request code: a RESULT_OK answer removes the current media item.
     */
    public static final int GOTO_VIDEOPLAY = 10002;
    /**
     * Target file for a video save, set before the worker thread starts and read by the handler
     * when the result arrives. For a local file it is the file's own path.
     */
    private String downloadPath;
    /**
     * Read only by handler case 1, which compresses it to JPEG and then recycles it, so it cannot
     * be drawn again after a save.
     */
    protected Bitmap currentBitmap;
    private ImageButton menuButton;
    private FrameLayout container;
    private LinearLayout descLayout;// 图片描述Layout
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;

    private CusTouchViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private InputMethodManager inputMethodManager;
    private TextView commentCountText;
    private TextView praiseCountText;
    private TextView commentText;
    private CheckBox praiseCheckBox;
    private TextView dateText;
    private TextView contentText;
    private TextView imagesNumText;
    private LinearLayout transpondLayout;
    /**
     * Read from the Intent with a default of true. It decides whether a long press opens the save
     * dialog.
     */
    private boolean bottomDialogEnabled; // 是否显示底部对话框
    /**
     * Page shown first. It is read from the "clickIndex" extra with a default of 0.
     */
    private int clickIndex = 0; // 第一次点进来的点击的图片位置
    private long intentId;
    private long fromAid;
    private boolean haveTranspond;// 是否显示转发按钮

    /**
     * Start rectangle and height change for the enter and exit transform. They are restored in
     * initData and passed to the adapter only when needTransitionAnimation is set.
     */
    private int picStartX;
    private int picStartY;
    private int picWidth;
    private int picHeight;
    private int changeHeight;

    private int showType = TYPE_SHOW_DESC;

    /**
     * Keys are the resolved file URLs, each mapped to false. The menu code only checks that the
     * map is non-null before saving.
     */
    private Map<String, Boolean> selectionMap = new HashMap<String, Boolean>();

    private ArrayList<MediaResource> mediaList = new ArrayList<MediaResource>();

    /**
     * Updated only by updateIndexText and deleteCurrentMedia. Every menu, save, forward, delete
     * and back action indexes mediaList with it.
     */
    private int currentIndex = 0;
    /**
     * Set by saveCurrentImage. Handler case 20 reads the field when the message is handled, not
     * when the download started.
     */
    private String fileName = "default_pic";
    /**
     * Set only from savedInstanceState in initData, so it stays false on a first launch.
     */
    private boolean needTransitionAnimation = false;
    private ArrayList<CloudContact> selectedFriends;
    /**
     * Set by onTransformComplete. Until it is true, onBackPressed returns without doing anything
     * in transition mode.
     */
    private boolean transitionFinished = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_touchgallery;
    }

    @Override
    protected void initStatusBar() {

    }

    /**
     * Created when the activity is constructed on the main thread, so it binds to the main looper.
     * This lets worker threads and Glide callbacks post results here for file writes, toasts and
     * broadcasts.
     */
    protected Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by downloadForSave, with obj holding the downloaded File. The file is
                // copied to imageSaveDir plus fileName, and a media-scan broadcast is sent so
                // gallery apps index the copy.
                case 20:
                    File f = (File) msg.obj;
                    File dFile = new File(imageSaveDir);
                    // mkdirs also creates any missing parent directories of the save folder.
                    if (!dFile.exists()) {
                        dFile.mkdirs();
                    }
                    File saveFile = new File(imageSaveDir + fileName);
                    try {
                        FileUtil2.copyFile(f, saveFile, true);
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(imageSaveDir + fileName)));
                        sendBroadcast(intent);
                        Toast.makeText(
                                activity,
                                "\u56FE\u7247\u4FDD\u5B58\u4E8E"
                                        + imageSaveDir + fileName,
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        // A failed copy is only printed, and the user gets no toast.
                        e.printStackTrace();
                    }
                    break;
                // obj is the target file name. The current bitmap is written as JPEG at quality
                // 85, and the stream is flushed and closed before the scan broadcast.
                case 1:
                    String name = (String) msg.obj;
                    File dF = new File(imageSaveDir);
                    if (!dF.exists()) {
                        dF.mkdirs();
                    }
                    File sFile = new File(imageSaveDir + name);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(sFile));
                        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        bos.flush();
                        bos.close();

                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(imageSaveDir + name)));
                        sendBroadcast(intent);
                        // Recycled only after a successful write and close.
                        BitmapUtil.recycle(currentBitmap);

                        Toast.makeText(activity, "图片保存于" + imageSaveDir + name,
                                Toast.LENGTH_LONG).show();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case DOWNLOAD_VIDEO:
                    hideProgressDialog();
                    // The worker sends the download result, or 0 when an exception occurs. The
                    // local-file path always sends 1.
                    int obj = (Integer) msg.obj;
                    if (obj > 0) {
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File downFile = new File(downloadPath);
                        intent.setData(Uri.fromFile(downFile));
                        sendBroadcast(intent);
                        Toast.makeText(
                                activity,
                                "视频保存于"
                                        + downloadPath,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(
                                activity, "保存失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the transform parameters on recreation before delegating to the base class.
        // Each value falls back to false or 0 when missing.
        if (savedInstanceState != null) {
            needTransitionAnimation = savedInstanceState.getBoolean(
                    INTENT_NEED_TRANSITION_ANIMATION, false);
            picStartX = savedInstanceState.getInt(INTENT_PIC_START_X, 0);
            picStartY = savedInstanceState.getInt(INTENT_PIC_START_Y, 0);
            picWidth = savedInstanceState.getInt(INTENT_PIC_WIDTH, 0);
            picHeight = savedInstanceState.getInt(INTENT_PIC_HEIGHT, 0);
            changeHeight = savedInstanceState.getInt(INTENT_CHANGE_HEIGHT, 0);
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected void setStatusBarColor() {
        // Sets a transparent status bar colour with alpha 0, so the gallery draws behind the
        // status bar.
        com.statusbar.util.StatusBarUtil.setColor(this,
                getResources().getColor(R.color.transparent), 0);
    }

    @Override
    protected void initView(View rootView) {
        // Must run before the adapter is built, because it replaces mediaList with the Intent's
        // list. findViews must run before the padding and listener setup.
        readIntentExtras();
        findViews();
        // Top padding equal to the status bar height keeps the content from sitting under the
        // transparent status bar.
        container.setPadding(0, ClipboardUtil.getStatusBarHeight(activity), 0, 0);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pagerAdapter = new ImagePagerAdapter(this, mediaList);
        if (needTransitionAnimation) {
            pagerAdapter.setTransformParams(picStartX, picStartY, picWidth,
                    picHeight, changeHeight);
            pagerAdapter.setTransformListener(this);
        }
        pagerAdapter.setViewTapListener(this);
        menuButton.setOnClickListener(this);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(clickIndex);
        // Called directly because the page-change listener is added only below, so the first page
        // would otherwise never update the label.
        updateIndexText(clickIndex);
        praiseCheckBox.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every page change brings the top bar back, even if a tap had hidden it.
                topBar.setVisibility(View.VISIBLE);
                updateIndexText(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter
                .setLongClickListener(new ImagePagerAdapter.LongPressListener() {

                    @Override
                    public boolean onPhotoLongPress(View view, final int position) {// 图片长按
                        // Returning true consumes the long press once the save dialog opens.
                        // Returning false reports it as unhandled.
                        if (bottomDialogEnabled) {
                            showBottomSaveDialog();
                            return true;
                        } else {
                            return false;
                        }
                    }

                });

        pagerAdapter.setClickListener(new ImagePagerAdapter.TapListener() {

            @Override
            public void onPhotoTap(View view, int position) {
                // Toggles between VISIBLE and INVISIBLE, which keeps the bar's layout space.
                // hideTopBar uses GONE instead.
                if (topBar.getVisibility() == View.VISIBLE) {
                    topBar.setVisibility(View.INVISIBLE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
                final MediaResource media = mediaList
                        .get(position);

            }
        });
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        // Each extra has a default: index 0, TYPE_SHOW_DESC, -1 for both ids, no forward button,
        // and the bottom dialog enabled.
        clickIndex = intent.getIntExtra("clickIndex", 0);
        showType = intent.getIntExtra("type", TYPE_SHOW_DESC);
        fromAid = intent.getLongExtra("fromAid", -1);
        intentId = intent.getLongExtra("id", -1);
        haveTranspond = intent.getBooleanExtra("isHaveTranspond", false);
        bottomDialogEnabled = intent.getBooleanExtra("isShowBottomDialog", true);
        // The "mediaList" extra is expected to be a serialized ArrayList of MediaResource; it is
        // cast without a check.
        mediaList = (ArrayList<MediaResource>) intent
                .getSerializableExtra("mediaList");
        mediaList = (ArrayList<MediaResource>) getImgListAndDomain(mediaList);
        if (mediaList.size() > 0) {
            int fileType = mediaList.get(0).getFileType();
            // Items are reordered only when the first item has both row strings and every slot ends
            // up filled. Each item goes to the slot from computeImageIndex, and any index past the
            // end is clamped to the last slot.
            if (!StringUtils.isNotEmpty(mediaList.get(0).getRowCountAryAndroid())
                    || !StringUtils.isNotEmpty(mediaList.get(0).getRowCountAry())) {

            } else {
                // One slot per item. When two items compute the same slot, the later one
                // overwrites the earlier and leaves some slot null. The null check below then
                // keeps the original order.
                MediaResource[] mResource = new MediaResource[mediaList.size()];
                for (MediaResource media : mediaList) {
                    int i = computeImageIndex(media.getRowCountAry(),
                            media.getRowCountAryAndroid());
                    if (i > mediaList.size() - 1) {
                        mResource[mediaList.size() - 1] = media;
                    } else {
                        mResource[i] = media;
                    }
                }
                // The list is replaced only when every slot was filled. This keeps the same list
                // object, so later references stay valid.
                if (!Arrays.asList(mResource).contains(null)) {
                    mediaList.clear();
                    Collections.addAll(mediaList, mResource);
                }
            }
        }

        // Uses resolved URLs as keys, so duplicate paths share one entry.
        if (mediaList.size() > 0) {
            for (MediaResource media : mediaList) {
                selectionMap.put(ImageUrlUtils.resolveUrl(media.getFilePath(),
                        AppConfig.domain), false);
            }
        }

    }

    /**
     * Rewrites each remote item's path in place through setFilePath and returns a new list of the
     * same objects. A null or empty input is returned unchanged.
     */
    public static List<MediaResource> getImgListAndDomain(
            List<MediaResource> mediaList) {
        if (mediaList != null && mediaList.size() > 0) {
            List<MediaResource> m = new ArrayList<MediaResource>();
            for (MediaResource media : mediaList) {
                String url = media.getFilePath();
                // Local file paths are left as they are. Only other paths are resolved against
                // AppConfig.domain.
                if (!ImageUrlUtils.isLocalFile(url)) {
                    url = ImageUrlUtils.resolveUrl(url, AppConfig.domain);
                    media.setFilePath(url);
                }
                m.add(media);
            }
            return m;
        } else {
            return mediaList;
        }
    }

    /**
     * Sums the first N counts of the comma list, where N is the first Android field, then adds the
     * second Android field. For example, "3,2,4" with "2,1" gives 3+2+1 = 6. A parse error or a
     * short array is caught, and the sum built so far is returned. Empty input returns 0.
     */
    private static int computeImageIndex(String imgCount, String rowCountAndroid) {
        if (StringUtils.isEmpty(imgCount) || StringUtils.isEmpty(rowCountAndroid)) {
            return 0;
        }
        String[] countArray = imgCount.split(",");
        String[] androidArray = rowCountAndroid.split(",");
        if (androidArray != null) {
            int index = 0;
            try {
                int limit = Integer.parseInt(androidArray[0]);
                if (countArray == null) {
                    return 0;
                } else {
                    for (int i = 0; i < limit; i++) {
                        index += Integer.parseInt(countArray[i]);
                    }
                    // The second Android field is added after the row counts, giving the item's
                    // offset within its row.
                    index += Integer.parseInt(androidArray[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return index;
        } else {
            return 0;
        }
    }

    /**
     * Looks up the views, registers this activity as click listener for the comment, count and
     * forward views, and shows the forward layout only when haveTranspond was set.
     */
    private void findViews() {
        imagesNumText = (TextView) findView(R.id.images_num);
        container = (FrameLayout) findView(R.id.fl_container);
        descLayout = (LinearLayout) findView(R.id.ll_desc);
        topBar = (RelativeLayout) findView(R.id.top_bar);
        bottomBar = (RelativeLayout) findView(R.id.rl_bottombar);
        viewPager = (CusTouchViewPager) findView(R.id.gallery_viewer);
        menuButton = (ImageButton) findView(R.id.ibtn_menu);
        commentCountText = (TextView) findView(R.id.tv_comment_count);
        praiseCountText = (TextView) findView(R.id.tv_praise_count);
        commentText = (TextView) findView(R.id.tv_comment);
        praiseCheckBox = (CheckBox) findView(R.id.cb_priase);
        dateText = (TextView) findView(R.id.tv_date);
        contentText = (TextView) findView(R.id.tv_content);
        transpondLayout = (LinearLayout) findView(R.id.ll_transpond);
        commentText.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        praiseCountText.setOnClickListener(this);
        transpondLayout.setOnClickListener(this);
        if (haveTranspond) {
            transpondLayout.setVisibility(View.VISIBLE);
        } else {
            transpondLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One-item menu opened by a long press. Selecting position 0 saves the current image.
     */
    public void showBottomSaveDialog() {
        String[] menuItems = {
                "\u4FDD\u5B58\u56FE\u7247"};
        CusListMenuDialog dialog = new CusListMenuDialog(this, menuItems);
        dialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(BaseAdapter v, int position) {
                if (position == 0) {
                    saveCurrentImage();
                }
            }
        });
        // The menu is shown only if it is not already showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.showMenu();
        }
    }

    public void showBottomDialog(final int type, final Result result) {
        CusListMenuDialog dialogMenu = null;
        if (type == IMAGE_GALLERY) {
            dialogMenu = new CusListMenuDialog(this, imageMenuItems);
        }
        if (type == QRCODE_GALLERY) {
            dialogMenu = new CusListMenuDialog(this, qrMenuItems);
        }
        if (type == VIDEO_GALLERY) {
            dialogMenu = new CusListMenuDialog(this, videoMenuItems);
        }
        dialogMenu.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(BaseAdapter v, int position) {
                if (position == 0) {
                    if (type != IMAGE_GALLERY) {
                        final String filePath = mediaList
                                .get(currentIndex).getFilePath();

                        if (filePath.startsWith("/upload")
                                || filePath.startsWith("http://")) {// 网络路径要下载保存
                            downloadPath = createVideoPath();
                            showProgressDialog();
                            // The download runs off the main thread. Its result goes back through
                            // mainHandler, which hides the progress dialog and shows the outcome.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        int res = FileUtil2.downloadFile(filePath,
                                                downloadPath);
                                        Message msg = new Message();
                                        msg.what = DOWNLOAD_VIDEO;
                                        msg.obj = res;
                                        mainHandler.sendMessage(msg);
                                    } catch (Exception e) {
                                        // Any exception reports result 0, which the handler shows
                                        // as a failed save.
                                        mainHandler.obtainMessage(DOWNLOAD_VIDEO, 0).sendToTarget();
                                    }
                                }
                            }.start();
                        } else {
                            downloadPath = filePath;
                            Message msg = new Message();
                            msg.what = DOWNLOAD_VIDEO;
                            msg.obj = 1;
                            mainHandler.sendMessage(msg);
                        }

                    }
                } else if (position == 1) {
                    if (type == VIDEO_GALLERY) {
                        deleteCurrentMedia();
                    } else {// 图片和二维码保存
                        if (selectionMap != null) {
                            saveCurrentImage();
                        } else {
                            Toast.makeText(TouchGalleryActivity.this,
                                    "\u4FDD\u5B58\u5931\u8D25",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (position == 2) {
                    if (type == IMAGE_GALLERY) {
                        deleteCurrentMedia();
                    } else {// 将二维码交给QrCodeScanner处理
                        // Passes the Result given to showBottomDialog to QrCodeScanner together
                        // with this activity.
                        QrCodeScanner.getInstance().handleResult(activity, result);
                    }

                }
            }
        });
        if (dialogMenu != null && !dialogMenu.isShowing()) {
            dialogMenu.showMenu();
        }
    }

    /**
     * Stores the page as currentIndex and shows a one-based label. For example, position 2 of 10
     * items shows "3/10".
     */
    private void updateIndexText(int position) {
        currentIndex = position;
        if (imagesNumText != null) {
            String numStr = (position + 1) + "/" + mediaList.size();
            imagesNumText.setText(numStr);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * With exactly one item, a tap closes the viewer. Otherwise it fades the top bar out or in.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (mediaList != null && mediaList.size() == 1) {
            onBackPressed();
            return;
        }
        if (topBar != null) {
            if (topBar.isShown()) {
                hideTopBar();
            } else {
                showTopBar();
            }
        }
    }

    /**
     * Sets the bar visible first and then fades it in from alpha 0 to 1 over 500 ms.
     */
    private void showTopBar() {
        Animation showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setDuration(500);
        topBar.setVisibility(View.VISIBLE);
        topBar.startAnimation(showAnim);
    }

    /**
     * Hides the bar with GONE and runs a 500 ms fade from 1 to 0.
     */
    private void hideTopBar() {
        Animation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(500);
        topBar.setVisibility(View.GONE);
        topBar.startAnimation(hideAnim);
    }

    /**
     * Forward taps on an item of file type 5 check its size first. Taps on the comment count or
     * praise count close the viewer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_transpond:// 转发
                MediaResource media = mediaList.get(currentIndex);
                if (media.getFileType() == 5) {
                    String filePath = media.getFilePath();
                    long length = 0;
                    // Paths under "/upload" are not measured, so their length stays 0 and they
                    // pass the limit.
                    if (!filePath.startsWith("/upload")) {
                        length = new File((filePath)).length();
                    }
                    // 50 << 20 is 52,428,800 bytes. A local file of at least that size opens the
                    // size-limit dialog and stops the forward.
                    if (length >= 50 << 20) {
                        showSizeLimitDialog();
                        return;
                    }
                }
                break;
            case R.id.tv_comment_count:
            case R.id.tv_praise_count:
                finish();
                break;
        }
    }

    /**
     * Names the copy after the current local time in the yyyyMMddHHmmss pattern plus ".jpg", so
     * two saves in the same second get the same name. The name is stored in fileName before the
     * download starts.
     */
    protected void saveCurrentImage() {
        long csT = System.currentTimeMillis();
        Date d = new Date(csT);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        String tempFileName = sdf.format(d);
        String path = mediaList.get(currentIndex).getFilePath();
        fileName = tempFileName + ".jpg";
        downloadForSave(path, fileName);
    }

    /**
     * Replaces the path with its mapped path when FileUrlResolver knows one, then converts it with
     * ClipboardUtil.getDownloadUrl. Glide delivers a File, which is posted as message 20. If no
     * existing file arrives, nothing is posted.
     */
    private void downloadForSave(String path, final String fileName) {
        String url = path;
        if (FileUrlResolver.getInstance().isMapped(path)) {
            url = FileUrlResolver.getInstance().getMappedPath(path);
        }
        url = ClipboardUtil.getDownloadUrl(url);
        ImageLoader.getInstance().downloadImage(activity, url,
                new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource,
                                  @Nullable Transition<? super File> transition) {
                        if (null != resource && resource.exists()) {
                            Message msg = new Message();
                            msg.what = 20;
                            msg.obj = resource;
                            mainHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Parses the server's JSON reply. When "s" is 1, it shows a toast chosen by the request tag.
     * Any other value shows a failure toast and logs the error code and message. Malformed JSON is
     * only printed.
     */
    @Override
    public void onComplete(Object tag, String response) {
        try {
            JSONObject jb = new JSONObject(response);
            String msg = jb.optString("msg");
            int s = jb.optInt("s");
            int errorCode = jb.optInt("errorCode");
            if (s == 1) {
                if (tag.equals("sendPraise")) {
                    Toast.makeText(this,
                            "\u64CD\u4F5C\u6210\u529F",
                            Toast.LENGTH_SHORT).show();
                } else if (tag.equals("sendComment")) {
                    Toast.makeText(this,
                            "\u8BC4\u8BBA\u6210\u529F",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this,
                        "\u64CD\u4F5C\u5931\u8D25",
                        Toast.LENGTH_SHORT).show();
                Log.e("TAG", "errorcode"
                        + errorCode + "msg" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object tag, HTTPException e) {
        Toast.makeText(
                this,
                getString(R.string.net_error),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * When keyboardShown is true, or the window has no decor view yet, the soft input is toggled.
     * Otherwise the keyboard is hidden from the decor view's window.
     */
    public void keyBoardCancleOrShow(boolean keyboardShown) {
        View view = getWindow().peekDecorView();
        if (keyboardShown || view == null) {
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Request code 1 shows a success toast when a non-empty "selected_friend" list comes back.
     * GOTO_VIDEOPLAY with RESULT_OK deletes the current item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENT_REQUEST_CODE) {
        } else if (requestCode == 1) {
            if (data != null) {
                selectedFriends = (ArrayList<CloudContact>) data
                        .getSerializableExtra("selected_friend");
                if (selectedFriends != null && selectedFriends.size() > 0) {
                    MediaResource media = mediaList.get(currentIndex);
                    showToast(R.string.transpond_success);
                }
            }
        }else if(requestCode==GOTO_VIDEOPLAY){
            if(resultCode==Activity.RESULT_OK){
                deleteCurrentMedia();
            }
        }
    }

    /**
     * Without a transition, back behaves normally. With one, back is ignored until the enter
     * transform finishes. The reverse transform then plays for the current item's path, and the
     * activity finishes later when onTransformComplete gets mode 2. If the transform cannot play,
     * the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (!needTransitionAnimation) {
            super.onBackPressed();
        } else {
            if (!transitionFinished) {
                return;
            }
            boolean isPlaySmoothTransform = pagerAdapter.playEnterTransform(mediaList
                    .get(currentIndex).getFilePath());
            if (isPlaySmoothTransform) {
                // After 50 ms the top bar is hidden and the black container background is cleared,
                // so the shrinking image shows over the screen below.
                topBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        topBar.setVisibility(View.INVISIBLE);
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 50);
            } else {
                this.finish();
            }
        }
    }

    /**
     * 进入、退出图片变换动画监听
     */
    @Override
    public void onTransformComplete(int mode) {
        // Mode 2 finishes the activity, and mode 99 only marks the transition as done. Any other
        // mode also turns the container background black.
        if (mode == 2) {
            this.finish();
        } else if (mode == 99) {// 动画完成的回调
            transitionFinished = true;
        } else {
            container.setBackgroundColor(Color.BLACK);
            transitionFinished = true;
        }
    }

    /**
     * Builds a path in the video/myrecord folder under FileUtil2's root, named by current
     * milliseconds plus ".mp4". mkdir creates only the last folder, not its parents.
     */
    private String createVideoPath() {
        String path = FileUtil2.getRootPath()
                + "/video/myrecord/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        long time = System.currentTimeMillis();
        String fileName = time + ".mp4";
        return path + fileName;
    }

    /**
     * Replaces the exit animation with no enter animation for the next screen and an alpha
     * fade-out for this one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_alpha_out);
    }

    /**
     * Posts a delete Intent that carries the item's getFromPersonAid value on eventBus before
     * removing the item, so listeners get the id of the removed item. An empty list closes the
     * viewer. Otherwise currentIndex moves back by one when above 0: deleting index 3 of 5 leaves
     * 4 items and shows index 2, and deleting index 0 stays at 0.
     */
    private void deleteCurrentMedia() {
        Intent deleteIntent = new Intent("com.lianxi.action.ACTION_DELETE_IMG_GALLERY");
        deleteIntent.putExtra("id", mediaList
                .get(currentIndex).getFromPersonAid());
        eventBus.post(deleteIntent);
        mediaList.remove(currentIndex);
        // 删除当前图片
        if (mediaList.size() == 0) {
            finish();
        } else {
            if (currentIndex > mediaList.size()) {
                currentIndex = mediaList.size() - 1;
            } else if (currentIndex > 0) {
                currentIndex--;
            }
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Cancelable dialog about the size limit. Its only button dismisses it.
     */
    private void showSizeLimitDialog() {
        LXDialog dialog = new LXDialog.DialogBuilder(activity).setCancelable(true)
                .setMessage("\u5185\u5BB9\u8D85\u8FC750M\uff0C\u6682\u65F6\u65E0\u6CD5\u53D1\u9001")
                .setPositiveButton("\u6211\u77E5\u9053\u4E86", new LXDialog.DialogBuilder.DialogButtonListener() {

                    @Override
                    public void onClick(DialogInterface dialog, View which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
