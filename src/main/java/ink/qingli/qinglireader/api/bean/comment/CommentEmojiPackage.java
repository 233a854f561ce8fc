package ink.qingli.qinglireader.api.bean.comment;

import java.util.List;

/**
 * A package of comment emojis, as the emoji endpoint returns and the local copy stores it.
 */
public class CommentEmojiPackage {
    private List<CommentEmoji> data;

    public List<CommentEmoji> getData() {
        return data;
    }
}
