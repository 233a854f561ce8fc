/*
 * Picks a push handler by matching the push string against three path patterns, then runs that
 * handler's goAction with the same string and isIpStart flag. The patterns are searched with find,
 * so they can match anywhere in the string.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushFactory {
    /**
     * Holds the most recently chosen handler, which is replaced on each non-empty call.
     */
    private BasePush mBasePush;
    //文章
    private static final String detail = "/article/detail/\\d+";
    //自动播放
    private static final String autoPlay = "/article/detail/\\d+/autoplay";
    //标签
    private static final String tag = "/tag/name/\\S+";

    //ipstart区分前台和后台
    public void getUrl(Context context, String push, boolean isIpStart) {
        // A null or empty push string starts nothing.
        if(TextUtils.isEmpty(push)){
            return;
        }
        Pattern pattern;
        Pattern pattern2;
        Pattern pattern3;
        Matcher matcher;
        Matcher matcher2;
        Matcher matcher3;
        pattern = Pattern.compile(detail);
        pattern2 = Pattern.compile(autoPlay);
        pattern3 = Pattern.compile(tag);
        matcher = pattern.matcher(push);
        matcher2 = pattern2.matcher(push);
        matcher3 = pattern3.matcher(push);
        // Autoplay is tested first because the detail pattern also finds /article/detail/42 inside
        // /article/detail/42/autoplay.
        if (matcher2.find()) {
            mBasePush= new AutoPlayPush();

        } else if (matcher.find()) {
            mBasePush= new DetailPush();

        } else if (matcher3.find()) {
            mBasePush= new TagPush();

        } else {
            // Anything else goes to ErrorPush, including /tag/name/ with no name after it, because
            // \S+ needs at least one character.
            mBasePush= new ErrorPush();

        }
        mBasePush.goAction(context,push,isIpStart);


    }
}
