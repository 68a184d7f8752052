/*
 * Binds a list of Category objects to RecyclerView rows inflated from item_category, writing each
 * name and its count as text. The list is kept by reference, not copied, so the owner must notify
 * the adapter after changing it. A click on a row goes to one optional listener with the row's
 * category and the position it was bound at.
 */
package com.brarolia.digistore.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolia.digistore.R;
import com.brarolia.digistore.models.Category;

import java.util.List;

/**
 * One row per category, showing its name and count.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private Context mContext;
    private List<Category> items;
    /**
     * Read at click time, not bind time, so a listener set after rows were bound still gets their
     * clicks; while null, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    public CategoryAdapter(Context context, List<Category> items) {
        mContext = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout's parameters apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category category = items.get(position);
        holder.name.setText(category.getName());
        // Converted to text because setText with an int would treat the number as a string
        // resource id.
        holder.count.setText(String.valueOf(category.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when this row was last bound.
                    mOnItemClickListener.onItemClick(view, category, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list itself must not be null.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;

        ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            count = v.findViewById(R.id.count);
        }
    }
}
