/*
 * Static helpers around games: starting one in the web game activity or as a WeChat mini program,
 * and showing a share sheet whose buttons record a share through UserModel before handing off to
 * ShareHelper or PageRouter. Other helpers pick or load game lists, manage immersive window flags
 * and look up mission titles from MissionManager's current lists. The share dialog depends on
 * setNotFocusable, show, keepImmersive and clearNotFocusable being called in that order, so the
 * host activity's hidden system bars stay hidden.
 */
package basic.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.base.BaseActivity;
import basic.common.share.ShareHelper;
import basic.common.widget.application.LXApplication;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.mission.MissionManager;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.model.manager.UserModel;
import com.zendanix.playgame.model.mission.MissionList;
import com.zendanix.playgame.ui.common.GameWebViewJsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameShareUtils {

    /**
     * 启动游戏
     */
    public static void startGameActivity(Activity activity, int gamebean) {
        // Passes only the numeric id under "game_id"; startGame instead passes the whole bean
        // under "gamebean" together with "gamesrc".
        Intent intent = new Intent(activity, GameWebViewJsActivity.class);
        intent.putExtra("game_id", gamebean);
        activity.startActivity(intent);
    }

    /**
     * Chooses the launch route from getUrl_type: 0, 1 and 2 open GameWebViewJsActivity with the
     * bean and source, 3 opens a WeChat mini program from the bean's wx fields, and any other
     * value does nothing. Every exception, including the NullPointerException from a null
     * gamebean, is caught and only printed, so callers get no failure signal.
     */
    public static void startGame(Context context, RecommendGame gamebean,int gamesrc) {
        try {
            // A context with no package name is swapped for the application instance before
            // startActivity is called.
            if (context.getPackageName() == null) {
                context = LXApplication.getInstance();
            }
            if (gamebean.getUrl_type() == 0 || gamebean.getUrl_type() == 1 || gamebean.getUrl_type() == 2) {
                context.startActivity(new Intent(context, GameWebViewJsActivity.class).putExtra("gamebean", gamebean).putExtra("gamesrc", gamesrc));
            } else if (gamebean.getUrl_type() == 3) {
                launchMiniProgram(context,gamebean.getWx_userName(), gamebean.getWx_path(), gamebean.getWx_miniprogramType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享游戏
     */
    public static void showShareDialog(final Activity activity, boolean isH5,final RecommendGame game){
                // isH5 picks between two layouts: false shows view_share_game full width at the
                // bottom, and true shows view_share_game_lanscape full height on the right. Both
                // branches wire the same five buttons with identical actions, so a change to one
                // branch's buttons has to be repeated in the other.
                if (!isH5){
                    final View view = View.inflate(activity, R.layout.view_share_game, null);
                    final View finalView = view;
                    // setCancelable(true) lets back or an outside tap close the sheet; each button
                    // also dismisses it after acting.
                    final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setView(view).setCancelable(true).create();
                    ((TextView)finalView.findViewById(R.id.tv_friends)).setOnClickListener(v -> {
                        // Friends sharing opens a picker screen and records no share here; 83 is
                        // handed to PageRouter as is.
                        PageRouter.startSelectFriendToShareGame(activity,game, 83);
                        dialog.dismiss();
                    });
                    ((TextView)finalView.findViewById(R.id.tv_wechat)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records the share before handing off. Only the last argument differs
                            // from the moments button (1 here, 2 there), and ShareHelper gets the
                            // matching 1 or 2.
                            UserModel.setShare(80, game.getId(), 4, 0l, 1);

                            ShareHelper.shareGameViaWeChat(activity, game, 1);
                            dialog.dismiss();
                        }
                    });
                    ((TextView)finalView.findViewById(R.id.tv_moments)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseActivity)activity).requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                                @Override
                                public void run() {
                                    UserModel.setShare(80, game.getId(), 4, 0l, 2);

                                    ShareHelper.shareGameViaWeChat(activity, game, 2);
                                    dialog.dismiss();
                                }
                            },new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("未获取所需权限，分享失败");
                                }
                            });
                        }
                    });
                    ((TextView)finalView.findViewById(R.id.tv_qq)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The two remaining buttons record with 9 instead of 4 as the third
                            // argument, and they call shareGameViaMoments with 3 and 4
                            // respectively.
                            UserModel.setShare(80, game.getId(), 9, 0l, 1);

                            ShareHelper.shareGameViaMoments(activity, game, 3);
                            dialog.dismiss();
                        }
                    });
                    ((TextView)finalView.findViewById(R.id.tv_qq_space)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            UserModel.setShare(80, game.getId(), 9, 0l, 2);

                            ShareHelper.shareGameViaMoments(activity, game, 4);
                            dialog.dismiss();
                        }
                    });
                    final Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    // Showing the window while it is not focusable keeps the dialog from taking
                    // focus and bringing back the activity's hidden system bars. keepImmersive
                    // then sets the dialog's own flags, and only after that is the flag cleared,
                    // so the dialog can take focus and key input again.
                    setNotFocusable(window);
                    dialog.show();
                    keepImmersive(window);
                    clearNotFocusable(window);
                    // Width and height are applied after show() and make the sheet span the full
                    // screen width at its content height.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(layoutParams);
                }else {
                    final View view = View.inflate(activity, R.layout.view_share_game_lanscape, null);
                    final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.dialog).setView(view).setCancelable(true).create();
                    ((TextView)view.findViewById(R.id.tv_friends)).setOnClickListener(v -> {
                        PageRouter.startSelectFriendToShareGame(activity,game, 83);
                        dialog.dismiss();
                    });
                    ((TextView)view.findViewById(R.id.tv_wechat)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            UserModel.setShare(80, game.getId(), 4, 0l, 1);

                            ShareHelper.shareGameViaWeChat(activity, game, 1);
                            dialog.dismiss();
                        }
                    });
                    ((TextView)view.findViewById(R.id.tv_moments)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseActivity)activity).requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                                @Override
                                public void run() {
                                    UserModel.setShare(80, game.getId(), 4, 0l, 2);

                                    ShareHelper.shareGameViaWeChat(activity, game, 2);
                                    dialog.dismiss();
                                }
                            },new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("未获取所需权限，分享失败");
                                }
                            });


                        }
                    });
                    ((TextView)view.findViewById(R.id.tv_qq)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            UserModel.setShare(80, game.getId(), 9, 0l, 1);
                            ShareHelper.shareGameViaMoments(activity, game, 3);
                            dialog.dismiss();
                        }
                    });
                    ((TextView)view.findViewById(R.id.tv_qq_space)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            UserModel.setShare(80, game.getId(), 9, 0l, 2);

                            ShareHelper.shareGameViaMoments(activity, game, 4);
                            dialog.dismiss();
                        }
                    });
                    LinearLayout llRoot = view.findViewById(R.id.ll_root);
                    // requestWindowFeature has to run before the dialog installs its content,
                    // which happens during show(), so it sits between create() and show().
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final Window window = dialog.getWindow();
                    setNotFocusable(window);
                    dialog.show();
                    // The root's params are cast to FrameLayout.LayoutParams when read after
                    // show(), so ll_root's parent must then be a FrameLayout. Its height and the
                    // window height both become the display height, while the width wraps the
                    // content.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)llRoot.getLayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = (int)(activity.getWindowManager().getDefaultDisplay().getHeight());
                    llRoot.setLayoutParams(layoutParams);

                    WindowManager.LayoutParams windowParams = window.getAttributes();
                    windowParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    windowParams.height = (int)(activity.getWindowManager().getDefaultDisplay().getHeight());
                    window.setAttributes(windowParams);

                    keepImmersive(window);
                    clearNotFocusable(window);
                    // Gravity is set last, after the size, and docks the full-height panel to the
                    // right edge.
                    window.setGravity(Gravity.RIGHT);
                }

            }

    /**
     * 视图占满全屏
     */
    public static void setLayoutFullscreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations, so content draws where the bars would be.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void setImmersive(Activity activity) {
        // API levels 11 and below are left unchanged. From 19 on, SYSTEM_UI_FLAG_IMMERSIVE with
        // HIDE_NAVIGATION keeps the navigation bar hidden while the user interacts, until they
        // swipe from the edge.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = activity.getWindow().getDecorView();
            int uiOptions =
                            View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns null when UserModel has no games; otherwise each game is equally likely, so with 5
     * games nextInt(5) yields an index from 0 to 4.
     */
    public static RecommendGame getRandomGame() {
        List<RecommendGame> games = UserModel.getGameData();
        if (games == null || games.size() <= 0) return null;
        Random random = new Random();
        return games.get(random.nextInt(games.size()));
    }

    /**
     * Reads and parses the stored game list on a new thread, so the callback runs on that worker
     * thread rather than the caller's, and touching views from it needs a switch to the main
     * thread. A missing store entry leaves the list empty and a parse failure sets it to null;
     * both end in onEmpty, while a non-empty list goes to onLoaded.
     */
    public static void loadCachedGames(RecommendCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RecommendGame> games = new ArrayList<>();
                GameListStore store = GameListStore.load(LXApplication.getInstance());
                String data = store.read();
                if (data != null) {
                    try {
                        games = new Gson().fromJson(data, new TypeToken<List<RecommendGame>>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        games = null;
                    }
                }
                List<RecommendGame> filtered = new ArrayList<RecommendGame>();
                if (games != null && games.size() > 0) {
                    callback.onLoaded(games);
                } else {
                    callback.onEmpty();
                }
            }
        }).start();
    }

    public static List<RecommendGame> getGameData() {
        return UserModel.getGameData();
    }

    /**
     * Turns a fraction into a step value. Below 0.1 it returns 100; otherwise it returns
     * hack*10000 - 1000, truncated, so 0.25 gives 1500. If that reaches range and hack*10000 is
     * not exactly range, the result is range rounded down to a thousand, since range / 1000 is
     * integer division: hack 0.5 with range 3500 gives 4000, which is capped to 3000.
     */
    public static int computeStep(double hack, int range) {
        if (hack < 0.1) return 100;
        int value = (int) (hack * 10000 - 1000);
        if (value >= range && hack * 10000 != range) {
            return (int) (Math.floor(range / 1000)) * 1000;
        }
        return value;
    }

    /**
     * Sets only FLAG_NOT_FOCUSABLE and leaves other window flags untouched; it is paired with
     * clearNotFocusable around dialog.show().
     */
    public static void setNotFocusable(Window window) {
        int bitsToOperate = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setFlags(bitsToOperate, bitsToOperate);
    }

    public static void clearNotFocusable(Window window) {
        int bitsToOperate = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.clearFlags(bitsToOperate);
    }

    /**
     * Hides the navigation bar at once, then reapplies full immersive flags each time the system
     * reports a visibility change, such as when a touch brings the bars back. On 19 and above,
     * IMMERSIVE_STICKY lets the bars reappear only briefly on a swipe; below 19, LOW_PROFILE is
     * used, since the sticky flag exists only from 19. The listener replaces any listener already
     * set on the decor view.
     */
    public static void keepImmersive(final Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int flags;
                flags =
                        Build.VERSION.SDK_INT >= 19 ?
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                :
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                ;
                window.getDecorView().setSystemUiVisibility(flags);
            }
        });
    }

    private static void launchMiniProgram(Context context, String userName, String path, int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // Without WeChat installed, the user only gets a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    //获取任务标题
    public static String getMissionTitle(int taskId) {
        // Searches grow-up tasks, then daily tasks, and a later match overwrites an earlier one,
        // so a daily task wins when both lists share the id. An unknown id returns an empty
        // string.
        String title = "";
        List<MissionList.GrowUpBean> growUps = MissionManager.getInstance().getMissions().getGrowUp();
        List<MissionList.DailyBean> dailys = MissionManager.getInstance().getMissions().getDaily();
        if (growUps != null){
            for (MissionList.GrowUpBean bean : growUps){
                if (bean.getTaskId() == taskId) title = bean.getTitle();
            }
        }
        if (dailys != null){
            for (MissionList.DailyBean bean : dailys){
                if (bean.getTaskId() == taskId) title = bean.getTitle();
            }
        }
        return title;
    }

    //将任务编号映射为对应的编码，未知任务返回0
    public static int getTaskIconRes(int taskId){
        // Unknown ids fall through the switch and return 0; for example, 2 gives 18 and 5 gives 0.
        int res = 0;
        switch (taskId) {
             case 2:
                res = 18;
                break;
            case 8:
                res = 15;
                break;
            case 9:
                res = 14;
                break;
            case 1:
                res = 17;
                break;
            case 3:
                res = 19;
                break;
            case 4:
                res = 20;
                break;
            case 11:
                res = 16;
                break;
        }
        return res;
    }

}
