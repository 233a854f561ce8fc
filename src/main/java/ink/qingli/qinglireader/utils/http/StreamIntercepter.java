package ink.qingli.qinglireader.utils.http;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import ink.qingli.qinglireader.pages.play.action.PlayAction;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class StreamIntercepter {

    /**
     * Answers the player page's chapter-script request through the app's own client, which adds
     * the session token and the version header. Runs on the web view's loader thread, so the call
     * is made synchronously. Returns null when there is no article_id or the call fails; the web
     * view then loads the URL itself.
     */
    public static WebResourceResponse intercepter(WebResourceRequest request, PlayAction playAction) {
        Uri uri = request.getUrl();
        String articleId = uri.getQueryParameter("article_id");
        if (playAction == null || articleId == null) {
            return null;
        }
        try {
            Response<ResponseBody> response = playAction.getStreamPlay(articleId, uri.getQueryParameter("chapter_id")).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            MediaType mediaType = body.contentType();
            Map<String, String> headers = new HashMap<>();
            // The page and the API are on different hosts.
            headers.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse(
                    mediaType == null ? "application/json" : mediaType.type() + "/" + mediaType.subtype(),
                    "utf-8", response.code(), "OK", headers, body.byteStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
