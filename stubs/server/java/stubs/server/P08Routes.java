package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of screens part 2 (issue 8) on the server stand-in: reports (denounce/*). Each report
 * is kept as it came in, with the reporter's uid; {@link #reports} shows them to tests.
 */
public final class P08Routes implements PartRoutes {
    private static P08Routes current;
    private final List<JsonObject> reports = new ArrayList<>();

    @Override
    public synchronized void reset(StubApi api) {
        reports.clear();
        current = this;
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
            default:
                return UNHANDLED;
        }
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
}
