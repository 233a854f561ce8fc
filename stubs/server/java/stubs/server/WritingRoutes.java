/*
 * Serves the writing routes: the author's works, tags, drafts, chapters, characters, cards,
 * signing applications and editor previews, with call matching the route string and answering
 * UNHANDLED for any other. Works, tags and uploads live in the shared StubApi tables, so a work
 * made or edited here is the same object other groups read, while drafts, characters, cards,
 * applications and previews are kept in this object's maps, which reset refills from
 * seed_writing.json after adding the seeded tags to api.tags. Routes that change a work go through
 * mine, which needs a signed-in token and the caller's own work and otherwise throws
 * StubApi.ApiError as not logged in, not found or bad request. Publishing takes a draft out of its
 * work's list and appends it to the work's chapters; a preview saved under a token is later turned
 * into a player script by play.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in's endpoints for writing and managing works: the
 * author's works, new and edited works, their tags, drafts, chapters, timed publishing and
 * signing applications. Works live in StubApi's table, so the reading screens show what is written
 * here; drafts and applications live here. Extra seed: seed_writing.json.
 */
final class WritingRoutes implements RouteGroup {
    private JsonObject seed;
    /** Drafts by article id, in creation order. */
    private final Map<String, List<JsonObject>> drafts = new LinkedHashMap<>();
    /** A work's characters by article id. */
    private final Map<String, JsonArray> characters = new LinkedHashMap<>();
    /** Character cards made from the author's characters (character/card/new), by character_card_id. */
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** Signing applications, as their bodies came in. */
    final List<JsonObject> applications = new ArrayList<>();
    /** The editor's lines saved for a preview, by preview token. */
    private final Map<String, JsonArray> previews = new LinkedHashMap<>();

