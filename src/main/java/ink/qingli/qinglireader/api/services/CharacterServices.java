/*
 * Retrofit endpoints for characters and reusable character cards. They list an article's
 * characters, page the user's cards by a start_id cursor and limit, create and delete cards, and
 * copy a card into an article.
 */
package ink.qingli.qinglireader.api.services;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CharacterServices {

    @GET("character/getuserall")
    Call<List<Character>> getCharacterAll(@Query("article_id") String articleID);

    @GET("character/card/getuserlist")
    Call<List<CharacterCard>> getCharacterCardList(
            @Query("start_id") String startId, @Query("limit") int limit
    );

    /**
     * Creation replies with the stored CharacterCard, while deletion replies only with a String.
     */
    @POST("character/card/new")
    Call<CharacterCard> postCharacterCard(@Body RequestBody body);

    @POST("character/card/del")
    Call<String> delCharacterCard(@Body RequestBody body);

    /**
     * The reply is read as a Character, not a CharacterCard.
     */
    @POST("character/card/export2article")
    Call<Character> importCharacter(@Body RequestBody body);
}
