/*
 * Integer codes for the work, chapter and character detail screens.
 */
package ink.qingli.qinglireader.pages.manager;

/**
 * 作品管理相关的常量
 */
public class WorkManagerDetailActivityConstance {
    public static final int WORK_DETAIL = 1232;
    public static final int CHAPTER_DETAIL = 1236;
    public static final int CHARACTER_DETAIL = 1237;
}
