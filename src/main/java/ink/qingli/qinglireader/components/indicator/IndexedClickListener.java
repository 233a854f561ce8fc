package ink.qingli.qinglireader.components.indicator;

import android.view.View;

import ink.qingli.qinglireader.pages.charactercard.holder.CharacterCardItemHolder;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.pages.comment.ReplyDialogActivity;
import ink.qingli.qinglireader.pages.post.holder.SenceItemHolder;
import ink.qingli.qinglireader.pages.post.listener.SceneTitleListener;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsImageAdapter;

/**
 * One click listener for rows that need only their index, told apart by kind. 1: import the
 * character card (select mode), 2: send the reply to that reply, 6: pick the scene title,
 * 7: pick a scene for an empty scene slot, 8: open the trend image big.
 */
public final class IndexedClickListener implements View.OnClickListener {
    private final int index;
    private final int kind;
    private final Object target;

    public IndexedClickListener(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                CharacterCardItemHolder.onImportClick((CharacterCardControlListener) target, index, v);
                return;
            case 2:
                ReplyDialogActivity.onReplyReplySendClick((ReplyDialogActivity) target, index, v);
                return;
            case 6:
                if (target != null) {
                    ((SceneTitleListener) target).setCurrentTitle(index);
                }
                return;
            case 7:
                SenceItemHolder.onEmptySenceClick((SenceItemHolder) target, index, v);
                return;
            case 8:
                TrendsImageAdapter.handleImageClick((TrendsImageAdapter) target, index, v);
                return;
            default:
        }
    }
}
