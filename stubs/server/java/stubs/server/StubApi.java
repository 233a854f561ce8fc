/*
 * Answers the app's API calls from JSON tables held in memory, which reset() rebuilds from
 * seed.json before each loaded RouteGroup reseeds its own state. call() picks a handler by route;
 * for a route its switch does not name, it asks each route group in turn and returns the first
 * answer that is not RouteGroup.UNHANDLED, otherwise it throws ApiError with NOT_FOUND. Handlers
 * find the caller's uid through the token table: me() gives null for a guest, while login() throws
 * NOT_LOGGED_IN. Answers are built by shared builders such as feed, detail, tag and userinfo, so
 * the counts they show are computed from the current subscriptions, likes and follows. Writes such
 * as toggle, credit, debit and flow change these tables in place, so later reads show the change.
 * call() and the accessors for tests are synchronized on the instance; the package helpers the
 * route groups use (credit, debit, flow, trendsOf, detail) are not synchronized themselves and
 * hold that lock only when reached through call().
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's server: the API answers and the state behind them, held in
 * memory and seeded from stubs/server/data/stubserver/seed.json. Writes change the state and
 * later reads show them. Sign-in by phone code keeps the code it "sends" and prints it to its log.
 * Status 11004 answers a call that needs a login and has no known token.
 */
public final class StubApi {
    static final int NOT_LOGGED_IN = 11004;
    static final int BIND_PHONE = 16100;
    static final int BAD_REQUEST = 10001;
    static final int NOT_FOUND = 10004;
    static final String STATIC = "https://st1.novelapp.example/";

    /** One API call as the server reads it. */
    static final class Req {
        String method, route, token, version;
        Map<String, String> query;
        JsonObject body;

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qi(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String b(String name) {
            JsonElement v = body.get(name);
            return v == null || v.isJsonNull() ? null : v.getAsString();
        }
    }

    /** An answer with a nonzero status and its message. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** The seed and, in its wallets, each user's coins as spending leaves them. */
    JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> works = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> groupBatch = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    final List<JsonObject> letters = new ArrayList<>();
    final List<JsonObject> trends = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    /** Each user's wallet records by uid, newest first: AccountRoutes' seeded ones, then each top-up and each spending. */
    final Map<String, List<JsonObject>> flows = new HashMap<>();
    /** Uploaded images by their key on the upload host; null from the token call until the file comes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The app's other endpoints, in groups of their own classes (RouteGroup). */
    final List<RouteGroup> routeGroups = RouteGroup.load();
    private String lastCode;
    private int nextId = 900000;

    StubApi() {
        reset();
    }

    // ---- state for tests ----

