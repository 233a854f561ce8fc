/*
 * A RecyclerView adapter that reports zero items. Because of that, the RecyclerView never asks it
 * to create or bind any holder.
 */
package ink.qingli.qinglireader.pages.event.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The view holder methods above are only invoked for positions below this count, so with
        // zero they are never reached.
        return 0;
    }
}
