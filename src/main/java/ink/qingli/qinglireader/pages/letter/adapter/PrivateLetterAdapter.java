/*
 * Feeds a list of private letters into a RecyclerView and picks a layout for each row by its
 * sender. Rows whose sender equals the session user's uid use the mine layout, and all others use
 * the other layout. The session user is read once, in the constructor. Each bind hands the row the
 * listener set through setPrivateLetterListener, so that listener should be set before rows are
 * bound. Every row, whichever layout it uses, is a PrivateLetterHolder.
 */
package ink.qingli.qinglireader.pages.letter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.letter.holder.PrivateLetterHolder;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;

import java.util.List;

public class PrivateLetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int OTHER_PRIVATE_LETTER = 0;
    private final int MINE_PRIVATE_LETTER = 1;
    private Context mContext;
    private List<PrivateLetterData> flist;
    private User user;

    private PrivateLetterListener privateLetterListener;

    public PrivateLetterAdapter(
            Context mContext, List<PrivateLetterData> fflist) {
        // The user is captured once here, and getItemViewType dereferences it for every row, so it
        // must be non-null and a later session change is not seen.
        this.user = SessionStore.getInstance().getSession(mContext);
        this.mContext = mContext;
        this.flist = fflist;
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats two nulls as equal, so a letter with a null sender counts as
        // mine when the user's uid is also null.
        if (TextUtils.equals(flist.get(position).getSender(), user.getUid())) {
            return MINE_PRIVATE_LETTER;
        } else {
            return OTHER_PRIVATE_LETTER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PrivateLetterData flis = null;
        // For an index past the list end, flis stays null and is still passed to render.
        if (i < flist.size()) flis = flist.get(i);
        PrivateLetterHolder holder = (PrivateLetterHolder) viewHolder;

        // The listener is null here until setPrivateLetterListener has run.
        holder.render(flis, privateLetterListener, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case OTHER_PRIVATE_LETTER:
                return new PrivateLetterHolder(
                        LayoutInflater.from(mContext)
                                .inflate(R.layout.components_private_letter_other, viewGroup, false));
            case MINE_PRIVATE_LETTER:
                return new PrivateLetterHolder(
                        LayoutInflater.from(mContext)
                                .inflate(R.layout.components_private_letter_mine, viewGroup, false));
            // getItemViewType only returns 0 or 1, so this fallback uses the other layout for any
            // unexpected type.
            default:
                return new PrivateLetterHolder(
                        LayoutInflater.from(mContext)
                                .inflate(R.layout.components_private_letter_other, viewGroup, false));
        }
    }

    public void setPrivateLetterListener(
            PrivateLetterListener privateLetterListener) {
        this.privateLetterListener = privateLetterListener;
    }
}
