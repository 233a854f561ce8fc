/*
 * Holds the query parameters for a speech request as a mutable map. The token starts from the
 * constructor; the interceptor can replace it, and callers can set the text, speaker and pitch.
 * `getPostString` joins the current entries into a `key=value&...` string.
 */
package ink.qingli.qinglireader.audio.speech;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SpeechParmas {
    private Map<String,String> parmas = new HashMap<>();
    public SpeechParmas(String tok,String cuid){
        parmas.put("tok",tok);
        parmas.put("cuid",cuid);
        parmas.put("ctp","1");//客户端类型
        parmas.put("lan","zh");//语言选择
        parmas.put("spd","5");//语速
        parmas.put("pit","5");//音调
        parmas.put("vol","5");//音量
        parmas.put("per","4");//发音人选择
        parmas.put("aue","3");//音频格式
    }

    /**
     * Replaces the token in place; the interceptor calls this after a refresh.
     */
    public void setTok(String tok){
        parmas.put("tok",tok);
    }

    /**
     * Iterates in HashMap order, so the parameter order is unspecified. The trailing "&" is
     * removed. For example, {a=1, b=2} becomes "a=1&b=2" or "b=2&a=1".
     */
    public String getPostString(){
        StringBuilder postString= new StringBuilder();
        Set<String> set = parmas.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            postString.append(key).append("=").append(parmas.get(key)).append("&");
        }
        String r = postString.toString();
        if (!TextUtils.isEmpty(r)) return r.substring(0,r.length() - 1);
        else return "";
    }

    /**
     * Overwrites only the speaker and pitch; all other entries are kept.
     */
    public void setParmas(String per,String pit){
        parmas.put("per",per);
        parmas.put("pit",pit);
    }

    /**
     * Stores the UTF-8 URL-encoded text. If encoding throws, the previous `tex` value stays in the
     * map.
     */
    public void setTex(String tex){
        try {
            parmas.put("tex", URLEncoder.encode(tex, "UTF-8"));//合成的文本，使用UTF-8编码
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
