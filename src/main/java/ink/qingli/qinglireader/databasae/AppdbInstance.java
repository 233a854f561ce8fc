/*
 * Keeps one process-wide AppDataBase, built on the first call from the application context with
 * the file name qingli_database. Later callers get that same instance whatever context they pass.
 */
package ink.qingli.qinglireader.databasae;

import android.content.Context;

import androidx.room.Room;

public class AppdbInstance {
    private static AppDataBase instance;

    private AppdbInstance() {

    }


    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppdbInstance.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "qingli_database")
                            .build();
                }
            }
        }
        return instance;
    }

}
