/*
 * Callback fired when a scene is clicked, carrying that SenceData.
 */
package ink.qingli.qinglireader.pages.post.listener;

import ink.qingli.qinglireader.api.bean.stream.SenceData;

public interface SenceClickListener{
    public void senceClick(SenceData senceList);
}
