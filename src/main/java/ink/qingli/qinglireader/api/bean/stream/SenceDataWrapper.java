/*
 * Pairs a scene background with a shot number and sorts wrappers in descending shot order, the
 * same way the character wrapper does.
 */
package ink.qingli.qinglireader.api.bean.stream;

/**
 * 数据包装类，按 shot 倒序比较
 */
public class SenceDataWrapper implements Comparable<SenceDataWrapper> {

    private SenceData senceData;

    public SenceData getSenceData() {
        return senceData;
    }

    public void setSenceData(SenceData senceData) {
        this.senceData = senceData;
    }

    private int shot;

    public int getShot() {
        return shot;
    }

    public void setShot(int shot) {
        this.shot = shot;
    }

    @Override
    public int compareTo(SenceDataWrapper o) {
        // Other minus this gives descending order: with this at 3 and the other at 7, 7-3 = 4, so
        // 7 comes first.
        return o.getShot() - this.getShot();
    }
}
