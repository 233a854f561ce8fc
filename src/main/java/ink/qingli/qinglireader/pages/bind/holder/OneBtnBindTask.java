package ink.qingli.qinglireader.pages.bind.holder;

/**
 * Runs one of three token callbacks chosen by kind: 0 for success and 1 for failure on the holder,
 * and any other kind logs a failure with target used as a String.
 */
public final class OneBtnBindTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String value;

    public OneBtnBindTask(OneBtnBindHolder$1 r1, String str, int i) {
        this.kind = i;
        this.target = r1;
        this.value = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.value;
        Object obj = this.target;
        switch (i) {
            default:
                OneBtnBindHolder$2.logTokenFailed( str,  (String) obj);
                return;
            case 0:
                OneBtnBindHolder$1.runTokenSuccess( (OneBtnBindHolder$1) obj, str);
                return;
            case 1:
                OneBtnBindHolder$1.runTokenFailed( (OneBtnBindHolder$1) obj, str);
                return;
        }
    }

    /**
     * Always uses kind 2, so run() takes the default logging branch.
     */
    public OneBtnBindTask( String str, String obj) {
        this.kind = 2;
        this.value = str;
        this.target = obj;
    }
}
