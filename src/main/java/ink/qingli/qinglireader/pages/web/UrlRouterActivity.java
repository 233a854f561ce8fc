/*
 * Takes the URL from the launching intent's data and passes it to PushFactory.getUrl, with true
 * when BaseApplication.stateCount is 0 and false otherwise. It then finishes at once without
 * showing a screen.
 */
package ink.qingli.qinglireader.pages.web;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.api.push.PushFactory;
import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public class UrlRouterActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // getDataString returns null when the intent has no data URI, and that value is passed
            // on as is.
            String url = getIntent().getDataString();
            PushFactory pushFactory = new PushFactory();

            if (BaseApplication.stateCount == 0) {
                pushFactory.getUrl(this, url, true);
            } else {
                pushFactory.getUrl(this, url, false);
            }

            finish();
        }
    }
}
