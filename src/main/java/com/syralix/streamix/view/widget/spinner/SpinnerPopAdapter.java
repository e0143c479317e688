/*
 * Turns a list of strings into RecyclerView rows for a pop-up list. Each holder inflates
 * item_spinner_pop and keeps its text view; binding sets the text and picks the highlight color by
 * comparing the row's position with the index given at construction. A row click passes the row's
 * current adapter index to whatever listener was last set.
 */
package com.syralix.streamix.view.widget.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syralix.streamix.R;

import java.util.List;

/**
 * Rows of DropDownSpinner: one text per row, the selected row highlighted, a click reports the row
 * index to the listener.
 */
public class SpinnerPopAdapter extends RecyclerView.Adapter<SpinnerPopAdapter.ViewHolder> {
    private final List<String> mData;
    /**
     * Fixed for the adapter's life; an index outside 0..size-1, such as -1, leaves every row
     * white.
     */
    private final int mSelectedPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public SpinnerPopAdapter(List<String> data, int selectedPosition) {
        mData = data;
        mSelectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_pop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvItem.setText(mData.get(position));
        holder.tvItem.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == mSelectedPosition ? R.color.color_4f98f7 : android.R.color.white));
        // The listener field is read when the click happens, so one set after binding still gets
        // the click. The index is taken from getBindingAdapterPosition at that moment, not from
        // the bound position, so it stays right after rows move; it is RecyclerView.NO_POSITION
        // (-1) for a row being removed.
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_spinner_pop_item);
        }
    }
}
