/*
 * Reads and writes strings, ints, longs and short string lists in named preference files.
 * getInstance hands out one cached object per file name from a concurrent map. Each getter or
 * setter then opens that file through the Context passed in, so callers must supply a Context on
 * every call. Setters use apply, which updates the in-memory values at once and writes to disk
 * later. A list is stored as a count under the key itself plus one string per index under the key
 * followed by that index.
 */
package ink.qingli.qinglireader.base.storge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thin wrapper over SharedPreferences in private mode. There is one instance per file name, and
 * its file name decides which preferences file every call reads or writes.
 */
public class LocalStorge {
    /**
     * getInstance sets this to the map key each time it is called; a later public setFileName call
     * redirects every caller that shares this instance.
     */
    private String fileName;
    private static final Map<String, LocalStorge> instances = new ConcurrentHashMap<>();


    private LocalStorge() {

    }


    public static LocalStorge getInstance(String fileName) {
        // The lambda builds a bare instance, and the setFileName call below is what gives it its
        // file, which is why that call runs every time and not only on creation.
        LocalStorge instance = instances.computeIfAbsent(fileName, name -> new LocalStorge());
        instance.setFileName(fileName);
        return instance;
    }

    public String get(Context context, String key) {

        // A missing key returns the empty string, the same result as a stored empty value.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public String get(Context context, String key, String value) {

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, value);
    }

    public int getDefaultInt(Context context, String key, int defaultValue) {

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public int getInt(Context context, String key) {

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public List<String> getList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        List<String> arrayList = new ArrayList<>();

        // Example: count 3 with key0 "a", key1 absent and key2 "b" returns [a, b], because empty
        // or missing slots are dropped; the result can therefore be shorter than the count.
        int count = sp.getInt(key, 0);
        for (int i = 0; i < count; i++) {
            String _temp_string = sp.getString(key + i, "");
            if (!TextUtils.equals(_temp_string, "")) {
                arrayList.add(_temp_string);
            }
        }

        return arrayList;
    }

    public long getLong(Context context, String key) {

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, 0);
    }


    public Map<String, ?> getall(Context context) {

        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll();
    }

    public void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public void setInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setList(Context context, String key, List<String> arrayList) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The count keeps the full size, but the loop below writes at most the first five items
        // and skips nulls, leaving any older value at those indexes; a list of 7 stores count 7
        // and only key0 to key4.
        editor.putInt(key, arrayList.size());
        for (int i = 0; i < (arrayList.size() > 5 ? 5 : arrayList.size()); i++) {
            if (arrayList.get(i) != null) {
                editor.putString(key + i, arrayList.get(i));
            }
        }

        editor.apply();
    }


    public void setLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }


}
