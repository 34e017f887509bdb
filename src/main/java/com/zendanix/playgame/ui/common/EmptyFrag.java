/*
 * Fragment showing only a topbar with the settings title and a menu icon on the right, which opens
 * SettingAct.
 */
package com.zendanix.playgame.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;
import com.zendanix.playgame.ui.user.SettingAct;

public class EmptyFrag extends Fragment {
    private Topbar topbar;


    private View rootView;
    private Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // activity is kept so the click listener can build the intent later.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.frag_empty, container, false);
        initTopbar();
        return rootView;
    }

    private void initTopbar() {
        topbar = rootView.findViewById(R.id.topbar);
        topbar.setTitleContent("设置", 0, null);
        topbar.setIcons(0, 0, R.drawable.top_point_menu);
        topbar.setTexts("", "", "");
        // Left and centre clicks do nothing; only the right icon reacts.
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(activity, SettingAct.class);
                startActivity(intent);
            }

            @Override
            public void onCenterClick(View v) {

            }
        });
    }
}
