/*
 * Keeps one mutable list and a type-to-layout table, builds a MultiViewHolder for each row and
 * hands each bind to the subclass's convert. The loadingMore and refreshing flags gate the
 * load-more request: binding near the end sets loadingMore, and only setNewData clears it, so a
 * caller answers a load-more by setting new data.
 */
package app.wifi.home.support.recycler;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.multiadapter.MultiViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list: one layout per item type, filled by convert. Binding an item
 * within preLoadNumber of the end asks the load-more listener for more, once until new data is
 * set; not while refreshing. Item clicks report the clicked row's layout position.
 */
public abstract class BaseListAdapter<T, K extends MultiViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Held as given, not copied, and never null, since both the constructor and setNewData swap
     * null for an empty list.
     */
    public List<T> data;
    /**
     * Maps item type to layout resource id; addItemType fills it before any row is created.
     */
    public SparseIntArray layouts = new SparseIntArray();
    /**
     * Used only to post the load-more call; bindToRecyclerView or setOnLoadMoreListener sets it.
     */
    public RecyclerView recyclerView;
    public int preLoadNumber = 1;
    public LoadMoreListener loadMoreListener;
    /**
     * Set when a load-more is requested and cleared only by setNewData, so setRefreshing(false)
     * alone leaves later requests blocked.
     */
    public boolean loadingMore;
    public boolean refreshing;
    public ItemClickListener itemClickListener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ItemClickListener {
        void onItemClick(BaseListAdapter adapter, View view, int position);
    }

    public BaseListAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void convert(K viewHolder, T item);

    public void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the data; this ends a refresh or a load-more. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        refreshing = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** The item at the index, or null outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        final K holder = (K) new MultiViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, because a recycled holder may sit at a
                    // different row than when it was created.
                    itemClickListener.onItemClick(BaseListAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, getItem(position));
        // Example: with 20 items and preLoadNumber 1, only binding row 19 asks; with preLoadNumber
        // 3, rows 17 to 19 qualify, and the first of them to bind sets loadingMore.
        if (loadMoreListener != null && !loadingMore && !refreshing
                && position >= getItemCount() - preLoadNumber) {
            loadingMore = true;
            Runnable loadMore = new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            };
            // Posting runs the listener after the current bind, when RecyclerView accepts data
            // changes again; without a RecyclerView the listener runs at once.
            if (recyclerView != null) {
                recyclerView.post(loadMore);
            } else {
                loadMore.run();
            }
        }
    }
}