    /** Puts every table back to the seed data. */
    public synchronized void reset() {
        seed = JsonParser.parseString(new String(resource("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        tags.clear();
        works.clear();
        tokens.clear();
        codes.clear();
        groupBatch.clear();
        devices.clear();
        uploads.clear();
        flows.clear();
        lastCode = null;
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e, "uid"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("tags")) tags.put(str(e, "tag_id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("works")) works.put(str(e, "article_id"), e.getAsJsonObject());
        for (JsonObject u : users.values()) {
            if (u.has("token")) tokens.put(str(u, "token"), str(u, "uid"));
        }
        relation(follows, "follows");
        relation(subscriptions, "subscriptions");
        relation(likes, "likes");
        list(notifications, "notifications");
        list(letters, "letters");
        list(trends, "trends");
        for (RouteGroup group : routeGroups) group.reset(this);
    }

    /** The last code sent to a phone, as its log shows it. */
    public synchronized String lastCode() {
        return lastCode;
    }

    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The uid a token stands for, or null when the server doesn't know it. */
    public synchronized String uidOf(String token) {
        return tokens.get(token);
    }

    /** Signs a user in without a code, as a test's starting point; returns the token. */
    public synchronized String tokenFor(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The devices registered through init/anonymous, as their bodies came in. */
    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(devices);
    }

    /** The signing applications, as their bodies came in. */
    public synchronized List<JsonObject> signingApplications() {
        List<JsonObject> out = new ArrayList<>();
        for (RouteGroup group : routeGroups) {
            if (group instanceof WritingRoutes) out.addAll(((WritingRoutes) group).applications);
        }
        return out;
    }

    /** A work as the server holds it (title, tags, chapters...), or null when there is none. */
    public synchronized JsonObject workData(String articleId) {
        return works.get(articleId);
    }

    public synchronized boolean subscribed(String uid, String articleId) {
        return set(subscriptions, uid).contains(articleId);
    }

    public synchronized boolean liked(String uid, String articleId) {
        return set(likes, uid).contains(articleId);
    }

    // ---- dispatch ----

    synchronized JsonElement call(Req r) {
        switch (r.route) {
            // start and index
            case "init/anonymous": return device(r);
            case "first/init/config": return initConfig();
            case "index/recommendtag": return recommendTags(r.qi("mt", 0));
            case "index/novel/rectop": return feeds(works(mt(r), w -> num(w, "editor_recommend") == 1), me(r));
            case "index/novel/rectopmore": return feeds(sorted(works(mt(r), w -> num(w, "editor_recommend") != 1), "views"), me(r));
            case "index/type/articlelist": return storeList(r);
            case "index/empty/recommend": return emptyShelf(r);
            case "banner/indexbanner": return banners(r.qi("mt", 0));
            case "banner/indexcorner": return seed.get("corner");
            case "index/novel/recommendbanner": return sections(r);
            case "index/novel/recommendbanner/group/tab": return section(r, r.qi("index_sub", 0), false, null);
            case "index/novel/recommendbanner/group/more": return section(r, 0, true, null);
            case "index/novel/recommendbanner/group/list": return section(r, 0, false, r);
            case "index/article/toplist": return topList(r);
            case "tag/detail": return tagDetail(r);
            case "tag/props/type": return tagFeed(r);
            case "tag/props/type/group/more": return tagBlock(r, tagOf(r), true, null);
            case "tag/props/type/group/list": return tagBlock(r, tagOf(r), false, r);
            case "article/character/tip/toplist": return tipTopList(r);
            // shelf, messages, mine, wallet
            case "article/user/listsubscribe": return shelf(r, subscriptions);
            case "article/user/listlike": return shelf(r, likes);
            case "notify/count": return notifyCount(me(r));
            case "notify/list": return notifyList(r, me(r));
            case "user/detail": return userDetail(r.q("uid") != null ? r.q("uid") : login(r), me(r));
            case "user/wallet/getinfo": return wallet(r, login(r));
            // sign-in
            case "user/mobile/reqcode": return requestCode(r);
            case "user/mobile/trylogincode": return loginByCode(r);
            case "user/dologin": return loginByPassword(r);
            case "user/trywxloginandroid": return loginByWx(r.b("code"));
            case "user/logout": tokens.remove(String.valueOf(r.token)); return null;
            case "user/bindinfo": return bindInfo(login(r));
            // trends
            case "item/post/user/list": return trendsOf(r, t -> str(t, "uid").equals(r.q("uid")), "ctime");
            case "item/post/tag/list": return tagTrends(r);
            case "item/post/follow/list": {
                // a guest follows no one
                Set<String> followed = me(r) == null ? new HashSet<>() : set(follows, me(r));
                return trendsOf(r, t -> followed.contains(str(t, "uid")), "ctime");
            }
            case "item/post/circle/recommend":
            case "item/post/circle/indexrecommend": return circles();
            case "item/post/recommendtag": return tagList(t -> num(t, "tag_type") == 2);
            case "item/post/recommenduser": return recommendUsers(me(r));
            // detail
            case "article/detail": return feed(work(r.q("article_id")), me(r));
            case "article/user/dosubscribe": return toggle(r, subscriptions, true, "article_subscribed");
            case "article/user/unsubscribe": return toggle(r, subscriptions, false, null);
            case "article/user/dolike": return toggle(r, likes, true, "article_like");
            case "article/user/unlike": return toggle(r, likes, false, null);
            case "article/chapter/getstreamplaydiff": {
                // asked without a chapter, the reader's saved chapter, at the saved line
                JsonObject saved = r.q("chapter_id") == null && me(r) != null ? PlayerRoutes.savedProgress(me(r), r.q("article_id")) : null;
                JsonObject play = script(work(r.q("article_id")), saved == null ? r.q("chapter_id") : str(saved, "chapter_id"));
                if (saved != null) play.addProperty("stream_id", str(saved, "stream_id"));
                return play;
            }
            default:
                for (RouteGroup group : routeGroups) {
                    JsonElement answer = group.call(this, r);
                    if (answer != RouteGroup.UNHANDLED) return answer;
                }
                throw new ApiError(NOT_FOUND, "接口不存在: " + r.route);
        }
    }

    // ---- sign-in ----

    private JsonElement requestCode(Req r) {
        String mobile = r.b("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(BAD_REQUEST, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        lastCode = code;
        StubServer.log("SMS code for " + mobile + ": " + code);
        return null;
    }

    private JsonElement loginByCode(Req r) {
        String mobile = r.b("mobile");
        String code = codes.get(String.valueOf(mobile));
        if (code == null || !code.equals(r.b("code"))) throw new ApiError(BAD_REQUEST, "验证码错误");
        codes.remove(mobile);
        JsonObject user = userByMobile(mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", id());
            user.addProperty("user_name", "用户" + mobile.substring(7));
            user.addProperty("self_intro", "");
            user.addProperty("sex", 0);
            user.addProperty("mobile", mobile);
            users.put(str(user, "uid"), user);
        }
        return session(user);
    }

    private JsonElement loginByPassword(Req r) {
        JsonObject user = userByMobile(r.b("mobile"));
        if (user == null || !user.has("password") || !md5(str(user, "password")).equals(r.b("password"))) {
            throw new ApiError(BAD_REQUEST, "手机号或密码错误");
        }
        return session(user);
    }

    /** WeChat's sign-in code names the seeded user it was given to (wx_code). */
    private JsonElement loginByWx(String code) {
        for (JsonObject u : users.values()) {
            if (code != null && code.equals(str(u, "wx_code"))) return session(u);
        }
        throw new ApiError(BAD_REQUEST, "微信授权失败，请重试");
    }

    /** The app sends the password as the lowercase hex MD5 digest of what was typed. */
    private static String md5(String text) {
        try {
            return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile != null && mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    /** A new token for the user, answered as the app's stored User. */
    private JsonObject session(JsonObject user) {
        String uid = str(user, "uid");
        JsonObject out = userinfo(uid);
        out.addProperty("token", tokenFor(uid));
        out.addProperty("sex", String.valueOf(num(user, "sex")));
        out.addProperty("self_intro", str(user, "self_intro"));
        return out;
    }

    private JsonElement bindInfo(String uid) {
        JsonObject bind = new JsonObject();
        if (!str(users.get(uid), "mobile").isEmpty()) bind.addProperty("mobile", str(users.get(uid), "mobile"));
        return bind;
    }

    /** The signed-in uid, or null; a token the server doesn't know counts as signed out. */
    private String me(Req r) {
        return r.token == null ? null : tokens.get(r.token);
    }

    /** The signed-in uid; without one the app is told to sign in again. */
    String login(Req r) {
        String uid = me(r);
        if (uid == null) throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
        return uid;
    }

    // ---- start and index ----

    private JsonElement device(Req r) {
        JsonObject device = r.body.deepCopy();
        device.addProperty("version", r.version);
        devices.add(device);
        return null;
    }

    private JsonElement initConfig() {
        JsonArray genders = new JsonArray();
        for (int gender = 1; gender <= 2; gender++) {
            JsonObject box = new JsonObject();
            box.addProperty("gender", gender);
            box.add("data", feeds(sorted(works(gender == 1 ? 3 : 4, w -> true), "views"), null));
            genders.add(box);
        }
        JsonObject pop = new JsonObject();
        pop.add("gender_articles", genders);
        pop.addProperty("is_show", 1);
        JsonObject config = new JsonObject();
        config.add("pop_window", pop);
        return config;
    }

    private JsonElement recommendTags(int mt) {
        Set<String> used = new HashSet<>();
        for (JsonObject w : works(mt, x -> true)) {
            for (JsonElement t : w.getAsJsonArray("tags")) used.add(t.getAsString());
        }
        return tagList(t -> num(t, "tag_type") == 1 && used.contains(str(t, "tag_id")));
    }

    private JsonElement storeList(Req r) {
        String tagId = r.q("tag_id");
        String tagName = r.q("tag_name");
        List<JsonObject> list = works(mt(r), w -> (tagId == null || hasTag(w, tagId))
                && (tagName == null || tags.values().stream().anyMatch(t -> str(t, "tag_name").equals(tagName) && hasTag(w, str(t, "tag_id")))));
        String order = r.q("order");
        list = sorted(list, "hot".equals(order) ? "views" : "new".equals(order) ? "ctime" : "utime");
        return feeds(page(list, r), me(r));
    }

    private JsonElement emptyShelf(Req r) {
        String uid = me(r);
        List<JsonObject> list = sorted(works(mt(r), w -> uid == null || !set(subscriptions, uid).contains(str(w, "article_id"))), "views");
        return feeds(list.subList(0, Math.min(6, list.size())), uid);
    }

    private JsonElement banners(int mt) {
        JsonArray out = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("banners")) {
            if (mt == 0 || num(b.getAsJsonObject(), "mt") == mt) out.add(b);
        }
        return out;
    }

    private List<JsonObject> sectionsOf(int mt) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : seed.getAsJsonArray("sections")) {
            if (num(s.getAsJsonObject(), "mt") == mt) out.add(s.getAsJsonObject());
        }
        return out;
    }

    private JsonElement sections(Req r) {
        JsonArray out = new JsonArray();
        List<JsonObject> list = sectionsOf(r.qi("mt", 3));
        for (int i = 0; i < list.size(); i++) out.add(container(list.get(i), i, 0, 0, me(r), null));
        return out;
    }

    /**
     * One section: the group index_sub of it, or with more=true its next batch of works, or with
     * a paged request all its works page by page (its 「更多」 list).
     */
    private JsonElement section(Req r, int sub, boolean more, Req paged) {
        int mt = r.qi("mt", 3);
        int index = r.qi("index", 0);
        List<JsonObject> list = sectionsOf(mt);
        if (index < 0 || index >= list.size()) throw new ApiError(NOT_FOUND, "分区不存在");
        int batch = 0;
        if (more) {
            batch = groupBatch.merge(mt + "/" + index, 1, Integer::sum);
        }
        return container(list.get(index), index, sub, batch, me(r), paged);
    }

    private JsonObject container(JsonObject section, int index, int sub, int batch, String uid, Req paged) {
        JsonObject c = new JsonObject();
        c.addProperty("title", str(section, "title"));
        c.addProperty("subtitle", str(section, "subtitle"));
        c.addProperty("gender", num(section, "mt") == 3 ? 1 : 2);
        c.addProperty("index", index);
        c.addProperty("rec_type", num(section, "rec_type"));
        List<JsonObject> members;
        if (section.has("groups")) {
            JsonArray groups = section.getAsJsonArray("groups");
            JsonArray info = new JsonArray();
            for (int i = 0; i < groups.size(); i++) {
                JsonObject g = new JsonObject();
                g.addProperty("title", str(groups.get(i), "title"));
                g.addProperty("index_sub", i);
                info.add(g);
            }
            c.add("rec_group_info", info);
            String tagId = str(groups.get(Math.max(0, Math.min(sub, groups.size() - 1))), "tag_id");
            c.add("tag", tag(tags.get(tagId)));
            members = sorted(works(num(section, "mt"), w -> hasTag(w, tagId)), "views");
        } else {
            members = new ArrayList<>();
            for (JsonElement id : section.getAsJsonArray("articles")) members.add(works.get(id.getAsString()));
        }
        c.add("data", batch(members, num(section, "size") > 0 ? num(section, "size") : 4, batch, paged, uid));
        return c;
    }

    /** A block's works: its batch-th batch of size (wrapping round), or page by page for a paged request. */
    private JsonArray batch(List<JsonObject> members, int size, int batch, Req paged, String uid) {
        List<JsonObject> shown = new ArrayList<>();
        for (int i = 0; i < Math.min(size, members.size()); i++) {
            shown.add(members.get((batch * size + i) % members.size()));
        }
        return feeds(paged == null ? shown : page(members, paged), uid);
    }

    /** Rankings: the type names what is counted, its _bo/_ro end the main type. */
    private JsonElement topList(Req r) {
        String type = r.q("top_type") == null ? "top_board_bo" : r.q("top_type");
        int mt = type.endsWith("_ro") ? 4 : 3;
        List<JsonObject> list = works(mt, w -> !type.startsWith("end_novel") || num(w, "set_state") == 2);
        String key = type.startsWith("top_words") ? "word_count" : type.startsWith("new_") ? "ctime"
                : type.startsWith("top_rec_ticket") ? "rec_ticket" : "views";
        list = type.startsWith("top_tipping") ? tipSorted(list) : sorted(list, key);
        int offset = (Math.max(1, r.qi("page", 1)) - 1) * r.qi("limit", 20);
        JsonArray out = new JsonArray();
        List<JsonObject> shown = page(list, r);
        for (int i = 0; i < shown.size(); i++) {
            JsonObject f = feed(shown.get(i), me(r));
            f.add("top_list_data", rank(offset + i + 1, shown.get(i)));
            out.add(f);
        }
        return out;
    }

    private JsonObject rank(int ranking, JsonObject work) {
        JsonObject top = new JsonObject();
        top.addProperty("ranking", ranking);
        top.addProperty("is_new", num(work, "ctime") > now() - 30L * 86400 ? 1 : 0);
        top.addProperty("trend", 0);
        return top;
    }

    private List<JsonObject> tipSorted(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject w) -> tipSum(w)).reversed());
        return list;
    }

    private long tipSum(JsonObject work) {
        long sum = num(work, "sugar");
        for (JsonElement c : array(work, "characters")) sum += num(c.getAsJsonObject(), "value");
        return sum;
    }

    /** The tag a call names in tag_id or tag_name, by its id or by its name. */
    private JsonObject tagOf(Req r) {
        String key = r.q("tag_id") != null ? r.q("tag_id") : r.q("tag_name");
        if (tags.containsKey(key)) return tags.get(key);
        for (JsonObject t : tags.values()) {
            if (str(t, "tag_name").equals(key)) return t;
        }
        throw new ApiError(NOT_FOUND, "标签不存在");
    }

    private JsonElement tagDetail(Req r) {
        return tag(tagOf(r));
    }

    private JsonElement tagFeed(Req r) {
        JsonObject t = tagOf(r);
        String tagId = str(t, "tag_id");
        List<JsonObject> list = sorted(works(0, w -> hasTag(w, tagId)), "views");
        JsonObject out = new JsonObject();
        JsonArray slides = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("banners")) {
            if (str(b, "link").endsWith("/tag/" + tagId)) slides.add(b);
        }
        out.add("slide_banner", slides);
        JsonObject hot = new JsonObject();
        hot.addProperty("title", str(t, "tag_name") + "·热门");
        hot.addProperty("subtitle", str(t, "intro"));
        hot.addProperty("grid_type", r.q("grid_type"));
        hot.add("data", feeds(list.subList(0, Math.min(4, list.size())), me(r)));
        JsonArray editor = new JsonArray();
        editor.add(hot);
        out.add("editor_recommend", editor);
        JsonArray posts = new JsonArray();
        posts.add(tagBlock(r, t, false, null));
        out.add("recommend_post", posts);
        Set<String> related = new HashSet<>();
        for (JsonObject w : list) {
            for (JsonElement id : w.getAsJsonArray("tags")) related.add(id.getAsString());
        }
        related.remove(tagId);
        out.add("related_tag", tagList(x -> related.contains(str(x, "tag_id"))));
        return out;
    }

