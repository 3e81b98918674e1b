/*
 * Renders a list of UnloadContainerEntry records in a RecyclerView as one kind of row, showing a
 * 1-based order number, the container number and a tag. Callers pass the list through setItems,
 * which rebinds every row, and may register an OnItemClickListener that receives the row view and
 * its position. Rows whose operate value is 1, 2 or 3 get a pink-red style, and all others get
 * grey and blue. The Context given to the constructor is used only to look up colour resources
 * while binding.
 */
package com.norsavan.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvono.UnloadContainerEntry;
import com.interfaces.OnItemClickListener;
import com.norsavan.bag.R;

import java.util.List;

public class ContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; while it is null the list shows zero rows.
     */
    private List<UnloadContainerEntry> items;
    private final int ITEM = 1;
    private OnItemClickListener onItemClickListener;

    private Context context;

    public ContainerAdapter(Context context) {
        super();
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The order label is 1-based, so the entry at position 0 reads "1".
            itemViewHolder.tvOrder.setText("" + (position + 1));
            itemViewHolder.tvContainerNo.setText(items.get(position).getContainerNo());
            // The check tag wins whenever it is non-null, even if it is empty; the arrival tag
            // shows only when the check tag is null.
            if (items.get(position).getCheckTag() != null) {
                itemViewHolder.tvContainerType.setText(items.get(position).getCheckTag());
            } else {
                itemViewHolder.tvContainerType.setText(items.get(position).getArrivalTag());
            }
            // Both branches set all four styles because holders are recycled: a holder that was
            // red loses the red once it is rebound to an entry with, for example, operate 0.
            if (items.get(position).getOperate() == 1 || items.get(position).getOperate() == 2 || items.get(position).getOperate() == 3) {
                itemViewHolder.tvContainerNo.setTextColor(context.getResources().getColor(R.color.pink_red));
                itemViewHolder.tvOrder.setBackgroundResource(R.drawable.bg_half_conner_fill_red);
                itemViewHolder.tvContainerType.setTextColor(context.getResources().getColor(R.color.pink_red));
                itemViewHolder.tvContainerType.setBackgroundResource(R.drawable.border_pink_fill);
            } else {
                itemViewHolder.tvContainerNo.setTextColor(context.getResources().getColor(R.color.grey_text));
                itemViewHolder.tvOrder.setBackgroundResource(R.drawable.bg_half_conner_fill_blue);
                itemViewHolder.tvContainerType.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                itemViewHolder.tvContainerType.setBackgroundResource(R.drawable.border_blue_fill);
            }
            // The listener field is read at click time, so a listener set after binding still gets
            // clicks. The position reported is the one captured when the row was bound.
            itemViewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemViewHolder.itemView, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_container_item, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Replaces the list and rebinds every row. Later changes made directly to the same list object
     * appear only after another notify.
     */
    public void setItems(List<UnloadContainerEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvContainerNo;
        TextView tvContainerType;
        ImageView ivBackgroud;
        TextView tvOrder;

        public ItemViewHolder(View v) {
            super(v);
            tvOrder = (TextView) v.findViewById(R.id.tv_order);
            ivBackgroud = (ImageView) v.findViewById(R.id.iv_backgroud);
            tvContainerNo = (TextView) v.findViewById(R.id.tv_container_no);
            tvContainerType = (TextView) v.findViewById(R.id.tv_container_type);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
