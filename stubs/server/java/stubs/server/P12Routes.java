package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The endpoints of trends, wallet and phone binding of the server stand-in (issue 12): binding or
 * changing a phone by SMS code, top-up plans and orders, wallet records, author income, the
 * auto-subscribe list, and one trend post. An order is never paid by itself, since the billing
 * stand-ins answer unpaid: only test code calls {@link #pay}.
 */
final class P12Routes implements PartRoutes {
    private JsonObject part;
    /** order sn -> uid, and the orders that test code marked paid. */
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> paid = new LinkedHashSet<>();
    /** change token -> uid, handed out once the current phone's code was right. */
    private final Map<String, String> changeTokens = new HashMap<>();
    /** uid -> article ids with auto-subscribe on. */
    private final Map<String, Set<String>> autopay = new HashMap<>();

    @Override
    public synchronized void reset(StubApi api) {
        part = JsonParser.parseString(new String(StubApi.resource("seed_p12.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        orders.clear();
        paid.clear();
        changeTokens.clear();
        autopay.clear();
        for (Map.Entry<String, JsonElement> e : part.getAsJsonObject("autopay").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) autopay(e.getKey()).add(id.getAsString());
        }
    }

    @Override
    public synchronized JsonElement call(StubApi api, StubApi.Req r) {
        switch (r.route) {
            case "user/mobile/trybind": return bind(api, api.login(r), r.b("mobile"), r.b("code"));
            case "user/mobile/getchangebindtoken": return changeToken(api, r);
            case "user/mobile/changebind": return changeBind(api, r);
            case "user/wallet/getchargeinfo": return part.get("charge");
            case "user/payment/android/createalipayorder":
            case "user/payment/android/createwxpayorder":
            case "user/payment/android/createqqpayorder": return order(api.login(r));
            case "user/payment/checkpaid": return checkPaid(api.login(r), r.b("sn"));
            case "user/wallet/getflowlist": return mine(part.getAsJsonObject("flows"), api.login(r), new JsonArray());
            case "user/earnings/getinfo": return earnings(api.login(r));
            case "user/earnings/getflowlist": return earnings(api.login(r)).get("flows");
            case "user/payment/article/getautopaylist": return autopayList(api, api.login(r));
            case "user/payment/article/setautopay": autopay(api.login(r)).add(r.b("article_id")); return null;
            case "user/payment/article/unsetautopay": autopay(api.login(r)).remove(r.b("article_id")); return null;
            case "item/post/detail": return post(api, r);
            default: return UNHANDLED;
        }
    }

    // ---- state for tests ----

    /** Marks an order as paid; only test code calls it. */
    synchronized void pay(String sn) {
        paid.add(sn);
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

    private JsonElement order(String uid) {
        String sn = UUID.randomUUID().toString().replace("-", "");
        orders.put(sn, uid);
        JsonObject out = new JsonObject();
        out.addProperty("sn", sn);
        out.addProperty("alipay_order", "sn=" + sn);
        return out;
    }

    private JsonElement checkPaid(String uid, String sn) {
        if (!uid.equals(orders.get(sn)) || !paid.contains(sn)) {
            throw new StubApi.ApiError(StubApi.BAD_REQUEST, "订单未支付");
        }
        return null;
    }

    private JsonObject earnings(String uid) {
        JsonObject seeded = part.getAsJsonObject("earnings").getAsJsonObject(uid);
        if (seeded != null) return seeded;
        JsonObject none = new JsonObject();
        none.add("flows", new JsonArray());
        return none;
    }

    private JsonElement autopayList(StubApi api, String uid) {
        JsonArray out = new JsonArray();
        for (String id : autopay(uid)) {
            JsonObject item = new JsonObject();
            item.addProperty("article_id", id);
            item.addProperty("auto_pay", 1);
            item.add("article_detail", api.detail(api.works.get(id), uid));
            out.add(item);
        }
        return out;
    }

    private Set<String> autopay(String uid) {
        return autopay.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    // ---- trends ----

    private JsonElement post(StubApi api, StubApi.Req r) {
        String id = String.valueOf(r.q("item_id"));
        JsonArray found = (JsonArray) api.trendsOf(r, t -> id.equals(str(t, "item_id")), "ctime");
        if (found.size() == 0) throw new StubApi.ApiError(StubApi.NOT_FOUND, "动态不存在");
        return found.get(0);
    }

    private static JsonElement mine(JsonObject byUser, String uid, JsonElement none) {
        return byUser.has(uid) ? byUser.get(uid) : none;
    }

    private static String str(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
