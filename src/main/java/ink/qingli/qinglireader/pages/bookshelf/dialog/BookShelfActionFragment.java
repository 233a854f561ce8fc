/*
 * Shows a bottom sheet of actions for one bookshelf entry: open its detail page, tip, recommend
 * with a ticket, share, or remove it. The entry and its list index come from the fragment
 * arguments. Deletion is handed to a BookShelfDeleteFragment that reports to the same
 * StreamUpdateListener. Tipping and ticket results return through the TippingListener and
 * RecticketListener callbacks, which show a success dialog and close this sheet, or a failure
 * toast. Sharing opens a separate BottomSheetDialog whose share listener closes that dialog after
 * most of its actions.
 */
package ink.qingli.qinglireader.pages.bookshelf.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.holder.ShareNativeHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.DetailNativeShareListener;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;
import java.util.Map;

public class BookShelfActionFragment extends BaseBottomDialogFragment implements TippingListener, RecticketListener {

    /**
     * This is the entry's position in the bookshelf list, passed unchanged to the delete dialog so
     * the listener removes the right row.
     */
    private int index;
    private ArticleDetail articleDetail;

    /**
     * This is set by the caller before the sheet is shown, and is only forwarded to the delete
     * dialog.
     */
    private StreamUpdateListener<Feed> streamUpdateListener;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mAuthor;

