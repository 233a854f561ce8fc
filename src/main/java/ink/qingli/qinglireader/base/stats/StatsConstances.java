/*
 * Holds String constants, which the section comments group by screen. Each is a static final field
 * initialised from a literal, so the Java compiler copies its value into every class that reads
 * it. A changed value therefore reaches callers only after they are recompiled. Some constants
 * share one string: CATEGORY_SWITCH and RANK_SWITCH both hold rank_switch, and SHARE_INVITED_CLICK
 * and SHARE_CLICK both hold share_click. Code comparing by value cannot tell those pairs apart.
 */
package ink.qingli.qinglireader.base.stats;

public class StatsConstances {
    /**
     * Each _time value only adds a suffix to its base value. Nothing here builds one from the
     * other, so renaming one leaves its partner unchanged.
     */
    public final static String AUTOPLAY = "auto_play";
    public final static String AUTOPLAYTIME = "auto_play_time";
    public final static String DEMO = "demo";
    public final static String DEMO_PLAY = "demo_play";
    public final static String DEMO_PLAY_TIME = "demo_play_time";

    /**
     * From UID to PHONE, each value is its constant's name in lower case, so searching for the
     * lower-cased name finds the value.
     */
    public final static String UID = "uid";
    public final static String ITEM_ID = "item_id";
    public final static String TAB_NAME = "tab_name";
    public final static String CHAPTER_ID = "chapter_id";
    public final static String ARTICLE_ID = "article_id";
    public final static String TAG_ID = "tag_id";
    public final static String TAG = "tag";
    public final static String TAG_NAME = "tag_name";
    public final static String CODE = "code";
    public final static String PHONE = "phone";

    /**
     * This group keeps the same pattern, including SHORT_CUT as short_cut and FEED_BACK as
     * feed_back.
     */
    public final static String FAIL = "fail";
    public final static String LAUNCH = "launch";
    public final static String SHORT_CUT = "short_cut";
    public final static String PUSH = "push";
    public final static String USER = "user";
    public final static String WEB = "web";
    public final static String THIRD = "third";
    public final static String DURATION = "duration";
    public final static String START_TIME = "start_time";
    public final static String BOY = "boy";
    public final static String GIRL = "girl";
    public final static String ROOKIE = "rookie";
    public final static String MASTER = "master";
    public final static String FEED_BACK = "feed_back";


    // a_ 福利专区页    ******************************************** start  ****************
    public final static String AUTHOR_RES = "author_res";
    public final static String BANNER = "banner";
    public final static String BANNER_CLICK = "banner_click";
    public final static String ARTICLE = "article";
    public final static String ARTICLE_TYPE = "article_type";
    public final static String ARTICLE_LINK = "article_link";
    public final static String VERSION = "version";
    public final static String ERROR = "error";
    public final static String CHAPTER_COMIC_END = "chapter_comic_end";
    public final static String CATEGORY = "category";
    /**
     * The value is rank_switch, the same string as RANK_SWITCH in the category section, so both
     * constants give equal strings.
     */
    public final static String CATEGORY_SWITCH = "rank_switch";
    /**
     * The value is index_day, not index_today, so a search for the name's wording misses it.
     */
    public final static String INDEX_TODAY = "index_day";
    public final static String INDEX_SUBTITLE_CONTAINER = "index_subtitle_container";
    public final static String RECOMMEND_CLICK = "recommend_click";
    public final static String SEARCH_SUBS = "search_subs";
    public final static String TURELOVE = "turelove";
    public final static String TRINITY = "trinity";
    /**
     * From EDITORLARGECARD to TAGLARGECARD, each value is the name in lower case with no
     * separators.
     */
    public final static String EDITORLARGECARD = "editorlargecard";
    public final static String LARGECARD = "largecard";
    public final static String LINEARCARD = "linearcard";
    public final static String GRIDCARD = "gridcard";
    public final static String TAGEDITORLARGECARD = "tageditorlargecard";
    public final static String TAGLARGECARD = "taglargecard";
    public final static String RECOMMEND_IMPRESSION = "recommend_impression";
    /**
     * The value is share_click, the same string SHARE_CLICK holds in the play section.
     */
    public final static String SHARE_INVITED_CLICK = "share_click";
    public final static String STORY = "story";
    public final static String RECENT = "recent";
    public final static String RECENT_GUESS = "recent_guess";
    public final static String COMIC = "comic";
    /**
     * RANK holds rank_tab, while the similar-looking RANK_SWITCH and CATEGORY_SWITCH both hold
     * rank_switch.
     */
    public final static String RANK = "rank_tab";

    public final static String USER_ENTER_GUIDE = "user_enter_guide";

    public final static String ENTER_DETAIL = "enter_detail";
    public final static String GUIDE_ARTICLE = "guide_article";
    // a_ 福利专区页    ******************************************** end ****************


