package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.stream.Stream;

/**
 * Forwards all ten captured values, plus the clicked view, to invokeCharacterClick unchanged.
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
     * compiles but binds the wrong views. Keep the order matching invokeCharacterClick.
     */
    public ArticleItemMenuClickListener(ArticleItemHolder articleItemHolder, View view, FlowLayout flowLayout, TextView textView, View view2, Character character, Stream stream, View view3, FlowLayout flowLayout2, int i) {
        this.holder = articleItemHolder;
        this.firstView = view;
        this.firstFlowLayout = flowLayout;
        this.textView = textView;
        this.secondView = view2;
        this.character = character;
        this.stream = stream;
        this.thirdView = view3;
        this.secondFlowLayout = flowLayout2;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.holder.characterClick(this.firstView, this.firstFlowLayout, this.textView, this.secondView, this.character, this.stream, this.thirdView, this.secondFlowLayout, this.position);
    }
}
