/*
 * Fills one announcement row with the title, the content with pattern-matched links made
 * clickable, and a month-formatted creation time.
 */
package ink.qingli.qinglireader.pages.message.holder;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.link.UnderLintUtil;
import ink.qingli.qinglireader.utils.regex.Spregex;

public class BoardCastHolder extends RecyclerView.ViewHolder {

    private TextView mBoardCastTitle;
    private TextView mBoardCastContent;
    private TextView mBoardCastTime;

    public BoardCastHolder(@NonNull View itemView) {
        super(itemView);
        mBoardCastTitle = itemView.findViewById(R.id.boardcast_title);
        mBoardCastContent = itemView.findViewById(R.id.boardcast_content);
        mBoardCastTime = itemView.findViewById(R.id.boardcast_time);
    }

    /**
     * Every view is written on each call, including with empty text, because a recycled holder
     * would otherwise keep text from the item it showed before. A null announce would throw at the
     * first getter.
     */
    public void render(Announce announce){

        // The title and content are set when non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(announce.getTitle())){
            mBoardCastTitle.setText(announce.getTitle());
        } else {
            mBoardCastTitle.setText("");
        }

        if (!TextUtils.isEmpty(announce.getContent())){
            mBoardCastContent.setText(announce.getContent());
            // Link detection uses the Spregex.spHtml pattern, and UnderLintUtil.DisUnderLine is
            // then applied to the same view. Both run only when content is non-empty, after the
            // text is set.
            Linkify.addLinks(mBoardCastContent, Spregex.spHtml, "");
            UnderLintUtil.DisUnderLine(itemView.getContext(), mBoardCastContent);
        } else {
            mBoardCastContent.setText("");
        }

        // The time is set without an emptiness check, so whatever TimeFormat.timeMonthFormat
        // returns for ctime is shown.
        mBoardCastTime.setText(TimeFormat.timeMonthFormat(announce.getCtime()));
    }
}
