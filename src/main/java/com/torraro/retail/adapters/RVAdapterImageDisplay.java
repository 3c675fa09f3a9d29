/*
 * Shows image URLs as cards, each with a delete icon, plus an optional camera tile after the last
 * image. setImageUrls replaces the list and redraws it. getItemCount adds the extra slot unless
 * isDisableTakePic is set, and onBindViewHolder treats the position equal to the list size as that
 * tile. Taps go to the CustomerInfoListener given to setListener: the tile reports a store or
 * owner icon click depending on isShowingStore, and the delete icon reports its position. Tapping
 * an image opens a full-image dialog over the whole list.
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
import com.torraro.retail.interfaces.CustomerInfoListener;
import com.torraro.retail.utils.FullImageDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterImageDisplay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int position;
    public Activity activity;
    List<String> imageUrls;
    String fragment;
    /**
     * When true, no camera tile is added and every delete icon is hidden, so the list only shows
     * images.
     */
    public boolean isDisableTakePic;
    /**
     * Picks the camera drawable and the callback for the tile, and is also sent along with each
     * delete event.
     */
    public boolean isShowingStore;
    CustomerInfoListener listener;

    public RVAdapterImageDisplay(Activity activity) {
        this.activity = activity;
        this.imageUrls = new ArrayList<>();
        this.isDisableTakePic = false;
    }

    public void setImageUrls(List<String> imageUrls) {
        // The caller's list itself is kept, so later edits to it show only after another notify.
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

    public void setListener(CustomerInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // The slot after the last image is the camera tile
            if (position == imageUrls.size() && !isDisableTakePic) {
                // The tile has nothing to delete, so its delete icon is hidden.
                imageHolder.iv_delete_icon.setVisibility(View.GONE);
                if(isShowingStore) {
                    Glide.with(this.activity).load(R.drawable.ic_camera_store).centerCrop().into(imageHolder.iv_image);
                } else {
                    Glide.with(this.activity).load(R.drawable.ic_camera_self).centerCrop().into(imageHolder.iv_image);
                }
                imageHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap before setListener is called does nothing.
                        if (listener != null) {
                            if (isShowingStore) {
                                listener.onStoreIconClicked();
                            } else {
                                listener.onOwnerIconClicked();
                            }
                        }
                    }
                });
            } else {
                // Image rows hide the delete icon under the same flag that removes the camera
                // tile.
                if (isDisableTakePic) {
                    imageHolder.iv_delete_icon.setVisibility(View.GONE);
                } else {
                    imageHolder.iv_delete_icon.setVisibility(View.VISIBLE);
                }
                imageHolder.iv_delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the position captured at bind time, which is an index into
                            // imageUrls.
                            listener.onDeleteListener(position, isShowingStore);
                        }
                    }
                });
                // The URL is trimmed before Glide loads it, center-cropped, into the card.
                Glide.with(this.activity).load(this.imageUrls.get(position).trim()).centerCrop().into(imageHolder.iv_image);
                imageHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog gets the whole list plus the tapped index.
                        new FullImageDialog(activity, imageUrls, position).showDialog();
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // For example, three URLs give 4 items with the tile at position 3, or 3 items when
        // isDisableTakePic is true. An empty or null list gives 0, so the camera tile is not shown
        // either.
        if (imageUrls != null && imageUrls.size() > 0) {
            if (isDisableTakePic) {
                return  imageUrls.size();
            }
            // One extra slot for the camera tile
            return imageUrls.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout and holder, so the type is constant.
        return 1;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView iv_image;

        @BindView(R.id.iv_delete_icon)
        public ImageView iv_delete_icon;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills iv_image and iv_delete_icon through the matching generated binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }
}
