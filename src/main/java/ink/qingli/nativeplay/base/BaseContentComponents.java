/*
 * Extends the base text holder with a comment_num TextView found under the same root; findViewById
 * returns null if no such child exists.
 */
package ink.qingli.nativeplay.base;

import android.view.View;
import android.widget.TextView;

import ink.qingli.nativeplay.R;

public class BaseContentComponents extends BaseComponents {

    public  final TextView commentNumView;

    public BaseContentComponents(View root) {
        super(root);
        commentNumView = root.findViewById(R.id.comment_num);
    }

    public TextView getmCommentNum() {

        return commentNumView;
    }
}
