/*
 * Holds a header holder, a user detail and an action code, and on click passes all three to the
 * matching static handler on UserHeaderHolder. That handler then calls the holder's private click
 * method.
 */
package ink.qingli.qinglireader.pages.user.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;

public final class UserHeaderClickListener implements View.OnClickListener {
    public final int type;
    public final UserHeaderHolder holder;
    public final UserDetail detail;

    public UserHeaderClickListener(UserHeaderHolder holder, UserDetail detail, int type) {
        this.type = type;
        this.holder = holder;
        this.detail=detail;
    }

    // 0: follow, 1: unfollow, 2: edit info, anything else: private letter
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                UserHeaderHolder.handleFollowClick(holder, detail, view);
                break;
            case 1:
                UserHeaderHolder.handleUnfollowClick(holder, detail, view);
                break;
            case 2:
                UserHeaderHolder.handleEditClick(holder, detail, view);
                break;
            // Code 3, which render gives to the letter button, shares the default branch, so any
            // unknown code also opens a private letter.
            case 3:
            default:
                UserHeaderHolder.handleLetterClick(holder, detail, view);
        }
    }
}