    /**
     * The tag's 新作 block (index 0, its only one): a batch of its newest works, or with more=true
     * its next batch, or with a paged request all of them page by page (its 「更多」 list).
     */
    private JsonObject tagBlock(Req r, JsonObject t, boolean more, Req paged) {
        if (r.qi("index", 0) != 0) throw new ApiError(NOT_FOUND, "分区不存在");
        String tagId = str(t, "tag_id");
        List<JsonObject> list = sorted(works(0, w -> hasTag(w, tagId)), "ctime");
        int batch = more ? groupBatch.merge("tag/" + tagId, 1, Integer::sum) : 0;
        JsonObject fresh = new JsonObject();
        fresh.addProperty("title", str(t, "tag_name") + "·新作");
        fresh.addProperty("subtitle", "");
        fresh.addProperty("index", 0);
        fresh.addProperty("rec_type", 1);
        fresh.add("tag", tag(t));
        fresh.add("data", batch(list, 3, batch, paged, me(r)));
        return fresh;
    }

    private JsonElement tipTopList(Req r) {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonObject w : works.values()) {
            for (JsonElement c : array(w, "characters")) all.add(new JsonObject[]{w, c.getAsJsonObject()});
        }
        all.sort(Comparator.comparingLong((JsonObject[] p) -> num(p[1], "value")).reversed());
        int page = Math.max(1, r.qi("page", 1));
        int limit = r.qi("limit", 12);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject item = new JsonObject();
            item.add("article_detail", detail(all.get(i)[0], me(r)));
            item.add("character_tip_data", character(all.get(i)[1]));
            item.add("top_list_data", rank(i + 1, all.get(i)[0]));
            out.add(item);
        }
        return out;
    }

    // ---- shelf, messages, mine, wallet ----

    private JsonElement shelf(Req r, Map<String, Set<String>> relation) {
        String uid = login(r);
        List<JsonObject> list = new ArrayList<>();
        for (String id : set(relation, uid)) {
            if (works.containsKey(id)) list.add(works.get(id));
        }
        list = sorted(list, "utime");
        JsonArray out = new JsonArray();
        for (JsonObject w : page(list, r)) {
            JsonObject f = feed(w, uid);
            JsonObject update = new JsonObject();
            int read = readIndex(uid, str(w, "article_id"));
            update.addProperty("have_update", read < array(w, "chapters").size() ? 1 : 0);
            update.addProperty("readed_index", read);
            f.add("subscribe_update_data", update);
            out.add(f);
        }
        return out;
    }

    private int readIndex(String uid, String articleId) {
        JsonObject reads = seed.getAsJsonObject("reads").getAsJsonObject(uid);
        return reads != null && reads.has(articleId) ? reads.get(articleId).getAsInt() : 0;
    }

    private static String group(String notifyType) {
        if (notifyType.endsWith("_like")) return "like";
        if (notifyType.contains("tip")) return "tipping";
        if (notifyType.contains("subscribe")) return "subscribe";
        return "comment_reply";
    }

    /** Unread counts of the user; a guest (uid null) has none of their own, only what counts for everyone. */
    private JsonElement notifyCount(String uid) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject n : notifications) {
            if (str(n, "uid").equals(uid) && !n.get("read").getAsBoolean()) counts.merge(group(str(n, "notify_type")), 1, Integer::sum);
        }
        JsonObject out = new JsonObject();
        for (String g : new String[]{"subscribe", "comment_reply", "like", "tipping"}) {
            out.addProperty(g + "_count", counts.getOrDefault(g, 0));
        }
        out.addProperty("announce_count", 0);
        out.addProperty("message_count", (int) letters.stream().filter(l -> str(l, "receiver").equals(uid) && num(l, "is_read") == 0).count());
        return out;
    }

    /** The user's notifications of one group, newest first from start_id; reading them clears them. A guest has none. */
    private JsonElement notifyList(Req r, String uid) {
        String group = r.q("notify_type_group");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : notifications) {
            if (str(n, "uid").equals(uid) && (group == null || group.equals(group(str(n, "notify_type"))))) list.add(n);
        }
        list.sort(Comparator.comparingLong((JsonObject n) -> Long.parseLong(str(n, "id"))).reversed());
        JsonArray out = new JsonArray();
        long start = r.q("start_id") == null ? 0 : Long.parseLong(r.q("start_id"));
        for (JsonObject n : list) {
            n.addProperty("read", true);
            if (out.size() >= r.qi("limit", 10) || (start > 0 && Long.parseLong(str(n, "id")) >= start)) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", str(n, "id"));
            d.addProperty("from_uid", str(n, "from_uid"));
            d.add("from_user_info", userinfo(str(n, "from_uid")));
            d.addProperty("receive_uid", uid);
            d.add("receive_user_info", userinfo(uid));
            d.addProperty("ctime", num(n, "ctime"));
            d.addProperty("notify_type", str(n, "notify_type"));
            JsonObject ids = new JsonObject();
            for (String k : new String[]{"article_id", "comment_id", "chapter_id", "item_id"}) {
                if (n.has(k)) ids.addProperty(k, str(n, k));
            }
            d.add("notify_ids", ids);
            JsonObject content = new JsonObject();
            content.addProperty("title", str(n, "title"));
            content.addProperty("content", str(n, "content"));
            d.add("notify_content", content);
            out.add(d);
        }
        return out;
    }

    private JsonObject userDetail(String uid, String me) {
        JsonObject u = users.get(uid);
        if (u == null) throw new ApiError(NOT_FOUND, "用户不存在");
        JsonObject d = userinfo(uid);
        d.addProperty("self_intro", str(u, "self_intro"));
        d.addProperty("sex", num(u, "sex"));
        JsonObject stat = new JsonObject();
        stat.addProperty("article_count", String.valueOf(works(0, w -> str(w, "uid").equals(uid)).size()));
        stat.addProperty("subscribe_count", String.valueOf(set(subscriptions, uid).size()));
        long subscribed = 0;
        for (JsonObject w : works(0, w -> str(w, "uid").equals(uid))) subscribed += subscribers(str(w, "article_id"));
        stat.addProperty("article_subscribed_count", String.valueOf(subscribed));
        d.add("stat", stat);
        d.add("follow_info", followInfo(uid, me));
        return d;
    }

    /** Each user's coins, {coin_type, coin_sum} by uid: seeded, and spent by buying with coins. */
    JsonObject wallets() {
        return seed.getAsJsonObject("wallets");
    }

    /** The user's coins of one type in those wallets, or null when they hold none. */
    static JsonObject coins(JsonObject wallets, String uid, int type) {
        for (JsonElement e : wallets.has(uid) ? wallets.getAsJsonArray(uid) : new JsonArray()) {
            if (e.getAsJsonObject().get("coin_type").getAsInt() == type) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds coins of one type to the user's wallet, which gets that entry when it has none. */
    void credit(String uid, int type, long amount) {
        JsonObject coins = coins(wallets(), uid, type);
        if (coins == null) {
            coins = new JsonObject();
            coins.addProperty("coin_type", type);
            coins.addProperty("coin_sum", 0);
            if (!wallets().has(uid)) wallets().add(uid, new JsonArray());
            wallets().getAsJsonArray(uid).add(coins);
        }
        coins.addProperty("coin_sum", coins.get("coin_sum").getAsLong() + amount);
    }

    /**
     * Takes coins of one type from the user's wallet, refused with the short message when it holds
     * fewer, and records the spending (flow): sn, source and content as there.
     */
    void debit(String uid, int type, long amount, String shortMessage, String sn, String source, String content) {
        JsonObject coins = coins(wallets(), uid, type);
        long have = coins == null ? 0 : coins.get("coin_sum").getAsLong();
        if (have < amount) throw new ApiError(BAD_REQUEST, shortMessage);
        if (coins != null) coins.addProperty("coin_sum", have - amount);
        flow(uid, sn, source, type, amount, null, content);
    }

    /**
     * Puts a record in front of the user's wallet records (user/wallet/getflowlist): "in" for a
     * top-up (a source such as wxcharge, with its price in flow_content), else "out" for coins spent.
     */
    void flow(String uid, String sn, String source, int type, long amount, String price, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id());
        f.addProperty("sn", sn);
        f.addProperty("flow_type", source.endsWith("charge") ? "in" : "out");
        f.addProperty("device_os", 1);
        f.addProperty("flow_source", source);
        f.addProperty("coin_type", type);
        f.addProperty("coin_amount", amount);
        if (price != null) f.addProperty("flow_content", price);
        f.addProperty("content", content);
        f.addProperty("ctime", now());
        flows.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, f);
    }

    private JsonElement wallet(Req r, String uid) {
        if (str(users.get(uid), "mobile").isEmpty()) throw new ApiError(BIND_PHONE, "请先绑定手机号");
        JsonArray data = new JsonArray();
        JsonArray seeded = wallets().getAsJsonArray(uid);
        if (seeded != null) {
            for (JsonElement e : seeded) {
                JsonObject coin = e.getAsJsonObject().deepCopy();
                coin.addProperty("device_os", r.qi("device_os", 1));
                coin.addProperty("ctime", now());
                data.add(coin);
            }
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("silver_limit_remain", CommunityRoutes.chancesLeft(uid));
        extra.addProperty("silver_max_limit", 0);
        JsonObject out = new JsonObject();
        out.add("wallet_data", data);
        out.add("extra", extra);
        return out;
    }

    // ---- trends ----

    JsonElement trendsOf(Req r, Predicate<JsonObject> which, String order) {
        List<JsonObject> list = trends.stream().filter(which).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((JsonObject t) -> "hot".equals(order) ? array(t, "likes").size() : num(t, "ctime")).reversed());
        String start = r.q("start_id");
        int from = 0;
        for (int i = 0; start != null && i < list.size(); i++) {
            if (str(list.get(i), "item_id").equals(start)) from = i + 1;
        }
        List<JsonObject> shown = r.query.containsKey("page") ? page(list, r)
                : list.subList(Math.min(from, list.size()), Math.min(list.size(), from + r.qi("limit", 10)));
        JsonArray out = new JsonArray();
        String uid = me(r);
        for (JsonObject t : shown) {
            JsonObject post = new JsonObject();
            post.add("author", author(str(t, "uid"), uid));
            post.addProperty("item_id", str(t, "item_id"));
            post.addProperty("ctime", num(t, "ctime"));
            post.addProperty("content", str(t, "content"));
            JsonArray postTags = new JsonArray();
            for (JsonElement id : array(t, "tags")) postTags.add(tag(tags.get(id.getAsString())));
            post.add("tags", postTags);
            JsonObject media = new JsonObject();
            media.addProperty("media_type", 1);
            JsonArray images = new JsonArray();
            for (JsonElement key : array(t, "images")) images.add(cover(key.getAsString(), null));
            media.add("image_data", images);
            post.add("media_data", media);
            if (t.has("article_id")) {
                JsonObject rela = new JsonObject();
                rela.add("article_data", detail(works.get(str(t, "article_id")), uid));
                post.add("rela_data", rela);
                post.addProperty("rela_type", 2);
            }
            JsonObject like = new JsonObject();
            like.addProperty("liked_count", array(t, "likes").size());
            like.addProperty("user_liked", uid != null && array(t, "likes").contains(new JsonPrimitive(uid)) ? 1 : 0);
            post.add("like", like);
            JsonObject comment = new JsonObject();
            comment.addProperty("all_count", routeGroups.stream().filter(p -> p instanceof AccountRoutes).mapToInt(p -> ((AccountRoutes) p).commentCount(str(t, "item_id"))).sum());
            post.add("comment", comment);
            JsonObject feed = new JsonObject();
            feed.addProperty("feed_type", "item_post");
            feed.add("item_post_detail", post);
            out.add(feed);
        }
        return out;
    }

    /** A circle's posts, page by page, "hot" by likes or else newest first; item_id leads page 1. */
    private JsonElement tagTrends(Req r) {
        String tagId = r.q("tag_id");
        String first = r.q("item_id");
        JsonArray out = (JsonArray) trendsOf(r, t -> tagId == null || array(t, "tags").contains(new JsonPrimitive(tagId)),
                "hot".equals(r.q("method")) ? "hot" : "ctime");
        if (first != null && r.qi("page", 1) == 1) {
            JsonArray lead = new JsonArray();
            for (JsonElement e : out) {
                if (first.equals(str(e.getAsJsonObject().get("item_post_detail"), "item_id"))) lead.add(e);
            }
            for (JsonElement e : out) {
                if (!lead.contains(e)) lead.add(e);
            }
            return lead;
        }
        return out;
    }

    private JsonElement circles() {
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("title", "推荐圈子");
        wrapper.add("data", tagList(t -> num(t, "tag_type") == 2));
        JsonArray out = new JsonArray();
        out.add(wrapper);
        return out;
    }

    private JsonElement recommendUsers(String me) {
        JsonArray out = new JsonArray();
        for (String uid : users.keySet()) {
            if (!uid.equals(me) && (me == null || !set(follows, me).contains(uid))) out.add(userDetail(uid, me));
        }
        return out;
    }

    // ---- detail ----

    private JsonObject work(String articleId) {
        JsonObject w = works.get(String.valueOf(articleId));
        if (w == null) throw new ApiError(NOT_FOUND, "作品不存在");
        return w;
    }

    /** Subscribe or like (on=true), or undo it; a new one tells the author. */
    private JsonElement toggle(Req r, Map<String, Set<String>> relation, boolean on, String notifyType) {
        String uid = login(r);
        JsonObject w = work(r.b("article_id"));
        Set<String> mine = set(relation, uid);
        if (on && mine.add(str(w, "article_id")) && !str(w, "uid").equals(uid)) {
            JsonObject n = new JsonObject();
            n.addProperty("id", id());
            n.addProperty("uid", str(w, "uid"));
            n.addProperty("from_uid", uid);
            n.addProperty("notify_type", notifyType);
            n.addProperty("article_id", str(w, "article_id"));
            n.addProperty("title", str(w, "title"));
            n.addProperty("content", "");
            n.addProperty("ctime", now());
            n.addProperty("read", false);
            notifications.add(n);
        } else if (!on) {
            mine.remove(str(w, "article_id"));
        }
        return null;
    }

    /** A chapter's script for the native player (the first chapter when none is named): its written lines, else its seeded script. */
    private JsonObject script(JsonObject w, String chapterId) {
        JsonArray chapters = array(w, "chapters");
        int at = 0;
        for (int i = 0; chapterId != null && i < chapters.size(); i++) {
            if (str(chapters.get(i), "chapter_id").equals(chapterId)) at = i;
        }
        JsonObject chapter = chapters.get(at).getAsJsonObject();
        JsonObject play = chapter.has("stream_data") ? WritingRoutes.play(array(chapter, "stream_data"))
                : JsonParser.parseString(new String(resource("scripts/" + str(chapter, "script") + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
        play.remove("_about");
        JsonObject article = new JsonObject();
        article.addProperty("article_id", str(w, "article_id"));
        article.addProperty("atype", num(w, "atype"));
        play.add("article_data", article);
        play.addProperty("chapter_id", str(chapter, "chapter_id"));
        play.addProperty("next_chapter_id", at + 1 < chapters.size() ? str(chapters.get(at + 1), "chapter_id") : "");
        JsonObject name = new JsonObject();
        name.addProperty("name", str(chapter, "name"));
        play.add("chapter_data", name);
        return play;
    }

    // ---- beans ----

    private JsonArray feeds(List<JsonObject> list, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject w : list) out.add(feed(w, uid));
        return out;
    }

    JsonObject feed(JsonObject work, String uid) {
        JsonObject f = new JsonObject();
        f.addProperty("feed_type", "article");
        f.add("article_detail", detail(work, uid));
        return f;
    }

    /** A work as the app's ArticleDetail, seen by uid (null when signed out). */
    JsonObject detail(JsonObject w, String uid) {
        String id = str(w, "article_id");
        JsonObject d = new JsonObject();
        d.addProperty("article_id", id);
        d.addProperty("uid", str(w, "uid"));
        d.add("author", author(str(w, "uid"), uid));
        d.addProperty("title", str(w, "title"));
        d.add("cover", w.has("cover_id") ? cover(str(w, "cover_id"), null) : cover(id, "cover/" + id + ".png"));
        d.addProperty("intro", str(w, "intro"));
        d.addProperty("summary", str(w, "summary"));
        JsonObject counts = new JsonObject();
        counts.addProperty("view", String.valueOf(num(w, "views")));
        d.add("counts", counts);
        JsonObject subscribe = new JsonObject();
        subscribe.addProperty("subscribe_count", subscribers(id));
        subscribe.addProperty("user_subscribed", uid != null && set(subscriptions, uid).contains(id) ? 1 : 0);
        d.add("subscribe", subscribe);
        JsonObject like = new JsonObject();
        like.addProperty("liked_count", likes.values().stream().filter(s -> s.contains(id)).count());
        like.addProperty("user_liked", uid != null && set(likes, uid).contains(id) ? 1 : 0);
        d.add("like", like);
        JsonArray chapters = array(w, "chapters");
        JsonObject last = chapters.size() == 0 ? new JsonObject() : chapters.get(chapters.size() - 1).getAsJsonObject();
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_count", chapters.size());
        chapter.addProperty("chapter_id", str(last, "chapter_id"));
        chapter.addProperty("name", str(last, "name"));
        chapter.addProperty("ctime", num(w, "utime"));
        d.add("chapter", chapter);
        d.addProperty("atype", num(w, "atype"));
        d.addProperty("ctime", num(w, "ctime"));
        d.addProperty("utime", num(w, "utime"));
        d.addProperty("set_state", num(w, "set_state"));
        d.addProperty("sign_pay_status", num(w, "sign_pay_status"));
        d.addProperty("word_count", num(w, "word_count"));
        d.addProperty("is_editor_recommend", num(w, "editor_recommend"));
        JsonArray workTags = new JsonArray();
        for (JsonElement t : w.getAsJsonArray("tags")) workTags.add(tag(tags.get(t.getAsString())));
        d.add("tags", workTags);
        JsonObject sugar = new JsonObject();
        sugar.addProperty("sugar_value", String.valueOf(tipSum(w)));
        d.add("sugar", sugar);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("count", String.valueOf(num(w, "rec_ticket")));
        d.add("rec_ticket", ticket);
        JsonObject comment = new JsonObject();
        comment.addProperty("all_count", routeGroups.stream().filter(p -> p instanceof InteractionRoutes).mapToInt(p -> ((InteractionRoutes) p).commentCount(id)).sum());
        d.add("comment", comment);
        JsonArray characters = new JsonArray();
        for (JsonElement c : array(w, "characters")) characters.add(character(c.getAsJsonObject()));
        d.add("character_tip", characters);
        return d;
    }

    private long subscribers(String articleId) {
        // "readers": subscribers beyond the seed users
        return subscriptions.values().stream().filter(s -> s.contains(articleId)).count() + num(works.getOrDefault(articleId, new JsonObject()), "readers");
    }

    private JsonObject character(JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("character_tip_id", str(c, "character_tip_id"));
        out.addProperty("name", str(c, "name"));
        out.addProperty("intro", str(c, "intro"));
        out.addProperty("avatar_url", STATIC + "character/" + str(c, "character_tip_id") + ".png");
        out.addProperty("body_url", STATIC + "character/body" + str(c, "character_tip_id") + ".png");
        out.addProperty("current_value", num(c, "value"));
        return out;
    }

    /** An image of the static host's path, or with no path the uploaded image of that id. */
    private static JsonObject cover(String id, String path) {
        JsonObject cover = new JsonObject();
        String url = path == null ? uploadUrl(id) : STATIC + path;
        cover.addProperty("id", id);
        cover.addProperty("mtype", 1);
        cover.addProperty("url", url);
        cover.addProperty("lurl", url);
        return cover;
    }

    /** Where the upload host serves the image uploaded under that key (its id). */
    static String uploadUrl(String key) {
        return "https://" + StubServer.UPLOAD_HOST + "/" + key;
    }

    /**
     * The upload host's answer to a file sent under a key that the token call handed out: the
     * image's id (its key) and address.
     */
    synchronized JsonObject upload(String key, byte[] file) {
        if (key == null || !uploads.containsKey(key)) throw new ApiError(BAD_REQUEST, "上传凭证无效");
        if (file == null || file.length == 0) throw new ApiError(BAD_REQUEST, "文件为空");
        uploads.put(key, file);
        JsonObject image = new JsonObject();
        image.addProperty("id", key);
        image.addProperty("thumb", uploadUrl(key));
        return image;
    }

    /** The bytes uploaded under a key, or null. */
    synchronized byte[] uploaded(String key) {
        return uploads.get(key);
    }

    private JsonObject tag(JsonObject t) {
        JsonObject out = new JsonObject();
        String id = str(t, "tag_id");
        out.addProperty("tag_id", id);
        out.addProperty("tag_name", str(t, "tag_name"));
        out.addProperty("tag_type", num(t, "tag_type"));
        out.addProperty("is_pinned", num(t, "is_pinned"));
        int count = works(0, w -> hasTag(w, id)).size();
        out.addProperty("count", String.valueOf(count));
        out.addProperty("article_count", String.valueOf(count));
        out.add("tag_cover", cover(id, "tag/" + id + ".png"));
        JsonObject event = new JsonObject();
        event.addProperty("title", str(t, "tag_name"));
        event.addProperty("content", str(t, "intro"));
        event.add("cover", cover(id, "tag/" + id + ".png"));
        out.add("event", event);
        return out;
    }

    private JsonArray tagList(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tags.values()) {
            if (which.test(t)) out.add(tag(t));
        }
        return out;
    }

    private JsonObject userinfo(String uid) {
        JsonObject u = users.get(uid);
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        out.addProperty("user_name", u == null ? "" : str(u, "user_name"));
        out.addProperty("avatar", u != null && u.has("avatar_id") ? uploadUrl(str(u, "avatar_id")) : STATIC + "avatar/" + uid + ".png");
        return out;
    }

    private JsonObject author(String uid, String me) {
        JsonObject a = userinfo(uid);
        a.add("follow_info", followInfo(uid, me));
        return a;
    }

    private JsonObject followInfo(String uid, String me) {
        JsonObject f = new JsonObject();
        f.addProperty("following_count", set(follows, uid).size());
        f.addProperty("follower_count", follows.values().stream().filter(s -> s.contains(uid)).count());
        f.addProperty("follow_status", me != null && set(follows, me).contains(uid) ? 1 : 0);
        return f;
    }

    // ---- helpers ----

    private List<JsonObject> works(int mt, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : works.values()) {
            if ((mt == 0 || num(w, "mt") == mt) && which.test(w)) out.add(w);
        }
        return out;
    }

    private static int mt(Req r) {
        return r.qi("mt", 0);
    }

    private static boolean hasTag(JsonObject work, String tagId) {
        for (JsonElement t : work.getAsJsonArray("tags")) {
            if (t.getAsString().equals(tagId)) return true;
        }
        return false;
    }

    static List<JsonObject> sorted(List<JsonObject> list, String key) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((JsonObject w) -> num(w, key)).reversed());
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        int limit = Math.max(1, r.qi("limit", 10));
        int from = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + limit));
    }

    private Set<String> set(Map<String, Set<String>> relation, String uid) {
        return relation.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private void relation(Map<String, Set<String>> relation, String name) {
        relation.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(name).entrySet()) {
            Set<String> ids = set(relation, e.getKey());
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
        }
    }

    private void list(List<JsonObject> list, String name) {
        list.clear();
        for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.getAsJsonObject());
    }

    String id() {
        return String.valueOf(++nextId);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    /** A file of stubs/server/data/stubserver, from the test class path. */
    static byte[] resource(String name) {
        try (InputStream in = StubApi.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("missing stubserver/" + name + " on the class path");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
