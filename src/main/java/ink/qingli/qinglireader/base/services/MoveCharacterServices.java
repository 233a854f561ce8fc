/*
 * Runs a one-off migration on the IntentService worker thread. It reads every entry from the
 * character_top_config and character_fold_config stores and parses each string value with Gson. It
 * then inserts one CharacterStatus row for each character id the database lacks, using the entry's
 * key as the direction id. Top entries are written with hidden 1 and following 0; fold entries
 * with hidden 0 and following 1. The character_move flag in config gates the run and is set to 1
 * afterwards.
 */
package ink.qingli.qinglireader.base.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoveCharacterServices extends IntentService {

    public MoveCharacterServices() {
        super("MoveCharacterServices");
    }

    private CharacterStatus createCharacterStatus(String character_direction_id,int hidden,int following,String character_id){
        return new CharacterStatus(character_direction_id,hidden,following,character_id);

    }
    /**
     * Each string value is read as a JSON array of Character, and non-string values are skipped.
     * saveTop runs first and existing ids are never inserted again, so a character listed in both
     * stores keeps its top row.
     */
    private void saveFold(Map<String, ?> fold,Gson gson){
        for (String key : fold.keySet()) {
            Object value = fold.get(key);
            if(value instanceof String){
                List<Character> charactersFold = gson.fromJson((String)value, new TypeToken< List<Character>>() {}.getType());
                for(Character character:charactersFold){
                    CharacterStatus characterStatus = createCharacterStatus(key,0,1,character.getCharacter_id());
                    // The count check inserts each character id only once. A duplicate within the
                    // array or across keys keeps the first row written.
                    if(AppdbInstance.getInstance(getApplicationContext()).characterStatusDao().loadCountCid(character.getCharacter_id()) == 0) {
                        AppdbInstance.getInstance(getApplicationContext()).characterStatusDao().insert(characterStatus);
                    }
                }
            }
        }
    }

    private void saveTop(Map<String, ?> top,Gson gson){
        for (String key : top.keySet()) {
            Object value = top.get(key);
            if(value instanceof String){
                // Only the keys of the parsed map are used as character ids, and its values are
                // discarded.
                Map<String,String> map = gson.fromJson((String) value, new TypeToken< HashMap<String,String>>() {}.getType());
                for(String cid:map.keySet()){
                    CharacterStatus characterStatus = createCharacterStatus(key,1,0,cid);
                    if(AppdbInstance.getInstance(getApplicationContext()).characterStatusDao().loadCountCid(cid) == 0) {
                        AppdbInstance.getInstance(getApplicationContext()).characterStatusDao().insert(characterStatus);
                    }
                }

            }
        }
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        int move = LocalStorge.getInstance("config").getInt(getApplicationContext(), "character_move");
        if (move == 0) {
            try {
                Gson gson = new Gson();
                Map<String, ?> top = LocalStorge.getInstance("character_top_config").getall(getApplicationContext());
                Map<String, ?> fold = LocalStorge.getInstance("character_fold_config").getall(getApplicationContext());
                if(top != null){
                    saveTop(top,gson);
                }
                if(fold != null) {
                    saveFold(fold,gson);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits after the catch, so the flag becomes 1 even when parsing or an insert
            // throws. Later intents then skip the migration.
            LocalStorge.getInstance("config").setInt(getApplicationContext(), "character_move", 1);
        }
    }
}
