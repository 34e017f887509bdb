/*
 * Runs one instant-messaging conversation screen. ChatPresenter loads, sends, drafts and recalls
 * messages and reports back through the MessageView callbacks here, which keep the shared messages
 * list and its ChatAdapter in step. The bottom bar starts text, voice, image, file and game sends,
 * each ending in chatPresenter.sendMessage with the current contact. Album, camera and voice
 * actions first go through requestPermission and dealPermissionsRequest, and picked results come
 * back through onActivityResult keyed by request code. initData must fill accountId, accountIdText
 * and conversationType before initView builds the presenter from them.
 */
package com.zendanix.playgame.ui.message;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.TIM.FileUtil;
import basic.common.TIM.VoicePlayer;
import basic.common.TIM.VoiceRecorder;
import basic.common.TIM.chat.ChatAdapter;
import basic.common.TIM.conversation.ChatPresenter;
import basic.common.TIM.event.ConversationEvent;
import basic.common.TIM.model.ChatMessage;
import basic.common.TIM.model.CustomMessage;
import basic.common.TIM.model.FileMessage;
import basic.common.TIM.model.ImageMessage;
import basic.common.TIM.model.MessageFactory;
import basic.common.TIM.model.TextMessage;
import basic.common.TIM.model.VoiceMessage;
import basic.common.TIM.ui.VoiceSendingView;
import basic.common.TIM.viewfeatures.MessageView;
import basic.common.camera.activity.CameraActivity;
import basic.common.config.ErrorCodeChecker;
import basic.common.controller.IPermissionEnum;
import basic.common.debug.Logger;
import basic.common.login.LoginApi;
import basic.common.model.CloudContact;
import basic.common.util.ResponseMessages;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtil;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.BottomIMBarStyle;
import basic.common.widget.view.LXContactLogo;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.selectphoto.widget.PicSelectAct;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tendcloud.tenddata.TCAgent;
import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;
import com.zendanix.playgame.config.AppConfig;
import com.zendanix.playgame.contract.login.LoginContract;
import com.zendanix.playgame.model.game.RecommendGame;
import com.zendanix.playgame.misc.TokenPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天
 */
public class ChatCoverDetailAct extends AbsBaseFragmentActivity implements MessageView, LoginContract.View2
{
    /**
     * Each code is passed to requestPermission and comes back in dealPermissionsRequest; the album
     * code is also reused as the startActivityForResult code for the picture picker, so
     * onActivityResult branches on it too.
     */
    public static final int PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM = 2001;
    public static final int PERMISSION_REQUEST_CODE_SELECT_CAMERA = 2002;
    public static final int PERMISSION_REQUEST_CODE_SELECT_AUDIO = 2005;

    /**
     * Profile of the other party, null until it is loaded; every sendMessage call passes it, and
     * the settings button and bindContact do nothing while it is null.
     */
    protected CloudContact contact;
    /**
     * Peer account id; a value of zero or below makes initData close the activity.
     */
    protected long accountId;
    /**
     * Decimal text form of accountId, for example 12345 becomes "12345", used by ChatPresenter as
     * the conversation id.
     */
    private String accountIdText;

    private ListView listView;
    private ChatAdapter adapter;
    /**
     * Backing list shared with the adapter, ordered oldest at index 0 to newest at the end;
     * history pages are prepended and single messages appended.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    private ChatPresenter chatPresenter;
    /**
     * Read only for request code 100, where a null value skips the preview.
     */
    private Uri photoUri;

    protected BottomIMBarStyle bottomBar;
    private TIMConversationType conversationType;
    private LoginContract.Presenter contactPresenter;
    private Topbar topbar;
    private LXContactLogo contactLogo;
    private TextView nameText;
    /**
     * Logged-in user's own id, compared with accountId to choose where the contact comes from.
     */
    private long myAccountId;

