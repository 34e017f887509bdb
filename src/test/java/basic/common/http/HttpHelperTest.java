package basic.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import basic.common.widget.application.LXApplication;
import com.zendanix.playgame.Idle;
import com.zendanix.playgame.R;
import com.zendanix.playgame.TestServer;
import java.net.ServerSocket;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How HttpHelper hands the stand-in server's replies to the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static String server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    /** Records the one outcome of a request. */
    private static class Reply extends HttpCallback {
        Object tag;
        JSONObject json;
        String msg;
        String raw;
        int code;
        boolean done;

        @Override
        public void onSuccess(Object tag, JSONObject json) {
            this.tag = tag;
            this.json = json;
            done = true;
        }

        @Override
        public void onFailure(Object tag, String msg, String raw, int code) {
            this.tag = tag;
            this.msg = msg;
            this.raw = raw;
            this.code = code;
            done = true;
        }
    }

    private static Reply send(String url, HttpParams params) throws Exception {
        Reply reply = new Reply();
        params.setAction("action");
        HttpHelper.send(url, params, reply);
        Idle.until(() -> reply.done, 10000);
        return reply;
    }

    @Test
    public void codeTwoHundredGivesTheReplyJsonToOnSuccess() throws Exception {
        HttpParams params = new HttpParams();
        params.put("gameid", 1);
        Reply reply = send(server + "/game/getGameInfo/", params);

        assertEquals("action", reply.tag);
        assertEquals("Block Puzzle", reply.json.getJSONObject("msg").getString("name"));
    }

    @Test
    public void otherCodeReachesTheFailureCallbackWithTheServersMessage() throws Exception {
        HttpParams params = new HttpParams();
        params.put("gameid", 999);
        Reply reply = send(server + "/game/getGameInfo/", params);

        assertNull(reply.json);
        assertEquals("action", reply.tag);
        assertEquals(4004, reply.code);
        assertEquals("no such game", reply.msg);
    }

    @Test
    public void replyThatIsNotCodeJsonTakesTheParseErrorPath() throws Exception {
        Reply reply = send(server + "/web/about.html", new HttpParams());

        assertNull(reply.json);
        assertEquals(HttpHelper.CODE_PARSE_ERROR, reply.code);
        assertTrue(reply.raw.contains("<html>"));
    }

    @Test
    public void noAnswerReachesTheFailureCallbackAsANetworkError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Reply reply = send("http://localhost:" + closedPort + "/game/getGameInfo/", new HttpParams());

        assertEquals(HttpHelper.CODE_NETWORK_ERROR, reply.code);
        assertEquals(LXApplication.getInstance().getString(R.string.net_error), reply.msg);
    }
}
