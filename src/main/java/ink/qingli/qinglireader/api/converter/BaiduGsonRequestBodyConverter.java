/*
 * Turns a response body into the requested type. It reads the body fully as text, logs it on the
 * debug channel, and feeds that text to the Gson adapter through a JsonReader. The whole body must
 * be one JSON value of the target type. Every failure is printed and rethrown as a runtime
 * exception, and the body is closed in every case.
 */
package ink.qingli.qinglireader.api.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import ink.qingli.qinglireader.api.RetrofitBean;
import ink.qingli.qinglireader.utils.log.SpLog;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BaiduGsonRequestBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final RetrofitBean retrofitBean;
    public BaiduGsonRequestBodyConverter(Gson gson, RetrofitBean retrofit, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.retrofitBean = retrofit;
    }

    @Override
    public T convert(ResponseBody value) {
        try {
            // string() reads the whole body once, so the later steps work from this text rather
            // than the stream.
            String message = value.string();
            // Logging happens only on the debug channel. A null retrofitBean throws here, and the
            // catch below passes that on to the caller.
            if (TextUtils.equals(retrofitBean.getChannel(), "debug")) {
                SpLog.printJson("qingliapi_response_data", message, "data-json" + message);
            }
            MediaType mediaType = value.contentType();
            // The charset comes from the Content-Type header and falls back to the platform
            // default when the header is absent or names no charset.
            Charset charset = mediaType != null ? mediaType.charset(Charset.defaultCharset()): Charset.defaultCharset();
            ByteArrayInputStream stream = new ByteArrayInputStream(message.getBytes());
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(stream, charset));
            // The adapter fixed for the declared return type decides how the JSON is mapped.
            T result = adapter.read(jsonReader);
            // Trailing content after the first value is rejected. For example, "{} {}" fails with
            // an exception.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Runtime exceptions pass through unchanged. Checked ones, such as an IOException from
            // string(), are wrapped in JsonIOException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new JsonIOException(e);
        } finally {
            // Closing in finally releases the body on success and on failure alike.
            value.close();
        }
    }



}
