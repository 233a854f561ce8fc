/*
 * Sums the ints passed to multiSucc and calls succ when the sum equals targetCount. clear zeroes
 * both counts so that setTargetCount can start a new round.
 */
package ink.qingli.qinglireader.pages.base.listener;

public class SimpleMultiListener implements ActionMultiListenter {

    private int targetCount;

    private int currentCount;

    private ActionMultiListenterSucc actionMultiListenterSucc;

    public SimpleMultiListener(int targetCount, ActionMultiListenterSucc actionMultiListenterSucc) {
        this.targetCount = targetCount;
        this.actionMultiListenterSucc = actionMultiListenterSucc;
    }

    public void clear() {
        this.targetCount = 0;
        this.currentCount = 0;
    }

    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    @Override
    public void multiSucc(int index) {
        currentCount += index;
        // The test is an exact match. With target 3, steps 1, 1, 1 fire on the third call, but
        // steps 2, 2 jump past 3 and never fire.
        if (currentCount == targetCount) {
            actionMultiListenterSucc.succ();
        }
    }
}
