package app.multiadapter.entity;

/**
 * An item of a MultiItemAdapter; its type picks the row layout.
 */
public interface NewsItem {

    int getItemType();
}
