/*
 * Wraps one of three login callbacks in a Runnable so it can run later, choosing it by type. Types
 * 0 and 1 pass the token to LoginActivity$2's success or failure handler, and type 2 passes both
 * strings to LoginActivity$3.handleLoginResult.
 */
package ink.qingli.qinglireader.pages.login;

public final class LoginCallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final String token;

    public LoginCallbackRunnable(LoginActivity$2 listener, String token, int type) {
        super();
        this.type = type;
        this.target = listener;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                LoginActivity$2.handleTokenSuccess((LoginActivity$2) target, token);
                return;
            case 1:
                LoginActivity$2.handleTokenFailed((LoginActivity$2) target, token);
                return;
            default:
                LoginActivity$3.handleLoginResult(token, (String) target);
                return;
        }
    }

    /**
     * In this form target holds the second string rather than a listener, and type is fixed at 2,
     * so run casts target back to String.
     */
    public LoginCallbackRunnable(String token, String extra) {
        super();
        this.type = 2;
        this.token = token;
        this.target = extra;
    }
}
