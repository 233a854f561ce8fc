package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.components.indicator.ArgsClickListener;
import ink.qingli.qinglireader.components.indicator.IndexedClickListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.listener.PreviewListener;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

/**
 * holder for scene item in scene switch stream slot
 */
public class SenceItemHolder extends RecyclerView.ViewHolder {

    // scene cover image
    private SimpleDraweeView mSenceCover;

    // scene name
    private TextView mSenceName;

    // scene name if scene is an empty scene
    private TextView mEmptySenceName;

    // streamUpdateListener for operation of updating article stream
    private StreamUpdateListener streamUpdateListener;

    // listener of keyboard event
    private SoftKeyboardListener softKeyboardListener;

    // listener of article preview event
    PreviewListener previewListener;

    /**
     * Every use of the three listeners checks for null, so a missing listener turns its actions
     * into no-ops.
     */
    public SenceItemHolder(@NonNull View itemView, StreamUpdateListener streamUpdateListener, SoftKeyboardListener softKeyboardListener, PreviewListener previewListener) {
        super(itemView);
        mEmptySenceName = itemView.findViewById(R.id.shift_sence_to);
        mSenceName = itemView.findViewById(R.id.shfit_sence);
        mSenceCover = itemView.findViewById(R.id.sence_cover);
        this.softKeyboardListener = softKeyboardListener;
        this.streamUpdateListener = streamUpdateListener;
        this.previewListener = previewListener;
    }

    /**
     * delete stream at indexOfStream
     *
     * @param indexOfStream index of stream in article stream list data
     */
    void deleteStream(int indexOfStream) {

        if (streamUpdateListener != null) {
            // invoke delete operation in article stream list
            streamUpdateListener.delete(indexOfStream);
        }
    }

    /**
     * edit stream item left in stream list
     *
     * @param stream        stream data in the stream slot
     * @param indexOfStream stream slot index in the stream list of article stream
     */
    void editItem(Stream stream, int indexOfStream) {
        // Does nothing unless both the stream and its scene data exist. The current background id
        // is passed so the scene page knows the existing choice.
        if (stream == null) {
            return;
        }
        // get scene data in scene stream
        SenceData sence = stream.getSence_data();
        if (sence == null) {
            return;
        }

        // go to scene select page with selected scene id and index of stream in article stream list
        SpRouter.goSence(itemView.getContext(), WriteArticleActivityConstance.GO_SENCE, indexOfStream, sence.getSence_background_id());
    }

    /**
     * insert new background scene to stream list at indexOfStream
     *
     * @param indexOfStream index of insert position
     */
    void insertBackground(int indexOfStream) {
        // Passes an empty id. The edit path passes the current id and the empty-slot path passes
        // "-1", all under the same 700.
        SpRouter.goSence(itemView.getContext(), WriteArticleActivityConstance.GO_SENCE, indexOfStream, "");
    }

    /**
     * insert new narrator content stream at indexOfStream
     *
     * @param stream        stream data in stream slot
     * @param indexOfStream index of stream slot in article stream list
     */
    void insertContent(Stream stream, int indexOfStream) {
        // Builds a narrator content stream flagged for editing and inserts it at this slot's
        // index. Nothing is inserted without a streamUpdateListener.
        if (stream == null) {
            return;
        }
        // create new stream object
        Stream newStream = new Stream();
        // set stream type
        newStream.setStream_type("content");

        newStream.setEdit(true);

        // create empty content data as default
        ContentData contentData = new ContentData();
        contentData.setContent_type("narrator");
        newStream.setContent_data(contentData);

        if (streamUpdateListener != null) {
            // insert new stream into article stream list
            streamUpdateListener.insert(indexOfStream, newStream);
        }
    }

    /**
     * popup for edit options for each stream item
     *
     * @param target        target view below the popup window
     * @param stream        stream data in stream slot
     * @param indexOfStream stream slot position in the list of the article stream
     */
    private void itemPopUp(View target, Stream stream, int indexOfStream) {
        // A new popup is built on each call. Every option acts on the index captured here and then
        // dismisses the popup, even when its listener is null and the action is skipped.
        if (stream == null) {
            return;
        }

        /*create item menu*/
        PopupWindow popupWindow = new PopupWindow();
        // Inflating with a null parent drops the root's layout_* attributes, so width and height
        // are set on the window below instead.
        View root = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.components_pop_up_edit, null);
        View split_line = root.findViewById(R.id.emoji_split);
        View edit_conrtol = root.findViewById(R.id.item_control_edit);
        View change_extra_control = root.findViewById(R.id.item_control_insert_extra);

        View insert_control = root.findViewById(R.id.item_control_insert_content);
        View sence_control = root.findViewById(R.id.item_control_insert_sence);
        View move_up_control = root.findViewById(R.id.item_control_moveup);
        View move_down_control = root.findViewById(R.id.item_control_movedown);
        View delete_control = root.findViewById(R.id.item_control_delete);
        View preview_control = root.findViewById(R.id.item_preview);
        // The split line is hidden because this menu has no emoji row.
        split_line.setVisibility(View.GONE);


