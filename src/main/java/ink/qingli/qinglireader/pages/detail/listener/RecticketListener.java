package ink.qingli.qinglireader.pages.detail.listener;

/**
 * Reports that a recommend request failed, or that it succeeded, with a count.
 */
public interface RecticketListener {
    void recommendFail();

    void recommendSucc(int count);
}
