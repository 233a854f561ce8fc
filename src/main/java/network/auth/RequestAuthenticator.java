/*
 * Supplies an OkHttp-style authenticate callback that never retries a request after an
 * authentication challenge.
 */
package network.auth;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * 不重试认证，始终返回 null
 */
public final class RequestAuthenticator {

    public static Request authenticate(Route route, Response response) throws IOException {
        // Under OkHttp's Authenticator contract, null means no retried request, so the challenge
        // response goes back to the caller.
        return null;
    }
}
