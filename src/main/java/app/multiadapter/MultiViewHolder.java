package app.multiadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the list adapters.
 */
public class MultiViewHolder extends RecyclerView.ViewHolder {

    public MultiViewHolder(View itemView) {
        super(itemView);
    }
}
