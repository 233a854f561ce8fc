/*
 * Maps a numeric id string to a color resource id, so the same id always gets the same color. The
 * id's last two digits, taken modulo the palette size, pick an entry from either a day palette or
 * a darker night palette. The id "0" instead gets a fixed text color. colorsDark2 is a separate,
 * shorter palette read by SameColorSelector.
 */
package ink.qingli.qinglireader.utils.color;

import android.text.TextUtils;

import ink.qingli.qinglireader.R;

/**
 * @desc 根据id生成颜色
 */
public class IdColorGenerate {

    /**
     * colors and colorsDark line up by index, with 14 entries each, so day and night return
     * matching hues.
     */
    private static int[] colors = {R.color.auto_1,  R.color.auto_2,  R.color.auto_3,  R.color.auto_4,  R.color.auto_5,
            R.color.auto_6,  R.color.auto_7,  R.color.auto_8,  R.color.auto_9,
            R.color.auto_10, R.color.auto_11, R.color.auto_12, R.color.auto_13, R.color.auto_14};
    private static int[] colorsDark = {R.color.auto_1_2,  R.color.auto_2_2,  R.color.auto_3_2,  R.color.auto_4_2,  R.color.auto_5_2,
            R.color.auto_6_2,  R.color.auto_7_2,  R.color.auto_8_2,  R.color.auto_9_2,
            R.color.auto_10_2, R.color.auto_11_2, R.color.auto_12_2, R.color.auto_13_2, R.color.auto_14_2};
    public static int[] colorsDark2 = {R.color.auto_1_3,  R.color.auto_2_3, R.color.auto_10_3, R.color.auto_11_3,
             R.color.auto_13_3,  R.color.auto_14_3};

    public static int getColorIdById(String id){
        return getColorIdById(id, false);
    }

    public static int getColorIdById(String id, boolean isNight){
        // A null id is not equal to "0" and then fails at id.length(). Text that is not a number
        // makes parseInt throw NumberFormatException.
        if(!TextUtils.equals(id, "0")){
            int number;
            if(id.length() >= 2){
                // Only the last two digits count. For example, "1234" gives 34, and 34 % 14 = 6
                // selects the seventh entry.
                number = Integer.parseInt(id.substring(id.length()-2));
            }else{
                number = Integer.parseInt(id);
            }
            int index = number % colors.length;
            if(isNight){
                return colorsDark[index];
            }else{
                return colors[index];
            }
        }else{
            return R.color.text_mid;
        }
    }
}
