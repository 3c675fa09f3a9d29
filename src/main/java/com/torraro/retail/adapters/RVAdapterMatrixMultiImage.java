/*
 * Shows one page of a matrix image survey question as a RecyclerView of mixed rows: title, page
 * image, shared image pager, description, image or vertical choice items, and a free-text input.
 * Each model's itemViewType picks the layout in onCreateViewHolder, and onBindViewHolder picks the
 * fill logic by holder class. A click on a choice row runs onItemClicked, which flips isChosen,
 * applies the rules for special others values in checkIfOtherItemChecked and refreshes the changed
 * rows. The list comes from setData. getAnswers returns the chosen models, and text typed into the
 * input row lands in its model's content.
 */
package com.torraro.retail.adapters;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.view.RectangleImageView;
import com.torraro.retail.view.SquareImageView;
import com.torraro.retail.view.TextViewHTML;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterMatrixMultiImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type
     * 0: Image type
     * 2: Title type
     * 3: Matrix image type
     * 4: Page image type
     * 5: Description type
     * 7: Edit text type
     */
    private SurveyQuestionActivity activity;
    /**
     * Starts empty, so getItemCount() is 0 until setData. setData then keeps the caller's list
     * itself, so selection and text changes made here show in that list.
     */
    private List<ItemOptionModel> lstItemOptions;

    /**
     * True for single choice, where a click picks one item and clears the rest. False for multi
     * choice, where clicks toggle and the others-value rules apply.
     */
    private boolean isSingle;
    private OnItemChangeClickListener onItemChangeClickListener;
    /**
     * Read only when binding a title row, to build its number prefix.
     */
    public int pageIndex, questionIndex;
    /**
     * When non-empty, replaces questionIndex as the first part of the title number.
     */
    public String questionNumberTitle;
    /**
     * Index of the first OTHER_INPUT row in the list, or -1 if there is none. It is set by setData
     * and checked in checkIfOtherItemChecked.
     */
    private int otherInputPosition;
    /**
     * Screen metrics taken once in the constructor; widthPixels sizes the image pagers.
     */
    DisplayMetrics metrics;


    /**
     * The activity is the context for image loading, pager adapters and colour lookups throughout
     * the adapter.
     */
    public RVAdapterMatrixMultiImage(SurveyQuestionActivity activity, boolean isSingle) {
        this.activity = activity;
        lstItemOptions = new ArrayList<>();
        this.isSingle = isSingle;
        metrics = activity.getResources().getDisplayMetrics();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates against parent for layout params without attaching the view, and
        // the new holder's constructor then binds its views.
        if(viewType == AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_long_description, parent, false);
            return new DescriptionHolder(itemView);
        }else if(viewType == AppConstant.MatrixItemViewType.COMMON_IMAGE){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_image_choice_common_image, parent, false);
            return new CommonImageHolder(itemView);
        }else if (viewType == AppConstant.MatrixItemViewType.TITLE) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_image_choice_title, parent, false);
            return new TitleHolder(itemView);
        }else if(viewType == AppConstant.MatrixItemViewType.VERTICAL_IMAGE){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_image_choice_vertical_image, parent, false);
            return new PageImageHolder(itemView);
        }else if(viewType == AppConstant.MatrixItemViewType.IMAGE_ITEM){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_image_choice, parent, false);
            return new ImageChoiceHolder(itemView);
        }else if(viewType == AppConstant.MatrixItemViewType.OTHER_INPUT){
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_other_input, parent, false);
            return new OtherInputHolder(itemView);
        }else {
            //ImageChoiceVerticalHolder
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_matrix_image_choice_vertical, parent, false);
            return new ImageChoiceVerticalHolder(itemView);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, and each class comes from exactly one layout branch in
        // onCreateViewHolder, so the order of these checks has no effect.
        if (holder instanceof DescriptionHolder) {
            setDescription((DescriptionHolder) holder, position);
        }else if (holder instanceof CommonImageHolder){
            CommonImageHolder commonImageHolder = (CommonImageHolder) holder;
            //Set images
            ImageViewPagerAdapter imageAdapter = new ImageViewPagerAdapter(activity, lstItemOptions.get(position).commonImages);
            imageAdapter.isEnableClickOnImage = false;
            if(commonImageHolder.vp_common_image != null){
                ViewGroup.LayoutParams lpviewPagerCommonImage = commonImageHolder.vp_common_image.getLayoutParams();
                // Height follows screen width: with widthPixels 1080 the pager is (int)(1080 *
                // 0.5626) = 607 px tall.
                lpviewPagerCommonImage.height = (int) (metrics.widthPixels * 0.5626);
                commonImageHolder.vp_common_image.setAdapter(imageAdapter);
            }if (lstItemOptions.get(position).commonImages != null && lstItemOptions.get(position).commonImages.size() > 1) {
                commonImageHolder.cpi_image_indicator.setViewPager(commonImageHolder.vp_common_image);
                commonImageHolder.cpi_image_indicator.setVisibility(View.VISIBLE);
            } else {
                commonImageHolder.cpi_image_indicator.setVisibility(View.GONE);
            }

        } else if (holder instanceof TitleHolder) {
            // Builds a prefix such as "5.1. " from questionNumberTitle "5" and pageIndex 0. When
            // no title number is set, questionIndex 3 and pageIndex 1 give "3.2. ". The row's
            // content follows the prefix.
            String title = "";
            if (questionNumberTitle != null && !questionNumberTitle.equals("")) {
                title = questionNumberTitle + "." + (pageIndex + 1) + ". ";
            } else {
                title = questionIndex + "." + (pageIndex + 1) + ". ";
            }
            ((TitleHolder) holder).tv_question_name.setText(title + lstItemOptions.get(position).getContent());
        } else if (holder instanceof PageImageHolder) {
            PageImageHolder pageImageHolder = (PageImageHolder) holder;
            AppUtils.loadImageToImageView(activity, pageImageHolder.riv_question,
                    lstItemOptions.get(position).imagecontent, false);
        } else if(holder instanceof ImageChoiceHolder){
            ImageChoiceHolder imageChoiceHolder= (ImageChoiceHolder) holder;
            ((ImageChoiceHolder) holder).tv_other.setVisibility(View.GONE);
            // The other-text label is always hidden and the description shown, which resets
            // whatever a recycled holder displayed before.
            imageChoiceHolder.tv_des.setVisibility(View.VISIBLE);
            ((ImageChoiceHolder) holder).tv_des.setText(lstItemOptions.get(position).getContent());
            AppUtils.loadImageToImageView(activity, imageChoiceHolder.siv_content,
                    lstItemOptions.get(position).imagecontent, false);
            // The click listener captures the position given to this bind and is replaced on every
            // bind of the holder.
            imageChoiceHolder.itemView.setOnClickListener(v->{
                onItemClicked(position);
            });
            // The selection look is applied after the content, so it reflects the model's current
            // isChosen.
            setItemStatus(imageChoiceHolder, position);
        }else if (holder instanceof ImageChoiceVerticalHolder){
            ImageChoiceVerticalHolder imageChoiceVerticalHolder = (ImageChoiceVerticalHolder) holder;
            imageChoiceVerticalHolder.tv_des.setText(lstItemOptions.get(position).getContent());
            imageChoiceVerticalHolder.itemView.setOnClickListener(v->{
                onItemClicked(position);
            });
            setItemStatus(imageChoiceVerticalHolder, position);
        } else if (holder instanceof OtherInputHolder) {
            Log.e("Devon", "OtherInputHolder: " + position + " - currentlyFocusedRow: " + (-1));
            OtherInputHolder textChoiceHolder = (OtherInputHolder) holder;
            // The old watcher is removed before setText, so setting this row's text cannot write
            // into the row the holder showed before.
            if (textChoiceHolder.textWatcher != null) {
                textChoiceHolder.customEditText.removeTextChangedListener(textChoiceHolder.textWatcher);
            }
            // The stored text is shown only when the row just above is chosen; otherwise the field
            // is emptied. Position 0 always gets empty text, and the position > 0 check keeps
            // position-1 in range.
            if(position > 0 && lstItemOptions.get(position-1).isChosen){
                textChoiceHolder.customEditText.setText(lstItemOptions.get(position).content);
            }else {
                textChoiceHolder.customEditText.setText("");
            }
            textChoiceHolder.customEditText.setVisibility(View.VISIBLE);
            // Each bind replaces the holder's previous watcher, so only one watcher writes into
            // the model for one edit.
            textChoiceHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    addTextChanged(position, s.toString());
                }
            };
            // The watcher is attached only after setText, so the text set during bind does not
            // trigger addTextChanged.
            textChoiceHolder.customEditText.addTextChangedListener(textChoiceHolder.textWatcher);
            // Copies the shown text back into the model. When the row above is not chosen, this
            // clears the stored content to an empty string.
            if(textChoiceHolder.customEditText.getText() != null)
                lstItemOptions.get(position).content = textChoiceHolder.customEditText.getText().toString();
        }
    }


    /**
     * Writes typed text into the model at position. The bound check skips the write once setData
     * has put a shorter list in place.
     */
    private void addTextChanged(int position, String s) {
        if(position < lstItemOptions.size()){
            lstItemOptions.get(position).content = s;
        }
    }

    /**
     * Shows the description only when it has non-blank characters, so "  " hides it. The image
     * pager shows only when commonImages is non-empty.
     */
    private void setDescription(DescriptionHolder holder, int position) {
        if (lstItemOptions.get(position).content != null && lstItemOptions.get(position).content.trim().length() > 0) {
            holder.tv_description.setText(lstItemOptions.get(position).content);
            holder.tv_description.setVisibility(View.VISIBLE);
        } else {
            holder.tv_description.setVisibility(View.GONE);
        }

        // With one image the pager shows and the check below hides the indicator. With two or more
        // images both show.
        if (lstItemOptions.get(position).commonImages != null && lstItemOptions.get(position).commonImages.size() > 0) {
            holder.cpi_image_indicator.setVisibility(View.VISIBLE);
            ImageViewPagerAdapter imageAdapter = new ImageViewPagerAdapter(activity, lstItemOptions.get(position).commonImages);
            imageAdapter.isEnableClickOnImage = false;
            if(holder.vp_common_image != null){
                holder.vp_common_image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lpviewPagerCommonImage = holder.vp_common_image.getLayoutParams();
                lpviewPagerCommonImage.height = (int) (metrics.widthPixels * 0.5626);
                holder.vp_common_image.setAdapter(imageAdapter);
            }if (lstItemOptions.get(position).commonImages != null && lstItemOptions.get(position).commonImages.size() > 1) {
                holder.cpi_image_indicator.setViewPager(holder.vp_common_image);
                holder.cpi_image_indicator.setVisibility(View.VISIBLE);
            } else {
                holder.cpi_image_indicator.setVisibility(View.GONE);
            }
        } else {
            // No images: both pager and indicator are hidden, so a recycled row does not keep old
            // images visible.
            holder.cpi_image_indicator.setVisibility(View.GONE);
            holder.vp_common_image.setVisibility(View.GONE);
        }
    }

    /**
     * Set status of each item after select (checkbox or radio)
     */
    private void setItemStatus(RecyclerView.ViewHolder holder, int position) {
        // Image rows always carry the checked icon, radio or checkbox by isSingle. That icon and
        // the orange overlay are shown or hidden together according to isChosen.
        if (holder instanceof ImageChoiceHolder) {
            ImageChoiceHolder itemHolder = (ImageChoiceHolder) holder;
            if (isSingle) {
                itemHolder.iv_choice.setImageResource(R.drawable.icon_radio_checked);
            } else {
                itemHolder.iv_choice.setImageResource(R.drawable.icon_checkbox_checked);
            }
            if (lstItemOptions.get(position).isChosen) {
                itemHolder.iv_choice.setVisibility(View.VISIBLE);
                itemHolder.siv_orange_transparent.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iv_choice.setVisibility(View.GONE);
                itemHolder.siv_orange_transparent.setVisibility(View.GONE);
            }

        }else  if (holder instanceof ImageChoiceVerticalHolder) {
            // Vertical rows swap between checked and unchecked icons and also recolour the whole
            // row.
            ImageChoiceVerticalHolder itemHolder = (ImageChoiceVerticalHolder) holder;
            if (lstItemOptions.get(position).isChosen) {
                if (isSingle) {
                    itemHolder.iv_choice.setImageResource(R.drawable.button_single_choice_checked);
                }else{
                    itemHolder.iv_choice.setImageResource(R.drawable.button_multi_choice_checked);
                }
                // Chosen rows get the orange_graph background with white text.
                itemHolder.rl_item.setBackgroundColor(activity.getResources().getColor(R.color.orange_graph));
                itemHolder.tv_des.setTextColor(Color.WHITE);
            }else{
                if (isSingle) {
                    itemHolder.iv_choice.setImageResource(R.drawable.button_single_choice_unchecked);
                }else{
                    itemHolder.iv_choice.setImageResource(R.drawable.button_multi_choice_unchecked);
                }
                // Unchosen rows alternate backgrounds by position: even positions such as 4 get
                // bgActionBar, odd ones such as 5 get gray_light.
                if (position % 2 == 0) {
                    itemHolder.rl_item.setBackgroundColor(activity.getResources().getColor(R.color.bgActionBar));
                } else {
                    itemHolder.rl_item.setBackgroundColor(activity.getResources().getColor(R.color.gray_light));

                }
                itemHolder.tv_des.setTextColor(AppUtils.getColor(activity, R.color.colorPrimaryDark));

            }
        }
    }

    /**
     * Changes the selection for a click on position, then notifies the listener. The listener is
     * called on every click, even when no model changed.
     */
    private void onItemClicked(int position) {
        if (isSingle) {
            // single choice: each move from A to B will toggle 2 items
            if (lstItemOptions.get(position).isChosen) {
                // an already chosen item stays chosen
                Log.d("Devon", "onItemClicked");
            } else {
                // Clears every chosen item and refreshes each, so afterwards exactly the clicked
                // item is chosen.
                for (int i = 0; i < lstItemOptions.size(); i++) {
                    if (lstItemOptions.get(i).isChosen) {
                        lstItemOptions.get(i).isChosen = false;
                        notifyItemChanged(i);
                    }
                }
                lstItemOptions.get(position).isChosen = true;
                // In single mode this changes no other item, because every branch there that
                // touches other items is limited to multi choice.
                checkIfOtherItemChecked(position);
                notifyItemChanged(position);
            }
        } else {
            // multi choice: each move from A to B will toggle only 1 item
            lstItemOptions.get(position).isChosen = !lstItemOptions.get(position).isChosen;
            // Runs after the toggle, so the rules see the clicked item's new isChosen.
            checkIfOtherItemChecked(position);
            notifyItemChanged(position);
        }

        // The listener is optional; null skips the callback.
        if (onItemChangeClickListener != null) {
            onItemChangeClickListener.onItemChanged();
        }
    }

    //Switch between others on to off
    private void checkIfOtherItemChecked(int position) {
        //Check other input is chosen
        if (lstItemOptions.get(position).getOthers().equals("2") && otherInputPosition != -1 && otherInputPosition < lstItemOptions.size()) {
            // An others value of "2" with an input row present changes no other item. With
            // otherInputPosition -1, "2" falls through to the normal-item branch below. A null
            // from getOthers() would throw at these equals calls.
            Log.d("Devon", "checkIfOtherItemChecked");
        } else if (lstItemOptions.get(position).getOthers().equals("4")) {
            //When "All of the list" is checked: select all normal items and deselect "Not on the list"
            if (!isSingle) {
                // Only checking "All of the list" acts; unchecking it leaves the other items as
                // they are.
                if (lstItemOptions.get(position).isChosen) {
                    for (int i = 0; i < lstItemOptions.size(); i++) {
                        // Data items with others "0" become chosen and "Not on the list" items
                        // ("3") are cleared. Data items with other values keep their state,
                        // including the clicked "4" item itself.
                        if (isDataItem(lstItemOptions.get(i))) {//Check data item, not header, image, title,...
                            if (lstItemOptions.get(i).getOthers().equals("0")) {
                                lstItemOptions.get(i).isChosen = true;
                                notifyItemChanged(i);
                            } else if (lstItemOptions.get(i).getOthers().equals("3")) {
                                lstItemOptions.get(i).isChosen = false;
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        } else if (lstItemOptions.get(position).getOthers().equals("3")) {//Click on Not in the list
            //When click on not in the list: all others will be deselected.
            //Check if data item
            if (!isSingle) {
                // Checking "Not on the list" clears every other data item whose others value is
                // "0" or "4"; unchecking it changes nothing else.
                if (lstItemOptions.get(position).isChosen) {
                    for (int i = 0; i < lstItemOptions.size(); i++) {
                        //Check data item, not: header, image, title,...
                        if (isDataItem(lstItemOptions.get(i)) && i != position) {
                            if (lstItemOptions.get(i).getOthers().equals("0")
                                    || lstItemOptions.get(i).getOthers().equals("4")) {
                                lstItemOptions.get(i).isChosen = false;
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        } else {//Normal data item

            // In single mode a normal item changes nothing else.
            if (!isSingle) {//Multi choice

                // Checking a normal item clears any chosen "Not on the list" item.
                if (lstItemOptions.get(position).isChosen) {//Checked
                    //Deselect "Not on the list"
                    for (int i = 0; i < lstItemOptions.size(); i++) {
                        if (isDataItem(lstItemOptions.get(i)) && lstItemOptions.get(i).getOthers().equals("3")) {
                            if (lstItemOptions.get(i).isChosen) {
                                lstItemOptions.get(i).isChosen = false;
                                notifyItemChanged(i);
                            }
                        }
                    }
                }
                else {
                    //check if "All of the list" are chosen then unchoose
                    for (int i = 0; i < lstItemOptions.size(); i++) {
                        // Unchecking a normal item clears a chosen "All of the list" item, since
                        // not every item is chosen any more.
                        if (isDataItem(lstItemOptions.get(i))) {
                            //4: Unchecked "All of the list"
                            if ( lstItemOptions.get(i).getOthers().equals("4")) {
                                if (lstItemOptions.get(i).isChosen) {
                                    lstItemOptions.get(i).isChosen = false;
                                    notifyItemChanged(i);
                                }
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * True for choice rows, meaning any view type other than title, common image, page image,
     * description or other input. This keeps the bulk rules in checkIfOtherItemChecked off those
     * rows.
     */
    private boolean isDataItem(ItemOptionModel item){
        return item.itemViewType != AppConstant.MatrixItemViewType.TITLE ////Title
                && item.itemViewType != AppConstant.MatrixItemViewType.COMMON_IMAGE //Matrix image commont image
                && item.itemViewType != AppConstant.MatrixItemViewType.VERTICAL_IMAGE //Matrix image page image
                && item.itemViewType != AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM //Description
                && item.itemViewType != AppConstant.MatrixItemViewType.OTHER_INPUT; //edit text
    }

    @Override
    public int getItemViewType(int position) {
        // The model's itemViewType doubles as the RecyclerView view type, so onCreateViewHolder
        // receives it unchanged.
        return lstItemOptions.get(position).itemViewType;
    }

    @Override
    public int getItemCount() {
        return lstItemOptions.size();
    }

    /**
     * A null list is ignored and the current data kept. Otherwise the caller's list is stored as
     * is, all rows are refreshed and otherInputPosition is recomputed.
     */
    public void setData(List<ItemOptionModel> lstItemOptions) {
        if (lstItemOptions != null) {
            this.lstItemOptions = lstItemOptions;
            notifyDataSetChanged();
            this.otherInputPosition = getOtherInputPosition(this.lstItemOptions);
        }
    }

    /**
     * Returns the index of the first OTHER_INPUT row, for example 6 when rows 0 to 5 are of other
     * types, or -1 when there is none.
     */
    private int getOtherInputPosition(List<ItemOptionModel> lstItemOptions) {
        for (int i = 0; i < lstItemOptions.size(); i++) {
            if (lstItemOptions.get(i).itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new list of the chosen models in list order. The elements are the same objects the
     * adapter edits.
     */
    public List<ItemOptionModel> getAnswers() {
        List<ItemOptionModel> answers = new ArrayList<>();
        for (int i = 0; i < lstItemOptions.size(); i++) {
            if (lstItemOptions.get(i).isChosen) {
                Log.d("Devon", "i: " + i + " -- content: " +lstItemOptions.get(i).content);
                answers.add(lstItemOptions.get(i));
            }
        }
        return answers;
    }

    /**
     * Replaces any previous listener; null turns the callback off.
     */
    public void setOnItemChangeClickListener(OnItemChangeClickListener onItemChangeClickListener) {
        this.onItemChangeClickListener = onItemChangeClickListener;
    }

    class DescriptionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_description)
        TextViewHTML tv_description;
        @BindView(R.id.cpi_image_indicator)
        CirclePageIndicator cpi_image_indicator;
        @BindView(R.id.vp_common_image)
        ViewPager vp_common_image;

        DescriptionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Used for COMMON_IMAGE rows.
     */
    class CommonImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cpi_image_indicator)
        CirclePageIndicator cpi_image_indicator;
        @BindView(R.id.vp_common_image)
        ViewPager vp_common_image;


        CommonImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question_name)
        TextView tv_question_name;

        TitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for VERTICAL_IMAGE rows, to show the page image.
     */
    class PageImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_question)
        RectangleImageView riv_question;

        PageImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for IMAGE_ITEM rows, a picture with overlay, choice mark and caption.
     */
    class ImageChoiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.siv_content)
        SquareImageView siv_content;
        @BindView(R.id.siv_orange_transparent)
        SquareImageView siv_orange_transparent;
        @BindView(R.id.iv_choice)
        ImageView iv_choice;
        @BindView(R.id.tv_other)
        TextView tv_other;

        @BindView(R.id.tv_des)
        TextView tv_des;

        ImageChoiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for every view type without its own branch in onCreateViewHolder.
     */
    class ImageChoiceVerticalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_choice)
        ImageView iv_choice;

        @BindView(R.id.tv_des)
        TextView tv_des;

        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        ImageChoiceVerticalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for OTHER_INPUT rows.
     */
    class OtherInputHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_other_input)
        CustomEditText customEditText;
        /**
         * The watcher last attached by onBindViewHolder, kept so the next bind can detach it. It
         * is null before the first bind.
         */
        TextWatcher textWatcher;

        OtherInputHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
