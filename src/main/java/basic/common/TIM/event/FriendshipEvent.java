package basic.common.TIM.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Friendship changes (requests, new friends) for the observers. The app's IM has no friendship
 * service to listen to (follows go through the app's own server), so init hooks nothing in.
 */
public class FriendshipEvent extends Observable {

    private static final FriendshipEvent instance = new FriendshipEvent();

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public enum NotifyType {
        ADD_REQ,
        READ_MSG,
        ADD
    }

    public static class FriendshipEventData {
        public NotifyType type;
        public Object data;
    }
}
