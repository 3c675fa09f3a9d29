/*
 * Runs the customer-info screen as one RecyclerView. addStatistic flattens a photo row, an
 * optional expand hint, basic-info questions, survey questions and a submit row into
 * totalQuestionModel (the rows shown) and totalQuestionModelFull (every row), and getItemViewType
 * turns each row's type strings into a holder kind. onBindViewHolder fills each holder from its
 * QuestionModel and wires nested adapters and text watchers that write answers straight back into
 * that model, so the model objects are the shared state the submit button finally hands to
 * CustomerInfoActivity. The expand hint swaps the visible list between the full list and one
 * without basic-info rows. The photo row keeps its open or closed state in showImageType across
 * rebinds.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.CustomerInfoActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.CustomerInfoListener;
import com.torraro.retail.interfaces.CustomerMultiChoiceListener;
import com.torraro.retail.interfaces.CustomerRevenueListener;
import com.torraro.retail.interfaces.CustomerSingleChoiceListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ElearningQuestionAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.RetailName;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.view.SquareImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener interfaces so nested child adapters and the photo list can report
 * answers and clicks back by row position. Every callback indexes totalQuestionModel with the
 * position handed out at bind time, so it refers to the visible list as it was when that row was
 * bound.
 */
public class RVAdapterCustomerInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomerRevenueListener, CustomerSingleChoiceListener, CustomerMultiChoiceListener, CustomerInfoListener {
    /**
     * Used for layout helpers, Glide, string resources and file choosers; the submit click casts
     * it to CustomerInfoActivity, so any other activity fails at that click.
     */
    public Activity activity;

    /**
     * Rows currently displayed. getItemCount, every bind branch and every callback index this
     * list, and the photo callbacks assume index 0 is the photo row.
     */
    ArrayList<QuestionModel> totalQuestionModel;
    /**
     * Every row built by addStatistic, including basic-info rows left out of the visible list
     * while collapsed; showBasicInfo and hideBasicInfo rebuild the visible list from it.
     */
    ArrayList<QuestionModel> totalQuestionModelFull;

    /**
     * Set by the caller before addStatistic. "0" means expanded with no hint row, "1" adds the
     * hint row collapsed, any other non-null value adds it expanded, and null adds no hint and
     * leaves isExpanded as it was (false on a new adapter).
     */
    public String customerinfo_updated;
    /**
     * When false during addStatistic, basic-info rows go only into the full list; tapping the hint
     * row flips it and rebuilds the visible list.
     */
    public boolean isExpanded;
    /**
     * Photo row state: 0 means both sides are closed, 1 means the store list is open, 2 means the
     * owner list is open. Only the constructor, hideAllImageList, showStoreImages and
     * showOwnerImages write it, and every photo bind reads it.
     */
    int showImageType;
    ArrayList<String> storeOwnerPhoto;
    ArrayList<String> storePhoto;
    String ownerPhotoId;
    int size;
    /**
     * One basic-info text row. Its watcher is created once per holder and finds the row through
     * the edit text's tag, so a recycled holder writes to whichever row last bound it.
     */
    public class InfoHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        EditText et_value;
        LinearLayout ll_values;
        public MyCustomEditTextListener myCustomEditTextListener;

