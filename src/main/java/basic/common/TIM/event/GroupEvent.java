package basic.common.TIM.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Group changes for the observers: UPDATE and ADD carry a TIMGroupCacheInfo, DEL the group id.
 * The app only has one-to-one chats, so the IM has no groups and init hooks nothing in.
 */
public class GroupEvent extends Observable {

    private static final GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public enum NotifyType {
        UPDATE,
        DEL,
        ADD
    }

    public static class GroupEventData {
        public NotifyType type;
        public Object data;
    }
}
