/*
 * Sends article-level requests through a Retrofit ArticleServices proxy and hands each result to
 * an ActionListener: one call tips an article, the others look up fan rankings, a single FansInfo,
 * and rec-ticket and tipping data. Every public method first checks its listener and sends no
 * request at all when it is null. Requests are enqueued, so each method returns at once and the
 * outcome arrives later, either through Succ with the response body or through Error with a
 * message. All methods share the one service proxy built in the constructor, so an instance can
 * serve many calls.
 */
package ink.qingli.qinglireader.pages.detail.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingDataWrapper;
import ink.qingli.qinglireader.api.services.ArticleServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleAction
{
    private ArticleServices articleServices;
    private Context mContext;

    public ArticleAction(Context context)
    {
        this.mContext = context;
        // RetrofitManager.getInstance(context) supplies the Retrofit setup and create() builds the
        // ArticleServices proxy here once, so no request method needs the context.
        this.articleServices = RetrofitManager.getInstance(context).create(ArticleServices.class);
    }

    /**
     * Tips an article. The parameter names differ from the wire keys: tappingType is sent as
     * tipping_type and amount as tipping_amount. For example, ("42", "gold", 5) yields article_id
     * "42", tipping_type "gold", tipping_amount 5 and device_os 1, passed through
     * GetRequestBody.getQingliRequestBody before sending. amount is not checked, so 0 or a
     * negative value is sent as given. On success the Sugar body reaches Succ.
     */
    public void doTapping(final ActionListener<Sugar> actionListener, String articleId, String tappingType, int amount)
    {
        // With a null listener nothing is sent, so the caller gets neither a tip nor any callback.
        if (actionListener != null)
        {
            HashMap<String, Object> map = CommonUtils.mapOf("article_id", articleId, "tipping_type", tappingType);
            map.put("tipping_amount", Integer.valueOf(amount));
            // device_os is always the constant 1 and is never taken from a parameter.
            map.put("device_os", Integer.valueOf(1));
            this.articleServices.doTipping(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<Sugar>()
            {
                @Override
                public void onFailure(@NonNull Call<Sugar> call, @NonNull Throwable t)
                {
                    // Transport failures and exceptions raised while handling the reply land here.
                    // getMessage() can return null, so Error may receive null.
                    actionListener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<Sugar> call, @NonNull Response<Sugar> response)
                {
                    // Retrofit calls onResponse for every HTTP status, and body() is null for
                    // non-2xx replies. Error statuses are therefore reported through Error with
                    // the literal text "null" rather than the server's message.
                    if (response.body() != null)
                    {
                        actionListener.Succ(response.body());
                    }
                    else
                    {
                        actionListener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Requests one page of the article's fan ranking with a fixed page size of 10. page is passed
     * through unchanged, so the caller owns the page numbering and its starting value.
     */
    public void getFansRank(String articleId, int page, final ActionListener<List<FansInfo>> listener)
    {
        if (listener != null)
        {
            this.articleServices.getFanstoplist(articleId, page, 10).enqueue(new Callback<List<FansInfo>>()
            {
                @Override
                public void onFailure(Call<List<FansInfo>> call, Throwable t)
                {
                    listener.Error(t.getMessage());
                }

                @Override
                public void onResponse(Call<List<FansInfo>> call, Response<List<FansInfo>> response)
                {
                    if (response.body() != null)
                    {
                        listener.Succ(response.body());
                    }
                    else
                    {
                        listener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Uses the same endpoint as getFansRank but always asks for page 1 with size 3, so at most the
     * top three entries come back. A shorter or empty list is still delivered through Succ.
     */
    public void getFansRankTop3(String articleId, final ActionListener<List<FansInfo>> listener)
    {
        if (listener != null)
        {
            this.articleServices.getFanstoplist(articleId, 1, 3).enqueue(new Callback<List<FansInfo>>()
            {
                @Override
                public void onFailure(@NonNull Call<List<FansInfo>> call, @NonNull Throwable t)
                {
                    listener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<List<FansInfo>> call, @NonNull Response<List<FansInfo>> response)
                {
                    if (response.body() != null)
                    {
                        listener.Succ(response.body());
                    }
                    else
                    {
                        listener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Fetches TappingData from getRecTicketInfo with the fixed argument 1. The request carries no
     * article id.
     */
    public void getRecTicketInfo(final ActionListener<TappingData> actionListener)
    {
        if (actionListener != null)
        {
            this.articleServices.getRecTicketInfo(1).enqueue(new Callback<TappingData>()
            {
                @Override
                public void onFailure(@NonNull Call<TappingData> call, @NonNull Throwable t)
                {
                    actionListener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<TappingData> call, @NonNull Response<TappingData> response)
                {
                    if (response.body() != null)
                    {
                        actionListener.Succ(response.body());
                    }
                    else
                    {
                        actionListener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as getTappingInfo, but calls getCharacterTippingInfo and yields a
     * TappingDataWrapper instead of a bare TappingData.
     */
    public void getTappingCharacterInfo(final ActionListener<TappingDataWrapper> actionListener)
    {
        if (actionListener != null)
        {
            this.articleServices.getCharacterTippingInfo(1).enqueue(new Callback<TappingDataWrapper>()
            {
                @Override
                public void onFailure(@NonNull Call<TappingDataWrapper> call, @NonNull Throwable t)
                {
                    actionListener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<TappingDataWrapper> call, @NonNull Response<TappingDataWrapper> response)
                {
                    if (response.body() != null)
                    {
                        actionListener.Succ(response.body());
                    }
                    else
                    {
                        actionListener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Fetches TappingData from getTippingInfo with the fixed argument 1. This is the same result
     * type that getRecTicketInfo reads from a different endpoint.
     */
    public void getTappingInfo(final ActionListener<TappingData> actionListener)
    {
        if (actionListener != null)
        {
            this.articleServices.getTippingInfo(1).enqueue(new Callback<TappingData>()
            {
                @Override
                public void onFailure(@NonNull Call<TappingData> call, @NonNull Throwable t)
                {
                    actionListener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<TappingData> call, @NonNull Response<TappingData> response)
                {
                    if (response.body() != null)
                    {
                        actionListener.Succ(response.body());
                    }
                    else
                    {
                        actionListener.Error("null");
                    }
                }
            });
        }
    }

    /**
     * Fetches a single FansInfo for articleId, with the same null-body and failure handling as the
     * list lookups.
     */
    public void getUserfans(String articleId, final ActionListener<FansInfo> listener)
    {
        if (listener != null)
        {
            this.articleServices.getuserfans(articleId).enqueue(new Callback<FansInfo>()
            {
                @Override
                public void onFailure(Call<FansInfo> call, Throwable t)
                {
                    listener.Error(t.getMessage());
                }

                @Override
                public void onResponse(Call<FansInfo> call, Response<FansInfo> response)
                {
                    if (response.body() != null)
                    {
                        listener.Succ(response.body());
                    }
                    else
                    {
                        listener.Error("null");
                    }
                }
            });
        }
    }
}
