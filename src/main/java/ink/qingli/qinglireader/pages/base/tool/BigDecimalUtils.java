/*
 * Exact decimal arithmetic on numeric strings. add, mul and sub return the result cut down to a
 * long, and div returns a BigDecimal with a chosen number of decimal places.
 */
package ink.qingli.qinglireader.pages.base.tool;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static final String RMB_CONVERTION = "100";

    /**
     * A non-numeric or null string makes the BigDecimal constructor throw, in this and every
     * method below.
     */
    public static long add(String param1, String param2) {
        BigDecimal p1 = new BigDecimal(param1);
        BigDecimal p2 = new BigDecimal(param2);
        // longValue drops any fraction, so add("1.5", "2.7") gives 4, and a result beyond the long
        // range keeps only its low 64 bits.
        return p1.add(p2).longValue();
    }

    public static long mul(String param1, String param2) {
        BigDecimal p1 = new BigDecimal(param1);
        BigDecimal p2 = new BigDecimal(param2);
        return p1.multiply(p2).longValue();
    }

    public static long sub(String param1, String param2) {
        BigDecimal p1 = new BigDecimal(param1);
        BigDecimal p2 = new BigDecimal(param2);
        return p1.subtract(p2).longValue();
    }

    public static BigDecimal div(String param1, String param2, int importantCount) {
        BigDecimal p1 = new BigDecimal(param1);
        BigDecimal p2 = new BigDecimal(param2);
        // ROUND_DOWN truncates toward zero, so div("10", "3", 2) gives 3.33 and div("-10", "3", 2)
        // gives -3.33. A zero divisor throws ArithmeticException.
        return p1.divide(p2, importantCount, BigDecimal.ROUND_DOWN);
    }
}
