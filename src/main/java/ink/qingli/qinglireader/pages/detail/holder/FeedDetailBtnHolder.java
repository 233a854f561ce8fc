/*
 * Holds the sugar feed button, its description and its count views, each looked up by id in the
 * item view passed to the constructor.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

public class FeedDetailBtnHolder extends BaseHolder {

    private View mFeedBtn;
    private TextView mSugarDes;
    private TextView mSugarCount;

    public FeedDetailBtnHolder(View view) {
        super(view);

        // The button is found as a plain View, so any widget type in the layout works.
        mFeedBtn = view.findViewById(R.id.sugar_feed_btn);
        mSugarDes = (TextView) view.findViewById(R.id.sugar_des);
        mSugarCount = (TextView) view.findViewById(R.id.sugar_count);
    }

    public void render() {

    }
}