    private View mDetail;
    private View mFeed;
    private View mDelete;
    private View mTicket;
    private View mShare;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps must run in this order: initOther loads articleDetail, which initAction and
        // render both need, and initUI must bind the views before listeners are attached or text
        // is set.
        View view = inflater.inflate(R.layout.fragment_item_bottom_control_dialog, container, false);
        initOther();
        initUI(view);
        initAction();
        render();
        return view;
    }

    public void setStreamUpdateListener(StreamUpdateListener<Feed> streamUpdateListener) {
        this.streamUpdateListener = streamUpdateListener;
    }

    @Override
    public void initUI(View view) {
        mCover = view.findViewById(R.id.detail_cover);
        mTitle = view.findViewById(R.id.detail_title);
        mAuthor = view.findViewById(R.id.detail_author);

        mDetail = view.findViewById(R.id.detail_go_detail);
        mFeed = view.findViewById(R.id.action_detail_feed);
        mTicket = view.findViewById(R.id.action_detail_ticket);
        mShare = view.findViewById(R.id.action_detail_share);
        mDelete = view.findViewById(R.id.action_detail_delete);
    }

    @Override
    public void initAction() {
        // With no activity or no article, no click listeners are attached, so every action in the
        // sheet does nothing.
        if (getActivity() != null && articleDetail != null) {
            mDetail.setOnClickListener(v -> {
                SpRouter.goDetail(getActivity(), articleDetail.getArticle_id());
                dismiss();
            });
            mCover.setOnClickListener(v -> {
                SpRouter.goDetail(getActivity(), articleDetail.getArticle_id());
                dismiss();
            });
            mTitle.setOnClickListener(v -> {
                SpRouter.goDetail(getActivity(), articleDetail.getArticle_id());
                dismiss();
            });
            mFeed.setOnClickListener(v -> {
                // Tipping needs a signed-in session, so a signed-out user is sent to login and the
                // sheet stays open.
                if (!SessionStore.getInstance().isLogin(getActivity())) {
                    SpRouter.goLogin(getActivity());
                    return;
                }
                TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
                tippingBottomFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
                Bundle bundle = new Bundle();
                bundle.putString("article_id", articleDetail.getArticle_id());
                bundle.putString("from", "from_bookshelf");
                tippingBottomFragment.setArguments(bundle);
                // The tipping result comes back to tappingSucc or tappingFail on this fragment.
                tippingBottomFragment.setTippingListener(this);
                if (!tippingBottomFragment.isAdded()) {
                    tippingBottomFragment.show(getActivity().getSupportFragmentManager(), "tippingBottomFragment");
                }
            });
            mDelete.setOnClickListener(v -> {
                BookShelfDeleteFragment deleteFragment = new BookShelfDeleteFragment();
                deleteFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putParcelable("article_detail", articleDetail);
                deleteFragment.setArguments(bundle);
                // Forwarding the listener lets the confirm button in the delete dialog call
                // delete(index) on the same list.
                deleteFragment.setStreamUpdateListener(streamUpdateListener);
                if (!deleteFragment.isAdded()) {
                    // The delete dialog is shown through the activity's fragment manager rather
                    // than this fragment's own, so it stays up after this sheet dismisses on the
                    // next line.
                    deleteFragment.show(getActivity().getSupportFragmentManager(), "bookShelfDeleteFragment");
                }
                dismiss();
            });
            mTicket.setOnClickListener(v -> {
                if (!SessionStore.getInstance().isLogin(getActivity())) {
                    SpRouter.goLogin(getActivity());
                    return;
                }
                RecommendTicketFragment recommendTicketFragment = new RecommendTicketFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("article_detail", articleDetail);
                recommendTicketFragment.setArguments(bundle);
                // The ticket result comes back to recommendSucc or recommendFail.
                recommendTicketFragment.setRecticketListener(this);
                if (!recommendTicketFragment.isAdded()) {
                    recommendTicketFragment.show(getActivity().getSupportFragmentManager(), "recommendFragment");
                }
            });
            mShare.setOnClickListener(v -> {
                // The share sheet is built before dismiss(), because showActionBottom reads
                // getActivity() and returns early if it is null.
                showActionBottom();
                dismiss();
            });
        }
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            articleDetail = getArguments().getParcelable("article_detail");
            // If the arguments hold no index, getInt returns 0, which would point the delete at
            // the first row.
            index = getArguments().getInt("index");
        }
    }

    @Override
    public void render() {
        if (articleDetail == null) {
            return;
        }
        HolderUtils.showCover(articleDetail, mCover);
        mTitle.setText(articleDetail.getTitle());
        // This assumes every ArticleDetail carries an author; a null author would throw here.
        mAuthor.setText(articleDetail.getAuthor().getUser_name());

    }

    private void showActionBottom() {
        if (articleDetail == null || getActivity() == null) {
            return;
        }
        // Taken now: the listener runs after this sheet is dismissed, when getActivity() is null.
        final FragmentActivity activity = getActivity();
        final BottomSheetDialog detailDialog = new BottomSheetDialog(activity);
        // The layout is inflated with no parent because the BottomSheetDialog becomes its
        // container through setContentView.
        ShareNativeHolder holder = new ShareNativeHolder(LayoutInflater.from(activity).inflate(R.layout.components_detail_more, null));
        holder.setShare(new DetailNativeShareListener(activity) {
            @Override
            public void cancel() {
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void copyUrl() {
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the share_detail_url string resource formatted with the
                // article id.
                ClipData clip = ClipData.newPlainText("shareText", String.format(activity.getString(R.string.share_detail_url), articleDetail.getArticle_id()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void recoder() {
                // This only shows a toast and leaves the share dialog open.
                Toast.makeText(activity, activity.getString(R.string.not_support_recoder_comic), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void shareLongImage(List<PlayData> playDataList) {
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void shareToCircle(Map<String, String> paramsMap, Bitmap bitmap) {
                // The super call performs the share first, and the dialog is closed afterwards;
                // the other share targets below follow the same order.
                super.shareToCircle(paramsMap, bitmap);
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void shareToWx(Map<String, String> paramsMap, Bitmap bitmap) {
                super.shareToWx(paramsMap, bitmap);
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void shareToWeibo(Map<String, String> paramsMap, Bitmap bitmap) {
                super.shareToWeibo(paramsMap, bitmap);
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void shareToQQ(Map<String, String> paramsMap) {
                super.shareToQQ(paramsMap);
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void shareToQzone(Map<String, String> paramsMap) {
                super.shareToQzone(paramsMap);
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }

            @Override
            public void reportDetail() {
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
                // The report screen is opened after the share dialog closes, using the article id.
                SpRouter.goReportExtra(activity, articleDetail.getArticle_id(), "");
            }

            @Override
            public void comic() {

            }

        }, articleDetail, null, true);
        detailDialog.setContentView(holder.getItemView());
        detailDialog.show();
    }

    @Override
    public void showTapping() {

    }

    @Override
    public void goFansRank() {

    }

    @Override
    public void tappingSucc(Sugar sugar) {
        // This checks that the activity is still alive, because the callback can arrive after the
        // host has started finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (articleDetail != null) {
                TippingSuccDialog dialog = new TippingSuccDialog();
                // The success dialog is addressed to the article's author. This sheet closes only
                // after that dialog has been handed to the activity's fragment manager.
                dialog.setUserDetail(articleDetail.getAuthor());
                dialog.show(getActivity().getSupportFragmentManager(), "tippingSuccDialog");
                dismiss();
            }
        }
    }

    @Override
    public void tappingFail() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // On failure this sheet stays open, so the user can try again.
            Toast.makeText(getActivity(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recommendFail() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recommendSucc(int ticket) {
        // A successful ticket recommendation shows the same author success dialog as a tip, then
        // closes this sheet.
        if (articleDetail != null && getActivity() != null && !getActivity().isFinishing()) {
            TippingSuccDialog dialog = new TippingSuccDialog();
            dialog.setUserDetail(articleDetail.getAuthor());
            dialog.show(getActivity().getSupportFragmentManager(), "tippingSuccDialog");
            dismiss();
        }
    }
}