        edit_conrtol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editItem(stream, indexOfStream);
                popupWindow.dismiss();
            }
        });

        sence_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertBackground(indexOfStream);
                popupWindow.dismiss();
            }
        });

        insert_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertContent(stream, indexOfStream);
                popupWindow.dismiss();
            }
        });

        delete_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteStream(indexOfStream);
                popupWindow.dismiss();
            }
        });

        preview_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewListener != null) {
                    previewListener.preview(indexOfStream);
                }
                popupWindow.dismiss();
            }
        });

        change_extra_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 701 routes to extras, apart from the 700 used by every scene pick.
                SpRouter.goExtra(itemView.getContext(), indexOfStream, WriteArticleActivityConstance.GO_EXTRA);
                popupWindow.dismiss();
            }
        });

        move_up_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveUp(indexOfStream);
                popupWindow.dismiss();
            }
        });
        move_down_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveDown(indexOfStream);
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(root);
        // A focusable popup receives key events, so the back key closes it.
        popupWindow.setFocusable(true);
        // On older Android versions outside-touch dismissal works only when a background is set,
        // and a transparent shape keeps that background invisible.
        popupWindow.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.shape_trans));
        /*when outsideTouched,dismiss menu*/
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Overlap lets the menu cover the anchor view rather than start below it.
        PopupWindowCompat.setOverlapAnchor(popupWindow, true);

        PopupWindowCompat.showAsDropDown(popupWindow, target, 0, 0, Gravity.TOP);
    }


    /**
     * move down stream at indexOfStream by swapping with offset -1
     *
     * @param indexOfStream index of stream slot in article stream list
     */
    void moveDown(int indexOfStream) {
        if (streamUpdateListener != null) {
            // -1 for down and 1 for up go to swap unchanged. The listener decides the direction
            // and checks the bounds.
            streamUpdateListener.swap(indexOfStream, -1);
        }
    }

    /**
     * move up stream at indexOfStream by swapping with offset 1
     *
     * @param indexOfStream index of stream slot in article stream list
     */
    void moveUp(int indexOfStream) {
        if (streamUpdateListener != null) {
            streamUpdateListener.swap(indexOfStream, 1);
        }
    }

    /**
     * render scene switch item in article stream list
     *
     * @param stream        stream data in the stream slot
     * @param indexOfStream stream slot index in the stream list of article stream
     */
    public void render(Stream stream, int indexOfStream) {
        // A null stream or null scene data binds nothing, leaving the previous name, cover and
        // click listener in place.
        if (stream == null) {
            return;
        }
        SenceData senceData = stream.getSence_data();
        if (senceData == null) {
            return;
        }

        // A slot counts as the empty placeholder only when the name is exactly "empty_sence" and
        // the id exactly "-1". It then uses action 7, and the normal scene uses 8.
        if (!TextUtils.isEmpty(senceData.getName()) && !TextUtils.isEmpty(senceData.getSence_background_id())
                && TextUtils.equals(senceData.getName(), "empty_sence")
                && TextUtils.equals(senceData.getSence_background_id(), "-1")
        ) {
            // empty scene: clicking opens scene select page
            mEmptySenceName.setText(R.string.shift_empty_sence);
            itemView.setOnClickListener(new IndexedClickListener(indexOfStream, 7, this));
        } else {
            // An empty name or URL keeps the previous value on a recycled holder.
            if (!TextUtils.isEmpty(senceData.getName())) {
                // load name of sence in scene stream
                mSenceName.setText(senceData.getName());
            }
            if (!TextUtils.isEmpty(senceData.getUrl())) {
                // load cover image of scene in scene stream
                mSenceCover.setImageURI(senceData.getUrl());
            }
            // add listener to sence stream
            itemView.setOnClickListener(new ArgsClickListener(this, stream, indexOfStream, 8));

        }


    }

    /**
     * click event for sence if sence is empty
     *
     * @param holder        holder of SenceItemHolder
     * @param indexOfStream index of stream slot in the stream list of the article stream
     * @param view          view of SenceItemHolder
     */
    public static void onEmptySenceClick(SenceItemHolder holder, int indexOfStream, View view) {
        // Passes "-1" as the current id, the same id that marks the empty placeholder.
        SpRouter.goSence(holder.itemView.getContext(), WriteArticleActivityConstance.GO_SENCE, indexOfStream, "-1");
    }

    /**
     * click event for sence stream: shows edit popup and hides soft keyboard
     *
     * @param holder        holder of SenceItemHolder
     * @param stream        stream data in the stream slot
     * @param indexOfStream index of stream slot in the stream list of the article stream
     * @param v             view of SenceItemHolder
     */
    public static void onPopUpClick(SenceItemHolder holder, Stream stream, int indexOfStream, View v) {
        // The popup anchors on the cover, not on the clicked view. The keyboard is hidden after
        // the popup is shown.
        holder.itemPopUp(holder.mSenceCover, stream, indexOfStream);
        if (holder.softKeyboardListener != null) {
            holder.softKeyboardListener.hide();
        }
    }

}
