/*
 * Two no-argument callbacks, one for each option a dialog offers.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface DialogCheckListener {

    void checkFirstOption();

    void checkSecondOption();

}
