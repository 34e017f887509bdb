package com.zendanix.playgame.misc;

import android.content.Intent;

import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.model.user.UIShowConfig;

import basic.common.http.HttpCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds UI display configs keyed by getKeys(). The nested entry tree is flattened into one map.
 */
public class UiShowConfigManager {

    private final String tag = UiShowConfigManager.class.getSimpleName();
    private HashMap<String, UIShowConfig> uiShowConfigs = new HashMap<String, UIShowConfig>();

    private static UiShowConfigManager instance;

    public static UiShowConfigManager getInstance() {
        if(instance == null) {
            instance = new UiShowConfigManager();
        }
        return instance;
    }

    /**
     * Failures are ignored and the existing map is kept.
     */
    public void loadUiShowConfigs() {
        AppApi.getUiShowConfig(new HttpCallback() {
            @Override
            public void onSuccess(Object token, JSONObject jsonObject) {
                parseConfigs(jsonObject);
            }

            @Override
            public void onFailure(Object token, String errormsg) {
            }
        });
    }

    /**
     * Entries merge into the existing map. A later entry with the same key replaces the earlier
     * one, and keys missing from a new reply are never removed.
     */
    private void parseConfigs(JSONObject jsonObject) {
        try {
            if(jsonObject != null) {
                JSONArray list = jsonObject.optJSONArray("msg");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        UIShowConfig item = new UIShowConfig(json);
                        uiShowConfigs.put(item.getKeys(), item);
                        parseSubConfigs(json);
                    }
                }
            }
            // The success event is posted even when "msg" is missing or empty. It is not posted if
            // parsing throws before this point.
            EventBus.getDefault().post(new Intent("com.zendanix.hifun.action.update.ui.show.success"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through nested "sub" arrays, so a child two levels down is stored flat beside its
     * parent. Exceptions are caught here, so a bad subtree does not stop the next top-level entry.
     */
    private void parseSubConfigs(JSONObject jsonObject) {
        try {
            if (jsonObject.has("sub")) {
                JSONArray list = jsonObject.optJSONArray("sub");
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        UIShowConfig item = new UIShowConfig(json);
                        uiShowConfigs.put(item.getKeys(), item);
                        parseSubConfigs(json);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, UIShowConfig> getUiShowConfigs() {
        return uiShowConfigs;
    }
}
