/*
 * Holds query keys and leaderboard type values as public static final Strings.
 */
package ink.qingli.qinglireader.api.constances;

/** 排行榜相关的接口返回值
 *
 */

public class RankContances {


    //index
    public static final String TOPTYPE = "toptype";
    public static final String SUBTYPE = "subtype";
    public static final String RO = "ro";
    public static final String BO = "bo";
    public static final String BL = "bl";
    public static final String  YQ = "yq";
    public static final String INDEX = "index";

    /**
     * Each list type is a base name plus "_ro" or "_bo", and all ten bases appear in both forms;
     * for example, "end_novel" gives "end_novel_ro" and "end_novel_bo". No value ends in "_bl" or
     * "_yq".
     */
    public static final String TOPLISTTYPEENDNOVELRO = "end_novel_ro";
    public static final String TOPLISTTYPENEWNOVELRO = "new_novel_ro";
    public static final String TOPLISTTYPETIPPINGRO = "top_tipping_ro";
    public static final String TOPLISTTYPETOPPAYRO = "top_pay_ro";
    public static final String TOPLISTTYPETOPWORDSRO = "top_words_ro";
    public static final String TOPLISTTYPETOPRECTICKETRO = "top_rec_ticket_ro";
    public static final String TOPLISTTYPETOPBOARDRO = "top_board_ro";
    public static final String TOPLISTTYPEINTERACTIVERO = "interactive_ro";
    public static final String TOPLISTTYPEENDNOVELBO = "end_novel_bo";
    public static final String TOPLISTTYPENEWNOVELBO = "new_novel_bo";
    public static final String TOPLISTTYPETIPPINGBO = "top_tipping_bo";
    public static final String TOPLISTTYPETOPPAYBO = "top_pay_bo";
    public static final String TOPLISTTYPETOPWORDSBO = "top_words_bo";
    public static final String TOPLISTTYPETOPRECTICKETBO = "top_rec_ticket_bo";
    public static final String TOPLISTTYPETOPBOARDBO = "top_board_bo";
    public static final String TOPLISTTYPEINTERACTIVEBO = "interactive_bo";
    public static final String TOPLISTTYPENEWPEOPLEBO = "new_people_bo";
    public static final String TOPLISTTYPENEWPEOPLERO = "new_people_ro";
    /**
     * A startsWith check on "top_pay" matches both "top_pay_bo" and "top_pay_book_bo", so these
     * types must be told apart with equals.
     */
    public static final String TOPLISTTYPETOPPAYBOOKBO = "top_pay_book_bo";
    public static final String TOPLISTTYPETOPPAYBOOKRO = "top_pay_book_ro";

}
