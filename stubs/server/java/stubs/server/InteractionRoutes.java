package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in routes of a work's comments and their replies with their
 * emoji packages, a chapter's danmaku and their replies, the author's picks, the fans ranking and
 * a character's page, where feeding a character takes the coins from the wallet (StubApi's) and
 * adds them to the character's value; tipping a work, recommend tickets and point support are paid
 * from that wallet too. State is held here, seeded from seed.json and
 * seed_interactions.json. Writing needs a bound phone (16100 without).
 */
final class InteractionRoutes implements RouteGroup {
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> characters = new HashMap<>();
    /** Comments by comment_id; each keeps its article_id, uid, likes and replies. */
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> danmaku = new LinkedHashMap<>();
    private final Map<String, JsonArray> picks = new HashMap<>();
    private final Map<String, JsonObject> fans = new HashMap<>();
    /** Character cards by character_card_id; each keeps its owner's uid. */
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** Coins of each user's wallet (coin_type 1 gold, 2 silver): StubApi's, which feeding and tipping spend. */
    private JsonObject wallets = new JsonObject();
    /** Each feeding of a character, oldest first: character_tip_id, uid, tip_name, tip_amount, coin_value, ctime. */
    private final List<JsonObject> tips = new ArrayList<>();
    private JsonArray emojis = new JsonArray();
    /** The gifts of tipping, recommend tickets and point support, by route. */
    private JsonObject gifts = new JsonObject();
    private int nextId = 700000;

    @Override
    public void reset(StubApi api) {
        JsonObject seed = json("seed.json");
        JsonObject mine = json("seed_interactions.json");
        users.clear();
        characters.clear();
        comments.clear();
        danmaku.clear();
        picks.clear();
        fans.clear();
        cards.clear();
        wallets = api.wallets();
        gifts = mine.getAsJsonObject("gifts");
        emojis = mine.getAsJsonArray("emojis");
        tips.clear();
        for (JsonElement t : mine.getAsJsonArray("tips")) tips.add(t.getAsJsonObject());
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(str(u, "uid"), u.getAsJsonObject());
        for (JsonObject w : api.works.values()) {
            JsonArray list = w.getAsJsonArray("characters");
            for (int i = 0; list != null && i < list.size(); i++) {
                characters.put(str(list.get(i), "character_tip_id"), list.get(i).getAsJsonObject());
            }
        }
        for (JsonElement c : mine.getAsJsonArray("comments")) comments.put(str(c, "comment_id"), c.getAsJsonObject());
        for (JsonElement d : mine.getAsJsonArray("danmaku")) danmaku.put(str(d, "danmaku_id"), d.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : mine.getAsJsonObject("picks").entrySet()) picks.put(e.getKey(), e.getValue().getAsJsonArray());
        for (Map.Entry<String, JsonElement> e : mine.getAsJsonObject("fans").entrySet()) fans.put(e.getKey(), e.getValue().getAsJsonObject());
        for (JsonElement c : mine.getAsJsonArray("cards")) cards.put(str(c, "character_card_id"), c.getAsJsonObject());
    }

