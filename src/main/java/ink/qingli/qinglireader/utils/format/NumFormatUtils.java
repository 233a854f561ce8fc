/*
 * Formats counts for display: abbreviated with 万/w or K/k units and one decimal, through the
 * wan_unit string resource, or spelled out as Chinese numerals. For the numeral path,
 * getTotalCount splits a value into 万 and a remainder, and formatNum spells each four-digit group.
 */
package ink.qingli.qinglireader.utils.format;

import android.content.Context;

import ink.qingli.qinglireader.R;

import java.text.DecimalFormat;

public class NumFormatUtils {

    public static String getSubscribeNumFormat(long num) {
        // The thresholds are strict, so 10000 falls to the K branch and gives "10.0K", while 12345
        // gives "1.2万". "#.0" rounds half-even.
        if (num > 10000) {
            return new DecimalFormat("#.0").format(num / 10000.0) + "万";
        } else if (num > 1000) {
            return new DecimalFormat("#.0").format(num / 1000.0) + "K";
        } else {
            return String.valueOf(num);
        }
    }

    public static String getCommentNumFormat(long num) {
        if (num > 10000) {
            return new DecimalFormat("#.0").format(num / 10000.0) + "w";
        } else if (num > 1000) {
            return new DecimalFormat("#.0").format(num / 1000.0) + "k";
        } else {
            return String.valueOf(num);
        }
    }

    public static String getWorkCount(Context mContext, long words) {
        if (words < 10000) {
            return String.valueOf(words);
        } else {
            // Truncates rather than rounds to one decimal: 12345 gives floor(12.345) = 12, then 12
            // / 10 = 1.2. That value is passed as a String into the resource's format.
            return String.format(mContext.getString(R.string.wan_unit), String.valueOf(Math.floor(words / 1000f) / 10));
        }
    }

    public static String getWordNumFormat(long num) {
        if (num > 10000) {
            // No unit suffix is appended here, and 10000 itself is returned unformatted.
            return new DecimalFormat("#.0").format(num / 10000.0);
        } else {
            return String.valueOf(num);
        }
    }

    public static String getTotalCount(long line) {
        long wan = 0;
        if (line >= 10000) {
            wan = line / 10000;
            line = line % 10000;
        }
        if (wan > 0) {
            if (line == 0) return formatNum((int) wan) + "万";
            return formatNum((int) wan) + "万" + (line < 1000 ? "零" : "") + formatNum((int) line);
        } else {
            return formatNum((int) line);
        }
    }

    /**
     * Walks the thousands, hundreds, tens and ones digits, so n is expected in 0 to 9999. Leading
     * zeros are skipped, a run of inner zeros becomes a single 零 before the next nonzero digit,
     * and trailing zeros print nothing. For example, 1005 gives 一千零五, 1200 gives 一千二百, and 10
     * gives 一十.
     */
    public static String formatNum(int n) {
        if (n == 0) return "零";
        String result = "";
        boolean isPreZero = false;
        boolean isFlag = false;
        String[] units = {"", "十", "百", "千"};
        String[] nums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        for (int unit = 1000; unit > 0; unit /= 10) { // 当前位权
            int num = n / unit;           // 求出当前位的数
            if (num > 0) {
                isFlag = true;
            }
            if (isFlag) { //不打印前面所有出现的零
                if (num == 0) isPreZero = true; //最近出现的是零
                else { //最近出现的非零
                    if (isPreZero) { // 如果前一个出现了零, 当前非零则加一个零
                        // log10 of the place value picks the unit: 1000 maps to index 3 (千), and 1
                        // maps to index 0 (empty).
                        result += nums[0] + nums[num] + units[(int) Math.log10(unit)];
                        isPreZero = false;
                    } else
                        result += nums[num] + units[(int) Math.log10(unit)];
                }
                // n is reduced only after the first nonzero digit; before that, n / unit is 0, so
                // nothing is lost.
                n %= unit;    // 减掉这位的数, 继续循环
            }
        }
        return result;
    }


}
