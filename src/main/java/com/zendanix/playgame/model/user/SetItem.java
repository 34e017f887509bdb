package com.zendanix.playgame.model.user;

/**
 * A row of the settings lists (SetItemAdapter). new SetItem(true) is a divider row; the other
 * rows have a title (text), an optional right-hand text (name) and a click action. type picks
 * the right-hand widget: 1 checkbox, 2 arrow, 3 picture.
 */
public class SetItem {

	public interface ClickLisener {
		void onclick();
	}

	private final boolean divide;
	private int type;
	private String text;
	private String name;
	private String bottomText;
	private int icon;
	private int rImage;
	private int newCount;
	private boolean checked;
	private ClickLisener listener;

	public SetItem(boolean divide) {
		this.divide = divide;
		this.type = divide ? -3 : 0;
	}

	public SetItem(String text, ClickLisener listener) {
		this(false);
		this.text = text;
		this.listener = listener;
	}

	public boolean isDivide() {
		return divide;
	}

	/** A row inside a group draws its background by its neighbours; a divider draws a line. */
	public boolean isShowDivide() {
		return !divide;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBottomText() {
		return bottomText;
	}

	public int getIcon() {
		return icon;
	}

	public int getrImage() {
		return rImage;
	}

	public int getNewCount() {
		return newCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public ClickLisener getListener() {
		return listener;
	}
}
