/*
 * Drives a fixed eleven-row RecyclerView: row 0 is a header bound to the stored user detail,
 * wallet and phone-bind flag, and rows 1 to 10 are ListHolder rows, each drawn by its own render
 * method. getItemViewType maps each position to a view-type constant. onCreateViewHolder inflates
 * the header layout for that type and a shared item layout for all others, and onBindViewHolder
 * casts the holder back according to the same type. The setters only store state and never notify
 * the adapter, so a caller must refresh it for new values to appear. The message row shows the two
 * stored counts, which setCountZero or the static onViewClicked clear.
 */
package ink.qingli.qinglireader.pages.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.mine.holder.ListHolder;
import ink.qingli.qinglireader.pages.mine.holder.SelfHeaderHolder;

public class MineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onBindViewHolder; they only
     * need to be distinct from one another.
     */
    private static final int MINE_HEADER = 301;
    private static final int WORK_ITEM = 302;
    private static final int LIST_ITEM = 303;
    private static final int SETTING_ITEM = 304;
    private static final int MY_INCOME = 305;
    private static final int AUTHOR_WALFARE = 307;
    private static final int MESSAGE = 308;
    private static final int PARISE = 309;
    private static final int STORY_MANAGER = 310;
    private static final int MY_CHARACTER_CARD = 311;
    private static final int INIVITE_FRIEND = 312;
    private Context mContext;

    private UserDetail userDetail;
    private UserWallet userWallet;
    /**
     * Counts drawn on the message row; both start at 0 until setCount runs.
     */
    private int count;
    private int pCount;
    /**
     * Passed unchanged to the header holder on every bind.
     */
    private boolean notphoneBind;

    private LayoutInflater inflater;

    /**
     * Ignores the view and only zeroes both counts. Without a refresh, the message row keeps
     * showing the old numbers until it is next bound.
     */
    private void resetCounts(View view) {
        setCountZero();
    }

    /**
     * Static entry point that takes the adapter explicitly and clears its counts.
     */
    public static void onViewClicked(MineListAdapter adapter, View view) {
        adapter.resetCounts(view);
    }


    public MineListAdapter (Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {

        // The fixed row order is encoded here. For example, position 4 yields WORK_ITEM and
        // position 6 yields MY_INCOME.
        if (position == 0) { return MINE_HEADER; }

        if (position == 1) { return MESSAGE; }

        if (position == 2) { return LIST_ITEM; }

        if (position == 3) { return PARISE; }

        if (position == 4) { return WORK_ITEM; }

        if (position == 5) { return STORY_MANAGER; }

        if (position == 6) { return MY_INCOME; }

        if (position == 7) { return MY_CHARACTER_CARD; }

        if (position == 8) { return AUTHOR_WALFARE; }

        if (position == 9) { return INIVITE_FRIEND; }

        // Any position of 10 or more falls through to the settings row. With getItemCount
        // returning 11, that is only position 10.
        return SETTING_ITEM;
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the positions mapped in getItemViewType; adding a row means
        // changing both.
        return 11;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switching on getItemViewType keeps each cast matching the holder class that
        // onCreateViewHolder built for the same type.
        switch (getItemViewType(position)) {

            case MINE_HEADER: {
                ((SelfHeaderHolder) holder).render(userDetail, userWallet, notphoneBind);
                break;
            }

            case MESSAGE: {
                ((ListHolder) holder).renderMessage(count, pCount, new ActionClickRouter(8, this));
                break;
            }

            case WORK_ITEM: {
                ((ListHolder) holder).renderWorkItem();
                break;
            }

            case LIST_ITEM: {
                ((ListHolder) holder).render();
                break;
            }

            case PARISE: {
                ((ListHolder) holder).renderParise();
                break;
            }

            case STORY_MANAGER: {
                ((ListHolder) holder).renderStory();
                break;
            }

            case MY_INCOME: {
                ((ListHolder) holder).renderIncomeDetails();
                break;
            }

            case MY_CHARACTER_CARD: {
                ((ListHolder) holder).renderCharacterCard();
                break;
            }

            case AUTHOR_WALFARE: {
                ((ListHolder) holder).renderAuthorWalfare();
                break;
            }

            case INIVITE_FRIEND: {
                ((ListHolder) holder).renderInvitedFriend();
                break;
            }

            case SETTING_ITEM: {
                ((ListHolder) holder).renderSetting();
                break;
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Only the header type gets SelfHeaderHolder; every other type shares the item layout and
        // ListHolder.
        if (viewType == MINE_HEADER) {
            View view = inflater.inflate(R.layout.components_mine_header,parent, false);
            holder = new SelfHeaderHolder(view);
        }

        else {
            View view = inflater.inflate(R.layout.components_mine_item, parent, false);
            holder = new ListHolder(view);
        }

        return holder;
    }

    /**
     * Replaces both header values at once; the header does not change until it is rebound.
     */
    public void setUser(UserDetail user, UserWallet wallet) {
        userDetail = user;
        userWallet = wallet;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }

    /**
     * Stores both counts for the message row without triggering a redraw.
     */
    public void setCount(int count, int pCount) {
        this.count = count;
        this.pCount = pCount;
    }

    public void setCountZero() {
        count = 0;
        pCount = 0;
    }

    public void setNotphoneBind(boolean notphoneBind) {
        this.notphoneBind = notphoneBind;
    }
}