        /**
         * Detached around the programmatic setText in bind, so that loading a row's stored answer
         * does not run afterTextChanged as if the user had typed it.
         */
        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        public InfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must come after ButterKnife.bind, which is what fills et_value; created earlier, the
            // watcher would wrap null.
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);
        }
    }

    /**
     * Shows a titled list of number entries, reusing the question layout's rv_single_choice for
     * them.
     */
    public class NumberInputHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_single_choice;

        public NumberInputHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A select-type basic-info row: the spinner holds the options, and et_value_custom shows the
     * chosen name and opens the spinner when tapped.
     */
    public class InfoSpinnerHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        Spinner sp_value_custom;
        EditText et_value_custom;

        public InfoSpinnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A basic-info row with several input boxes, held in a nested list whose adapter is rebuilt on
     * every bind.
     */
    public class MultiBoxInfoHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_values;

        public MultiBoxInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Pairs a nested option list with an "other" text box whose watcher writes answer_content of
     * the tagged row.
     */
    public class SingleChoiceQuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_single_choice;
        EditText et_other;
        public MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_other.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_other.addTextChangedListener(myCustomEditTextListener);
        }

        public SingleChoiceQuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            myCustomEditTextListener = new MyCustomEditTextListener(et_other);
        }
    }

    /**
     * Also the holder onCreateViewHolder falls back to for any view type it does not recognise.
     */
    public class FreeTextQuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        EditText et_value;
        public MyCustomEditTextListener myCustomEditTextListener;

        public void removeTextChangedListener() {
            et_value.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_value.addTextChangedListener(myCustomEditTextListener);
        }

        public FreeTextQuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            myCustomEditTextListener = new MyCustomEditTextListener(et_value);
        }
    }

    /**
     * Same views as the single-choice holder, inflated from the same layout; only the nested
     * adapter chosen at bind time differs.
     */
    public class MultipleChoiceQuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        RecyclerView rv_single_choice;
        EditText et_other;
        public MyCustomEditTextListener myCustomEditTextListener;


        public MultipleChoiceQuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            myCustomEditTextListener = new MyCustomEditTextListener(et_other);
        }

        public void removeTextChangedListener() {
            et_other.removeTextChangedListener(myCustomEditTextListener);
        }

        public void addTextChangedListener() {
            et_other.addTextChangedListener(myCustomEditTextListener);
        }
    }

    public class SubmitButtonHolder extends RecyclerView.ViewHolder {
        TextView tv_submit;

        public SubmitButtonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The single photo row, with a store side and an owner side. Each side has a thumbnail of its
     * newest photo, an add icon, and a label that shows a count or a close mark; rv_images lists
     * all photos of whichever side is open.
     */
    public class PhotoHolder extends RecyclerView.ViewHolder {
        SquareImageView iv_store_image;
        SquareImageView iv_store_owner_image;
        SquareImageView iv_store_image_icon;
        SquareImageView iv_store_owner_image_icon;
        LinearLayout ll_store_owner_image;
        RecyclerView rv_images;
        TextView tv_store_image;
        TextView tv_owner_image;
        TextView tv_owner_image_button;
        TextView tv_store_image_button;

        public PhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ExpandHintHolder extends RecyclerView.ViewHolder {
        TextView tv_expand_hint;

        public ExpandHintHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Starts with both lists empty and both photo sides closed; rows appear only after
     * addStatistic.
     */
    public RVAdapterCustomerInfo(Activity activity) {
        this.activity = activity;
        totalQuestionModel = new ArrayList<>();
        totalQuestionModelFull = new ArrayList<>();
        showImageType = 0;
    }

    /**
     * Maps each view type to a layout and holder. Single-choice, multiple-choice and number-input
     * rows share one question layout, both basic-info text types share InfoHolder, and an
     * unrecognised type falls back to a free-text row, so a holder is always returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == AppConstant.CUSTOMER_PHOTO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_photo, parent, false);
            viewHolder = new PhotoHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_0 || viewType == AppConstant.CUSTOMER_INFO_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item, parent, false);
            viewHolder = new InfoHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_MULTI_BOX) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item_multi_box, parent, false);
            viewHolder = new MultiBoxInfoHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_INFO_SELECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_item_spinner, parent, false);
            viewHolder = new InfoSpinnerHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_SUBMIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_submit_button, parent, false);
            viewHolder = new SubmitButtonHolder(view);
        } else if (viewType == AppConstant.SINGLE_CHOICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question, parent, false);
            viewHolder = new SingleChoiceQuestionHolder(view);
        } else if (viewType == AppConstant.MULTIPLE_CHOICE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question, parent, false);
            viewHolder = new MultipleChoiceQuestionHolder(view);
        } else if (viewType == AppConstant.FREE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_free_text, parent, false);
            viewHolder = new FreeTextQuestionHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_NUMBER_INPUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question, parent, false);
            viewHolder = new NumberInputHolder(view);
        } else if (viewType == AppConstant.CUSTOMER_EXPANDING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_expand_hint, parent, false);
            viewHolder = new ExpandHintHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_free_text, parent, false);
            viewHolder = new FreeTextQuestionHolder(view);
        }
        return viewHolder;
    }

    /**
     * Dispatches on the holder's class, not on the view type. Every branch reads
     * totalQuestionModel.get(position), and the listeners capture this bind-time position, so
     * after the list changes a row has to be rebound (notifyDataSetChanged does that) before its
     * listeners point at the right model again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoHolder) {
            final PhotoHolder photoHolder = (PhotoHolder) holder;
            // A fresh image adapter is built on every bind and given this adapter as its listener;
            // the show routines below fill it with the open side's URLs.
            final RVAdapterImageDisplay rvAdapterPhotoDisplay = new RVAdapterImageDisplay(activity);
            rvAdapterPhotoDisplay.setListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

            photoHolder.rv_images.setLayoutManager(layoutManager);
            // Restores the photo row after a rebind. Every case first collapses both sides, which
            // resets showImageType to 0, and the open cases then set it back. For example, with
            // showImageType 2, hideAllImageList sets 0 and showOwnerImages sets 2 again, leaving
            // the owner list open; any value other than 0 and 2 reopens the store side.
            if (showImageType == 0) {
                hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);

            } else if (showImageType == 2) {
                hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                showOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
            } else {
                hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                showStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
            }
            photoHolder.rv_images.setAdapter(rvAdapterPhotoDisplay);

            // The toggle buttons switch sides directly. Opening one side and collapsing the other
            // leaves showImageType at the opened side's value, because hideStoreImages and
            // hideOwnerImages never change it.
            photoHolder.tv_owner_image_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                    hideStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                }
            });
            photoHolder.tv_store_image_button.setOnClickListener(v -> {
                showStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                hideOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
            });

            // The store label reads "X" while the store list is open (1), so a tap then closes
            // everything; while the owner side is open (2) a tap switches to the store side, and
            // when both are closed it opens the store side.
            photoHolder.tv_store_image.setOnClickListener(v -> {
                if (showImageType == 1) {
                    hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                } else if (showImageType == 2) {
                    showStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                    hideOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);

                } else {
                    showStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                }
            });
            // Mirror of the store label's rule for the owner side, with 2 closing everything and 1
            // switching sides.
            photoHolder.tv_owner_image.setOnClickListener(v -> {
                if (showImageType == 2) {
                    hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                } else if (showImageType == 1) {
                    showOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                    hideStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);

                } else {
                    showOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                }
            });
            // Opens the store side and the file chooser at once. This listener replaces the one
            // hideStoreImages may have set during the restore above, but hideStoreImages replaces
            // it in turn whenever it later runs with no store photos, using one that collapses
            // both sides before choosing.
            photoHolder.iv_store_image_icon.setOnClickListener(v -> {
                hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                showStoreImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);

                // Quick add
                AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO);
            });
            // hideOwnerImages replaces this listener whenever it later runs with no owner photos,
            // using one that only opens the chooser and leaves the sides as they are.
            photoHolder.iv_store_owner_image_icon.setOnClickListener(v -> {
                hideAllImageList(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);
                showOwnerImages(photoHolder, totalQuestionModel.get(position), rvAdapterPhotoDisplay);

                // Quick add
                AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO);
            });
        } else if (holder instanceof InfoHolder) {
            final InfoHolder infoHolder = (InfoHolder) holder;

            infoHolder.tv_title.setText(totalQuestionModel.get(position).name);
            infoHolder.et_value.setTag(position);

            // The watcher is off while the stored answer is loaded and back on afterwards. The tag
            // set just above is what the watcher reads, so it has to be in place before the
            // watcher can fire.
            infoHolder.removeTextChangedListener();
            infoHolder.et_value.setText(totalQuestionModel.get(position).answer_content);
            infoHolder.addTextChangedListener();

            // answer_type "2" gives a numeric keyboard, "3" also allows decimals, and anything
            // else is multi-line text. Every branch sets a type because holders are reused across
            // rows; setRawInputType changes only the keyboard type, not the key listener.
            if (totalQuestionModel.get(position).answer_type.equals("2")) {
                infoHolder.et_value.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (totalQuestionModel.get(position).answer_type.equals("3")) {
                infoHolder.et_value.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                infoHolder.et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }
        }else if(holder instanceof InfoSpinnerHolder){
            final InfoSpinnerHolder infoHolder = (InfoSpinnerHolder) holder;
            infoHolder.tv_title.setText(totalQuestionModel.get(position).name);
            // Spinner labels follow select_list order, so spinner index i always matches
            // select_list index i, which both the selection listener and the restore loop below
            // rely on.
            String items[] = new String[totalQuestionModel.get(position).select_list.size()];
            for (int i = 0; i < totalQuestionModel.get(position).select_list.size(); i++) {
                items[i] = totalQuestionModel.get(position).select_list.get(i).name;
            }
            CustomSpinnerIconAdapter<String> adapter = new CustomSpinnerIconAdapter(activity,
                    android.R.layout.simple_spinner_item, items);
            infoHolder.sp_value_custom.setAdapter(adapter);
            adapter.setDropDownViewResource(
                            android.R.layout.simple_list_item_single_choice
            );
            // On a pick, marks exactly that option as chosen, records its name in
            // customerSpinnerString and mirrors it in the edit text. position is the outer row
            // here, and position_inner is the option.
            infoHolder.sp_value_custom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position_inner, long id) {
                    //先重置
                    for (int i = 0; i < totalQuestionModel.get(position).select_list.size(); i++) {
                        totalQuestionModel.get(position).select_list.get(i).isChosen = false;
                    }
                    totalQuestionModel.get(position).select_list.get(position_inner).isChosen = true;

                    totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(position_inner).name;

                    infoHolder.et_value_custom.setText(totalQuestionModel.get(position).select_list.get(position_inner).name);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }

            });
            // The edit text only displays the choice; tapping it opens the spinner's dropdown.
            infoHolder.et_value_custom.setOnClickListener(v -> infoHolder.sp_value_custom.performClick());

            // Restores the selection from the isChosen flags; if several are flagged, the last one
            // wins. With none flagged, index 0 is selected, which addStatistic makes the "please
            // select" entry for answer_type "7". An empty select_list leaves customerSpinnerString
            // unchanged.
            boolean select_any = false;
            for (int i = 0; i < totalQuestionModel.get(position).select_list.size(); i++) {
                if (totalQuestionModel.get(position).select_list.get(i).isChosen) {
                    infoHolder.sp_value_custom.setSelection(i);
                    totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(i).name;
                    select_any = true;
                }
            }
            if (!select_any) {
                if (totalQuestionModel.get(position).select_list.size() > 0) {
                    infoHolder.sp_value_custom.setSelection(0);
                    totalQuestionModel.get(position).customerSpinnerString = totalQuestionModel.get(position).select_list.get(0).name;
                }
            }
            infoHolder.et_value_custom.setText(totalQuestionModel.get(position).customerSpinnerString);
        }else if (holder instanceof MultiBoxInfoHolder) {
            // A new child adapter on every bind receives this row's answers and answer_type, along
            // with this adapter and the row position as its listener; onValueChange stores
            // whatever list is reported for that position.
            MultiBoxInfoHolder infoHolder = (MultiBoxInfoHolder) holder;
            infoHolder.tv_title.setText(totalQuestionModel.get(position).name);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            RVAdapterRevenueCustomerInfo rvAdapterRevenueCustomerInfo = new RVAdapterRevenueCustomerInfo(activity);
            rvAdapterRevenueCustomerInfo.setCustomerRevenueListener(this, position);
            rvAdapterRevenueCustomerInfo.setanswers(totalQuestionModel.get(position).answers);
            rvAdapterRevenueCustomerInfo.setAnswerType(totalQuestionModel.get(position).answer_type);
            infoHolder.rv_values.setLayoutManager(layoutManager);
            infoHolder.rv_values.setAdapter(rvAdapterRevenueCustomerInfo);
        } else if (holder instanceof SubmitButtonHolder) {
            SubmitButtonHolder submitButtonHolder = (SubmitButtonHolder) holder;
            // Hands over the visible list only, so basic-info rows are included only while the
            // section is expanded.
            submitButtonHolder.tv_submit.setOnClickListener(v -> {
                ((CustomerInfoActivity) activity).submitData(totalQuestionModel);
            });
        } else if (holder instanceof SingleChoiceQuestionHolder) {
            final SingleChoiceQuestionHolder singleChoiceQuestionHolder = (SingleChoiceQuestionHolder) holder;
            singleChoiceQuestionHolder.tv_title.setText(totalQuestionModel.get(position).name);
            singleChoiceQuestionHolder.et_other.setTag(position);

            singleChoiceQuestionHolder.removeTextChangedListener();
            singleChoiceQuestionHolder.et_other.setText(totalQuestionModel.get(position).answer_content);
            singleChoiceQuestionHolder.addTextChangedListener();


            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            singleChoiceQuestionHolder.rv_single_choice.setLayoutManager(layoutManager);
            // The child adapter lists lstAnswer as options. setAnswerOption, the callback
            // registered for this position, stores a new list and rebinds every row, which reruns
            // the visibility check below.
            RVAdapterSingleChoiceCustomerInfo rvAdapterSingleChoiceCustomerInfo = new RVAdapterSingleChoiceCustomerInfo(activity);

            rvAdapterSingleChoiceCustomerInfo.setAnswerOption(totalQuestionModel.get(position).lstAnswer);
            rvAdapterSingleChoiceCustomerInfo.setListener(this, position);
            singleChoiceQuestionHolder.rv_single_choice.setAdapter(rvAdapterSingleChoiceCustomerInfo);

            // The text box starts hidden and is shown when any chosen entry in lstAnswer is an
            // "other" entry with others equal to "2".
            if (totalQuestionModel.get(position) != null && totalQuestionModel.get(position).lstAnswer != null) {
                singleChoiceQuestionHolder.et_other.setVisibility(View.GONE);
                for (int i = 0; i < totalQuestionModel.get(position).lstAnswer.size(); i++) {
                    if (totalQuestionModel.get(position).lstAnswer.get(i).isChosen && "2".equals(totalQuestionModel.get(position).lstAnswer.get(i).others)) {
                        singleChoiceQuestionHolder.et_other.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (holder instanceof MultipleChoiceQuestionHolder) {
            MultipleChoiceQuestionHolder multipleChoiceQuestionHolder = (MultipleChoiceQuestionHolder) holder;
            multipleChoiceQuestionHolder.tv_title.setText(totalQuestionModel.get(position).name);
            multipleChoiceQuestionHolder.et_other.setTag(position);

            multipleChoiceQuestionHolder.removeTextChangedListener();
            multipleChoiceQuestionHolder.et_other.setText(totalQuestionModel.get(position).answer_content);
            multipleChoiceQuestionHolder.addTextChangedListener();

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            multipleChoiceQuestionHolder.rv_single_choice.setLayoutManager(layoutManager);
            RVAdapterMultipleChoiceCustomerInfo rvAdapterMultipleChoiceCustomerInfo = new RVAdapterMultipleChoiceCustomerInfo(activity);
            rvAdapterMultipleChoiceCustomerInfo.setAnswerOption(totalQuestionModel.get(position).lstAnswer);
            rvAdapterMultipleChoiceCustomerInfo.setListener(this, position);
            multipleChoiceQuestionHolder.rv_single_choice.setAdapter(rvAdapterMultipleChoiceCustomerInfo);

            // Uses the single-choice row's visibility rule, so several chosen "other" options
            // still show just the one box.
            if (totalQuestionModel.get(position) != null && totalQuestionModel.get(position).lstAnswer != null) {
                multipleChoiceQuestionHolder.et_other.setVisibility(View.GONE);
                for (int i = 0; i < totalQuestionModel.get(position).lstAnswer.size(); i++) {
                    if (totalQuestionModel.get(position).lstAnswer.get(i).isChosen && "2".equals(totalQuestionModel.get(position).lstAnswer.get(i).others)) {
                        multipleChoiceQuestionHolder.et_other.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (holder instanceof NumberInputHolder) {
            NumberInputHolder numberInputHolder = (NumberInputHolder) holder;
            numberInputHolder.tv_title.setText(totalQuestionModel.get(position).name);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            numberInputHolder.rv_single_choice.setLayoutManager(layoutManager);
            // The child adapter receives the row's unit and lstAnswer; onNumberInputChanged later
            // replaces lstAnswer for this position without calling notifyDataSetChanged.
            RVAdapterCustomerNumberInputQuestion rvAdapterCustomerNumberInputQuestion = new RVAdapterCustomerNumberInputQuestion(activity);
            rvAdapterCustomerNumberInputQuestion.unit = totalQuestionModel.get(position).unit;
            rvAdapterCustomerNumberInputQuestion.setListAnswer(totalQuestionModel.get(position).lstAnswer);
            rvAdapterCustomerNumberInputQuestion.setCustomerRevenueListener(this, position);
            numberInputHolder.rv_single_choice.setAdapter(rvAdapterCustomerNumberInputQuestion);
        } else if (holder instanceof FreeTextQuestionHolder) {
            FreeTextQuestionHolder freeTextQuestionHolder = (FreeTextQuestionHolder) holder;
            freeTextQuestionHolder.tv_title.setText(totalQuestionModel.get(position).name);
            freeTextQuestionHolder.et_value.setTag(position);

            freeTextQuestionHolder.removeTextChangedListener();
            freeTextQuestionHolder.et_value.setText(totalQuestionModel.get(position).answer_content);
            freeTextQuestionHolder.addTextChangedListener();
        } else if (holder instanceof ExpandHintHolder) {
            ExpandHintHolder expandHintHolder = (ExpandHintHolder) holder;
            // The label text follows isExpanded, and the underline flag is ORed in so the view's
            // other paint flags are kept.
            if (isExpanded) {
                expandHintHolder.tv_expand_hint.setText(activity.getResources().getString(R.string.key_hide_update_basic_info));
            } else {
                expandHintHolder.tv_expand_hint.setText(activity.getResources().getString(R.string.key_expand_update_basic_info));
            }
            expandHintHolder.tv_expand_hint.setPaintFlags(expandHintHolder.tv_expand_hint.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Toggles the state and rebuilds the visible list; both paths call
            // notifyDataSetChanged, which also rebinds this row with the new label.
            expandHintHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isExpanded = !isExpanded;
                    if (isExpanded)
                        showBasicInfo();
                    else
                        hideBasicInfo();
                }
            });
        }
    }

    /**
     * Makes the visible list a copy of every row in the full list, in the order addStatistic built
     * it.
     */
    private void showBasicInfo() {
        if (totalQuestionModelFull != null && totalQuestionModel != null) {
            totalQuestionModel.clear();
            totalQuestionModel.addAll(totalQuestionModelFull);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from the full list, leaving out rows whose parsed type equals one
     * of the four basic-info view types. A row whose type is null or not a number throws in
     * Integer.valueOf and is skipped by the empty catch, so it also disappears while the section
     * is collapsed.
     */
    private void hideBasicInfo() {
        totalQuestionModel.clear();
        for (int i = 0; i < totalQuestionModelFull.size(); i++) {
            try {
                int type = Integer.valueOf(totalQuestionModelFull.get(i).type);
                if (type == AppConstant.CUSTOMER_INFO_0 || type == AppConstant.CUSTOMER_INFO_1 || type == AppConstant.CUSTOMER_INFO_MULTI_BOX
                        || type == AppConstant.CUSTOMER_INFO_SELECT) {
                    // basic info items stay hidden
                } else {
                    totalQuestionModel.add(totalQuestionModelFull.get(i));
                }
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Closes both sides: zeroes showImageType, hides the list, and returns each side to its
     * thumbnail state.
     */
    private void hideAllImageList(PhotoHolder photoHolder, QuestionModel questionModel, RVAdapterImageDisplay adapter) {
        showImageType = 0;
        photoHolder.rv_images.setVisibility(View.GONE);
        hideOwnerImages(photoHolder, questionModel, adapter);
        hideStoreImages(photoHolder, questionModel, adapter);
    }

    /**
     * Thumbnail state of the owner side; showImageType is not changed. With photos, it shows the
     * newest one (the last in ownerImages) and a count of the others, so 3 photos show "+2". With
     * exactly one photo the count is invisible and tapping the thumbnail calls performClick on the
     * label, which still runs the label's listener. With no photos only the add icon shows, and it
     * opens the chooser.
     */
    private void hideOwnerImages(PhotoHolder photoHolder, QuestionModel questionModel, RVAdapterImageDisplay adapter) {
        photoHolder.tv_owner_image_button.setSelected(false);
        if (questionModel.ownerImages != null && questionModel.ownerImages.size() > 0) {
            //有图片的时候
            photoHolder.iv_store_owner_image_icon.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(questionModel.ownerImages.get(questionModel.ownerImages.size() - 1))
                    .centerCrop()
                    .into(photoHolder.iv_store_owner_image);
            if (questionModel.ownerImages.size() > 1) {
                photoHolder.tv_owner_image.setVisibility(View.VISIBLE);
                photoHolder.tv_owner_image.setText("+" + String.valueOf(questionModel.ownerImages.size() - 1));
            } else {
                photoHolder.tv_owner_image.setVisibility(View.INVISIBLE);
                photoHolder.iv_store_owner_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoHolder.tv_owner_image.performClick();
                    }
                });
            }
        } else {
            photoHolder.iv_store_owner_image_icon.setVisibility(View.VISIBLE);
            photoHolder.tv_owner_image.setVisibility(View.GONE);
            photoHolder.iv_store_owner_image_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO);
                }
            });
        }
    }

    /**
     * Opens the owner side: sets showImageType to 2, marks the image adapter as not showing store
     * photos, loads ownerImages into the list, and turns the label into "X", which the label's
     * click treats as close. With no owner photos only the add icon is shown, and the list and its
     * URLs are left as they were.
     */
    private void showOwnerImages(PhotoHolder photoHolder, QuestionModel questionModel, RVAdapterImageDisplay adapter) {
        photoHolder.tv_owner_image_button.setSelected(true);
        showImageType = 2;
        adapter.isShowingStore = false;
        if (questionModel.ownerImages != null && questionModel.ownerImages.size() > 0) {
            //展示全部图片列表
            photoHolder.iv_store_owner_image.setVisibility(View.VISIBLE);
            photoHolder.iv_store_owner_image_icon.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(questionModel.ownerImages.get(questionModel.ownerImages.size() - 1).trim())
                    .centerCrop()
                    .into(photoHolder.iv_store_owner_image);

            photoHolder.tv_owner_image.setVisibility(View.VISIBLE);
            photoHolder.tv_owner_image.setText("X");
            photoHolder.rv_images.setVisibility(View.VISIBLE);
            adapter.setImageUrls(questionModel.ownerImages);
        } else {
            photoHolder.iv_store_owner_image.setVisibility(View.GONE);
            photoHolder.iv_store_owner_image_icon.setVisibility(View.VISIBLE);
            photoHolder.tv_owner_image.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the store side the same way, with showImageType 1 and the image adapter marked as
     * showing store photos. With no store photos the thumbnail becomes INVISIBLE rather than GONE,
     * so it keeps its space in the layout.
     */
    private void showStoreImages(PhotoHolder photoHolder, QuestionModel questionModel, RVAdapterImageDisplay adapter) {
        //展示全部图片列表
        showImageType = 1;
        adapter.isShowingStore = true;
        photoHolder.tv_store_image_button.setSelected(true);
        if (questionModel.storeImages != null && questionModel.storeImages.size() > 0) {
            photoHolder.iv_store_image_icon.setVisibility(View.GONE);
            photoHolder.iv_store_image.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(questionModel.storeImages.get(questionModel.storeImages.size() - 1).trim())
                    .centerCrop()
                    .into(photoHolder.iv_store_image);
            adapter.setImageUrls(questionModel.storeImages);
            photoHolder.rv_images.setVisibility(View.VISIBLE);
            photoHolder.tv_store_image.setText("X");
            photoHolder.tv_store_image.setVisibility(View.VISIBLE);
        } else {
            photoHolder.tv_store_image.setVisibility(View.GONE);
            photoHolder.iv_store_image_icon.setVisibility(View.VISIBLE);
            photoHolder.iv_store_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Store counterpart of hideOwnerImages, with the same "+N" count and one-photo tap forwarding.
     * With no store photos, however, the icon's listener collapses both sides before it opens the
     * chooser.
     */
    private void hideStoreImages(PhotoHolder photoHolder, QuestionModel questionModel, RVAdapterImageDisplay adapter) {
        photoHolder.tv_store_image_button.setSelected(false);
        if (questionModel.storeImages != null && questionModel.storeImages.size() > 0) {
            photoHolder.iv_store_image_icon.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(questionModel.storeImages.get(questionModel.storeImages.size() - 1).trim())
                    .centerCrop()
                    .into(photoHolder.iv_store_image);
            if (questionModel.storeImages.size() > 1) {
                photoHolder.tv_store_image.setVisibility(View.VISIBLE);
                photoHolder.tv_store_image.setText("+" + String.valueOf(questionModel.storeImages.size() - 1));
            } else {
                photoHolder.tv_store_image.setVisibility(View.INVISIBLE);
                photoHolder.iv_store_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoHolder.tv_store_image.performClick();
                    }
                });
            }
        } else {
            photoHolder.tv_store_image.setVisibility(View.GONE);
            photoHolder.iv_store_image_icon.setVisibility(View.VISIBLE);
            photoHolder.iv_store_image_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllImageList(photoHolder, questionModel, adapter);
                    AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO);
                }
            });
        }
    }

    /**
     * Starts from FREE_TEXT and keeps it whenever a field read here is null or the type is not a
     * number, because every exception is swallowed. Basic-info types "10000" and "10001" are split
     * by answer_type: "4" to "6" give a multi box, "7" a select, and anything else the parsed
     * type. Elsewhere, type "1" with inputtype "100" becomes a number input. For example, type "1"
     * with inputtype "5" gives view type 1, while type "1" with a null inputtype throws and stays
     * FREE_TEXT. The hint row's type, String.valueOf(CUSTOMER_EXPANDING), parses back to exactly
     * that constant.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = AppConstant.FREE_TEXT;
        try {
            if (totalQuestionModel.get(position).type.equals("10000") || totalQuestionModel.get(position).type.equals("10001")) {
                if (totalQuestionModel.get(position).answer_type.equals("4") || totalQuestionModel.get(position).answer_type.equals("5") || totalQuestionModel.get(position).answer_type.equals("6")) {
                    viewType = AppConstant.CUSTOMER_INFO_MULTI_BOX;
                } else if(totalQuestionModel.get(position).answer_type.equals("7")){
                    viewType = AppConstant.CUSTOMER_INFO_SELECT;
                }else {
                    viewType = Integer.valueOf(totalQuestionModel.get(position).type);
                }
            } else {
                if (totalQuestionModel.get(position).type.equals("1") && totalQuestionModel.get(position).inputtype.equals("100")) {
                    viewType = AppConstant.CUSTOMER_NUMBER_INPUT;
                } else {
                    viewType = Integer.valueOf(totalQuestionModel.get(position).type);
                }
            }
        } catch (Exception e) {
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Counts visible rows only, so collapsed basic-info rows take up no positions.
     */
    @Override
    public int getItemCount() {
        return totalQuestionModel.size();
    }

    /**
     * Rebuilds the row list in a fixed order: photo row, optional expand hint, basic-info
     * questions, survey questions, submit row. customerinfo_updated must be set beforehand. The
     * passed QuestionModel objects are changed in place to merge previously saved answers from
     * data_redo before they are shown.
     */
    public void addStatistic(ArrayList<String> storePhoto, String ownerPhotoId, ArrayList<String> storeOwnerPhoto,
                             ArrayList<QuestionModel> answerQuestions, ArrayList<QuestionModel> typeQuestions) {
        totalQuestionModel.clear();
        this.storeOwnerPhoto = storeOwnerPhoto;
        this.storePhoto = storePhoto;
        this.ownerPhotoId = ownerPhotoId;
        //添加照片
        QuestionModel photoQuestionModel = new QuestionModel();
        // Type "100" becomes view type 100 in getItemViewType. Null and blank URLs are dropped, so
        // [null, " ", "a.jpg"] keeps only "a.jpg".
        photoQuestionModel.type = "100";
        photoQuestionModel.storeImages = new ArrayList<>();
        if (storePhoto != null && storePhoto.size() > 0) {
            for (int i = 0; i < storePhoto.size(); i++) {
                if (storePhoto.get(i) != null && storePhoto.get(i).trim().length() > 0) {
                    photoQuestionModel.storeImages.add(storePhoto.get(i));
                }
            }
        }
        photoQuestionModel.ownerImages = new ArrayList<>();
        if (storeOwnerPhoto != null && storeOwnerPhoto.size() > 0) {
            for (int i = 0; i < storeOwnerPhoto.size(); i++) {
                if (storeOwnerPhoto.get(i) != null && storeOwnerPhoto.get(i).trim().length() > 0) {
                    photoQuestionModel.ownerImages.add(storeOwnerPhoto.get(i));
                }
            }
        }
        totalQuestionModel.add(photoQuestionModel);
        // The photo row is added first, which is why setStorePhoto, setStoreOwnerPhoto and
        // onDeleteListener read index 0.
        totalQuestionModelFull.add(photoQuestionModel);
        //是否折叠基本信息
        if (customerinfo_updated != null) {
            if (customerinfo_updated.equals("0")) {
                isExpanded = true;
            } else if (customerinfo_updated.equals("1")) {
                QuestionModel expandHintQuestionModel = new QuestionModel();
                expandHintQuestionModel.type = String.valueOf(AppConstant.CUSTOMER_EXPANDING);
                totalQuestionModel.add(expandHintQuestionModel);
                totalQuestionModelFull.add(expandHintQuestionModel);
                isExpanded = false;
            } else {
                QuestionModel expandHintQuestionModel = new QuestionModel();
                expandHintQuestionModel.type = String.valueOf(AppConstant.CUSTOMER_EXPANDING);
                totalQuestionModel.add(expandHintQuestionModel);
                totalQuestionModelFull.add(expandHintQuestionModel);
                isExpanded = true;
            }
        }
        //添加 基本信息
        if (answerQuestions != null) {
            for (int i = 0; i < answerQuestions.size(); i++) {
                QuestionModel questionModel = answerQuestions.get(i);
                // Only the first basic-info question is flagged to show its heading.
                if (i == 0) {
                    questionModel.isShowTitle = true;
                }
                // For multi-box rows, each saved value in data_redo is copied onto the answer with
                // the same answerid. A later data_redo entry for the same answerid overwrites an
                // earlier one, and answers with no match keep their content.
                if (questionModel.answer_type.equals("4") || questionModel.answer_type.equals("5") || questionModel.answer_type.equals("6")) {
                    //multipe input box
                    if (questionModel.data_redo != null) {
                        for(int data_redo_idx = 0;data_redo_idx < questionModel.data_redo.size(); data_redo_idx ++){
                            for(int answer_idx = 0; answer_idx < questionModel.answers.size(); answer_idx ++){
                                if(questionModel.data_redo.get(data_redo_idx).answerid.equals(questionModel.answers.get(answer_idx).answerid)){
                                    questionModel.answers.get(answer_idx).customerAnswerContent = questionModel.data_redo.get(data_redo_idx).content;
                                }
                            }
                        }
                    }
                } else if(questionModel.answer_type.equals("7")){
                    // Select rows get a "please select" option with id "-1" at index 0, so bind's
                    // fallback to index 0 shows it when nothing else is chosen. The option whose
                    // id equals answer_content is then marked chosen; a null answer_content marks
                    // none.
                    RetailName pleaseSelectItem = new RetailName();
                    pleaseSelectItem.name = activity.getResources().getString(R.string.key_please_select);
                    pleaseSelectItem.id = "-1";
                    pleaseSelectItem.isChosen = false;
                    questionModel.select_list.add(0,pleaseSelectItem);
                    for(int j = 0; j < questionModel.select_list.size(); j ++){
                        if(questionModel.answer_content!=null){
                            if(questionModel.answer_content.equals(questionModel.select_list.get(j).id)){
                                questionModel.select_list.get(j).isChosen = true;
                            }
                        }
                    }
                }
                // While collapsed, basic-info rows go only into the full list, and showBasicInfo
                // brings them back.
                if (isExpanded) {
                    totalQuestionModel.add(questionModel);
                }
                totalQuestionModelFull.add(questionModel);
            }
        }
        //添加 题目信息
        if (typeQuestions != null) {
            for (int i = 0; i < typeQuestions.size(); i++) {
                // Each survey question merges its saved answer inside its own try, and the
                // question is added to both lists whether or not the merge throws.
                try {
                    // For choice questions (type "2" or "3"), each data_redo brandid marks the
                    // option with that answerId as chosen. If that option is an "other" option
                    // (others "2"), its number_unit becomes answer_content, which bind loads into
                    // the et_other box.
                    if (typeQuestions.get(i).type.equals("3") || typeQuestions.get(i).type.equals("2")) {
                        if (typeQuestions.get(i).data_redo != null) {
                            for (int k = 0; k < typeQuestions.get(i).data_redo.size(); k++) {
                                for (int m = 0; m < typeQuestions.get(i).lstAnswer.size(); m++) {
                                    if (typeQuestions.get(i).data_redo.get(k).brandid.equals(typeQuestions.get(i).lstAnswer.get(m).answerId)) {
                                        typeQuestions.get(i).lstAnswer.get(m).isChosen = true;
                                        if(typeQuestions.get(i).lstAnswer.get(m).others!=null && typeQuestions.get(i).lstAnswer.get(m).others.equals("2")) {
                                            typeQuestions.get(i).answer_content = typeQuestions.get(i).data_redo.get(k).number_unit;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (typeQuestions.get(i).type.equals("1")
                            && typeQuestions.get(i).inputtype.equals("100")) {
                        // Number-input questions copy each data_redo number_unit onto the option
                        // whose answerId matches brandid; later matches overwrite earlier ones.
                        if (typeQuestions.get(i).data_redo != null) {
                            for (int j = 0; j < typeQuestions.get(i).data_redo.size(); j++) {
                                for (int k = 0; k < typeQuestions.get(i).lstAnswer.size(); k++) {
                                    if (typeQuestions.get(i).data_redo.get(j).brandid.equals(typeQuestions.get(i).lstAnswer.get(k).answerId)) {
                                        typeQuestions.get(i).lstAnswer.get(k).number = typeQuestions.get(i).data_redo.get(j).number_unit;
                                    }
                                }
                            }
                        }
                    } else {
                        // Other questions take dataRedoObject.content first. Failing that, they
                        // use the first saved answer that DataSingletonHelper holds for this
                        // question id, and only when its content is not blank.
                        if (typeQuestions.get(i).dataRedoObject != null && typeQuestions.get(i).dataRedoObject.content != null) {
                            typeQuestions.get(i).answer_content = typeQuestions.get(i).dataRedoObject.content;
                        }else{
                            List<AnswerSaleOut> dataRedoList = DataSingletonHelper.getInstance().getListAnswerDataRedo(typeQuestions.get(i).getQuestionId());

                            if (dataRedoList != null && !dataRedoList.isEmpty() && dataRedoList.get(0).content != null
                                    && dataRedoList.get(0).content.trim().length() > 0) {
                                typeQuestions.get(i).answer_content = dataRedoList.get(0).content;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                totalQuestionModel.add(typeQuestions.get(i));
                totalQuestionModelFull.add(typeQuestions.get(i));
            }
        }
        //添加 提交信息
        QuestionModel submitQuestionModel = new QuestionModel();
        // The submit row always comes last; type "102" becomes view type 102.
        submitQuestionModel.type = "102";
        totalQuestionModel.add(submitQuestionModel);
        totalQuestionModelFull.add(submitQuestionModel);
        notifyDataSetChanged();
    }

    /**
     * Appends an owner photo URL to the photo row at index 0, creating the list if needed.
     * Thumbnails show the last entry, so the new photo becomes the thumbnail, and the full rebind
     * restores the open side from showImageType. A null uri is ignored.
     */
    public void setStoreOwnerPhoto(String uri) {
        if (uri != null) {
            if (totalQuestionModel.get(0).ownerImages == null) {
                totalQuestionModel.get(0).ownerImages = new ArrayList<>();
            }
            totalQuestionModel.get(0).ownerImages.add(uri);
            notifyDataSetChanged();
        }
    }

    /**
     * Store-side counterpart of setStoreOwnerPhoto, appending to storeImages.
     */
    public void setStorePhoto(String uri) {
        if (uri != null) {
            if (totalQuestionModel.get(0).storeImages == null) {
                totalQuestionModel.get(0).storeImages = new ArrayList<>();
            }
            totalQuestionModel.get(0).storeImages.add(uri);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the answers list of the row at position without rebinding; position is the one
     * given to the child adapter at bind time.
     */
    @Override
    public void onValueChange(int position, List<ElearningQuestionAnswerModel> itemModel) {
        totalQuestionModel.get(position).answers = itemModel;
    }

    /**
     * Stores the number entries for a number-input row, with no rebind.
     */
    @Override
    public void onNumberInputChanged(int questionPos, ArrayList<AnswerModel> lstAnswer) {
        totalQuestionModel.get(questionPos).lstAnswer = lstAnswer;
    }

    /**
     * Stores the chosen options for a choice row and rebinds all rows, so the visibility of the
     * "other" box is recomputed.
     */
    @Override
    public void setAnswerOption(List<AnswerModel> lstAnswer, int questionPos) {
        totalQuestionModel.get(questionPos).lstAnswer = lstAnswer;
        notifyDataSetChanged();
    }

    /**
     * Removes one photo from the store or owner list of row 0 and rebinds. An index outside the
     * list is ignored: with 3 store photos, position 3 does nothing. A null list throws inside the
     * try and is swallowed.
     */
    @Override
    public void onDeleteListener(int position, boolean isDeleteStore) {
        try {
            if (isDeleteStore) {
                if (totalQuestionModel.get(0).storeImages.size() > 0 && position < totalQuestionModel.get(0).storeImages.size()) {
                    totalQuestionModel.get(0).storeImages.remove(position);
                    notifyDataSetChanged();
                }
            } else {
                if (totalQuestionModel.get(0).ownerImages.size() > 0 && position < totalQuestionModel.get(0).ownerImages.size()) {
                    totalQuestionModel.get(0).ownerImages.remove(position);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the file chooser with the store request code; the owner variant below uses the owner
     * code.
     */
    @Override
    public void onStoreIconClicked() {
        AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO);
    }

    @Override
    public void onOwnerIconClicked() {
        AppUtils.onShowFileChooser(activity, AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO);
    }

    /**
     * Writes every edit into answer_content of the row stored as the edit text's tag. The position
     * is read again on each change, so the watcher follows its holder to whatever row it was last
     * bound to.
     */
    class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private EditText et_number;

        public MyCustomEditTextListener(EditText et) {
            et_number = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The tag must be the Integer set during bind; a missing tag fails when it is unboxed
            // here.
            position = (int) et_number.getTag();
            totalQuestionModel.get(position).answer_content = s.toString();
        }
    }
}
