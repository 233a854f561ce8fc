package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Endpoints of the publish chooser, search, categories, story tags and the
 * index's channels (finished, short, free), part of the server stand-in. Work lists are read
 * through StubApi's own index/type/articlelist, so they show its current state; the post-entry
 * banner, the category libraries, the filters and the work the teen-mode index shows (put among
 * StubApi's works) come from seed_browse.json.
 */
final class BrowseRoutes implements RouteGroup {
    private JsonObject seed;

    @Override
    public void reset(StubApi api) {
        seed = JsonParser.parseString(new String(StubApi.resource("seed_browse.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        api.works.put("562", seed.getAsJsonObject("teen_work"));
    }

    @Override
    public JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "postentry/getbanner": return seed.get("post_banner");
            case "search/hot": return hotWords(api, r);
            case "search/category": return searchFilters(api);
            case "search/article": return search(api, r);
            case "index/novel/todayhit": return works(api, r, param("mt", r.q("mt")), param("order", "hot"), param("limit", "6"));
            case "article/library/index": return seed.get("libraries");
            case "article/library/category": return seed.get("filters");
            case "article/library/list": return works(api, r, param("mt", library(r.q("library_id"))),
                    param("tag_id", r.q("category_id")), param("order", r.q("sub_types[order]")), param("page", r.q("page")),
                    param("limit", r.q("limit")), param("set_state", r.q("sub_types[status]")));
            case "tag/article/story/list": return works(api, r, param("tag_id", r.q("tag_id")), param("order", r.q("order")),
                    param("page", r.q("page")), param("limit", r.q("limit")));
            case "tag/properties": {
                JsonObject props = api.call(req(r, "tag/props/type", param("tag_id", r.q("tag_id")),
                        param("tag_name", r.q("tag_name")))).getAsJsonObject();
                JsonArray slides = props.getAsJsonArray("slide_banner");
                if (slides.size() > 0) props.add("story_banner", slides.get(0));
                return props;
            }
            case "index/type/recommendtop": return channel(api, r, null, 1, 0, 1000);
            case "index/type/editorrecommend": return channel(api, r, null, 0, 0, 1000);
            case "index/type/recommendpost": return channelRows(api, r);
            case "index/type/sub/list": return channel(api, r, null, -1, (Math.max(1, r.qi("page", 1)) - 1) * r.qi("limit", 12), r.qi("limit", 12));
            default: return UNHANDLED;
        }
    }

    /** The titles of the most read works, as words to search. */
    private JsonElement hotWords(StubApi api, StubApi.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement f : works(api, r, param("order", "hot"), param("limit", String.valueOf(r.qi("limit", 5))))) {
            JsonObject word = new JsonObject();
            String title = f.getAsJsonObject().getAsJsonObject("article_detail").get("title").getAsString();
            word.addProperty("name", title);
            word.addProperty("value", title);
            out.add(word);
        }
        return out;
    }

    /** The list filters with, first, the category group: 全部 ("0"), then the story tags by id. */
    private JsonElement searchFilters(StubApi api) {
        JsonArray data = new JsonArray();
        data.add(option("全部", "0"));
        for (JsonObject t : api.tags.values()) {
            if (t.get("tag_type").getAsInt() == 1 && !t.has("cp")) data.add(option(t.get("tag_name").getAsString(), t.get("tag_id").getAsString()));
        }
        JsonObject group = new JsonObject();
        group.addProperty("filter_type", "tag");
        group.addProperty("filter_name", "分类");
        group.add("data", data);
        JsonArray out = new JsonArray();
        out.add(group);
        out.addAll(seed.getAsJsonArray("filters"));
        return out;
    }

    private static JsonObject option(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** Works of a main type (not the teen mode's 0) whose title or intro holds the query, page by page. */
    private JsonElement search(StubApi api, StubApi.Req r) {
        String query = r.q("query") == null ? "" : r.q("query");
        String tag = r.q("sub_types[tag]");
        JsonArray found = new JsonArray();
        for (JsonElement f : works(api, r, param("tag_name", r.q("tag_name")), param("tag_id", "0".equals(tag) ? null : tag),
                param("order", r.q("sub_types[order]")), param("limit", "1000"))) {
            JsonObject d = f.getAsJsonObject().getAsJsonObject("article_detail");
            String status = r.q("sub_types[status]");
            if (api.works.get(d.get("article_id").getAsString()).get("mt").getAsInt() != 0
                    && (d.get("title").getAsString().contains(query) || d.get("intro").getAsString().contains(query))
                    && (status == null || !status.matches("[1-9]") || status.equals(d.get("set_state").getAsString()))) {
                found.add(f);
            }
        }
        int limit = Math.max(1, r.qi("limit", 12));
        int from = (Math.max(1, r.qi("page", 1)) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + limit); i++) out.add(found.get(i));
        return out;
    }

    /**
     * The works of an index channel (mt_sub 3: finished, 8: short, 15: free of paid chapters) of
     * main type mt, in the list's order (last updated first unless "hot"): those editors recommend
     * (editor 1), the others (0) or all (-1), count of them from the from-th.
     */
    private JsonArray channel(StubApi api, StubApi.Req r, String order, int editor, int from, int count) {
        String sub = String.valueOf(r.q("mt_sub"));
        JsonArray out = new JsonArray();
        for (JsonElement f : works(api, r, param("mt", r.q("mt")), param("order", order), param("limit", "1000"))) {
            JsonObject d = f.getAsJsonObject().getAsJsonObject("article_detail");
            boolean free = true;
            for (JsonElement c : api.works.get(d.get("article_id").getAsString()).getAsJsonArray("chapters")) {
                free &= PlayerRoutes.price(c.getAsJsonObject().get("chapter_id").getAsString()) == null;
            }
            boolean in = sub.equals("3") ? d.get("set_state").getAsInt() == 2 : sub.equals("8") ? d.get("word_count").getAsInt() < 5000 : sub.equals("15") && free;
            if (in && (editor < 0 || editor == d.get("is_editor_recommend").getAsInt()) && from-- <= 0 && out.size() < count) out.add(f);
        }
        return out;
    }

    /** An index channel's horizontal row: its most read works. */
    private JsonElement channelRows(StubApi api, StubApi.Req r) {
        JsonObject row = new JsonObject();
        row.addProperty("title", "热门");
        row.addProperty("subtitle", "");
        row.addProperty("rec_type", 1);
        row.add("data", channel(api, r, "hot", -1, 0, 1000));
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** The main type a category library holds (446: type 3, 9: type 4). */
    private static String library(String id) {
        return "9".equals(id) ? "4" : "446".equals(id) ? "3" : null;
    }

    /** StubApi's work list for the given query, with "set_state" kept out of it and applied here ("0": all). */
    @SafeVarargs
    private final JsonArray works(StubApi api, StubApi.Req r, Map.Entry<String, String>... params) {
        String state = null;
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, String> p : params) {
            if (p.getValue() == null) continue;
            if (p.getKey().equals("set_state")) state = p.getValue();
            else query.put(p.getKey(), p.getValue());
        }
        JsonArray list = api.call(req(r, "index/type/articlelist", query)).getAsJsonArray();
        if (state == null || !state.matches("[1-9]")) return list;
        JsonArray out = new JsonArray();
        for (JsonElement f : list) {
            if (state.equals(f.getAsJsonObject().getAsJsonObject("article_detail").get("set_state").getAsString())) out.add(f);
        }
        return out;
    }

    private static Map.Entry<String, String> param(String name, String value) {
        return new java.util.AbstractMap.SimpleEntry<>(name, value);
    }

    @SafeVarargs
    private static StubApi.Req req(StubApi.Req from, String route, Map.Entry<String, String>... params) {
        Map<String, String> query = new HashMap<>();
        for (Map.Entry<String, String> p : params) {
            if (p.getValue() != null) query.put(p.getKey(), p.getValue());
        }
        return req(from, route, query);
    }

    private static StubApi.Req req(StubApi.Req from, String route, Map<String, String> query) {
        StubApi.Req r = new StubApi.Req();
        r.method = "GET";
        r.route = route;
        r.token = from.token;
        r.version = from.version;
        r.query = query;
        r.body = new JsonObject();
        return r;
    }
}
