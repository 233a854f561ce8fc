/*
 * Classifies transaction type codes by checking them against fixed sets. String codes are sorted
 * into consumption, inpour and earning groups, and integer codes into coin or diamond. Each method
 * is a pure static test with no shared state. The sets overlap, so one code can pass more than one
 * check.
 */
package ink.qingli.qinglireader.utils.pay;

public class PaymentType {
    /**
     * Matching is exact and case-sensitive; a null type throws NullPointerException from the
     * string switch.
     */
    public static boolean checkConsumptionType(String type) {
        switch (type) {
            case "payact":
            case "paytipping":
            case "autopaychapter":
            case "payarticlebook":
            case "paypoint":
            case "paychapter":
                return true;
            default:
                return false;
        }
    }

    public static boolean checkInpourType(String type) {
        switch (type) {
            case "wxcharge":
            case "qqcharge":
            case "csjcharge":
            case "alicharge":
            case "bonuscharge":
            case "instcharge":
            case "ylhcharge":
            case "invitecharge":
                return true;
            default:
                return false;
        }
    }

    public static boolean checkEarningType(String type) {
        switch (type) {
            // "instcharge" also belongs to the inpour set, so it passes both checks.
            case "withdraw":
            case "instcharge":
            case "settle":
                return true;
            default:
                return false;
        }
    }

    /**
     * Only 1 and 2 count as coin; only 10 counts as diamond.
     */
    public static boolean checkCoinType(int number) {
        return number == 1 || number == 2;
    }

    public static boolean checkDiamondType(int number) {
        return number == 10;
    }
}
