/*
 * Formats currency amounts with grouping separators: diamonds with two decimals, coins as whole
 * numbers, and coin counts above 1000 as thousands with two decimals and a K.
 */
package ink.qingli.qinglireader.utils.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PaymentFormat {

    public static String diamondFormat(BigDecimal price) {
        DecimalFormat df = new DecimalFormat(",##0.00");
        return df.format(price);
    }

    public static String coinFormat(long content) {
        DecimalFormat df = new DecimalFormat(",##0");
        return df.format(content);
    }

    public static String coinThousandFormat(long content) {
        if (content > 1000) {
            DecimalFormat df = new DecimalFormat(",##0.00");
            // 1500 gives "1.50K", while 1000 itself stays on the plain path as "1,000".
            return df.format(content / 1000.0) + "K";
        }
        DecimalFormat df = new DecimalFormat(",##0");
        return df.format(content);
    }
}
