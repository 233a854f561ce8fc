/*
 * Callback reporting either a parsed StreamPlay on success or failure.
 */
package ink.qingli.nativeplay.listener;

import ink.qingli.nativeplay.bean.StreamPlay;

public interface CommandParserListener {

    void Succ(StreamPlay streamPlays);

    void Fail();
}
