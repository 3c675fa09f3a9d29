/*
 * Inflates a layout holding an option image, its description and a check marker, and hands it out
 * through getView() rather than drawing anything itself. initView binds an ItemOptionModel: Glide
 * loads the image, and a pre-draw listener marks the view loaded once a drawable exists. Taps are
 * refused with a toast until loading finishes, and after that they either ask the OnChoice
 * callback or toggle the choice directly. A setChoice made before loading is recorded as pending
 * and applied when the drawable appears.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.utils.Log;
import com.bumptech.glide.Glide;

public class ImageChoiceView extends View {

    private ImageView iv;
    private ImageView ivChoice;
    private View view;
    private boolean isChoice;
    private boolean isLoaded;
    /**
     * Set when setChoice arrives before the image has loaded, and cleared once the pre-draw
     * listener applies the stored isChoice.
     */
    private boolean isPending;

    private ItemOptionModel itemOption;

    /**
     * Receives the requested new state. When a callback is set, a tap does not change the view, so
     * the callback must call setChoice itself to apply it.
     */
    public interface OnChoice {
        void onChoiceImage(boolean isChoice, ImageChoiceView imageChoiceView);
    }

    private OnChoice onChoice;

    public ImageChoiceView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflating with a null root leaves the layout unattached, so the caller has to add
            // getView() to a parent.
            view = inflater.inflate(R.layout.view_image_choice, null);
        }
    }

    public ImageChoiceView(Context context, boolean isSingleChoice, ItemOptionModel itemOptionModel, OnChoice onChoice) {
        super(context);
        this.onChoice = onChoice;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.view_image_choice, null);
        }
        initView(isSingleChoice, itemOptionModel);
    }

    /**
     * Rebinds to a new option: initView adds another pre-draw listener and the click handler again
     * before requestLayout runs.
     */
    public void setDistribute(boolean isSingleChoice, ItemOptionModel itemOptionModel, OnChoice onChoice) {
        this.onChoice = onChoice;
        initView(isSingleChoice, itemOptionModel);
        requestLayout();
        Log.d("Alex", "setDistribute: ");
    }

    public ImageChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.view_image_choice, null);
        }
    }

    public ImageChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.view_image_choice, null);
        }
    }

    private void initView(boolean isSingleChoice, ItemOptionModel itemOption) {
        this.itemOption = itemOption;
        Log.d("Alex", "view: " + view);
        // If inflation failed, the option is still stored but nothing is bound, and taps and
        // loading are never set up.
        if (view == null) {
            return;
        }
        iv = (ImageView) view.findViewById(R.id.iv_anser);
        Glide.with(getContext()).load(itemOption.getImageUrl()).error(R.drawable.no_photo).into(iv);
        // Runs on each draw pass until the image has a drawable, including Glide's no_photo error
        // image, and then removes itself. Returning true lets every pass draw.
        iv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (iv.getDrawable() != null) {
                    iv.getViewTreeObserver().removeOnPreDrawListener(this);
                    isLoaded = true;
                    if (isPending) {
                        isPending = false;
                        setChoice(isChoice);
                    }
                }
                return true;
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.tv_des);
        if (itemOption.getContent() != null && itemOption.getContent().trim().length() > 0) {
            tv.setText(itemOption.content);
        } else {
            tv.setVisibility(GONE);
        }
        ivChoice = (ImageView) view.findViewById(R.id.iv_choice);
        if (isSingleChoice) {
            ivChoice.setImageResource(R.drawable.icon_radio_checked);
        } else {
            ivChoice.setImageResource(R.drawable.icon_checkbox_checked);
        }

        ivChoice.setVisibility(GONE);

        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoaded) {
                    Toast.makeText(getContext(), getContext().getString(R.string.guide_wait_image), Toast.LENGTH_SHORT).show();
                } else {
                    if (onChoice != null) {
                        onChoice.onChoiceImage(!isChoice, ImageChoiceView.this);
                    } else {
                        setChoice(!isChoice);
                    }
                }
            }
        });
    }

    /**
     * Stores the state first, so isChoice() reflects it even while the visual change waits for the
     * image to load.
     */
    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
        if (!isLoaded) {
            isPending = true;
        } else {
            if (isChoice) {
                ivChoice.setVisibility(VISIBLE);
                // Choosing moves the photo into the background and puts an orange overlay in
                // front; unchoosing copies the background back into the foreground and leaves it
                // set as the background too.
                iv.setBackgroundDrawable(iv.getDrawable());
                iv.setImageResource(R.color.qandme_orange_transparent);
            } else {
                ivChoice.setVisibility(GONE);
                if (iv.getBackground() != null) {
                    iv.setImageDrawable(iv.getBackground());
                }
            }
        }
    }

    public View getView() {
        return view;
    }

    public ItemOptionModel getItemOption() {
        return itemOption;
    }

    public boolean isChoice() {
        return isChoice;
    }
}
