package basic.common.TIM.conversation;

import android.util.Log;

import basic.common.TIM.MessageNotifier;
import basic.common.TIM.event.ConversationEvent;
import basic.common.TIM.event.FriendshipEvent;
import basic.common.TIM.event.GroupEvent;
import basic.common.TIM.event.MessageEvent;
import basic.common.TIM.viewfeatures.ConversationView;
import basic.common.widget.application.LXApplication;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Listens to message, conversation, friendship and group events and forwards each to the
 * conversation view.
 */
public class ConversationPresenter implements Observer 
{
	private ConversationView conversationView;

	public ConversationPresenter(ConversationView conversationView)
	{
		MessageEvent.getInstance().addObserver(this);
		ConversationEvent.getInstance().addObserver(this);
		FriendshipEvent.getInstance().addObserver(this);
		GroupEvent.getInstance().addObserver(this);
		
		this.conversationView = conversationView;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof MessageEvent) {
            // Only TIMMessage payloads update the list and the notifier. Any other data is
            // ignored.
            if (data instanceof TIMMessage) {
                final TIMMessage message = (TIMMessage) data;
                conversationView.updateMessage(message);
                MessageNotifier.update();
            }

		} else if (observable instanceof FriendshipEvent) {
			// The cast assumes FriendshipEvent always posts FriendshipEventData.
			FriendshipEvent.FriendshipEventData eventData = (FriendshipEvent.FriendshipEventData) data;
			switch (eventData.type){
			case ADD_REQ: // 有人请求加好友
			case READ_MSG: // 有人已读之前发出的好友申请
			case ADD: // 有人加了好友
				conversationView.updateFriendshipMessage();
				break;
			default:
				break;
			}
		} else if (observable instanceof GroupEvent) {
			GroupEvent.GroupEventData eventData = (GroupEvent.GroupEventData) data;
			switch (eventData.type){
			// UPDATE and ADD carry a TIMGroupCacheInfo, while DEL carries the group id as a
			// String.
			case UPDATE: // 群信息更新: 更新会话页面
				conversationView.updateGroupInfo((TIMGroupCacheInfo) eventData.data);
				break;
			case DEL: // 群被移除: 从消息列表中删除
				conversationView.removeConversation((String) eventData.data);
				break;
			case ADD: // 加入了新群: 更新群信息
				conversationView.updateGroupInfo((TIMGroupCacheInfo) eventData.data);
				break;
				default:
					break;
			}
		} else if (observable instanceof ConversationEvent) {
			// Any conversation event rebuilds the whole list before the refresh.
			loadConversations();
			conversationView.refresh();
		}
	}

	/**
	 * System conversations are skipped and count toward neither the list nor the unread total. The
	 * total is stored on the application before the view gets the list.
	 */
	public void loadConversations(){
		List<TIMConversation> timConversations = TIMManagerExt.getInstance().getConversationList();
		List<TIMConversation> conversations = new ArrayList<>();
		long unreadTotal = 0;
		for (TIMConversation conversation:timConversations){
			if (conversation.getType() == TIMConversationType.System) continue;
			conversations.add(conversation);
			TIMConversationExt conversationExt = new TIMConversationExt(conversation);
			unreadTotal += conversationExt.getUnreadMessageNum();
			// Asks for one message with no anchor message. The result arrives asynchronously,
			// usually after initView has already run.
			conversationExt.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
				@Override
				public void onSuccess(List<TIMMessage> timMessages) {
					handleMessages(timMessages);
				}

				@Override
				public void onError(int i, String s) {
					Log.e("ConversationPresenter", "get message error"+s);
				}


				public void handleMessages(List<TIMMessage> list) {
					// An empty result leaves that conversation's row unchanged.
					if (list.size() > 0)
					conversationView.updateMessage(list.get(0));
				}
			});
		}


		LXApplication.getInstance().setUnreadCount(unreadTotal);
		conversationView.initView(conversations);
	}

	/**
	 * Removes the conversation together with its locally stored messages and returns the SDK's
	 * success flag.
	 */
	public boolean deleteConversation(TIMConversationType type, String id){
		return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, id);
	}

}
