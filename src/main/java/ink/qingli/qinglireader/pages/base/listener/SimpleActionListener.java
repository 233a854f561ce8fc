/*
 * No-op ActionListener, so callers can override only Succ or only Error.
 */
package ink.qingli.qinglireader.pages.base.listener;

public class SimpleActionListener<T> implements ActionListener<T> {
    @Override
    public void Succ(T data) {

    }

    @Override
    public void Error(String msg) {

    }
}