    /**
     * One recorder reused for every clip; startSendVoice starts it and endSendVoice stops it and
     * reads its length and file.
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private VoiceSendingView voiceView;

    private Handler handler = new Handler();
    private Runnable emptyTask = new Runnable() {
        @Override
        public void run()
        {
        }
    };

    /**
     * The peer id is read only from the saved-instance bundle, while the conversation type comes
     * from the launching intent's "type" extra; with no bundle, accountId keeps its current value.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            accountId = savedInstanceState.getLong("showAccountId", 0);
            accountIdText = "" + accountId;
            conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");
        }

        // Ends the activity and leaves this method early, so myAccountId is not loaded for an
        // invalid peer.
        if (accountId <= 0)
        {
            Logger.log(activity, "");
            finish();

            return;
        }
        myAccountId = LXApplication.getInstance().getAccountId();

        TCAgent.onEvent(activity, "IM页面_打开_打开次数");
    }

    @Override
    protected void initView(View inflaterView)
    {
        // Built here rather than in initData because it needs accountIdText and conversationType,
        // which initData sets.
        chatPresenter = new ChatPresenter(this, accountIdText, conversationType);
        contactPresenter = new TokenPresenter(this);

        topbar = (Topbar) findView(R.id.topbar);
        contactLogo = (LXContactLogo) findView(R.id.logoView);
        nameText = (TextView) findView(R.id.tv_name);

        topbar.setRightButton("", 4);
        topbar.setmListener(new Topbar.OnTopbarClickListener()
        {
            @Override
            public void onLeftClick(View v)
            {
                finish();
            }

            @Override
            public void onRightClick(View v)
            {
                // The settings page needs a profile, so taps before the contact has loaded are
                // ignored.
                if (contact == null)
                    return;

                PageRouter.startSettingFriend(activity, contact, true);
            }

            @Override
            public void onTitleClick(View v)
            {

            }
        });

        adapter = new ChatAdapter(this, R.layout.item_message, messages);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Normal transcript mode scrolls to new rows only when the list is already showing its
        // bottom, so reading older messages is not interrupted.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        // 录音模块
        voiceView = (VoiceSendingView) findViewById(R.id.voice_sending);
        bottomBar = (BottomIMBarStyle) findViewById(R.id.bottom);
        // Gives the bar this activity as its chat view and the recording overlay that
        // startSendVoice and endSendVoice show and hide.
        bottomBar.setChatView(this);
        bottomBar.setVoiceSendingView(voiceView);
        initContentViews();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the conversation closes the input panel; returning false lets the list
                // still scroll and take clicks.
                bottomBar.hideInputPanel();

                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Cached from onScroll because onScrollStateChanged does not receive the first visible
            // position.
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到顶部时加载更早的消息
                if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    // When scrolling stops at the top, asks for messages older than the current
                    // oldest entry; an empty list passes null as the anchor.
                    chatPresenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });

        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        switch (conversationType)
        {
            case C2C:
                break;
            default:
                break;
        }

        // Started after the adapter and list exist, because its callbacks add rows and scroll the
        // list.
        chatPresenter.start();

        if (myAccountId != accountId)
        {
            // For another account the profile is requested through contactPresenter; of the
            // callbacks here, getOneSResult is the one that builds contact from a response.
            contactPresenter.requestToken(accountId, LXApplication.getInstance().getToken2());
        }
        else
        {
            // Chatting with one's own account uses the profile already held by the application and
            // binds it at once.
            contact = LXApplication.getInstance().getContact2();
            bindContact();
        }
    }

    private void initContentViews()
    {
        bottomBar.setShowSendGiftButton(true);
        bottomBar.setOnOpenInputListener(new BottomIMBarStyle.OnOpenInputListener()
        {
            @Override
            public boolean onOpenInput()
            {
                return true;
            }
        });
        bottomBar.setSendListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSendMsg();
            }
        });
        bottomBar.setOnDFaceItemClickListener(new BottomIMBarStyle.OnDFaceItemClickListener()
        {
        });
    }

    //<editor-fold desc="联系人">
    private void bindContact()
    {
        // Fills the header name and logo and gives the adapter the profile so rows can render it;
        // called whenever a new contact is loaded.
        if (contact == null)
            return;

        nameText.setText(contact.getName());
        contactLogo.setLogo(contact.getId(), contact.getLogo());
        contactLogo.setmClickListener(new LXContactLogo.LogoClickListener()
        {
            @Override
            public void onClick()
            {
                // Logo taps open the profile page for every id except 100000 and 200000.
                if ( contact.getId() != 100000 && contact.getId() != 200000) {
                    PageRouter.startPersonInformation(activity, contact.getAccountId() );
                }
            }
        });

        adapter.setContact(contact);
        adapter.notifyDataSetChanged();
    }
    //</editor-fold>

    public void onSendMsg()
    {
        // Sends whatever text is currently in the bar's edit box.
        onSendMsg(bottomBar.getEditString());
    }

    /**
     * Empty text is ignored; otherwise the TextMessage wrapper supplies the TIMMessage and the raw
     * text is also passed with type code 0.
     */
    public void onSendMsg(String text)
    {
        if (StringUtils.isEmpty(text))
            return;

        ChatMessage msg = new TextMessage(text);

        TCAgent.onEvent(activity, "IM页面_点击发送按钮_点击次数");

        chatPresenter.sendMessage(contact, text, msg.getMessage(), 0);
        // The box is cleared as soon as the message is handed over; the outcome arrives later in
        // onSendMessageSuccess or onSendMessageFail.
        bottomBar.setEditString("");
    }

