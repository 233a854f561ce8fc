/*
 * Distinct integer request codes, 700 to 704, named for the screens the write-article flow opens.
 */
package ink.qingli.qinglireader.pages.post;

public class WriteArticleActivityConstance {
    public final static int GO_SENCE=700;
    public final static int GO_EXTRA=701;
    public final static int GO_INPUT=702;
    public final static int GO_POST_CONFIRM=703;
    public final static int GO_IMPORT_CHARACTER=704;
}
