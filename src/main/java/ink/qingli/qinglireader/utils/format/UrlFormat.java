/*
 * Appends a query string to a URL, built from the map's entries in its iteration order, with keys
 * and values written as given and not encoded.
 */
package ink.qingli.qinglireader.utils.format;

import android.text.TextUtils;

import java.util.Map;

public class UrlFormat {

    public static String formatUrl(String url,Map<String,String> params){
        StringBuilder stringBuilder = new StringBuilder().append(url);
        if (params.size() > 0){
            int index = 0;
            for (String key : params.keySet()){
                // Entries with a null or empty value are skipped and do not advance index, so the
                // first pair actually written still gets "?" and the later ones get "&".
                if (TextUtils.isEmpty(params.get(key))){
                    continue;
                }
                if (index == 0){
                    stringBuilder.append("?");
                }else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(params.get(key));
                index += 1;
            }
        }
        return stringBuilder.toString();
    }


}