    @Override
    public JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "article/comment/list": return comments(r, false);
            case "article/comment/hot":
            case "article/comment/hotever": return comments(r, true);
            case "article/comment/one": return comment(comment(r.q("comment_id")), api.uidOf(r.token), true);
            case "article/comment/new": return newComment(r, writer(api, r));
            case "article/comment/dolike":
            case "article/comment/unlike": return like(comment(r.b("comment_id")), login(api, r), r.route.endsWith("dolike"));
            case "article/comment/delete": return delete(comments, r.b("comment_id"), login(api, r));
            case "article/comment/reply/list": return replies(comment(r.q("comment_id")), "comment_reply_id", r, api.uidOf(r.token));
            case "article/comment/reply/new": return reply(comment(r.b("comment_id")), "comment_reply_id", r, writer(api, r));
            case "article/comment/reply/delete": return deleteReply(comment(r.b("comment_id")), "comment_reply_id", r.b("comment_reply_id"), login(api, r));
            case "article/chapter/danmaku/pool": return danmakuPool(r);
            case "article/chapter/danmaku/list": return danmakuList(r);
            case "article/chapter/danmaku/hot": return danmakuList(r);
            case "article/chapter/danmaku/one": return danmakuOut(danmaku(r.q("danmaku_id")), api.uidOf(r.token), true);
            case "article/chapter/danmaku/new": return newDanmaku(r, writer(api, r));
            case "article/chapter/danmaku/del": return delete(danmaku, r.b("danmaku_id"), login(api, r));
            case "article/chapter/danmaku/dolike":
            case "article/chapter/danmaku/unlike": return like(danmaku(r.b("danmaku_id")), login(api, r), r.route.endsWith("dolike"));
            case "article/chapter/danmaku/reply/list": return replies(danmaku(r.q("danmaku_id")), "reply_id", r, api.uidOf(r.token));
            case "article/chapter/danmaku/reply/new": return reply(danmaku(r.b("danmaku_id")), "reply_id", r, writer(api, r));
            case "article/chapter/danmaku/reply/del": return deleteReply(danmaku(r.b("danmaku_id")), "reply_id", r.b("reply_id"), login(api, r));
            case "article/getauthorrecommend": return picks(api, r.q("article_id"));
            case "article/setauthorrecommend": return setPicks(r, login(api, r));
            case "article/getfanstoplist": return fansTop(r);
            case "article/getuserfans": return userFans(r.q("article_id"), login(api, r));
            case "article/character/tip/getdetail": return character(r.q("character_tip_id"), api.uidOf(r.token));
            case "article/character/tip/getinfo": return tipInfo(login(api, r));
            case "article/character/tip/dotip": return feed(api, r, login(api, r));
            case "article/character/tip/detail/toplist": return feeders(r);
            case "article/character/tip/detail/recentlist": return recentFeeds(r);
            case "article/commentreply/emojis": return emojis;
            case "character/card/getuserlist": return cardList(r, login(api, r));
            case "character/card/del": return delete(cards, r.b("character_card_id"), login(api, r));
            case "character/card/export2article": return exportCard(api, r, login(api, r));
            case "article/rec/getrela": return related(api, r);
            case "article/gettippinginfo":
            case "article/getrecticketinfo":
            case "point/getsupportinfo": return giftInfo(r.route, login(api, r));
            case "article/tipping": return tip(api, r, login(api, r));
            case "point/support": return support(api, r, login(api, r));
            case "tag/article/list": return tagWorks(api, r);
            default: return UNHANDLED;
        }
    }

    // ---- comments ----

    /** How many comments a work has, for the "comment" counts of its detail. */
    int commentCount(String articleId) {
        int count = 0;
        for (JsonObject c : comments.values()) {
            if (str(c, "article_id").equals(articleId)) count++;
        }
        return count;
    }

    private JsonElement comments(StubApi.Req r, boolean hot) {
        String articleId = r.q("article_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.values()) {
            if (str(c, "article_id").equals(articleId)) list.add(0, c);
        }
        if (hot) list.sort((a, b) -> Integer.compare(likes(b).size(), likes(a).size()));
        JsonArray out = new JsonArray();
        for (JsonObject c : after(list, "comment_id", r)) out.add(comment(c, null, true));
        return out;
    }

    private JsonObject comment(String id) {
        JsonObject c = comments.get(String.valueOf(id));
        if (c == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "评论不存在");
        return c;
    }

    private JsonObject comment(JsonObject c, String me, boolean withReplies) {
        JsonObject out = new JsonObject();
        out.addProperty("comment_id", str(c, "comment_id"));
        out.addProperty("content", str(c, "content"));
        out.addProperty("ctime", c.get("ctime").getAsLong());
        out.add("user_info", userinfo(str(c, "uid")));
        out.add("like", like(c, me));
        JsonArray replies = array(c, "replies");
        out.addProperty("all_count", replies.size());
        if (withReplies) {
            JsonObject replys = new JsonObject();
            replys.addProperty("reply_count", String.valueOf(replies.size()));
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(2, replies.size()); i++) shown.add(replyOut(replies.get(i).getAsJsonObject(), "comment_reply_id", me));
            replys.add("reply_data", shown);
            out.add("replys", replys);
        }
        return out;
    }

    private JsonElement newComment(StubApi.Req r, String uid) {
        String content = r.b("content");
        if (content == null || content.trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", id());
        c.addProperty("article_id", r.b("article_id"));
        c.addProperty("uid", uid);
        c.addProperty("content", content);
        c.addProperty("ctime", now());
        comments.put(str(c, "comment_id"), c);
        return comment(c, uid, true);
    }

    // ---- danmaku ----

    private JsonObject danmaku(String id) {
        JsonObject d = danmaku.get(String.valueOf(id));
        if (d == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "弹幕不存在");
        return d;
    }

    private JsonElement danmakuList(StubApi.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : danmaku.values()) {
            if (str(d, "article_id").equals(r.q("article_id")) && str(d, "chapter_id").equals(r.q("chapter_id"))
                    && (r.q("stream_id") == null || str(d, "stream_id").equals(r.q("stream_id")))) {
                out.add(danmakuOut(d, null, false));
            }
        }
        return out;
    }

    private JsonObject danmakuOut(JsonObject d, String me, boolean withReplies) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"danmaku_id", "article_id", "chapter_id", "stream_id", "uid", "content"}) {
            out.addProperty(key, str(d, key));
        }
        out.addProperty("ctime", d.get("ctime").getAsLong());
        out.addProperty("score", String.valueOf(d.get("ctime").getAsLong()));
        out.add("user_info", userinfo(str(d, "uid")));
        out.add("like", like(d, me));
        JsonObject replys = new JsonObject();
        replys.addProperty("reply_count", String.valueOf(array(d, "replies").size()));
        replys.add("reply_data", new JsonArray());
        out.add("replys", replys);
        return out;
    }

    private JsonElement newDanmaku(StubApi.Req r, String uid) {
        JsonObject d = new JsonObject();
        d.addProperty("danmaku_id", id());
        for (String key : new String[]{"article_id", "chapter_id", "stream_id", "content"}) d.addProperty(key, r.b(key));
        d.addProperty("uid", uid);
        d.addProperty("ctime", now());
        danmaku.put(str(d, "danmaku_id"), d);
        return danmakuOut(d, uid, false);
    }

    /** A chapter's danmaku, one pool per stream (line of the script), as the player loads them. */
    private JsonElement danmakuPool(StubApi.Req r) {
        Map<String, JsonObject> pools = new LinkedHashMap<>();
        for (JsonObject d : danmaku.values()) {
            if (!str(d, "article_id").equals(r.q("article_id")) || !str(d, "chapter_id").equals(r.q("chapter_id"))) continue;
            JsonObject pool = pools.computeIfAbsent(str(d, "stream_id"), k -> {
                JsonObject p = new JsonObject();
                p.addProperty("stream_id", k);
                p.add("data", new JsonArray());
                return p;
            });
            pool.getAsJsonArray("data").add(danmakuOut(d, null, false));
            pool.addProperty("danmaku_count", pool.getAsJsonArray("data").size());
        }
        JsonArray out = new JsonArray();
        pools.values().forEach(out::add);
        return out;
    }

    // ---- shared by comments and danmaku ----

    private JsonElement replies(JsonObject parent, String idKey, StubApi.Req r, String me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(parent, "replies")) list.add(e.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonObject reply : after(list, idKey, r)) out.add(replyOut(reply, idKey, me));
        return out;
    }

    private JsonObject replyOut(JsonObject reply, String idKey, String me) {
        JsonObject out = new JsonObject();
        out.addProperty(idKey, str(reply, idKey));
        out.addProperty("content", str(reply, "content"));
        out.addProperty("ctime", reply.get("ctime").getAsLong());
        out.addProperty("uid", str(reply, "uid"));
        out.add("user_info", userinfo(str(reply, "uid")));
        if (!str(reply, "to_uid").isEmpty()) out.add("reply_user", userinfo(str(reply, "to_uid")));
        out.add("like", like(reply, me));
        return out;
    }

    /** A reply to a comment or danmaku; reply_reply_id names the reply it answers. */
    private JsonElement reply(JsonObject parent, String idKey, StubApi.Req r, String uid) {
        String content = r.b("content");
        if (content == null || content.trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "内容不能为空");
        JsonObject reply = new JsonObject();
        reply.addProperty(idKey, id());
        reply.addProperty("uid", uid);
        reply.addProperty("content", content);
        reply.addProperty("ctime", now());
        for (JsonElement e : array(parent, "replies")) {
            if (str(e, idKey).equals(r.b("reply_reply_id"))) reply.addProperty("to_uid", str(e, "uid"));
        }
        if (!parent.has("replies")) parent.add("replies", new JsonArray());
        parent.getAsJsonArray("replies").add(reply);
        return replyOut(reply, idKey, uid);
    }

    private JsonElement deleteReply(JsonObject parent, String idKey, String replyId, String uid) {
        JsonArray replies = array(parent, "replies");
        for (int i = 0; i < replies.size(); i++) {
            if (str(replies.get(i), idKey).equals(replyId)) {
                if (!str(replies.get(i), "uid").equals(uid) && !str(parent, "uid").equals(uid)) {
                    throw new StubApi.ApiError(StubApi.BAD_REQUEST, "没有权限");
                }
                replies.remove(i);
                return null;
            }
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "回复不存在");
    }

    private JsonElement delete(Map<String, JsonObject> table, String id, String uid) {
        JsonObject o = table.get(String.valueOf(id));
        if (o == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "内容不存在");
        if (!str(o, "uid").equals(uid)) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "没有权限");
        table.remove(id);
        return null;
    }

    private JsonElement like(JsonObject o, String uid, boolean on) {
        JsonArray list = likes(o);
        Set<String> set = new LinkedHashSet<>();
        for (JsonElement e : list) set.add(e.getAsString());
        if (on) set.add(uid); else set.remove(uid);
        JsonArray out = new JsonArray();
        for (String s : set) out.add(s);
        o.add("likes", out);
        return null;
    }

    private JsonObject like(JsonObject o, String me) {
        JsonObject like = new JsonObject();
        like.addProperty("liked_count", likes(o).size());
        like.addProperty("user_liked", me != null && likes(o).toString().contains("\"" + me + "\"") ? 1 : 0);
        return like;
    }

    private static JsonArray likes(JsonObject o) {
        return array(o, "likes");
    }

    // ---- picks, fans, characters ----

    private JsonElement picks(StubApi api, String articleId) {
        JsonArray out = new JsonArray();
        for (JsonElement p : picks.getOrDefault(String.valueOf(articleId), new JsonArray())) {
            StubApi.Req detail = new StubApi.Req();
            detail.method = "GET";
            detail.route = "article/detail";
            detail.query = Map.of("article_id", str(p, "recommend_id"));
            JsonObject pick = new JsonObject();
            pick.addProperty("recommend_text", str(p, "recommend_text"));
            pick.add("article_detail", api.call(detail).getAsJsonObject().get("article_detail"));
            out.add(pick);
        }
        return out;
    }

    private JsonElement setPicks(StubApi.Req r, String uid) {
        String articleId = r.b("article_id");
        JsonArray list = new JsonArray();
        for (JsonElement p : r.body.getAsJsonArray("recommend_articles")) {
            if (p.isJsonObject()) list.add(p);
        }
        picks.put(articleId, list);
        return null;
    }

    private JsonElement fansTop(StubApi.Req r) {
        JsonObject values = fans.getOrDefault(String.valueOf(r.q("article_id")), new JsonObject());
        List<Map.Entry<String, JsonElement>> list = new ArrayList<>(values.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
        JsonArray out = new JsonArray();
        int limit = r.qi("limit", 10);
        int from = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        for (int i = from; i < Math.min(list.size(), from + limit); i++) {
            JsonObject f = new JsonObject();
            long value = list.get(i).getValue().getAsLong();
            f.addProperty("fans_value", String.valueOf(value));
            f.addProperty("fans_level", String.valueOf(Math.min(10, 1 + value / 100)));
            f.addProperty("fans_title", value >= 500 ? "铁粉" : "粉丝");
            f.addProperty("fans_color", "#9B7BFF");
            f.addProperty("ranking", i + 1);
            f.add("user_info", userinfo(list.get(i).getKey()));
            out.add(f);
        }
        return out;
    }

    /** The signed-in user's place in a work's fans ranking: ranking -1 while they have fed nothing. */
    private JsonElement userFans(String articleId, String uid) {
        JsonObject values = fans.getOrDefault(String.valueOf(articleId), new JsonObject());
        long mine = values.has(uid) ? values.get(uid).getAsLong() : 0;
        int ranking = values.has(uid) ? 1 : -1;
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (ranking > 0 && e.getValue().getAsLong() > mine) ranking++;
        }
        JsonObject f = new JsonObject();
        f.addProperty("fans_value", String.valueOf(mine));
        f.addProperty("ranking", ranking);
        f.add("user_info", userinfo(uid));
        return f;
    }

    /** The signed-in user's cards, newest first, after the start_id cursor. */
    private JsonElement cardList(StubApi.Req r, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : cards.values()) {
            if (str(c, "uid").equals(uid)) list.add(0, c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : after(list, "character_card_id", r)) out.add(c);
        return out;
    }

    /** A card of one's own turned into a character of one's own work (article_id). */
    private JsonElement exportCard(StubApi api, StubApi.Req r, String uid) {
        JsonObject card = cards.get(String.valueOf(r.b("character_card_id")));
        if (card == null || !str(card, "uid").equals(uid)) throw new StubApi.ApiError(StubApi.NOT_FOUND, "角色卡不存在");
        JsonObject work = api.works.get(String.valueOf(r.b("article_id")));
        if (work != null && !str(work, "uid").equals(uid)) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "没有权限");
        JsonObject character = card.getAsJsonObject("character_data").deepCopy();
        character.addProperty("character_id", id());
        return character;
    }

    /** Works sharing a tag with the given ones (ids, comma-separated), most viewed first. */
    private JsonElement related(StubApi api, StubApi.Req r) {
        Set<String> ids = Set.of(String.valueOf(r.q("ids")).split(","));
        Set<String> tagIds = new LinkedHashSet<>();
        for (String id : ids) {
            JsonObject w = api.works.get(id);
            for (JsonElement t : w == null ? new JsonArray() : w.getAsJsonArray("tags")) tagIds.add(t.getAsString());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : api.works.values()) {
            if (ids.contains(str(w, "article_id"))) continue;
            for (JsonElement t : w.getAsJsonArray("tags")) {
                if (tagIds.contains(t.getAsString())) {
                    list.add(w);
                    break;
                }
            }
        }
        list = StubApi.sorted(list, "views");
        return feeds(api, list.subList(0, Math.min(list.size(), Math.max(1, r.qi("limit", 10)))), r);
    }

    /** The works of one tag (by tag_id or tag_name), by page; "hot" orders by views, else newest. */
    private JsonElement tagWorks(StubApi api, StubApi.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : api.works.values()) {
            for (JsonElement t : w.getAsJsonArray("tags")) {
                JsonObject tag = api.tags.get(t.getAsString());
                if (t.getAsString().equals(r.q("tag_id")) || (tag != null && str(tag, "tag_name").equals(r.q("tag_name")))) {
                    list.add(w);
                    break;
                }
            }
        }
        return feeds(api, after(StubApi.sorted(list, "hot".equals(r.q("order")) ? "views" : "ctime"), "article_id", r), r);
    }

    private static JsonArray feeds(StubApi api, List<JsonObject> works, StubApi.Req r) {
        String me = r.token == null ? null : api.uidOf(r.token);
        JsonArray out = new JsonArray();
        for (JsonObject w : works) out.add(api.feed(w, me));
        return out;
    }

    /** A character's page; signed in, with what the user has fed it (user_data). */
    private JsonElement character(String id, String uid) {
        JsonObject c = characters.get(String.valueOf(id));
        if (c == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "角色不存在");
        JsonObject out = new JsonObject();
        out.addProperty("character_tip_id", id);
        out.addProperty("name", str(c, "name"));
        out.addProperty("intro", str(c, "intro"));
        out.addProperty("avatar_url", StubApi.STATIC + "character/" + id + ".png");
        out.addProperty("body_url", StubApi.STATIC + "character/body" + id + ".png");
        out.addProperty("current_value", c.get("value").getAsInt());
        if (uid != null) {
            JsonObject mine = new JsonObject();
            mine.add("user_info", userinfo(uid));
            mine.addProperty("value", fed(id).getOrDefault(uid, 0L));
            out.add("user_data", mine);
        }
        return out;
    }

    /** How much each user has fed a character, most first. */
    private Map<String, Long> fed(String characterId) {
        Map<String, Long> sums = new HashMap<>();
        for (JsonObject t : tips) {
            if (str(t, "character_tip_id").equals(characterId)) sums.merge(str(t, "uid"), t.get("coin_value").getAsLong(), Long::sum);
        }
        Map<String, Long> out = new LinkedHashMap<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    /** The gifts to feed a character with, gold and silver apart, and the user's wallet. */
    private JsonElement tipInfo(String uid) {
        JsonArray types = new JsonArray();
        for (int coinType = 1; coinType <= 2; coinType++) {
            JsonObject type = new JsonObject();
            type.addProperty("coin_type", coinType);
            JsonArray data = new JsonArray();
            for (JsonElement g : gifts.getAsJsonArray("article/character/tip/getinfo")) {
                if (g.getAsJsonObject().get("coin_type").getAsInt() == coinType) data.add(g);
            }
            type.add("data", data);
            types.add(type);
        }
        JsonObject out = new JsonObject();
        out.add("type_data", types);
        out.add("wallet_data", wallets.has(uid) ? wallets.getAsJsonArray(uid) : new JsonArray());
        return out;
    }

    /** Feeds a character tip_amount of the gift tip_type, paid from the wallet; answers its new value. */
    private JsonElement feed(StubApi api, StubApi.Req r, String uid) {
        JsonObject c = characters.get(String.valueOf(r.b("character_tip_id")));
        if (c == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "角色不存在");
        JsonObject gift = gift("article/character/tip/getinfo", r.b("tip_type"));
        int amount = r.body.has("tip_amount") ? r.body.get("tip_amount").getAsInt() : 0;
        String title = "";
        for (JsonObject w : api.works.values()) {
            if (array(w, "characters").contains(c)) title = str(w, "title");
        }
        long cost = pay(api, uid, gift, amount, r.b("character_tip_id"), "投喂《" + title + "》" + str(c, "name"));
        c.addProperty("value", c.get("value").getAsLong() + cost);
        JsonObject tip = new JsonObject();
        tip.addProperty("character_tip_id", r.b("character_tip_id"));
        tip.addProperty("uid", uid);
        tip.addProperty("tip_name", str(gift, "tip_name"));
        tip.addProperty("tip_amount", amount);
        tip.addProperty("coin_value", cost);
        tip.addProperty("ctime", now());
        tips.add(tip);
        JsonObject sugar = new JsonObject();
        sugar.addProperty("sugar_value", c.get("value").getAsString());
        return sugar;
    }

    /** A character's feeders, who fed most first, page by page. */
    private JsonElement feeders(StubApi.Req r) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(fed(String.valueOf(r.q("character_tip_id"))).entrySet());
        int limit = Math.max(1, r.qi("limit", 12));
        JsonArray out = new JsonArray();
        for (int i = (Math.max(1, r.qi("page", 1)) - 1) * limit; i < Math.min(list.size(), r.qi("page", 1) * limit); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("coin_value", list.get(i).getValue());
            f.addProperty("user_name", str(userinfo(list.get(i).getKey()), "user_name"));
            f.addProperty("avatar", str(userinfo(list.get(i).getKey()), "avatar"));
            out.add(f);
        }
        return out;
    }

    /** A character's latest feedings, newest first. */
    private JsonElement recentFeeds(StubApi.Req r) {
        JsonArray out = new JsonArray();
        for (int i = tips.size() - 1; i >= 0 && out.size() < 20; i--) {
            JsonObject t = tips.get(i);
            if (!str(t, "character_tip_id").equals(r.q("character_tip_id"))) continue;
            JsonObject f = new JsonObject();
            f.addProperty("tip_name", str(t, "tip_name"));
            f.addProperty("user_name", str(userinfo(str(t, "uid")), "user_name"));
            f.addProperty("avatar", str(userinfo(str(t, "uid")), "avatar"));
            f.addProperty("tip_amount", t.get("tip_amount").getAsInt());
            out.add(f);
        }
        return out;
    }

    // ---- tipping, recommend tickets, point support ----

    /** The gifts of a route, with the signed-in user's wallet to pay them from. */
    private JsonElement giftInfo(String route, String uid) {
        JsonObject out = new JsonObject();
        JsonArray data = gifts.getAsJsonArray(route);
        out.addProperty("coin_type", data.get(0).getAsJsonObject().get("coin_type").getAsInt());
        out.add("data", data);
        out.add("wallet_data", wallets.has(uid) ? wallets.getAsJsonArray(uid) : new JsonArray());
        return out;
    }

    /**
     * Tips a work tipping_amount of the gift tipping_type from the wallet: gold gifts add to the
     * reader's fans value and the work's sugar, recommend tickets (silver) to its ticket count.
     * Answers the sugar added.
     */
    private JsonElement tip(StubApi api, StubApi.Req r, String uid) {
        JsonObject work = api.works.get(String.valueOf(r.b("article_id")));
        if (work == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        JsonObject gift = gift("article/getrecticketinfo", r.b("tipping_type"));
        boolean ticket = gift != null;
        int amount = r.body.has("tipping_amount") ? r.body.get("tipping_amount").getAsInt() : 0;
        long cost = pay(api, uid, ticket ? gift : gift("article/gettippinginfo", r.b("tipping_type")), amount, r.b("article_id"),
                (ticket ? "投推荐票《" : "打赏《") + str(work, "title") + "》");
        if (ticket) {
            work.addProperty("rec_ticket", work.get("rec_ticket").getAsLong() + amount);
        } else {
            JsonObject values = fans.computeIfAbsent(r.b("article_id"), k -> new JsonObject());
            values.addProperty(uid, (values.has(uid) ? values.get(uid).getAsLong() : 0) + cost);
            work.addProperty("sugar", (work.has("sugar") ? work.get("sugar").getAsLong() : 0) + cost);
        }
        JsonObject sugar = new JsonObject();
        sugar.addProperty("sugar_value", String.valueOf(ticket ? 0 : cost));
        return sugar;
    }

    /** Supports an event's object with point_amount of the gift point_type, paid in gold; answers the reader's points there. */
    private JsonElement support(StubApi api, StubApi.Req r, String uid) {
        int amount = r.body.has("point_amount") ? r.body.get("point_amount").getAsInt() : 0;
        JsonObject gift = gift("point/getsupportinfo", r.b("point_type"));
        long cost = pay(api, uid, gift, amount, r.b("point_event_id"), "助力" + (gift == null ? "" : str(gift, "point_name")));
        for (RouteGroup group : api.routeGroups) {
            if (group instanceof CommunityRoutes) ((CommunityRoutes) group).support(String.valueOf(r.b("point_event_id")), uid, cost);
        }
        StubApi.Req info = new StubApi.Req();
        info.method = "GET";
        info.route = "point/event/userinfo";
        info.token = r.token;
        info.query = Map.of("point_event_id", String.valueOf(r.b("point_event_id")));
        return api.call(info);
    }

    /** A route's gift of that amount_type, or null. */
    private JsonObject gift(String route, String type) {
        for (JsonElement g : gifts.getAsJsonArray(route)) {
            if (str(g, "amount_type").equals(type)) return g.getAsJsonObject();
        }
        return null;
    }

    /**
     * Takes amount of the gift from the user's wallet, in the gift's coin type; refused when short.
     * Records it (a point support as paypoint, else paytipping) with sn and content. Answers the cost.
     */
    private long pay(StubApi api, String uid, JsonObject gift, int amount, String sn, String content) {
        if (gift == null || amount < 1) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "参数错误");
        long cost = amount * gift.get("coin_amount").getAsLong();
        api.debit(uid, gift.get("coin_type").getAsInt(), cost, "余额不足", sn, gift.has("point_name") ? "paypoint" : "paytipping", content);
        return cost;
    }

    // ---- helpers ----

    private static String login(StubApi api, StubApi.Req r) {
        String uid = r.token == null ? null : api.uidOf(r.token);
        if (uid == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        return uid;
    }

    /** The signed-in uid of one who may write: a bound phone is needed. */
    private String writer(StubApi api, StubApi.Req r) {
        String uid = login(api, r);
        JsonObject u = users.get(uid);
        if (u == null || str(u, "mobile").isEmpty()) throw new StubApi.ApiError(StubApi.BIND_PHONE, "请先绑定手机号");
        return uid;
    }

    private JsonObject userinfo(String uid) {
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        out.addProperty("user_name", users.containsKey(uid) ? str(users.get(uid), "user_name") : "");
        out.addProperty("avatar", StubApi.STATIC + "avatar/" + uid + ".png");
        return out;
    }

    /** The page after start_id (or by page), limit long. */
    private static List<JsonObject> after(List<JsonObject> list, String idKey, StubApi.Req r) {
        int limit = Math.max(1, r.qi("limit", 10));
        int from = r.query.containsKey("page") ? (Math.max(1, r.qi("page", 1)) - 1) * limit : 0;
        String start = r.q("start_id");
        for (int i = 0; start != null && i < list.size(); i++) {
            if (str(list.get(i), idKey).equals(start)) from = i + 1;
        }
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + limit));
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject json(String name) {
        return JsonParser.parseString(new String(StubApi.resource(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
