/*
 * Handles the result of removing a like. Success sets the inactive like icon, decrements the
 * stored liked count, clears user_liked and refreshes the count label.
 */
package ink.qingli.qinglireader.pages.play.holder;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

public class MediaNativeControlHolder$6 implements ActionListener<String> {
    public final MediaNativeControlHolder this$0;

    public MediaNativeControlHolder$6(MediaNativeControlHolder mediaNativeControlHolder1) {
        this.this$0 = mediaNativeControlHolder1;
    }

    @Override
    public void Error(String errorCode) {
        // Both outcomes clear mLike's selected state, but on error the count and icon stay
        // unchanged.
        this.this$0.mLike.setSelected(false);
    }

    @Override
    public void Succ(String data) {
        this.this$0.mLikeIv.setImageResource(R.mipmap.icon_like_trans);
        long count = this.this$0.articleDetail.getLike().getLiked_count() - 1;
        this.this$0.articleDetail.getLike().setLiked_count(count);
        this.this$0.articleDetail.getLike().setUser_liked(0);
        // A count of zero shows the parise string instead of a number. For example, liked_count 1
        // becomes 0, and the label shows that text rather than "0".
        if (count == 0) {
            this.this$0.mLikeTv.setText(this.this$0.itemView.getContext().getString(R.string.parise));
        } else {
            this.this$0.mLikeTv.setText(String.valueOf(count));
        }
        this.this$0.mLike.setSelected(false);
    }
}
