/*
 * Binds a user profile header in a RecyclerView. render fills the avatar, name and intro, then
 * updateStatus shows either the edit button (own profile) or one of the follow/unfollow buttons,
 * and fills the counts. Each button gets a UserHeaderClickListener whose code routes back through
 * the static handle methods into the private click methods here. Follow and unfollow requests go
 * through the MineAction given by setMineAction. A button's selected state acts as an in-flight
 * flag that blocks repeat taps until the request callback clears it, and a successful request
 * flips follow_status and re-runs updateStatus.
 */
package ink.qingli.qinglireader.pages.user.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.MessageContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class UserHeaderHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mAvatar;
    private TextView mEditInfo;
    private TextView mTitle;
    private TextView mDes;
    private TextView mLetter;

    private TextView mFansCount;
    private TextView mFollowCount;
    /**
     * Null until setMineAction is called; while null, follow and unFollowRemote return before
     * sending anything.
     */
    private MineAction mineAction;

    private TextView mFollowUser;
    private TextView mHasFollowUser;

    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    private UserDetail unfollowUserDetail;

    public UserHeaderHolder(@NonNull View itemView) {
        super(itemView);

        mAvatar = itemView.findViewById(R.id.user_avatar);
        mEditInfo = itemView.findViewById(R.id.edit_mine_info);
        mTitle = itemView.findViewById(R.id.user_name);
        mDes = itemView.findViewById(R.id.user_des);
        mLetter = itemView.findViewById(R.id.post_letter);
        mFansCount = itemView.findViewById(R.id.fans_count);
        mFollowCount = itemView.findViewById(R.id.follow_count);
        mFollowUser = itemView.findViewById(R.id.follow_user);
        mHasFollowUser = itemView.findViewById(R.id.has_follow_user);
    }

    /**
     * Static entry points that UserHeaderClickListener uses to reach the private click methods of
     * a given holder.
     */
    public static void handleFollowClick(UserHeaderHolder holder, UserDetail userDetail, View view) {
        holder.onFollowClick(userDetail, view);
    }

    public static void handleLetterClick(UserHeaderHolder holder, UserDetail userDetail, View view) {
        holder.onLetterClick(userDetail, view);
    }

    public static void handleUnfollowClick(UserHeaderHolder holder, UserDetail userDetail, View view) {
        holder.onUnfollowClick(userDetail, view);
    }

    public static void handleEditClick(UserHeaderHolder holder, UserDetail userDetail, View view) {
        holder.onEditClick(userDetail, view);
    }

    /**
     * Sends the follow request for this uid. On success it sets follow_status to 1 and redraws, so
     * the followed button replaces the follow button. Both outcomes clear the selection that
     * onFollowClick set. If follow_info is null, nothing is redrawn.
     */
    private void follow(UserDetail userDetail) {
        if (mineAction == null) {
            return;
        }

        mineAction.followUser(new ActionListener<String>() {
            @Override
            public void Error(String result) {
                // Clearing selection lets the user tap follow again after a failed request.
                mFollowUser.setSelected(false);
            }

            @Override
            public void Succ(String result) {
                if (userDetail.getFollow_info() != null) {
                    userDetail.getFollow_info().setFollow_status(1);
                    updateStatus(userDetail);
                }

                mFollowUser.setSelected(false);
            }
        }, userDetail.getUid());
    }

    private void onEditClick(UserDetail userDetail, View view) {
        if (this.itemView.getContext() == null) {
            return;
        }

        // Opens the settings screen with this detail and the USER_INFO_CHANGE code.
        SpRouter.goMineSetting(this.itemView.getContext(), userDetail, DetailContances.USER_INFO_CHANGE);
    }

    private void onLetterClick(UserDetail userDetail, View view) {
        if (this.itemView.getContext() == null) {
            return;
        }

        // Opens a private letter thread addressed by uid and user name, using the default letter
        // type.
        SpRouter.goPrivateLetterDetail(this.itemView.getContext(), userDetail.getUid(), userDetail.getUser_name(), MessageContances.PRIVATE_LETTER_DEFAULT);
    }

    private void onFollowClick(UserDetail userDetail, View view) {
        // A selected follow button means a request is still pending, so a second tap is ignored
        // until follow's callback clears it.
        if (mFollowUser.isSelected()) {
            return;
        }

        mFollowUser.setSelected(true);

        follow(userDetail);
    }

    /**
     * Unlike follow, unfollow asks for confirmation first; the request is only sent from the
     * dialog's confirm callback.
     */
    private void onUnfollowClick(UserDetail userDetail, View view) {
        unFollow(this.itemView.getContext(), userDetail);
    }

    private void unFollow(Context context, UserDetail userDetail) {
        if (context == null) {
            return;
        }

        // The dialog and its listener are built once and reused. The listener reads the userDetail
        // from the latest call.
        unfollowUserDetail = userDetail;
        if (deleteDialogManager == null) {
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void giveUp() {

                }

                @Override
                public void confirm() {
                    // Same guard as onFollowClick: selection on the followed button marks an
                    // unfollow in flight.
                    if (mHasFollowUser.isSelected()) {
                        return;
                    }

                    mHasFollowUser.setSelected(true);
                    unFollowRemote(unfollowUserDetail);
                }
            };

            // The dialog strings are read from the context of the first call, and the cached
            // manager keeps using them.
            deleteDialogManager = new QingliGeneralDialogManager(context, context.getString(R.string.confirm_unfollow), context.getString(R.string.unfollow_des),
                    context.getString(R.string.confirm), context.getString(R.string.cancel), deleteConfirmListener);
        }

        deleteDialogManager.dialogShow();
    }

    /**
     * Mirrors follow: success sets follow_status to 0 and redraws so the follow button shows
     * again, and both outcomes clear the in-flight selection.
     */
    private void unFollowRemote(UserDetail userDetail) {
        if (mineAction == null) {
            return;
        }

        mineAction.unfollowUser(new ActionListener<String>() {
            @Override
            public void Error(String result) {
                mHasFollowUser.setSelected(false);
            }

            @Override
            public void Succ(String result) {
                if (userDetail.getFollow_info() != null) {
                    userDetail.getFollow_info().setFollow_status(0);
                    updateStatus(userDetail);
                }

                mHasFollowUser.setSelected(false);
            }
        }, userDetail.getUid());
    }

    private void updateStatus(UserDetail userDetail) {
        // Compares the shown user's uid with the logged-in session's uid. On a match, only the
        // edit button shows, and the follow buttons are INVISIBLE so they still take their layout
        // space.
        if (TextUtils.equals(userDetail.getUid(), SessionStore.getInstance().getSession(this.itemView.getContext()).getUid())) {
            mEditInfo.setVisibility(View.VISIBLE);
            mFollowUser.setVisibility(View.INVISIBLE);
            mHasFollowUser.setVisibility(View.INVISIBLE);
        } else {
            mEditInfo.setVisibility(View.INVISIBLE);

            // With no follow_info, neither follow button's visibility or listener is touched, so
            // they keep whatever state the view already had.
            if (userDetail.getFollow_info() != null) {

                if (userDetail.getFollow_info().getFollow_status() == 0) {
                    mFollowUser.setVisibility(View.VISIBLE);
                    mHasFollowUser.setVisibility(View.INVISIBLE);

                    // The listener is rebuilt on each redraw so it holds the current detail
                    // object; code 0 follows and code 1 below unfollows.
                    mFollowUser.setOnClickListener(new UserHeaderClickListener(this, userDetail, 0));
                } else {
                    mFollowUser.setVisibility(View.INVISIBLE);
                    mHasFollowUser.setVisibility(View.VISIBLE);

                    mHasFollowUser.setOnClickListener(new UserHeaderClickListener(this, userDetail, 1));
                }
            }
        }

        if (userDetail.getFollow_info() != null) {
            // Counts are refreshed on every call, including right after a follow change, from the
            // same follow_info object.
            mFollowCount.setText(NumFormatUtils.getCommentNumFormat(userDetail.getFollow_info().getFollowing_count()));
            mFansCount.setText(NumFormatUtils.getCommentNumFormat(userDetail.getFollow_info().getFollower_count()));
        }
    }

    public void render(UserDetail userDetail) {
        // A null detail leaves the header as it was, including listeners from an earlier bind.
        if (userDetail == null) {
            return;
        }

        // An empty avatar URL keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(userDetail.getAvatar())) {
            mAvatar.setImageURI(userDetail.getAvatar());
        }

        updateStatus(userDetail);

        mTitle.setText(userDetail.getUser_name());

        // GONE rather than INVISIBLE, so an empty intro takes no space.
        if (TextUtils.isEmpty(userDetail.getSelf_intro())) {
            mDes.setVisibility(View.GONE);
        } else {
            mDes.setVisibility(View.VISIBLE);
            mDes.setText(userDetail.getSelf_intro());
        }
        // Both listeners are set for every user; the edit button is only reachable on one's own
        // profile because updateStatus hides it otherwise.
        mEditInfo.setOnClickListener(new UserHeaderClickListener(this, userDetail, 2));
        mLetter.setOnClickListener(new UserHeaderClickListener(this, userDetail, 3));
    }

    public void setMineAction(MineAction mineAction) {
        this.mineAction = mineAction;
    }
}
