/*
 * Retrofit converter factory that writes request objects as JSON bodies with a Gson adapter. Each
 * response type goes to a BaiduGsonRequestBodyConverter, which parses the whole body as that type
 * and unwraps no envelope. The RetrofitBean given at creation is passed unchanged to every
 * response converter, and its channel decides whether responses are logged.
 */
package ink.qingli.qinglireader.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.RetrofitBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用来操作ReponseBody
 */
public final class BaiduGsonConverterFactory extends Converter.Factory {
    /**
     * Shared by the request lambdas and every response converter this factory creates.
     */
    private final Gson gson;
    private RetrofitBean retrofitBean;

    /**
     * Builds the factory with a default Gson instance.
     */
    public static BaiduGsonConverterFactory create(RetrofitBean bean) {
        return create(new Gson(),bean);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The raw TypeAdapter lets the untyped request value be passed to toJson.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // The request object is written as JSON; BaiduGsonRequestBodyConverter reads responses only.
        return value -> RequestBody.create(MediaType.get("application/json; charset=UTF-8"), adapter.toJson(value));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {

        // The adapter is looked up for each declared return type, so a generic type such as a list
        // of objects gets a matching list adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaiduGsonRequestBodyConverter<>(gson,retrofitBean, adapter);
    }


    public static BaiduGsonConverterFactory create(Gson gson,RetrofitBean bean) {
        // Only gson is checked for null; the bean is stored as given.
        if (gson == null) throw new NullPointerException("gson == null");
        return new BaiduGsonConverterFactory(gson,bean);
    }

    private BaiduGsonConverterFactory(Gson gson,RetrofitBean bean) {
        this.gson = gson;
        this.retrofitBean =bean;
    }
}
