package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows are ListItem wrappers whose type field is used directly as the view type.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ListItem> items;

    /**
     * The first call keeps the caller's list itself, and later calls clear and refill that same
     * list; a call with the list already held keeps it as it is. No notify call is made here.
     */
    public void setItems(List<ListItem> items) {
        if(this.items == null) {
            this.items = items;
        } else if (this.items != items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns -1 when items is null or the position is past the end.
     */
    @Override
    public int getItemViewType(int position) {
        return items != null && position < items.size() ? ListItem.typeOf(items.get(position)) : -1;
    }

    public static ListItem newItem(int type, Object data) {
        return new ListItem(type, data);
    }

    public static class ListItem {

        public int type;
        public Object data;

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public static int typeOf(ListItem item) {
            return item.type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
         */
        @SuppressWarnings("unchecked")
        public <T> T getData() {
            return (T) data;
        }
    }

}
