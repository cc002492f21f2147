/*
 * Binds a list of CommonCleanEntity rows into item_common_clean views. Each row shows an icon, a
 * title, a description and a button whose background is parsed from the entity's colour string. A
 * tap anywhere on the row goes to the one registered listener, with the adapter, the tapped view
 * and the row's current position. setItems swaps the whole list and redraws it, and a null list
 * shows no rows.
 */
package core.box.lib.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewHolder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CommonCleanEntity;

import java.util.List;

/**
 * The result page's list of other features: icon, title, description and a coloured button per
 * row. A tap on a row reports its position.
 */
public class CommonCleanAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The position is read when the tap happens, so it follows rows that moved after binding; it
     * can be RecyclerView.NO_POSITION (-1) while the row is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(CommonCleanAdapter adapter, View view, int position);
    }

    public List<CommonCleanEntity> items;
    public OnItemClickListener listener;

    public CommonCleanAdapter(List<CommonCleanEntity> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CommonCleanEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(parent.getContext(), parent, R.layout.item_common_clean);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommonCleanEntity entity = items.get(position);
        holder.setImageResource(R.id.iv_item_clean_img, entity.icon);
        holder.setText(R.id.tv_item_clean_title, entity.title);
        holder.setText(R.id.tv_item_clean_desc, entity.desc);
        holder.setText(R.id.tv_item_clean_btn, entity.btn);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so every
        // entity's color must be a colour string such as #RRGGBB.
        holder.findView(R.id.tv_item_clean_btn).setBackgroundColor(Color.parseColor(entity.color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap;
                // with none set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(CommonCleanAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }
}
