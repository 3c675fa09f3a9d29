/*
 * Feeds a RecyclerView with the rows of one sell-through question: optional header rows (a long
 * description and a shared image pager) followed by product rows held in subCategoryChildren.
 * setQuestionModel must run before setSubCategoryChildren, which moves chosen products to the
 * front and prepends header rows. getItemViewType and onCreateViewHolder then pick a layout and
 * holder from the question's flags, and onBindViewHolder fills it. Price and quantity edits flow
 * back into the SubCategoryChild objects through text watchers and are reported to the optional
 * SellThroughItemChangeListener. Delete buttons remove rows from the list in place and notify the
 * RecyclerView.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.models.InputMultipleSellModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.view.DecimalTextWatcher;
import com.torraro.retail.view.OnEditTextDataChange;
import com.torraro.retail.view.SquareImageView;
import com.torraro.retail.view.TextViewHTML;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RVAdapterSellThrough extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cast from the constructor's Activity. It supplies resources, Glide requests and the product
     * detail screen.
     */
    SurveyQuestionActivity activity;
    /**
     * Question whose flags (show, dynamic_price, include_productcode, order_pricing_separately,
     * allow_decimal and others) drive both layout choice and binding. It must be set before
     * setSubCategoryChildren or the creation of any holder, because both read it without a null
     * check.
     */
    public QuestionModel questionModel;
    /**
     * Displayed rows, header rows included. RecyclerView positions index straight into this list,
     * and the delete handlers remove from it in place.
     */
    private ArrayList<SubCategoryChild> subCategoryChildren;
    /**
     * isCheckOutScreen switches every row to a review layout in getItemViewType and suppresses
     * header rows in setSubCategoryChildren. isConfirmWithoutImage picks between the multi-input
     * image and plain layouts and, for isMasan questions, forces the review-order layout.
     */
    private boolean isCheckOutScreen, isConfirmWithoutImage;
    /**
     * Read once in the constructor. Pager heights are derived from its widthPixels.
     */
    private DisplayMetrics metrics;
    /**
     * May be null. Every call site checks before notifying.
     */
    private SellThroughItemChangeListener listener;

    public boolean isCheckOutScreen() {
        return isCheckOutScreen;
    }

    /**
     * Does not notify the RecyclerView. Set it before setSubCategoryChildren so header rows are
     * left out; rows already bound keep their view type until they are rebound.
     */
    public void setCheckOutScreen(boolean checkOutScreen) {
        isCheckOutScreen = checkOutScreen;
    }

    public RVAdapterSellThrough(Activity context, SellThroughItemChangeListener listener) {
        // Throws ClassCastException if the Activity is not a SurveyQuestionActivity.
        this.activity = (SurveyQuestionActivity) context;
        this.listener = listener;
        subCategoryChildren = new ArrayList<>();

        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);

        metrics = activity.getResources().getDisplayMetrics();
    }

    /**
     * Rebinds every row, since view types and all bound values are read from the question.
     */
    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
        notifyDataSetChanged();
    }

    /**
     * The adapter keeps references to the caller's items rather than copies of them, so the
     * normalising below and later edits by the row watchers change those same objects.
     */
    public void setSubCategoryChildren(ArrayList<SubCategoryChild> subCategoryChildren) {
        // A null argument is treated as an empty list, leaving at most the header rows.
        if (subCategoryChildren == null) {
            subCategoryChildren = new ArrayList<>();
        }
        if (this.subCategoryChildren == null) {
            this.subCategoryChildren = new ArrayList<>();
        } else {
            // The adapter's own list is cleared and refilled, not replaced.
            this.subCategoryChildren.clear();
        }

        for (int i = 0; i < subCategoryChildren.size(); i++) {
            // When product codes are shown (include_productcode present and not "0"), a null code
            // is replaced by an empty string on the caller's item itself.
            if (questionModel.include_productcode != null) {
                if (!questionModel.include_productcode.equals("0")) {
                    if (subCategoryChildren.get(i).code == null) {
                        subCategoryChildren.get(i).code = "";
                    }
                }
            }
            // A null or blank gross price is stored as "0". From this point on, only the price
            // watcher can leave a blank price_gross.
            if (subCategoryChildren.get(i).price_gross == null || (subCategoryChildren.get(i).price_gross != null && subCategoryChildren.get(i).price_gross.trim().length() == 0)) {
                subCategoryChildren.get(i).price_gross = "0";
            }

            // An item counts as chosen when some chosenItems entry has both the same brand id and
            // the same id; the first match ends the search. Chosen items are each inserted at
            // index 0, so they end up in reverse input order. For input A (chosen), B, C (chosen)
            // the list goes [A], then [A, B], then [C, A, B].
            boolean checkChosenItems = false;
            if (questionModel.chosenItems != null) {
                for (int j = 0; j < questionModel.chosenItems.size(); j++) {
                    if (questionModel.chosenItems.get(j).getBrandid().equals(subCategoryChildren.get(i).getBrandid()) && questionModel.chosenItems.get(j).id.equals(subCategoryChildren.get(i).id)) {
                        checkChosenItems = true;
                        this.subCategoryChildren.add(0, subCategoryChildren.get(i));
                        break;
                    }
                }
            }

            if (!checkChosenItems) {
                this.subCategoryChildren.add(subCategoryChildren.get(i));
            }
        }

        // Header rows exist only on the non-checkout screen. Both are inserted at index 0, image
        // first and description after, so a list with both starts with the description, then the
        // image, then the products.
        if (!isCheckOutScreen) {
            if (questionModel.getQuestionImgs() != null && questionModel.getQuestionImgs().trim().length() > 0) {
                // Synthetic row holding the question's images. Its itemViewType makes
                // getItemViewType route it to the image layout, and isChosen false keeps it apart
                // from chosen products.
                SubCategoryChild questionImage = new SubCategoryChild();
                questionImage.itemViewType = AppConstant.SellthroughItemViewType.COMMON_IMAGE;
                questionImage.imagecontent = questionModel.getQuestionImgs();
                if (questionImage.imagecontent != null) {
                    // StringHelper splits the image string with the ";|;" separator into the list
                    // the pager adapter shows.
                    questionImage.commonImages = (ArrayList<String>) StringHelper.convertStringToListByStringTokenizer(questionImage.imagecontent, ";|;");
                }
                questionImage.isChosen = false;
                this.subCategoryChildren.add(0, questionImage);
            }

            // A description row is added only when description_flg is "1" and there is either
            // non-blank text or at least one description image.
            if (questionModel.description_flg != null && questionModel.description_flg.equals("1")) {
                boolean isValidData = false;
                if ((questionModel.description != null && questionModel.description.trim().length() > 0) || (questionModel.description_images != null && questionModel.description_images.size() > 0)) {
                    isValidData = true;
                }
                if (isValidData) {
                    SubCategoryChild longDescription = new SubCategoryChild();
                    longDescription.itemViewType = AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM;
                    longDescription.isChosen = false;
                    longDescription.content = questionModel.description;
                    longDescription.commonImages = questionModel.description_images;
                    this.subCategoryChildren.add(0, longDescription);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Picks a layout. Multi-count questions ignore viewType except for header types 5 and 3. For
     * the other rows the checks run in order and the first match wins, so the isMasan and confirm
     * checks take precedence over header types 5 and 3.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Multi-count questions get one of the two multi-input holders for every row except the
        // two header types.
        if (questionModel.isMultiCountSupport() && viewType != AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM && viewType != AppConstant.SellthroughItemViewType.COMMON_IMAGE) {
            // show "4" selects the image variant, whose holder extends the plain multi-input
            // holder. questionModel.show must be non-null here.
            if (!isConfirmWithoutImage && questionModel.show.equals("4")) {
                Log.e("MANDB", "item_sell_through_multi_input_with_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_multi_input_image, parent, false);
                return new MultiInputImageHolder(view);
            } else {
                Log.e("MANDB", "item_sell_through_multi_input_without_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_multi_input_without_image, parent, false);
                return new MultiInputConfirmProductHolder(view);
            }
        } else {
            // This branch also catches header rows, so with isMasan and isConfirmWithoutImage they
            // too are inflated as review-order rows.
            if (questionModel.isMasan() && isConfirmWithoutImage) {
                Log.e("MANDB", "item_sell_through_review_order");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_review_order, parent, false);
                return new ConfirmProductHolder(view);
            }
            // The isMasan checkout layout differs only in its XML. It builds the same
            // CheckOutProductHolder as the plain checkout layout.
            if (viewType == AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN && questionModel.isMasan()) {
                Log.e("MANDB", "item_sell_through_review_with_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_review_with_image, parent, false);
                return new CheckOutProductHolder(view);
            }
            if (viewType == AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM) {
                Log.e("MANDB", "item_long_description");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_long_description, parent, false);
                return new DescriptionHolder(view);
            }
            if (viewType == AppConstant.SellthroughItemViewType.COMMON_IMAGE) {
                Log.e("MANDB", "item_matrix_image_choice_common_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_matrix_image_choice_common_image, parent, false);
                return new CommonImageHolder(view);
            }
            if (viewType == AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN) {
                Log.e("MANDB", "item_sell_through_review");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_review, parent, false);
                return new CheckOutProductHolder(view);
            }
            // The no-image review layout also builds CheckOutProductHolder, so it must contain
            // every id that holder binds, iv_product and iv_delete included, or binding fails on
            // inflation.
            if (viewType == AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN_WITHOUT_IMAGE) {
                Log.e("MANDB", "item_sell_through_review_no_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_review_no_image, parent, false);
                return new CheckOutProductHolder(view);
            }
            // The no-image sell layout likewise builds ProductHolder and must contain all of its
            // ids, including iv_product and ll_product_description.
            if (viewType == AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN_WITHOUT_IMAGE) {
                Log.e("MANDB", "item_sell_through_no_image");
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sell_through_no_image, parent, false);
                return new ProductHolder(view);
            }
            // Fallback for SELL_THROUGH_SCREEN and for any type not matched above.
            Log.e("MANDB", "item_sell_through");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sell_through, parent, false);
            return new ProductHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, not by view type. MultiInputImageHolder is tested before
        // MultiInputConfirmProductHolder because it is a subclass and would otherwise take the
        // plain branch.
        if (holder instanceof DescriptionHolder) {
            setDescription((DescriptionHolder) holder, position);
        } else if (holder instanceof CommonImageHolder) {
            // A new pager adapter is created on every bind, with clicks on images turned off.
            ImageViewPagerAdapter pagerAdapter = new ImageViewPagerAdapter(activity, subCategoryChildren.get(position).commonImages);
            pagerAdapter.isEnableClickOnImage = false;
            if (((CommonImageHolder) holder).vp_common_image != null) {
                ViewGroup.LayoutParams param = ((CommonImageHolder) holder).vp_common_image.getLayoutParams();
                // Pager height is 0.5626 of the screen width, truncated: a 1080-pixel-wide screen
                // gives 607 pixels. The layout params object is changed in place before
                // setAdapter.
                param.height = (int) (0.5626 * metrics.widthPixels);
                ((CommonImageHolder) holder).vp_common_image.setAdapter(pagerAdapter);
            }

            // The dot indicator appears only for two or more images. With one image, none, or a
            // null list it is hidden.
            if (subCategoryChildren.get(position).commonImages != null && subCategoryChildren.get(position).commonImages.size() > 1) {
                ((CommonImageHolder) holder).cpi_image_indicator.setViewPager(((CommonImageHolder) holder).vp_common_image);
                ((CommonImageHolder) holder).cpi_image_indicator.setVisibility(View.VISIBLE);
            } else {
                ((CommonImageHolder) holder).cpi_image_indicator.setVisibility(View.GONE);
            }
        } else if (holder instanceof ProductHolder) {
            binProductHolder((ProductHolder) holder, position);
        } else if (holder instanceof CheckOutProductHolder) {
            ((CheckOutProductHolder) holder).tv_product_name.setText(subCategoryChildren.get(position).name);
            ((CheckOutProductHolder) holder).tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);

            ((CheckOutProductHolder) holder).iv_delete.setOnClickListener(view -> {
                // Deleting resets the matching product in the full product list to its initial
                // price and unit 0, then drops it from chosenItems. Both are matched by the
                // row's brand id and item id.
                for (int i = 0; i < questionModel.getListProducts().size(); i++) {
                    // position is the value captured at bind time, and the size check only stops
                    // an index past the end. Every matching product in the full list is reset to
                    // its init_price and unit 0, not just the first one.
                    if (position < subCategoryChildren.size() && questionModel.getListProducts().get(i).getBrandid().equals(subCategoryChildren.get(position).getBrandid())
                            && questionModel.getListProducts().get(i).id.equals(subCategoryChildren.get(position).id)) {
                        questionModel.getListProducts().get(i).price_gross = questionModel.getListProducts().get(i).init_price;
                        questionModel.getListProducts().get(i).unit = 0;
                    }
                }
                // Only the first matching chosen entry is removed.
                for (int j = 0; j < questionModel.chosenItems.size(); j++) {
                    if (position < subCategoryChildren.size() && questionModel.chosenItems.get(j).getBrandid().equals(subCategoryChildren.get(position).getBrandid())
                            && questionModel.chosenItems.get(j).id.equals(subCategoryChildren.get(position).id)) {
                        questionModel.chosenItems.remove(j);
                        break;
                    }
                }
                // notifyItemRangeChanged rebinds the rows from position onward, so their handlers
                // capture the positions they have after the shift.
                if (position < subCategoryChildren.size()) {
                    subCategoryChildren.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, subCategoryChildren.size());
                }
            });

            // thumbnail must be non-null. Its first URL is loaded, and no_photo is shown on a load
            // error or when the list is empty.
            if (subCategoryChildren.get(position).thumbnail.size() > 0) {
                Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0))
                        .error(R.drawable.no_photo)
                        .into(((CheckOutProductHolder) holder).iv_product);
            } else {
                Glide.with(activity).load(R.drawable.no_photo).into(((CheckOutProductHolder) holder).iv_product);
            }

            ((CheckOutProductHolder) holder).tv_increase.setOnClickListener(view -> {
                // Adds one to unit and writes the rounded value into the quantity field. That
                // setText also passes through the unit watcher attached further down.
                if (position < subCategoryChildren.size()) {
                    subCategoryChildren.get(position).unit++;
                    ((CheckOutProductHolder) holder).et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
            });

            ((CheckOutProductHolder) holder).tv_decrease.setOnClickListener(view -> {
                // Decrements only while unit is above zero.
                if (position < subCategoryChildren.size() && subCategoryChildren.get(position).unit > 0) {
                    subCategoryChildren.get(position).unit--;
                    ((CheckOutProductHolder) holder).et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
            });

            // With dynamic_price "1" the price field is editable. The tag is set first so the
            // watcher can find this row, and the watcher is detached while the text is set so that
            // filling the field does not write back into price_gross or notify the listener.
            if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
                ((CheckOutProductHolder) holder).et_price.setEnabled(true);
                ((CheckOutProductHolder) holder).et_price.setTag(position);
                ((CheckOutProductHolder) holder).removePriceTextChangedListener();
                // A price that converts to zero is shown as "0". Any other price is rounded by
                // AppUtils using the ALLOW_DECIMAL_COMMA setting.
                if (AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) == 0) {
                    ((CheckOutProductHolder) holder).et_price.setText("0");
                } else {
                    ((CheckOutProductHolder) holder).et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
                ((CheckOutProductHolder) holder).addPriceTextChangedListener();
                ((CheckOutProductHolder) holder).et_price.setEnabled(true);
            } else {
                // Read-only price: same text rules, but the field is disabled and no watcher is
                // attached.
                if (AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) == 0) {
                    ((CheckOutProductHolder) holder).et_price.setText("0");
                } else {
                    ((CheckOutProductHolder) holder).et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
                ((CheckOutProductHolder) holder).et_price.setEnabled(false);
            }
            ((CheckOutProductHolder) holder).et_num_of_product.setTag(position);
            ((CheckOutProductHolder) holder).removeUnitTextChangedListener();
            // When unit is positive the field shows the rounded value, and a trailing "." already
            // in the field is kept so that typing a decimal is not undone. With "2." in the field
            // and unit 2, the text becomes "2" plus "." and the cursor moves to the end. A unit of
            // zero or less empties the field.
            if (subCategoryChildren.get(position).unit > 0) {
                String lastChar = "";
                if (!TextUtils.isEmpty(((CheckOutProductHolder) holder).et_num_of_product.getText().toString())) {
                    lastChar = ((CheckOutProductHolder) holder).et_num_of_product.getText().toString()
                            .substring(((CheckOutProductHolder) holder).et_num_of_product.getText().length() - 1);
                }

                String value = AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit),
                        DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA);
                if (lastChar.equals(".")) {
                    value = value + lastChar;
                }
                ((CheckOutProductHolder) holder).et_num_of_product.setText(value);
                ((CheckOutProductHolder) holder).et_num_of_product.setSelection(((CheckOutProductHolder) holder).et_num_of_product.length());
            } else {
                ((CheckOutProductHolder) holder).et_num_of_product.setText("");
            }
            ((CheckOutProductHolder) holder).addUnitTextChangedListener();

            // The product code is shown only when include_productcode is present and not "0".
            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
                ((CheckOutProductHolder) holder).tv_product_code.setText(subCategoryChildren.get(position).code);
                ((CheckOutProductHolder) holder).tv_product_code.setVisibility(View.VISIBLE);
            } else {
                ((CheckOutProductHolder) holder).tv_product_code.setVisibility(View.GONE);
            }

        } else if (holder instanceof ConfirmProductHolder) {
            ((ConfirmProductHolder) holder).tv_product_name.setText(subCategoryChildren.get(position).name);
            ((ConfirmProductHolder) holder).tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);

            ((ConfirmProductHolder) holder).iv_delete.setOnClickListener(view -> {
                // Unlike the checkout delete, this leaves questionModel's lists alone. It sets
                // unit to 0 and reports the item to the listener before removing the row, so the
                // listener sees the cleared quantity.
                if (position < subCategoryChildren.size()) {
                    subCategoryChildren.get(position).unit = 0;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(position));
                    }
                    subCategoryChildren.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, subCategoryChildren.size());
                }
            });

            if (subCategoryChildren.get(position).thumbnail.size() > 0) {
                Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0))
                        .error(R.drawable.no_photo)
                        .into(((ConfirmProductHolder) holder).iv_product);
            } else {
                Glide.with(activity).load(R.drawable.no_photo).into(((ConfirmProductHolder) holder).iv_product);
            }

            ((ConfirmProductHolder) holder).tv_increase.setOnClickListener(view -> {
                // Rebinding from this row onward recomputes the total line from the new unit.
                if (position < subCategoryChildren.size()) {
                    subCategoryChildren.get(position).unit++;
                    notifyItemRangeChanged(position, subCategoryChildren.size());
                    ((ConfirmProductHolder) holder).et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
            });

            ((ConfirmProductHolder) holder).tv_decrease.setOnClickListener(view -> {
                // Stops at zero, and also rebinds so the total is refreshed.
                if (position < subCategoryChildren.size() && subCategoryChildren.get(position).unit > 0) {
                    subCategoryChildren.get(position).unit--;
                    notifyItemRangeChanged(position, subCategoryChildren.size());
                    ((ConfirmProductHolder) holder).et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
            });

            // Same price-field rules as the checkout row: detach, fill, reattach when editable, or
            // disable when not.
            if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
                ((ConfirmProductHolder) holder).et_price.setEnabled(true);
                ((ConfirmProductHolder) holder).et_price.setTag(position);
                ((ConfirmProductHolder) holder).removePriceTextChangedListener();
                if (AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) == 0) {
                    ((ConfirmProductHolder) holder).et_price.setText("0");
                } else {
                    ((ConfirmProductHolder) holder).et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
                ((ConfirmProductHolder) holder).addPriceTextChangedListener();
                ((ConfirmProductHolder) holder).et_price.setEnabled(true);
            } else {
                if (AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) == 0) {
                    ((ConfirmProductHolder) holder).et_price.setText("0");
                } else {
                    ((ConfirmProductHolder) holder).et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                }
                ((ConfirmProductHolder) holder).et_price.setEnabled(false);
            }
            ((ConfirmProductHolder) holder).et_num_of_product.setTag(position);
            ((ConfirmProductHolder) holder).removeUnitTextChangedListener();
            // Same trailing-dot and cursor handling as the checkout row.
            if (subCategoryChildren.get(position).unit > 0) {
                String lastChar = "";
                if (!TextUtils.isEmpty(((ConfirmProductHolder) holder).et_num_of_product.getText().toString())) {
                    lastChar = ((ConfirmProductHolder) holder).et_num_of_product.getText().toString()
                            .substring(((ConfirmProductHolder) holder).et_num_of_product.getText().length() - 1);
                }

                String value = AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit),
                        DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA);
                if (lastChar.equals(".")) {
                    value = value + lastChar;
                }
                ((ConfirmProductHolder) holder).et_num_of_product.setText(value);
                ((ConfirmProductHolder) holder).et_num_of_product.setSelection(((ConfirmProductHolder) holder).et_num_of_product.length());
            } else {
                ((ConfirmProductHolder) holder).et_num_of_product.setText("");
            }
            ((ConfirmProductHolder) holder).addUnitTextChangedListener();

            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
                ((ConfirmProductHolder) holder).tv_product_code.setText(subCategoryChildren.get(position).code);
                ((ConfirmProductHolder) holder).tv_product_code.setVisibility(View.VISIBLE);
            } else {
                ((ConfirmProductHolder) holder).tv_product_code.setVisibility(View.GONE);
            }

            // Row total is the converted gross price times unit, rounded and then formatted by
            // AppUtils. A price of "12.5" and unit 3 give 37.5 before rounding and formatting.
            double gross_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) * subCategoryChildren.get(position).unit;
            String round = AppUtils.roundDecimalsFromDouble(gross_price, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA);
            round = AppUtils.formatDecimalNumber(round);

            // The total line is visible only when calculate_amount is "1". Comparing from the
            // literal makes a null flag count as off.
            if ("1".equals(questionModel.calculate_amount)) {
                ((ConfirmProductHolder) holder).tv_total_price_item.setText(activity.getResources().getString(R.string.key_total) + ": " + round + " " + subCategoryChildren.get(position).price_unit);
                ((ConfirmProductHolder) holder).tv_total_price_item.setVisibility(View.VISIBLE);
            } else {
                ((ConfirmProductHolder) holder).tv_total_price_item.setVisibility(View.GONE);
            }
            ((ConfirmProductHolder) holder).tv_total_price_item.setText(activity.getResources().getString(R.string.key_total) + ": " + round + " " + subCategoryChildren.get(position).price_unit);
        } else if (holder instanceof MultiInputImageHolder) {
            // Binds the shared multi-input fields first, then the product image.
            onBindMultiInputProductHolder(holder, position);
        } else if (holder instanceof MultiInputConfirmProductHolder) {
            bindMultiInputConfirmHolder((MultiInputConfirmProductHolder) holder, position);
        }
    }

    /**
     * Fills a description row. The bounds check returns early and leaves the recycled views
     * showing what they showed before.
     */
    private void setDescription(DescriptionHolder holder, int position) {
        if (position >= subCategoryChildren.size()) {
            return;
        }
        // có description
        if (subCategoryChildren.get(position).content != null && subCategoryChildren.get(position).content.trim().length() > 0) {
            holder.tv_description.setText(subCategoryChildren.get(position).content);
            holder.tv_description.setVisibility(View.VISIBLE);
        } else {
            holder.tv_description.setVisibility(View.GONE);
        }

        // có common_image
        if (subCategoryChildren.get(position).commonImages != null && subCategoryChildren.get(position).commonImages.size() > 0) {
            // Both views are made visible first. The indicator is hidden again below when there is
            // only one image.
            holder.cpi_image_indicator.setVisibility(View.VISIBLE);
            holder.vp_common_image.setVisibility(View.VISIBLE);

            ImageViewPagerAdapter pagerAdapter = new ImageViewPagerAdapter(activity, subCategoryChildren.get(position).commonImages);
            pagerAdapter.isEnableClickOnImage = false;
            if (holder.vp_common_image != null) {
                ViewGroup.LayoutParams param = holder.vp_common_image.getLayoutParams();
                // Same height rule as the common image row: 0.5626 of the screen width in pixels.
                param.height = (int) (0.5626 * metrics.widthPixels);
                holder.vp_common_image.setAdapter(pagerAdapter);
            }

            if (subCategoryChildren.get(position).commonImages != null && subCategoryChildren.get(position).commonImages.size() > 1) {
                holder.cpi_image_indicator.setViewPager(holder.vp_common_image);
                holder.cpi_image_indicator.setVisibility(View.VISIBLE);
            } else {
                holder.cpi_image_indicator.setVisibility(View.GONE);
            }
        } else {
            holder.cpi_image_indicator.setVisibility(View.GONE);
            holder.vp_common_image.setVisibility(View.GONE);
        }
    }

    /**
     * The checks run in order. The checkout screen overrides every row, header rows included, with
     * show "5" picking the no-image review layout. Outside checkout, header rows keep their own
     * type, then show "5" or "2" picks the no-image sell layout. questionModel.show must be
     * non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (isCheckOutScreen && questionModel.show.equals("5")) {
            return AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN_WITHOUT_IMAGE;

        } else if (isCheckOutScreen) {
            return AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN;
        }
        if (subCategoryChildren.get(position).itemViewType == AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM || subCategoryChildren.get(position).itemViewType == AppConstant.SellthroughItemViewType.COMMON_IMAGE) {
            return subCategoryChildren.get(position).itemViewType;
        }
        if (questionModel.show.equals("5") || questionModel.show.equals(String.valueOf(2))) {
            return AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN_WITHOUT_IMAGE;
        }
        return AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN;
    }

    @Override
    public int getItemCount() {
        return subCategoryChildren.size();
    }


    /**
     * Sell row without an image. Its price watcher also drives the sale-off label.
     */
    public class NoImageProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.et_price)
        EditText et_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.tv_decrease)
        TextView tv_decrease;
        @BindView(R.id.tv_init_price)
        TextView tv_init_price;
        @BindView(R.id.tv_sales_off)
        TextView tv_sales_off;
        @BindView(R.id.et_num_of_product)
        EditText et_num_of_product;
        @BindView(R.id.tv_increase)
        TextView tv_increase;

        /**
         * One watcher per field, created once and detached or attached by the bind code around
         * each programmatic setText.
         */
        public MyCustomEditTextListener priceListener;
        public MyCustomEditTextListener unitListener;

        public void removePriceTextChangedListener() {
            this.et_price.removeTextChangedListener(priceListener);
        }

        public void addPriceTextChangedListener() {
            this.et_price.addTextChangedListener(priceListener);
            // Points the price watcher at this holder's own sale-off label and turns on the
            // percentage display.
            priceListener.setTvSaleOff(tv_sales_off, true);
        }

        public void removeUnitTextChangedListener() {
            this.et_num_of_product.removeTextChangedListener(unitListener);
        }

        public void addUnitTextChangedListener() {
            this.et_num_of_product.addTextChangedListener(unitListener);
        }

        NoImageProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The watchers are built after ButterKnife.bind because they wrap the bound EditTexts.
            // true makes a price watcher and false a quantity watcher.
            priceListener = new MyCustomEditTextListener(et_price, true);
            unitListener = new MyCustomEditTextListener(et_num_of_product, false);
        }
    }

    /**
     * Checkout row without an image. Its addPriceTextChangedListener gives the watcher no sale-off
     * label, so the watcher only stores prices.
     */
    public class CheckOutNoImageProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.et_price)
        EditText et_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_decrease)
        TextView tv_decrease;
        @BindView(R.id.et_num_of_product)
        EditText et_num_of_product;
        @BindView(R.id.tv_increase)
        TextView tv_increase;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        public MyCustomEditTextListener priceListener;
        public MyCustomEditTextListener unitListener;

        public void removePriceTextChangedListener() {
            this.et_price.removeTextChangedListener(priceListener);
        }

        public void addPriceTextChangedListener() {
            this.et_price.addTextChangedListener(priceListener);
        }

        public void removeUnitTextChangedListener() {
            this.et_num_of_product.removeTextChangedListener(unitListener);
        }

        public void addUnitTextChangedListener() {
            this.et_num_of_product.addTextChangedListener(unitListener);
        }

        CheckOutNoImageProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            priceListener = new MyCustomEditTextListener(et_price, true);
            unitListener = new MyCustomEditTextListener(et_num_of_product, false);
        }
    }

    /**
     * Review-order row with a delete button, an image and a per-row total. Its price watcher
     * stores the price only.
     */
    public class ConfirmProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.et_price)
        EditText et_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_decrease)
        TextView tv_decrease;
        @BindView(R.id.et_num_of_product)
        EditText et_num_of_product;
        @BindView(R.id.tv_increase)
        TextView tv_increase;
        @BindView(R.id.iv_product)
        SquareImageView iv_product;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.tv_total_price_item)
        TextView tv_total_price_item;
        public MyCustomEditTextListener priceListener;
        public MyCustomEditTextListener unitListener;

        public void removePriceTextChangedListener() {
            this.et_price.removeTextChangedListener(priceListener);
        }

        public void addPriceTextChangedListener() {
            this.et_price.addTextChangedListener(priceListener);
        }

        public void removeUnitTextChangedListener() {
            this.et_num_of_product.removeTextChangedListener(unitListener);
        }

        public void addUnitTextChangedListener() {
            this.et_num_of_product.addTextChangedListener(unitListener);
        }

        ConfirmProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            priceListener = new MyCustomEditTextListener(et_price, true);
            unitListener = new MyCustomEditTextListener(et_num_of_product, false);
        }
    }

    /**
     * Holder for all three review layouts. It is like the confirm holder but has no total line.
     */
    public class CheckOutProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.et_price)
        EditText et_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_decrease)
        TextView tv_decrease;
        @BindView(R.id.et_num_of_product)
        EditText et_num_of_product;
        @BindView(R.id.tv_increase)
        TextView tv_increase;
        @BindView(R.id.iv_product)
        SquareImageView iv_product;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        public MyCustomEditTextListener priceListener;
        public MyCustomEditTextListener unitListener;

        public void removePriceTextChangedListener() {
            this.et_price.removeTextChangedListener(priceListener);
        }

        public void addPriceTextChangedListener() {
            this.et_price.addTextChangedListener(priceListener);
        }

        public void removeUnitTextChangedListener() {
            this.et_num_of_product.removeTextChangedListener(unitListener);
        }

        public void addUnitTextChangedListener() {
            this.et_num_of_product.addTextChangedListener(unitListener);
        }

        CheckOutProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            priceListener = new MyCustomEditTextListener(et_price, true);
            unitListener = new MyCustomEditTextListener(et_num_of_product, false);
        }
    }

    /**
     * Main sell row: image, price with an optional initial price and sale-off label, quantity
     * stepper, and a description area that opens product detail when tapped.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_init_price)
        TextView tv_init_price;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_sales_off)
        TextView tv_sales_off;
        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.et_price)
        EditText et_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.tv_currency_unit_init)
        TextView tv_currency_unit_init;
        @BindView(R.id.tv_decrease)
        TextView tv_decrease;
        @BindView(R.id.et_num_of_product)
        EditText et_num_of_product;
        @BindView(R.id.tv_increase)
        TextView tv_increase;
        @BindView(R.id.ll_init_price)
        LinearLayout ll_init_price;
        @BindView(R.id.iv_product)
        SquareImageView iv_product;
        @BindView(R.id.ll_product_description)
        LinearLayout ll_product_description;
        MyCustomEditTextListener priceListener;
        MyCustomEditTextListener unitListener;

        void removePriceTextChangedListener() {
            this.et_price.removeTextChangedListener(priceListener);
        }

        void addPriceTextChangedListener() {
            this.et_price.addTextChangedListener(priceListener);
            // Runs on every editable bind, so the watcher always writes to this holder's own
            // label.
            priceListener.setTvSaleOff(tv_sales_off, true);
        }

        public void removeUnitTextChangedListener() {
            this.et_num_of_product.removeTextChangedListener(unitListener);
        }

        public void addUnitTextChangedListener() {
            this.et_num_of_product.addTextChangedListener(unitListener);
        }

        ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            priceListener = new MyCustomEditTextListener(et_price, true);
            unitListener = new MyCustomEditTextListener(et_num_of_product, false);
        }
    }

    /**
     * DecimalTextWatcher that writes an EditText's value into the row whose position is held in
     * that EditText's tag. In price mode it stores price_gross, in quantity mode unit, and it then
     * notifies the listener.
     */
    private class MyCustomEditTextListener extends DecimalTextWatcher {
        /**
         * isChangePrice selects the mode. isSaleOff stays false until setTvSaleOff is called and
         * enables the sale-off label in price mode.
         */
        boolean isChangePrice, isSaleOff;

        private EditText et_number;
        /**
         * Set only through setTvSaleOff, and read only when isSaleOff is true.
         */
        private TextView tv_sales_off;
        private OnEditTextDataChange editTextDataChange = (text, data) -> {
            // The tag must hold an Integer before any text change reaches this callback, because
            // an unset tag fails on unboxing. A position past the end of the list, as after a
            // removal, is ignored.
            int position = (int) et_number.getTag();
            if (position >= subCategoryChildren.size()) {
                return;
            }
            if (text != null && !TextUtils.isEmpty(text)) {
                if (isChangePrice) {
                    // price_gross keeps the raw text, while data, the parsed number, drives the
                    // sale-off figure.
                    subCategoryChildren.get(position).price_gross = text;
                    if (isSaleOff) {
                        double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
                        // The percentage is truncated toward zero. Initial 100 and entered 80 give
                        // (100 - 80) * 100 / 100 = 20, shown as "20% off". Entering 100 or more
                        // gives 0 or less and hides the label. With a zero initial price and a
                        // non-negative entry, the division yields an infinity or NaN, which casts
                        // to a non-positive long, so the label is hidden.
                        long sale_off = (long) ((init_price - data) * 100 / init_price);
                        if (sale_off > 0) {
                            tv_sales_off.setText(sale_off + "% off");
                            tv_sales_off.setVisibility(View.VISIBLE);
                        } else {
                            tv_sales_off.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    subCategoryChildren.get(position).unit = data;
                }
            } else {
                // Empty text clears price_gross to an empty string or unit to 0. INVISIBLE keeps
                // the label's space in the layout.
                if (isChangePrice) {
                    subCategoryChildren.get(position).price_gross = "";
                    if (isSaleOff) {
                        tv_sales_off.setVisibility(View.INVISIBLE);
                    }
                } else {
                    subCategoryChildren.get(position).unit = 0;
                }
            }
            // The listener hears about every change, whether the field is empty or not.
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        };

        public MyCustomEditTextListener(EditText editText, boolean isChangePrice) {
            // allow_decimal is read from the question when the watcher is built, so a later
            // question change does not reach holders that already exist.
            super(editText, null, questionModel.allow_decimal);
            setListening(editTextDataChange);
            this.et_number = editText;
            this.isChangePrice = isChangePrice;
        }

        public void setTvSaleOff(TextView tv_sales_off, boolean isSaleOff) {
            this.tv_sales_off = tv_sales_off;
            this.isSaleOff = isSaleOff;
        }
    }

    /**
     * Header row showing the question's images in a pager with a dot indicator.
     */
    public class CommonImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vp_common_image)
        ViewPager vp_common_image;
        @BindView(R.id.cpi_image_indicator)
        CirclePageIndicator cpi_image_indicator;

        CommonImageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row with the description text and its own image pager and indicator.
     */
    public class DescriptionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_description)
        TextViewHTML tv_description;
        @BindView(R.id.vp_common_image)
        ViewPager vp_common_image;
        @BindView(R.id.cpi_image_indicator)
        CirclePageIndicator cpi_image_indicator;

        DescriptionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holder must be a MultiInputImageHolder, or the casts fail. Tapping the image opens
     * product detail for the row at the position captured when it was bound.
     */
    private void onBindMultiInputProductHolder(RecyclerView.ViewHolder holderAllow, final int position) {
        bindMultiInputConfirmHolder(((MultiInputConfirmProductHolder) holderAllow), position);
        if (subCategoryChildren.get(position).thumbnail.size() > 0) {
            Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0)).error(R.drawable.no_photo).into(((MultiInputImageHolder) holderAllow).iv_product);
        } else {
            Glide.with(activity).load(R.drawable.no_photo).into(((MultiInputImageHolder) holderAllow).iv_product);
        }
        ((MultiInputImageHolder) holderAllow).iv_product.setOnClickListener(v -> {
            activity.showSellProductDetailQuestion(questionModel, subCategoryChildren.get(position));
        });
    }

    /**
     * ButterKnife resolves its binding from this subclass, and that binding chains to the parent's
     * binding. So the bind call in the super constructor fills iv_product along with the inherited
     * fields.
     */
    public class MultiInputImageHolder extends MultiInputConfirmProductHolder {
        @BindView(R.id.iv_product)
        ImageView iv_product;

        MultiInputImageHolder(View itemView) {
            super(itemView);
            // Runs after the super constructor, so tv_product_name is already bound.
            tv_product_name.setMaxLines(2);
        }
    }

    /**
     * Binds a ProductHolder: texts and image, stepper buttons, the detail click, then the price
     * (only for questions without multi-count support), quantity, product code and the
     * initial-price block. The click handlers capture position at bind time and, unlike the
     * checkout handlers, do no bounds check.
     */
    private <T extends ProductHolder> void binProductHolder(T holder, int position) {
        holder.tv_product_name.setText(subCategoryChildren.get(position).name);
        holder.tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);
        holder.tv_currency_unit_init.setText(subCategoryChildren.get(position).price_unit);
        if (subCategoryChildren.get(position).thumbnail.size() > 0) {
            Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0))
                    .error(R.drawable.no_photo)
                    .into(holder.iv_product);
        } else {
            Glide.with(activity).load(R.drawable.no_photo).into(holder.iv_product);
        }

        // The setText passes through the unit watcher attached below, since the watcher is
        // attached again by the time the button is tapped.
        holder.tv_increase.setOnClickListener(view -> {
            subCategoryChildren.get(position).unit++;
            holder.et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
        });

        holder.tv_decrease.setOnClickListener(view -> {
            // Decrements only while unit is positive.
            if (subCategoryChildren.get(position).unit > 0) {
                subCategoryChildren.get(position).unit--;
                holder.et_num_of_product.setText(AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit), DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
            }
        });

        // Opens product detail for this row in the activity.
        holder.ll_product_description.setOnClickListener(view -> {
            activity.showSellProductDetailQuestion(questionModel, subCategoryChildren.get(position));
        });

        if (!questionModel.isMultiCountSupport()) {
            Log.e("MANDB", "isMultiCountSupport not support");
            // Editable price: tag first, watcher off while the field is filled, then the watcher
            // is reattached at the end together with this holder's sale-off label.
            if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
                holder.et_price.setEnabled(true);
                holder.et_price.setTag(position);
                holder.removePriceTextChangedListener();
                double gross_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
                double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
                // Same truncated percentage as the watcher: initial 100 and gross 75 give 25,
                // shown as "25% off" after formatDecimalNumber.
                long sale_off = (long) ((init_price - gross_price) * 100 / init_price);
                if (sale_off > 0) {
                    holder.tv_sales_off.setText(AppUtils.formatDecimalNumber(String.valueOf(sale_off)) + "% off");
                    holder.tv_sales_off.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_sales_off.setVisibility(View.INVISIBLE);
                }
                // Text choice: gross and initial both 0 show the rounded price, or nothing when
                // order_pricing_separately is "1". Gross 0 with a non-zero initial shows "0".
                // Gross equal to a non-zero initial shows the rounded price, or nothing when
                // pricing is separate. Any other gross shows the rounded price.
                // order_pricing_separately must be non-null on this path.
                if (gross_price == 0) {
                    if (gross_price == init_price) {
                        if (!questionModel.order_pricing_separately.equals("1")) {
                            holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                        } else {
                            holder.et_price.setText("");
                        }
                    } else {
                        holder.et_price.setText("0");
                    }
                } else {
                    if (gross_price == init_price) {
                        if (!questionModel.order_pricing_separately.equals("1")) {
                            holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                        } else {
                            holder.et_price.setText("");
                        }
                    } else {
                        holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                    }
                }
                holder.addPriceTextChangedListener();
            } else {
                // Read-only price: same percentage and mostly the same text rules, with three
                // differences. A blank price_gross shows empty rather than "0". A gross equal to a
                // non-zero initial shows the rounded price whatever order_pricing_separately says.
                // Other prices go through formatDecimalNumber instead of rounding.
                double gross_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
                double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
                long sale_off = (long) ((init_price - gross_price) * 100 / init_price);
                if (sale_off > 0) {
                    holder.tv_sales_off.setText(AppUtils.formatDecimalNumber(String.valueOf(sale_off)) + "% off");
                    holder.tv_sales_off.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_sales_off.setVisibility(View.INVISIBLE);
                }
                if (gross_price == 0) {
                    if (gross_price == init_price) {
                        if (!questionModel.order_pricing_separately.equals("1")) {
                            holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                        } else {
                            holder.et_price.setText("");
                        }
                    } else {
                        if (subCategoryChildren.get(position).price_gross != null && subCategoryChildren.get(position).price_gross.trim().length() == 0) {
                            holder.et_price.setText("");
                        } else {
                            holder.et_price.setText("0");
                        }
                    }
                } else {
                    if (gross_price == init_price) {
                        if (!questionModel.order_pricing_separately.equals("1")) {
                            holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                        } else {
                            holder.et_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).price_gross, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                        }
                    } else {
                        holder.et_price.setText(AppUtils.formatDecimalNumber(subCategoryChildren.get(position).price_gross));
                    }
                }
                // Disabled, and no price watcher is attached in this branch.
                holder.et_price.setEnabled(false);
            }
        }

        // Tag before watcher, and watcher off while filling, in the same order as the other
        // holders, so the fill does not flow back into unit.
        holder.et_num_of_product.setTag(position);
        holder.removeUnitTextChangedListener();
        // A positive unit shows the rounded value, keeping a "." already typed and moving the
        // cursor to the end. Otherwise the field is cleared.
        if (subCategoryChildren.get(position).unit > 0) {
            String lastChar = "";
            if (!TextUtils.isEmpty(holder.et_num_of_product.getText().toString())) {
                lastChar = holder.et_num_of_product.getText().toString()
                        .substring(holder.et_num_of_product.getText().length() - 1);
            }

            String value = AppUtils.roundDecimalsToString(String.valueOf(subCategoryChildren.get(position).unit),
                    DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA);
            if (lastChar.equals(".")) {
                value = value + lastChar;
            }
            holder.et_num_of_product.setText(value);
            holder.et_num_of_product.setSelection(holder.et_num_of_product.length());
        } else {
            holder.et_num_of_product.setText(null);
        }
        holder.addUnitTextChangedListener();
        // The code text and its visibility are set here for every row, whether or not the
        // initial-price block is shown.
        if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            holder.tv_product_code.setText(subCategoryChildren.get(position).code);
            holder.tv_product_code.setVisibility(View.VISIBLE);
        } else {
            holder.tv_product_code.setVisibility(View.GONE);
        }
        holder.et_num_of_product.setTag(position);
        // The initial-price row is shown only when order_pricing_separately is "1". Within this
        // branch the rounded init_price is set as text, and it and its currency label end up
        // visible.
        if (questionModel.order_pricing_separately.equals("1")) {
            holder.ll_init_price.setVisibility(View.VISIBLE);
            holder.tv_init_price.setText(AppUtils.formatDecimalNumber(subCategoryChildren.get(position).init_price));
            if (questionModel.order_pricing_separately.equals("1")) {
                holder.tv_init_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).init_price, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                holder.tv_init_price.setVisibility(View.VISIBLE);
                holder.tv_currency_unit_init.setVisibility(View.VISIBLE);
            } else {
                holder.tv_init_price.setVisibility(View.GONE);
                holder.tv_currency_unit_init.setVisibility(View.GONE);
            }
            if (!questionModel.order_pricing_separately.equals("0")) {
                holder.tv_init_price.setText(AppUtils.roundDecimalsToString(subCategoryChildren.get(position).init_price, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA));
                holder.tv_init_price.setVisibility(View.VISIBLE);
                holder.tv_currency_unit_init.setVisibility(View.VISIBLE);
            } else {
                holder.tv_init_price.setVisibility(View.GONE);
                holder.tv_currency_unit_init.setVisibility(View.GONE);
            }

            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
                holder.tv_product_code.setText(subCategoryChildren.get(position).code);
                holder.tv_product_code.setVisibility(View.VISIBLE);
            } else {
                holder.tv_product_code.setVisibility(View.GONE);
            }
        } else {
            // Hides the whole initial-price block when pricing is not separate.
            holder.ll_init_price.setVisibility(View.GONE);
        }
    }

    /**
     * Multi-input row with two steppers, each revealed only when questionModel.inputMultiModel has
     * a matching entry. Unlike the other holders, its watchers find the row through
     * getAdapterPosition rather than a tag.
     */
    public class MultiInputConfirmProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.tv_product_code)
        TextView tv_product_code;
        @BindView(R.id.tv_currency_price)
        TextView tv_currency_price;
        @BindView(R.id.tv_currency_unit)
        TextView tv_currency_unit;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.tv_inventory_label)
        TextView tv_inventory_label;
        @BindView(R.id.imv_inventory_decrease)
        ImageView imv_inventory_decrease;
        @BindView(R.id.et_num_of_inventory)
        EditText et_num_of_inventory;
        @BindView(R.id.imv_inventory_increase)
        ImageView imv_inventory_increase;
        @BindView(R.id.tv_days_label)
        TextView tv_days_label;
        @BindView(R.id.imv_days_decrease)
        ImageView imv_days_decrease;
        @BindView(R.id.et_num_of_days)
        EditText et_num_of_days;
        @BindView(R.id.imv_days_increase)
        ImageView imv_days_increase;
        @BindView(R.id.ll_inventory)
        View ll_inventory;
        @BindView(R.id.ll_day_of_sell)
        View ll_day_of_sell;

        MultiInputConfirmProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The delete button is hidden unless isConfirmWithoutImage is true. This is decided
            // once, when the holder is created.
            if (!isConfirmWithoutImage) {
                iv_delete.setVisibility(View.GONE);
            }
            // The inventory field stores its number into days and the days field into unit, and
            // bindMultiInputConfirmHolder steps and shows them with the same pairing. These
            // watchers stay attached for the holder's life, so the setText calls during bind pass
            // through them too. While the row has no adapter position (NO_POSITION, -1) the
            // callback does nothing.
            et_num_of_inventory.addTextChangedListener(new DecimalTextWatcher(et_num_of_inventory, (text, data) -> {
                if (getAdapterPosition() != -1 && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).days = data;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));
            et_num_of_days.addTextChangedListener(new DecimalTextWatcher(et_num_of_days, (text, data) -> {
                if (getAdapterPosition() != -1 && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).unit = data;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));
        }
    }

    /**
     * Fills the multi-input fields from the row at position and from the question's
     * inputMultiModel, which must be non-null. The stepper handlers capture position and do no
     * bounds check; only delete checks the size.
     */
    private <T extends MultiInputConfirmProductHolder> void bindMultiInputConfirmHolder(final T holder, final int position) {

        holder.tv_product_name.setText(subCategoryChildren.get(position).name);
        // Only the code text is set here, when include_productcode is on. Its visibility is left
        // as the layout defines it.
        if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            holder.tv_product_code.setText(subCategoryChildren.get(position).code);
        }
        // The price text comes from init_price through StringHelper with the question's
        // allow_decimal. It is filled only when order_pricing_separately is present and not "0".
        if (questionModel.order_pricing_separately != null && !questionModel.order_pricing_separately.equals("0")) {
            holder.tv_currency_price.setText(StringHelper.convertStringToStringWithComma(subCategoryChildren.get(position).init_price, questionModel.allow_decimal));
            holder.tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);
        }
        // An entry with id "number" reveals the inventory section with its label, and an entry
        // with id "days" reveals the days section. Nothing in this method hides either section.
        for (InputMultipleSellModel inputMultipleSellModel : questionModel.inputMultiModel) {

            if (inputMultipleSellModel.getId().equals("number")) {
                holder.tv_inventory_label.setText(inputMultipleSellModel.getLabel());
                holder.tv_inventory_label.setVisibility(View.VISIBLE);
                holder.ll_inventory.setVisibility(View.VISIBLE);

            } else if (inputMultipleSellModel.getId().equals("days")) {
                holder.tv_days_label.setText(inputMultipleSellModel.getLabel());
                holder.tv_days_label.setVisibility(View.VISIBLE);
                holder.ll_day_of_sell.setVisibility(View.VISIBLE);
            }
        }

        // Clears both counts and reports the item before removing the row, so the listener sees
        // zeros.
        holder.iv_delete.setOnClickListener(view -> {
            if (position < subCategoryChildren.size()) {
                subCategoryChildren.get(position).days = 0;
                subCategoryChildren.get(position).unit = 0;
                if (listener != null) {
                    listener.onItemChange(subCategoryChildren.get(position));
                }
                subCategoryChildren.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, subCategoryChildren.size());
            }
        });
        // Each tap writes the new count into its field, which also passes through that field's
        // watcher, and reports the item to the listener directly as well.
        holder.imv_inventory_increase.setOnClickListener(view -> {
            subCategoryChildren.get(position).days++;
            holder.et_num_of_inventory.setText(String.valueOf(subCategoryChildren.get(position).days));
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });
        // A decrease from 1 or less drops to 0 and clears the field so its hint shows. Days 3
        // becomes 2; days 1 becomes 0 with an empty field.
        holder.imv_inventory_decrease.setOnClickListener(view -> {
            if (subCategoryChildren.get(position).days > 1) {
                subCategoryChildren.get(position).days--;
                holder.et_num_of_inventory.setText(String.valueOf(subCategoryChildren.get(position).days));
            } else {
                subCategoryChildren.get(position).days = 0;
                holder.et_num_of_inventory.setText(null);
            }
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });
        // The days stepper adds to unit, matching the watcher on et_num_of_days.
        holder.imv_days_increase.setOnClickListener(view -> {
            subCategoryChildren.get(position).unit++;
            holder.et_num_of_days.setText(String.valueOf(subCategoryChildren.get(position).unit));
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });
        // Same floor rule as the inventory stepper, applied to unit.
        holder.imv_days_decrease.setOnClickListener(view -> {
            if (subCategoryChildren.get(position).unit > 1) {
                subCategoryChildren.get(position).unit--;
                holder.et_num_of_days.setText(String.valueOf(subCategoryChildren.get(position).unit));
            } else {
                subCategoryChildren.get(position).unit = 0;
                holder.et_num_of_days.setText(null);
            }
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });
        // A positive count is written as its String.valueOf text. Otherwise the field is cleared
        // and its hint is set to the unit text of the "number" entry, the last one if several
        // match.
        if (subCategoryChildren.get(position).days > 0) {
            holder.et_num_of_inventory.setText(String.valueOf(subCategoryChildren.get(position).days));
        } else {
            holder.et_num_of_inventory.setText(null);
            for (InputMultipleSellModel inputMultipleSellModel : questionModel.inputMultiModel) {
                if (inputMultipleSellModel.getId().equals("number")) {
                    holder.et_num_of_inventory.setHint(inputMultipleSellModel.getUnit());
                }
            }
        }
        // Same rule for the days field, using the unit text of the "days" entry as the hint.
        if (subCategoryChildren.get(position).unit > 0) {
            holder.et_num_of_days.setText(String.valueOf(subCategoryChildren.get(position).unit));
        } else {
            holder.et_num_of_days.setText(null);
            for (InputMultipleSellModel inputMultipleSellModel : questionModel.inputMultiModel) {
                if (inputMultipleSellModel.getId().equals("days")) {
                    holder.et_num_of_days.setHint(inputMultipleSellModel.getUnit());
                }
            }
        }
    }
}
