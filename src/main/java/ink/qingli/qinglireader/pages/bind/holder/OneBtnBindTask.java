/*
 * Runnable that carries one deferred callback and runs it later, chosen by kind. Kinds 0 and 1
 * hand the stored string to a token listener's success or failure handler. Any other kind, which
 * the two-string constructor sets as 2, passes both strings to the pre-login listener's failure
 * logger.
 */
package ink.qingli.qinglireader.pages.bind.holder;

public final class OneBtnBindTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String value;

    public OneBtnBindTask(OneBtnBindTokenListener listener, String result, int kind) {
        this.kind = kind;
        this.target = listener;
        this.value = result;
    }

    @Override
    public final void run() {
        // The value of kind decides how target is cast. For kinds 0 and 1 it is a token listener;
        // otherwise it is a String.
        switch (this.kind) {
            default:
                OneBtnBindPreLoginListener.logTokenFailed( this.value,  (String) this.target);
                return;
            case 0:
                OneBtnBindTokenListener.runTokenSuccess( (OneBtnBindTokenListener) this.target, this.value);
                return;
            case 1:
                OneBtnBindTokenListener.runTokenFailed( (OneBtnBindTokenListener) this.target, this.value);
                return;
        }
    }

    /**
     * Sets kind 2, so run takes the default branch with vendor as the first argument and message
     * as the second.
     */
    public OneBtnBindTask( String vendor, String message) {
        this.kind = 2;
        this.value = vendor;
        this.target = message;
    }
}
