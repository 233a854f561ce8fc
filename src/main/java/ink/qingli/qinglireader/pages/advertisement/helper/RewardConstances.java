/*
 * Holds two string keys, each naming an ad provider.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

public interface RewardConstances {
    String BYTEDANCE = "bytedance";
    String TENCENT = "tencent";
}
