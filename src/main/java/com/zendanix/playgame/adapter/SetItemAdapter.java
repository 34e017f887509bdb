/*
 * Builds settings ListView rows from a list of SetItem, choosing the row kind in getView from each
 * item's type and text, and marking divider items as not clickable through isEnabled. Ordinary
 * rows are SetItemView instances set up with an icon, center text, a right-hand badge or value, a
 * right-hand control chosen by type, and optional bottom text. A row's background also depends on
 * whether its neighbours in the list are dividers, so the order of the list matters.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import basic.common.util.StringUtils;
import basic.common.widget.view.SetItemView;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.user.SetItem;

import java.util.ArrayList;

/**
 * ListView adapter for settings rows. Type -3 gives a divider or section title, and -1 the
 * cancel-user row. Other negative types, -2 included, give an empty TextView, and 0 or
 * above a SetItemView.
 */
public class SetItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor keeps the caller's list reference, so later changes to that list show once
	 * the ListView is told the data changed.
	 */
	private ArrayList<SetItem> items;

	public SetItemAdapter(Context context, ArrayList<SetItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SetItem getSetItem(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getSetItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; each call builds or inflates a fresh view, so a recycled
		// view of another row kind cannot be handed back, since the adapter declares no view
		// types.
		SetItem item = getSetItem(position);
		if (item.getType() == -3) {
			if (StringUtils.isNotEmpty(item.getText())) {
				convertView = inflater.inflate(
						R.layout.item_set_divline_content, null);
				TextView desc = (TextView) convertView.findViewById(R.id.title);
				desc.setText(item.getText());
			} else {
				// A -3 item with no text becomes a blank TextView when isShowDivide is set, and
				// the top divider line layout otherwise.
				if (item.isShowDivide()) {
					convertView = new TextView(context);
				} else {
					convertView = inflater.inflate(
							R.layout.item_set_divline_top, null);
				}
			}
		} else if (item.getType() == -1) {
			convertView = inflater.inflate(R.layout.item_set_cancel_user, null);
		} else if (item.getType() == -2) {
			// an empty row
			convertView = new TextView(context);
		} else if (item.getType() < 0) {
			convertView = new TextView(context);
		} else {
			SetItemView itemView = new SetItemView(context);
			// A background is chosen only for rows with a row on each side; the first and last
			// rows skip setMainBackground. A divider above and a normal row below gives 1, a
			// normal row above and a divider below gives 3, and normal rows on both sides give 2.
			// Dividers on both sides, or isShowDivide off, give 0.
			if (position != 0 && (position + 1 < items.size())) {
				if (item.isShowDivide()) {
					if (items.get(position - 1).isDivide()
							&& !items.get(position + 1).isDivide()) {
						itemView.setMainBackground(1);
					} else if (!items.get(position - 1).isDivide()
							&& items.get(position + 1).isDivide()) {
						itemView.setMainBackground(3);
					} else if (!items.get(position - 1).isDivide()
							&& !items.get(position + 1).isDivide()) {
						itemView.setMainBackground(2);
					} else {
						itemView.setMainBackground(0);
					}
				} else {
					itemView.setMainBackground(0);
				}
			}
			convertView = itemView;
			// A positive icon resource id is shown with left config 1; zero or less uses left
			// config 0.
			if (item.getIcon() > 0) {
				itemView.getIv_funitem_left().setImageResource(item.getIcon());
				itemView.setLeftConfig(1);
			} else {
				itemView.setLeftConfig(0);
			}
			itemView.getTv_funitem_center().setText(item.getText());

			// The right text shows the new-item count as a white badge when it is above zero.
			// Otherwise it shows the item's name in 666666 text on a transparent background, or is
			// hidden and cleared when the name is empty.
			if (item.getNewCount() > 0) {
				itemView.getTv_funitem_right().setText(item.getNewCount() + "");
				itemView.getTv_funitem_right().setBackgroundResource(
						R.drawable.p_count);
				itemView.getTv_funitem_right().setTextColor(Color.WHITE);
				itemView.getTv_funitem_right().setVisibility(View.VISIBLE);
			} else if (StringUtils.isNotEmpty(item.getName())) {
				itemView.getTv_funitem_right().setText(item.getName());
				itemView.getTv_funitem_right().setBackgroundResource(
						R.color.transparent);
				itemView.getTv_funitem_right().setTextColor(
						context.getResources().getColor(
								R.color.public_txt_color_666666));
				itemView.getTv_funitem_right().setVisibility(View.VISIBLE);
			} else {
				itemView.getTv_funitem_right().setVisibility(View.GONE);
				itemView.getTv_funitem_right().setText("");
			}
			// Type 1 shows a checkbox set from isChecked, and type 2 uses right config 2. Type 3
			// uses config 2 only when it has a right image and is checked. All other cases use
			// config 0.
			if (item.getType() == 1) {
				itemView.setRightConfig(1);
				itemView.getCb_funitem_right().setChecked(item.isChecked());
			} else if (item.getType() == 2) {
				itemView.setRightConfig(2);
			} else if (item.getType() == 3) {
				if (item.getrImage() > 0) {
					itemView.getIv_funitem_right()
							.setImageResource(item.getrImage());
					if (item.isChecked()) {
						itemView.setRightConfig(2);
					} else {
						itemView.setRightConfig(0);
					}
				} else {
					itemView.setRightConfig(0);
				}
			} else {
				itemView.setRightConfig(0);
			}
			if (StringUtils.isNotEmpty(item.getBottomText())) {
				itemView.setBottomConfig(1);
				itemView.getTv_funitem_bottom().setText(item.getBottomText());
			} else {
				itemView.setBottomConfig(0);
			}
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Divider items cannot be clicked or selected; other rows follow BaseAdapter, which
		// enables every position.
		if (getSetItem(position).isDivide()) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}
}
