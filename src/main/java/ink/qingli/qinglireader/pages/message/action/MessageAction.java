/*
 * Wraps the message endpoints of MessageServices in calls that report back through an
 * ActionListener. The Retrofit service is built once per instance from the client that
 * RetrofitManager returns for the given context. Each public method drops the request when the
 * listener is null; otherwise it builds the Call, queues it asynchronously and returns at once, so
 * the result arrives later through Succ or Error. Paged requests ask for 10 items, while delete
 * and post requests send a map built by CommonUtils.mapOf and wrapped by
 * GetRequestBody.getQingliRequestBody. Methods differ in how they treat a missing body and in the
 * text they pass to Error.
 */
package ink.qingli.qinglireader.pages.message.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.api.bean.message.NotifyCount;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.api.services.MessageServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageAction {

    /**
     * Created in the constructor and shared by every request method.
     */
    private MessageServices messageServices;

    public MessageAction(Context context){
        Retrofit rm = RetrofitManager.getInstance(context);
        messageServices = rm.create(MessageServices.class);
    }

    /**
     * Requests one page of at most 10 notifications, passing nt and position through unchanged.
     * Retrofit also calls onResponse for non-2xx HTTP responses, leaving the body null; this
     * method reports that case as Error with the literal text "null". A transport failure is
     * reported with the throwable's message, which can itself be null.
     */
    public void getNotifyList(final ActionListener<List<NotifyData>> indexActionListener, String nt, String position){
        // A null listener ends the method before any request is built, so nothing is sent and
        // nothing is reported.
        if (indexActionListener == null){
            return;
        }

        Call<List<NotifyData>> errorList = messageServices.getNotifyList(nt, position, 10);
        errorList.enqueue(new Callback<List<NotifyData>>() {
            @Override
            public void onResponse(Call<List<NotifyData>> call, Response<List<NotifyData>> response) {
                if(response.body() != null){
                    indexActionListener.Succ(response.body());
                }else{
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<NotifyData>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * 获取私信列表
     * @param indexActionListener 接口
     * @param page 当前页数
     */
    public void getMessageUserList(final ActionListener<List<PrivateLetterData>> indexActionListener, int page){
        if (indexActionListener == null){
            return;
        }
        // The body goes straight to Succ without a check, so a non-2xx response reaches the
        // listener as Succ(null). Any failure becomes Error("null") and drops the throwable's
        // message.
        Call<List<PrivateLetterData>> ml = messageServices.getMessageUserList(page, 10);
        ml.enqueue(new Callback<List<PrivateLetterData>>() {
            @Override
            public void onResponse(@NonNull Call<List<PrivateLetterData>> call, @NonNull Response<List<PrivateLetterData>> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<PrivateLetterData>> call, @NonNull Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

    /**
     * 获取私信详细列表
     * @param indexActionListener 接口
     * @param receiver 接受者 UID
     * @param offset 偏移量
     */
    public void getMessageUserDetail(final ActionListener<List<PrivateLetterData>> indexActionListener, String receiver, String offset)  {
        if (indexActionListener == null){
            return;
        }
        // The receiver and offset strings are passed as given with a page size of 10. Like the
        // user list, a null body is forwarded to Succ rather than treated as an error.
        Call<List<PrivateLetterData>> ulist = messageServices.getMessageUserDetail(receiver, offset, 10);
        ulist.enqueue(new Callback<List<PrivateLetterData>>() {
            @Override
            public void onResponse(@NonNull Call<List<PrivateLetterData>> call, @NonNull Response<List<PrivateLetterData>> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<PrivateLetterData>> call, @NonNull Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

    /**
     * 删除某用户所有私信通话
     * @param indexActionListener 接口
     * @param sender 用户
     */
    public void doDelUserMessage(final ActionListener<String> indexActionListener, String sender) {
        if (indexActionListener == null){
            return;
        }

        // The request body holds a single sender entry, and the server's response text is
        // forwarded as is, possibly null.
        HashMap<String, String> map = CommonUtils.mapOf(
                "sender", sender
        );

        Call<String> rs = messageServices.doDelUserMessage(GetRequestBody.getQingliRequestBody(map));
        rs.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

    /**
     * 删除一条私信
     * @param indexActionListener 接口
     * @param id 消息 ID
     */
    public void doDelOneMessage(final ActionListener<String> indexActionListener, String id){
        if (indexActionListener == null){
            return;
        }

        // The body holds a single id entry; results are handled the same way as doDelUserMessage.
        HashMap<String, String> map = CommonUtils.mapOf(
                "id", id
        );

        Call<String> rs = messageServices.doDelOneMessage(GetRequestBody.getQingliRequestBody(map));
        rs.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

    /**
     * 发送私信
     * @param indexActionListener 接口
     * @param receiver 接受者 UID
     * @param content 消息内容
     */
    public void doPostMessage(final ActionListener<PrivateLetterData> indexActionListener, String receiver, String content){
        if (indexActionListener == null){
            return;
        }

        // Receiver and content go into one body map. On success the listener gets the
        // PrivateLetterData the server returns, which is null on a non-2xx response.
        HashMap<String, String> map = CommonUtils.mapOf(
                "receiver", receiver,
                "content", content
        );

        Call<PrivateLetterData> rs = messageServices.doPostMessage(GetRequestBody.getQingliRequestBody(map));
        rs.enqueue(new Callback<PrivateLetterData>() {
            @Override
            public void onResponse(Call<PrivateLetterData> call, Response<PrivateLetterData> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<PrivateLetterData> call, Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

    /**
     * Takes no parameters and treats a null body as an error, so Succ only ever receives a
     * non-null NotifyCount.
     */
    public void getNotiyCount(final ActionListener<NotifyCount> indexActionListener){
        if (indexActionListener == null){
            return;
        }

        Call<NotifyCount> rs = messageServices.getNotifyCount();
        rs.enqueue(new Callback<NotifyCount>() {
            @Override
            public void onResponse(@NonNull Call<NotifyCount> call, @NonNull Response<NotifyCount> response) {
                if(response.body() != null){
                    indexActionListener.Succ(response.body());
                }else{
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<NotifyCount> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Loads announcements starting from id, 10 at a time, with the same null-body and failure
     * handling as getNotifyList.
     */
    public void getAnnounceList(final ActionListener<List<Announce>> indexActionListener, String id){
        if (indexActionListener == null){
            return;
        }

        Call<List<Announce>> rs = messageServices.getAnnounceList(id, 10);
        rs.enqueue(new Callback<List<Announce>>() {
            @Override
            public void onResponse(Call<List<Announce>> call, Response<List<Announce>> response) {
                if(response.body() != null){
                    indexActionListener.Succ(response.body());
                }else{
                    indexActionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Announce>> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Not paged. The body is forwarded unchecked, so Succ may get null, and failures report the
     * fixed text "null".
     */
    public void getAuthorAnnounce(final ActionListener<List<Announce>> indexActionListener){
        if (indexActionListener == null){
            return;
        }

        Call<List<Announce>> rs = messageServices.getAuthorAnnounce();
        rs.enqueue(new Callback<List<Announce>>() {
            @Override
            public void onResponse(Call<List<Announce>> call, Response<List<Announce>> response) {
                indexActionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<List<Announce>> call, Throwable t) {
                indexActionListener.Error("null");
            }
        });
    }

}
