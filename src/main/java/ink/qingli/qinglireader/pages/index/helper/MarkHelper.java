/*
 * Maps a card's is_vip code and type to a badge: getMarkResource gives the drawable and
 * getMarkText the string. Both use the same case table, so a background and its label always
 * match.
 */
package ink.qingli.qinglireader.pages.index.helper;

import ink.qingli.qinglireader.R;

public class MarkHelper {

    public static int getMarkResource(int is_vip, int type) {
        if (type == 1) {
            switch (is_vip) {
                case 1, 3 -> {
                    return R.drawable.shape_card_mark_time_free;
                }
                case 2, 4 -> {
                    return R.drawable.shape_card_mark_daily;
                }
                case 5, 6 -> {
                    return R.drawable.shape_card_mark_only;
                }
            }
        } else if (type == 2) {
            switch (is_vip) {
                case 1, 3 -> {
                    return R.drawable.shape_card_mark_free;
                }
                case 2, 4, 5, 6 -> {
                    return R.drawable.shape_card_mark_complete;
                }
            }
        }
        // Reached for a type other than 1 or 2, or an is_vip outside 1 to 6, so 0 means no case
        // matched. For example, is_vip 3 with type 2 gives shape_card_mark_free, while is_vip 7
        // gives 0.
        return 0;
    }

    public static int getMarkText(int is_vip, int type) {

        if (type == 1) {
            switch (is_vip) {
                case 1, 3 -> {
                    return R.string.time_free;
                }
                case 2, 4 -> {
                    return R.string.daily;
                }
                case 5, 6 -> {
                    return R.string.only_here;
                }
            }
        } else if (type == 2) {
            switch (is_vip) {
                case 1, 3 -> {
                    return R.string.free;
                }
                case 2, 4, 5, 6 -> {
                    return R.string.end_novel_unit;
                }
            }
        }
        return 0;
    }
}
