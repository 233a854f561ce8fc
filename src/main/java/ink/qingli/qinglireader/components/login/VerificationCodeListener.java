/*
 * Callback that receives a countdown time and whether a verification-code countdown is active.
 */
package ink.qingli.qinglireader.components.login;

public interface VerificationCodeListener {
    void setCountDownTime(long countDownTime);

    void setIsCountDown(boolean isCountDown);
}
