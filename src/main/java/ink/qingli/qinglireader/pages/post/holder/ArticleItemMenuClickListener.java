package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.stream.Stream;

/**
 * Forwards the nine captured values to the holder's characterClick unchanged.
 */
public final class ArticleItemMenuClickListener implements View.OnClickListener {
    public final ArticleItemHolder holder;
    public final View firstView;
    public final FlowLayout firstFlowLayout;
    public final TextView textView;
    public final View secondView;
    public final Character character;
    public final Stream stream;
    public final View thirdView;
    public final FlowLayout secondFlowLayout;
    public final int position;

    /**
     * Three Views and two FlowLayouts share types, so swapping them here or in the call still
     * compiles but binds the wrong views. Keep the order matching characterClick.
     */
    public ArticleItemMenuClickListener(ArticleItemHolder holder, View firstView, FlowLayout firstFlowLayout, TextView textView, View secondView, Character character, Stream stream, View thirdView, FlowLayout secondFlowLayout, int position) {
        this.holder = holder;
        this.firstView = firstView;
        this.firstFlowLayout = firstFlowLayout;
        this.textView = textView;
        this.secondView = secondView;
        this.character = character;
        this.stream = stream;
        this.thirdView = thirdView;
        this.secondFlowLayout = secondFlowLayout;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.characterClick(this.firstView, this.firstFlowLayout, this.textView, this.secondView, this.character, this.stream, this.thirdView, this.secondFlowLayout, this.position);
    }
}
