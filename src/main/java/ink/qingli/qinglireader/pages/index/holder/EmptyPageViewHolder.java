/*
 * Holds the empty or error placeholder row. Callers set the message, warning, optional button,
 * height and background, and toggle the row with show and hide. Clicks anywhere on the row are
 * swallowed by a listener that does nothing.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;

public class EmptyPageViewHolder extends RecyclerView.ViewHolder {

    private TextView empty;
    private TextView warn;
    private Button mButton;
    private ImageView emptyImage;

    private LinearLayout mContainer;

    public EmptyPageViewHolder(@NonNull View itemView) {
        super(itemView);
        mContainer = (LinearLayout) itemView.findViewById(R.id.empty_holder);
        empty = (TextView) itemView.findViewById(R.id.message_error);
        warn = (TextView) itemView.findViewById(R.id.message_error_warn);
        mButton = (Button) itemView.findViewById(R.id.message_empty_btn);
        emptyImage = (ImageView) itemView.findViewById(R.id.empty_image);
        // Installed in the constructor so the row swallows taps from its first bind.
        banClick();
    }

    //消费点击事件,阻止其传递到下方的View
    private  void banClick() {
        itemView.setOnClickListener(EmptyPageViewHolder::consumeClick);
    }

    public static void consumeClick(View v) {
        consumeClickEvent(v);
    }
    private static void consumeClickEvent(View v) {
    }


    /**
     * Shrinking the container's params to 0 by 0 as well as hiding the row keeps it from taking
     * space; show restores match-parent params.
     */
    public void hide(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
        mContainer.setLayoutParams(lp);
        itemView.setVisibility(View.GONE);
    }
    public void hideButton() {
        mButton.setVisibility(View.GONE);
    }

    /**
     * The button is made visible on every call, so hideButton has to be called again to remove it.
     * The given listener is wrapped in a new lambda that forwards to it.
     */
    public void setButton(String text , View.OnClickListener listener) {
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(text);
        mButton.setOnClickListener(listener::onClick);
    }

    public void setEmptyMessage(String text) {
        empty.setText(text);
    }

    //设置高度
    public void setHeight(int height) {
        // Uses RecyclerView params because itemView is a direct child of the list; the width
        // always fills the parent.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
        itemView.setLayoutParams(lp);
    }


    public  void setGray(){
        mContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.background_gray_skelton));
    }

    public void setWarnMessage(String text) {
        warn.setText(text);
    }
    public void show() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(lp);
        itemView.setVisibility(View.VISIBLE);
    }
}
