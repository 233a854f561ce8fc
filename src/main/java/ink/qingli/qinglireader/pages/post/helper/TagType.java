/*
 * Integer codes 1 to 4 for tag kinds: normal, event, TAG_CHANNAL and weak.
 */
package ink.qingli.qinglireader.pages.post.helper;

/**
 * 标签类型
 */
public class TagType {
    public static final int TAG_NORMAL = 1;
    public static final int TAG_EVENT = 2;
    public static final int TAG_CHANNAL = 3;
    public static final int TAG_WEAK = 4;
}
