/*
 * Two dialog callbacks: confirm passes a String name, and cancle passes nothing.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface DialogChangeListener {

    void confirm(String name);

    void cancle();

}
