package basic.common.controller;

import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.misc.ContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Helpers over the user's contact lists.
 */
public class ContactController {

    /**
     * The followed contacts keyed by user id.
     */
    public static HashMap<Long, CloudContact> getContactMap(LXApplication app) {
        HashMap<Long, CloudContact> map = new HashMap<>();
        List<CloudContact> followed = ContactManager.getInstance().getFollowed();
        if (followed != null) {
            for (CloudContact contact : followed) {
                map.put(contact.getId(), contact);
            }
        }
        return map;
    }

    /**
     * Sorts by index letter: A to Z first, then every other letter ('#'), each group by char value.
     */
    public static void sortContacts(ArrayList<CloudContact> contacts) {
        if (contacts == null) {
            return;
        }
        Collections.sort(contacts, new Comparator<CloudContact>() {
            @Override
            public int compare(CloudContact lhs, CloudContact rhs) {
                boolean lhsLetter = isLetter(lhs.getTopChar());
                boolean rhsLetter = isLetter(rhs.getTopChar());
                if (lhsLetter != rhsLetter) {
                    return lhsLetter ? -1 : 1;
                }
                return Character.compare(lhs.getTopChar(), rhs.getTopChar());
            }
        });
    }

    private static boolean isLetter(char c) {
        return c >= 'A' && c <= 'Z';
    }
}
