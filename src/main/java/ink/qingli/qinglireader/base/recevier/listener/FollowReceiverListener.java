/*
 * A single callback that carries an item id, a type, a follow count and a status.
 */
package ink.qingli.qinglireader.base.recevier.listener;

public interface FollowReceiverListener {

    void succ(String item_id,int type,long followNum,int status);
}
