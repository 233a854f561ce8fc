/*
 * Wraps the app's comment network calls for one Context and reports each outcome asynchronously
 * through an ActionListener. The isItem flag, fixed at construction, picks ItemCommentServices or
 * CommentServices for every call except the emoji one. Each method returns at once if the listener
 * is null, builds a Retrofit Call, enqueues it, and later calls listener.Succ or listener.Error on
 * completion. Read methods need no session. Write methods first check SessionStore and, when the
 * user is logged out, open the login page via SpRouter instead. They send a map, keyed by
 * "item_id" or "article_id" as isItem decides, converted by GetRequestBody.getQingliRequestBody.
 */
package ink.qingli.qinglireader.pages.comment.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;
import ink.qingli.qinglireader.api.services.CommentServices;
import ink.qingli.qinglireader.api.services.ItemCommentServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAction {
    /**
     * Used three ways: to obtain the Retrofit instance, to ask SessionStore whether a user is
     * logged in, and as the starting point for SpRouter.goLogin.
     */
    private Context mContext;
    private CommentServices commentServices;
    private ItemCommentServices itemCommentServices;
    /**
     * Set only in the constructor, so every request from one instance goes to the same family of
     * endpoints; create a second instance to reach the other family.
     */
    private boolean isItem; //是否使用条目评论接口

    /**
     * Defaults isItem to false, so this constructor gives an instance that always uses
     * CommentServices and sends "article_id" in write requests.
     */
    public CommentAction(Context mContext) {
        this(mContext, false);
    }

    public CommentAction(Context mContext, boolean isItem) {
        this.mContext = mContext;
        this.isItem = isItem;
        // Both service proxies are created no matter what isItem is; the flag only decides which
        // one each method calls.
        this.commentServices = RetrofitManager.getInstance(mContext).create(CommentServices.class);
        this.itemCommentServices = RetrofitManager.getInstance(mContext).create(ItemCommentServices.class);
    }

    //获取文章评论的emoji包
    public void getArticleCommentReplyEmojis(ActionListener<List<CommentEmojiPackage>> listener) {
        // A null listener makes the call a no-op: no request is built or sent.
        if (listener == null) return;
        // Always goes through commentServices, even when isItem is true, because there is no item
        // variant of this call here.
        commentServices.getArticleCommentReplyEmojis()
                .enqueue(new Callback<List<CommentEmojiPackage>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CommentEmojiPackage>> call, @NonNull Response<List<CommentEmojiPackage>> response) {
                        // Unlike the other read methods, this forwards the body unchecked.
                        // Retrofit calls onResponse for HTTP error statuses too, and body() is
                        // then null, so Succ may receive null here.
                        listener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CommentEmojiPackage>> call, @NonNull Throwable t) {
                        // Reached on transport or conversion failures rather than HTTP error
                        // codes; getMessage() can be null, so Error may receive null.
                        listener.Error(t.getMessage());
                    }
                });
    }

    //获取热门评论
    public void getHotComment(ActionListener<List<Comment>> listener, String target_id) {
        if (listener == null) return;
        Call<List<Comment>> call;
        // The same target_id string is handed to whichever service isItem selects; only the
        // endpoint differs.
        if (isItem) call = itemCommentServices.getHotComment(target_id);
        else call = commentServices.getHotComment(target_id);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(@NonNull Call<List<Comment>> call, @NonNull Response<List<Comment>> response) {
                // A null body, for example from a non-2xx status, is reported as Error with the
                // literal text "null". As a result, Succ only ever receives a non-null list here.
                if (response.body() != null) listener.Succ(response.body());
                else listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<List<Comment>> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //获取热门评论-列表
    public void getHotCommentList(ActionListener<List<Comment>> listener, String article_id, int last_id) {
        if (listener == null) return;
        Call<List<Comment>> call;
        // last_id is passed through as an int together with a fixed count of 10; callers cannot
        // change the page size.
        if (isItem) call = itemCommentServices.getHotListComment(article_id, last_id, 10);
        else call = commentServices.getHotListComment(article_id, last_id, 10);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(@NonNull Call<List<Comment>> call, @NonNull Response<List<Comment>> response) {
                if (response.body() != null) listener.Succ(response.body());
                else listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<List<Comment>> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //获取指定评论
    public void getOneComment(ActionListener<Comment> listener, String target_id, String comment_id) {
        if (listener == null) return;
        Call<Comment> call;
        // Returns a single Comment rather than a list; both target_id and comment_id are required
        // by either service.
        if (isItem) call = itemCommentServices.getOneComment(target_id, comment_id);
        else call = commentServices.getOneComment(target_id, comment_id);
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(@NonNull Call<Comment> call, @NonNull Response<Comment> response) {
                if (response.body() != null) listener.Succ(response.body());
                else listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<Comment> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //获取评论详情-列表
    public void getDetailComment(ActionListener<List<Comment>> listener, String target_id, String comment_id) {
        if (listener == null) return;
        Call<List<Comment>> call;
        // Takes no paging argument, only the fixed count of 10, so repeated calls with the same
        // ids request the same data.
        if (isItem) call = itemCommentServices.getDetailComment(target_id, comment_id, 10);
        else call = commentServices.getDetailComment(target_id, comment_id, 10);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(@NonNull Call<List<Comment>> call, @NonNull Response<List<Comment>> response) {
                if (response.body() != null) listener.Succ(response.body());
                else listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<List<Comment>> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    /**
     * Fetches replies to one comment, passing last_reply_id and a fixed count of 10 to the chosen
     * service. Like the other list reads, a null body becomes Error("null").
     */
    public void getCommentReply(ActionListener<List<Comment>> listener, String target_id, String comment_id, String last_reply_id) {
        if (listener == null) return;
        Call<List<Comment>> call;
        if (isItem) call = itemCommentServices.getCommentReply(target_id, comment_id, last_reply_id, 10);
        else call = commentServices.getCommentReply(target_id, comment_id, last_reply_id, 10);
        call.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(@NonNull Call<List<Comment>> call, @NonNull Response<List<Comment>> response) {
                if (response.body() != null) listener.Succ(response.body());
                else listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<List<Comment>> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //取消评论点赞
    public void postCommentUnlike(ActionListener<String> listener, String target_id, String comment_id) {
        if (listener == null) return;
        // Login gate shared by every write method: when logged out, the user is sent to login and
        // the method returns without calling the listener. Callers must not wait on a callback in
        // that case.
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        // A fresh map is built per call, so concurrent requests never share fields; only
        // comment_id and the target key are sent.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);

        Call<String> call;
        // The target id's key must match the service: "item_id" for the item endpoints,
        // "article_id" for the article ones. For example, isItem true with target_id "42" sends
        // {comment_id, item_id: "42"}.
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postCommentUnlike(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postCommentUnlike(GetRequestBody.getQingliRequestBody(hashMap));
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Write calls that answer with a String pass the body unchecked, so Succ(null) is
                // possible on an HTTP error status; callers must treat null as not done.
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //评论点赞
    public void postCommentLike(ActionListener<String> listener, String target_id, String comment_id) {
        // Same login gate and map layout as unliking; only the service method differs.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);

        Call<String> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postCommentLike(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postCommentLike(GetRequestBody.getQingliRequestBody(hashMap));
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //删除评论
    public void deleteComment(ActionListener<String> listener, String target_id, String comment_id) {
        // Same login gate, map layout and unchecked Succ as the like calls.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);

        Call<String> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            // Although its name starts with "get", this service method takes the converted request
            // body like the other writes.
            call = itemCommentServices.getDeleteComment(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.getDeleteComment(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //删除评论回复
    public void deleteCommentReply(ActionListener<String> listener, String target_id, String comment_id, String comment_reply_id) {
        // Same login gate as deleteComment; the map also carries the reply's id.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);
        // The reply id is sent under "comment_reply_id"; the reply-to-reply overload below uses a
        // different key for its reply id.
        hashMap.put("comment_reply_id", comment_reply_id);

        Call<String> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postDeleteCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postDeleteCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //发表评论
    public void postComment(ActionListener<Comment> listener, String target_id, String content) {
        // Same login gate as the other writes; the map holds content rather than comment_id,
        // because the comment does not exist yet.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // content is sent as given; no length or empty check happens here.
        hashMap.put("content", content);

        Call<Comment> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postComment(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postComment(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(@NonNull Call<Comment> call, @NonNull Response<Comment> response) {
                // On a null body the listener gets Error("null"), so Succ only ever receives the
                // created Comment.
                if (response.body() != null)
                    listener.Succ(response.body());
                else
                    listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<Comment> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //发表评论回复
    public void postCommentReply(ActionListener<Comment> listener, String target_id, String comment_id, String content) {
        // Replies to a top-level comment; the overload below takes one more id to reply to a
        // reply, and Java chooses between them by argument count.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both comment_id and content go into the map before the target key is added by the isItem
        // branch.
        hashMap.put("comment_id", comment_id);
        hashMap.put("content", content);

        Call<Comment> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(@NonNull Call<Comment> call, @NonNull Response<Comment> response) {
                // Same null handling as postComment: a null body becomes Error("null").
                if (response.body() != null)
                    listener.Succ(response.body());
                else
                    listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<Comment> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //回复某条评论回复
    public void postCommentReply(ActionListener<Comment> listener, String target_id, String comment_id, String comment_reply_id, String content) {
        // Same login gate as the other writes; this overload adds the reply's id to the map.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);
        // The comment_reply_id parameter is sent under the key "reply_reply_id"; otherwise this
        // request matches the other overload and calls the same service method.
        hashMap.put("reply_reply_id", comment_reply_id);
        hashMap.put("content", content);

        Call<Comment> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            call = itemCommentServices.postCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postCommentReply(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<Comment>() {
            @Override
            public void onResponse(@NonNull Call<Comment> call, @NonNull Response<Comment> response) {
                // Same null handling as the other posting methods: a null body becomes
                // Error("null").
                if (response.body() != null)
                    listener.Succ(response.body());
                else
                    listener.Error("null");
            }

            @Override
            public void onFailure(@NonNull Call<Comment> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //评论加精
    public void postSetCommentSpot(ActionListener<String> listener, String target_id, String comment_id) {
        // Same login gate and map layout as the like calls; only comment_id and the target key are
        // sent.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);

        Call<String> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            // Routed to the item or article endpoint with the same key choice as every other
            // write.
            call = itemCommentServices.postSetCommentSpot(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postSetCommentSpot(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Like the other String-returning writes, a null body reaches Succ unchanged.
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }

    //取消评论加精
    public void postDelCommentSpot(ActionListener<String> listener, String target_id, String comment_id) {
        // Reverses postSetCommentSpot with identical arguments and the same login gate, map layout
        // and callback handling.
        if (listener == null) return;
        if(!SessionStore.getInstance().isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("comment_id", comment_id);

        Call<String> call;
        if (isItem) {
            hashMap.put("item_id", target_id);
            // Routed the same way as postSetCommentSpot, so the target key again follows isItem.
            call = itemCommentServices.postDelCommentSpot(GetRequestBody.getQingliRequestBody(hashMap));
        } else {
            hashMap.put("article_id", target_id);
            call = commentServices.postDelCommentSpot(GetRequestBody.getQingliRequestBody(hashMap));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // As with setting, Succ may receive a null body after an HTTP error status.
                listener.Succ(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                listener.Error(t.getMessage());
            }
        });
    }
}
