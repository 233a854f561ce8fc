/*
 * Generic callback pair: Succ receives a typed result, Error receives a message string.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface ActionListener<T> {

    void Succ(T data);

    void Error(String msg);

}
