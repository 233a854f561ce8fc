/*
 * OkHttp interceptor that reads each JSON response body for the speech service. When `err_no`
 * equals 502, it asks SpeechAction for a new token and writes that token into the shared
 * SpeechParmas. The request itself is not retried. Because reading the body consumes it, the
 * interceptor rebuilds the response from the text it read, so later consumers still see the full
 * body.
 */
package ink.qingli.qinglireader.audio.intercepter;

import android.text.TextUtils;

import ink.qingli.qinglireader.audio.speech.SpeechAction;
import ink.qingli.qinglireader.audio.speech.SpeechParmas;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseLogInterceptor implements Interceptor {

    private SpeechAction mSpeechAction;
    private SpeechParmas speechParmas;

    public ResponseLogInterceptor(SpeechAction action,SpeechParmas speechParmas) {
        this.mSpeechAction = action;
        this.speechParmas = speechParmas;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The network call happens first; everything after this only inspects and rewraps the
        // response.
        Response response = chain.proceed(chain.request());
        if (response.body() != null && response.body().contentType() != null){
            MediaType mediaType = response.body().contentType();
            if (mediaType != null && TextUtils.equals(mediaType.subtype(),"json")){
                String cn = "";
                try {
                    // `string()` drains the one-shot body stream. Any later read would fail unless
                    // the body is recreated below. An IOException here is not caught and
                    // propagates to the caller.
                    cn = response.body().string();
                    JSONObject object = new JSONObject(cn);
                    // `optInt` returns 0 when `err_no` is missing, so only an explicit 502
                    // triggers the refresh. The refresh is asynchronous, so the new token reaches
                    // `speechParmas` only after this response has already returned.
                    if (object.optInt("err_no") == 502)
                    if (mSpeechAction != null){
                        mSpeechAction.refreshToken(new ActionListener<String>() {
                            @Override
                            public void Succ(String s) {
                                if (speechParmas == null) return;
                                speechParmas.setTok(s);
                            }

                            @Override
                            public void Error(String error_msg) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebuilds the body from `cn` so the caller can still read it. This also runs
                // after a JSONException, because `cn` already holds the raw text by then.
                ResponseBody clone = ResponseBody.create(mediaType, cn);
                response = response.newBuilder().body(clone).build();
            }
        }
        return response;
    }
}
