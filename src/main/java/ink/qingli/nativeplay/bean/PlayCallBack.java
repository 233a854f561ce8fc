/*
 * Bundles the two order listeners with playback state, namely a progress index and the virtual and
 * multi flags, into one object that callers can pass around as a unit. Unlike the other beans in
 * this package it does not implement Parcelable, so it cannot be written to a Parcel.
 */
package ink.qingli.nativeplay.bean;

import ink.qingli.nativeplay.listener.OnOrderCompleteListener;
import ink.qingli.nativeplay.listener.OrderListener;

public class PlayCallBack {

    /**
     * The listener references are stored exactly as given, with no null checks.
     */
    private OnOrderCompleteListener onOrderCompleteListener;
    private OrderListener orderListener;
    private boolean isVirtual;
    /**
     * The constructor does not set this flag, so it stays false until setMulti is called.
     */
    private boolean isMulti;
    /**
     * Plain int that nothing in this class bounds or advances. Callers change it through setIndex.
     */
    private int index;

    /**
     * @param onOrderCompleteListener Order完成回调
     * @param orderListener Order过程回调
     * @param index 当前进度
     * @param isVirtual 当前演播是否是虚拟剧场
     * */
    public PlayCallBack(OnOrderCompleteListener onOrderCompleteListener, OrderListener orderListener, int index, boolean isVirtual) {
        this.onOrderCompleteListener = onOrderCompleteListener;
        this.isVirtual = isVirtual;
        this.orderListener = orderListener;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public OnOrderCompleteListener getOnOrderCompleteListener() {
        return onOrderCompleteListener;
    }

    public OrderListener getOrderListener() {
        return orderListener;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public void setOnOrderCompleteListener(OnOrderCompleteListener onOrderCompleteListener) {
        this.onOrderCompleteListener = onOrderCompleteListener;
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }
}
