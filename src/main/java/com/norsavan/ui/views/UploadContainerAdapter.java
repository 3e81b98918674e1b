/*
 * Shows UnloadContainerEntry rows followed by one footer row, with at most one row highlighted as
 * selected. getItemCount adds the footer to the number of entries, and getItemViewType marks the
 * last position as the footer; a null or empty list shows only the footer. Tapping an entry
 * reports it to the OnItemClickListener, makes it the selected row and rebinds the whole list,
 * while tapping the footer only reports its position. setCheckedItemCount lets callers set or
 * clear the selection from outside.
 */
package com.norsavan.ui.views;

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

public class UploadContainerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UnloadContainerEntry> items;
    private final int ITEM = 1;
    private final int FOOTER = 2;
    private OnItemClickListener onItemClickListener;
    /**
     * Position of the selected row; -1, or any position that matches no entry, highlights nothing.
     */
    private int checkedItemCount = -1;


    public UploadContainerAdapter() {
        super();
    }

    @Override
    public int getItemCount() {
        // One extra slot is for the footer, so three entries give a count of four.
        if (items != null)
            return 1 + items.size();
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 to 2 are ITEM and 3 is FOOTER; with a null or empty
        // list, the single position 0 is FOOTER.
        if (items == null || items.size() == 0 || position == items.size())
            return FOOTER;
        else
            return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The order label is 1-based. The selected and unselected branches each set both the
            // background and the icon, so a recycled holder does not keep a stale highlight.
            itemViewHolder.tvOrder.setText("" + (position + 1));
            if (checkedItemCount == position) {
                itemViewHolder.itemView.setBackgroundResource(R.drawable.border_blue_fill);
                itemViewHolder.ivBackgroud.setImageResource(R.drawable.ic_container_selected);
            } else {
                itemViewHolder.itemView.setBackgroundResource(R.color.transparent);
                itemViewHolder.ivBackgroud.setImageResource(R.drawable.ic_container_unselected);
            }
            itemViewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemViewHolder.itemView, position);
                }
                // The listener runs before the selection moves. The full notify is what clears the
                // highlight on the row that was selected before.
                checkedItemCount = position;
                notifyDataSetChanged();
            });


        } else if (holder instanceof FooterItemViewHolder) {
            // The footer's position equals items.size(), or 0 when the list is empty, so a
            // listener can compare it with the list size to tell it apart from an entry.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Picks the layout from the type returned by getItemViewType; any type other than FOOTER
        // gets the entry layout.
        if (viewType == FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_unload_container_item_footer, parent, false);
            return new FooterItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_unload_container_item, parent, false);
            return new ItemViewHolder(view);
        }

    }

    /**
     * Pass -1 to clear the selection; the whole list is rebound either way.
     */
    public void setCheckedItemCount(int checkedItemCount) {
        this.checkedItemCount = checkedItemCount;
        notifyDataSetChanged();
    }

    public void setItems(List<UnloadContainerEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrder;
        ImageView ivBackgroud;

        public ItemViewHolder(View v) {
            super(v);
            tvOrder = (TextView) v.findViewById(R.id.tv_order);
            ivBackgroud = (ImageView) v.findViewById(R.id.iv_backgroud);
        }
    }

    public static final class FooterItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBackgroud;

        public FooterItemViewHolder(View v) {
            super(v);
            ivBackgroud = (ImageView) v.findViewById(R.id.iv_backgroud);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
