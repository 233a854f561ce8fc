/*
 * Footer row of the fans ranking list: it shows a rule link and an empty-state panel, and render
 * shows that panel only when the count it is given is zero.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class FansItemBottomHolder extends RecyclerView.ViewHolder {

    private TextView mRule;

    private EmptyPageHolder emptyPageHolder;

    public FansItemBottomHolder(View view) {
        super(view);

        mRule = (TextView) view.findViewById(R.id.rank_bottom_rule);
        // The empty panel's warning and empty texts are set once here, so each render only toggles
        // its visibility.
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setWarnMessage(view.getContext().getString(R.string.go_feed_author));
        emptyPageHolder.setEmptyMessage(view.getContext().getString(R.string.this_empty));
    }

    private void onRuleClick(View view) {
        //规则的点击响应
        SpRouter.goCommentWeb(this.itemView.getContext(), itemView.getContext().getString(R.string.fans_nums_rule));
    }

    public void render(int nums) {
        mRule.setOnClickListener(v -> onRuleClick(v));

        if (nums == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }
}