    @Override
    protected void onPause()
    {
        // Non-empty input is stored as a draft, and empty input saves null so an old draft is
        // dropped; the conversation is then marked read and voice playback stopped.
        super.onPause();
        // 保存输入框中的草稿
        if (bottomBar != null && bottomBar.getIM_Text_Edit() != null
                && bottomBar.getIM_Text_Edit().getText().length() > 0)
        {
            TextMessage msg = new TextMessage(bottomBar.getIM_Text_Edit().getText());
            chatPresenter.saveDraft(msg.getMessage());
        }
        else
        {
            chatPresenter.saveDraft(null);
        }
        chatPresenter.readMessages();

        VoicePlayer.getInstance().stop();

        // A zero delay still defers the conversation refresh until the main thread has finished
        // the current pause work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final ConversationEvent instance = ConversationEvent.getInstance();
                instance.onRefresh();
            }
        }, 0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the presenter after the base class has finished destroying.
        chatPresenter.stop();
    }

    //<editor-fold desc="消息">
    @Override
    public void showMessage(TIMMessage message)
    {
        // A null message only redraws existing rows.
        if (message == null)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            ChatMessage mMsg = MessageFactory.createMessage(message);

            if (mMsg != null)
            {
                if (messages.size() == 0)
                {
                    mMsg.setPreviousMessage(null);
                }
                else
                {
                    // The newest entry so far is recorded as this message's predecessor before it
                    // is appended.
                    mMsg.setPreviousMessage(messages.get(messages.size() - 1).getMessage());
                }
                messages.add(mMsg);
                adapter.notifyDataSetChanged();
                // Jumps to the new last row so the sent or received message is visible.
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * The page is expected newest first: each kept item is inserted at index 0, so [C, B, A] ends
     * as A, B, C at the top of messages, with C's predecessor B and A's null.
     */
    @Override
    public void showMessage(List<TIMMessage> messageList)
    {
        int tempMessageSize = 0;
        for (int i = 0; i < messageList.size(); i++)
        {
            ChatMessage mMsg = MessageFactory.createMessage(messageList.get(i));
            // Messages that cannot be converted or are marked deleted are left out.
            if (mMsg == null || messageList.get(i).status() == TIMMessageStatus.HasDeleted)
            {
                continue;
            }
            if (mMsg instanceof CustomMessage)
            {
                CustomMessage.Type type = ((CustomMessage) mMsg).getType();
                // Typing indicators and invalid custom messages are never shown in the history.
                if (type == CustomMessage.Type.TYPING)
                {
                    continue;
                }
                else if (type == CustomMessage.Type.INVALID)
                {
                    continue;
                }
            }
            tempMessageSize++;
            if (i != messageList.size() - 1)
            {
                // The predecessor is the next older item in the page even when that item was
                // skipped above.
                mMsg.setPreviousMessage(messageList.get(i + 1));
                messages.add(0, mMsg);
            }
            else
            {
                mMsg.setPreviousMessage(null);
                messages.add(0, mMsg);
            }
        }
        adapter.notifyDataSetChanged();
        // Selecting the count of kept items keeps the row that was first before the load at the
        // top; with 3 new rows, position 3 is the old first row.
        listView.setSelection(tempMessageSize);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator)
    {
        // The list itself is not changed here; a matching message only triggers a redraw.
        for (ChatMessage msg : messages)
        {
            TIMMessageExt ext = new TIMMessageExt(msg.getMessage());
            if (ext.checkEquals(locator))
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage()
    {
        // No redraw happens here; the adapter shows the empty list at its next notify.
        messages.clear();
    }

    public void onSendMessageSuccess(TIMMessage message)
    {
        // A sent message is shown the same way as an incoming one, appended at the end.
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage timMessage)
    {
        // Finds the failed message by unique id; only error code 80001 attaches the
        // chat_content_bad text to it.
        long id = timMessage.getMsgUniqueId();
        for (ChatMessage msg : messages)
        {
            ToastUtil.show(code + "");
            if (msg.getMessage().getMsgUniqueId() == id)
            {
                if (code == 80001)
                {
                    msg.setDesc(getString(R.string.chat_content_bad));
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Redraws even without a match so failed-send states show.
        adapter.notifyDataSetChanged();
    }
    //</editor-fold>

    //<editor-fold desc="图片">
    @Override
    public void sendImage()
    {
        // The album only needs storage access; the flow continues in dealPermissionsRequest.
        requestPermission( PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM, new IPermissionEnum.PERMISSION[]{ IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE } );
    }

    @Override
    public void sendPhoto()
    {
        // The camera needs storage, camera and audio access before it opens.
        requestPermission( PERMISSION_REQUEST_CODE_SELECT_CAMERA, new IPermissionEnum.PERMISSION[]{ IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE, IPermissionEnum.PERMISSION.CAMERA, IPermissionEnum.PERMISSION.RECORD_AUDIO });
    }
    //</editor-fold>

    public void sendText()
    {

    }

    //<editor-fold desc="文件">
    public void sendFile()
    {
        // Accepts any MIME type; the pick returns as request code 300 and goes to sendDocument.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 300);
    }
    //</editor-fold>

    //<editor-fold desc="语音">
    public void cancelSendVoice()
    {
    }

    @Override
    public void showSendVoice()
    {
        // After access is granted, dealPermissionsRequest shows the voice input.
        requestPermission(PERMISSION_REQUEST_CODE_SELECT_AUDIO, new IPermissionEnum.PERMISSION[]{ IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE , IPermissionEnum.PERMISSION.RECORD_AUDIO });
    }

    @Override
    public void startSendVoice()
    {
        // The overlay and recorder start together; endSendVoice undoes both.
        voiceView.setVisibility(View.VISIBLE);
        voiceView.startVoiceAnimation();
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice()
    {
        voiceView.stopVoiceAnimation();
        voiceView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        bottomBar.resetVoiceInput();
        // Only a clip the overlay marks for sending is checked; its length must be between 1 and
        // 60 by the recorder's interval, otherwise a toast is shown and nothing is sent.
        if (voiceView.isSendVoice())
        {
            if (voiceRecorder.getTimeInterval() < 1)
            {
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            }
            else if (voiceRecorder.getTimeInterval() > 60)
            {
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
            }
            else
            {
                //发送语音
                ChatMessage voiceMessage = new VoiceMessage(voiceRecorder.getTimeInterval(), voiceRecorder.getFilePath());
                TCAgent.onEvent(LXApplication.getInstance(), "IM页面_录音_发送次数");
                // Voice messages carry no text and use type code 3.
                chatPresenter.sendMessage(contact, "", voiceMessage.getMessage(), 3);
            }
        }
    }
    //</editor-fold>

    public void sending()
    {
        // Typing notices go out only in one-to-one chats and as online messages, and loaded
        // history drops them.
        if (conversationType == TIMConversationType.C2C)
        {
            ChatMessage chatMessage = new CustomMessage(CustomMessage.Type.TYPING, "");
            chatPresenter.sendOnlineMessage(chatMessage.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft)
    {
        // Restores the text that onPause stored with saveDraft.
        bottomBar.setEditString(TextMessage.toText(draft.getElems(), this));
    }

    @Override
    public void showToast(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The game is serialized to JSON and turned into bytes in the platform default charset; a
     * failure is only logged, and the custom element is still attached and sent with type code 16.
     */
    @Override
    public void sendGame(RecommendGame recommendGame) {
        ChatMessage msg = new TextMessage("");
        TIMCustomElem customElem = new TIMCustomElem();
        try {
            customElem.setData(new Gson().toJson(recommendGame).getBytes());
        } catch (Exception e) {
            Log.d("tencentim", "createUserInfoElem fail" + e.toString());
        }
        customElem.setDesc("");
        msg.getMessage().addElement(customElem);

        TCAgent.onEvent(LXApplication.getInstance(), "IM页面_游戏_发送次数");
        chatPresenter.sendMessage(contact, "", msg.getMessage(), 16);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // The row position indexes messages directly because the adapter draws that same list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatMessage msg = messages.get(info.position);

        // Item ids: 1 delete for every message, 2 resend only for failed sends, 4 recall only for
        // the user's own sent messages, 3 save only for images and files.
        menu.add(0, 1, 0, getString(R.string.chat_del));

        if (msg.isSendFail())
        {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
        else
        {
            if (msg.getMessage().isSelf())
            {
                menu.add(0, 4, 0, getString(R.string.chat_pullback));
            }
        }

        if (msg instanceof ImageMessage || msg instanceof FileMessage)
        {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ChatMessage msg = messages.get(info.position);

        switch (item.getItemId())
        {
            case 1:
            {
                // Deletes the stored message, then the row, then updates the app's unread count.
                msg.remove();
                messages.remove(info.position);
                adapter.notifyDataSetChanged();

                LXApplication.getInstance().updateUnread(true);
                break;
            }
            case 2:

                // The failed entry is removed before resending; if the presenter reports success,
                // onSendMessageSuccess appends it at the end.
                messages.remove(msg);
                chatPresenter.sendMessage(contact, "", msg.getMessage(), 0);
                break;
            case 3:
                msg.save();
                break;
            case 4:
                // The row is left as it is; a recall that arrives is handled by showRevokeMessage.
                chatPresenter.revokeMessage(msg.getMessage());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean dealPermissionsRequest( int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] grantResults){

        // The base class handles the request first; this method always returns true whatever the
        // result.
        super.dealPermissionsRequest(requestCode, permissions, grantResults);

        //  检查结果
        boolean rs = checkPermissionResults( grantResults );

        if( rs ){

            if (requestCode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM){

                Intent intent = new Intent( activity, PicSelectAct.class);
                // Sets the picker's selection limit to 9 before opening it; the picked paths
                // return under the album code.
                AppConfig.setMaxGameCount(9);
                startActivityForResult( intent, PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM);
            }
            else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_CAMERA){

                // The camera result returns under code 1001 and is sent through sendImageFile.
                PageRouter.startCamera(activity, 0, 1001);
            }
            else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_AUDIO){

                bottomBar.showVoiceInput();
            }

        }
        else {

            if (requestCode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM){

                showToast( "需要存储权限");
            }
            else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_CAMERA){

                showToast( "");
            }
            else if (requestCode == PERMISSION_REQUEST_CODE_SELECT_AUDIO){

                showToast( "");
            }
            else {

                showToast( "");
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data)
    {
        // Codes 100, 200 and the album code lead to preview or direct send; 400 is the preview's
        // confirmed result, 1001 the camera and 300 a picked file.
        if (requestCode == 100)
        {
            if (resultCode == RESULT_OK)
            {
                if (photoUri != null)
                {
                    openImagePreview(photoUri.getPath());
                }
            }
        }
        else if( requestCode == 1001 ){

            if( resultCode == RESULT_OK ){
                if( data != null ){

                    String fileName = data.getStringExtra( CameraActivity.RETURN_KEY_PIC );

                    sendImageFile( fileName, data.getBooleanExtra( "", false ));
                }
            }
        }
        else if ( requestCode == PERMISSION_REQUEST_CODE_SELECT_LOCAL_PHOTO_ALBUM) {

            if( resultCode == RESULT_OK) {

                if( data != null ){

                    // Blank paths from the picker are filtered out, and each remaining path is
                    // sent as its own image message.
                    ArrayList<String> onlineImgPathList = data.getStringArrayListExtra("images_strlist");
                    ArrayList<String> selectedNetImgStr = new ArrayList<>();

                    if( onlineImgPathList != null && !onlineImgPathList.isEmpty() ){

                        for( int item = 0; item < onlineImgPathList.size(); ++item ){

                            String imgPath = onlineImgPathList.get( item );

                            if( !StringUtils.isEmpty( imgPath)) {

                                selectedNetImgStr.add( imgPath );
                            }
                        }

                        for( int item = 0; item < selectedNetImgStr.size(); ++item){

                            sendImageFile( selectedNetImgStr.get( item ), false );
                        }
                    }
                    else {

                        showToast( "The selected photo is empty");
                    }
                }
            }
        }
        else if (requestCode == 200)
        {
            if ( resultCode == RESULT_OK && data != null) {

                // Turns the picked content Uri into a file path; openImagePreview ignores a null
                // path.
                String absolutePath = FileUtil.getFilePath(this, data.getData());
                // 图片路径
                openImagePreview(absolutePath);
            }
        }
        // 发文件
        else if (requestCode == 300)
        {
            if ( resultCode == RESULT_OK ) {

                String absolutePath = FileUtil.getFilePath(this, data.getData());
                sendDocument(absolutePath);
            }
        }
        else if (requestCode == 400)
        {
            if (resultCode == RESULT_OK)
            {
                // The preview returns the path and an original-file flag, which sendImageFile
                // passes on to the ImageMessage.
                boolean IsOriginalFile = data.getBooleanExtra("", false);
                sendImageFile(data.getStringExtra("path"), IsOriginalFile);
            }
        }
    }

    /**
     * Only the image bounds are decoded, so no pixels are loaded; a file is refused when it has
     * zero length and no readable width, or is over 10 * 1024 * 1024 = 10485760 bytes, so exactly
     * 10 MiB still passes.
     */
    private void sendImageFile( String str, boolean IsOriginalFile)
    {
        File file = new File(str);
        if (file.exists())
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            if (file.length() == 0 && options.outWidth == 0)
            {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            if (file.length() > 10 * 1024 * 1024)
            {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                return;
            }

            ChatMessage msg = new ImageMessage(str, IsOriginalFile);
            TCAgent.onEvent(LXApplication.getInstance(), "IM页面_图片（照片/拍照）_发送次数");
            // Images use type code 1.
            chatPresenter.sendMessage(contact, "", msg.getMessage(), 1);
        }
        else
        {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    private void openImagePreview(String mediaPath)
    {
        if (mediaPath == null)
            return;

        // The preview screen answers with request code 400, which sends the image.
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", mediaPath);
        startActivityForResult(intent, 400);
    }

    private void sendDocument(String str)
    {
        if (str == null)
            return;
        File file = new File(str);
        if (file.exists())
        {
            // Documents have the same 10485760-byte limit but no image check, and are sent with
            // type code 6.
            if (file.length() > 10 * 1024 * 1024)
            {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                return;
            }

            ChatMessage msg = new FileMessage(str);
            chatPresenter.sendMessage(contact, "", msg.getMessage(), 6);
        }
        else
        {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    public void videoAction()
    {

    }

    public void sendVideo( String str)
    {

    }

    /**
     * Receives event-bus intents; the game-invite action is passed to the bar, and block,
     * do-not-disturb and follow updates replace contact from the "showContact" extra without
     * refreshing the header.
     */
    @Override
    public void onEventMainThread(Intent intent)
    {
        if (intent == null)
            return;

        String action = intent.getAction();
        if ("com.zendanix.playgame.action.custom.imgameinvite.success".equals(action))
        {
            if (bottomBar != null)
                bottomBar.onGameInviteSuccess();
        }
        else if ("com.zendanix.playgame.action.update.black.person.success".equals(action)
                || "com.zendanix.playgame.action.update.Bother.set.person.success".equals(action))
        {
            CloudContact c = (CloudContact) intent.getSerializableExtra("showContact");
            if (c != null)
            {
                contact = c;
            }
        }
        else if ("com.zendanix.playgame.action.update.follow.person.success".equals(action))
        {
            CloudContact c = (CloudContact) intent.getSerializableExtra("showContact");
            if (c != null)
            {
                contact = c;
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.act_chat_cover_detail;
    }


    @Override
    public void composite(io.reactivex.disposables.Disposable disposable)
    {
    }

    @Override
    public void getTokenResult(String str)
    {
    }

    @Override
    public void getOneSResult(String str)
    {
        // Closes the progress dialog before parsing, so it also closes when the response is
        // malformed.
        dismissProgressDialog();

        try
        {
            JSONObject json = new JSONObject(str);
            int code = json.optInt("code");
            JSONObject msgJson = json.optJSONObject("msg");

            // A code of 200 with a "msg" object becomes the new contact; known error codes log the
            // user out and open login, and any other code shows its mapped text.
            if (code == 200 && msgJson != null)
            {
                contact = new CloudContact(msgJson);
                bindContact();
            }
            else
            {
                if (ErrorCodeChecker.isKnownErrorCode(code))
                {
                    LoginApi.logoutAndGoLogin(activity, eventBus);
                }
                else
                {
                    showToast(ResponseMessages.getInstance().getMessage(code));
                }
            }
        }
        catch (Exception e)
        {
            // Parse errors are only printed, leaving contact unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading()
    {
    }

    @Override
    public void dismissLoading()
    {
    }

    @Override
    public void registerComponent()
    {
        // Registering lets onEventMainThread receive bus intents; unRegisterComponet removes it
        // again.
        eventBus.register(this);
    }

    @Override
    public void unRegisterComponet()
    {
        eventBus.unregister(this);
    }
}