    // m_ 主页  ******************************************** start ****************
    public final static String MAIN_SWITCH = "main_switch";         // 主页切换
    public final static String ENTER_SEARCH = "enter_search";     // 搜索
    // m_ 主页  ******************************************** end ****************


    // i_ 首页  ******************************************** start   ****************
    public final static String INDEX = "index";
    /**
     * Each INDEX_ value is written out in full rather than built from INDEX, so changing INDEX
     * does not touch them.
     */
    public final static String INDEX_RECENT = "index_recent";
    public final static String INDEX_PULL = "index_pull";
    public final static String INDEX_REFRESH = "index_refresh";
    /**
     * Together with RECENT_GUESS above, these values all end in _guess. A suffix test on _guess
     * would match every one, so use equals to pick a single constant.
     */
    public final static String INDEX_GUESS = "index_guess";
    public final static String DETAIL_GUESS = "detail_guess";
    public final static String LIKE_GUESS = "like_guess";
    public final static String END_GUESS = "end_guess";
    public final static String COMMENT_GUESS = "comment_guess";
    public final static String GO_CATEGORY = "go_category";
    public final static String NATIVE = "native";
    // i_ 首页  ******************************************** end    ****************

    // d_ 详情页  ******************************************** start  ****************
    public final static String DETAIL = "detail";

    public final static String PRE = "pre";
    public final static String NEXT = "next";
    public final static String BUY_ONE = "buy_one";
    public final static String BUY_BOOK = "buy_book";
    public final static String ENTER_PLAY = "enter_play";
    public final static String ENTER_PLAY_TIME = "enter_play_time";
    public final static String ENTER_COMMENT = "enter_comment";
    public final static String LIKE = "like";
    public final static String CHAPTER = "chapter";
    /**
     * The name is spelled DOULBE but the value is double, so references must use the name as
     * spelled.
     */
    public final static String DOULBE = "double";
    public final static String ONE_CHAPTER_NOT_END = "one_chapter_not_end";
    public final static String ONE_CHAPTER_END = "one_chapter_end";
    /**
     * auto_pay is contained in non_auto_pay, so a contains or endsWith test on auto_pay matches
     * both; compare with equals.
     */
    public final static String AUTO_PAY = "auto_pay";
    public final static String NON_AUTO_PAY = "non_auto_pay";
    public final static String IS_NULL = "is_null";
    public final static String CHAPTER_START = "chapter_start";
    public final static String CHAPTER_END = "chapter_end";
    public final static String POINT_SUPPORT = "point_support";
    public final static String PUSH_CHANNEL = "push_channel";
    public final static String PUSH_CLICK = "push_click";
    public final static String NOTIFY = "notify";

    // d_ 详情页  ******************************************** end  ****************



    // c_ 好书分类页  ******************************************** start  ****************
    public final static String RANK_SWITCH = "rank_switch";
    // c_ 好书分类页  ******************************************** end  ****************

    // o_ 收藏页  ******************************************** start  ****************
    public final static String OAID = "aid";
    /**
     * SUCC holds succ, while IS_SUCC in the login section holds is_succ; they are distinct
     * strings.
     */
    public final static String SUCC = "succ";
    // o_ 收藏页  ******************************************** end  ****************

    // p_ 播放页  ******************************************** start  ****************
    public final static String IMPRESSION = "impression";
    public final static String PLAY_COMMENT = "play_comment";
    public final static String PLAY_FROM = "play_from";
    /**
     * The value is error_message without a play prefix, separate from ERROR, which holds error.
     */
    public final static String PLAY_ERROR_MESSAGE = "error_message";
    public final static String SPEED = "speed";
    public final static String PLAY_DANMU = "play_danmu";
    public final static String SEND_DANMU = "send_danmu";
    public final static String SEND_COMMENT = "send_comment";
    public final static String TIPPING = "tipping";
    public final static String CLICK_ZAN = "click_zan";
    public final static String CLICK_NAME = "click_name";
    public final static String ENTER_NAME = "enter_name";
    public final static String ENTER_MAIN = "enter_main";
    public final static String STORY_PLAY = "story_play";
    public final static String END = "end";
    public final static String DISCOVER = "discover";
    public final static String BUY_METHOD = "buy_method";
    public final static String BUY_ALL = "buy_all";
    /**
     * WX_NAME, QQ_NAME and QZONE_NAME drop the name suffix in their values, giving wx, qq and
     * qzone. SHARE_NAME keeps it as share_name.
     */
    public final static String WX_NAME = "wx";
    public final static String QQ_NAME = "qq";
    public final static String WEIBO = "weibo";
    public final static String UMENG = "umeng";
    public final static String WX_CIRCLE = "wx_circle";
    public final static String QZONE_NAME = "qzone";
    public final static String DIALOG = "dialog";
    public final static String SHARE_NAME = "share_name";
    /**
     * This is the same string as SHARE_INVITED_CLICK in the first section.
     */
    public final static String SHARE_CLICK = "share_click";
    public static final String CHANNEL = "channel";
    public final static String BUY_ARTICLE = "buy_article";
    public final static String SEARCH_ARGS = "search_args";
    public final static String SOUND = "sound";    // 音效
    public final static String BGM_VALUE = "bgm_value";    // 背景音量
    public final static String VOICE_ON = "voice_on";     //  人声
    public final static String VOICE_VALUE = "voice_value";     //  人声
    /**
     * The _int ending in these values keeps them apart from SILVER_NUM and GOLDEN_NUM in the user
     * section.
     */
    public final static String SILVER_NUM_COUNT_INT = "silver_num_count_int";
    public final static String GOLDEN_NUM_COUNT_INT = "golden_num_count_int";
    public final static String LOADINGCOMPLETE = "loading_complete";
    // p_ 播放页  ******************************************** end  ****************

