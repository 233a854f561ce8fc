/*
 * Declares the sign-in and phone-binding endpoints. Each login route (SMS code, password, and the
 * WeChat and QQ Android flows) is a POST whose RequestBody the caller builds and whose response
 * converts to a User. Code requests and most bind steps return a String, while getChangeBindToken
 * returns a Bind.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.bind.Bind;
import ink.qingli.qinglireader.base.store.User;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginServices {
    @POST("user/mobile/reqcode")
    Call<String> requestMobileCode(@Body RequestBody body);

    @POST("user/mobile/instlogin")
    Call<User> instlogin(@Body RequestBody body);

    @POST("user/mobile/tryinstbind")
    Call<String> tryInstBind(@Body RequestBody body);

    @POST("user/trywxloginandroid")
    Call<User> getUserDetailWx(@Body RequestBody body);

    @POST("user/tryqqloginandroid")
    Call<User> getUserDetailQq(@Body RequestBody body);

    /**
     * The only GET in this interface; it takes no arguments.
     */
    @GET("user/bindinfo")
    Call<Bind> getBindinfo();

    @POST("user/mobile/getchangebindtoken")
    Call<Bind> getChangeBindToken(@Body RequestBody body);

    @POST("user/mobile/changebind")
    Call<String> changeBind(@Body RequestBody body);

    @POST("user/mobile/trybind")
    Call<String> tryBind(@Body RequestBody body);

    @POST("user/dologin")
    Call<User> doMobilePasswordLogin(@Body RequestBody body);

    @POST("user/logout")
    Call<String> userlogut();

    @POST("user/mobile/trylogincode")
    Call<User> tryLoginCode(@Body RequestBody body);



}
