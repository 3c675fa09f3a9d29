/*
 * Keeps the selection as a list of path strings beside the full path list. Each bind reads the
 * selection to show or hide the check icon. A tap edits the selection and rebinds only that row,
 * and callers read the final choice through getCheckedItems.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torraro.retail.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of gallery photos for a pick of several: a tap checks or unchecks a photo (the check mark
 * shows on it), and getCheckedItems returns the checked paths in the order they were checked.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> paths;
    private List<String> checkedItems = new ArrayList<>();

    public ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Returns the live selection list, not a copy, so changes made through it alter what the grid
     * shows at its next bind.
     */
    public List<String> getCheckedItems() {
        return checkedItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_image_delete, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        String path = paths.get(position);
        Glide.with(context).load(new File(path)).centerCrop().into(photoHolder.iv_image);
        // The row layout's iv_delete_icon is reused as the check mark, so its image is set here.
        photoHolder.iv_check.setImageResource(R.drawable.icon_checked_single);
        photoHolder.iv_check.setVisibility(checkedItems.contains(path) ? View.VISIBLE : View.GONE);
        photoHolder.itemView.setOnClickListener(v -> {
            // Paths are matched by equality, so two equal paths in the grid would check and
            // uncheck together.
            if (checkedItems.contains(path)) {
                checkedItems.remove(path);
            } else {
                checkedItems.add(path);
            }
            // The holder's current position is used in case rows have moved since this bind.
            notifyItemChanged(photoHolder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_check;

        PhotoHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_check = itemView.findViewById(R.id.iv_delete_icon);
        }
    }
}
