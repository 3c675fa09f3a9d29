/*
 * Holds the caller's list itself and changes it in place. The add methods append to it and refresh
 * the whole row. A tap on a photo's delete icon removes that entry, animates it out and reports
 * the removed path to the optional listener.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torraro.retail.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Row of the photos of a free text answer (local paths or uploaded URLs). The delete icon takes a
 * photo out of the row and tells the listener its path.
 */
public class ImageFreeTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<String> paths;
    private DeletedListener listener;

    public interface DeletedListener {
        void onDeleted(String pathPhoto);
    }

    public ImageFreeTextAdapter(Activity activity, List<String> paths, DeletedListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
    }

    public void addPathImage(String path) {
        paths.add(path);
        notifyDataSetChanged();
    }

    public void addMultiPathImage(List<String> list) {
        // A null list is ignored and causes no refresh.
        if (list != null) {
            paths.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_image_delete, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageHolder imageHolder = (ImageHolder) holder;
        // Glide takes either a file path or a URL from the same string, and a failed load shows
        // no_photo.
        Glide.with(activity).load(paths.get(position)).centerCrop().error(R.drawable.no_photo).into(imageHolder.iv_image);
        imageHolder.iv_delete_icon.setOnClickListener(v -> {
            // The position is read at tap time because earlier deletions shift the rows after
            // them; NO_POSITION means the row is already leaving the list.
            int pos = imageHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // The removed path is kept so that the listener can be told which photo went.
            String path = paths.remove(pos);
            notifyItemRemoved(pos);
            // Removal happens even when there is no listener.
            if (listener != null) {
                listener.onDeleted(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_delete_icon;

        ImageHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_delete_icon = itemView.findViewById(R.id.iv_delete_icon);
        }
    }
}
