/*
 * String constants naming receiver events. All ten values differ, so code that compares by value
 * never confuses two of them.
 */
package ink.qingli.qinglireader.base.recevier.constances;

public class ReceiverConstances {

    public static final String LOGIN_SUCC = "login_succ";

    public static final String KICK_OUT = "kick_out";

    /**
     * The value is spelled refresh, unlike the REFESH in the constant's name.
     */
    public static final String REFESH_RED_DOT = "refresh_red_dot";

    public static final String MESSAGE = "message";

    public static final String BIND_PHONE = "bind_phone";

    public final static String SERVICES_SOUND_CONTROL = "services_sound_control";

    public final static String SERVICES_SOUND_LOAD_COMPLETE = "services_sound_load_complete";

    //余额改变
    public final static String BALANCE_CHANGE = "balance_change";

    //换性别成功
    public final static String CHANGE_SEX_SUCC = "change_sex_succ";

    /**
     * qq授权成功
     */
    public final static String QQ_CALLBACK = "qq_callback";

}
