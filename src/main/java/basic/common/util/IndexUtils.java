package basic.common.util;

import basic.common.model.AbsModel;

import java.util.HashMap;
import java.util.List;

/**
 * Side-bar index of a contact list sorted by top char: each letter maps to the position of its
 * first contact.
 */
public class IndexUtils {

    public static HashMap<Character, Integer> buildIndex(List<? extends AbsModel> list) {
        HashMap<Character, Integer> index = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            char letter = list.get(i).getTopChar();
            if (!index.containsKey(letter)) {
                index.put(letter, i);
            }
        }
        return index;
    }

    public static HashMap<Character, Integer> getIndexList(List<? extends AbsModel> list) {
        return buildIndex(list);
    }

    public static HashMap<Character, Integer> getIndexLetters(List<? extends AbsModel> list) {
        return buildIndex(list);
    }
}
