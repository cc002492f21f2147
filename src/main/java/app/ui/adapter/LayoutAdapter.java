/*
 * RecyclerView adapter that inflates one layout for every row and leaves binding to subclasses
 * through convert. Each bind stores the row position as the view tag and sets the adapter itself
 * as click listener. onClick reads the tag back, looks up the item and forwards both to the
 * optional OnItemClickListener. onViewHolderCreated is a hook called once for each new holder, and
 * setItems swaps the list reference and refreshes all rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class LayoutAdapter<T> extends RecyclerView.Adapter<ViewHolder> implements View.OnClickListener {

    public Context context;
    public int layoutRes;
    public List<T> items;
    public OnItemClickListener<T> listener;

    public LayoutAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled view reports its current position
        // rather than the first one it was bound at.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, items.get(position));
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            listener.onItemClick((Integer) v.getTag(), items.get((Integer) v.getTag()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.create(context, parent, layoutRes);
        onViewHolderCreated(holder);
        return holder;
    }

    public void onViewHolderCreated(ViewHolder holder) {

    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
