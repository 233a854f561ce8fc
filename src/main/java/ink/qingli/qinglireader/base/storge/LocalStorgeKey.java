/*
 * Names the preference files and the keys read and written through LocalStorge; the class holds
 * only string constants and no logic. Saved data is found by the literal values, not by the
 * constant names, so renaming a constant is harmless while editing a literal leaves earlier saved
 * values unreachable. Several literals are spelled differently from their constants, such as
 * PERMISSION with "premission" and ISVIBERATE with "isvaberate", and they must stay as written.
 * MoveCharacterTask uses CTOPCONFIGPERFIX and CFOLDCONFIGPERFIX whole, as file names, and reads
 * CHARACTER_MOVE as an int flag from the CONFIG file.
 */
package ink.qingli.qinglireader.base.storge;

public class LocalStorgeKey {

    //播放配置
    public static final String PLAY_CONFIG = "play_config";
    public static final String ONLINEMODE = "online_mode";
    //播放模式
    public static final String PLAYMODE = "play_mode";
    //播放速度
    public static final String SPEED = "speed";
    //播放速度
    public static final String SPEED_NEW = "speed_new";

    /**
     * Used as a file name: MoveCharacterTask keeps its CHARACTER_MOVE flag in this file.
     */
    public static final String CONFIG = "config";
    //播放资源当前缓存版本号
    public static final String PLAYVERSION = "playversion";
    public static final String DOLLMODE = "doll_mode";
    //最近复制新的key
    public static final String RECENTCOPY = "recentcopy";

    //快速播放
    public static final String FAST_SPPED = "fast_speed";

    public static final String SHOW_MIDDLE = "show_middle";

    //用户是否点击了同意
    public static final String AGREE = "agree";

    //成为一个小青年
    public static final String TEENAGE = "teenage";

    //小青年配置密码
    public static final String TEENAGE_PWD = "teenage_pwd";

    //是否允许大范围权限
    public static final String PERMISSION = "premission";

    public static final String READ_MODE = "read_mode";
    public static final String MINE = "mine";

    //是否静音
    public static final String ISMUTE = "ismute";
    //是否震动
    public static final String ISVIBERATE = "isvaberate";


    public static final String SPEECHVOLUME = "speechvolume";
    public static final String BGMVOLUME = "bgmvolume";
    public static final String FONT = "font";
    public static final String DANMAKUTRANS = "danmaku_trans";
    public static final String IP_START = "ip_start";

    public static final String LOCAL_SENCE = "local_sence";

    public static final String MINE_CHANGED = "mine_changed";

    public static final String MINE_SETTING_CHANGED = "mine_setting_changed";


    public static final String COMIC_GUIDE = "comic_guide";

    public static final String PLAY_GUIDE = "play_guide";
    /**
     * The step literals drop the word step, giving "play_guide_two" and "play_guide_three".
     */
    public static final String PLAY_GUIDE_STEP_TWO = "play_guide_two";
    public static final String PLAY_GUIDE_STEP_THREE = "play_guide_three";

    public static final String BAIDUTOKEN = "baidutoken";

    /**
     * RECENT_CIRCLE_FILE and RECENT_CIRCLE are separate literals; whether each serves as a file
     * name or as a key is decided by the caller.
     */
    public static final String RECENT_CIRCLE_FILE = "recent_circle_file";
    public static final String RECENT_CIRCLE = "recent_circle";

    //创建角色引导
    public static final String CREATE_CHARACTER_GUIDE = "create_character_guide";
    //自定义广告配置
    public static final String CUSTOM_AD = "custom_ad";
    //设备信息
    public static final String DEVICE_INFO = "device_info";

    public static final String PAYMENT_SWITCH = "payment_switch";

    public static final String POST_GUIDE = "post_guide";

    public static final String MODE_CHANGE = "mode_change";

    public static final String FIRST_TRENDS = "first_trends";

    public static final String USER_DETAIL_CHANGED = "user_detail_changed";

    /**
     * The stored literal is "tag_config", not "tab_config".
     */
    public static final String TAB_CONFIG = "tag_config";

    public static final String SUBSCRIBE_ARTICLE = "subscribe_article";
    public static final String SUBSCRIBE_STORY = "subscribe_story";
    //订阅更新的状态
    public static final String SUBSCRIBE_FLAG = "subscribe_flag";

    //订阅更新引导
    public static final String SUBSCRIBE_NOTIFY_GUIDE = "subscribe_notice_guide";
    //推送绑定
    public static final String UMENG_RE_ALIAS = "umeng_re_alias";

    public static final String DEVELOP_MODE = "develop_mode";


    //判断是否是深色模式
    public static final String DARK_MODE = "dark_mode";

    public static final String BINDPHONEWARN = "bindphonewarn";


    public static final String PREVIEW = "preview";

    //角色界面置顶数据
    public static final String CTOPCONFIGPERFIX = "character_top_config";


    //角色界面折叠数据
    public static final String CFOLDCONFIGPERFIX = "character_fold_config";

    //角色置顶和折叠数据是否已迁移到数据库
    public static final String CHARACTER_MOVE = "character_move";

    /**
     * LOCAL_SENCE_FILE differs from LOCAL_SENCE only by its suffix, and both keep the "sence"
     * spelling in their literals.
     */
    public static final String LOCAL_SENCE_FILE = "local_sence_file";

    //用户基本信息

    public static final String USER = "user";
    public static final String USER_UID = "user_uid";
    public static final String USER_UNAME = "user_uname";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_SEX = "user_sex";
    public static final String USER_MAINTYPE = "user_maintype";
    /**
     * This key sits among the USER_ keys, but its literal has no user_ prefix.
     */
    public static final String PLAY_HTTP_MODE = "play_http_mode";

    public static final String PRIVATE = "private";


    public static final String LOGIN_PLATFORM = "login_platform";

    //引导用户开推送
    public static final String GUIDE_OPEN_NOTIFY_TIME = "guide_open_notify_time";
    /**
     * This key and GUIDE_OPEN_NOTIFY_TIME are distinct entries, so each can be stored or cleared
     * on its own.
     */
    public static final String GUIDE_OPEN_NOTIFY = "guide_open_notify";

    public static final String SET_ALIAS = "set_alias";

    /**
     * The literal mixes case as "mine_unChanged"; preference keys are case-sensitive, so lookups
     * must use it exactly.
     */
    public static final String MINE_UNCHANGED = "mine_unChanged";

    //头像是否修改
    public static final String MINE_AVATAR = "mine_avatar";
    public static final String MINE_GENDER = "mine_gender";
    public static final String MINE_NICKNAME = "mine_nickname";
    public static final String MINE_INTRO = "mine_intro";

    public static final String MINE_CHANGED_TIME = "mine_changed_time";
    public static final String USER_GUIDE = "user_guide";

}
