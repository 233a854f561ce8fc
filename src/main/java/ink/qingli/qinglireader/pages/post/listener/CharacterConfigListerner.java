/*
 * Success callback handing back the characters map, with String keys and Long values.
 */
package ink.qingli.qinglireader.pages.post.listener;

import java.util.Map;

public interface CharacterConfigListerner {
    void Succ(Map<String, Long> characters);
}
