package basic.common.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import basic.common.util.ImageLoader;
import basic.common.widget.image.CircularImage;

import com.zendanix.playgame.R;

/**
 * A user's round avatar over a round border image; a tap goes to the click listener. Without a
 * logo url the default avatar shows.
 */
public class LXContactLogo extends FrameLayout {

    public interface LogoClickListener {
        void onClick();
    }

    private final CircularImage border;
    private final CircularImage logo;
    private LogoClickListener clickListener;

    public LXContactLogo(Context context) {
        this(context, null);
    }

    public LXContactLogo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lx_contact_logo, this);
        border = (CircularImage) findViewById(R.id.iv_border);
        logo = (CircularImage) findViewById(R.id.iv_logo);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public ImageView getLogo() {
        return logo;
    }

    public ImageView getBorder() {
        return border;
    }

    public void setmClickListener(LogoClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the avatar at url for user id; an empty url shows the default avatar. */
    public void showLogo(long id, String url) {
        if (TextUtils.isEmpty(url)) {
            logo.setImageResource(R.mipmap.default_tourist);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), logo, url);
        }
    }

    public void showLogo(long id, String url, int gender) {
        showLogo(id, url);
    }

    /** Same as {@link #showLogo(long, String)}. */
    public void setLogo(long id, String url) {
        showLogo(id, url);
    }

    /** Same as {@link #showLogo(long, String)}. */
    public void setContact(long id, String url) {
        showLogo(id, url);
    }
}
