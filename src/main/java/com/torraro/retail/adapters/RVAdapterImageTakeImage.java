/*
 * Lists taken image URLs as cards with a delete icon, one row per URL, on the same card layout as
 * the image-display list. The visibility of the delete icon follows isShowDeleteButton.
 * setImageUrls and setShowDeleteButton both refresh every row after changing state. Each icon
 * reports its bind-time index to the DeleteImageListener given to the three-argument constructor.
 * The remaining setters only record flags.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.DeleteImageListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RVAdapterImageTakeImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int position;
    public Activity activity;
    ArrayList<String> imageUrls;
    DeleteImageListener listener;
    public String isShowAlbum;
    public String isShowSelfie;
    public String isShowStore;
    public boolean isSelfieTaken;
    String fragment;
    boolean isTakePicture;
    /**
     * Starts true, so delete icons appear until they are switched off.
     */
    boolean isShowDeleteButton = true;

    /**
     * Without a listener, taps on the delete icon do nothing.
     */
    public RVAdapterImageTakeImage(Activity activity) {
        this.activity = activity;
        this.imageUrls = new ArrayList<>();
    }

    /**
     * Keeps the activity and the listener, and starts with an empty list.
     */
    public RVAdapterImageTakeImage(Activity activity, String fragment, DeleteImageListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.imageUrls = new ArrayList<>();
    }

    public void setIsTakePicture(boolean isTakePicture) {
        this.isTakePicture = isTakePicture;
    }

    public void setIsShowAlbum(String isShowAlbum) {
        this.isShowAlbum = isShowAlbum;
    }

    public void setIsShowStore(String isShowStore) {
        this.isShowStore = isShowStore;
    }

    public void setIsShowSelfie(String isShowSelfie) {
        this.isShowSelfie = isShowSelfie;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        // The caller's list is stored directly and the whole list is redrawn.
        this.imageUrls = imageUrls;
        this.notifyDataSetChanged();
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;
        itemView = inflater.inflate(R.layout.card_view_image_delete, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The URL is trimmed and loaded by Glide straight into the row's image view.
            Glide.with(this.activity).load(this.imageUrls.get(position).trim()).into(imageHolder.iv_image);
            // Both branches set visibility because a recycled holder carries over whatever the
            // last row left.
            if (isShowDeleteButton) {
                imageHolder.iv_delete_icon.setVisibility(View.VISIBLE);
            } else {
                imageHolder.iv_delete_icon.setVisibility(View.GONE);
            }

            imageHolder.iv_delete_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The reported index is the position at bind time, into imageUrls.
                        listener.onDeleteListener(position);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // One row per URL, with nothing added after the last.
        return imageUrls.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        isShowDeleteButton = showDeleteButton;
        // Every row is redrawn so that icons already on screen follow the new setting.
        notifyDataSetChanged();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView iv_image;

        @BindView(R.id.iv_delete_icon)
        public ImageView iv_delete_icon;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
