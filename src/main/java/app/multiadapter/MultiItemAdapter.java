package app.multiadapter;

import app.multiadapter.entity.NewsItem;
import app.wifi.home.support.recycler.BaseListAdapter;

import java.util.List;

/**
 * List adapter whose rows take the layout of their item's type (see addItemType).
 */
public abstract class MultiItemAdapter<T extends NewsItem, K extends MultiViewHolder> extends BaseListAdapter<T, K> {

    public MultiItemAdapter(List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        return item != null ? item.getItemType() : 0;
    }
}
