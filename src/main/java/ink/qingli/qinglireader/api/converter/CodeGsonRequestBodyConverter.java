/*
 * Unwraps responses shaped as status, message and data. The body is parsed as a JSONObject. A
 * nonzero status notifies the matching RetrofitBean listener and then ends in an ApiException.
 * Otherwise the data field is parsed by the Gson adapter as the requested type. A malformed
 * envelope becomes an IOException, and the body is closed on every path.
 */
package ink.qingli.qinglireader.api.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import ink.qingli.qinglireader.api.RetrofitBean;
import ink.qingli.qinglireader.api.exception.ApiException;
import ink.qingli.qinglireader.utils.log.SpLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class CodeGsonRequestBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String STATUS = "status";
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final RetrofitBean retrofitBean;
    private static final int LOGIN_ERROR_CODE = 11004;      //登录错误,踢出
    private static final int BIND_PHONE_CODE = 16100;       //需要绑定手机
    public CodeGsonRequestBodyConverter(Gson gson, RetrofitBean retrofit, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.retrofitBean = retrofit;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // Without a bean no body is read, and the call yields null instead of a parsed object.
            if(retrofitBean ==null){
                return null;
            }
            String msg = value.string();
            // A body that is not a JSON object throws JSONException, which is printed and rethrown
            // as an IOException.
            JSONObject result = new JSONObject(msg);
            // optInt gives 0 when status is missing or not numeric, so such a body counts as
            // success.
            int status = result.optInt(STATUS);
            String message = result.optString(MESSAGE);
            // optString returns an object or array as its JSON text, and that text is parsed again
            // further down.
            String message_data = result.optString(DATA);

            if (TextUtils.equals(retrofitBean.getChannel(), "debug")) {
                SpLog.printJson("qingliapi_response_data", message_data,
                        "data-json"+status+"message-data"+message);
            }

            // Example: status 11004 with a logout listener set calls kickOut() and then still
            // throws ApiException(11004, message). The listener calls never stop the throw.
            if (status != 0) {
                if(LOGIN_ERROR_CODE == status && retrofitBean.getLogoutListener()!=null){
                            retrofitBean.getLogoutListener().kickOut();
                        }
                    if(BIND_PHONE_CODE == status && retrofitBean.getBindPhoneListener()!=null){
                        retrofitBean.getBindPhoneListener().bindPhone(message);
                    }

                // The server's status and message travel to the caller inside this exception.
                throw new ApiException(status,message);
            }
            MediaType mediaType = value.contentType();
            Charset charset = mediaType != null ? mediaType.charset(Charset.defaultCharset()): Charset.defaultCharset();
            // Only the data text reaches the adapter, so the target type describes the payload and
            // not the envelope.
            ByteArrayInputStream stream = new ByteArrayInputStream(message_data.getBytes());
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(stream, charset));
            T result2 = adapter.read(jsonReader);
            // Any text left after the data value counts as an error.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result2;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // The body is closed even when an exception escapes.
            value.close();
        }
    }



}
