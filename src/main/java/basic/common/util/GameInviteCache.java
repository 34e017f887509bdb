/*
 * Persists the current account's game invite list as a serialized object under the app's files
 * directory and mirrors it in a static list. loadGameInvites replaces the mirror with the file's
 * contents, or with an empty list when the read yields null. saveGameInvites replaces the mirror,
 * writes it and then posts an Intent on the default EventBus so subscribers can refresh.
 */
package basic.common.util;

import android.content.Context;
import android.content.Intent;

import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.model.game.RecommendGame;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GameInviteCache {
    private static ArrayList<RecommendGame> cachedGames = new ArrayList<>();

    public static ArrayList<RecommendGame> loadGameInvites(Context context) {
        String dir = context.getFilesDir().getPath() + "/";
        // The account id in the file name keeps each account's invites in a separate file.
        String fileName = "ImGameInvite1" + LXApplication.getInstance().getAccountId();
        ArrayList<RecommendGame> map = (ArrayList<RecommendGame>) FileUtil2.readObject(dir + fileName);
        if (map == null) {
            map = new ArrayList<>();
        }
        cachedGames.clear();
        cachedGames.addAll(map);
        return map;
    }

    public static void saveGameInvites(Context context, ArrayList<RecommendGame> ids) {
        cachedGames.clear();
        cachedGames.addAll(ids);
        FileUtil2.writeObject(context.getFilesDir().getPath() + "/", "ImGameInvite1" + LXApplication.getInstance().getAccountId(), cachedGames);
        Intent intent = new Intent("com.zendanix.playgame.action.custom.imgameinvite.success");
        EventBus.getDefault().post(intent);
    }
}
