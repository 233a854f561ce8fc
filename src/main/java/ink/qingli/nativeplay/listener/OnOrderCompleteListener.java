/*
 * Completion callback for a played order, carrying its position and auto-advance flag.
 */
package ink.qingli.nativeplay.listener;

public  interface OnOrderCompleteListener {
    void onComplete(int position, boolean autoNext);
    void multiComplete(int position, boolean autoNext);
}
