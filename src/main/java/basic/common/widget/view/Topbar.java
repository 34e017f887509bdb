package basic.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanix.playgame.R;

/**
 * Title bar with three tappable areas: left (container 1, a back arrow by default), centre
 * (the title, plus an optional icon and text) and right (container 4). Each area holds an icon
 * and a text; a tap on an area goes to the listener set with setmListener. Positions other
 * than 1 and 4 mean the centre.
 */
public class Topbar extends FrameLayout {

    /** Taps on the left, centre and right areas; onTitleClick passes on to onCenterClick, then onMiddleClick. */
    public interface OnTopbarClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        default void onTitleClick(View v) {
            onCenterClick(v);
        }

        default void onCenterClick(View v) {
            onMiddleClick(v);
        }

        default void onMiddleClick(View v) {
        }
    }

    public interface OnTopbarListener {
        void onLeftClick(View v);

        void onCenterClick(View v);

        void onRightClick(View v);
    }

    public interface TopbarClickListener {
        void onLeftClick(View v);

        void onTitleClick(View v);

        void onRightClick(View v);
    }

    /**
     * Each area's first name passes on to the next one: left onLeftClick, onBackClick,
     * onLeftAreaImageBtnClick; centre onTitleClick, onCenterClick, onCenterAreaClick; right
     * onRightClick, onRightAreaTextBtnClick.
     */
    public interface TopbarListener {
        default void onLeftClick(View v) {
            onBackClick(v);
        }

        default void onBackClick(View v) {
            onLeftAreaImageBtnClick(v);
        }

        default void onLeftAreaImageBtnClick(View v) {
        }

        default void onTitleClick(View v) {
            onCenterClick(v);
        }

        default void onCenterClick(View v) {
            onCenterAreaClick(v);
        }

        default void onCenterAreaClick(View v) {
        }

        default void onRightClick(View v) {
            onRightAreaTextBtnClick(v);
        }

        default void onRightAreaTextBtnClick(View v) {
        }
    }

    private static final int LEFT = 1;
    private static final int CENTER = 2;
    private static final int RIGHT = 4;

    private final RelativeLayout rootLayout;
    private final RelativeLayout[] containers = new RelativeLayout[3];
    private final ImageView[] icons = new ImageView[3];
    private final TextView[] texts = new TextView[3];
    private final TextView titleText;
    private final View line;

    private OnTopbarClickListener clickListener;
    private OnTopbarListener topbarListener;
    private TopbarClickListener titleListener;
    private TopbarListener areaListener;

    public Topbar(Context context) {
        this(context, null);
    }

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is white unless its layout gives it a background; a caller's background
        // (transparent over a coloured page) then shows through the areas.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        LayoutInflater.from(context).inflate(R.layout.layout_topbar, this);
        rootLayout = (RelativeLayout) findViewById(R.id.topbar_root);
        titleText = (TextView) findViewById(R.id.topbar_title);
        containers[0] = (RelativeLayout) findViewById(R.id.topbar_left);
        containers[1] = (RelativeLayout) findViewById(R.id.topbar_center);
        containers[2] = (RelativeLayout) findViewById(R.id.topbar_right);
        icons[0] = (ImageView) findViewById(R.id.topbar_left_icon);
        icons[1] = (ImageView) findViewById(R.id.topbar_center_icon);
        icons[2] = (ImageView) findViewById(R.id.topbar_right_icon);
        texts[0] = (TextView) findViewById(R.id.topbar_left_text);
        texts[1] = (TextView) findViewById(R.id.topbar_center_text);
        texts[2] = (TextView) findViewById(R.id.topbar_right_text);
        containers[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchLeft(v);
            }
        });
        containers[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchCenter(v);
            }
        });
        containers[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchRight(v);
            }
        });

        line = findViewById(R.id.topbar_line);

        setImageButton(R.mipmap.top_icon_back, LEFT);
        setTopBarStyle(0);
    }

    private static int index(int position) {
        return position == LEFT ? 0 : position == RIGHT ? 2 : 1;
    }

    // ---- listeners ----

    public void setmListener(OnTopbarClickListener listener) {
        clearListeners();
        clickListener = listener;
    }

    public void setmListener(OnTopbarListener listener) {
        clearListeners();
        topbarListener = listener;
    }

    public void setmListener(TopbarClickListener listener) {
        clearListeners();
        titleListener = listener;
    }

    public void setmListener(TopbarListener listener) {
        clearListeners();
        areaListener = listener;
    }

    private void clearListeners() {
        clickListener = null;
        topbarListener = null;
        titleListener = null;
        areaListener = null;
    }

    private void dispatchLeft(View v) {
        if (clickListener != null) clickListener.onLeftClick(v);
        if (topbarListener != null) topbarListener.onLeftClick(v);
        if (titleListener != null) titleListener.onLeftClick(v);
        if (areaListener != null) areaListener.onLeftClick(v);
    }

    private void dispatchCenter(View v) {
        if (clickListener != null) clickListener.onTitleClick(v);
        if (topbarListener != null) topbarListener.onCenterClick(v);
        if (titleListener != null) titleListener.onTitleClick(v);
        if (areaListener != null) areaListener.onTitleClick(v);
    }

    private void dispatchRight(View v) {
        if (!v.isEnabled()) {
            return;
        }
        if (clickListener != null) clickListener.onRightClick(v);
        if (topbarListener != null) topbarListener.onRightClick(v);
        if (titleListener != null) titleListener.onRightClick(v);
        if (areaListener != null) areaListener.onRightClick(v);
    }

    // ---- parts ----

    /** The area at position (1 left, 4 right, others centre). */
    public ViewGroup getContainer(int position) {
        return containers[index(position)];
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /** Divider along the bottom edge, hidden at first. */
    public View getLine() {
        return line;
    }

    // ---- title ----

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** Same as {@link #setTitle(String)}. */
    public void setTitleText(String title) {
        setTitle(title);
    }

    /** Sets the title and shows the back arrow on the left. */
    public void setTitleWithBack(String title) {
        setTitle(title);
        setImageButton(R.mipmap.top_icon_back, LEFT);
    }

    /** Sets the title, the left icon (0 keeps it) and the right text (null keeps it). */
    public void initTitle(String title, int leftIcon, String rightText) {
        setTitle(title);
        if (leftIcon != 0) {
            setImageButton(leftIcon, LEFT);
        }
        if (rightText != null) {
            setTextButton(rightText, RIGHT);
        }
    }

    /** Same as {@link #initTitle(String, int, String)}. */
    public void setTitle(String title, int leftIcon, String rightText) {
        initTitle(title, leftIcon, rightText);
    }

    /** Same as {@link #initTitle(String, int, String)}. */
    public void setTitleContent(String title, int leftIcon, String rightText) {
        initTitle(title, leftIcon, rightText);
    }

    public void setTitleAndButtons(String title, boolean left, boolean center, boolean right) {
        setTitle(title);
        setButtonsVisible(left, center, right);
    }

    /**
     * Style 0 is dark text on the white bar; any other style is white text, for a bar laid over
     * a coloured or transparent background.
     */
    public void setTopBarStyle(int style) {
        int color = style == 0 ? 0xff31373f : Color.WHITE;
        titleText.setTextColor(color);
        for (TextView text : texts) {
            text.setTextColor(color);
        }
    }

    // ---- icons ----

    /** Shows the icon resId in the area at position; 0 hides that area's icon. */
    public void setImageButton(int resId, int position) {
        ImageView icon = icons[index(position)];
        if (resId == 0) {
            icon.setImageDrawable(null);
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
        }
    }

    /** Same as {@link #setImageButton(int, int)}. */
    public void setButtonImage(int resId, int position) {
        setImageButton(resId, position);
    }

    /** Same as {@link #setImageButton(int, int)}. */
    public void setButtonIcon(int resId, int position) {
        setImageButton(resId, position);
    }

    /** Same as {@link #setImageButton(int, int)}. */
    public void setIcon(int resId, int position) {
        setImageButton(resId, position);
    }

    /** Icons of the left, centre and right areas. */
    public void setIcons(int left, int center, int right) {
        setImageButton(left, LEFT);
        setImageButton(center, CENTER);
        setImageButton(right, RIGHT);
    }

    // ---- texts ----

    /** Shows text in the area at position; an empty text hides that area's text. */
    public void setTextButton(String text, int position) {
        TextView view = texts[index(position)];
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Same as {@link #setTextButton(String, int)}. */
    public void setRightButton(String text, int position) {
        setTextButton(text, position);
    }

    /** Same as {@link #setTextButton(String, int)}. */
    public void setRightText(String text, int position) {
        setTextButton(text, position);
    }

    /** Same as {@link #setTextButton(String, int)}. */
    public void setRightAreaTextBtn(String text, int position) {
        setTextButton(text, position);
    }

    /** Texts of the left, centre and right areas. */
    public void setTexts(String left, String center, String right) {
        setTextButton(left, LEFT);
        setTextButton(center, CENTER);
        setTextButton(right, RIGHT);
    }

    /** Same as {@link #setTexts(String, String, String)}. */
    public void setItemsText(String left, String center, String right) {
        setTexts(left, center, right);
    }

    /** A right area that is not clickable is dimmed and ignores taps. */
    public void setRightAreaTextBtnClickable(boolean clickable) {
        containers[2].setEnabled(clickable);
        containers[2].setAlpha(clickable ? 1f : 0.4f);
    }

    // ---- areas ----

    /**
     * Shows or hides the left and right areas (hidden ones keep their space, so the title stays
     * centred) and the centre icon and text; the title itself always stays.
     */
    public void setButtonsVisible(boolean left, boolean center, boolean right) {
        containers[0].setVisibility(left ? VISIBLE : INVISIBLE);
        containers[2].setVisibility(right ? VISIBLE : INVISIBLE);
        icons[1].setVisibility(center && icons[1].getDrawable() != null ? VISIBLE : GONE);
        texts[1].setVisibility(center && !TextUtils.isEmpty(texts[1].getText()) ? VISIBLE : GONE);
    }

    /** Same as {@link #setButtonsVisible(boolean, boolean, boolean)}. */
    public void setItemsVisible(boolean left, boolean center, boolean right) {
        setButtonsVisible(left, center, right);
    }
}
