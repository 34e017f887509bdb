/*
 * Shows emotion tags as text chips in item_select_emotion rows. Each bind reads the model's
 * isSelect flag and applies either white text on the selected background or dark text on the
 * unselected one. The style therefore follows whatever the flag holds at the time the row is
 * bound.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;
import com.zendanix.playgame.model.user.EmotionModel;

import java.util.List;

public class EmotionSelectAdapter extends BaseQuickAdapter<EmotionModel,BaseViewHolder> {
    private Context context;

    public EmotionSelectAdapter(@Nullable Context context, @Nullable List<EmotionModel> data) {
        super(R.layout.item_select_emotion,data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmotionModel item) {
        bindEmotion(helper,item);
    }

    protected void bindEmotion(BaseViewHolder bViewHolder, EmotionModel model){
        int position = bViewHolder.getLayoutPosition() - getHeaderLayoutCount();
        TextView tv_emotion = (TextView) bViewHolder.getView(R.id.tv_emotion);
        if(model != null){
            tv_emotion.setText(model.getName());
            if(model.isSelect()){
                // Needs a non-null context, because the colour is resolved from its resources.
                tv_emotion.setTextColor(context.getResources().getColor(R.color.white));
                tv_emotion.setBackgroundResource(R.drawable.bg_emotion_select);
            }else {
                tv_emotion.setTextColor(context.getResources().getColor(R.color.public_txt_color_31373F));
                tv_emotion.setBackgroundResource(R.drawable.bg_emotion_unselect);
            }
        }
    }
}
