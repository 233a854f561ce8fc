/*
 * Maps a click to one of twelve MediaNativeControlHolder handlers by a kind fixed at construction,
 * passing the clicked view on. The kind chosen when the listener is attached therefore decides
 * which handler every later click reaches.
 */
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
    public final int kind;
    public final MediaNativeControlHolder holder;

    /**
     * Holder comes before kind here, unlike AudioFocusListener and DispatchListener, which take
     * kind first.
     */
    public NativeControlClickListener(MediaNativeControlHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 10 follow the class comment order from onLikeClick to onBackClick. Kind 11
        // and any value outside 0 to 10, negatives included, reach onCatalogTitleClick. The
        // numbering differs from X5ControlClickListener, where 0 means back, so kind values are
        // not interchangeable between the two.
        switch (kind) {
            case 0:
                holder.onLikeClick(view);
                break;
            case 1:
                holder.onCommentClick(view);
                break;
            case 2:
                holder.onDetailClick(view);
                break;
            case 3:
                holder.onAvatarClick(view);
                break;
            case 4:
                holder.onFeedClick(view);
                break;
            case 5:
                holder.onShareClick(view);
                break;
            case 6:
                holder.onSoundClick(view);
                break;
            case 7:
                holder.onCatalogClick(view);
                break;
            case 8:
                holder.onVersionOldClick(view);
                break;
            case 9:
                holder.onModeSwitchClick(view);
                break;
            case 10:
                holder.onBackClick(view);
                break;
            default:
                holder.onCatalogTitleClick(view);
        }
    }
}
