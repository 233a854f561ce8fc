/*
 * Wraps one of two IndexFragment static calls as a Runnable, chosen by the type code fixed at
 * construction: 0 runs getDataFlist, and any other value runs resetParentColor on the held
 * fragment.
 */
package ink.qingli.qinglireader.pages.index.fragment;

public final class IndexFragmentRunner implements Runnable {
    public final int type;
    public final IndexFragment fragment;

    public IndexFragmentRunner(IndexFragment indexFragment, int type) {
        this.type = type;
        this.fragment = indexFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                IndexFragment.getDataFlist(this.fragment);
                return;
            default:
                IndexFragment.resetParentColor(this.fragment);
                return;
        }
    }
}
