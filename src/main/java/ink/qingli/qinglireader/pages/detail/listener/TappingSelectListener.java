package ink.qingli.qinglireader.pages.detail.listener;

/**
 * Reports the chosen tapping option: position, coin type, coin amount and amount type.
 */
public interface TappingSelectListener {
    void selected(int position, int coinType, long coinAmount, String amountType);
}
