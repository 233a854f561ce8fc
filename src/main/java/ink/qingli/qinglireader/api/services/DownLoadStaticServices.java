/*
 * Retrofit endpoints that stream a fixed index.html and any file at a caller-given URL. Because of
 * @Streaming the body is not buffered, so callers must read and close it.
 */
package ink.qingli.qinglireader.api.services;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadStaticServices {

    @Streaming
    @GET("avglite2/index.html")
    Call<ResponseBody> downloadIndexHtml();

    @Streaming
    @GET
    Call<ResponseBody> downloadIndexHtmlFiles(@Url String fileurl);

}
