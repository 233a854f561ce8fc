/*
 * Success callback delivering the loaded list of SenceData items.
 */
package ink.qingli.qinglireader.pages.post.listener;

import ink.qingli.qinglireader.api.bean.stream.SenceData;

import java.util.List;

public interface LocalSenceListener {
    void Succ(List<SenceData> senceDataList);
}
