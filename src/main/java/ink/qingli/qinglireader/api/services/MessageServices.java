/*
 * Declares the private message, announcement and notification endpoints. The user list pages by
 * page and limit, while message detail, announcements and notifications page by start_id and
 * limit. Sending and deleting messages are POSTs with a caller-built RequestBody.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.api.bean.message.NotifyCount;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageServices {
    @GET("message/getuserlist")
    Call<List<PrivateLetterData>> getMessageUserList(
        @Query("page") int page,
        @Query("limit") int limit
    );

    /**
     * Filters by the sender key and continues from start_id. Either String is left out of the
     * query when null.
     */
    @GET("message/getdetaillist")
    Call<List<PrivateLetterData>> getMessageUserDetail(
            @Query("sender") String sender,
            @Query("start_id") String start_id,
            @Query("limit") int limit
    );

    /**
     * Returns a PrivateLetterData rather than a String, unlike the two delete calls that follow.
     */
    @POST("message/new")
    Call<PrivateLetterData> doPostMessage(@Body RequestBody body);

    @POST("message/delone")
    Call<String> doDelOneMessage(@Body RequestBody body);

    @POST("message/deluser")
    Call<String> doDelUserMessage(@Body RequestBody body);

    @GET("announce/authorannounce")
    Call<List<Announce>> getAuthorAnnounce();

    @GET("announce/list")
    Call<List<Announce>> getAnnounceList(@Query("start_id") String start_id, @Query("limit") int limit);

    /**
     * notify_type_group is a String, so passing null drops that key from the URL, while limit is
     * always sent.
     */
    @GET("notify/list")
    Call<List<NotifyData>> getNotifyList(@Query("notify_type_group") String notify_type_group,
                                         @Query("start_id") String start_id,
                                         @Query("limit") int limit
    );

    /**
     * Takes no arguments; the response converts to a NotifyCount.
     */
    @GET("notify/count")
    Call<NotifyCount> getNotifyCount();
}
