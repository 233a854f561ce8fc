/*
 * Play screen that loads its page from the local play base URL instead of the default host.
 */
package ink.qingli.qinglireader.pages.play;

import ink.qingli.qinglireader.api.base.BasePlayUrl;

public class LocalPlayActivity extends PlayX5Activity {

    @Override
    public void initUri() {
        mhost = BasePlayUrl.getInstance().getBaseLocalPlayUrl(this);
    }
}
