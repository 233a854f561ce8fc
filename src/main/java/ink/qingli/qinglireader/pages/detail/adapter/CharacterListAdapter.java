/*
 * Lists all characters of an article, one DetailAllCharacterItemHolder per entry inflated from the
 * character list item layout, and passes the article id given at construction to every row along
 * with its character.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.pages.detail.holder2.DetailAllCharacterItemHolder;

import java.util.List;

public class CharacterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ArticleCharacter> clist;

    private LayoutInflater inflater;

    private String article_id;

    /**
     * The inflater is built once here; the list is kept by reference, so the caller's later
     * changes show after the adapter is notified.
     */
    public CharacterListAdapter(Context mContext, List<ArticleCharacter> clist, String article_id) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.clist = clist;
        this.article_id = article_id;
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailAllCharacterItemHolder itemsHolder = (DetailAllCharacterItemHolder) holder;
        // There are no header rows, so position indexes clist directly.
        itemsHolder.render(clist.get(position), article_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailAllCharacterItemHolder(inflater.inflate(R.layout.components_detail_version_2_character_list_item, parent, false));
    }
}
