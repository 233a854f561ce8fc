/*
 * Handles the result of adding a like, as the counterpart of the unlike callback. Success sets the
 * active icon, increments the liked count and sets user_liked to 1.
 */
package ink.qingli.qinglireader.pages.play.holder;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

public class MediaNativeControlHolder$7 implements ActionListener<String> {
    public final MediaNativeControlHolder this$0;

    public MediaNativeControlHolder$7(MediaNativeControlHolder mediaNativeControlHolder1) {
        this.this$0 = mediaNativeControlHolder1;
    }

    @Override
    public void Error(String errorCode) {
        this.this$0.mLike.setSelected(false);
    }

    @Override
    public void Succ(String data) {
        this.this$0.mLikeIv.setImageResource(R.mipmap.icon_like_active);
        long count = this.this$0.articleDetail.getLike().getLiked_count() + 1;
        this.this$0.articleDetail.getLike().setLiked_count(count);
        this.this$0.articleDetail.getLike().setUser_liked(1);
        // The new count is always shown as a number, so 4 becomes "5". On error, only mLike's
        // selected state changes.
        this.this$0.mLikeTv.setText(String.valueOf(count));
        this.this$0.mLike.setSelected(false);
    }
}
