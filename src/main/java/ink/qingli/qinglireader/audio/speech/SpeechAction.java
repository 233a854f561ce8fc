/*
 * Builds text-to-speech request URLs for the Baidu speech endpoint and manages the access token
 * these requests need. The token is cached as JSON in the `play_config` local storage under
 * `baidutoken`, together with the time it was saved in seconds. `getTokenLocal` treats the cache
 * as empty once `expires_in` seconds have passed. `getToken` and `refreshToken` fetch a new token
 * over Retrofit and store it with `saveToken`. `getAudio` uses the cached token if one is valid,
 * or fetches one, then hands a ready URL to the listener.
 */
package ink.qingli.qinglireader.audio.speech;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.baidu.BaiduAiBean;
import ink.qingli.qinglireader.api.services.SpeechServices;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpeechAction {
    private Context mContext;
    private SpeechServices speechServices;
    public SpeechAction(Context context){
        mContext = context;
        speechServices = RetrofitManager.getOpenBaiduInstance(mContext).create(SpeechServices.class);
    }

    /**
     * Does nothing when the listener is null. Otherwise it resolves a token, then delivers the
     * finished audio URL through `Succ`. A network failure while fetching the token is reported
     * through `Error`.
     */
    public void getAudio(final ActionListener<String> indexActionListener, final String tex){
        if (indexActionListener == null) return;
        if (TextUtils.isEmpty(getTokenLocal(mContext))) {
            speechServices.getToken("client_credentials","","").enqueue(new Callback<BaiduAiBean>() {
                @Override
                public void onResponse(Call<BaiduAiBean> call, Response<BaiduAiBean> response) {
                    if (response.body() != null) {
                        // The fetched token is passed straight into the URL builder here; this
                        // path does not call `saveToken`.
                        getAudioSource(indexActionListener, tex,response.body().getAccess_token());
                    }
                }
                @Override
                public void onFailure(Call<BaiduAiBean> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        } else {
            getAudioSource(indexActionListener,tex,getTokenLocal(mContext));
        }
    }

    /**
     * Assembles a GET URL from a HashMap. The parameter order follows HashMap iteration, not the
     * order the entries were put in. The text is URL-encoded as UTF-8 before it is added.
     */
    private void getAudioSource(final ActionListener<String> indexActionListener,final String tex,final String token){
        try {
            HashMap<String,String> params = new HashMap<>();
            params.put("tex", URLEncoder.encode(tex,"UTF-8"));//合成的文本，使用UTF-8编码
            params.put("tok",token);
            // The signed-in user's uid serves as the client id. When it is empty, the string "-1"
            // is used instead.
            params.put("cuid",TextUtils.isEmpty(SessionStore.getInstance().getSession(mContext).getUid())?
                    "-1": SessionStore.getInstance().getSession(mContext).getUid());
            params.put("ctp","1");//客户端类型
            params.put("lan","zh");//语言选择
            params.put("spd","5");//语速
            params.put("pit","5");//音调
            params.put("vol","7");//音量
            params.put("per","4");//发音人选择
            params.put("aue","3");//音频格式
            StringBuilder postString= new StringBuilder("https://tsn.baidu.com/text2audio?");
            Iterator<String> it = params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                postString.append(key).append("=").append(params.get(key)).append("&");
            }
            String urlStr = postString.toString();
            if (!TextUtils.isEmpty(urlStr))
                indexActionListener.Succ(urlStr.substring(0,urlStr.length() - 1));
            else indexActionListener.Error("");
        }catch (Exception e){
            // Errors are only printed; the listener receives nothing on this path.
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached token, or "" when it has expired or the stored JSON cannot be read. Any
     * exception, such as a parse failure, also yields "".
     */
    private String getTokenLocal(Context context){
        String temptok = "";
        try {
            String temptoken = LocalStorge.getInstance("play_config").get(context,"baidutoken","{}");
            Gson gson = new Gson();
            BaiduAiBean tempbean = gson.fromJson(temptoken,new TypeToken<BaiduAiBean>(){}.getType());
            long ntime = System.currentTimeMillis();
            // Both times are in seconds. For example, savetime 1000 with expires_in 3600 expires
            // once now/1000 reaches 4600, because the check uses `>=`.
            long delt = (ntime / 1000) - tempbean.getSavetime();
            if (delt >= tempbean.getExpires_in()) return "";
            else return tempbean.getAccess_token();
        }catch (Exception e){
            e.printStackTrace();
        }
        return temptok;
    }

    private void saveToken(Context context,BaiduAiBean baiduAiBean){
        // Stamps the save time in seconds so `getTokenLocal` compares like units.
        baiduAiBean.setSavetime(System.currentTimeMillis()/1000);
        Gson gson = new Gson();
        String tempbean = gson.toJson(baiduAiBean);
        LocalStorge.getInstance("play_config").set(context,"baidutoken",tempbean);
    }

    /**
     * Serves the cached token when valid. Otherwise it fetches a new one, stores it, and then
     * calls `Succ`. A null listener ends the call at once.
     */
    public void getToken(final ActionListener<String> indexActionListener){
        if (indexActionListener == null) return;
        String temp = getTokenLocal(mContext);

        if (TextUtils.isEmpty(temp)) {
            speechServices.getToken("client_credentials","","").enqueue(new Callback<BaiduAiBean>() {
                @Override
                public void onResponse(Call<BaiduAiBean> call, Response<BaiduAiBean> response) {
                    if (response.body() != null) {
                        saveToken(mContext,response.body());
                        indexActionListener.Succ(response.body().getAccess_token());
                    }
                }
                @Override
                public void onFailure(Call<BaiduAiBean> call, Throwable t) {
                    indexActionListener.Error(t.getMessage());
                }
            });
        }else indexActionListener.Succ(temp);
    }

    /**
     * Always goes to the network, ignoring the cache, and overwrites the stored token on success.
     * The interceptor calls this when a response carries `err_no` 502. Unlike the other entry
     * points, it has no null check on the listener.
     */
    public void refreshToken(final ActionListener<String> indexActionListener){
        speechServices.getToken("client_credentials","","").enqueue(new Callback<BaiduAiBean>() {
            @Override
            public void onResponse(Call<BaiduAiBean> call, Response<BaiduAiBean> response) {
                if (response.body() != null) {
                    saveToken(mContext,response.body());
                    indexActionListener.Succ(response.body().getAccess_token());
                }
            }
            @Override
            public void onFailure(Call<BaiduAiBean> call, Throwable t) {
                indexActionListener.Error(t.getMessage());
            }
        });
    }
}
