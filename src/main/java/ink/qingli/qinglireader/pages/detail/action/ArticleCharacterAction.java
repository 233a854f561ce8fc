/*
 * Sends character-level requests through an ArticleCharacterServices Retrofit proxy and reports
 * each result to an ActionListener. One call tips a character in an article; the lookups fetch a
 * character's detail, its paged tip top list, its recent tips, and a paged list requested without
 * any article or character id. Each method enqueues one asynchronous call and returns at once. A
 * non-null body reaches Succ, while a failure or a missing body reaches Error.
 */
package ink.qingli.qinglireader.pages.detail.action;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUser;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUserRecent;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.services.ArticleCharacterServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleCharacterAction
{
    private ArticleCharacterServices characterServices;
    private Context mContext;

    public ArticleCharacterAction(Context context)
    {
        this.mContext = context;
        // The proxy is built once per instance and shared by all five request methods.
        this.characterServices = RetrofitManager.getInstance(context).create(ArticleCharacterServices.class);
    }

    /**
     * Tips a character. characterId is sent as character_tip_id, and the keys are tip_type and
     * tip_amount rather than the tipping_type and tipping_amount used by ArticleAction.doTapping,
     * so the two bodies are not interchangeable. For example, ("42", "7", "gold", 3) yields
     * article_id "42", character_tip_id "7", tip_type "gold", tip_amount 3 and device_os 1.
     */
    public void doTapping(final ActionListener<Sugar> actionListener, String articleId, String characterId, String tipType, int tipAmount)
    {
        // With a null listener no request body is built and nothing is sent.
        if (actionListener != null)
        {
            HashMap<String, Object> map = CommonUtils.mapOf("article_id", articleId, "character_tip_id", characterId);
            map.put("tip_type", tipType);
            map.put("tip_amount", Integer.valueOf(tipAmount));
            map.put("device_os", Integer.valueOf(1));
            this.characterServices.doCharacterTipping(GetRequestBody.getQingliRequestBody(map)).enqueue(new Callback<Sugar>()
            {
                @Override
                public void onFailure(@NonNull Call<Sugar> call, @NonNull Throwable t)
                {
                    actionListener.Error(t.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call<Sugar> call, @NonNull Response<Sugar> response)
                {
                    // A non-2xx status has no body, so it is reported through Error with the
                    // literal text "null".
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
     * Loads one character's detail for the article. actionListener must be non-null: it is used in
     * both callbacks without a check, so a null one throws only when the reply arrives.
     */
    public void getArticleCharacterDetail(final ActionListener<ArticleCharacter> actionListener, String articleId, String characterId)
    {
        this.characterServices.getCharacterDetail(articleId, characterId).enqueue(new Callback<ArticleCharacter>()
        {
            @Override
            public void onFailure(@NonNull Call<ArticleCharacter> call, @NonNull Throwable t)
            {
                // getMessage() may be null, so Error can receive null here.
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<ArticleCharacter> call, @NonNull Response<ArticleCharacter> response)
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

    /**
     * Requests page number page of the character's tip top list with a fixed page size of 12. No
     * sorting or filtering happens here; the list is handed over exactly as received.
     */
    public void getArticleCharacterList(final ActionListener<List<ArticleCharacterTipUser>> actionListener, String articleId, String characterId, int page)
    {
        this.characterServices.getCharacterTipTopList(articleId, characterId, page, 12).enqueue(new Callback<List<ArticleCharacterTipUser>>()
        {
            @Override
            public void onFailure(@NonNull Call<List<ArticleCharacterTipUser>> call, @NonNull Throwable t)
            {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<ArticleCharacterTipUser>> call, @NonNull Response<List<ArticleCharacterTipUser>> response)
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

    /**
     * Fetches the character's recent tips. Unlike the top list it takes no page or size, so the
     * server decides how many entries come back.
     */
    public void getArticleCharacterTrends(final ActionListener<List<ArticleCharacterTipUserRecent>> actionListener, String articleId, String characterId)
    {
        this.characterServices.getCharacterTipRecentList(articleId, characterId).enqueue(new Callback<List<ArticleCharacterTipUserRecent>>()
        {
            @Override
            public void onFailure(@NonNull Call<List<ArticleCharacterTipUserRecent>> call, @NonNull Throwable t)
            {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<ArticleCharacterTipUserRecent>> call, @NonNull Response<List<ArticleCharacterTipUserRecent>> response)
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

    /**
     * Pages through ArticleCharacterTipTopList entries at 12 per page, keyed by page alone. An
     * empty page still arrives through Succ, as an empty list.
     */
    public void getCharacterTopList(final ActionListener<List<ArticleCharacterTipTopList>> actionListener, int page)
    {
        this.characterServices.getTipTopList(page, 12).enqueue(new Callback<List<ArticleCharacterTipTopList>>()
        {
            @Override
            public void onFailure(@NonNull Call<List<ArticleCharacterTipTopList>> call, @NonNull Throwable t)
            {
                actionListener.Error(t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<List<ArticleCharacterTipTopList>> call, @NonNull Response<List<ArticleCharacterTipTopList>> response)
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
