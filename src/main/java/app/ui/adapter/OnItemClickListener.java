/*
 * Callback that receives a clicked row's adapter position and its item.
 */
package app.ui.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T t);
}
