/*
 * Shows one of the user's stories in a manager list, with its cover, title, joined tags and
 * statistics. It also handles taps that either edit the story or open a popup menu. Tapping the
 * row runs a chain of async steps: it loads the chapters, then the article's characters, then the
 * saved pin order for the signed-in user. It then moves pinned characters to the front and opens
 * the editor with the first chapter. A loading indicator is shown at the start of the chain and
 * hidden on the paths that finish it.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.avi.AVLoadingIndicatorView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.manager.action.CharacterAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.task.ReadTopCharacterTask;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StoryListHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mTag;
    private TextView mStat;
    private View mMore;
    /**
     * Set by render and read later by the click, menu and edit paths, so those paths act on the
     * story bound most recently.
     */
    private ArticleDetail articleDetail;
    private StreamUpdateListener streamUpdateListener;
    private AVLoadingIndicatorView mLoading;


    public StoryListHolder(View itemView, StreamUpdateListener listener) {
        super(itemView);
        this.streamUpdateListener = listener;
        mCover = itemView.findViewById(R.id.item_cover);
        mTitle = itemView.findViewById(R.id.item_title);
        mTag = itemView.findViewById(R.id.item_count);
        mStat = itemView.findViewById(R.id.item_stat);
        mMore = itemView.findViewById(R.id.item_more);
        mLoading = itemView.findViewById(R.id.item_loading);


    }

    /**
     * A feed without article detail returns before binding anything. The views and handlers then
     * keep whatever they showed for an earlier row, since holders are reused.
     */
    public void render(final Feed feed, final int position) {
        if (feed.getArticle_detail() == null) {
            return;
        }
        final Context context = itemView.getContext();
        articleDetail = feed.getArticle_detail();
        if (articleDetail.getCover() != null) {
            mCover.setImageURI(articleDetail.getCover().getUrl());

        }
        if (articleDetail.getTitle() != null) {
            mTitle.setText(articleDetail.getTitle());
        }
        // Tag names are joined with " | ", and the last two characters of the final separator are
        // cut off. The tag row is hidden when there are no tags.
        if (articleDetail.getTags() != null && !articleDetail.getTags().isEmpty()) {
            List<Tag> tags = articleDetail.getTags();
            StringBuilder builder = new StringBuilder();
            for (Tag item : tags) {
                String tag_name = item.getTag_name();
                builder.append(tag_name).append(" | ");
            }
            String result = builder.toString();
            mTag.setText(result.substring(0, result.length() - 2));
            mTag.setVisibility(View.VISIBLE);
        } else {
            mTag.setVisibility(View.GONE);
        }

        // The stat line is set only when both subscribe and count data are present. Otherwise the
        // text from an earlier binding stays.
        if (articleDetail.getSubscribe() != null && articleDetail.getCounts() != null) {
            String content = String.format(context.getString(R.string.stat_story),
                    String.valueOf(articleDetail.getSubscribe().getSubscribe_count()),
                    String.valueOf(articleDetail.getCounts().getView()),
                    NumFormatUtils.getWorkCount(itemView.getContext(), articleDetail.getWord_count()));
            mStat.setText(content);
        }
        itemView.setOnClickListener(view -> onEditStoryClick(context, view));
        mMore.setOnClickListener(view -> onMoreClick(position, view));
    }

    private void onMoreClick(int position, View view) {
        showMenu(itemView.getContext(), mMore, position);
    }

    /**
     * A new popup is built on each tap. The captured position decides which row the delete request
     * refers to.
     */
    private void showMenu(Context context, View view, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_story_manager, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClick(position, context, menuItem));
    }

    public static boolean onMenuItemClick(StoryListHolder holder, int position, Context context, MenuItem menuItem) {
        return holder.onMenuItemClick(position, context, menuItem);
    }

    /**
     * Every menu item is reported as handled, including ids not listed here.
     */
    private boolean onMenuItemClick(int position, Context context, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.story_change:
                SpRouter.editStoryInfo(context, articleDetail.getArticle_id(), 5314);
                break;
            case R.id.comment_delete:
                if (streamUpdateListener != null)
                    streamUpdateListener.delete(position);
                break;
        }
        return true;
    }

    /**
     * The indicator stays visible until one of the later steps hides it.
     */
    private void onEditStoryClick(Context context, View view) {
        mLoading.smoothToShow();
        new DetailAction(context).getChapter(new ActionListener<List<Chapter>>() {
            @Override
            public void Succ(List<Chapter> chapterList) {
                // Only the first chapter is used. With no chapters the chain stops quietly and the
                // editor is not opened.
                if (!chapterList.isEmpty()) {
                    getCharacter(context, chapterList.get(0).getChapter_id());
                } else {
                    mLoading.smoothToHide();
                }
            }

            @Override
            public void Error(String errorMsg) {
                mLoading.smoothToHide();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, articleDetail.getArticle_id());
    }

    /**
     * Ends every path that reaches the editor, so it hides the indicator first. The chapter name
     * comes from the article detail, not from the fetched chapter list.
     */
    private void goEditStory(String chapters_id, List<Character> characters) {
        mLoading.smoothToHide();
        PostDetail postDetail = new PostDetail();
        postDetail.setChapter_id(chapters_id);
        postDetail.setCharacters(characters);
        postDetail.setArticle_id(articleDetail.getArticle_id());
        postDetail.setArticle_name(articleDetail.getTitle());
        postDetail.setChapter_name(articleDetail.getChapter().getName());
        SpRouter.goEditStoryViewPager(itemView.getContext(),
                postDetail,
                1235);
    }

    /**
     * If fetching the characters fails, the editor still opens, but with an empty character list.
     */
    private void getCharacter(final Context context, final String chapters_id) {
        new CharacterAction(context).getArticleCharacter(new ActionListener<List<Character>>() {
            @Override
            public void Succ(List<Character> charactersList) {
                reSortCharacter(context, chapters_id, articleDetail.getArticle_id(), charactersList);
            }

            @Override
            public void Error(String errorMsg) {
                goEditStory(chapters_id, new ArrayList<>());
            }
        }, articleDetail.getArticle_id());
    }

    private void reSortCharacter(Context context,
                                 String chapters_id,
                                 String article_id,
                                 List<Character> charactersList) {
        // With no signed-in uid, the fetched characters are dropped and the editor opens with an
        // empty list. With a uid, the pin order is read by a task whose callback continues the
        // chain.
        User user = SessionStore.getInstance().getSession(context);
        if (!TextUtils.isEmpty(user.getUid())) {
            ReadTopCharacterTask task =
                    new ReadTopCharacterTask(article_id,
                            user.getUid(),
                            characterMap -> sortCharactersAndEdit(charactersList, chapters_id, characterMap),
                            context);
            task.execute();
        } else {
            goEditStory(chapters_id, new ArrayList<>());
        }
    }

    /**
     * Moves the characters that have a saved pin index to the front, sorted by ascending index,
     * and keeps the rest in their original order. It changes the given list in place. Example:
     * list [A,B,C] with map {C:2, A:5} collects [A,C], removes them to leave [B], sorts them to
     * [C,A], and ends as [C,A,B]. A null or empty map leaves the list unchanged.
     */
    void sortCharactersAndEdit(List<Character> charactersList, String chapters_id, Map<String, Long> characterMap) {
        /**
         * 遍历人物卡列表，查看是否存在该置顶人物卡信息，如果存在，添加到新的列表中
         */
        List<Character> resortList = new ArrayList<>();
        for (int i = 0; i < charactersList.size(); i++) {
            Character character = charactersList.get(i);

            if (characterMap != null && characterMap.size() > 0) {
                Long index = characterMap.get(character.getCharacter_id());
                if (index != null) {
                    character.setTop_index(index);
                    resortList.add(character);
                }
            }
        }
        //将原有列表删除该排列的数据
        charactersList.removeAll(resortList);
        // Ascending order, so the smallest stored index comes first.
        Collections.sort(resortList, (character, t1) -> (int) (character.getTop_index() - t1.getTop_index()));
        //将新数据插在头部
        charactersList.addAll(0, resortList);
        // The editor receives the reordered original list, not a copy of it.
        goEditStory(chapters_id, charactersList);
    }

}
