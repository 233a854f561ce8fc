/*
 * Callback that receives a loaded PlayConfig; InitConfigTask calls it when it finishes.
 */
package ink.qingli.qinglireader.pages.play.listener;

import ink.qingli.qinglireader.pages.play.task.PlayConfig;

public interface InitConfigListener {

    void initConfigSucc(PlayConfig config);
}
