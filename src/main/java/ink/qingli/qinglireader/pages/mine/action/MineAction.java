/*
 * Wraps a Retrofit MineServices proxy to fetch user profiles and feed lists, and to post password,
 * profile and follow changes. Each method enqueues one asynchronous call and reports the outcome
 * to the ActionListener it is given: onResponse hands the body to Succ, and onFailure hands the
 * throwable's message to Error. The profile and list fetches turn a null body into Error("null").
 * The String-returning posts pass the body to Succ even when it is null. Methods that act on the
 * current user read the uid from the SessionStore session using the Context kept at construction,
 * and they dereference it directly, so a null session throws before any request is sent.
 */
package ink.qingli.qinglireader.pages.mine.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.api.services.MineServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineAction {

    /**
     * Proxy built once per MineAction and shared by every request method below.
     */
    private MineServices mineServices;
    /**
     * Kept only so the current-user methods can look up the session when they are called.
     */
    private Context mContext;

    public MineAction(Context context) {

        mContext = context;
        // The service interface is created from the RetrofitManager instance for this context, so
        // every call uses that shared client setup.
        mineServices = RetrofitManager.getInstance(context).create(MineServices.class);
    }

    /**
     * The no-argument form of the profile fetch, as opposed to getOtherDetail, which passes an
     * explicit user id.
     */
    public void getUserDetail(ActionListener<UserDetail> actionListener) {

        mineServices.getUserDetail().enqueue(new Callback<UserDetail>() {

            @Override
            public void onResponse(Call<UserDetail> call, Response<UserDetail> response) {

                // Retrofit leaves the body null for non-2xx responses as well as empty ones, so
                // both cases reach Error with the literal message "null".
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<UserDetail> call, Throwable t) {

                // Reached for network or conversion failures, where no response exists; the
                // message passed on may itself be null.
                actionListener.Error(t.getMessage());
            }
        });

    }

    public void getUserWorkList (ActionListener<List<Feed>> actionListener, String cursor) {

        User user = SessionStore.getInstance().getSession(mContext);

        // One page of the current user's works: the caller-supplied cursor selects the page, with
        // a size of 12 in "timeline" mode.
        mineServices.getUserWorkList(user.getUid(), cursor, 12, "timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void getUserStoryList (ActionListener<List<Feed>> actionListener, String cursor) {

        User user = SessionStore.getInstance().getSession(mContext);

        // Same paging shape as getUserWorkList (cursor, size 12, "timeline"), but against the
        // story-list endpoint.
        mineServices.getUserStoryList(user.getUid(), cursor, 12, "timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void updatePassword (ActionListener<String> actionListener, String oldPassword, String newPassword) {

        // Returns without sending any request when there is no listener to receive the result.
        if (actionListener == null) { return; }

        Map<String, Object> params = new HashMap<>();

        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);

        // The two-key map is turned into the request body by GetRequestBody before enqueueing.
        mineServices.updatePassword(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // There is no null check here, so an HTTP error response arrives as Succ(null)
                // rather than Error; listeners must handle a null string.
                actionListener.Succ(response.body());

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void updateUserInfo (ActionListener<String> actionListener, String avatar_id, String username, String selfIntro, int sex) {

        if (actionListener == null) { return; }

        Map<String, Object> params = new HashMap<>();

        // The name, intro and sex are always sent, even when the name or intro is null.
        params.put("user_name", username);
        params.put("self_intro", selfIntro);
        params.put("sex", sex);

        // The avatar key is included only for a non-null, non-empty id. An empty avatar_id leaves
        // the field out of the request entirely.
        if (!TextUtils.isEmpty(avatar_id)) {
            params.put("avatar_id", avatar_id);
        }

        mineServices.updateUserInfo(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // As in updatePassword, a null body (including from an HTTP error) is delivered
                // through Succ.
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Cursor-less overload: always requests the first page ("0") with a size of 5 in "trinity"
     * mode, unlike the paged version above, which asks for 12 in "timeline" mode.
     */
    public void getUserWorkList(ActionListener<List<Feed>> actionListener) {

        User user = SessionStore.getInstance().getSession(mContext);

        mineServices.getUserWorkList(user.getUid(), "0", 5, "trinity").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void followUser (ActionListener<String> actionListener, String uid) {

        // Capacity 1 because the map only ever holds the single uid entry.
        Map<String, Object> params = new HashMap<>(1);
        params.put("uid", uid);

         // The service method name is used as declared in MineServices.
         mineServices.folowuser(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
             @Override
             public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                 // The body goes straight to Succ, so it may be null on an HTTP error.
                 actionListener.Succ(response.body());
             }

             @Override
             public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                 actionListener.Error(t.getMessage());

             }
         });

    }

    public void unfollowUser (ActionListener<String> actionListener, String uid) {

        Map<String, Object> params = new HashMap<>(1);
        params.put("uid", uid);

        // Mirrors followUser with the same one-key body, but calls the unfollow endpoint.
        mineServices.unfollow(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                actionListener.Error(t.getMessage());

            }
        });

    }

    public void getAuthorWorkList (ActionListener<List<Feed>> actionListener, String uid) {

        // Takes no cursor, so each call requests the same first page of 12 for the given author in
        // "timeline" mode.
        mineServices.getAuthorWorkList(uid,12, "timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void getOtherDetail(ActionListener<UserDetail> actionListener, String userId) {

        // Overload of the profile endpoint that takes an explicit user id instead of the
        // no-argument form.
        mineServices.getUserDetail(userId).enqueue(new Callback<UserDetail>() {

            @Override
            public void onResponse(Call<UserDetail> call, Response<UserDetail> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<UserDetail> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void getOtherList(ActionListener<List<Feed>> actionListener, String userId, String cursor) {

        // Same endpoint and paging as the current-user getUserWorkList (size 12, "timeline"), but
        // for the given userId instead of the session uid.
        mineServices.getUserWorkList(userId, cursor, 12, "timeline").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

    public void getOtherStoryList(ActionListener<List<Feed>> actionListener, String userId, String cursor) {

        // Requests "flow" mode, whereas getUserStoryList for the current user asks for "timeline".
        mineServices.getUserStoryList(userId, cursor, 12, "flow").enqueue(new Callback<List<Feed>>() {
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                }
                else {
                    actionListener.Error("null");
                }

            }

            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });

    }

}
