/*
 * Offers a fixed list of five emotional states in a three-column grid and pre-selects the one
 * whose id matches the "emotion" value from the incoming bundle. The user can pick exactly one:
 * tapping an item clears every other selection and refreshes the adapter. The top bar's save
 * button returns the chosen id in an "emotion" extra with RESULT_OK, while back just finishes
 * without a result. initData has to run before initView, because setData reads selectedEmotion
 * when it builds the list.
 */
package com.zendanix.playgame.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.EmotionSelectAdapter;
import com.zendanix.playgame.model.user.EmotionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 情感状态
 */
public class EmotionSelectAct extends AbsBaseFragmentActivity {

    private RecyclerView emotionRecycler;
    private EmotionSelectAdapter adapter;
    private List<EmotionModel> emotions = new ArrayList<>();
    /**
     * Id of the state chosen earlier. A value matching one of the ids 1 to 5 pre-selects that
     * item; anything else, such as 0, starts with nothing selected.
     */
    private int selectedEmotion;

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectedEmotion = savedInstanceState.getInt("emotion");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_emotion_select;
    }

    @Override
    protected void initView(View view) {
        Topbar topbar = (Topbar) view.findViewById(R.id.topbar);
        emotionRecycler = (RecyclerView) view.findViewById(R.id.sign_rlv);
        topbar.setImageButton(R.mipmap.top_icon_back, 1);
        topbar.setImageButton(R.mipmap.top_icon_save, 4);
        topbar.getLine().setVisibility(View.VISIBLE);
        topbar.setTitle("情感状态");
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onRightClick(View v) {
                // Takes the first selected entry, which is the user's choice because the click
                // handler keeps at most one selected. If nothing is selected, a toast appears and
                // the screen stays open, for example when it opens with emotion 0 and the user
                // saves without tapping.
                EmotionModel emotionModel = null;
                if (emotions != null && emotions.size() > 0) {
                    for (int i = 0; i < emotions.size(); i++) {
                        if (emotions.get(i).isSelect()) {
                            emotionModel = emotions.get(i);
                            break;
                        }
                    }
                }
                if (emotionModel == null) {
                    showToast("未选择,不能保存");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("emotion", emotionModel == null ? 0 : emotionModel.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        initContentViews();
    }

    private void initContentViews() {
        emotionRecycler.setLayoutFrozen(true);
        // Three columns lay the five entries out as a row of three and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        emotionRecycler.setLayoutManager(gridLayoutManager);
        emotionRecycler.setNestedScrollingEnabled(false);
        setData();
    }

    public void setData() {
        // Rebuilds the list from scratch on each call, so repeated calls never duplicate entries.
        // With selectedEmotion 3, the loop below marks the "恋爱中" entry and stops.
        emotions.clear();
        emotions.add(new EmotionModel(1, "保密", false));
        emotions.add(new EmotionModel(2, "单身", false));
        emotions.add(new EmotionModel(3, "恋爱中", false));
        emotions.add(new EmotionModel(4, "已婚", false));
        emotions.add(new EmotionModel(5, "同性", false));
        if (emotions != null && emotions.size() > 0) {
            for (int i = 0; i < emotions.size(); i++) {
                if (emotions.get(i).getId() == selectedEmotion) {
                    emotions.get(i).setSelect(true);
                    break;
                }
            }
        }
        bindEmotionAdapter();
    }

    private void bindEmotionAdapter() {
        // The adapter is created once around the emotions list itself, and later calls only notify
        // it. This works because the list object is cleared and refilled rather than replaced.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new EmotionSelectAdapter(activity, emotions);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps at positions past the end of the list are ignored.
                    if (emotions == null || emotions.size() - 1 < position) {
                        return;
                    }
                    EmotionModel emotionModel = emotions.get(position);
                    // Selection is matched by id rather than by position, so the tapped entry
                    // becomes the only selected one.
                    for (int j = 0; j < emotions.size(); j++) {
                        if (emotions.get(j).getId() == emotionModel.getId()) {
                            emotions.get(j).setSelect(true);
                        } else {
                            emotions.get(j).setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            emotionRecycler.setAdapter(adapter);
        }

    }
}
