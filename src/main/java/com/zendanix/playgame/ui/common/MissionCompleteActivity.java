package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.os.Bundle;

import basic.common.widget.view.MissionCompleteDialog;

import com.zendanix.playgame.model.manager.UserModel;

/**
 * Hosts the mission-complete dialog that MainActivity asks for when a mission gives gold
 * (extras "game_reward" = the gold, "task_id" = the mission; the dialog needs only the gold). It
 * has no content of its own and closes once the dialog has closed.
 */
public class MissionCompleteActivity extends Activity {
    private static final String GAMEREWARD = "game_reward";
    /**
     * Game source sent with a game started from the dialog's recommended games.
     */
    private static final int GAME_SRC_MISSION_COMPLETE = 8;

    private boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int reward = getIntent().getIntExtra(GAMEREWARD, 0);
        new MissionCompleteDialog(this, reward, GAME_SRC_MISSION_COMPLETE).show();
        // show() sets the dialog flag only when the dialog really appeared.
        dialogShown = UserModel.getIsShowDialog();
        if (!dialogShown) {
            finish();
        }
    }

    /**
     * The dialog clears the dialog flag when it closes (close icon or a game tap), and this window
     * gets the focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && dialogShown && !UserModel.getIsShowDialog()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