    @Override
    public void reset(StubApi api) {
        seed = JsonParser.parseString(new String(StubApi.resource("seed_writing.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement t : seed.getAsJsonArray("tags")) api.tags.put(str(t, "tag_id"), t.getAsJsonObject());
        drafts.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("drafts").entrySet()) {
            List<JsonObject> list = list(e.getKey());
            for (JsonElement d : e.getValue().getAsJsonArray()) list.add(d.getAsJsonObject());
        }
        applications.clear();
        previews.clear();
        cards.clear();
        characters.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("characters").entrySet()) characters.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
    }

    private JsonArray characters(String articleId) {
        return characters.computeIfAbsent(String.valueOf(articleId), k -> new JsonArray());
    }

    @Override
    public JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "article/user/postlist": return authorWorks(api, r, 1);
            case "article/story/user/list": return authorWorks(api, r, 2);
            case "announce/authorannounce": return seed.get("announces");
            case "tag/article/channel": return tags(api, 3, false);
            case "tag/article/common":
            case "tag/article/story/common": return tags(api, 1, false);
            case "tag/article/cp": return tags(api, 1, true);
            case "tag/article/event": return tags(api, 2, false);
            case "character/factory/getall": return seed.get("dolls");
            case "sence/getall": return seed.get("sences");
            case "character/emoji/getall": return seed.get("emojis");
            case "character/getuserall": return characters(r.q("article_id"));
            case "article/new":
            case "article/story/new": return newWork(api, r);
            case "article/edit":
            case "article/story/edit": return editWork(api, r);
            case "article/del":
            case "article/story/del": api.works.remove(str(mine(api, r), "article_id")); return null;
            case "article/draft/getall": return draftList(api, r);
            case "article/draft/new": return newDraft(api, r);
            case "article/draft/edit": return editDraft(api, r);
            case "article/draft/getedit": return draftStreams(api, r);
            case "article/draft/del": list(str(mine(api, r), "article_id")).remove(draft(api, r)); return null;
            case "article/draft/publish": return publish(api, r);
            case "article/draft/settimer": return timer(api, r, true);
            case "article/draft/cleantimer": return timer(api, r, false);
            case "article/chapter/list": return chapterList(api, r);
            case "article/chapter/new": return newChapter(api, r);
            case "article/chapter/getedit": return chapterStreams(api, r);
            case "article/chapter/edit": return editChapter(api, r);
            case "article/chapter/del": mine(api, r).getAsJsonArray("chapters").remove(chapter(api, r)); return null;
            case "article/chapter/changeshoworder": return chapterOrder(api, r);
            case "character/changename": return renameCharacter(api, r);
            case "character/copy": return copyCharacter(api, r);
            case "character/card/new": return newCard(api, r);
            case "article/signing/apply": return apply(api, r);
            case "upload/gettoken": return uploadToken(api, r);
            case "article/chapter/preview/save": return savePreview(api, r);
            case "article/chapter/getpreviewplaydiff": return previewPlay(r.q("preview_token"));
            default: return UNHANDLED;
        }
    }

    private static String login(StubApi api, StubApi.Req r) {
        String uid = r.token == null ? null : api.uidOf(r.token);
        if (uid == null) throw new StubApi.ApiError(StubApi.NOT_LOGGED_IN, "登录已失效，请重新登录");
        return uid;
    }

    /** The signed-in author's work named by article_id in the body or query. */
    private static JsonObject mine(StubApi api, StubApi.Req r) {
        String uid = login(api, r);
        String id = r.b("article_id") != null ? r.b("article_id") : r.q("article_id");
        JsonObject w = api.works.get(String.valueOf(id));
        if (w == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        if (!str(w, "uid").equals(uid)) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "没有权限");
        return w;
    }

    /** The author's works of one atype, newest first, after the start_id cursor ("0": from the top). */
    private JsonElement authorWorks(StubApi api, StubApi.Req r, int atype) {
        String uid = login(api, r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : api.works.values()) {
            if (str(w, "uid").equals(uid) && num(w, "atype") == atype) list.add(0, w);
        }
        String start = r.q("start_id");
        int from = 0;
        for (int i = 0; start != null && i < list.size(); i++) {
            if (str(list.get(i), "article_id").equals(start)) from = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + r.qi("limit", 12)); i++) out.add(api.feed(list.get(i), uid));
        return out;
    }

    private static JsonElement tags(StubApi api, int type, boolean cp) {
        JsonArray out = new JsonArray();
        for (JsonObject t : api.tags.values()) {
            if (num(t, "tag_type") == type && (num(t, "cp") == 1) == cp) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tag_id", str(t, "tag_id"));
                tag.addProperty("tag_name", str(t, "tag_name"));
                tag.addProperty("tag_type", type);
                out.add(tag);
            }
        }
        return out;
    }

    /** tag_names of the body as tag ids; the server knows only its own tags and drops the rest. */
    private static JsonArray tagIds(StubApi api, StubApi.Req r) {
        JsonArray ids = new JsonArray();
        if (r.body.has("tag_names")) {
            for (JsonElement name : r.body.getAsJsonArray("tag_names")) {
                for (JsonObject t : api.tags.values()) {
                    if (str(t, "tag_name").equals(name.getAsString())) ids.add(str(t, "tag_id"));
                }
            }
        }
        return ids;
    }

    private static JsonElement newWork(StubApi api, StubApi.Req r) {
        String uid = login(api, r);
        if (r.b("title") == null || r.b("title").trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "标题不能为空");
        JsonObject w = new JsonObject();
        w.addProperty("article_id", api.id());
        w.addProperty("uid", uid);
        w.addProperty("title", r.b("title"));
        w.addProperty("intro", r.b("intro") == null ? "" : r.b("intro"));
        w.addProperty("atype", r.route.startsWith("article/story") ? 2 : 1);
        w.addProperty("mt", 3);
        w.add("tags", tagIds(api, r));
        w.addProperty("ctime", System.currentTimeMillis() / 1000);
        w.addProperty("utime", System.currentTimeMillis() / 1000);
        w.add("chapters", new JsonArray());
        cover(api, r, w);
        api.works.put(str(w, "article_id"), w);
        return api.detail(w, uid);
    }

    /** Keeps the editor's lines under the body's preview token, or a new one, and answers the token. */
    private JsonElement savePreview(StubApi api, StubApi.Req r) {
        login(api, r);
        String token = r.b("preview_token") != null && previews.containsKey(r.b("preview_token")) ? r.b("preview_token") : "preview" + api.id();
        previews.put(token, r.body.has("stream_data") ? r.body.getAsJsonArray("stream_data") : new JsonArray());
        JsonObject out = new JsonObject();
        out.addProperty("preview_token", token);
        return out;
    }

    private JsonElement previewPlay(String token) {
        JsonArray lines = previews.get(String.valueOf(token));
        if (lines == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "预览不存在");
        return play(lines);
    }

    /** An editor's lines as the player's script: a scene change per scene, a shown line per line. */
    static JsonObject play(JsonArray lines) {
        JsonArray play = new JsonArray();
        JsonArray scenes = new JsonArray();
        JsonArray characters = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject step = new JsonObject();
            if (line.has("sence_data") && line.get("sence_data").isJsonObject()) {
                step.addProperty("cmd_type", "sence");
                step.addProperty("auto_next", true);
                step.add("action_control", line.get("sence_data"));
                scenes.add(line.get("sence_data"));
            } else if (line.has("content_data") && line.get("content_data").isJsonObject()) {
                step.addProperty("stream_id", str(line, "stream_id"));
                step.addProperty("cmd_type", "content");
                step.add("action_control", line.get("content_data"));
                JsonElement c = line.getAsJsonObject("content_data").get("character");
                if (c != null && c.isJsonObject()) {
                    JsonObject character = new JsonObject();
                    character.addProperty("character_id", str(c, "character_id"));
                    character.addProperty("base_url", str(c, "url"));
                    character.add("emoji_data", new JsonArray());
                    character.add("animate_data", new JsonArray());
                    characters.add(character);
                }
            } else {
                continue;
            }
            step.addProperty("action_type", "show");
            play.add(step);
        }
        JsonObject preload = new JsonObject();
        preload.add("sence_data", scenes);
        preload.add("sence_sound_data", new JsonArray());
        preload.add("character_data", characters);
        JsonObject theme = new JsonObject();
        theme.addProperty("id", 1);
        JsonObject out = new JsonObject();
        out.add("theme_data", theme);
        out.add("play_data", play);
        out.add("preload_resource", preload);
        out.addProperty("chapter_id", "");
        out.addProperty("next_chapter_id", "");
        return out;
    }

    /** The body's cover_id becomes the work's cover when an image was uploaded under it. */
    private static void cover(StubApi api, StubApi.Req r, JsonObject w) {
        if (r.b("cover_id") != null && api.uploaded(r.b("cover_id")) != null) w.addProperty("cover_id", r.b("cover_id"));
    }

    /**
     * A key on the upload host for one file of the signed-in user, with the form fields the app
     * sends back with the file; the host (StubServer) takes a file only under a key handed out here.
     */
    private static JsonElement uploadToken(StubApi api, StubApi.Req r) {
        String uid = login(api, r);
        String local = String.valueOf(r.b("local_path")).toLowerCase();
        String key = "user/" + uid + "/" + api.id() + (local.matches(".*\\.(jpg|jpeg|gif|webp)$") ? local.substring(local.lastIndexOf('.')) : ".png");
        api.uploads.put(key, null);
        JsonObject token = new JsonObject();
        token.addProperty("host", "https://" + StubServer.UPLOAD_HOST + "/");
        token.addProperty("key", key);
        token.addProperty("accessid", uid);
        // the stand-in signs nothing: the key alone names the upload
        token.addProperty("policy", "");
        token.addProperty("signature", "");
        token.addProperty("callback", "");
        token.addProperty("expire", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        token.addProperty("source_type", r.b("source_type") == null ? "user" : r.b("source_type"));
        token.addProperty("success_action_status", "200");
        return token;
    }

    private static JsonElement editWork(StubApi api, StubApi.Req r) {
        JsonObject w = mine(api, r);
        if (r.b("title") != null) w.addProperty("title", r.b("title"));
        if (r.b("intro") != null) w.addProperty("intro", r.b("intro"));
        if (r.body.has("tag_names")) w.add("tags", tagIds(api, r));
        if (r.b("set_state") != null) w.addProperty("set_state", r.body.get("set_state").getAsInt());
        cover(api, r, w);
        w.addProperty("utime", System.currentTimeMillis() / 1000);
        return api.detail(w, str(w, "uid"));
    }

    private List<JsonObject> list(String articleId) {
        return drafts.computeIfAbsent(articleId, k -> new ArrayList<>());
    }

    private JsonObject draft(StubApi api, StubApi.Req r) {
        for (JsonObject d : list(str(mine(api, r), "article_id"))) {
            if (str(d, "draft_id").equals(r.b("draft_id") != null ? r.b("draft_id") : r.q("draft_id"))) return d;
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "草稿不存在");
    }

    private JsonElement draftList(StubApi api, StubApi.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : list(str(mine(api, r), "article_id"))) out.add(d);
        return out;
    }

    private JsonElement newDraft(StubApi api, StubApi.Req r) {
        JsonObject w = mine(api, r);
        JsonObject d = new JsonObject();
        d.addProperty("draft_id", api.id());
        d.addProperty("name", r.b("chapter_name"));
        d.add("stream_data", r.body.has("stream_data") ? r.body.get("stream_data") : new JsonArray());
        d.addProperty("word_count", words(d));
        d.addProperty("ctime", System.currentTimeMillis() / 1000);
        d.addProperty("mtime", System.currentTimeMillis() / 1000);
        list(str(w, "article_id")).add(d);
        return wrapper(w, null, str(d, "draft_id"));
    }

    /** A draft's new content or new name. */
    private JsonElement editDraft(StubApi api, StubApi.Req r) {
        JsonObject d = draft(api, r);
        if (r.body.has("stream_data")) d.add("stream_data", r.body.get("stream_data"));
        if (r.b("chapter_name") != null) d.addProperty("name", r.b("chapter_name"));
        d.addProperty("word_count", words(d));
        d.addProperty("mtime", System.currentTimeMillis() / 1000);
        return wrapper(mine(api, r), null, str(d, "draft_id"));
    }

    private JsonElement draftStreams(StubApi api, StubApi.Req r) {
        JsonObject d = draft(api, r);
        JsonObject out = new JsonObject();
        out.addProperty("draft_id", str(d, "draft_id"));
        out.add("stream_data", d.has("stream_data") ? d.get("stream_data") : new JsonArray());
        return out;
    }

    /** The characters of a draft's lines. */
    private static int words(JsonObject d) {
        int n = 0;
        for (JsonElement s : d.has("stream_data") ? d.getAsJsonArray("stream_data") : new JsonArray()) {
            JsonElement c = s.getAsJsonObject().get("content_data");
            if (c != null && c.isJsonObject() && c.getAsJsonObject().has("content")) n += c.getAsJsonObject().get("content").getAsString().length();
        }
        return n;
    }

    /** A draft, with its lines, becomes the work's last chapter, free or paid as pay_status says. */
    private JsonElement publish(StubApi api, StubApi.Req r) {
        JsonObject w = mine(api, r);
        JsonObject d = draft(api, r);
        list(str(w, "article_id")).remove(d);
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", api.id());
        chapter.addProperty("name", str(d, "name"));
        chapter.add("stream_data", d.has("stream_data") ? d.get("stream_data") : new JsonArray());
        chapter.addProperty("word_count", num(d, "word_count"));
        chapter.addProperty("pay_status", r.body.has("pay_status") ? r.body.get("pay_status").getAsInt() : 0);
        w.getAsJsonArray("chapters").add(chapter);
        w.addProperty("utime", System.currentTimeMillis() / 1000);
        return wrapper(w, str(chapter, "chapter_id"), null);
    }

    /** Sets (or clears) the time a draft is to be published; the time must lie ahead. */
    private JsonElement timer(StubApi api, StubApi.Req r, boolean set) {
        JsonObject d = draft(api, r);
        if (!set) {
            d.remove("timed_publish");
            return null;
        }
        long at = r.body.has("publish_timer") ? r.body.get("publish_timer").getAsLong() : 0;
        if (at <= System.currentTimeMillis() / 1000) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "发布时间已过");
        JsonObject timed = new JsonObject();
        timed.addProperty("publish_status", 1);
        timed.addProperty("publish_timer", at);
        timed.addProperty("pay_status", r.body.has("pay_status") ? r.body.get("pay_status").getAsInt() : 0);
        d.add("timed_publish", timed);
        return null;
    }

    private static JsonElement chapterList(StubApi api, StubApi.Req r) {
        JsonObject w = api.works.get(String.valueOf(r.q("article_id")));
        if (w == null) throw new StubApi.ApiError(StubApi.NOT_FOUND, "作品不存在");
        JsonArray out = new JsonArray();
        for (JsonElement c : w.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("chapter_id", str(c, "chapter_id"));
            chapter.addProperty("name", str(c, "name"));
            chapter.addProperty("word_count", num(c.getAsJsonObject(), "word_count"));
            chapter.addProperty("pay_status", num(c.getAsJsonObject(), "pay_status"));
            chapter.addProperty("ctime", num(w, "utime"));
            out.add(chapter);
        }
        return out;
    }

    /** A new chapter of the author's work, written straight from the editor (not from a draft). */
    private JsonElement newChapter(StubApi api, StubApi.Req r) {
        JsonObject w = mine(api, r);
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapter_id", api.id());
        chapter.addProperty("name", r.b("chapter_name"));
        chapter.addProperty("script", "s1");
        chapter.add("stream_data", r.body.has("stream_data") ? r.body.get("stream_data") : new JsonArray());
        chapter.addProperty("word_count", words(chapter));
        chapter.addProperty("pay_status", 0);
        w.getAsJsonArray("chapters").add(chapter);
        w.addProperty("utime", System.currentTimeMillis() / 1000);
        return wrapper(w, str(chapter, "chapter_id"), null);
    }

    /** The author's chapter named by chapter_id in the body or query. */
    private static JsonObject chapter(StubApi api, StubApi.Req r) {
        String id = r.b("chapter_id") != null ? r.b("chapter_id") : r.q("chapter_id");
        for (JsonElement c : mine(api, r).getAsJsonArray("chapters")) {
            if (str(c, "chapter_id").equals(id)) return c.getAsJsonObject();
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "章节不存在");
    }

    private static JsonElement chapterStreams(StubApi api, StubApi.Req r) {
        JsonObject c = chapter(api, r);
        JsonObject out = new JsonObject();
        out.addProperty("chapter_id", str(c, "chapter_id"));
        out.add("stream_data", c.has("stream_data") ? c.get("stream_data") : new JsonArray());
        return out;
    }

    /** A chapter's new content or new name. */
    private static JsonElement editChapter(StubApi api, StubApi.Req r) {
        JsonObject c = chapter(api, r);
        if (r.body.has("stream_data")) c.add("stream_data", r.body.get("stream_data"));
        if (r.b("chapter_name") != null) c.addProperty("name", r.b("chapter_name"));
        c.addProperty("word_count", words(c));
        JsonObject w = mine(api, r);
        w.addProperty("utime", System.currentTimeMillis() / 1000);
        return api.detail(w, str(w, "uid"));
    }

    /** The work's chapters in the order of chapter_ids, which must name each of them once. */
    private static JsonElement chapterOrder(StubApi api, StubApi.Req r) {
        JsonArray chapters = mine(api, r).getAsJsonArray("chapters");
        JsonArray ids = r.body.has("chapter_ids") ? r.body.getAsJsonArray("chapter_ids") : new JsonArray();
        JsonArray ordered = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement c : chapters) {
                if (str(c, "chapter_id").equals(id.getAsString()) && !ordered.contains(c)) ordered.add(c);
            }
        }
        if (ordered.size() != chapters.size()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "章节顺序有误");
        for (int i = 0; i < ordered.size(); i++) chapters.set(i, ordered.get(i));
        return null;
    }

    /** The signed-in author's character named by character_id, with the id of its work. */
    private Map.Entry<String, JsonObject> character(StubApi api, StubApi.Req r) {
        String uid = login(api, r);
        for (Map.Entry<String, JsonArray> e : characters.entrySet()) {
            JsonObject w = api.works.get(e.getKey());
            for (JsonElement c : e.getValue()) {
                if (str(c, "character_id").equals(r.b("character_id")) && w != null && str(w, "uid").equals(uid)) {
                    return Map.entry(e.getKey(), c.getAsJsonObject());
                }
            }
        }
        throw new StubApi.ApiError(StubApi.NOT_FOUND, "角色不存在");
    }

    private JsonElement renameCharacter(StubApi api, StubApi.Req r) {
        if (r.b("name") == null || r.b("name").trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "角色名不能为空");
        JsonObject c = character(api, r).getValue();
        c.addProperty("name", r.b("name"));
        return c;
    }

    /** A copy of the character in the same work, first in its list, under a new id. */
    private JsonElement copyCharacter(StubApi api, StubApi.Req r) {
        Map.Entry<String, JsonObject> found = character(api, r);
        JsonObject copy = found.getValue().deepCopy();
        copy.addProperty("character_id", api.id());
        JsonArray list = characters(found.getKey());
        JsonArray copied = new JsonArray();
        copied.add(copy);
        copied.addAll(list);
        characters.put(found.getKey(), copied);
        return copy;
    }

    /** A character card of the author's own, made from one of their characters with a name and intro. */
    private JsonElement newCard(StubApi api, StubApi.Req r) {
        JsonObject c = character(api, r).getValue();
        if (r.b("name") == null || r.b("name").trim().isEmpty()) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "角色名不能为空");
        JsonObject card = new JsonObject();
        card.addProperty("character_card_id", api.id());
        card.addProperty("uid", login(api, r));
        card.addProperty("name", r.b("name"));
        card.addProperty("intro", r.b("intro") == null ? "" : r.b("intro"));
        card.addProperty("ctime", System.currentTimeMillis() / 1000);
        card.addProperty("character_id", str(c, "character_id"));
        card.add("character_data", c.deepCopy());
        cards.put(str(card, "character_card_id"), card);
        return card;
    }

    /** One application per work, from its author, with at least one way to reach them. */
    private JsonElement apply(StubApi api, StubApi.Req r) {
        JsonObject w = mine(api, r);
        for (JsonObject a : applications) {
            if (str(a, "article_id").equals(str(w, "article_id"))) throw new StubApi.ApiError(StubApi.BAD_REQUEST, "该作品已提交过签约申请");
        }
        if (r.b("mobile") == null && r.b("wechat") == null && r.b("qq") == null && r.b("email") == null) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "请填写联系方式");
        }
        applications.add(r.body.deepCopy());
        return null;
    }

    private static JsonObject wrapper(JsonObject w, String chapterId, String draftId) {
        JsonObject out = new JsonObject();
        out.addProperty("article_id", str(w, "article_id"));
        if (chapterId != null) out.addProperty("chapter_id", chapterId);
        if (draftId != null) out.addProperty("draft_id", draftId);
        return out;
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }
}
