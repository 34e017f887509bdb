/*
 * Binds CloudContact entries to recommended-person rows, each showing a name, an avatar logo and a
 * follow button whose text, color and background depend on whether the contact is already
 * followed. Taps are not handled here. The avatar and the follow button report an event code and
 * the item's data position to the OnActionListener set through setActionListener. The listener is
 * read when a tap happens, so it can be set after the rows are bound.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.model.CloudContact;
import basic.common.widget.view.LXContactLogo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.List;

public class RecommendPersonListAdapter extends BaseQuickAdapter {
    /**
     * Callback for taps inside a row: event is 1 for the follow button and 2 for the avatar logo,
     * and position is the index in the data list with headers excluded.
     */
    public interface OnActionListener {
        void onAction(int event, int position);
    }

    private Context context;
    protected OnActionListener listener;

    public RecommendPersonListAdapter(@Nullable Context context, @Nullable List<CloudContact> data) {
        super(R.layout.item_message_recommend_person_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindContact(helper, (CloudContact) item);
    }

    protected void bindContact(BaseViewHolder helper, CloudContact contact) {
        // Layout position counts header views, so subtracting the header count gives the data
        // index; with one header, the first contact sits at layout position 1 and gets position 0.
        // The value is captured at bind time, so both click handlers report the index the row had
        // when it was bound.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        TextView name = (TextView) helper.getView(R.id.name);
        TextView tv_follow = (TextView) helper.getView(R.id.tv_follow);
        LXContactLogo logo = (LXContactLogo) helper.getView(R.id.logo);
        LinearLayout line_top = (LinearLayout) helper.getView(R.id.line_top);
        LinearLayout line_bottom = (LinearLayout) helper.getView(R.id.line_bottom);
        if (contact != null) {
            name.setText(contact.getName());
            logo.showLogo(contact.getId(), contact.getLogo(), contact.getGender());
            // An isFollow of 1 shows the "已关注" (followed) style with grey text; any other value
            // shows the "关注" (follow) button with the 9882ff text color and a stroked background.
            // Both branches clear the compound drawables.
            if (contact.getIsFollow() == 1) {
                tv_follow.setCompoundDrawables(null, null, null, null);
                tv_follow.setText("已关注");
                tv_follow.setTextColor(context.getResources().getColor(R.color.public_txt_color_8B9BAF));
                tv_follow.setBackgroundResource(R.drawable.bg_person_followed);
            } else {
                tv_follow.setCompoundDrawables(null, null, null, null);
                tv_follow.setText("关注");
                tv_follow.setTextColor(context.getResources().getColor(R.color.public_txt_color_9882ff));
                tv_follow.setBackgroundResource(R.drawable.bg_person_follow_stroke);
            }
            logo.setmClickListener(new LXContactLogo.LogoClickListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onAction(2, position);
                    }
                }
            });

            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAction(1, position);
                    }
                }
            });
        }
    }

    public void setActionListener(OnActionListener listener) {
        this.listener = listener;
    }
}
