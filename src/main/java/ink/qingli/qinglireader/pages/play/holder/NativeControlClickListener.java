package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

/**
 * 按 kind 调用 {@link MediaNativeControlHolder} 的
 * {@link MediaNativeControlHolder#onLikeClick}/
 * {@link MediaNativeControlHolder#onCommentClick}/
 * {@link MediaNativeControlHolder#onDetailClick}/
 * {@link MediaNativeControlHolder#onAvatarClick}/
 * {@link MediaNativeControlHolder#onFeedClick}/
 * {@link MediaNativeControlHolder#onShareClick}/
 * {@link MediaNativeControlHolder#onSoundClick}/
 * {@link MediaNativeControlHolder#onCatalogClick}/
 * {@link MediaNativeControlHolder#onVersionOldClick}/
 * {@link MediaNativeControlHolder#onModeSwitchClick}/
 * {@link MediaNativeControlHolder#onBackClick}/
 * {@link MediaNativeControlHolder#onCatalogTitleClick}
 */
public final class NativeControlClickListener implements View.OnClickListener {
    /**
     * kind is fixed when the listener is created. Changing a number where listeners are built
     * changes which handler a button reaches.
     */
    public final int kind;
    public final MediaNativeControlHolder holder;

    public NativeControlClickListener(MediaNativeControlHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 10 follow the order in the class comment. Kind 11 and any unexpected value
        // reach onCatalogTitleClick without failing, so a wrong number triggers catalog-title
        // handling.
        switch (kind) {
            case 0:
                MediaNativeControlHolder.onLikeClick(holder, view);
                break;
            case 1:
                MediaNativeControlHolder.onCommentClick(holder, view);
                break;
            case 2:
                MediaNativeControlHolder.onDetailClick(holder, view);
                break;
            case 3:
                MediaNativeControlHolder.onAvatarClick(holder, view);
                break;
            case 4:
                MediaNativeControlHolder.onFeedClick(holder, view);
                break;
            case 5:
                MediaNativeControlHolder.onShareClick(holder, view);
                break;
            case 6:
                MediaNativeControlHolder.onSoundClick(holder, view);
                break;
            case 7:
                MediaNativeControlHolder.onCatalogClick(holder, view);
                break;
            case 8:
                MediaNativeControlHolder.onVersionOldClick(holder, view);
                break;
            case 9:
                MediaNativeControlHolder.onModeSwitchClick(holder, view);
                break;
            case 10:
                MediaNativeControlHolder.onBackClick(holder, view);
                break;
            default:
                MediaNativeControlHolder.onCatalogTitleClick(holder, view);
        }
    }
}
