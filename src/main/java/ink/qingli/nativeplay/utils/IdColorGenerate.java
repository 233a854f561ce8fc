/*
 * Maps a numeric id string to one of fourteen color resources using its last two digits. A dark
 * variant picks from a parallel palette.
 */
package ink.qingli.nativeplay.utils;

import android.text.TextUtils;

import ink.qingli.nativeplay.R;

public class IdColorGenerate {
    private static int[] colors = new int[]{
            R.color.auto_1, R.color.auto_2, R.color.auto_3, R.color.auto_4, R.color.auto_5,
            R.color.auto_6, R.color.auto_7, R.color.auto_8, R.color.auto_9, R.color.auto_10,
            R.color.auto_11, R.color.auto_12, R.color.auto_13, R.color.auto_14,
    };
    private static int[] colorsDark = new int[]{
            R.color.auto_1_2, R.color.auto_2_2, R.color.auto_3_2, R.color.auto_4_2, R.color.auto_5_2,
            R.color.auto_6_2, R.color.auto_7_2, R.color.auto_8_2, R.color.auto_9_2, R.color.auto_10_2,
            R.color.auto_11_2, R.color.auto_12_2, R.color.auto_13_2, R.color.auto_14_2,
    };
    public static int[] colorsDark2 = new int[]{
            R.color.auto_1_3, R.color.auto_2_3, R.color.auto_10_3, R.color.auto_11_3, R.color.auto_13_3,
            R.color.auto_14_3,
    };

    public static int getColorIdById(String id) {
        return getColorIdById(id, false);
    }

    public static int getColorIdById(String id, boolean isDark) {
        // The id "0" always gets the default color. Any other id must be non-null and made of
        // digits, or the length call or parseInt throws.
        if (!TextUtils.equals(id, "0")) {
            int intId;
            if (id.length() >= 2) {
                String s = id.substring(id.length() - 2);
                // Only the last two digits count. For "1237", "37" gives 37 % 14 = 9, which
                // selects auto_10, or auto_10_2 when dark.
                intId = Integer.parseInt(s);
            } else {
                intId = Integer.parseInt(id);
            }
            if (isDark) {
                // Indexing colorsDark by colors.length works because both arrays hold fourteen
                // entries.
                return colorsDark[intId % colors.length];
            } else {
                return colors[intId % colors.length];
            }
        } else {
            return R.color.default_color;
        }
    }

}
