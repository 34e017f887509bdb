package basic.common.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import basic.common.TIM.ui.VoiceSendingView;
import basic.common.util.GameInviteCache;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.ui.message.ChatCoverDetailAct;

import java.util.List;

/**
 * Chat input bar: voice/keyboard switch, text box (or a hold-to-talk button), a "+" that opens
 * the panel of extras (album image, camera photo, file, game invite) and send. Actions go to
 * the chat screen set with {@link #setChatView(ChatCoverDetailAct)}.
 */
public class BottomIMBarStyle extends LinearLayout {

    public interface OnOpenInputListener {
        /** The text box is about to take input; false keeps it closed. */
        boolean onOpenInput();
    }

    /** Taps on the face (emoticon) items; this bar has no face panel. */
    public interface OnDFaceItemClickListener {
    }

    private final ImageView voiceToggle;
    private final EditText editText;
    private final ImageView holdToTalk;
    private final LinearLayout panel;
    private final View gameButton;
    private ChatCoverDetailAct chatView;
    private OnOpenInputListener openInputListener;
    private View.OnClickListener sendListener;
    private boolean voiceInput;

    public BottomIMBarStyle(Context context) {
        this(context, null);
    }

    public BottomIMBarStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_im_bar, this);
        voiceToggle = (ImageView) findViewById(R.id.iv_voice);
        editText = (EditText) findViewById(R.id.et_im_text);
        holdToTalk = (ImageView) findViewById(R.id.iv_hold_to_talk);
        View more = findViewById(R.id.iv_more);
        View send = findViewById(R.id.iv_send);
        panel = (LinearLayout) findViewById(R.id.ll_more);
        View image = findViewById(R.id.iv_album);
        View camera = findViewById(R.id.iv_camera);
        View file = findViewById(R.id.iv_file);
        gameButton = findViewById(R.id.iv_game);

        voiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceInput) {
                    showTextInput();
                } else if (chatView != null) {
                    // The screen asks for the microphone, then calls showVoiceInput.
                    chatView.showSendVoice();
                }
            }
        });
        holdToTalk.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chatView == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holdToTalk.setPressed(true);
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        chatView.endSendVoice();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (openInputListener != null && !openInputListener.onOpenInput()) {
                    return true;
                }
                panel.setVisibility(GONE);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tells the other side that this user is typing.
                if (chatView != null && s.length() > 0) {
                    chatView.sending();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = panel.getVisibility() != VISIBLE;
                hideKeyboard();
                panel.setVisibility(open ? VISIBLE : GONE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onClick(v);
                }
            }
        });
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) {
                    chatView.sendImage();
                }
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) {
                    chatView.sendPhoto();
                }
            }
        });
        file.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatView != null) {
                    chatView.sendFile();
                }
            }
        });
        gameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickGameToInvite();
            }
        });
    }

    /** Lists the cached invite games; the picked one is sent as a game card. */
    private void pickGameToInvite() {
        final List<RecommendGame> games = GameInviteCache.loadGameInvites(getContext());
        if (chatView == null || games == null || games.isEmpty()) {
            return;
        }
        String[] names = new String[games.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = games.get(i).getName();
        }
        CusListMenuDialog dialog = new CusListMenuDialog(getContext(), names);
        dialog.setOnItemSelectListener(new CusListMenuDialog.OnItemSelectListener() {
            @Override
            public void onItemSelect(BaseAdapter adapter, int position) {
                chatView.sendGame(games.get(position));
            }
        });
        dialog.showMenu();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showTextInput() {
        voiceInput = false;
        holdToTalk.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        voiceToggle.setImageResource(android.R.drawable.ic_btn_speak_now);
    }

    public void setChatView(ChatCoverDetailAct chatView) {
        this.chatView = chatView;
    }

    /** The chat screen shows and hides the recording overlay itself. */
    public void setVoiceSendingView(VoiceSendingView voiceSendingView) {
    }

    /** Switches from the text box to the hold-to-talk button. */
    public void showVoiceInput() {
        voiceInput = true;
        hideInputPanel();
        editText.setVisibility(GONE);
        holdToTalk.setVisibility(VISIBLE);
        voiceToggle.setImageResource(android.R.drawable.ic_menu_edit);
    }

    /** A recording ended: the hold-to-talk button is released. */
    public void resetVoiceInput() {
        holdToTalk.setPressed(false);
    }

    /** Closes the extras panel and the keyboard. */
    public void hideInputPanel() {
        panel.setVisibility(GONE);
        hideKeyboard();
    }

    /** A game card went out: the extras panel closes. */
    public void onGameInviteSuccess() {
        panel.setVisibility(GONE);
    }

    public void setShowSendGiftButton(boolean show) {
        gameButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnOpenInputListener(OnOpenInputListener listener) {
        this.openInputListener = listener;
    }

    public void setSendListener(View.OnClickListener listener) {
        this.sendListener = listener;
    }

    /** There is no face panel, so this listener is never called. */
    public void setOnDFaceItemClickListener(OnDFaceItemClickListener listener) {
    }

    public EditText getIM_Text_Edit() {
        return editText;
    }

    public String getEditString() {
        return editText.getText().toString();
    }

    public void setEditString(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }
}
