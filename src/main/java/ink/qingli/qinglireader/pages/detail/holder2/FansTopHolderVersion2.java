/*
 * Shows the top three fans of an article in fixed slots, each slot made up of an avatar, a name
 * and a fan-value line. render fills the slots in list order and hides slots with no matching
 * entry. Tapping a filled slot opens that fan's user page. show and hide switch between the rank
 * container and an empty-page view, which is set up once in the constructor with its messages.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;

import java.util.List;

public class FansTopHolderVersion2 extends RecyclerView.ViewHolder {

    /**
     * Parallel arrays of three entries: index i in avatars, names and counts belongs to the same
     * slot, which holds the fan ranked i + 1.
     */
    private SimpleDraweeView[] simpleDraweeViews;

    private TextView[] names;

    private TextView counts[];

    private EmptyPageHolder emptyPageHolder;

    public FansTopHolderVersion2(@NonNull View itemView) {
        super(itemView);

        simpleDraweeViews = new SimpleDraweeView[]{
                itemView.findViewById(R.id.fans_1_avatar),
                itemView.findViewById(R.id.fans_2_avatar),
                itemView.findViewById(R.id.fans_3_avatar),

        };

        names = new TextView[]{
                itemView.findViewById(R.id.fans_1_name),
                itemView.findViewById(R.id.fans_2_name),
                itemView.findViewById(R.id.fans_3_name),
        };

        counts = new TextView[]{
                itemView.findViewById(R.id.fans_1_fans_count),
                itemView.findViewById(R.id.fans_2_fans_count),
                itemView.findViewById(R.id.fans_3_fans_count),
        };

        // The empty-page view's messages are set once here; show and hide only switch its
        // visibility.
        emptyPageHolder = new EmptyPageHolder(itemView.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(itemView.getContext().getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(itemView.getContext().getString(R.string.go_feed_author));
    }


    /**
     * Hides the ranking and shows the empty page; show reverses both changes.
     */
    public void hide(){
        itemView.findViewById(R.id.rank_top_container).setVisibility(View.GONE);
        emptyPageHolder.show();
    }

    private void onItemClick(FansInfo info, View view){
        if(info.getUser_info()!=null){
            SpRouter.goOtherDetail(itemView.getContext(),info.getUser_info().getUid());
            }
    }

    /**
     * The list must be non-null. Slot i takes entry i when i is below the list size; any other
     * slot becomes INVISIBLE, which keeps its space in the layout, so a two-entry list fills slots
     * 0 and 1 and blanks slot 2.
     */
    public void render(List<FansInfo> list) {
        for (int i = 0; i < simpleDraweeViews.length; i++) {
            if (i < list.size()) {
                ((View) simpleDraweeViews[i].getParent()).setVisibility(View.VISIBLE);
                FansInfo info = list.get(i);
                // A fan without user info leaves the slot's avatar, name and count as they were,
                // but the slot is still made visible and given a click listener.
                if (info.getUser_info() != null) {
                    simpleDraweeViews[i].setImageURI(info.getUser_info().getAvatar());
                    names[i].setText(info.getUser_info().getUser_name());
                    // The fan value is shown through the fans_rank_nums format string.
                    counts[i].setText(String.format(itemView.getContext().getString(R.string.fans_rank_nums), info.getFans_value()));
                }

                ((View) simpleDraweeViews[i].getParent()).setOnClickListener(v -> onItemClick(info, v));
            } else {
                ((View) simpleDraweeViews[i].getParent()).setVisibility(View.INVISIBLE);
            }
        }

    }

    public void show(){
        itemView.findViewById(R.id.rank_top_container).setVisibility(View.VISIBLE);
        emptyPageHolder.hide();
    }
}
