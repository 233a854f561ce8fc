/*
 * Fetches the play page's HTML in the background, pulls every script src and link href out of it,
 * and requests each of those assets in turn. The page comes through the getDownload client and the
 * assets through cacheDownload, and each asset body is read in full and then discarded. All work
 * is skipped once the weakly held Context has been collected, and I/O failures are printed rather
 * than passed on.
 */
package ink.qingli.qinglireader.base.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.services.DownLoadStaticServices;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownLoadHtmlTask extends AsyncTask<Void, Void, Void> {

    private WeakReference<Context> mReference;

    private static final String HOST = "https://static.example/avglite2";

    public DownLoadHtmlTask(Context context) {
        mReference = new WeakReference<>(context);
    }

    private void findJsCss(String responseString, final Context context) {
        ArrayList<String> targetList = new ArrayList();

        // Captures the double-quoted value of src or href; a tag whose value contains > or that
        // uses single quotes is not matched. All script paths are queued before any link paths.
        Pattern pattern0 = Pattern.compile("<script[^>]*?src=\"([^>]*?)\"[^>]*?>");
        Pattern pattern1 = Pattern.compile("<link[^>]*?href=\"([^>]*?)\"[^>]*?>");
        Matcher matcher0 = pattern0.matcher(responseString);
        Matcher matcher1 = pattern1.matcher(responseString);


        while (matcher0.find()) {
            targetList.add(matcher0.group(1));
        }

        while (matcher1.find()) {
            targetList.add(matcher1.group(1));
        }

        for (String item : targetList) {
            // Drops the first character of the captured path, so "./js/a.js" becomes HOST +
            // "/js/a.js".
            String url = HOST + item.substring(1);
            Call<ResponseBody> call = RetrofitManager.cacheDownload(context).create(DownLoadStaticServices.class).downloadIndexHtmlFiles(url);
            // The body is read in full, which closes it. A failed asset is logged and the rest are still requested.
            try {
                Response<ResponseBody> response = call.execute();
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                if (body != null) {
                    body.bytes();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public Void doInBackground(Void... voids) {
        Context context = mReference.get();
        if (context != null) {
            String url = BasePlayUrl.getInstance().getBasePlayUrl(context);
            Call<ResponseBody> call = RetrofitManager.getDownload(context).create(DownLoadStaticServices.class).downloadIndexHtmlFiles(url);
            try {
                Response<ResponseBody> response = call.execute();
                // string() reads the whole page and closes the body before parsing starts.
                if (response.isSuccessful() && response.body() != null) {
                    findJsCss(response.body().string(), context);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
