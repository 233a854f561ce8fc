/*
 * Callback for payment outcomes: skip pay, info error, chapter check, catalog.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface PaymentListener {
    void showWithoutPay();

    void payInfoError();

    void checkChapterInfo(String bookId, String bookName, boolean is_new);

    void showCatalog();
}
