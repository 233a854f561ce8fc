/*
 * Controls a section header row with a title, an optional subtitle and an "all" link whose text,
 * color and visibility callers set. Clicks on the title and on the link are forwarded to an
 * OnListTitleClickListener.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.index.listener.OnListTitleClickListener;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class ListTitle extends BaseHolder {

    private final TextView mTitle;
    private final TextView mSubtitle;
    private final RelativeLayout mContainer;
    private final TextView mAll;
    private String title;
    private String subtitle;

    public ListTitle(View view) {
        super(view);
        mContainer = view.findViewById(R.id.list_title_container);
        mTitle = (TextView) view.findViewById(R.id.list_title);
        mSubtitle = (TextView) view.findViewById(R.id.list_subtitle);
        mAll = (TextView) view.findViewById(R.id.list_all);
    }

    /**
     * Hides the whole header container, not just its text.
     */
    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    public void hideSubtitle() {
        mSubtitle.setVisibility(View.GONE);
    }

    /**
     * Title taps call onTitleClick and "all" taps call onAllClick; each call replaces both earlier
     * click listeners.
     */
    public void setAction(OnListTitleClickListener onListTitleClickListener) {
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListTitleClickListener.onTitleClick();
            }
        });
        mAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onListTitleClickListener.onAllClick();
            }
        });
    }

    /**
     * Each of the three color setters reads a color resource through the item view's context when
     * it is called.
     */
    public void setAllColorBlack() {
        mAll.setTextColor(itemView.getContext().getResources().getColor(R.color.text_black));
    }

    public void setAllColorGray() {
        mAll.setTextColor(itemView.getContext().getResources().getColor(R.color.text_gray));
    }

    public void setAllColorRed() {
        mAll.setTextColor(itemView.getContext().getResources().getColor(R.color.theme_color));
    }

    public void setAllHide() {
        mAll.setVisibility(View.GONE);
    }

    public void setAllTitle(String title) {
        mAll.setText(title);
    }

    /**
     * Makes the subtitle visible again, undoing hideSubtitle, and keeps the text in a field.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(subtitle);
    }

    /**
     * The title is set through SetTextUserFontText with the item's context, rather than directly
     * on the TextView.
     */
    public void setTitle(String title) {
        this.title = title;
        SetTextUserFontText.setText(itemView.getContext(), mTitle, title);
    }

}
