package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

/**
 * 按 kind 调用 {@link MediaX5ControlHolder} 的 {@link MediaX5ControlHolder#backClick}/{@link MediaX5ControlHolder#tapClick}/{@link MediaX5ControlHolder#feedClick}/{@link MediaX5ControlHolder#shareClick}/{@link MediaX5ControlHolder#soundClick}/{@link MediaX5ControlHolder#newVersionClick}/{@link MediaX5ControlHolder#commentClick}/{@link MediaX5ControlHolder#catelogDetailClick}/{@link MediaX5ControlHolder#likeClick}/{@link MediaX5ControlHolder#catelogClick}/{@link MediaX5ControlHolder#detailClick}/{@link MediaX5ControlHolder#avatarClick}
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
        // avatarClick. This numbering differs from NativeControlClickListener, where 0 is like and
        // here 0 is back, so kinds cannot be swapped between the two.
        switch (kind) {
            case 0:
                MediaX5ControlHolder.backClick(holder, view);
                break;
            case 1:
                MediaX5ControlHolder.tapClick(holder, view);
                break;
            case 2:
                MediaX5ControlHolder.feedClick(holder, view);
                break;
            case 3:
                MediaX5ControlHolder.shareClick(holder, view);
                break;
            case 4:
                MediaX5ControlHolder.soundClick(holder, view);
                break;
            case 5:
                MediaX5ControlHolder.newVersionClick(holder, view);
                break;
            case 6:
                MediaX5ControlHolder.commentClick(holder, view);
                break;
            case 7:
                MediaX5ControlHolder.catelogDetailClick(holder, view);
                break;
            case 8:
                MediaX5ControlHolder.likeClick(holder, view);
                break;
            case 9:
                MediaX5ControlHolder.catelogClick(holder, view);
                break;
            case 10:
                MediaX5ControlHolder.detailClick(holder, view);
                break;
            default:
                MediaX5ControlHolder.avatarClick(holder, view);
        }
    }
}
