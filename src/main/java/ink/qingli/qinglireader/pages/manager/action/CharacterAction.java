/*
 * Wraps the character endpoints of CharacterServices in asynchronous Retrofit calls and reports
 * each outcome to an ActionListener through Succ or Error. Each public method first checks its
 * arguments and returns without calling the listener if they are missing. Most methods also check
 * the login state and open the login screen instead of sending the request. importCharacter is the
 * one method that skips the login check. Write calls put their fields in a HashMap, and
 * GetRequestBody turns that map into the request body.
 */
package ink.qingli.qinglireader.pages.manager.action;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.services.CharacterServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharacterAction {
    /**
     * Used both for the SessionStore login check and as the context for SpRouter.goLogin.
     */
    private Context mContext;
    private CharacterServices characterServices;

    public CharacterAction(Context context) {
        mContext = context;
        // The service proxy is created once per instance and reused by every call, so all requests
        // share the RetrofitManager instance for this context.
        characterServices = RetrofitManager.getInstance(context).create(CharacterServices.class);
    }

    /**
     * Returns silently when there is no listener or article_id is empty, so the caller gets
     * neither Succ nor Error in those cases.
     */
    public void getCharacterCards(final ActionListener<List<CharacterCard>> actionListener, String article_id) {
        if (actionListener == null || TextUtils.isEmpty(article_id)) {
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        // If the user is not logged in, the request is dropped after routing to login, and the
        // listener is never called.
        if (!sessionStore.isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        // A fixed limit of 10 is sent on every call, with no offset or page argument.
        int limit = 10;
        characterServices.getCharacterCardList(article_id, limit).enqueue(new Callback<List<CharacterCard>>() {
            @Override
            public void onResponse(Call<List<CharacterCard>> call, Response<List<CharacterCard>> response) {

                // Retrofit's body() is null for non-2xx responses and for empty bodies, so both
                // cases reach Error with the literal text "null".
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<CharacterCard>> call, Throwable t) {
                // Transport and conversion failures forward the throwable's message, which may
                // itself be null.
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Follows the same guard, login and callback flow as getCharacterCards, but calls
     * getCharacterAll with no limit argument.
     */
    public void getArticleCharacter(final ActionListener<List<Character>> actionListener, String article_id) {
        if (actionListener == null || TextUtils.isEmpty(article_id)) {
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        if (!sessionStore.isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }
        characterServices.getCharacterAll(article_id).enqueue(new Callback<List<Character>>() {
            @Override
            public void onResponse(Call<List<Character>> call, Response<List<Character>> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<List<Character>> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Only the listener is checked, so a null or empty card_id is still sent, and no login check
     * is made before the request.
     */
    public void importCharacter(final ActionListener<Character> actionListener, String card_id, String article_id) {
        if (actionListener == null) {
            return;
        }

        HashMap params = CommonUtils.mapOf("character_card_id", card_id);
        // article_id is optional: when empty, the key is left out of the body rather than sent
        // blank.
        if (!TextUtils.isEmpty(article_id)) {
            params.put("article_id", article_id);
        }

        characterServices.importCharacter(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<Character>() {
            @Override
            public void onResponse(Call<Character> call, Response<Character> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<Character> call, Throwable t) {

                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * character_id and name are required; a missing value returns without a callback, like the
     * null-listener case.
     */
    public void postCharacterCard(final ActionListener<CharacterCard> actionListener,
                                  String character_id, String name, String intro) {
        if (actionListener == null || TextUtils.isEmpty(character_id) || TextUtils.isEmpty(name)) {
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        if (!sessionStore.isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap params = CommonUtils.mapOf("character_id", character_id,
                "name", name);
        // intro is optional and is added only when non-empty, so the body has either two keys or
        // three.
        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro);
        }

        characterServices.postCharacterCard(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<CharacterCard>() {
            @Override
            public void onResponse(Call<CharacterCard> call, Response<CharacterCard> response) {

                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<CharacterCard> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * The id is not checked for emptiness; it is sent as character_card_id whatever its value.
     */
    public void delCharacterCard(final ActionListener<String> actionListener, String id) {
        if (actionListener == null) {
            return;
        }
        SessionStore sessionStore = SessionStore.getInstance();
        if (!sessionStore.isLogin(mContext)) {
            SpRouter.goLogin(mContext);
            return;
        }

        HashMap params = CommonUtils.mapOf("character_card_id", id);

        characterServices.delCharacterCard(GetRequestBody.getQingliRequestBody(params)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // This method tests isSuccessful instead of checking the body for null. A 2xx
                // reply with an empty body still reaches Succ, possibly with null.
                if (response.isSuccessful()) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }
}
