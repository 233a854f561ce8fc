package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the app's endpoints, kept beside StubApi's own. A group keeps
 * its state in its own fields, seeded in {@link #reset}, and answers the routes it knows.
 */
interface RouteGroup {
    /** Returned by {@link #call} for a route the group does not serve. */
    JsonElement UNHANDLED = new JsonPrimitive("unhandled");

    /** The groups' classes, each used when it is present. */
    String[] NAMES = {"BrowseRoutes", "CommunityRoutes", "InteractionRoutes", "PlayerRoutes", "WritingRoutes", "AccountRoutes"};

    /** Puts the group's state back to its seed; StubApi's own tables are already reset. */
    void reset(StubApi api);

    /** The data of the answer, or {@link #UNHANDLED}; an error is thrown as StubApi.ApiError. */
    JsonElement call(StubApi api, StubApi.Req r);

    static List<RouteGroup> load() {
        List<RouteGroup> groups = new ArrayList<>();
        for (String name : NAMES) {
            try {
                groups.add((RouteGroup) Class.forName("stubs.server." + name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException absent) {
                // that group serves nothing of its own yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return groups;
    }
}
