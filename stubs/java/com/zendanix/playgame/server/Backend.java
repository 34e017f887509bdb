/*
 * Stand-in for the app's own backend: the endpoints and their in-memory state. The real backend
 * can't be had; StandInServer serves these handlers over HTTP. Every reply is computed from the
 * request and the stored state, as {"code":200,"msg":...}, or {"code":<app's error code>,"msg":text}.
 */
package com.zendanix.playgame.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendanix.playgame.server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    /** A reply with one of the app's error codes. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is, without the code/msg envelope (third-party chain, ad list, legacy login). */
    static final class Raw {
        final String body;
        final String type;

        Raw(String body) {
            this.body = body;
            this.type = "text/plain; charset=utf-8";
        }

        Raw(JsonObject json) {
            this.body = json.toString();
            this.type = "application/json; charset=utf-8";
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    // Error codes, from the app's ResponseMessages table and its callers.
    static final int NOT_LOGGED_IN = 5001;
    static final int TOKEN_INVALID = 8230;
    static final int BAD_PARAM = 4001;
    static final int NOT_FOUND = 4004;

    static final double RATE = 0.0001;          // yuan per gold coin (10 000 gold = 1 yuan)
    static final int GAME_GOLD_CAP = 3000;      // gold a user may earn from games per day
    static final int LOTTERY_PER_DAY = 3;
    static final int[] LOTTERY_GOLD = {10, 30, 50, 100};
    static final int[] PACKET_GOLD = {100, 200, 300, 500};
    static final int[] BOX_CNT = {3, 6, 10, 15};
    static final int[] BOX_GOLD = {100, 200, 400, 600};
    static final String[] CASH = {"0.5", "1", "5", "10"};   // element_id = index + 1
    static final int PAGE_SIZE = 4;
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    static final class User {
        final long id;
        String name;
        String logo = "";
        int gender;
        String sign = "";
        String summary = "";
        String password = "";
        String cellphone = "";
        String wechatUid = "";
        String qqUid = "";
        String unionId = "";
        final long aTime = System.currentTimeMillis();
        final String inviteCode;
        long inviteUid;
        int point;
        int hiddenGps = 2;
        final String imSign;
        String pushToken = "";
        String feidouUid = "";
        int gold;
        int goldSum;
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> blacks = new LinkedHashSet<>();
        final Set<Long> bothers = new LinkedHashSet<>();
        final TreeSet<LocalDate> loginDays = new TreeSet<>();
        final Set<Integer> collects = new LinkedHashSet<>();
        final LinkedList<Integer> played = new LinkedList<>();
        final List<JsonObject> goldLog = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
        final Set<Integer> usedCash = new HashSet<>();
        // Daily counters, cleared by roll() when the day changes.
        LocalDate day = LocalDate.now();
        boolean tasksInit;
        int goldToday;
        int gameGoldToday;
        int lotteryUsed;
        boolean adEndedToday;
        final Set<Integer> signedHours = new TreeSet<>();
        final Set<Integer> claimedBoxes = new HashSet<>();
        final Set<Integer> openedPackets = new HashSet<>();
        final Map<Integer, Integer> playToday = new HashMap<>();

        User(long id, Random random) {
            this.id = id;
            this.name = "Player" + id;
            this.inviteCode = Long.toString(id, 36).toUpperCase();
            this.imSign = "sig-" + Long.toHexString(random.nextLong());
        }

        void roll(LocalDate today) {
            if (!today.equals(day)) {
                day = today;
                tasksInit = false;
                goldToday = 0;
                gameGoldToday = 0;
                lotteryUsed = 0;
                adEndedToday = false;
                signedHours.clear();
                claimedBoxes.clear();
                openedPackets.clear();
                playToday.clear();
            }
        }

        boolean guest() {
            return cellphone.isEmpty() && wechatUid.isEmpty() && qqUid.isEmpty();
        }

        int playSecondsToday() {
            int sum = 0;
            for (int s : playToday.values()) {
                sum += s;
            }
            return sum;
        }
    }

    static final class Game {
        final int id;
        final String name;
        final int screen;      // 1 = landscape
        final int urlType;     // 0 = SDK game (play_url), 2 = link game (link_url)
        final boolean boutique;
        final boolean dev;
        final boolean reviewed;
        final boolean lucky;   // the scratch-card game, not in the public lists
        int playedNum;

        Game(int id, String name, int screen, int urlType, boolean boutique, boolean dev, boolean reviewed, boolean lucky) {
            this.id = id;
            this.name = name;
            this.screen = screen;
            this.urlType = urlType;
            this.boutique = boutique;
            this.dev = dev;
            this.reviewed = reviewed;
            this.lucky = lucky;
        }

        boolean isPublic() {
            return reviewed && !lucky;
        }
    }

    static final class Play {
        final int id;
        final long uid;
        final int gameId;
        final boolean lucky;
        boolean ended;

        Play(int id, long uid, int gameId, boolean lucky) {
            this.id = id;
            this.uid = uid;
            this.gameId = gameId;
            this.lucky = lucky;
        }
    }

    static final class Ad {
        final int id;
        final long uid;
        final String type;
        boolean ended;
        boolean used;

        Ad(int id, long uid, String type) {
            this.id = id;
            this.uid = uid;
            this.type = type;
        }
    }

    static final class Order {
        String oid;
        long uid;
        int gameId;
        String goodsId;
        int goldCoin;
        double money;
        String developerPayload;
        String feidouUid;
        int aTime;
        // Billing stays unpaid: nothing here ever moves an order past 1 (pending).
        final int status = 1;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<Integer, Play> plays = new HashMap<>();
    private final Map<Integer, Ad> ads = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();          // phone -> {code, sent ms}
    private final Map<Integer, JsonObject> storeGoods = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    // Show limits per ad type (AdTypeConfig): the app's launch splash (type 5) once an hour.
    private final Map<Integer, JsonObject> adLimits = new HashMap<>(Collections.singletonMap(5,
            obj("adIntervalTime", 0, "frequency", 1, "monitoringTime", 1)));
    private final List<JsonObject> adEvents = new ArrayList<>();
    private final Map<Integer, JsonObject> shares = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, long[]> sdkTokens = new HashMap<>();      // accessToken -> {uid, gameId}
    private final Map<Integer, Map<Long, Integer>> scores = new HashMap<>();
    private final Map<String, String> cloudData = new HashMap<>();
    private final Map<String, String[]> feidou = new HashMap<>();       // thirdaccount -> {uid, user, pwd}
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JsonArray uiConfig = new JsonArray();
    private final Random random = new Random();
    private long nextUid = 10001;
    private int nextId = 1;

    Backend() {
        for (int i = 0; i < 3; i++) {
            newUser();
        }
        addGame(new Game(1, "Block Puzzle", 0, 0, true, false, true, false));
        addGame(new Game(2, "Snake", 0, 0, true, false, true, false));
        addGame(new Game(3, "Memory Cards", 0, 0, false, true, true, false));
        addGame(new Game(4, "Tile Runner", 1, 0, true, false, true, false));
        addGame(new Game(5, "Word Link", 0, 2, false, false, true, false));
        addGame(new Game(6, "Bubble Pop", 0, 0, false, true, false, false));
        addGame(new Game(7, "Lucky Scratch", 0, 0, false, false, true, true));
        storeGoods.put(1, obj("id", 1, "name", "Gift card 10", "point", 1000, "stock", 20));
        storeGoods.put(2, obj("id", 2, "name", "Gift card 50", "point", 5000, "stock", 5));
        storeGoods.put(3, obj("id", 3, "name", "Phone credit 5", "point", 500, "stock", 0));
        uiConfig.add(obj("keys", "chat", "is_show", 1, "sub", new JsonArray()));
        registerRoutes();
    }

    private void addGame(Game g) {
        games.put(g.id, g);
    }

    // ---------------------------------------------------------------- plumbing

    /** Answers an API path; null when no endpoint has that path. */
    Object call(String path, Req r) {
        Handler h = routes.get(path.replaceAll("^/+|/+$", ""));
        if (h == null) {
            return null;
        }
        synchronized (this) {
            try {
                Object msg = h.handle(r);
                return msg instanceof Raw ? msg : obj("code", 200, "msg", msg);
            } catch (ApiError e) {
                return fail(e.code, e.getMessage());
            }
        }
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                o.add(k, JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private void on(String path, Handler h) {
        routes.put(path.replaceAll("/+$", ""), h);
    }

    private User newUser() {
        User u = new User(nextUid++, random);
        u.loginDays.add(LocalDate.now());
        users.put(u.id, u);
        return u;
    }

    private String token(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u.id);
        return t;
    }

    private User tokenUser(String token) {
        Long uid = token.isEmpty() ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** The account a sign-up takes: the token's user while still a guest, else a new one. */
    private User guestOrNew(String token) {
        User u = tokenUser(token);
        return u != null && u.guest() ? u : newUser();
    }

    /** The user the request's token names; no token gives 5001, an unknown one 8230. */
    private User me(Req r) {
        String token = r.str("token");
        if (token.isEmpty()) {
            throw new ApiError(NOT_LOGGED_IN, "not logged in");
        }
        User u = tokenUser(token);
        if (u == null) {
            throw new ApiError(TOKEN_INVALID, "token invalid");
        }
        u.roll(LocalDate.now());
        return u;
    }

    private User user(long uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new ApiError(1006, "no such user");
        }
        u.roll(LocalDate.now());
        return u;
    }

    private Game game(int id) {
        Game g = games.get(id);
        if (g == null) {
            throw new ApiError(NOT_FOUND, "no such game");
        }
        return g;
    }

    private int newId() {
        return nextId++;
    }

    private void addGold(User u, int gold, String title, String desc) {
        if (gold == 0) {
            return;
        }
        u.gold += gold;
        if (gold > 0) {
            u.goldSum += gold;
            u.goldToday += gold;
        }
        u.goldLog.add(obj("title", title, "desc", desc, "goldNum", gold, "time", System.currentTimeMillis() / 1000));
    }

    private JsonObject contact(User u, User viewer) {
        JsonObject o = obj("id", u.id, "accountId", u.id, "name", u.name, "nickname", u.name, "logo", u.logo,
                "sex", u.gender, "sign", u.sign, "summary", u.summary, "a_time", u.aTime,
                "invite_code", u.inviteCode, "invite_uid", u.inviteUid, "hidden_gps", u.hiddenGps);
        if (viewer != null && viewer.id == u.id) {
            o.addProperty("cellphone", u.cellphone);
            o.addProperty("wechat_uid", u.wechatUid);
            o.addProperty("qq_uid", u.qqUid);
            o.addProperty("point", u.point);
            o.addProperty("im_tencent_sign", u.imSign);
            o.add("goldInfo", goldInfo(u));
        } else if (viewer != null) {
            o.addProperty("isFollow", viewer.follows.contains(u.id) ? 1 : 2);
            o.addProperty("isBother", viewer.bothers.contains(u.id) ? 1 : 2);
            o.addProperty("selfBlack", viewer.blacks.contains(u.id) ? 1 : 2);
        }
        return o;
    }

    private JsonArray contacts(Iterable<Long> ids, User viewer) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            User u = users.get(id);
            if (u != null) {
                a.add(contact(u, viewer));
            }
        }
        return a;
    }

    private JsonObject goldInfo(User u) {
        return obj("total", u.gold, "today", u.goldToday, "sum", u.goldSum);
    }

    private JsonObject gameJson(Game g, Req r) {
        String page = r.base + "/web/game/" + g.id + ".html";
        String img = r.base + "/web/img/game_" + g.id;
        return obj("id", g.id, "name", g.name, "small_img", img + "_small.png", "list_img", img + "_list.png",
                "index_reco_img", img + "_reco.png", "screen", g.screen, "summary", "",
                "background_color", String.format("#%06X", 0xC0C0C0 | ((g.id * 0x3A5F17) & 0x3F3F3F)),
                "play_url", g.urlType == 2 ? "" : page, "played_num", g.playedNum, "is_test", 0,
                "link_url", g.urlType == 2 ? page : "", "url_type", g.urlType,
                "wx_userName", "", "wx_path", "", "wx_miniprogramType", 0);
    }

    private JsonArray gameList(Iterable<Integer> ids, Req r) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            Game g = games.get(id);
            if (g != null) {
                a.add(gameJson(g, r));
            }
        }
        return a;
    }

    /** The games that pass the filter, in id order. */
    private List<Game> games(Predicate<Game> keep) {
        List<Game> list = new ArrayList<>();
        for (Game g : games.values()) {
            if (keep.test(g)) {
                list.add(g);
            }
        }
        return list;
    }

    private List<Game> publicGames() {
        return games(Game::isPublic);
    }

    private JsonArray gameArray(List<Game> list, Req r) {
        JsonArray a = new JsonArray();
        for (Game g : list) {
            a.add(gameJson(g, r));
        }
        return a;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(8119, "bad phone number");
        }
    }

    private void checkSmsCode(String phone, String code) {
        String[] sent = sms.get(phone);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) {
            throw new ApiError(1005, "sms code expired");
        }
        if (!sent[0].equals(code)) {
            throw new ApiError(8110, "wrong sms code");
        }
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.cellphone)) {
                return u;
            }
        }
        return null;
    }

    private User userByThird(String openId, int type) {
        for (User u : users.values()) {
            if (openId.equals(type == 9 ? u.qqUid : u.wechatUid)) {
                return u;
            }
        }
        return null;
    }

    /** Binds a QQ (type 9) or else WeChat account to the user, as userByThird looks it up. */
    private static void bindThird(User u, int type, String openId, String unionId) {
        if (type == 9) {
            u.qqUid = openId;
        } else {
            u.wechatUid = openId;
        }
        u.unionId = unionId;
    }

    /** The user an account names: by bound phone number, else by user id; or null. */
    private User userByAccount(String account) {
        User u = userByPhone(account);
        if (u == null && account.matches("\\d{1,18}")) {
            u = users.get(Long.parseLong(account));
        }
        return u;
    }

    private static int loginStreak(User u) {
        int streak = 0;
        LocalDate d = LocalDate.now();
        while (u.loginDays.contains(d)) {
            streak++;
            d = d.minusDays(1);
        }
        return streak;
    }

    /** The latest release's version code: -Dplaygame.latestVersion, by default the app's own (1). */
    static int latestVersion() {
        return Integer.getInteger("playgame.latestVersion", 1);
    }

    /** The WebSocket presence server's port, handed out by index/getServer/. */
    int presencePort;

    /** The user id a token names, or null (the presence server's login check). */
    synchronized Long tokenUid(String token) {
        return tokens.get(token);
    }

    synchronized String smsCode(String phone) {
        String[] sent = sms.get(phone);
        return sent == null ? null : sent[0];
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    // ---------------------------------------------------------------- pages

    private static final Pattern GAME_PAGE = Pattern.compile("^/web/game/(\\d+)\\.html$");

    synchronized String page(String path, Req r) {
        String title;
        String script = "";
        Matcher m = GAME_PAGE.matcher(path);
        Game game = m.matches() ? games.get(Integer.parseInt(m.group(1))) : null;
        if (game != null) {
            title = game.name;
            // A tiny H5 game: it starts through the app's JS bridge as an SDK game does.
            script = "<p id=\"s\"></p><script>\n"
                    + "function call(f,a){if(window.MessengerSender){MessengerSender.native_launchFunc(f,JSON.stringify(a));}}\n"
                    + "function sdk_nativeCallback(name,json){document.getElementById('s').textContent=name+' '+json;\n"
                    + " if(name.indexOf('initializeAsync')==0){call('setLoadingProgress',{progress:100});call('startGameAsync',{});}}\n"
                    + "call('initializeAsync',{});\n</script>";
        } else if (path.equals("/h5/index.html")) {
            JsonObject share = shares.get(r.num("eventid", -1));
            title = share == null ? "Share" : "Share " + share.get("id").getAsInt();
        } else {
            String name = path.replaceAll("/+$", "");
            title = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + script + "</body></html>";
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // Session and login. LoginApi is missing from the tree, so its paths and params here are this stand-in's own.
        on("login/guest/", r -> {
            User u = newUser();
            return obj("token", token(u), "isReg", 1);
        });
        on("user/getOne/", r -> {
            User me = me(r);
            long toUid = r.num("toUid", 0);
            if (toUid == 0 || toUid == me.id) {
                me.loginDays.add(LocalDate.now());
                return contact(me, me);
            }
            return contact(user(toUid), me);
        });
        on("login/logout/", r -> {
            me(r);
            tokens.remove(r.str("token"));
            return "";
        });
        on("login/sendSmsCode/", r -> {
            String phone = r.need("phone");
            checkPhone(phone);
            int type = r.num("type", 1);
            if (type == 6 && userByPhone(phone) == null) {
                throw new ApiError(1006, "no such user");
            }
            String[] last = sms.get(phone);
            if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < 60_000) {
                throw new ApiError(5006, "too frequent");
            }
            String code = String.format("%04d", random.nextInt(10000));
            sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return "";
        });
        on("login/smsLogin/", r -> {
            String phone = r.need("phone");
            checkPhone(phone);
            checkSmsCode(phone, r.need("code"));
            User u = userByPhone(phone);
            int isReg = 0;
            if (u == null) {
                u = guestOrNew(r.str("token"));
                u.cellphone = phone;
                isReg = 1;
            }
            return obj("token", token(u), "isReg", isReg);
        });
        on("login/passwordLogin/", r -> obj("token", token(passwordUser(r.need("account"), r.need("password"))), "isReg", 0));
        on("login/mobileLogin/", r -> {
            try {
                User u = passwordUser(r.need("mobile"), r.need("password"));
                return new Raw(obj("ok", true, "code", 200, "msg", "",
                        "data", obj("loginStatus", 1, "apiCode", token(u))));
            } catch (ApiError e) {
                // LoginDlg's code for a wrong account or password is -1.
                return new Raw(obj("ok", false, "code", -1, "msg", e.getMessage()));
            }
        });
        on("login/isBound/", r -> {
            String account = r.need("account");
            int type = r.num("type", 1);
            boolean bound;
            if (type == 4 || type == 9) {
                bound = userByThird(account, type) != null;
            } else {
                bound = userByAccount(account) != null;
            }
            return bound ? 1 : 0;
        });
        on("login/thirdLogin/", r -> {
            String openId = r.need("openId");
            int type = r.needNum("oauthType");
            if (type != 4 && type != 9) {
                throw new ApiError(BAD_PARAM, "bad oauthType");
            }
            User u = userByThird(openId, type);
            int isReg = 0;
            if (u == null) {
                u = guestOrNew(r.str("oldToken"));
                bindThird(u, type, openId, r.str("unionId"));
                if (!r.str("name").isEmpty()) {
                    u.name = r.str("name");
                }
                if (!r.str("logo").isEmpty()) {
                    u.logo = r.str("logo");
                }
                u.gender = r.num("gender", u.gender);
                isReg = 1;
            }
            return obj("token", token(u), "isReg", isReg);
        });
        on("user/bindCellphone/", r -> {
            User me = me(r);
            String phone = r.need("phone");
            checkPhone(phone);
            checkSmsCode(phone, r.need("code"));
            User other = userByPhone(phone);
            if (other != null && other != me) {
                throw new ApiError(8295, "phone bound to another account");
            }
            me.cellphone = phone;
            return "";
        });
        on("user/bindThird/", r -> {
            User me = me(r);
            String openId = r.need("openId");
            int type = r.needNum("type");
            if (type != 4 && type != 9) {
                throw new ApiError(BAD_PARAM, "bad type");
            }
            User other = userByThird(openId, type);
            if (other != null && other != me) {
                throw new ApiError(8295, "account bound to another user");
            }
            bindThird(me, type, openId, r.str("unionId"));
            return "";
        });
        // WeChat's OAuth API (WXEntryActivity): each auth code names one WeChat user; its token reads the profile.
        Map<String, String> wxCodes = new HashMap<>();      // code -> openid
        Map<String, String> wxTokens = new HashMap<>();     // access_token -> openid
        on("sns/oauth2/access_token", r -> {
            if (r.str("code").isEmpty() || !"authorization_code".equals(r.str("grant_type"))) {
                return new Raw(obj("errcode", 40029, "errmsg", "invalid code"));
            }
            String openId = wxCodes.computeIfAbsent(r.str("code"), c -> "o" + Long.toHexString(random.nextLong()));
            String t = Long.toHexString(random.nextLong());
            wxTokens.put(t, openId);
            return new Raw(obj("access_token", t, "expires_in", 7200, "refresh_token", Long.toHexString(random.nextLong()),
                    "openid", openId, "scope", "snsapi_userinfo", "unionid", "u" + openId));
        });
        on("sns/userinfo", r -> {
            String openId = wxTokens.get(r.str("access_token"));
            if (openId == null || !openId.equals(r.str("openid"))) {
                return new Raw(obj("errcode", 40001, "errmsg", "invalid access_token"));
            }
            return new Raw(obj("openid", openId, "unionid", "u" + openId, "nickname", "WeChat " + openId.substring(1, 7),
                    "sex", 1, "headimgurl", r.base + "/web/img/" + openId + ".png"));
        });
        // Weibo's users/show (WeiboUserApi): the Weibo user of the token's uid, made on its first look-up.
        Map<String, JsonObject> weiboUsers = new HashMap<>();
        on("weibo/users/show", r -> {
            String uid = r.str("uid");
            if (r.str("access_token").isEmpty() || !uid.matches("\\d{5,}")) {
                return new Raw(obj("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json"));
            }
            return new Raw(weiboUsers.computeIfAbsent(uid, id -> obj("id", Long.parseLong(id), "idstr", id,
                    "screen_name", "Weibo " + id.substring(id.length() - 4), "gender", "m",
                    "profile_image_url", r.base + "/web/img/weibo" + id + ".png")));
        });
        on("user/resetPassword/", r -> {
            User me = me(r);
            if (me.cellphone.isEmpty()) {
                throw new ApiError(8282, "no phone bound");
            }
            checkSmsCode(me.cellphone, r.need("code"));
            String password = r.need("password");
            if (password.equals(me.password)) {
                throw new ApiError(6106, "same password");
            }
            me.password = password;
            return "";
        });

        // Profile and settings.
        on("user/upInfo/", r -> {
            User me = me(r);
            if (!r.str("nickname").isEmpty()) {
                me.name = r.str("nickname");
            }
            int sex = r.num("sex", 0);
            if (sex == 1 || sex == 2) {
                me.gender = sex;
            }
            if (!r.str("sign").isEmpty()) {
                me.sign = r.str("sign");
            }
            if (!r.str("summary").isEmpty()) {
                me.summary = r.str("summary");
            }
            if (!r.str("ps").isEmpty()) {
                try {
                    me.password = new String(Base64.getDecoder().decode(r.str("ps")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    throw new ApiError(BAD_PARAM, "bad ps");
                }
            }
            return "";
        });
        on("user/upAvatar/", r -> {
            User me = me(r);
            if (r.fileBytes == null || r.fileBytes.length == 0) {
                throw new ApiError(8117, "no file");
            }
            if (r.fileBytes.length > 2 * 1024 * 1024) {
                throw new ApiError(8114, "file too large");
            }
            String ext = imageType(r.fileName, r.fileBytes);
            if (ext == null) {
                throw new ApiError(8115, "only jpg, png, bmp");
            }
            String path = "/upload/avatar/" + me.id + "-" + newId() + "." + ext;
            uploads.put(path, r.fileBytes);
            me.logo = r.base + path;
            return me.logo;
        });
        on("user/setHiddenGps/", r -> {
            User me = me(r);
            int status = r.needNum("status");
            if (status != 1 && status != 2) {
                throw new ApiError(BAD_PARAM, "bad status");
            }
            me.hiddenGps = status;
            return "";
        });
        on("invite/setUserCode/", r -> {
            User me = me(r);
            String code = r.need("code");
            if (me.guest()) {
                throw new ApiError(8296, "guests can't enter invite codes");
            }
            if (me.inviteUid > 0) {
                throw new ApiError(8280, "invite code already bound");
            }
            User inviter = null;
            for (User u : users.values()) {
                if (u.inviteCode.equalsIgnoreCase(code)) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw new ApiError(8045, "wrong invite code");
            }
            if (inviter == me) {
                throw new ApiError(8273, "own invite code");
            }
            me.inviteUid = inviter.id;
            return "";
        });
        on("system/feedback/", r -> {
            User me = me(r);
            feedbacks.add(obj("uid", me.id, "type", r.num("type", 1), "content", r.need("content"),
                    "contact", r.str("contact"), "pics", r.str("pics"), "time", System.currentTimeMillis()));
            return "";
        });
        on("userSafe/setXinGeThirdPushToken/", r -> {
            me(r).pushToken = r.need("accessToken");
            return "";
        });
        on("index/feidouBindUid/", r -> {
            me(r).feidouUid = r.need("feidouUid");
            return "";
        });
        on("index/getUiShowConfig/", r -> uiConfig.deepCopy());
        on("index/getAppVersionInfo/", r -> {
            int appCode = r.needNum("appCode");
            int latest = latestVersion();
            return obj("versionCode", latest, "versionName", latest + ".0", "force", Integer.getInteger("playgame.forceUpdate", 0),
                    "downloadUrl", appCode < latest ? r.base + "/web/app/latest.apk" : "", "updateLog", "");
        });
        on("index/getServer/", r -> obj("ip", r.host, "port", presencePort));
        on("index/goldcoinExchangeRMB/", r -> RATE);

        // Friends, follow, blacklist, IM helpers.
        on("fans/recommendList/", r -> {
            User me = me(r);
            List<Long> ids = new ArrayList<>();
            for (User u : users.values()) {
                if (u.id != me.id && !me.follows.contains(u.id) && !me.blacks.contains(u.id) && ids.size() < 10) {
                    ids.add(u.id);
                }
            }
            return obj("list", contacts(ids, me));
        });
        on("user/blackList/", r -> {
            User me = me(r);
            return contacts(me.blacks, me);
        });
        on("fans/getFollowList/", r -> {
            User me = me(r);
            return contacts(me.follows, me);
        });
        on("fans/getFansList/", r -> {
            User me = me(r);
            List<Long> ids = new ArrayList<>();
            for (User u : users.values()) {
                if (u.follows.contains(me.id)) {
                    ids.add(u.id);
                }
            }
            return contacts(ids, me);
        });
        on("fans/add/", r -> relation(r, 8254, 8247, 0, (me, id) -> me.follows.add(id)));
        on("fans/cancel/", r -> relation(r, 8254, 0, 8250, (me, id) -> me.follows.remove(id)));
        on("user/addBlack/", r -> relation(r, 8255, 8252, 0, (me, id) -> me.blacks.add(id)));
        on("user/cancelBlack/", r -> relation(r, 8255, 0, 8253, (me, id) -> me.blacks.remove(id)));
        on("user/addBother/", r -> relation(r, 8255, 8275, 0, (me, id) -> me.bothers.add(id)));
        on("user/cancelBother/", r -> relation(r, 8255, 0, 8274, (me, id) -> me.bothers.remove(id)));
        on("user/reportUser/", r -> {
            User me = me(r);
            User target = user(r.needNum("toUid"));
            if (target == me) {
                throw new ApiError(8268, "can't report yourself");
            }
            reports.add(obj("uid", me.id, "toUid", target.id, "content", r.str("content"), "time", System.currentTimeMillis()));
            return "";
        });
        on("index/search/", r -> {
            User me = me(r);
            String keyword = r.need("keyword");
            List<Long> ids = new ArrayList<>();
            for (User u : users.values()) {
                if (String.valueOf(u.id).equals(keyword) || u.name.contains(keyword)) {
                    ids.add(u.id);
                }
            }
            return contacts(ids, me);
        });
        on("imMsg/receive/", r -> {
            User me = me(r);
            User to = user(r.needNum("toUid"));
            if (to == me) {
                throw new ApiError(8258, "can't message yourself");
            }
            if (me.blacks.contains(to.id)) {
                throw new ApiError(8271, "you blacklisted this user");
            }
            messages.add(obj("from", me.id, "to", to.id, "type", r.num("type", 0), "title", r.str("title"),
                    "content", r.str("content"), "time", System.currentTimeMillis()));
            return "";
        });
        on("imMsg/contactList/", r -> {
            // The friends: users the caller follows who follow back.
            User me = me(r);
            List<Long> ids = new ArrayList<>();
            for (long id : me.follows) {
                if (users.containsKey(id) && users.get(id).follows.contains(me.id)) {
                    ids.add(id);
                }
            }
            return contacts(ids, me);
        });

        // Games.
        on("game/getRecommends/", r -> {
            int type = r.needNum("type");
            List<Game> list = publicGames();
            if (type == 1) {
                Collections.sort(list, (a, b) -> b.playedNum != a.playedNum ? b.playedNum - a.playedNum : a.id - b.id);
            } else if (type == 2) {
                Collections.sort(list, (a, b) -> b.id - a.id);
            } else if (type == 3) {
                list.removeIf(g -> !g.boutique);
            } else {
                throw new ApiError(BAD_PARAM, "bad type");
            }
            return gameArray(list, r);
        });
        on("game/getList/", r -> {
            int page = Math.max(1, r.num("page", 1));
            List<Game> list = publicGames();
            int totalPage = (list.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
            List<Game> part = list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
            return obj("pageInfo", obj("page", page, "pageSize", PAGE_SIZE, "total", list.size(), "totalPage", totalPage),
                    "list", gameArray(part, r));
        });
        on("game/getDevUploadGame/", r -> gameArray(games(g -> g.dev && g.reviewed), r));
        on("game/getAdminGameCheck/", r -> gameArray(games(g -> !g.reviewed), r));
        on("game/getGameInfo/", r -> gameJson(game(r.needNum("gameid")), r));
        on("game/getSingleGameInfo/", r -> {
            for (Game g : games.values()) {
                if (g.lucky) {
                    return gameJson(g, r);
                }
            }
            throw new ApiError(NOT_FOUND, "no such game");
        });
        on("game/gameStart/", r -> startPlay(r, false));
        on("game/gameLuckyBegin/", r -> startPlay(r, true));
        on("game/getPlayGameRewardRule/", r -> {
            JsonArray a = new JsonArray();
            a.add(obj("sec_start", 0, "sec_end", 600, "reward_goldcoin_rand_start", 5, "reward_goldcoin_rand_end", 10, "second_period", 10));
            a.add(obj("sec_start", 601, "sec_end", -1, "reward_goldcoin_rand_start", 1, "reward_goldcoin_rand_end", 5, "second_period", 10));
            return a;
        });
        on("game/gameEnd/", r -> {
            User me = me(r);
            Play p = openPlay(me, r.str("id"), false);
            String rewardData = r.need("rewardData");
            JsonObject data;
            try {
                data = JsonParser.parseString(rewardData).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(BAD_PARAM, "bad rewardData");
            }
            int gold = 0;
            int seconds = 0;
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                try {
                    gold += (int) Double.parseDouble(e.getValue().getAsString());
                    seconds = Math.max(seconds, Integer.parseInt(e.getKey()));
                } catch (RuntimeException bad) {
                    throw new ApiError(BAD_PARAM, "bad rewardData");
                }
            }
            p.ended = true;
            me.playToday.merge(p.gameId, seconds, Integer::sum);
            me.point += seconds;    // a finished play also earns points (one a second), spent in the points store
            if (gold > 0 && me.gameGoldToday >= GAME_GOLD_CAP) {
                throw new ApiError(8279, "game gold limit reached today");
            }
            int grant = Math.max(0, Math.min(gold, GAME_GOLD_CAP - me.gameGoldToday));
            me.gameGoldToday += grant;
            addGold(me, grant, "Game reward", games.get(p.gameId).name);
            return "";
        });
        on("game/gameLuckyOver/", r -> {
            openPlay(me(r), r.str("id"), true).ended = true;
            return "";
        });
        on("game/addCollect/", r -> {
            User me = me(r);
            Game g = game(r.needNum("gameId"));
            if (!me.collects.add(g.id)) {
                throw new ApiError(8246, "already collected");
            }
            return "";
        });
        on("game/cancelCollect/", r -> {
            User me = me(r);
            if (!me.collects.remove(game(r.needNum("gameId")).id)) {
                throw new ApiError(NOT_FOUND, "not collected");
            }
            return "";
        });
        on("game/playedGameHistoryList/", r -> {
            User me = me(r);
            long toUid = r.num("toUid", 0);
            return gameList((toUid == 0 ? me : user(toUid)).played, r);
        });
        on("game/getImGameInvite/", r -> {
            User me = me(r);
            LinkedHashSet<Integer> ids = new LinkedHashSet<>(me.collects);
            ids.addAll(me.played);
            return gameList(ids, r);
        });
        on("game/todayPlayGameTimeTotal/", r -> me(r).playSecondsToday());
        on("lottery/getHappyLotteryPlayTime/", r -> me(r).playSecondsToday());
        on("system/banner/", r -> {
            JsonArray a = new JsonArray();
            if (r.num("bannerType", 1) == 1) {
                for (Game g : publicGames()) {
                    if (g.boutique) {
                        a.add(banner(r, "game_" + g.id, "1", g.id));
                    }
                }
            }
            a.add(banner(r, "welfare", "12", 0));
            a.add(banner(r, "lottery", "10", 0));
            a.add(banner(r, "invite", "2", 0));
            a.add(banner(r, "missions", "3", 0));
            a.add(banner(r, "consume_lottery", "4", 0));
            a.add(banner(r, "scratch", "6", 0));
            // One web banner (is_relative 2) to a page this server serves.
            JsonObject web = banner(r, "news", "", 0);
            web.addProperty("is_relative", 2);
            web.addProperty("img_link", r.base + "/web/news.html");
            a.add(web);
            return a;
        });
        on("advertise/ads/", r -> {
            int gameId = r.num("gameid", -1);
            Game game = gameId > 0 ? game(gameId) : null;
            JsonArray data = new JsonArray();
            String suffix = game != null ? "-game" + game.id : "-app";
            if (game != null) {
                data.add(obj("ad", "standin-interstitial" + suffix, "source", 1, "type", 1,
                        "orientation", game.screen == 1 ? 2 : 1));
            }
            data.add(obj("ad", "standin-reward" + suffix, "source", 1, "type", 2, "orientation", 0));
            data.add(obj("ad", "standin-banner" + suffix, "source", 1, "type", 3, "orientation", 0));
            data.add(obj("ad", "standin-splash" + suffix, "source", 1, "type", 4, "orientation", 0));
            if (game == null) {
                data.add(obj("ad", "standin-launch-splash", "source", 1, "type", 5, "orientation", 0));
            }
            // AdListResult is the whole body: code, msg, dataList, configList (the limits per type).
            JsonArray limits = new JsonArray();
            for (Map.Entry<Integer, JsonObject> limit : adLimits.entrySet()) {
                limits.add(obj("type", limit.getKey(), "adTypeConfig", limit.getValue()));
            }
            return new Raw(obj("code", 200, "msg", "", "dataList", data, "configList", limits));
        });
        on("advertise/events/", r -> {
            for (JsonElement event : JsonParser.parseString(r.need("events")).getAsJsonArray()) {
                adEvents.add(event.getAsJsonObject());
            }
            return adEvents.size();
        });
        on("system/share/", r -> {
            User me = me(r);
            int id = newId();
            shares.put(id, obj("id", id, "uid", me.id, "type", r.num("type", 0), "gameId", r.num("gameId", 0),
                    "platform", r.num("platform", 0), "toUid", r.num("toUid", 0),
                    "platformMethod", r.num("platformMethod", 0), "time", System.currentTimeMillis()));
            return id;
        });

        // Billing: orders are made but never paid.
        on("bank/payGameGoods/", r -> {
            User me = me(r);
            Game g = game(r.needNum("gameId"));
            JsonObject goods = goods(g, r.need("goodsId"));
            if (r.num("type", 1) != 1) {
                throw new ApiError(BAD_PARAM, "only WeChat pay");
            }
            double price = goods.get("price").getAsDouble();
            int goldCoin = r.num("goldCoin", 0);
            if (goldCoin < 0) {
                throw new ApiError(BAD_PARAM, "bad goldCoin");
            }
            if (goldCoin > me.gold) {
                throw new ApiError(8203, "not enough gold");
            }
            if (goldCoin * RATE >= price) {
                throw new ApiError(7014, "gold exceeds the price");
            }
            Order o = new Order();
            o.oid = "O" + System.currentTimeMillis() + newId();
            o.uid = me.id;
            o.gameId = g.id;
            o.goodsId = goods.get("productID").getAsString();
            o.goldCoin = goldCoin;
            o.money = Math.round((price - goldCoin * RATE) * 100) / 100.0;
            o.developerPayload = r.str("developerPayload");
            o.feidouUid = r.str("feidou_uid");
            o.aTime = (int) (System.currentTimeMillis() / 1000);
            orders.put(o.oid, o);
            String nonce = Long.toHexString(random.nextLong());
            return obj("appid", "wx-standin", "mch_id", "standin", "prepay_id", "wx-prepay-" + o.oid,
                    "nonce_str", nonce, "sign", Integer.toHexString((o.oid + nonce).hashCode()).toUpperCase(),
                    "oid", o.oid);
        });
        on("bank/appAuthOrderState/", r -> {
            User me = me(r);
            Order o = orders.get(r.need("oid"));
            if (o == null || o.uid != me.id) {
                throw new ApiError(NOT_FOUND, "no such order");
            }
            return orderJson(o);
        });

        // The H5 game SDK backend.
        on("sdk/getAccessToken/", r -> {
            User me = me(r);
            Game g = game(r.needNum("gameId"));
            for (Map.Entry<String, long[]> e : sdkTokens.entrySet()) {
                if (e.getValue()[0] == me.id && e.getValue()[1] == g.id) {
                    return e.getKey();
                }
            }
            String accessToken = "at" + Long.toHexString(random.nextLong());
            sdkTokens.put(accessToken, new long[]{me.id, g.id});
            return accessToken;
        });
        on("sdk/getRankCount/", r -> rank(sdk(r)[1]).size());
        on("sdk/getRankList/", r -> {
            long[] s = sdk(r);
            List<Map.Entry<Long, Integer>> list = ranking((int) s[1], r.num("isDesc", 0) == 0);
            int offset = Math.max(0, r.num("offset", 0));
            int count = Math.max(0, r.num("everyPageNum", 10));
            JsonArray a = new JsonArray();
            for (int i = offset; i < list.size() && i < offset + count; i++) {
                a.add(rankEntry(list.get(i), i + 1));
            }
            return a;
        });
        on("sdk/getUserRank/", r -> {
            long[] s = sdk(r);
            List<Map.Entry<Long, Integer>> list = ranking((int) s[1], r.num("isDesc", 0) == 0);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getKey() == s[0]) {
                    return rankEntry(list.get(i), i + 1);
                }
            }
            throw new ApiError(NOT_FOUND, "no score yet");
        });
        on("sdk/setRankListScore/", r -> {
            long[] s = sdk(r);
            rank(s[1]).merge(s[0], r.needNum("score"), Math::max);
            return "";
        });
        on("sdk/setCacheData/", r -> {
            long[] s = sdk(r);
            cloudData.put(s[0] + ":" + s[1] + ":" + r.need("dataKey"), r.str("dataValue"));
            return "";
        });
        on("sdk/getCacheData/", r -> {
            long[] s = sdk(r);
            String v = cloudData.get(s[0] + ":" + s[1] + ":" + r.need("dataKey"));
            return v == null ? "" : v;
        });
        on("sdk/getGoodsInfo/", r -> goodsList(game((int) sdk(r)[1])));
        // No order is ever paid (Order.status stays 1), so there is no purchase to list or consume.
        on("sdk/getUnwasteGoods/", r -> {
            sdk(r);
            return new JsonArray();
        });
        on("sdk/wasteGoods/", r -> {
            sdk(r);
            r.need("oid");
            throw new ApiError(NOT_FOUND, "no such purchase");
        });

        // Missions, sign-in, ads, lottery.
        on("task/init/", r -> {
            me(r).tasksInit = true;
            return "";
        });
        on("task/getUserList/", r -> {
            User me = me(r);
            JsonArray growUp = new JsonArray();
            growUp.add(task(1, "Bind your phone", 500, !me.cellphone.isEmpty()));
            growUp.add(task(2, "Set your avatar", 200, !me.logo.isEmpty()));
            JsonArray daily = new JsonArray();
            if (me.tasksInit) {
                daily.add(task(101, "Sign in", 50, !me.signedHours.isEmpty()));
                daily.add(task(102, "Play a game", 100, !me.playToday.isEmpty()));
                daily.add(task(103, "Watch a video", 100, me.adEndedToday));
            }
            return obj("growUp", growUp, "daily", daily);
        });
        on("sign/get24List/", r -> {
            User me = me(r);
            int hour = LocalTime.now().getHour();
            JsonArray a = new JsonArray();
            for (int h = 0; h < 24; h++) {
                a.add(obj("hour", h, "current_hour", hour, "isSign", me.signedHours.contains(h) ? 1 : 0));
            }
            return a;
        });
        on("sign/doing24/", r -> {
            User me = me(r);
            if (!me.signedHours.add(LocalTime.now().getHour())) {
                throw new ApiError(8303, "already signed this hour");
            }
            return "";
        });
        on("sign/getLotteryBoxList/", r -> {
            User me = me(r);
            JsonObject o = new JsonObject();
            for (int i = 0; i < BOX_CNT.length; i++) {
                int status = me.claimedBoxes.contains(i + 1) ? 2 : me.signedHours.size() >= BOX_CNT[i] ? 1 : 0;
                o.add(String.valueOf(i + 1), obj("id", i + 1, "cnt", BOX_CNT[i], "status", status, "rewardGold", BOX_GOLD[i]));
            }
            return o;
        });
        on("sign/getLotteryBoxReward/", r -> {
            User me = me(r);
            int id = r.needNum("id");
            if (id < 1 || id > BOX_CNT.length) {
                throw new ApiError(BAD_PARAM, "bad id");
            }
            if (me.claimedBoxes.contains(id)) {
                throw new ApiError(8219, "already claimed");
            }
            if (me.signedHours.size() < BOX_CNT[id - 1]) {
                throw new ApiError(8288, "box not ready");
            }
            me.claimedBoxes.add(id);
            addGold(me, BOX_GOLD[id - 1], "Sign-in box", "Box " + id);
            return BOX_GOLD[id - 1];
        });
        on("sign/getListLog/", r -> {
            int streak = Math.min(7, loginStreak(me(r)));
            JsonArray a = new JsonArray();
            for (int i = 0; i < 7; i++) {
                a.add(obj("day", i + 1, "isSign", i < streak ? 1 : 0));
            }
            return a;
        });
        on("system/adStart/", r -> {
            User me = me(r);
            Ad ad = new Ad(newId(), me.id, r.need("type"));
            ads.put(ad.id, ad);
            return ad.id;
        });
        on("system/adEnd/", r -> {
            User me = me(r);
            Ad ad = ads.get(r.needNum("id"));
            if (ad == null || ad.uid != me.id) {
                throw new ApiError(NOT_FOUND, "no such ad");
            }
            if (ad.ended) {
                throw new ApiError(8219, "already rewarded");
            }
            ad.ended = true;
            me.adEndedToday = true;
            // Only the treasure-box videos pay here (the sign-in box once the hour is signed); the others pay through their own endpoint.
            int gold = "25".equals(ad.type) ? 100 : "26".equals(ad.type) ? 200 : "27".equals(ad.type) && me.signedHours.contains(LocalTime.now().getHour()) ? 150 : 0;
            addGold(me, gold, "Video reward", "Video " + ad.type);
            return obj("rewardGold", gold);
        });
        on("lottery/pre/", r -> LOTTERY_PER_DAY - me(r).lotteryUsed);
        on("lottery/doing/", r -> {
            User me = me(r);
            if (me.lotteryUsed >= LOTTERY_PER_DAY) {
                throw new ApiError(8289, "no draws left");
            }
            me.lotteryUsed++;
            int slot = random.nextInt(LOTTERY_GOLD.length + 1);
            int gold = slot < LOTTERY_GOLD.length ? LOTTERY_GOLD[slot] : 0;
            addGold(me, gold, "Lucky wheel", "Lucky wheel");
            return obj("rewardType", gold > 0 ? 1 : 2, "rewardGold", gold, "freeTime", LOTTERY_PER_DAY - me.lotteryUsed);
        });
        on("lottery/openDailyRedPacket/", r -> {
            User me = me(r);
            Ad ad = ads.get(r.needNum("adId"));
            int packet = r.needNum("packetId");
            if (ad == null || ad.uid != me.id || !"110".equals(ad.type) || !ad.ended || ad.used) {
                throw new ApiError(NOT_FOUND, "no finished video for this packet");
            }
            if (packet < 0 || packet >= PACKET_GOLD.length) {
                throw new ApiError(BAD_PARAM, "bad packetId");
            }
            if (!me.openedPackets.add(packet)) {
                throw new ApiError(8219, "already opened");
            }
            ad.used = true;
            addGold(me, PACKET_GOLD[packet], "Red packet", "Red packet " + (packet + 1));
            return PACKET_GOLD[packet];
        });

        // Wallet, withdrawals, points store.
        on("bank/getGoldcoinInfo/", r -> goldInfo(me(r)));
        on("bank/getGoldLog/", r -> reversed(me(r).goldLog));
        on("bank/getMoneyElement/", r -> {
            User me = me(r);
            JsonArray a = new JsonArray();
            for (int i = 0; i < CASH.length; i++) {
                a.add(obj("element_id", i + 1, "cashNum", CASH[i], "allow", me.usedCash.contains(i + 1) ? 1 : 0));
            }
            return a;
        });
        on("bank/getMoney/", r -> {
            User me = me(r);
            int element = r.needNum("elementId");
            if (element < 1 || element > CASH.length) {
                throw new ApiError(7026, "unknown amount");
            }
            boolean once = element <= 2;    // 0.5 and 1 yuan: once per user, no login streak needed
            if (once && me.usedCash.contains(element)) {
                throw new ApiError(8291, "this amount only once");
            }
            for (JsonObject w : me.withdrawals) {
                if (w.get("status").getAsInt() == 1) {
                    throw new ApiError(7023, "a withdrawal is pending");
                }
            }
            int gold = (int) Math.round(Double.parseDouble(CASH[element - 1]) / RATE);
            if (gold > me.gold) {
                throw new ApiError(8286, "not enough gold");
            }
            if (me.wechatUid.isEmpty()) {
                throw new ApiError(8283, "WeChat not bound");
            }
            if (!once && loginStreak(me) < 7) {
                throw new ApiError(8302, "needs 7 days of login");
            }
            if (once) {
                me.usedCash.add(element);
            }
            addGold(me, -gold, "Withdrawal", CASH[element - 1] + " yuan");
            // Recorded as in progress: the stand-in pays nothing out.
            me.withdrawals.add(obj("cashNum", CASH[element - 1], "status", 1, "time", System.currentTimeMillis() / 1000,
                    "adId", r.str("adId")));
            return "";
        });
        on("bank/getMoneyLog/", r -> reversed(me(r).withdrawals));
        on("bank/getGoodsList/", r -> {
            me(r);
            JsonArray a = new JsonArray();
            for (JsonObject g : storeGoods.values()) {
                JsonObject o = g.deepCopy();
                o.addProperty("img", r.base + "/web/img/goods_" + g.get("id").getAsInt() + ".png");
                a.add(o);
            }
            return a;
        });
        on("bank/pointExchangeGoods/", r -> {
            User me = me(r);
            if (!r.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(8101, "bad e-mail");
            }
            JsonObject goods = storeGoods.get(r.needNum("goodsId"));
            if (goods == null) {
                throw new ApiError(NOT_FOUND, "no such goods");
            }
            if (goods.get("stock").getAsInt() <= 0) {
                throw new ApiError(8240, "out of stock");
            }
            int point = goods.get("point").getAsInt();
            if (me.point < point) {
                throw new ApiError(8241, "not enough points");
            }
            me.point -= point;
            goods.addProperty("stock", goods.get("stock").getAsInt() - 1);
            return "";
        });

        // The third-party ("feidou") account chain: plain-text replies.
        on("client.getdata.php", r -> new Raw("ip".equals(r.str("type")) ? "ok:" + r.ip : "error:type"));
        on("client.thirdreg.php", r -> {
            String account = r.str("thirdaccount");
            if (account.isEmpty()) {
                return new Raw("error:thirdaccount");
            }
            String[] a = feidou.get(account);
            if (a == null) {
                a = new String[]{String.valueOf(500000 + feidou.size() + 1), "fd" + account,
                        Long.toHexString(random.nextLong()).substring(0, 8)};
                feidou.put(account, a);
            }
            return new Raw("ok:" + a[0] + ":" + a[1] + ":" + a[2]);
        });
        on("local.login.php", r -> {
            for (String[] a : feidou.values()) {
                if (a[1].equals(r.str("username")) && a[2].equals(r.str("password"))) {
                    return new Raw("ok:" + a[0]);
                }
            }
            return new Raw("error:login");
        });
        on("client.starts.php", r -> new Raw("ok"));
    }

    // ---------------------------------------------------------------- route helpers

    interface Change {
        boolean apply(User me, long id);
    }

    /** Follow, blacklist and mute toggles: self, unknown user, and "nothing changed" get their codes. */
    private Object relation(Req r, int selfCode, int dupCode, int missingCode, Change change) {
        User me = me(r);
        User target = user(r.needNum("toUid"));
        if (target == me) {
            throw new ApiError(selfCode, "not on yourself");
        }
        if (!change.apply(me, target.id)) {
            throw dupCode != 0 ? new ApiError(dupCode, "already done") : new ApiError(missingCode, "nothing to undo");
        }
        return "";
    }

    private User passwordUser(String account, String password) {
        User u = userByAccount(account);
        if (u == null) {
            throw new ApiError(1006, "no such user");
        }
        if (u.password.isEmpty() || !u.password.equals(password)) {
            throw new ApiError(8201, "wrong password");
        }
        return u;
    }

    private JsonObject startPlay(Req r, boolean lucky) {
        User me = me(r);
        Game g = game(r.needNum("gameId"));
        if (g.lucky != lucky) {
            throw new ApiError(NOT_FOUND, "no such game");
        }
        Play p = new Play(newId(), me.id, g.id, lucky);
        plays.put(p.id, p);
        g.playedNum++;
        me.played.remove(Integer.valueOf(g.id));
        me.played.addFirst(g.id);
        Integer today = me.playToday.get(g.id);
        return obj("id", p.id, "isCollect", me.collects.contains(g.id) ? 1 : 0,
                "todaySinglePlayedGameTime", today == null ? 0 : today);
    }

    /**
     * The user's unfinished play record: by id, or, when the app sends no id, the latest one.
     */
    private Play openPlay(User me, String id, boolean lucky) {
        Play found = null;
        if (!id.isEmpty() && !"null".equals(id)) {
            try {
                found = plays.get((int) Double.parseDouble(id));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "bad id");
            }
        } else {
            for (Play p : plays.values()) {
                if (p.uid == me.id && p.lucky == lucky && !p.ended && (found == null || p.id > found.id)) {
                    found = p;
                }
            }
        }
        if (found == null || found.uid != me.id || found.lucky != lucky) {
            throw new ApiError(NOT_FOUND, "no such play record");
        }
        if (found.ended) {
            throw new ApiError(8264, "already rewarded");
        }
        return found;
    }

    private JsonObject banner(Req r, String img, String path, int gameId) {
        return obj("img", r.base + "/web/img/banner_" + img + ".png", "is_relative", 1, "relative_path", path,
                "game_id", gameId, "img_link", "");
    }

    private static JsonObject task(int id, String title, int gold, boolean done) {
        return obj("taskId", id, "title", title, "goldNum", gold, "status", done ? 1 : 0);
    }

    private static JsonArray reversed(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            a.add(list.get(i));
        }
        return a;
    }

    private JsonArray goodsList(Game g) {
        JsonArray a = new JsonArray();
        a.add(obj("productID", "g" + g.id + "-1", "title", g.name + " item 1", "description", "",
                "imageURI", "", "price", 1.0));
        a.add(obj("productID", "g" + g.id + "-2", "title", g.name + " item 2", "description", "",
                "imageURI", "", "price", 6.0));
        return a;
    }

    private JsonObject goods(Game g, String productId) {
        for (JsonElement e : goodsList(g)) {
            if (e.getAsJsonObject().get("productID").getAsString().equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NOT_FOUND, "no such goods");
    }

    private JsonObject orderJson(Order o) {
        return obj("id", o.oid.hashCode() & 0x7fffffff, "uid", o.uid, "in_trade_no", o.oid, "out_trade_no", "",
                "a_time", o.aTime, "status", o.status, "goldcoin", o.goldCoin, "money", o.money, "pay_type", 1,
                "developerPayload", o.developerPayload, "signedRequest", "", "productID", o.goodsId);
    }

    /** The (uid, gameId) of the request's SDK access token. */
    private long[] sdk(Req r) {
        long[] s = sdkTokens.get(r.str("accessToken"));
        if (s == null) {
            throw new ApiError(TOKEN_INVALID, "accessToken invalid");
        }
        if (!r.str("gameId").isEmpty() && r.num("gameId", -1) != s[1]) {
            throw new ApiError(BAD_PARAM, "gameId does not match the accessToken");
        }
        return s;
    }

    private Map<Long, Integer> rank(long gameId) {
        return scores.computeIfAbsent((int) gameId, id -> new HashMap<>());
    }

    private List<Map.Entry<Long, Integer>> ranking(int gameId, boolean descending) {
        List<Map.Entry<Long, Integer>> list = new ArrayList<>(rank(gameId).entrySet());
        Collections.sort(list, (a, b) -> descending ? b.getValue() - a.getValue() : a.getValue() - b.getValue());
        return list;
    }

    private JsonObject rankEntry(Map.Entry<Long, Integer> e, int rank) {
        User u = users.get(e.getKey());
        return obj("rank", rank, "uid", e.getKey(), "name", u == null ? "" : u.name,
                "photo", u == null ? "" : u.logo, "score", e.getValue());
    }

    /** The file type from the name's extension or, failing that, from the first bytes. */
    private static String imageType(String fileName, byte[] data) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "jpg";
        }
        if (name.endsWith(".png") || name.endsWith(".bmp")) {
            return name.substring(name.length() - 3);
        }
        if (name.contains(".")) {
            return null;
        }
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') {
            return "png";
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (data.length > 2 && data[0] == 'B' && data[1] == 'M') {
            return "bmp";
        }
        return null;
    }
}
