package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The players' endpoints of the server stand-in: a chapter's pay state before it plays,
 * the saved reading position and the per-work auto-pay choice. Paid chapters and their prices come
 * from seed_player.json; buying a chapter is billing, so payone/payall always answer unpaid, and a
 * chapter counts as bought only when {@link #buy} says so (tests alone call it).
 */
public final class PlayerRoutes implements RouteGroup {
    private static PlayerRoutes current;
    private JsonObject seed;
    /** uid -> chapter ids the user has bought. */
    private final Map<String, Set<String>> bought = new HashMap<>();
    /** uid -> article id -> {chapter_id, stream_id} of the last saved position. */
    private final Map<String, Map<String, JsonObject>> progress = new HashMap<>();
    /** uid -> works the user pays for automatically. */
    private final Map<String, Set<String>> autoPay = new HashMap<>();

    @Override
    public void reset(StubApi api) {
        seed = parse("seed_player.json");
        bought.clear();
        progress.clear();
        autoPay.clear();
        current = this;
    }

    @Override
    public JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "article/chapter/getplayinfo": return playInfo(api, r);
            case "article/chapter/progress/save": return saveProgress(api, r);
            case "article/chapter/payone":
            case "article/chapter/payall":
                if (api.uidOf(r.token) == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
                throw new StubApi.ApiError(StubApi.BAD_REQUEST, "支付未完成");
            case "user/payment/article/setautopay": return autoPay(api, r, true);
            case "user/payment/article/unsetautopay": return autoPay(api, r, false);
            default: return UNHANDLED;
        }
    }

    // ---- state for tests ----

    /** The saved position of uid in a work, {chapter_id, stream_id}, or null. */
    synchronized JsonObject progress(String uid, String articleId) {
        return progress.getOrDefault(uid, new HashMap<>()).get(articleId);
    }

    /** The saved position of uid in a work, as tests read it. */
    public static JsonObject savedProgress(String uid, String articleId) {
        synchronized (current) {
            return current.progress(uid, articleId);
        }
    }

    /** Marks a chapter as bought by uid: a whole book bought with coins (AccountRoutes), or test code. */
    public static void buy(String uid, String chapterId) {
        synchronized (current) {
            current.bought.computeIfAbsent(uid, k -> new HashSet<>()).add(chapterId);
        }
    }

    /** Whether uid has chosen to pay for a work's chapters automatically. */
    public static boolean autoPays(String uid, String articleId) {
        synchronized (current) {
            return current.autoPay.getOrDefault(uid, new HashSet<>()).contains(articleId);
        }
    }

    // ---- routes ----

    /** The chapter to play (the asked one, else the saved one, else the first) and what it costs. */
    private synchronized JsonElement playInfo(StubApi api, StubApi.Req r) {
        JsonObject work = work(api, r.q("article_id"));
        String uid = api.uidOf(r.token);
        String chapterId = r.q("chapter_id");
        JsonObject saved = uid == null ? null : progress(uid, r.q("article_id"));
        // a saved entry without a chapter (a first open's save) names none
        if (chapterId == null && saved != null && !saved.get("chapter_id").isJsonNull()) chapterId = saved.get("chapter_id").getAsString();
        JsonArray chapters = work.getAsJsonArray("chapters");
        int at = 0;
        for (int i = 0; chapterId != null && i < chapters.size(); i++) {
            if (id(chapters.get(i)).equals(chapterId)) at = i;
        }
        JsonObject c = chapters.get(at).getAsJsonObject();
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", id(c));
        chapter.addProperty("name", c.get("name").getAsString());
        chapter.addProperty("word_count", c.get("word_count").getAsLong());
        chapter.addProperty("pay_status", price(id(c)) == null ? 0 : 1);
        chapter.addProperty("user_paid", uid != null && bought.getOrDefault(uid, new HashSet<>()).contains(id(c)) ? 1 : 0);
        JsonObject article = new JsonObject();
        article.addProperty("article_id", work.get("article_id").getAsString());
        article.addProperty("sign_pay_status", work.has("sign_pay_status") ? work.get("sign_pay_status").getAsInt() : 0);
        JsonObject info = new JsonObject();
        info.add("chapter_data", chapter);
        info.add("article_data", article);
        if (price(id(c)) != null) info.add("payment_data", payment(api, uid, work, at));
        return info;
    }

    /**
     * The user's coins, this chapter's price, the price of every unbought paid chapter from here on,
     * and the whole book's (all its paid chapters).
     */
    private JsonObject payment(StubApi api, String uid, JsonObject work, int at) {
        JsonArray chapters = work.getAsJsonArray("chapters");
        JsonArray wallet = new JsonArray();
        JsonElement coins = uid == null ? null : api.wallets().get(uid);
        if (coins != null) wallet = coins.getAsJsonArray().deepCopy();
        long gold = 0, silver = 0;
        for (int i = at; i < chapters.size(); i++) {
            String id = id(chapters.get(i));
            if (price(id) != null && !(uid != null && bought.getOrDefault(uid, new HashSet<>()).contains(id))) {
                gold += price(id).get("gold").getAsLong();
                silver += price(id).get("silver").getAsLong();
            }
        }
        JsonObject one = price(id(chapters.get(at)));
        JsonObject payment = new JsonObject();
        payment.add("wallet_data", wallet);
        payment.add("pay_one_data", coins(one.get("gold").getAsLong(), one.get("silver").getAsLong()));
        payment.add("pay_all_data", coins(gold, silver));
        JsonArray book = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            long sum = 0;
            for (JsonElement c : chapters) {
                if (price(id(c)) != null) sum += price(id(c)).get(type == 1 ? "gold" : "silver").getAsLong();
            }
            JsonObject coin = new JsonObject();
            coin.addProperty("coin_type", type);
            coin.addProperty("coin_amount", sum);
            book.add(coin);
        }
        payment.add("pay_book_data", book);
        payment.addProperty("auto_pay", uid != null && autoPay.getOrDefault(uid, new HashSet<>()).contains(work.get("article_id").getAsString()) ? 1 : 0);
        JsonObject charge = new JsonObject();
        charge.addProperty("limit_remain", CommunityRoutes.chancesLeft(uid));
        payment.add("charge_info", charge);
        return payment;
    }

    private JsonElement saveProgress(StubApi api, StubApi.Req r) {
        String uid = api.uidOf(r.token);
        if (uid == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        work(api, r.b("article_id"));
        JsonObject at = new JsonObject();
        at.addProperty("chapter_id", r.b("chapter_id"));
        at.addProperty("stream_id", r.b("stream_id"));
        synchronized (this) {
            progress.computeIfAbsent(uid, k -> new HashMap<>()).put(r.b("article_id"), at);
        }
        return null;
    }

    private synchronized JsonElement autoPay(StubApi api, StubApi.Req r, boolean on) {
        String uid = api.uidOf(r.token);
        if (uid == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        work(api, r.b("article_id"));
        Set<String> works = autoPay.computeIfAbsent(uid, k -> new HashSet<>());
        if (on) works.add(r.b("article_id"));
        else works.remove(r.b("article_id"));
        return null;
    }

    // ---- helpers ----

    /** A work as the server holds it now: a seeded one or one the app made. */
    private static JsonObject work(StubApi api, String articleId) {
        JsonObject w = api.works.get(String.valueOf(articleId));
        if (w != null) return w;
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
    }

    /** A chapter's price ({gold, silver}, seed_player.json's paid_chapters), or null when it is free. */
    static JsonObject price(String chapterId) {
        JsonElement p = current.seed.getAsJsonObject("paid_chapters").get(chapterId);
        return p == null ? null : p.getAsJsonObject();
    }

    private static JsonArray coins(long gold, long silver) {
        JsonArray list = new JsonArray();
        list.add(coin(1, gold));
        list.add(coin(2, silver));
        return list;
    }

    private static JsonObject coin(int type, long amount) {
        JsonObject c = new JsonObject();
        c.addProperty("coin_type", type);
        c.addProperty("coin_amout", amount);
        return c;
    }

    private static String id(JsonElement chapter) {
        return chapter.getAsJsonObject().get("chapter_id").getAsString();
    }

    private static JsonObject parse(String name) {
        return JsonParser.parseString(new String(StubApi.resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
