/*
 * Feeds a RecyclerView from a list of Stream entries plus one trailing empty footer row. Each
 * entry's stream_type and, for content streams, its content_type pick a view type. Scene entries
 * get SenceItemHolder, while character, narrator and extra content share ArticleItemHolder and
 * differ only in which render method is called. Listeners from the constructor are handed to
 * holders when they are created. Characters and emojis set later are pushed into each
 * ArticleItemHolder on every bind, so a new list reaches only rows bound after it is set.
 */
package ink.qingli.qinglireader.pages.post.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.post.holder.ArticleItemHolder;
import ink.qingli.qinglireader.pages.post.holder.EmptyHolder;
import ink.qingli.qinglireader.pages.post.holder.SenceItemHolder;
import ink.qingli.qinglireader.pages.post.listener.PreviewListener;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.WordCountChangeListener;

import java.util.List;

public class ArticleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Row kinds returned by getItemViewType and matched again in onCreateViewHolder and
   * onBindViewHolder; they only need to differ from each other.
   */
  private static final int NORMAL_ITEM = 801;
  private static final int NARRATOR_ITEM = 802;
  private static final int EXTRA_ITEM = 803;
  private static final int BOTTOM_ITEM = 804;
  private static final int SENCE_ITEM = 800;
  private LayoutInflater inflater;
  /**
   * Held by reference, not copied, so a change the caller makes shows on screen only after the
   * adapter is notified.
   */
  private List<Stream> slist;
  private Context mContext;
  /**
   * Null until setCharacter is called, and passed on to holders as is.
   */
  private List<Character> characters;
  private List<Emoji> emojis;
  private WordCountChangeListener wordCountChangeListener;
  private SoftKeyboardListener softKeyboardListener;
  private StreamUpdateListener<Stream> streamUpdateListener;
  private PreviewListener previewListener;

  public ArticleItemAdapter(List<Stream> slist, Context mContext, StreamUpdateListener<Stream> streamUpdateListener, SoftKeyboardListener softKeyboardListener, WordCountChangeListener wordCountChangeListener, PreviewListener previewListener) {
    this.slist = slist;
    this.mContext = mContext;
    this.streamUpdateListener = streamUpdateListener;
    this.softKeyboardListener = softKeyboardListener;
    this.wordCountChangeListener = wordCountChangeListener;
    this.previewListener = previewListener;
    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer, so an empty list still yields a count of 1, the footer alone.
    return slist.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer check must come first because slist has no element there; with 3 streams,
    // position 3 is the footer and slist.get(3) would throw.
    if (position == getItemCount() - 1) {
      return BOTTOM_ITEM;
    }
    Stream stream = slist.get(position);
    // TextUtils.equals is null-safe, so a stream with no type skips every check and ends up as
    // NORMAL_ITEM.
    if (TextUtils.equals(stream.getStream_type(), "sence")) {
      return SENCE_ITEM;
    }
    // A content stream with null content data or an unknown content type falls through to
    // NORMAL_ITEM below.
    if (TextUtils.equals(stream.getStream_type(), "content") && stream.getContent_data() != null) {
      ContentData contentData = stream.getContent_data();
      if (TextUtils.equals(contentData.getContent_type(), "character")) {
        return NORMAL_ITEM;
      }
      if (TextUtils.equals(contentData.getContent_type(), "narrator")) {
        return NARRATOR_ITEM;
      }
      if (TextUtils.equals(contentData.getContent_type(), "extra")) {
        return EXTRA_ITEM;
      }
    }
    return NORMAL_ITEM;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // BOTTOM_ITEM has no case, so the footer holder is never bound.
    switch (getItemViewType(position)) {
      case SENCE_ITEM: {
        SenceItemHolder senceItemHolder = (SenceItemHolder) holder;
        // The holder receives the adapter position, which can differ from position while updates
        // are pending.
        senceItemHolder.render(slist.get(position), holder.getAdapterPosition());
        break;
      }
      case NORMAL_ITEM: {
        ArticleItemHolder articleItemHolder = (ArticleItemHolder) holder;
        // setData runs on each bind so the row picks up whatever characters and emojis lists are
        // current at that moment.
        articleItemHolder.setData(characters, emojis, streamUpdateListener);
        articleItemHolder.render(slist.get(position), holder.getAdapterPosition());
        break;
      }
      case EXTRA_ITEM: {
        ArticleItemHolder articleItemHolder = (ArticleItemHolder) holder;
        articleItemHolder.setData(characters, emojis, streamUpdateListener);
        articleItemHolder.renderExtra(slist.get(position), holder.getAdapterPosition());
        break;
      }
      case NARRATOR_ITEM: {
        ArticleItemHolder articleItemHolder = (ArticleItemHolder) holder;
        articleItemHolder.setData(characters, emojis, streamUpdateListener);
        articleItemHolder.renderNarrator(slist.get(position), holder.getAdapterPosition());
        break;
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case BOTTOM_ITEM:
        return new EmptyHolder(inflater.inflate(R.layout.components_empty_item, parent, false));
      case SENCE_ITEM:
        // Scene rows get the stream update listener at creation; article rows get the word count
        // listener instead and receive the update listener through setData on bind.
        return new SenceItemHolder(inflater.inflate(R.layout.components_sencepost_item, parent, false), streamUpdateListener, softKeyboardListener, previewListener);
      default:
        // NORMAL_ITEM, NARRATOR_ITEM and EXTRA_ITEM share this layout and holder class.
        return new ArticleItemHolder(inflater.inflate(R.layout.components_article_item, parent, false), softKeyboardListener, wordCountChangeListener, previewListener);
    }
  }

  /**
   * Does not notify the adapter, so rows already on screen keep the old list until they are
   * rebound.
   */
  public void setCharacter(List<Character> characters) {
    this.characters = characters;
  }

  public void setEmojis(List<Emoji> emojis) {
    this.emojis = emojis;
  }
}
