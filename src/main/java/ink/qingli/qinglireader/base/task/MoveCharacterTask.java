/*
 * Moves character top and fold settings from preference files into the CharacterStatus table once.
 * doInBackground checks the CHARACTER_MOVE flag in the CONFIG file. While the flag is 0, it reads
 * every entry of the top file and then of the fold file, parses each string value as JSON and
 * inserts one row per character not yet in the table. The flag is then set to 1 whether or not
 * parsing succeeded, so the migration is not repeated.
 */
package ink.qingli.qinglireader.base.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.base.storge.LocalStorgeKey;
import ink.qingli.qinglireader.databasae.AppdbInstance;
import ink.qingli.qinglireader.databasae.entity.CharacterStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 折叠和置顶数据 ->到数据库
 */
public class MoveCharacterTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> reference;

    public MoveCharacterTask(Context context) {
        reference = new WeakReference<>(context);
    }


    private CharacterStatus createCharacterStatus(String configId, int top, int fold, String character_id) {
        CharacterStatus characterStatus = new CharacterStatus(configId, top, fold, character_id);
        return characterStatus;
    }

    /**
     * Each preference key is a config id whose value is a JSON array of characters; each character
     * becomes a row with top 0 and fold 1, and values that are not strings are skipped.
     */
    private void saveFold(Context context, Map<String, ?> o, Gson gson) {
        for (String key : o.keySet()) {
            Object object = o.get(key);
            if (object instanceof String) {

                List<Character> mList = gson.fromJson((String) object, new TypeToken<List<Character>>() {}.getType());

                for (Character character : mList) {
                    CharacterStatus _temp_character_status = createCharacterStatus(key, 0, 1, character.getCharacter_id());
                    // A row is inserted only for a character with no row yet; because saveTop runs
                    // first, a character listed in both files keeps its top row and gets no fold
                    // row.
                    int count = AppdbInstance.getInstance(context).characterStatusDao().loadCountCid(character.getCharacter_id());
                    if (count == 0) {
                        AppdbInstance.getInstance(context).characterStatusDao().insert(_temp_character_status);
                    }
                }


            }
        }
    }

    private void saveTop(Context context, Map<String, ?> o, Gson gson) {
        for (String key : o.keySet()) {
            Object object = o.get(key);
            if (object instanceof String) {
                // Only the keys of this JSON object are used, each as a character id; its values
                // are ignored.
                Map<String, String> itemMap = gson.fromJson((String) object, new TypeToken<HashMap<String, String>>() {}.getType());
                for (String userId : itemMap.keySet()) {
                    CharacterStatus _temp_character_status = createCharacterStatus(key, 1, 0, userId);
                    int count = AppdbInstance.getInstance(context).characterStatusDao().loadCountCid(userId);
                    if (count == 0) {
                        AppdbInstance.getInstance(context).characterStatusDao().insert(_temp_character_status);
                    }
                }
            }
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        Context context = reference.get();
        if (context != null) {
            // A missing flag reads as 0 and so counts as not yet migrated.
            int isInit = LocalStorge.getInstance(LocalStorgeKey.CONFIG).getInt(context, LocalStorgeKey.CHARACTER_MOVE);

            if (isInit == 0) {
                //没有迁移到数据库
                try {
                    Gson gson = new Gson();

                    Map<String, ?> configSequence = LocalStorge.getInstance(LocalStorgeKey.CTOPCONFIGPERFIX).getall(context);
                    Map<String, ?> folds = LocalStorge.getInstance(LocalStorgeKey.CFOLDCONFIGPERFIX).getall(context);

                    if (configSequence != null) {
                        //获取这些角色
                        saveTop(context, configSequence, gson);
                    }
                    if (folds != null) {
                        saveFold(context, folds, gson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LocalStorge.getInstance(LocalStorgeKey.CONFIG).setInt(context, LocalStorgeKey.CHARACTER_MOVE, 1);
            }
        }

        return null;
    }
}
