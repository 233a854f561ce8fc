/*
 * Feeds a RecyclerView that lists play entries for review, choosing one of seven row layouts for
 * each entry. getItemViewType classifies each Play by its cmd_type and action control, and
 * onCreateViewHolder maps that type to a layout and holder class. onBindViewHolder then recomputes
 * the type to cast the holder and call its render method. All three methods must agree on the
 * type-to-holder mapping, or binding fails with a ClassCastException. Content, extra and narrator
 * rows receive the OnReviewClick listener; scene rows do not.
 */
package ink.qingli.qinglireader.pages.play.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.pages.play.holder.ContentHolder;
import ink.qingli.qinglireader.pages.play.holder.ExtraHolder;
import ink.qingli.qinglireader.pages.play.holder.NarratorHolder;
import ink.qingli.qinglireader.pages.play.holder.SenceReviewHolder;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids only need to differ from each other, because RecyclerView uses them to decide
     * which recycled holders can be reused for a row.
     */
    private static final int CONTENT_L_TYPE = 2321;
    private static final int EXTRA_TYPE = 2322;
    private static final int NARRATOR_TYPE = 2323;
    private static final int SENCE_TYPE = 2324;
    private static final int CONTENT_R_TYPE = 2325;
    private static final int CONTENT_T_L_TYPE = 2326;

    private static final int CONTENT_T_R_TYPE = 237;

    /**
     * Held by reference rather than copied, so whoever changes the list must call the adapter's
     * notify methods for the rows to update.
     */
    private List<Play> playList;

    private Context mContext;
    private LayoutInflater inflater;

    private OnReviewClick onReviewClick;


    public ReviewAdapter(List<Play> playList, Context mContext, OnReviewClick onReviewClick) {
        this.playList = playList;
        this.onReviewClick = onReviewClick;

        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Play play = playList.get(position);

        // Only "content" entries are split further, and the narrator and extra content types are
        // checked before any character.
        if (TextUtils.equals(play.getCmd_type(), "content")) {
            if (play.getAction_control() != null
                    && TextUtils.equals(play.getAction_control().getContent_type(), "narrator")) {
                return NARRATOR_TYPE;
            }
            if (play.getAction_control() != null
                    && TextUtils.equals(play.getAction_control().getContent_type(), "extra")) {
                return EXTRA_TYPE;
            }

            // even character ids sit on the left, odd ones on the right
            if (play.getAction_control() != null
                    && play.getAction_control().getCharacter() != null) {
                ink.qingli.qinglireader.api.bean.character.Character character = play.getAction_control().getCharacter();

                // Parsing throws NumberFormatException when the id is null or not numeric. For
                // example, id "4" gives 4 % 2 == 0, the left side, and with behavior "think" it
                // becomes the left thought bubble; id "7" goes right. A negative odd id such as
                // "-3" gives -1, not 0, so it also goes right.
                if (Integer.parseInt(character.getCharacter_id()) % 2 == 0) {
                    if (TextUtils.equals(character.getBehavior(), "think")) {
                        return CONTENT_T_L_TYPE;
                    }
                    return CONTENT_L_TYPE;
                } else {
                    if (TextUtils.equals(character.getBehavior(), "think")) {
                        return CONTENT_T_R_TYPE;
                    }
                    return CONTENT_R_TYPE;
                }
            } else {
                // Content with no character falls back to the left thought layout.
                return CONTENT_T_L_TYPE;
            }

        } else if (TextUtils.equals(play.getCmd_type(), "sence")) {
            return SENCE_TYPE;
        }
        // Any other cmd_type, including null, is drawn as a left dialog row.
        return CONTENT_L_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Re-derives the type from the entry instead of reading it from the holder, so this relies
        // on getItemViewType returning the same result for the same entry.
        int type = getItemViewType(position);
        switch (type) {
            case CONTENT_L_TYPE:
            case CONTENT_T_L_TYPE:
            case CONTENT_R_TYPE:
            case CONTENT_T_R_TYPE:
                ((ContentHolder) holder).render(playList.get(position), onReviewClick);
                break;
            case EXTRA_TYPE:
                ((ExtraHolder) holder).render(playList.get(position), onReviewClick);
                break;
            case NARRATOR_TYPE:
                ((NarratorHolder) holder).render(playList.get(position), onReviewClick);
                break;
            // Scene holders render from the entry alone and take no click listener.
            case SENCE_TYPE:
                ((SenceReviewHolder) holder).render(playList.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case CONTENT_L_TYPE:
                return new ContentHolder(inflater.inflate(R.layout.components_avg_dialog_left, parent, false));
            case CONTENT_R_TYPE:
                return new ContentHolder(inflater.inflate(R.layout.components_avg_dialog_right, parent, false));
            case CONTENT_T_L_TYPE:
                return new ContentHolder(inflater.inflate(R.layout.components_avg_think_left, parent, false));
            case CONTENT_T_R_TYPE:
                return new ContentHolder(inflater.inflate(R.layout.components_avg_think_right, parent, false));
            case EXTRA_TYPE:
                return new ExtraHolder(inflater.inflate(R.layout.components_avg_extra_dialog, parent, false));
            case NARRATOR_TYPE:
                return new NarratorHolder(inflater.inflate(R.layout.components_avg_narrator_dialog, parent, false));
            case SENCE_TYPE:
                return new SenceReviewHolder(inflater.inflate(R.layout.components_avg_sence_dialog, parent, false));
        }

        // Unknown types fall back to the left dialog layout, which matches the default in
        // getItemViewType.
        return new ContentHolder(inflater.inflate(R.layout.components_avg_dialog_left, parent, false));
    }
}
