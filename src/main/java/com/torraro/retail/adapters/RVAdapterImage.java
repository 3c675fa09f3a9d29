/*
 * Lays out a grid of photo tiles with up to two action tiles: a selfie tile (type 2) first and a
 * store-photo tile (type 0) last. Deletable photos (type 1) sit between them. The string flags
 * isShowSelfie and isShowStore, the boolean isSelfieTaken and the size of imageUrls together
 * decide the item count, each position's type and how a photo position maps to a URL index.
 * getItemCount() and getItemViewType() must agree on these rules. Tapping an action tile starts a
 * camera or file chooser with a request code chosen by the fragment string, and tapping a delete
 * icon reports the URL index to DeleteImageListener.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.interfaces.DeleteImageListener;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RVAdapterImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * URLs of the photos already taken, and their count shifts every position-based decision in
     * this adapter.
     */
    private ArrayList<String> imageUrls;
    public Activity activity;
    /**
     * When this is "0", the store tile opens the camera directly, and any other value opens the
     * file chooser.
     */
    private String isShowAlbum;
    private String isShowStore;
    private String isShowSelfie;
    DeleteImageListener listener;
    private int position;
    /**
     * While this is false and the selfie tile is enabled, position 0 is the selfie tile and photo
     * URLs start at position 1.
     */
    public boolean isSelfieTaken;
    /**
     * Matched against "fragment_map", "fragment_store_not_found" and "fragment_create_record" to
     * choose request codes, and any other value makes the action tiles do nothing.
     */
    String fragment;


    public void setIsShowAlbum(String isShowAlbum) {
        this.isShowAlbum = isShowAlbum;
    }

    public void setIsShowStore(String isShowStore) {
        this.isShowStore = isShowStore;
    }

    public void setIsShowSelfie(String isShowSelfie) {
        this.isShowSelfie = isShowSelfie;
    }

    public void setIsSelfieTaken(boolean isSelfieTaken) {
        this.isSelfieTaken = isSelfieTaken;
    }

    public RVAdapterImage(Activity activity, String fragment, DeleteImageListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        this.isSelfieTaken = false;
        // Both action tiles are enabled by default, and isShowAlbum stays unset until its setter
        // is called.
        this.isShowStore = "1";
        this.isShowSelfie = "1";
        this.imageUrls = new ArrayList<>();
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemViewType(int position) {
        // An example with the selfie and store tiles enabled, 3 URLs and no selfie: positions 0 to
        // 4 give types 2, 1, 1, 1 and 0. After the selfie is taken there are 4 positions, and they
        // give 1, 1, 1 and 0.
        if (isShowSelfie.equals("1")) {
            if (!isShowStore.equals("1")) {
                // Without the store tile, an empty list yields the single selfie tile at position
                // 0.
                if (imageUrls.size() == 0 || (!isSelfieTaken && position == 0)) return 2;
                else return 1;
            } else {
                if (imageUrls.size() > 0 && !isSelfieTaken) {
                    if (position == 0) return 2;
                    else if (position == imageUrls.size() + 1)
                        return 0;
                    else return 1;
                } else if (imageUrls.size() > 0) {
                    if (position == imageUrls.size())
                        return 0;
                    else return 1;
                } else {
                    // With an empty list there are 2 positions: the selfie tile at 0 and the store
                    // tile at 1.
                    if (position == 0) return 2;
                    else return 0;
                }
            }
        } else { // ko show selfie
            if (!isShowStore.equals("1")) {
                // Neither action tile is shown, so every position is a deletable photo.
                return 1;
            } else {
                if (imageUrls.size() > 0) {
                    if (position == imageUrls.size())
                        return 0;
                    else return 1;
                } else {
                    // With no photos the only item is the store tile.
                    return 0;
                }
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_view_image_delete, viewGroup, false);
            return new ImageHolder(view);

        } else if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_view_image_no_delete, viewGroup, false);
            return new StoreImageHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.card_view_image_no_delete, viewGroup, false);
            return new SelfieImageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind writes the position to the log.
        Log.d("Kovan", "onBindViewHolder position: " + position);
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            // When the selfie tile occupies position 0, the URL index is position - 1; for
            // example, position 3 loads imageUrls[2].
            if (!isSelfieTaken && isShowSelfie.equals("1")) {
                if (position > 0 && (position - 1) < imageUrls.size()) {
                    Glide.with(activity)
                            .load(imageUrls.get(position - 1))
                            .into(imageHolder.iv_image);
                }
                // The lambda captures the position that was bound, and it reads isSelfieTaken at
                // click time rather than at bind time.
                imageHolder.iv_delete_icon.setOnClickListener(view -> {
                    if (position == 0 && isSelfieTaken) {
                        isSelfieTaken = false;
                    }
                    // Position 0 is never reported as a deletion in this layout, because there is
                    // no photo before the offset.
                    if (position > 0)
                        listener.onDeleteListener(position - 1);
                });

            } else {
                // No selfie tile precedes the photos here, so the position is used directly as the
                // URL index.
                Glide.with(activity)
                        .load(imageUrls.get(position))
                        .into(imageHolder.iv_image);
                imageHolder.iv_delete_icon.setOnClickListener(view -> {
                    if (position == 0 && isSelfieTaken) {
                        isSelfieTaken = false;
                    }
                    listener.onDeleteListener(position);
                });
            }
        } else if (holder instanceof StoreImageHolder) {
            StoreImageHolder storeImageHolder = (StoreImageHolder) holder;
            storeImageHolder.iv_take_pic.setOnClickListener(view -> {
                // The request codes differ by fragment and by album mode, so the activity's result
                // handler can tell which screen asked and whether a chooser was used.
                switch (fragment) {
                    case "fragment_map":
                        if (isShowAlbum.equals("0")) {
                            AppUtils.startCamera(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP);
                        } else {
                            AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP_ENABLE_SHOW_ALBUM);
                        }
                        break;
                    case "fragment_store_not_found":
                        if (isShowAlbum.equals("0")) {
                            AppUtils.startCamera(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND);
                        } else {
                            AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND_ENABLE_SHOW_ALBUM);
                        }
                        break;
                    case "fragment_create_record":
                        if (isShowAlbum.equals("0")) {
                            AppUtils.startCamera(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_CREATE_RECORD);
                        } else {
                            AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_CREATE_RECORD_ENABLE_SHOW_ALBUM);
                        }
                        break;
                }
            });
        } else {
            SelfieImageHolder imageHolder = (SelfieImageHolder) holder;
            // The camera icon is loaded on every bind, because the layout is shared with the store
            // tile.
            Glide.with(activity)
                    .load(R.drawable.ic_camera_self)
                    .into(imageHolder.iv_take_pic);
            imageHolder.iv_take_pic.setOnClickListener(view -> {
                switch (fragment) {
                    case "fragment_map":
                        // The map and create-record screens take the selfie through
                        // startTakePictureIntent, while the store-not-found screen uses
                        // startCamera.
                        AppUtils.startTakePictureIntent(activity, AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_MAP);
                        break;
                    case "fragment_store_not_found":
                        AppUtils.startCamera(activity, AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_STORE_NOT_FOUND);
                        break;
                    case "fragment_create_record":
                        AppUtils.startTakePictureIntent(activity, AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_CREATE_RECORD);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts follow the same cases as getItemViewType(). For example, with both tiles on, 3
        // URLs and no selfie the count is 5. After the selfie is taken the count is 4, and with an
        // empty list it is 2.
        if (!isShowSelfie.equals("1")) {
            if (!isShowStore.equals("1")) {
                return imageUrls.size();
            } else {
                return imageUrls.size() + 1;
            }

        } else {
            if (!isShowStore.equals("1")) {
                if (imageUrls.size() > 0 && !isSelfieTaken) {
                    return imageUrls.size() + 1;
                } else if (imageUrls.size() > 0) {
                    return imageUrls.size();
                } else {
                    // With the selfie tile enabled and no photos, the selfie tile is always shown,
                    // even if isSelfieTaken is true.
                    return 1;
                }
            } else {
                if (imageUrls.size() > 0 && !isSelfieTaken) {
                    return imageUrls.size() + 2;
                } else if (imageUrls.size() > 0) {
                    return imageUrls.size() + 1;
                } else {
                    return 2;
                }
            }
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        public ImageView iv_image;
        @BindView(R.id.iv_delete_icon)
        public ImageView iv_delete_icon;

        /**
         * ButterKnife fills iv_image and iv_delete_icon from the inflated card before the holder
         * is used.
         */
        ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class StoreImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_take_pic)
        public ImageView iv_take_pic;

        StoreImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class SelfieImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_take_pic)
        public ImageView iv_take_pic;

        SelfieImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
