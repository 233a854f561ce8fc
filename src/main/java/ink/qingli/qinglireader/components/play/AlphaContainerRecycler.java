/*
 * A RecyclerView subclass that adds no behaviour of its own. Its three constructors pass context,
 * attributes and default style straight to RecyclerView, so it can be created in code or inflated
 * from XML exactly like the base class.
 */
package ink.qingli.qinglireader.components.play;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AlphaContainerRecycler extends RecyclerView {
    public AlphaContainerRecycler(Context context) {
        super(context);
    }

    public AlphaContainerRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaContainerRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
