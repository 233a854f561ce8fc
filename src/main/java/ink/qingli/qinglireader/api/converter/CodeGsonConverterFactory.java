/*
 * Retrofit converter factory that writes request objects as JSON bodies with a Gson adapter. Each
 * response type goes to a CodeGsonRequestBodyConverter, which checks a status envelope before it
 * parses the data field. The RetrofitBean given here is shared by all response converters for
 * channel logging and for the logout and bind-phone listeners. A null bean makes those converters
 * return null.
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
public final class CodeGsonConverterFactory extends Converter.Factory {
    /**
     * Shared by the request lambdas and every response converter this factory creates.
     */
    private final Gson gson;
    private RetrofitBean retrofitBean;

    /**
     * Builds the factory with a default Gson instance.
     */
    public static CodeGsonConverterFactory create(RetrofitBean bean) {
        return create(new Gson(),bean);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The raw TypeAdapter lets the untyped request value be passed to toJson.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // The request object is written as JSON; CodeGsonRequestBodyConverter reads responses only.
        return value -> RequestBody.create(MediaType.get("application/json; charset=UTF-8"), adapter.toJson(value));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {

        // The adapter targets the payload type. The envelope is removed before this adapter runs.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CodeGsonRequestBodyConverter<>(gson,retrofitBean, adapter);
    }


    public static CodeGsonConverterFactory create(Gson gson, RetrofitBean bean) {
        // Only gson is checked for null; the bean is stored as given.
        if (gson == null) throw new NullPointerException("gson == null");
        return new CodeGsonConverterFactory(gson,bean);
    }

    private CodeGsonConverterFactory(Gson gson, RetrofitBean bean) {
        this.gson = gson;
        this.retrofitBean =bean;
    }
}
