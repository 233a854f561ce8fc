/*
 * Receives a PopupMenu item selection for one chapter and forwards it to ChapterManagerHolder,
 * along with the chapter, article detail and position fixed at construction. Type 0 sends the item
 * to onOrderMenuItemClick, and any other type sends it to onMenuItemClick. Whatever boolean the
 * holder returns goes straight back to PopupMenu as its consumed flag.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;

public final class ChapterMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int type;
    public final ChapterManagerHolder holder;
    public final Chapter chapter;
    public final ArticleDetail articleDetail;
    public final int position;

    public ChapterMenuItemClickListener(ChapterManagerHolder chapterManagerHolder, Chapter chapter, ArticleDetail articleDetail, int position, int type) {
        this.type = type;
        this.holder = chapterManagerHolder;
        this.chapter = chapter;
        this.articleDetail = articleDetail;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                return this.holder.onOrderMenuItemClick(this.chapter, this.articleDetail, this.position, menuItem);
            default:
                return this.holder.onMenuItemClick(this.chapter, this.articleDetail, this.position, menuItem);
        }
    }
}
