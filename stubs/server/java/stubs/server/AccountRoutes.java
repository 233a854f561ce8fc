package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The endpoints of trends, wallet and phone binding of the server stand-in: binding or
 * changing a phone by SMS code, top-up plans and orders, wallet records, author income, the
 * auto-subscribe list (the choices themselves are PlayerRoutes' table), buying a whole book with coins,
 * the author's per-chapter subscription counts, and trend posts (one post, new posts, likes,
 * deletion) with their comments. An order is never paid by itself, since the billing stand-ins
 * answer unpaid: only test code calls {@link #pay}, which credits the order's plan to the wallet.
 * Each top-up and each spending of coins adds a wallet record ({@link StubApi#flow}).
 */
final class AccountRoutes implements RouteGroup {
    private JsonObject seed;
    /** order sn -> uid, order sn -> its plan (amount_type) and channel's flow_source, and the orders that test code marked paid. */
    private final Map<String, String> orders = new HashMap<>();
    private final Map<String, JsonObject> plans = new HashMap<>();
    /** The server, whose wallets a paid order credits. */
    private StubApi api;
    private final Set<String> paid = new LinkedHashSet<>();
    /** change token -> uid, handed out once the current phone's code was right. */
    private final Map<String, String> changeTokens = new HashMap<>();
    /** uid -> article ids bought whole; chapter purchases {uid, chapter_id, ctime}; comments of trend posts, oldest first. */
    private final Map<String, Set<String>> books = new HashMap<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();

    @Override
    public synchronized void reset(StubApi api) {
        seed = JsonParser.parseString(new String(StubApi.resource("seed_account.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        orders.clear();
        plans.clear();
        this.api = api;
        paid.clear();
        changeTokens.clear();
        books.clear();
        purchases.clear();
        comments.clear();
        for (JsonElement e : seed.getAsJsonArray("purchases")) purchases.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("post_comments")) comments.add(e.getAsJsonObject().deepCopy());
        // the seed lists each user's records oldest first; the server's list is newest first
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("flows").entrySet()) {
            for (JsonElement f : e.getValue().getAsJsonArray()) api.flows.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(0, f.getAsJsonObject().deepCopy());
        }
        // the seeded choices go to the one auto-pay table, PlayerRoutes' (reset before this group)
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("autopay").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                StubApi.Req set = new StubApi.Req();
                set.route = "user/payment/article/setautopay";
                set.token = api.tokenFor(e.getKey());
                set.query = new HashMap<>();
                set.body = new JsonObject();
                set.body.addProperty("article_id", id.getAsString());
                api.call(set);
            }
        }
    }

    @Override
    public synchronized JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "user/mobile/trybind": return bind(api, api.login(r), r.b("mobile"), r.b("code"));
            case "user/mobile/getchangebindtoken": return changeToken(api, r);
            case "user/mobile/changebind": return changeBind(api, r);
            case "user/wallet/getchargeinfo": return seed.get("charge");
            case "user/payment/android/createalipayorder":
            case "user/payment/android/createwxpayorder":
            case "user/payment/android/createqqpayorder": return order(api.login(r), r.route, r.b("amount_type"));
            case "user/payment/checkpaid": return checkPaid(api.login(r), r.b("sn"));
            case "user/wallet/getflowlist": return page(api.flows.getOrDefault(api.login(r), new ArrayList<>()), r);
            case "user/earnings/getinfo": return earnings(api.login(r));
            case "user/earnings/getflowlist": return page(earnings(api.login(r)).getAsJsonArray("flows"), r);
            case "article/chapter/paybook": return payBook(api, api.login(r), r.b("article_id"));
            case "user/wallet/getbookchargeinfo": return bookCharge(api, api.login(r), r.q("article_id"));
            case "user/payment/article/getautopaylist": return autopayList(api, api.login(r));
            case "article/chapter/getpaycount": return payCount(api, api.login(r), r.q("article_id"));
            case "item/post/detail": return post(api, r);
            case "item/post/new": return newPost(api, r);
            case "item/post/del": api.trends.remove(own(api, r)); return null;
            case "item/post/user/dolike":
            case "item/post/user/unlike": return like(api, r, r.route.endsWith("dolike"));
            case "item/post/comment/list":
            case "item/post/comment/hot": return comments(api, r);
            case "item/post/comment/new": return newComment(api, r);
            default: return UNHANDLED;
        }
    }

    // ---- state for tests ----

    /** Marks an order as paid and adds its plan's coins to the wallet, with its record; only test code calls it. */
    void pay(String sn) {
        // the server's lock first, as its calls take it before this group's
        synchronized (api) {
            synchronized (this) {
                if (!paid.add(sn)) return;
                JsonObject plan = plans.get(sn);
                api.credit(orders.get(sn), plan.get("coin_type").getAsInt(), plan.get("coin_amount").getAsLong());
                api.flow(orders.get(sn), sn, str(plan, "flow_source"), plan.get("coin_type").getAsInt(), plan.get("coin_amount").getAsLong(),
                        String.format(Locale.ROOT, "¥%.2f", plan.get("cash").getAsLong() / 100.0), "充值");
            }
        }
    }

    synchronized Set<String> orders() {
        return orders.keySet();
    }

    // ---- phone ----

    private static void checkCode(StubApi api, String mobile, String code) {
        if (mobile == null || code == null || !code.equals(api.codeFor(mobile))) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "验证码错误");
        }
    }

    private JsonElement bind(StubApi api, String uid, String mobile, String code) {
        checkCode(api, mobile, code);
        for (JsonObject u : api.users.values()) {
            if (mobile.equals(str(u, "mobile")) && !uid.equals(str(u, "uid"))) {
                throw new StubApi.ApiError(StubApi.BAD_REQUEST, "该手机号已绑定其他账号");
            }
        }
        api.users.get(uid).addProperty("mobile", mobile);
        return null;
    }

    /** The current phone and its code prove the owner; the answer's token allows one change. */
    private JsonElement changeToken(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        if (!String.valueOf(r.b("mobile")).equals(str(api.users.get(uid), "mobile"))) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "不是当前绑定的手机号");
        }
        checkCode(api, r.b("mobile"), r.b("code"));
        String token = UUID.randomUUID().toString();
        changeTokens.put(token, uid);
        JsonObject out = new JsonObject();
        out.addProperty("change_token", token);
        return out;
    }

    private JsonElement changeBind(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        if (!uid.equals(changeTokens.get(String.valueOf(r.b("change_token"))))) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "请先验证原手机号");
        }
        bind(api, uid, r.b("mobile"), r.b("code"));
        changeTokens.remove(r.b("change_token"));
        return null;
    }

    // ---- wallet ----

    /** An order of a plan (amount_type) by the route's channel, with the fields that channel's wallet app is handed. */
    private JsonElement order(String uid, String route, String amountType) {
        JsonObject plan = null;
        for (JsonElement e : seed.getAsJsonArray("charge")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("data")) {
                if (str(p.getAsJsonObject(), "amount_type").equals(amountType)) plan = p.getAsJsonObject();
            }
        }
        if (plan == null) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "充值方案不存在");
        String sn = UUID.randomUUID().toString().replace("-", "");
        orders.put(sn, uid);
        plans.put(sn, plan.deepCopy());
        plans.get(sn).addProperty("flow_source", route.endsWith("wxpayorder") ? "wxcharge" : route.endsWith("qqpayorder") ? "qqcharge" : "alicharge");
        JsonObject out = new JsonObject();
        out.addProperty("sn", sn);
        JsonObject channel = new JsonObject();
        if (route.endsWith("wxpayorder")) {
            channel.addProperty("appid", "YOUR_WX_APP_ID");
            channel.addProperty("prepayid", sn);
            channel.addProperty("noncestr", sn.substring(0, 16));
            channel.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.add("wxpay_order", channel);
        } else if (route.endsWith("qqpayorder")) {
            channel.addProperty("app_id", "YOUR_QQ_APP_ID");
            channel.addProperty("prepay_id", sn);
            channel.addProperty("nonce", sn.substring(0, 16));
            channel.addProperty("timestamp", System.currentTimeMillis() / 1000);
            out.add("qqpay_order", channel);
        } else {
            out.addProperty("alipay_order", "sn=" + sn);
        }
        return out;
    }

    private JsonElement checkPaid(String uid, String sn) {
        if (!uid.equals(orders.get(sn)) || !paid.contains(sn)) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "订单未支付");
        }
        return null;
    }

    private JsonObject earnings(String uid) {
        JsonObject seeded = seed.getAsJsonObject("earnings").getAsJsonObject(uid);
        if (seeded != null) return seeded;
        JsonObject none = new JsonObject();
        none.add("flows", new JsonArray());
        return none;
    }

    private JsonElement autopayList(StubApi api, String uid) {
        JsonArray out = new JsonArray();
        for (String id : api.works.keySet()) {
            if (!PlayerRoutes.autoPays(uid, id)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("article_id", id);
            item.addProperty("auto_pay", 1);
            item.add("article_detail", api.detail(api.works.get(id), uid));
            out.add(item);
        }
        return out;
    }

    /** The book's price in gold: its paid chapters' gold. */
    private static long bookPrice(JsonObject work) {
        long price = 0;
        for (JsonElement c : work.getAsJsonArray("chapters")) {
            JsonObject p = PlayerRoutes.price(str(c.getAsJsonObject(), "chapter_id"));
            if (p != null) price += p.get("gold").getAsLong();
        }
        return price;
    }

    /** The user's gold coins, as the wallet holds them (0 without one). */
    private static JsonObject gold(StubApi api, String uid) {
        JsonObject gold = StubApi.coins(api.wallets(), uid, 1);
        if (gold != null) return gold;
        JsonObject none = new JsonObject();
        none.addProperty("coin_type", 1);
        none.addProperty("coin_sum", 0);
        return none;
    }

    /** The top-up plans of each channel that cover what the user's gold lacks for the book (else the largest). */
    private JsonElement bookCharge(StubApi api, String uid, String articleId) {
        JsonObject work = api.works.get(String.valueOf(articleId));
        if (work == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        long lack = bookPrice(work) - gold(api, uid).get("coin_sum").getAsLong();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("charge")) {
            JsonArray plans = new JsonArray();
            JsonElement largest = null;
            for (JsonElement plan : e.getAsJsonObject().getAsJsonArray("data")) {
                long coins = plan.getAsJsonObject().get("coin_amount").getAsLong();
                if (coins >= lack) plans.add(plan);
                if (largest == null || coins > largest.getAsJsonObject().get("coin_amount").getAsLong()) largest = plan;
            }
            if (plans.size() == 0 && largest != null) plans.add(largest);
            JsonObject channel = e.getAsJsonObject().deepCopy();
            channel.add("data", plans);
            out.add(channel);
        }
        return out;
    }

    /** The book's price in gold comes from the user's wallet, which must cover it; its paid chapters count as bought. */
    private JsonElement payBook(StubApi api, String uid, String articleId) {
        JsonObject work = api.works.get(String.valueOf(articleId));
        if (work == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        long price = bookPrice(work);
        api.debit(uid, 1, price, "金币不足", articleId, "payarticlebook", "订阅《" + str(work, "title") + "》");
        books.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(articleId);
        for (JsonElement c : work.getAsJsonArray("chapters")) {
            if (PlayerRoutes.price(str(c.getAsJsonObject(), "chapter_id")) != null) {
                PlayerRoutes.buy(uid, str(c.getAsJsonObject(), "chapter_id"));
                JsonObject bought = new JsonObject();
                bought.addProperty("uid", uid);
                bought.addProperty("chapter_id", str(c.getAsJsonObject(), "chapter_id"));
                bought.addProperty("ctime", System.currentTimeMillis() / 1000);
                purchases.add(bought);
            }
        }
        return null;
    }

    /** The author's counts of chapter purchases of a work: all, those of the last day, and per chapter. */
    private JsonElement payCount(StubApi api, String uid, String articleId) {
        JsonObject work = api.works.get(String.valueOf(articleId));
        if (work == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        if (!uid.equals(str(work, "uid"))) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "无权查看该作品的订阅");
        long all = 0, rise = 0, since = System.currentTimeMillis() / 1000 - 86400;
        JsonArray chapters = new JsonArray();
        for (JsonElement c : work.getAsJsonArray("chapters")) {
            String id = str(c.getAsJsonObject(), "chapter_id");
            int count = 0;
            for (JsonObject p : purchases) {
                if (!id.equals(str(p, "chapter_id"))) continue;
                count++;
                if (p.get("ctime").getAsLong() >= since) rise++;
            }
            all += count;
            JsonObject row = new JsonObject();
            row.addProperty("chapter_id", Integer.parseInt(id));
            row.addProperty("chapter_name", str(c.getAsJsonObject(), "name"));
            row.addProperty("chapter_pay_count", count);
            chapters.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_pay_count", all);
        out.addProperty("rise_pay_count", rise);
        out.add("chapters_payment_count", chapters);
        return out;
    }

    // ---- trends ----

    private JsonElement post(StubApi api, StubApi.Req r) {
        String id = String.valueOf(r.q("item_id"));
        JsonArray found = (JsonArray) api.trendsOf(r, t -> id.equals(str(t, "item_id")), "ctime");
        if (found.size() == 0) throw new StubApi.ApiError(StubApi.NOT_FOUND, "动态不存在");
        return found.get(0);
    }

    /** A new post of the signed-in user: text, circles by name, uploaded images, an optional related work. */
    private JsonElement newPost(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        String content = r.b("content");
        if (content == null || content.trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "内容不能为空");
        JsonObject post = new JsonObject();
        String id = api.id();
        post.addProperty("item_id", id);
        post.addProperty("uid", uid);
        post.addProperty("content", content);
        JsonArray tags = new JsonArray();
        if (r.body.has("tag_names") && r.body.get("tag_names").isJsonArray()) {
            for (JsonElement name : r.body.getAsJsonArray("tag_names")) {
                for (JsonObject t : api.tags.values()) {
                    if (str(t, "tag_name").equals(name.getAsString())) tags.add(str(t, "tag_id"));
                }
            }
        }
        post.add("tags", tags);
        JsonArray images = new JsonArray();
        JsonObject media = r.body.has("media_data") && r.body.get("media_data").isJsonObject() ? r.body.getAsJsonObject("media_data") : new JsonObject();
        for (JsonElement image : media.has("image_data") ? media.getAsJsonArray("image_data") : new JsonArray()) {
            String key = str(image.getAsJsonObject(), "id");
            if (api.uploaded(key) != null) images.add(key);
        }
        post.add("images", images);
        if ("2".equals(r.b("rela_type")) && api.works.containsKey(String.valueOf(r.b("rela_id")))) post.addProperty("article_id", r.b("rela_id"));
        post.addProperty("ctime", System.currentTimeMillis() / 1000);
        post.add("likes", new JsonArray());
        api.trends.add(post);
        return ((JsonObject) byId(api, r, id)).get("item_post_detail");
    }

    /** The post of the body's item_id, which must be the signed-in user's own. */
    private static JsonObject own(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        for (JsonObject t : api.trends) {
            if (str(t, "item_id").equals(r.b("item_id"))) {
                if (!uid.equals(str(t, "uid"))) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "无权操作");
                return t;
            }
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "动态不存在");
    }

    private static JsonElement like(StubApi api, StubApi.Req r, boolean on) {
        String uid = api.login(r);
        for (JsonObject t : api.trends) {
            if (str(t, "item_id").equals(r.b("item_id"))) {
                JsonArray likes = t.getAsJsonArray("likes");
                likes.remove(new JsonPrimitive(uid));
                if (on) likes.add(uid);
                return null;
            }
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "动态不存在");
    }

    /** How many comments a post has, for the "comment" count the feeds give each post. */
    synchronized int commentCount(String itemId) {
        return (int) comments.stream().filter(c -> str(c, "item_id").equals(itemId)).count();
    }

    private JsonElement comments(StubApi api, StubApi.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "item_id").equals(r.q("item_id"))) list.add(0, c);
        }
        int from = 0;
        for (int i = 0; r.q("start_id") != null && i < list.size(); i++) {
            if (str(list.get(i), "comment_id").equals(r.q("start_id"))) from = i + 1;
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : list.subList(Math.min(from, list.size()), Math.min(list.size(), from + r.qi("limit", 10)))) out.add(comment(api, c));
        return out;
    }

    private JsonElement newComment(StubApi api, StubApi.Req r) {
        String uid = api.login(r);
        String content = r.b("content");
        if (content == null || content.trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "内容不能为空");
        if (byId(api, r, String.valueOf(r.b("item_id"))).isJsonArray()) throw new StubApi.ApiError(StubApi.NOT_FOUND, "动态不存在");
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", api.id());
        c.addProperty("item_id", r.b("item_id"));
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("ctime", System.currentTimeMillis() / 1000);
        comments.add(c);
        return comment(api, c);
    }

    private static JsonObject comment(StubApi api, JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("comment_id", str(c, "comment_id"));
        out.addProperty("content", str(c, "content"));
        out.addProperty("ctime", c.get("ctime").getAsLong());
        JsonObject user = new JsonObject();
        user.addProperty("uid", str(c, "uid"));
        user.addProperty("user_name", str(api.users.get(str(c, "uid")), "user_name"));
        user.addProperty("avatar", StubApi.STATIC + "avatar/" + str(c, "uid") + ".png");
        out.add("user_info", user);
        return out;
    }

    /** The post of that id as the feeds show it (an array of none or one). */
    private static JsonElement byId(StubApi api, StubApi.Req r, String id) {
        JsonArray found = (JsonArray) api.trendsOf(r, t -> id.equals(str(t, "item_id")), "ctime");
        return found.size() == 0 ? found : found.get(0);
    }

    /** One page of a list (page from 1, limit 10 unless asked). */
    private static JsonArray page(Iterable<? extends JsonElement> list, StubApi.Req r) {
        JsonArray out = new JsonArray();
        String type = r.q("flow_type");
        int limit = Math.max(1, r.qi("limit", 10));
        int skip = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        for (JsonElement e : list) {
            if (type != null && !type.equals(str(e.getAsJsonObject(), "flow_type"))) continue;
            if (skip-- > 0) continue;
            if (out.size() < limit) out.add(e);
        }
        return out;
    }

    private static String str(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
