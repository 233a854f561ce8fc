/*
 * Binds a one-line "today's rank top" banner that names a feed's article title. A click on the
 * item opens the rank page. render shows or hides the container depending on whether the feed has
 * article detail.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class RankTopHolder extends RecyclerView.ViewHolder {

    private LinearLayout mRankTopContainer;
    private TextView mRankTopContent;

    public RankTopHolder(@NonNull View itemView) {
        super(itemView);

        mRankTopContainer = itemView.findViewById(R.id.ranktop_container);
        mRankTopContent = itemView.findViewById(R.id.ranktop_content);
    }

    public void show() {
        mRankTopContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mRankTopContainer.setVisibility(View.GONE);
    }

    /**
     * A null feed, or one without article detail, hides the banner. Any other feed shows it again, since a recycled holder may
     * have been hidden.
     */
    public void render(Feed feed) {
        if (feed == null || feed.getArticle_detail() == null){
            hide();
            return;
        }

        show();

        // The title goes into the today_ranktop format string as its one argument.
        mRankTopContent.setText(String.format(itemView.getContext().getString(R.string.today_ranktop), feed.getArticle_detail().getTitle()));

        // 点击事件，跳转到到榜单上
        itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 榜单点击
                SpRouter.goRank(itemView.getContext(), UserMainTypeContent.getInstance().getMt(itemView.getContext()));
            }
        });


    }
}
