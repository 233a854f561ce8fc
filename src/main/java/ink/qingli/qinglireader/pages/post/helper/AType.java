/*
 * Integer codes telling an article post from a story post.
 */
package ink.qingli.qinglireader.pages.post.helper;

/**
 * article or story?
 */
public class AType {
    public static final int TYPE_ARTICLE = 1;
    public static final int TYEP_STORY = 2;
}
