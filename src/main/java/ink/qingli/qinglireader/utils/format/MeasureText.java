/*
 * Counts an article's length in character units: each CJK ideograph, Hangul syllable,
 * compatibility ideograph and punctuation mark counts as one, and each unbroken run of printable
 * ASCII counts as one word. Whitespace is never counted.
 */
package ink.qingli.qinglireader.utils.format;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeasureText {

    public static int measureCount(String article) {
        // Example: "你好 hello world!" becomes "你好 一 一", which gives 4 matches; the "!" is swallowed
        // into its run.
        Pattern pattern = Pattern.compile("[\\u2e80-\\u9fff]"
                + "|[\\uac00-\\ud7af]" + "|[\\uf900-\\ufaff]" + "|\\p{P}");
        //连续英文单词替换成一个汉字
        article = replaceWords(trimAnyBlank(article));
        StringBuilder hanzi = new StringBuilder();
        Matcher matcher = pattern.matcher(article);
        while (matcher.find()) {
            hanzi.append(matcher.group());
        }
        return hanzi.toString().length();
    }

    private static String replaceWords(String text) {
        // 大括号内的\\x21-\\x7e表示识别连续字母、标点符号。
        Pattern p = Pattern.compile("[\\x21-\\x7e]+");
        Matcher m = p.matcher(text);
        return m.replaceAll("一");
    }

    private static String trimAnyBlank(String text) {
        // Strips leading and trailing whitespace, BOM and no-break space; inner spaces are kept.
        return text.replaceAll("^[\\s\\uFEFF\\xA0]+|[\\s\\uFEFF\\xA0]+$", "");
    }

}
