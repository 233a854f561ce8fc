package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of one part of the app (screens part 1 to 6), kept beside StubApi's own. A part keeps
 * its state in its own fields, seeded in {@link #reset}, and answers the routes it knows.
 */
interface PartRoutes {
    /** Returned by {@link #call} for a route the part does not serve. */
    JsonElement UNHANDLED = new JsonPrimitive("unhandled");

    /** The parts' classes, each used when it is present. */
    String[] NAMES = {"P07Routes", "P08Routes", "P09Routes", "P10Routes", "P11Routes", "P12Routes"};

    /** Puts the part's state back to its seed; StubApi's own tables are already reset. */
    void reset(StubApi api);

    /** The data of the answer, or {@link #UNHANDLED}; an error is thrown as StubApi.ApiError. */
    JsonElement call(StubApi api, StubApi.Req r);

    static List<PartRoutes> load() {
        List<PartRoutes> parts = new ArrayList<>();
        for (String name : NAMES) {
            try {
                parts.add((PartRoutes) Class.forName("stubs.server." + name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException absent) {
                // that part serves nothing of its own yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return parts;
    }
}
