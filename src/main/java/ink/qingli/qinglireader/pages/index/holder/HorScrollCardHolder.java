/*
 * Binds one horizontal-scroll section of the index page: a title, a sideways list of items and an
 * optional "more" link. Each render call builds a fresh adapter and horizontal layout manager from
 * the container's data. The "more" click routes by the container's tag, either to a tag search or
 * to a tag page by id.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.components.recycleview.HorizontalRecyclerView;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.adapter.HorItemAdapter;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class HorScrollCardHolder extends RecyclerView.ViewHolder{

    private TextView mTitle;
    private HorizontalRecyclerView mContainer;
    private TextView mMore;

    public HorScrollCardHolder(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.container_name);
        mMore = itemView.findViewById(R.id.check_more);
        mContainer = itemView.findViewById(R.id.horizontal_container);
    }

    public void render(HorzionContainers horzionContainers, String style, String from) {
        if (horzionContainers == null) {
            return;
        }

        // The "more" link is hidden when the container has no tag, and shown when it has one.
        if (horzionContainers.getTag() == null) {
            mMore.setVisibility(View.GONE);
        } else {
            mMore.setVisibility(View.VISIBLE);
        }

        // A new adapter and layout manager on every render make a recycled holder show only the
        // current container's items; "index" is passed as a fixed source value next to the
        // caller's from and style.
        HorItemAdapter adapter = new HorItemAdapter(horzionContainers.getData(), itemView.getContext(), "index", from, style, null);
        mContainer.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        mContainer.setAdapter(adapter);

        SetTextUserFontText.setText(itemView.getContext(), mTitle, horzionContainers.getTitle());

        // The tag is read when the link is clicked, not at bind time; a GONE link takes no clicks,
        // so this runs only for containers that had a tag when rendered.
        mMore.setOnClickListener(v -> {
            // 获取容器的标签
            Tag tagInstance = horzionContainers.getTag();
            // Tag type 4 opens a tag search by name with argument 1; every other type opens the
            // tag page by id and name.
            if (tagInstance.getTag_type() == 4) {
                SpRouter.goSearchTag(itemView.getContext(), 1, tagInstance.getTag_name());
            } else {
                SpRouter.goTagId(itemView.getContext(), tagInstance.getTag_id(), tagInstance.getTag_name());
            }
        });
    }
}
