package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

/**
 * 按 kind 调用 {@link MediaX5ControlHolder} 的 {@link MediaX5ControlHolder#onBackClick}/{@link MediaX5ControlHolder#onTapClick}/{@link MediaX5ControlHolder#onFeedClick}/{@link MediaX5ControlHolder#onShareClick}/{@link MediaX5ControlHolder#onSoundClick}/{@link MediaX5ControlHolder#onVersionNewClick}/{@link MediaX5ControlHolder#onCommentClick}/{@link MediaX5ControlHolder#onTitleClick}/{@link MediaX5ControlHolder#onLikeClick}/{@link MediaX5ControlHolder#onCatelogClick}/{@link MediaX5ControlHolder#onDetailClick}/{@link MediaX5ControlHolder#onAvatarClick}
 */
public final class X5ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaX5ControlHolder holder;

    public X5ControlClickListener(MediaX5ControlHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 10 follow the class comment order. Kind 11 and any unexpected value reach
        // onAvatarClick. This numbering differs from NativeControlClickListener, where 0 is like and
        // here 0 is back, so kinds cannot be swapped between the two.
        switch (kind) {
            case 0:
                holder.onBackClick(view);
                break;
            case 1:
                holder.onTapClick(view);
                break;
            case 2:
                holder.onFeedClick(view);
                break;
            case 3:
                holder.onShareClick(view);
                break;
            case 4:
                holder.onSoundClick(view);
                break;
            case 5:
                holder.onVersionNewClick(view);
                break;
            case 6:
                holder.onCommentClick(view);
                break;
            case 7:
                holder.onTitleClick(view);
                break;
            case 8:
                holder.onLikeClick(view);
                break;
            case 9:
                holder.onCatelogClick(view);
                break;
            case 10:
                holder.onDetailClick(view);
                break;
            default:
                holder.onAvatarClick(view);
        }
    }
}
