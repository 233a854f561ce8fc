/*
 * Binds one row of a chapter subscription statistics list, showing a chapter's name and how many
 * times it was paid for, taken from a ChapterPayCount bean.
 */
package ink.qingli.qinglireader.pages.pay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayCount;

/**
 * 章节订阅统计holder
 */

public class ChapterSubscribeCountHolder extends RecyclerView.ViewHolder {

    private TextView mChapterName;//章节名称
    private TextView mChapterSubscribeCount;//章节订阅数

    /**
     * 章节订阅统计holder
     */
    public ChapterSubscribeCountHolder(@NonNull View itemView) {
        super(itemView);
        mChapterName = itemView.findViewById(R.id.chapter_name);
        mChapterSubscribeCount = itemView.findViewById(R.id.chapter_subscribe_count);
    }

    public void render(ChapterPayCount chapterPayCount){
        // A null bean returns early and leaves whatever text the row already shows.
        if(chapterPayCount == null){
            return;
        }
        mChapterName.setText(chapterPayCount.getChapter_name());
        // The count goes through String.valueOf because an int passed to setText would be read as
        // a string resource id.
        mChapterSubscribeCount.setText(String.valueOf(chapterPayCount.getChapter_pay_count()));
    }

}
