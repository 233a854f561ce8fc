/*
 * Joins tag names into one display string, separated by either the split string resource or a
 * caller-given string, and then removes the trailing separator.
 */
package ink.qingli.qinglireader.utils.format;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;

import java.util.List;

public class TagStringFormat {

    public static String genarateTagString(List<Tag> tags, Context mContext) {
        StringBuilder contentBuilder = new StringBuilder();
        // Only this variant places a separator before the first tag, so a null or empty list still
        // leaves one separator in content.
        contentBuilder.append(mContext.getString(R.string.split));
        if (tags != null) {
            for (Tag article_tag : tags) {
                contentBuilder.append(article_tag.getTag_name()).append(mContext.getString(R.string.split));
            }
        }
        String content = contentBuilder.toString();
        // Cuts the last three characters as the trailing separator, which matches only when the
        // split resource is three characters long. With no tags, only the leading separator
        // remains, and the cut leaves an empty string.
        if (TextUtils.isEmpty(content) || content.length() < 3) {
            return "";
        }
        return content.substring(0, content.length() - 3);
    }

    public static String genarateTagStringDetail(List<Tag> tags, Context mContext) {
        StringBuilder contentBuilder = new StringBuilder();
        if (tags != null) {
            for (Tag article_tag : tags) {
                contentBuilder.append(article_tag.getTag_name()).append(mContext.getString(R.string.split));
            }
        }
        String content = contentBuilder.toString();
        // Without a leading separator, a null or empty tag list makes content empty and returns ""
        // here.
        if (TextUtils.isEmpty(content) || content.length() < 3) {
            return "";
        }
        return content.substring(0, content.length() - 3);
    }

    public static String genarateTagString(List<Tag> tags, String split) {
        StringBuilder contentBuilder = new StringBuilder();
        if (tags != null) {
            for (Tag article_tag : tags) {
                contentBuilder.append(article_tag.getTag_name()).append(split);
            }
        }
        String content = contentBuilder.toString();
        // Null or empty tags give ""; otherwise exactly split.length() characters are cut. For
        // example, tags A and B with ", " give "A, B, ", which becomes "A, B".
        if (TextUtils.isEmpty(content) || content.length() <= 0) {
            return "";
        }
        return content.substring(0, content.length() - split.length());
    }
}
