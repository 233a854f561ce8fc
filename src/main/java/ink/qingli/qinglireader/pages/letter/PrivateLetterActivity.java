/*
 * Conversation screen for private letters with one sender whose uid and name come from intent
 * extras. getData pages through the conversation with MessageAction, using the PageIndicator's
 * start_id as a cursor, and fills flist, which the adapter shows in a reversed layout so index 0
 * sits at the bottom. Text typed in the reply sheet is mirrored into the inline content view and
 * saved as a per-sender draft, and a successful post inserts the letter at index 0. The overflow
 * menu leads to a confirm dialog that deletes the whole conversation and returns its uid to the
 * caller.
 */
package ink.qingli.qinglireader.pages.letter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.PrivateLetterData;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.tool.QingliBottomSheetDialog;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.letter.adapter.PrivateLetterAdapter;
import ink.qingli.qinglireader.pages.letter.listener.PrivateLetterListener;
import ink.qingli.qinglireader.pages.message.action.MessageAction;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterActivity extends BaseActionBarActivity implements PrivateLetterListener {
    private MessageAction messageAction;
    private String sender_uid;
    private String sender_name;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLManager;
    private PrivateLetterAdapter mPrivateLetterAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PageIndicator mPageIndicator;
    private TextView mLetterContent;
    private TextView mLetterSend;
    private BottomSheetDialog deleteBottomSheetDialog;
    private TextView deleteLetter;
    private User user;
    private QingliGeneralDialogManager deleteDialogManager;
    private QingliBottomSheetDialog replyBottomSheetDialog;
    private EditText replyContent;
    private TextView replySend;
    private DialogConfirmListener deleteConfirmListener;
    /**
     * Backing list passed to the adapter; every change made here is followed by the matching
     * notify call.
     */
    private List<PrivateLetterData> flist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_letter);
        // initOther runs first because initUI reads sender_name and the draft stored under the
        // session user's uid; render loads the first page only after setAdapter has created the
        // adapter the callback updates.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initOther() {
        user = SessionStore.getInstance().getSession(this);
        messageAction = new MessageAction(this);
        mPageIndicator = new PageIndicator();
        sender_uid = getIntent().getStringExtra("private_letter_sender_uid");
        sender_name = getIntent().getStringExtra("private_letter_sender_name");
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionTitle.setMaxLines(1);
        actionTitle.setEllipsize(TextUtils.TruncateAt.END);
        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_ellipsis_black);
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Showing a dialog for a finishing activity can fail, so the click is ignored
                    // then; the sheet is built on first use and reused afterwards.
                    if (isFinishing()) return;
                    if (deleteBottomSheetDialog == null) {
                        deleteLetterDialog();
                    }
                    deleteBottomSheetDialog.show();
                }
            });
        }
    }

    @Override
    public void initUI() {
        if (actionTitle != null) {
            actionTitle.setText(sender_name);
        }
        mLetterContent = findViewById(R.id.letter_content);
        // Restores the unsent draft saved for this sender.
        if(getLetterCatch().length() > 0){
            mLetterContent.setText(getLetterCatch());
        }
        mLetterSend = findViewById(R.id.letter_send);
        mRecyclerView = findViewById(R.id.private_letter_recycle);
        swipeRefreshLayout = findViewById(R.id.index_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        setAdapter();
    }

    @Override
    public void initAction() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a request only when none is in flight and the last page has not
                // been reached; otherwise the spinner is stopped at once, since no callback will
                // stop it.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mLetterContent.setOnClickListener(new PrivateLetterClickListener(this, 0));
        mLetterSend.setOnClickListener(new PrivateLetterClickListener(this, 1));
    }

    /**
     * Opens the reply sheet, building it on the first tap. The saved draft is copied in only when
     * the sheet's field is empty, so text already typed in this sheet is not overwritten.
     */
    void onReplyClick(View v) {
                if (isFinishing()) return;
                if(replyBottomSheetDialog == null){
                    replyLetterDialog();
                }
                replyContent.requestFocus();
                if(replyContent.getText().length() == 0 && getLetterCatch().length() > 0){
                    replyContent.setText(getLetterCatch());
                }
                replyBottomSheetDialog.show();
    }

    /**
     * Posts the inline content, which holds the text mirrored from the reply sheet; empty text
     * sends nothing.
     */
    void onSendClick(View v) {
            if (messageAction == null) return;
            if (TextUtils.isEmpty(mLetterContent.getText().toString())) return;
            postOneLetter(mLetterContent.getText().toString());
    }

    @Override
    public void render() {
        getData();
    }

    private void setAdapter() {
        mPrivateLetterAdapter = new PrivateLetterAdapter(this,flist);
        mPrivateLetterAdapter.setPrivateLetterListener(this);
        mLManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end draws position 0 at the bottom, so a letter inserted
        // at index 0 appears last on screen and pages appended to the end of flist appear above.
        mLManager.setReverseLayout(true);
        mLManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(mLManager);
        mRecyclerView.setAdapter(mPrivateLetterAdapter);
        // Disabling change animations keeps the notifyItemRangeChanged calls after inserts and
        // removals from cross-fading rows that are only rebinding.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void getData() {
        if (messageAction == null) return;
        messageAction.getMessageUserDetail(new ActionListener<List<PrivateLetterData>>() {
            @Override
            public void Error(String msg) {
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void Succ(List<PrivateLetterData> privateLetterDataList) {
                if (privateLetterDataList == null) return;
                // An empty page marks the end so later pulls stop immediately; it still runs
                // through the steps below so loading and refreshing are reset.
                if (privateLetterDataList.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // start_id "0" marks the first request, so the list is replaced and fully
                // refreshed; later pages are appended and announced as a range starting at the
                // count taken before addAll. For example, 20 letters held and a page of 15
                // returned gives notifyItemRangeInserted(20, 15).
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    flist.clear();
                }
                int pos = mPrivateLetterAdapter.getItemCount();
                flist.addAll(privateLetterDataList);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mRecyclerView.smoothScrollToPosition(0);
                    mPrivateLetterAdapter.notifyDataSetChanged();
                } else {
                    mPrivateLetterAdapter.notifyItemRangeInserted(pos, privateLetterDataList.size());
                }
                if (privateLetterDataList.size() > 0) {
                    // The last item's id becomes the cursor for the next request; an empty page
                    // leaves the cursor unchanged.
                    mPageIndicator.setStart_id(privateLetterDataList.get(privateLetterDataList.size() - 1).getId());
                }
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        },sender_uid,mPageIndicator.getStart_id());
    }

    private void deleteLetterDialog() {
        View view =  LayoutInflater.from(this).inflate(R.layout.components_message_letter_delete_select, null);
        deleteLetter = view.findViewById(R.id.delete_letter);
        deleteBottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        deleteBottomSheetDialog.setContentView(view);
        deleteBottomSheetDialog.setCancelable(true);
        deleteLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelete();
            }
        });
    }

    @Override
    public void deleteUserLetter(String sender_uid) {
        if (messageAction == null) return;
        messageAction.doDelUserMessage(new ActionListener<String>() {
            @Override
            public void Succ(String message) {
                // On success the caller receives RESULT_OK with the sender uid under "sender", and
                // this screen closes.
                Intent intent = new Intent();
                intent.putExtra("sender",PrivateLetterActivity.this.sender_uid);
                setResult(RESULT_OK,intent);
                finish();
            }
            @Override
            public void Error(String msg) {
                Toast.makeText(PrivateLetterActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        },sender_uid);
    }

    @Override
    public void deleteOneLetter(int pos) {
        if (messageAction == null) return;
        messageAction.doDelOneMessage(new ActionListener<String>() {
            @Override
            public void Succ(String message) {
                flist.remove(pos);
                mPrivateLetterAdapter.notifyItemRemoved(pos);
                mPrivateLetterAdapter.notifyItemRangeChanged(pos, flist.size());
            }
            @Override
            public void Error(String msg) {
                Toast.makeText(PrivateLetterActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        },flist.get(pos).getId());
    }

    private void showDelete() {
        if (isFinishing()) return;
        if (deleteDialogManager == null) {
            // Listener and dialog are created once and reused; confirming deletes the whole
            // conversation, while giving up does nothing.
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    deleteUserLetter(sender_uid);
                }
                @Override
                public void giveUp() {
                }
            };
            deleteDialogManager = new QingliGeneralDialogManager(PrivateLetterActivity.this, getString(R.string.confirm_delete), getString(R.string.delete_cant_recover), getString(R.string.confirm), getString(R.string.cancel), deleteConfirmListener);
        }
        deleteDialogManager.dialogShow();
    }

    private void replyLetterDialog() {
        View view =  LayoutInflater.from(this).inflate(R.layout.components_message_reply_dialog, null);
        replyContent = view.findViewById(R.id.reply_content);
        replySend = view.findViewById(R.id.reply_send);
        replyBottomSheetDialog = new QingliBottomSheetDialog(this, R.style.BottomSheetEdit);
        replyBottomSheetDialog.setContentView(view);
        replyBottomSheetDialog.setCancelable(false);
        replyBottomSheetDialog.setCanceledOnTouchOutside(true);
        replyContent.requestFocus();
        initReplyAction();
    }

    private void initReplyAction() {
        // Each edit toggles the send button's selected state, which the send click uses as its
        // non-empty check, saves the text as this sender's draft, and mirrors it into the inline
        // content view.
        replyContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    replySend.setSelected(true);
                } else {
                    replySend.setSelected(false);
                }
                setLetterCatch(s.toString());
                mLetterContent.setText(s.toString());
            }
        });
        replySend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageAction == null) return;
                // An unselected button means the field is empty.
                if (!replySend.isSelected()) return;
                postOneLetter(replyContent.getText().toString());
            }
        });
    }

    private void postOneLetter(String data) {
        messageAction.doPostMessage(new ActionListener<PrivateLetterData>() {
            @Override
            public void Error(String msg) {
                // On failure the sheet closes but its text stays, so the draft survives for
                // another try.
                if(replyBottomSheetDialog != null && replyBottomSheetDialog.isShowing()){
                    replyBottomSheetDialog.cancel();
                }
            }
            @Override
            public void Succ(PrivateLetterData data) {
                if (data == null) return;
                // When the reply sheet exists, clearing its field fires the text watcher, which
                // also clears the draft and the inline view; without the sheet both are cleared
                // directly.
                if (replyContent != null) {
                    replyContent.setText("");
                } else {
                    setLetterCatch("");
                    mLetterContent.setText("");
                }
                if(replyBottomSheetDialog != null && replyBottomSheetDialog.isShowing()){
                    replyBottomSheetDialog.cancel();
                }
                // The sent letter goes to index 0, the bottom of the reversed list, and the range
                // change rebinds the rows pushed up by one.
                flist.add(0,data);
                mRecyclerView.smoothScrollToPosition(0);
                mPrivateLetterAdapter.notifyItemInserted(0);
                mPrivateLetterAdapter.notifyItemRangeChanged(1, flist.size());

            }
        },sender_uid,data);
    }

    /**
     * Drafts are stored per logged-in user, keyed by the sender uid; with no sender uid nothing is
     * saved and getLetterCatch returns an empty string.
     */
    private void setLetterCatch(String content){
        if(TextUtils.isEmpty(sender_uid)) return;
        LocalStorge.getInstance(user.getUid()).set(this,sender_uid,content);
    }

    private String getLetterCatch(){
        if(TextUtils.isEmpty(sender_uid)) return "";
        String content = LocalStorge.getInstance(user.getUid()).get(this,sender_uid);
        return content;
    }
}
