package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints on the server stand-in: reports (denounce/*), profile
 * edits, following, a user's works, private letters (kept in StubApi's letters, which notify/count
 * counts), announcements, the rewarded-video charge info and the ad network's callback for a
 * watched video, which credits its silver and uses up one of the day's chances, and a reader's points in a point event. Each report is kept as it came in, with the reporter's uid; {@link #reports}
 * shows them to tests. Extra seed: seed_community.json.
 */
public final class CommunityRoutes implements RouteGroup {
    private static CommunityRoutes current;
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> announces = new ArrayList<>();
    private final Map<String, Integer> adChances = new HashMap<>();
    /** The extra of each charge handed out and not yet rewarded -> the uid it was handed to. */
    private final Map<String, String> charges = new HashMap<>();
    /** point_event_id -> uid -> the points the user has given in that event. */
    private JsonObject points = new JsonObject();

    @Override
    public synchronized void reset(StubApi api) {
        reports.clear();
        JsonObject seed = JsonParser.parseString(new String(StubApi.resource("seed_community.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        announces.clear();
        for (JsonElement a : seed.getAsJsonArray("announces")) announces.add(a.getAsJsonObject());
        adChances.clear();
        charges.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ad_chances").entrySet()) adChances.put(e.getKey(), e.getValue().getAsInt());
        points = seed.getAsJsonObject("point_events");
        current = this;
    }

    /** The rewarded videos the user may still watch today. */
    static int chancesLeft(String uid) {
        synchronized (current) {
            return current.adChances.getOrDefault(uid, 0);
        }
    }

    /** The reports received since the last reset, oldest first. */
    public static List<JsonObject> reports() {
        synchronized (current) {
            return new ArrayList<>(current.reports);
        }
    }

    @Override
    public synchronized JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "denounce/article":
            case "denounce/comment":
            case "denounce/comment/reply":
            case "denounce/item/post":
                return report(api, r);
            case "user/update/info": return updateInfo(api, r);
            case "user/dofollow":
            case "user/unfollow": return follow(api, r, r.route.equals("user/dofollow"));
            case "article/user/list": return works(api, r);
            case "message/getuserlist": return conversations(api, r);
            case "message/getdetaillist": return thread(api, r);
            case "message/new": return newLetter(api, r);
            case "message/delone": {
                String uid = api.login(r);
                api.letters.removeIf(l -> str(l, "id").equals(r.b("id")) && (str(l, "sender").equals(uid) || str(l, "receiver").equals(uid)));
                return null;
            }
            case "message/deluser": {
                String uid = api.login(r);
                api.letters.removeIf(l -> between(l, uid, r.b("sender")));
                return null;
            }
            case "announce/list": return announceList(r);
            case "user/payment/silver/getcbchargeinfo": return chargeInfo(api, r);
            case "ad/reward/callback": return rewardCallback(api, r);
            case "point/event/userinfo": return pointUser(api, r);
            default:
                return UNHANDLED;
        }
    }

    /** The signed-in reader's points in an event, for the web page's bridge. */
    private JsonElement pointUser(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        JsonObject event = points.has(String.valueOf(r.q("point_event_id"))) ? points.getAsJsonObject(r.q("point_event_id")) : new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("coin_type", 1);
        user.addProperty("coin_value", event.has(uid) ? event.get(uid).getAsInt() : 0);
        user.addProperty("user_name", str(api.users.get(uid), "user_name"));
        user.addProperty("avatar", StubApi.STATIC + "avatar/" + uid + ".png");
        user.addProperty("ctime", System.currentTimeMillis() / 1000);
        JsonObject out = new JsonObject();
        out.add("user_support_data", user);
        return out;
    }

    /** Adds coins a reader paid for support (point/support, InteractionRoutes) to their points in an event. */
    synchronized void support(String eventId, String uid, long coins) {
        if (!points.has(eventId)) points.add(eventId, new JsonObject());
        JsonObject event = points.getAsJsonObject(eventId);
        event.addProperty(uid, (event.has(uid) ? event.get(uid).getAsLong() : 0) + coins);
    }

    private JsonElement report(StubApi api, StubApi.Req r) {
        String uid = r.token == null ? null : api.uidOf(r.token);
        if (uid == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        if (r.b("denounce_type") == null) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "请选择举报原因");
        JsonObject report = r.body.deepCopy();
        report.addProperty("route", r.route);
        report.addProperty("uid", uid);
        reports.add(report);
        return null;
    }

    // ---- profile, following, works ----

    private JsonElement updateInfo(StubApi api, StubApi.Req r) {
        JsonObject user = api.users.get(api.login(r));
        String name = r.b("user_name");
        if (name == null || name.trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "昵称不能为空");
        user.addProperty("user_name", name);
        user.addProperty("self_intro", r.b("self_intro") == null ? "" : r.b("self_intro"));
        if (r.b("sex") != null) user.addProperty("sex", Integer.parseInt(r.b("sex")));
        if (r.b("avatar_id") != null && api.uploaded(r.b("avatar_id")) != null) user.addProperty("avatar_id", r.b("avatar_id"));
        return null;
    }

    private JsonElement follow(StubApi api, StubApi.Req r, boolean on) {
        String uid = api.login(r);
        String target = r.b("uid");
        if (target == null || !api.users.containsKey(target)) throw new StubApi.ApiError(StubApi.NOT_FOUND, "用户不存在");
        if (target.equals(uid)) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "不能关注自己");
        if (on) api.follows.computeIfAbsent(uid, k -> new java.util.HashSet<>()).add(target);
        else api.follows.computeIfAbsent(uid, k -> new java.util.HashSet<>()).remove(target);
        return null;
    }

    /** A user's works, newest first, after start_id. */
    private JsonElement works(StubApi api, StubApi.Req r) {
        String me = r.token == null ? null : api.uidOf(r.token);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : api.works.values()) {
            if (str(w, "uid").equals(r.q("uid"))) list.add(w);
        }
        list.sort(Comparator.comparingLong((JsonObject w) -> w.get("ctime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject w : after(list, "article_id", r)) out.add(api.feed(w, me));
        return out;
    }

    // ---- private letters ----

    private static boolean between(JsonObject letter, String a, String b) {
        return (str(letter, "sender").equals(a) && str(letter, "receiver").equals(b))
                || (str(letter, "sender").equals(b) && str(letter, "receiver").equals(a));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject l) -> l.get("ctime").getAsLong())
                .thenComparingLong(l -> Long.parseLong(str(l, "id"))).reversed());
        return out;
    }

    /** One row per other party: the newest letter, unread while a letter from them is unread. */
    private JsonElement conversations(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject l : newestFirst(api.letters)) {
            String other = str(l, "sender").equals(uid) ? str(l, "receiver") : str(l, "receiver").equals(uid) ? str(l, "sender") : null;
            if (other == null) continue;
            JsonObject row = rows.get(other);
            if (row == null) {
                row = letter(api, l);
                row.addProperty("sender", other);
                row.add("sender_info", userinfo(api, other));
                row.addProperty("receiver", uid);
                row.add("receiver_info", userinfo(api, uid));
                row.addProperty("is_read", 1);
                rows.put(other, row);
            }
            if (str(l, "receiver").equals(uid) && l.get("is_read").getAsInt() == 0) row.addProperty("is_read", 0);
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        int limit = Math.max(1, r.qi("limit", 10));
        int from = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + limit); i++) out.add(list.get(i));
        return out;
    }

    /** The letters between the user and sender, newest first, after start_id; reading marks them read. */
    private JsonElement thread(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : newestFirst(api.letters)) {
            if (between(l, uid, r.q("sender"))) list.add(l);
        }
        JsonArray out = new JsonArray();
        for (JsonObject l : after(list, "id", r)) {
            if (str(l, "receiver").equals(uid)) l.addProperty("is_read", 1);
            out.add(letter(api, l));
        }
        return out;
    }

    private JsonElement newLetter(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        String receiver = r.b("receiver");
        if (receiver == null || !api.users.containsKey(receiver)) throw new StubApi.ApiError(StubApi.NOT_FOUND, "用户不存在");
        if (r.b("content") == null || r.b("content").trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "内容不能为空");
        JsonObject l = new JsonObject();
        l.addProperty("id", api.id());
        l.addProperty("sender", uid);
        l.addProperty("receiver", receiver);
        l.addProperty("content", r.b("content"));
        l.addProperty("ctime", System.currentTimeMillis() / 1000);
        l.addProperty("is_read", 0);
        api.letters.add(l);
        return letter(api, l);
    }

    private static JsonObject letter(StubApi api, JsonObject l) {
        JsonObject out = l.deepCopy();
        out.add("sender_info", userinfo(api, str(l, "sender")));
        out.add("receiver_info", userinfo(api, str(l, "receiver")));
        return out;
    }

    // ---- announcements, rewarded video ----

    private JsonElement announceList(StubApi.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject a : after(announces, "id", r)) out.add(a);
        return out;
    }

    /** What the ad SDK is handed for one rewarded video: chances left today, and the extra it passes on. */
    private JsonElement chargeInfo(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        JsonObject out = new JsonObject();
        out.addProperty("limit_remain", adChances.getOrDefault(uid, 0));
        out.addProperty("extra", "silver:" + uid + ":" + api.id());
        charges.put(out.get("extra").getAsString(), uid);
        out.addProperty("cb_type", 1);
        return out;
    }

    /**
     * The ad network's server-to-server call for a video watched to the end, with the user id and
     * extra the app gave the ad and the ad's reward: the charge handed to that user is rewarded
     * once, while chances are left today, in silver.
     */
    private JsonElement rewardCallback(StubApi api, StubApi.Req r) {
        String uid = r.q("user_id");
        if (uid == null || !uid.equals(charges.get(r.q("extra")))) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "无效的奖励");
        if (adChances.getOrDefault(uid, 0) <= 0) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "今日次数已用完");
        charges.remove(r.q("extra"));
        adChances.put(uid, adChances.get(uid) - 1);
        api.credit(uid, 2, r.qi("reward_amount", 0));
        return null;
    }

    // ---- helpers ----

    private static JsonObject userinfo(StubApi api, String uid) {
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        out.addProperty("user_name", api.users.containsKey(uid) ? str(api.users.get(uid), "user_name") : "");
        out.addProperty("avatar", StubApi.STATIC + "avatar/" + uid + ".png");
        return out;
    }

    /** The page after start_id ("0" or none: from the first), limit long. */
    private static List<JsonObject> after(List<JsonObject> list, String idKey, StubApi.Req r) {
        int from = 0;
        String start = r.q("start_id");
        for (int i = 0; start != null && i < list.size(); i++) {
            if (str(list.get(i), idKey).equals(start)) from = i + 1;
        }
        int limit = Math.max(1, r.qi("limit", 10));
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + limit));
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
