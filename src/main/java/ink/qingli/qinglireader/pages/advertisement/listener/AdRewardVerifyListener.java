/*
 * Single callback that carries a boolean reward verification result.
 */
package ink.qingli.qinglireader.pages.advertisement.listener;

public interface AdRewardVerifyListener {
    void verify(boolean verify);
}
