/*
 * Bottom sheet dialog for managing tag channels: one grid shows the selected tags and another the
 * remaining ones. Both adapters and the drag helper work on this fragment's own two lists, so add,
 * delete and drags change those lists in place and then refresh the views. Each change is
 * submitted at once through ModifyTagTask and marks the dialog as changed. On dismissal the
 * selected list is handed to the TabClickResetListener, and tapping a tag forwards it to that
 * listener and closes the dialog.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.SimpleActionListener;
import ink.qingli.qinglireader.pages.index.adapter.TagSelectAdapter;
import ink.qingli.qinglireader.pages.index.helper.TagTouchHelper;
import ink.qingli.qinglireader.pages.index.listener.TabClickResetListener;
import ink.qingli.qinglireader.pages.index.listener.TagTouchListener;
import ink.qingli.qinglireader.pages.index.task.tab.ModifyTagTask;
import ink.qingli.qinglireader.pages.manager.listener.TabSortListener;

import java.util.ArrayList;
import java.util.List;

public class TagSelectBottomFragment extends BaseBottomDialogFragment implements TabSortListener, TagTouchListener {

    private ItemTouchHelper itemTouchHelper;
    private TagTouchHelper tagTouchHelper;
    private RecyclerView mSelected, mSelect;
    private TextView mEdit, mWarn;
    private View mLoading;
    /**
     * True once the selected tag list has been modified
     */
    private boolean isChange;

    private TagSelectAdapter mSelectedAdapter;
    private TagSelectAdapter mSelectAdapter;
    private TabClickResetListener tabClickResetListener;

    /**
     * Shared by reference with mSelectedAdapter and TagTouchHelper, so it must be changed in
     * place, never replaced.
     */
    private List<Tag> selectedTags = new ArrayList<>();
    private List<Tag> unSelectedtags = new ArrayList<>();
    private SimpleActionListener<Void> modifyListener;

    @Override
    public void initAction() {
        mEdit.setOnClickListener(view -> toggleEditMode(view));
    }

    @Override
    public void initOther() {
        // Either key may be absent, which leaves that list empty; the entries are added to this
        // fragment's own lists rather than kept as the argument lists.
        if (getArguments() != null) {
            List<Tag> tags = getArguments().getParcelableArrayList("tag");
            if (tags != null) {
                selectedTags.addAll(tags);
            }
            List<Tag> unselectedtags = getArguments().getParcelableArrayList("unselectedtag");
            if (unselectedtags != null) {
                unSelectedtags.addAll(unselectedtags);
            }
        }
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        mSelected = view.findViewById(R.id.my_channel_recycle);
        mSelect = view.findViewById(R.id.more_channel_recycle);
        mEdit = view.findViewById(R.id.tag_edit);
        mWarn = view.findViewById(R.id.tag_edit_warn);
        mLoading = view.findViewById(R.id.progress_bar);
        // Four-column grids make TagTouchHelper allow drags in all four directions.
        mSelect.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mSelected.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tag_selected, container, false);
        // Order matters: the lists are filled before setAdapter builds adapters over them, and the
        // views are found before initAction and setAdapter use them.
        initOther();
        initUI(root);
        initAction();
        setAdapter();
        return root;
    }

    /**
     * Initialize drag function
     */
    private void initDnd() {
        if (selectedTags == null || mSelectedAdapter == null) {
            return;
        }
        // Drags reorder selectedTags directly and report each finished drag back to endSort.
        tagTouchHelper = new TagTouchHelper(selectedTags, mSelectedAdapter, this);
        itemTouchHelper = new ItemTouchHelper(tagTouchHelper);
        itemTouchHelper.attachToRecyclerView(mSelected);
    }

    private void toggleEditMode(View view) {
        // The mode is read from the button label: if it shows the edit text, editing turns on
        // along with dragging and the delete hint; otherwise all of that turns off.
        if (TextUtils.equals(mEdit.getText(), getString(R.string.edit))) {
            mSelectedAdapter.setIs_edit(true);
            mSelectedAdapter.notifyDataSetChanged();
            mEdit.setText(getString(R.string.complete));
            mWarn.setText(getString(R.string.click_delete_channel_and_sort));
            // Stays null if initDnd returned early.
            if (tagTouchHelper != null) {
                tagTouchHelper.setCanDrag(true);
            }
        } else {
            mSelectedAdapter.setIs_edit(false);
            mSelectedAdapter.notifyDataSetChanged();
            mEdit.setText(getString(R.string.edit));
            mWarn.setText(getString(R.string.click_enter_channel));
            if (tagTouchHelper != null) {
                tagTouchHelper.setCanDrag(false);
            }
        }
    }

    /**
     * Submit the selected tag list
     */
    private void modifyTag() {
        if (getActivity() == null) {
            return;
        }
        // Set before the task runs, so onDismiss reports the list even if the request has not
        // finished.
        isChange = true;
        mLoading.setVisibility(View.VISIBLE);
        modifyListener = new SimpleActionListener<Void>() {
            @Override
            public void Succ(Void aVoid) {
                mLoading.setVisibility(View.GONE);
            }
        };
        // Uses the session uid when logged in and "-1" otherwise.
        ModifyTagTask modifyTagTask = new ModifyTagTask(getActivity(), modifyListener, UserMainTypeContent.getInstance().getMt(getActivity()),
                SessionStore.getInstance().isLogin(getActivity()) ? SessionStore.getInstance().getSession(getActivity()).getUid() : "-1");
        // Sends the whole current list, so an order changed by dragging is submitted too.
        modifyTagTask.execute(selectedTags);
    }

    private void setAdapter() {
        // Both adapters get this fragment as their callback and wrap the field lists directly, so
        // later changes show once they are notified.
        mSelectedAdapter = new TagSelectAdapter(selectedTags, getActivity(), 1124, this);
        mSelectAdapter = new TagSelectAdapter(unSelectedtags, getActivity(), 1125, this);
        mSelected.setAdapter(mSelectedAdapter);
        mSelect.setAdapter(mSelectAdapter);
        mLoading.setVisibility(View.GONE);
        initDnd();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports only if modifyTag ran at least once; a dialog closed by click also passes
        // through here.
        if (isChange && tabClickResetListener != null) {
            tabClickResetListener.onChangeTab(selectedTags);
        }
    }

    @Override
    public void endSort() {
        modifyTag();
    }

    @Override
    public void add(Tag tag) {
        // Appends the tag to the selected list, removes its first equal entry from the other list,
        // refreshes both grids and saves.
        if (tag == null) {
            return;
        }
        selectedTags.add(tag);
        unSelectedtags.remove(tag);
        mSelectAdapter.notifyDataSetChanged();
        mSelectedAdapter.notifyDataSetChanged();
        modifyTag();
    }

    @Override
    public void delete(Tag tag) {
        // Mirror of add: the tag goes to the end of the unselected list and leaves the selected
        // one before the change is saved.
        if (tag == null) {
            return;
        }
        unSelectedtags.add(tag);
        selectedTags.remove(tag);
        mSelectAdapter.notifyDataSetChanged();
        mSelectedAdapter.notifyDataSetChanged();
        modifyTag();
    }

    @Override
    public void click(Tag tag) {
        // The listener is optional; the dialog closes either way, and onDismiss may then also send
        // the changed list.
        if (tabClickResetListener != null) {
            tabClickResetListener.click(tag);
        }
        dismiss();
    }

    public void setTabClickResetListener(TabClickResetListener tabClickResetListener) {
        this.tabClickResetListener = tabClickResetListener;
    }
}