    // l_ 登陆页
    public final static String ENTER_LOGIN = "enter_login";
    public final static String IS_SUCC = "is_succ";
    public final static String CLICK_BIND = "click_bind";
    public final static String CLICK_LOGIN = "click_login";
    public final static String CLICK_GUIDE = "click_guide";
    public final static String FAST_SCROLL = "fast_scroll";
    public final static String FAST_TAB_CLICK = "fast_tab_click";
    public final static String TOP_TAB_ENTER = "top_tab_enter";
    /**
     * The value is spelled top_tab_timedurtion, and BOTTOM_TAB_TIMEDURATION below uses the same
     * spelling, so match those exact strings.
     */
    public final static String TOP_TAB_TIMEDURATION = "top_tab_timedurtion";
    public final static String BOTTOM_TAB_ENTER = "bottom_tab_enter";
    public final static String BOTTOM_TAB_TIMEDURATION = "bottom_tab_timedurtion";
    public final static String IS_AUTO = "is_auto";
    // u_ 用户 ******************************************** start  ****************
    public final static String SILVER_CLICK = "silver_click";
    public final static String SILVER_CHARGE = "silver_charge";
    public final static String SILVER_NUM = "silver_num";
    public final static String GOLDEN_NUM = "golden_num";
    public final static String GOLDEN_CLICK = "golden_click";
    public final static String GOLDEN_CHARGE = "golden_charge";
    public final static String CHARGE_NUM = "charge_num";

    public final static String RECTICKET = "recticket";
    public final static String PHONE_DIR = "phone_dir";
    public final static String WALLET = "wallet";
    public final static String BANGUMI = "bangumi";
    public final static String MINE = "mine";
    public final static String SHOW_MESSAGE_DIALOG = "show_message_dialog";
    public final static String CLICK_MESSAGE_DIALOG = "click_message_dialog";

    /**
     * Holds message, the same string as ReceiverConstances.MESSAGE. The two fields are separate,
     * so changing one leaves the other as it is.
     */
    public final static String MESSAGE = "message";
    // u_ 用户 ******************************************** end  ****************


    // t_ 搜索页  ******************************************** start  ****************

    public final static String SEARCH = "search";
    public final static String QUERY = "query";
    public final static String FROM = "from";
    public final static String COMMENT = "comment";

    // t_ 搜索页  ******************************************** end  ****************


    // f_ 动态评论  ******************************************** start  ****************
    // f_ 动态搜索  ******************************************** start  ****************
    public final static String TAG_ENTER = "tag_enter";
    // f_ 动态搜索  ******************************************** end  ****************

    public final static String TAG_POST = "tag_post";
    public final static String TRENDS_POST = "trends_post";
    public final static String ENTER_POST = "enter_post";
    public final static String ENTER_TAG = "enter_tag_detail";
    public final static String ENTER_TAG_TRENDS = "enter_tag_trends";
    public final static String ENTER_REVIEW = "enter_review";
    public final static String TRENDS_DETAIL = "trends_detail";
    public final static String LOVE = "love";
    /**
     * SELECTED_FILTER ends in filter, so an endsWith test on FILTER matches both; compare with
     * equals.
     */
    public final static String FILTER = "filter";
    public final static String SELECTED_FILTER = "selected_filter";
    public final static String TRENDS = "trends";
    public final static String MODE = "mode";
    public final static String DETAIL_TAG_RECOMMEND = "detail_tag_recommend";
    /**
     * CLICK_LIKE holds click_like, which differs from LIKE in the detail section and from LOVE
     * above.
     */
    public final static String CLICK_LIKE = "click_like";

    // f_ 动态评论  ******************************************** end  ****************

}
