/*
 * Binds PrivateLetterData rows into PrivateLetterMessageHolder views inflated from
 * components_message_private_letter_item. It hands each holder its item, its adapter position and
 * an optional PrivateLetterListener.
 */
package ink.qingli.qinglireader.pages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;
import ink.qingli.qinglireader.pages.message.holder.PrivateLetterMessageHolder;

import java.util.List;

public class PrivateLetterMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PrivateLetterData> letters;
    private LayoutInflater inflater;
    /**
     * Null until setPrivateLetterListener is called, and in that case null is passed to every
     * render.
     */
    private PrivateLetterListener privateLetterListener;

    public PrivateLetterMessageAdapter(Context mContext, List<PrivateLetterData> letters) {
        this.mContext = mContext;
        this.letters = letters;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrivateLetterMessageHolder privateLetterMessageHolder = (PrivateLetterMessageHolder) holder;
        // The position is passed along with the item and listener, so the holder can report which
        // row an action came from.
        privateLetterMessageHolder.render(letters.get(position), privateLetterListener, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivateLetterMessageHolder(inflater.inflate(R.layout.components_message_private_letter_item, parent, false));
    }

    /**
     * Only rows bound after this call receive the new listener; rows already on screen keep the
     * one they were bound with until they are rebound.
     */
    public void setPrivateLetterListener(PrivateLetterListener listener) {
        this.privateLetterListener = listener;
    }
}
