/*
 * Mutable holder for a single isPost flag, false until set.
 */
package ink.qingli.qinglireader.pages.base.postIndicator;

public class PostIndicator {

    private boolean isPost;

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }
}
