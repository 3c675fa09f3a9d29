/*
 * Shows the products of a sell-through question in a RecyclerView and writes what the user enters
 * back into the shared SubCategoryChild list. setQuestionModel, isCheckOutScreen and
 * isConfirmWithoutImage must be set before setSubCategoryChildren and before any row is created,
 * because list building, getItemViewType and onCreateViewHolder all read them.
 * setSubCategoryChildren copies the items and moves chosen ones to the front; off the checkout
 * screen it also puts description and question-image header rows first. onCreateViewHolder picks
 * one of five holder types from the question settings, and onBindViewHolder dispatches on the
 * holder's class. Holder text watchers and stepper buttons update unit, days and price_gross and
 * report changes to the listener.
 */
package com.torraro.retail.masan.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.torraro.retail.adapters.ImageViewPagerAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.models.InputMultipleSellModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.view.DecimalTextWatcher;
import com.torraro.retail.view.SquareImageView;
import com.torraro.retail.view.TextViewHTML;
import com.bumptech.glide.Glide;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RVAdapterSellThroughPO extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SurveyQuestionActivity activity;
    public QuestionModel questionModel;
    /**
     * Rows in display order: header rows first, then chosen products, then the rest. Click
     * handlers and watchers index into this list, so removing a row shifts every row after it.
     */
    ArrayList<SubCategoryChild> subCategoryChildren;

    /**
     * Read by setSubCategoryChildren and getItemViewType. When true, no header rows are added and
     * every row gets a checkout view type.
     */
    public boolean isCheckOutScreen;
    /**
     * In onCreateViewHolder this picks between the confirm and the image layouts. Multi-input
     * holders keep their delete button only when it is true.
     */
    public boolean isConfirmWithoutImage;

    DecimalFormat numberFormat;
    /**
     * Screen size used to set the height of the header image pager.
     */
    DisplayMetrics metrics;

    /**
     * Told about each item whose count, days or price is edited, and about removed items after
     * their quantities are zeroed; may be null.
     */
    SellThroughItemChangeListener listener;

    public RVAdapterSellThroughPO(Activity activity, SellThroughItemChangeListener listener) {
        // The cast requires a SurveyQuestionActivity. That activity opens product details and
        // serves as the Glide context.
        this.activity = (SurveyQuestionActivity) activity;
        this.listener = listener;
        subCategoryChildren = new ArrayList<>();
        numberFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        metrics = activity.getResources().getDisplayMetrics();
    }

    /**
     * Replaces the settings and redraws. Existing rows are not rebuilt, so header rows and
     * ordering from an earlier setSubCategoryChildren call stay as they were.
     */
    public void setQuestionModel(QuestionModel questionModel) {
        this.questionModel = questionModel;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from the caller's items, which are changed in place; a null argument acts
     * as an empty list. Example: items A, B, C with B and C chosen give C, B, A, because each
     * chosen match is inserted at index 0. With a question image and a description present, the
     * final order is description header, image header, C, B, A.
     */
    public void setSubCategoryChildren(ArrayList<SubCategoryChild> subCategoryChildren) {
        if (subCategoryChildren == null) {
            subCategoryChildren = new ArrayList<>();
        }
        if (this.subCategoryChildren == null) {
            this.subCategoryChildren = new ArrayList<>();
        } else {
            // Clearing in place keeps the same list object that the holders' handlers read.
            this.subCategoryChildren.clear();
        }

        for (int i = 0; i < subCategoryChildren.size(); i++) {

            // When product codes are shown, a missing code becomes an empty string before binding.
            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0") && subCategoryChildren.get(i).code == null) {
                subCategoryChildren.get(i).code = "";
            }

            // A null or blank gross price becomes "0". The binders treat that as no override and
            // fall back to init_price.
            if (subCategoryChildren.get(i).price_gross == null || subCategoryChildren.get(i).price_gross != null
                    && subCategoryChildren.get(i).price_gross.trim().length() == 0) {
                subCategoryChildren.get(i).price_gross = "0";
            }
            // chosen items go to the top of the list
            boolean chosen = false;
            if (questionModel.chosenItems != null) {
                for (int j = 0; j < questionModel.chosenItems.size(); j++) {
                    // An item is chosen only when both its brand id and its id match a chosen
                    // entry. The chosen entry's getBrandid() and id are dereferenced, so they must
                    // be non-null.
                    if (questionModel.chosenItems.get(j).getBrandid().equals(subCategoryChildren.get(i).getBrandid())
                            && questionModel.chosenItems.get(j).id.equals(subCategoryChildren.get(i).id)) {
                        this.subCategoryChildren.add(0, subCategoryChildren.get(i));
                        chosen = true;
                        break;
                    }
                }
            }
            if (!chosen) {
                this.subCategoryChildren.add(subCategoryChildren.get(i));
            }
        }
        // Header rows are added only outside the checkout screen.
        if (!isCheckOutScreen) {
            // The question images are one string, split on the ";|;" separator into the header's
            // image list.
            if (questionModel.getQuestionImgs() != null && questionModel.getQuestionImgs().trim().length() > 0) {
                SubCategoryChild title = new SubCategoryChild();
                title.itemViewType = AppConstant.SellthroughItemViewType.COMMON_IMAGE;
                title.imagecontent = questionModel.getQuestionImgs();
                if (title.imagecontent != null) {
                    title.commonImages = (ArrayList<String>) StringHelper.convertStringToListByStringTokenizer(title.imagecontent, ";|;");
                }
                title.isChosen = false;
                this.subCategoryChildren.add(0, title);
            }

            // The description header needs description_flg "1" plus either non-blank text or at
            // least one description image. It is inserted after the image header, also at index 0,
            // so it ends up above it.
            if (questionModel.description_flg != null && questionModel.description_flg.equals("1")
                    && (questionModel.description != null && questionModel.description.trim().length() > 0
                    || questionModel.description_images != null && questionModel.description_images.size() > 0)) {

                SubCategoryChild title = new SubCategoryChild();
                title.itemViewType = AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM;
                title.isChosen = false;

                title.content = questionModel.description;
                title.commonImages = questionModel.description_images;

                this.subCategoryChildren.add(0, title);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A show value of "4" selects the with-image variants of the multi-input and review
        // layouts. show is compared without a null check, so it must be set.
        boolean isShowInfoCfm = questionModel.show.equals("4");
        // Header rows get the description layout whatever the question settings; a question-image
        // header has no text, so only its images show. For product rows the layout choice depends
        // on the question settings before viewType.
        if (viewType == AppConstant.SellthroughItemViewType.COMMON_IMAGE || viewType == AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_long_description, parent, false);
            return new DescriptionHolder(v);
        } else if (questionModel.isMultiCountSupport()) {
            if (!isConfirmWithoutImage && isShowInfoCfm) {
                Log.e("MANDB", "item_sell_through_multi_input_with_image");
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_through_multi_input_image, parent, false);
                return new MultiInputImageHolder(v);
            }
            Log.e("MANDB", "item_sell_through_multi_input_without_image:" + isShowInfoCfm);
            View v = LayoutInflater.from(parent.getContext()).inflate(isShowInfoCfm ? R.layout.item_sell_through_multi_input_with_image_confirm : R.layout.item_sell_through_multi_input_without_image, parent, false);
            return new MultiInputConfirmProductHolder(v, isShowInfoCfm);
        } else if (questionModel.isMasan() && isConfirmWithoutImage) {
            Log.e("MANDB", "item_sell_through_review_order:" + isShowInfoCfm);
            View view = LayoutInflater.from(parent.getContext()).inflate(isShowInfoCfm ? R.layout.item_sell_through_review_with_image : R.layout.item_sell_through_review_order, parent, false);
            return new ConfirmProductHolder(view);
        } else if (viewType == AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN_WITHOUT_IMAGE) {
            Log.e("MANDB", "item_sell_through_no_image");
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_through_no_image, parent, false);
            return new ProductHolder(v);
        } else {
            Log.e("MANDB", "item_sell_through");
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_through, parent, false);
            return new ProductHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Dispatch is by holder class. MultiInputImageHolder extends
        // MultiInputConfirmProductHolder, so its branch must stay ahead of the
        // MultiInputConfirmProductHolder branch.
        if (viewHolder instanceof DescriptionHolder) {
            setDescription((DescriptionHolder) viewHolder, position);
        } else if (viewHolder instanceof ProductHolder) {
            binProductHolder((ProductHolder) viewHolder, position);
        } else if (viewHolder instanceof ConfirmProductHolder) {
            ((ConfirmProductHolder) viewHolder).tv_product_name.setText(subCategoryChildren.get(position).name);
            ((ConfirmProductHolder) viewHolder).tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);
            // Unless order_pricing_separately is "0", the unit price line shows init_price
            // followed by its currency. The field must be non-null.
            if (!questionModel.order_pricing_separately.equals("0")) {
                ((ConfirmProductHolder) viewHolder).tv_product_price.setText(StringHelper.convertStringToStringWithComma(subCategoryChildren.get(position).init_price, questionModel.allow_decimal)+" "+subCategoryChildren.get(position).price_unit);
                ((ConfirmProductHolder) viewHolder).tv_product_price.setVisibility(View.VISIBLE);
            } else {
                ((ConfirmProductHolder) viewHolder).tv_product_price.setVisibility(View.GONE);
            }
            ((ConfirmProductHolder) viewHolder).iv_delete.setOnClickListener(v -> {

                // The bounds check skips clicks that arrive after the list has shrunk. unit is
                // zeroed and reported before removal, so the listener sees the item drop to zero.
                // The range notify rebinds later rows, which refreshes the position each of their
                // handlers captured.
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
            // thumbnail must be non-null. An empty list, or a failed load of the first URL, shows
            // the no_photo drawable.
            if (subCategoryChildren.get(position).thumbnail.size() > 0) {
                Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0)).error(R.drawable.no_photo).into(((ConfirmProductHolder) viewHolder).iv_product);
            } else {
                Glide.with(activity).load(R.drawable.no_photo).into(((ConfirmProductHolder) viewHolder).iv_product);
            }
            ((ConfirmProductHolder) viewHolder).tv_increase.setOnClickListener(v -> {
                // After the count is bumped, the range notify rebinds this row and the ones after
                // it, which also refreshes the total line.
                subCategoryChildren.get(position).unit++;
                notifyItemRangeChanged(position, subCategoryChildren.size());
                ((ConfirmProductHolder) viewHolder).et_num_of_product.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal));
            });
            ((ConfirmProductHolder) viewHolder).tv_decrease.setOnClickListener(v -> {
                // The decrease button stops at zero.
                if (subCategoryChildren.get(position).unit > 0) {
                    subCategoryChildren.get(position).unit--;
                    notifyItemRangeChanged(position, subCategoryChildren.size());
                    ((ConfirmProductHolder) viewHolder).et_num_of_product.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal));
                }
            });
            ((ConfirmProductHolder) viewHolder).et_price.setTag(position);
            //dynamic price
            if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
                // Both branches show price_gross when it is above zero and init_price otherwise;
                // dynamic_price "1" only decides whether the field can be edited.
                String priceGross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) > 0 ? subCategoryChildren.get(position).price_gross : subCategoryChildren.get(position).init_price;
                ((ConfirmProductHolder) viewHolder).et_price.setText(StringHelper.convertStringToStringWithComma(priceGross, questionModel.allow_decimal));
                ((ConfirmProductHolder) viewHolder).et_price.setEnabled(true);
            } else {
                String price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross) > 0 ? subCategoryChildren.get(position).price_gross : subCategoryChildren.get(position).init_price;
                ((ConfirmProductHolder) viewHolder).et_price.setText(StringHelper.convertStringToStringWithComma(price, questionModel.allow_decimal));
                ((ConfirmProductHolder) viewHolder).et_price.setEnabled(false);
            }
            ((ConfirmProductHolder) viewHolder).et_num_of_product.setTag(position);
            // A zero count leaves the field empty instead of showing 0.
            if (subCategoryChildren.get(position).unit > 0) {
                ((ConfirmProductHolder) viewHolder).et_num_of_product.setText(StringHelper.convertStringToStringWithComma(String.valueOf(subCategoryChildren.get(position).unit), questionModel.allow_decimal));
            } else {
                ((ConfirmProductHolder) viewHolder).et_num_of_product.setText(null);
            }
            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
                ((ConfirmProductHolder) viewHolder).tv_product_code.setText(subCategoryChildren.get(position).code);
                ((ConfirmProductHolder) viewHolder).tv_product_code.setVisibility(View.VISIBLE);
            } else {
                ((ConfirmProductHolder) viewHolder).tv_product_code.setVisibility(View.GONE);
            }

            // calculate total
            double price_gross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
            // The negated test also catches NaN. Example: price_gross "0", init_price "12.5" and
            // unit 4 fall back to 12.5 and give a total of 50 before formatting.
            if (!(price_gross > 0)) {
                price_gross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
            }
            String total = StringHelper.convertPriceFromDouble(price_gross * subCategoryChildren.get(position).unit, questionModel.allow_decimal);

            total = AppUtils.formatDecimalNumber(total);

            String calculate_amount = questionModel.calculate_amount;
            // Only calculate_amount "1" shows the total line. The literal is compared first, so a
            // null setting simply hides it.
            if ("1".equals(calculate_amount)) {
                ((ConfirmProductHolder) viewHolder).tv_total_price_item.setText(activity.getResources().getString(R.string.key_total) + ": " + total +" "+ subCategoryChildren.get(position).price_unit);
                ((ConfirmProductHolder) viewHolder).tv_total_price_item.setVisibility(View.VISIBLE);
            } else {
                ((ConfirmProductHolder) viewHolder).tv_total_price_item.setVisibility(View.GONE);
            }

            ((ConfirmProductHolder) viewHolder).tv_total_price_item.setText(activity.getResources().getString(R.string.key_total) + ": " + total +" "+ subCategoryChildren.get(position).price_unit);

        } else if (viewHolder instanceof MultiInputImageHolder) {
            onBindMultiInputProductHolder(viewHolder, position);
        } else if (viewHolder instanceof MultiInputConfirmProductHolder) {
            bindMultiInputConfirmHolder((MultiInputConfirmProductHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checkout mode overrides everything else. Outside it, header rows keep their own type,
        // and product rows with show "5" or "2" get the no-image type.
        if (isCheckOutScreen && questionModel.show.equals("5")) {
            return AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN_WITHOUT_IMAGE;
        } else if (isCheckOutScreen) {
            return AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN;
        } else if (subCategoryChildren.get(position).itemViewType == AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM || subCategoryChildren.get(position).itemViewType == AppConstant.SellthroughItemViewType.COMMON_IMAGE) {
            return subCategoryChildren.get(position).itemViewType;
        } else if (questionModel.show.equals("5") || questionModel.show.equals(String.valueOf(2))) {
            return AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN_WITHOUT_IMAGE;
        } else
            return AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN;
    }

    @Override
    public int getItemCount() {
        return subCategoryChildren.size();
    }

    /**
     * Multi-input image rows bind like confirm rows, plus a click on the product image that opens
     * the detail of the item at this bind position.
     */
    private void onBindMultiInputProductHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindMultiInputConfirmHolder((MultiInputImageHolder) viewHolder, position);
        ((MultiInputImageHolder) viewHolder).iv_product.setOnClickListener(v -> {
            activity.showSellProductDetailQuestion(questionModel, subCategoryChildren.get(position));
        });
    }

    /**
     * Binds a header row: the description text when there is one, and its images in a pager
     * with page dots for more than one image.
     */
    private void setDescription(DescriptionHolder holder, int position) {
        if (subCategoryChildren.get(position).content != null && subCategoryChildren.get(position).content.trim().length() > 0) {
            holder.tv_description.setText(subCategoryChildren.get(position).content);
            holder.tv_description.setVisibility(View.VISIBLE);
        } else {
            holder.tv_description.setVisibility(View.GONE);
        }

        if (subCategoryChildren.get(position).commonImages != null && subCategoryChildren.get(position).commonImages.size() > 0) {
            holder.vp_common_image.setVisibility(View.VISIBLE);
            // A new pager adapter is made on every bind, with clicks on its images turned off.
            ImageViewPagerAdapter pagerAdapter = new ImageViewPagerAdapter(activity, subCategoryChildren.get(position).commonImages);
            pagerAdapter.isEnableClickOnImage = false;
            // The pager is close to a 16:9 frame of the screen width.
            holder.vp_common_image.getLayoutParams().height = (int) (0.5626 * metrics.widthPixels);
            holder.vp_common_image.setAdapter(pagerAdapter);
            // Page dots are attached only when there are at least two images.
            if (subCategoryChildren.get(position).commonImages.size() > 1) {
                holder.cpi_image_indicator.setViewPager(holder.vp_common_image);
                holder.cpi_image_indicator.setVisibility(View.VISIBLE);
            } else {
                holder.cpi_image_indicator.setVisibility(View.GONE);
            }
        } else {
            holder.vp_common_image.setVisibility(View.GONE);
            holder.cpi_image_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a row of the plain product layouts: name, currency, thumbnail, steppers, price with
     * discount badge, product code and the separate initial price.
     */
    private <T extends ProductHolder> void binProductHolder(T viewHolder, final int position) {
        viewHolder.tv_product_name.setText(subCategoryChildren.get(position).name);
        viewHolder.tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);
        viewHolder.tv_currency_unit_init.setText(subCategoryChildren.get(position).price_unit);
        if (subCategoryChildren.get(position).thumbnail.size() > 0) {
            Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0)).error(R.drawable.no_photo).into(viewHolder.iv_product);
        } else {
            Glide.with(activity).load(R.drawable.no_photo).into(viewHolder.iv_product);
        }
        // These steppers change unit and rewrite the count field without triggering a rebind. The
        // decrease button stops at zero.
        viewHolder.tv_increase.setOnClickListener(v -> {
            subCategoryChildren.get(position).unit++;
            viewHolder.et_num_of_product.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal));
        });
        viewHolder.tv_decrease.setOnClickListener(v -> {
            if (subCategoryChildren.get(position).unit > 0) {
                subCategoryChildren.get(position).unit--;
                viewHolder.et_num_of_product.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal));
            }
        });
        // Tapping the description area opens the product detail of the item at this bind position.
        viewHolder.ll_product_description.setOnClickListener(v -> activity.showSellProductDetailQuestion(questionModel, subCategoryChildren.get(position)));

        viewHolder.et_price.setTag(position);
        // The price field and discount badge are set only for questions without multi-count
        // support, and editing is allowed only when dynamic_price is "1".
        if (!questionModel.isMultiCountSupport()) {
            Log.e("MANDB", "isMultiCountSupport not support");
            boolean allowEditPrice = questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1");
            viewHolder.et_price.setEnabled(allowEditPrice);
            double price_gross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
            double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
            // The discount is computed as a percentage of init_price. For example, init 200 and
            // gross 150 give 25. A gross of 0 gives 100, and an init of 0 gives an infinite or NaN
            // value. None of these lie strictly between 0 and 100, so the badge is made invisible
            // but keeps its space.
            double percent = (init_price - price_gross) * 100 / init_price;
            if (percent > 0 && percent < 100) {
                viewHolder.tv_sales_off.setText(AppUtils.formatDecimalNumberRound(percent) + "% off");
                viewHolder.tv_sales_off.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_sales_off.setVisibility(View.INVISIBLE);
            }

            // A non-positive gross falls back to init_price for display. With
            // order_pricing_separately "1", the price field is left empty instead.
            price_gross = price_gross > 0 ? price_gross : init_price;
            if (!questionModel.order_pricing_separately.equals("1")) {
                viewHolder.et_price.setText(StringHelper.convertPriceFromDouble(price_gross, questionModel.allow_decimal));
            } else {
                viewHolder.et_price.setText("");
            }
        }

        viewHolder.et_num_of_product.setTag(position);
        // A zero count leaves the field empty instead of showing 0.
        if (subCategoryChildren.get(position).unit > 0) {
            viewHolder.et_num_of_product.setText(StringHelper.convertStringToStringWithComma(String.valueOf(subCategoryChildren.get(position).unit), questionModel.allow_decimal));
        } else {
            viewHolder.et_num_of_product.setText(null);
        }
        if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            viewHolder.tv_product_code.setText(subCategoryChildren.get(position).code);
            viewHolder.tv_product_code.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_product_code.setVisibility(View.GONE);
        }
        viewHolder.et_num_of_product.setTag(position);

        // With order_pricing_separately "1", the initial price block, its text and its currency
        // all become visible. Of the three setText calls, the last one wins, leaving init_price
        // formatted with commas.
        if (questionModel.order_pricing_separately.equals("1")) {
            viewHolder.ll_init_price.setVisibility(View.VISIBLE);
            viewHolder.tv_init_price.setText(AppUtils.formatDecimalNumber(subCategoryChildren.get(position).init_price));

            if (questionModel.order_pricing_separately.equals("1")) {
                viewHolder.tv_init_price.setText(StringHelper.convertStringToStringWithComma(subCategoryChildren.get(position).init_price, questionModel.allow_decimal));
                viewHolder.tv_init_price.setVisibility(View.VISIBLE);
                viewHolder.tv_currency_unit_init.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_init_price.setVisibility(View.GONE);
                viewHolder.tv_currency_unit_init.setVisibility(View.GONE);
            }
            if (!questionModel.order_pricing_separately.equals("0")) {
                viewHolder.tv_init_price.setText(StringHelper.convertStringToStringWithComma(subCategoryChildren.get(position).init_price, questionModel.allow_decimal));
                viewHolder.tv_init_price.setVisibility(View.VISIBLE);
                viewHolder.tv_currency_unit_init.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_init_price.setVisibility(View.GONE);
                viewHolder.tv_currency_unit_init.setVisibility(View.GONE);
            }
            if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
                viewHolder.tv_product_code.setText(subCategoryChildren.get(position).code);
                viewHolder.tv_product_code.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_product_code.setVisibility(View.GONE);
            }

        } else {
            // Any other value hides the whole initial price block.
            viewHolder.ll_init_price.setVisibility(View.GONE);
        }
    }

    /**
     * Binds multi-input rows for both the confirm and the image variants: name, code, price, the
     * configured input blocks, both steppers, delete, and the thumbnail when isImage is set.
     */
    private <T extends MultiInputConfirmProductHolder> void bindMultiInputConfirmHolder(T viewHolder, final int position) {
        viewHolder.tv_product_name.setText(subCategoryChildren.get(position).name);
        // Code and price text are written only when enabled. Their visibility is left as the
        // layout sets it.
        if (questionModel.include_productcode != null && !questionModel.include_productcode.equals("0")) {
            viewHolder.tv_product_code.setText(subCategoryChildren.get(position).code);
        }
        if (questionModel.order_pricing_separately != null && !questionModel.order_pricing_separately.equals("0")) {
            viewHolder.tv_currency_price.setText(StringHelper.convertStringToStringWithComma(subCategoryChildren.get(position).init_price, questionModel.allow_decimal));
            viewHolder.tv_currency_unit.setText(subCategoryChildren.get(position).price_unit);
        }

        // Each configured input turns on its block: id "number" labels the inventory block and
        // "days" labels the days block. inputMultiModel must be non-null, and blocks for inputs
        // that are not configured keep their layout visibility.
        for (InputMultipleSellModel inputSelling : questionModel.inputMultiModel) {
            if (inputSelling.getId().equals("number")) {
                viewHolder.tv_inventory_label.setText(inputSelling.getLabel());
                viewHolder.tv_inventory_label.setVisibility(View.VISIBLE);
                viewHolder.ll_inventory.setVisibility(View.VISIBLE);
            } else if (inputSelling.getId().equals("days")) {
                viewHolder.tv_days_label.setText(inputSelling.getLabel());
                viewHolder.tv_days_label.setVisibility(View.VISIBLE);
                viewHolder.ll_day_of_sell.setVisibility(View.VISIBLE);
            }
        }

        // Both days and unit are zeroed and reported before the row is removed. The range notify
        // then rebinds the later rows so their handlers capture their new positions.
        viewHolder.iv_delete.setOnClickListener(v -> {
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

        // The inventory stepper edits the item's days field and the days stepper edits unit, the
        // same fields the two text watchers write.
        viewHolder.imv_inventory_increase.setOnClickListener(v -> {
            subCategoryChildren.get(position).days++;
            viewHolder.et_num_of_inventory.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).days, questionModel.allow_decimal, true));
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });

        viewHolder.imv_inventory_decrease.setOnClickListener(v -> {
            // Decreasing from 1 or below clears the value to 0 and empties the field. For example,
            // days 2 becomes 1, and days 1 becomes 0 with a blank field.
            if (subCategoryChildren.get(position).days > 1) {
                subCategoryChildren.get(position).days--;
                viewHolder.et_num_of_inventory.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).days, questionModel.allow_decimal, true));
            } else {
                subCategoryChildren.get(position).days = 0;
                viewHolder.et_num_of_inventory.setText(null);
            }
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });

        viewHolder.imv_days_increase.setOnClickListener(v -> {
            subCategoryChildren.get(position).unit++;
            viewHolder.et_num_of_days.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal, true));
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });

        viewHolder.imv_days_decrease.setOnClickListener(v -> {
            // The same rule as the inventory stepper, applied to unit: 1 or below clears the value
            // to 0 and blanks the field.
            if (subCategoryChildren.get(position).unit > 1) {
                subCategoryChildren.get(position).unit--;
                viewHolder.et_num_of_days.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal, true));
            } else {
                subCategoryChildren.get(position).unit = 0;
                viewHolder.et_num_of_days.setText(null);
            }
            if (listener != null) {
                listener.onItemChange(subCategoryChildren.get(position));
            }
        });

        // A zero value shows an empty field, with the configured unit text as its hint.
        if (subCategoryChildren.get(position).days > 0) {
            viewHolder.et_num_of_inventory.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).days, questionModel.allow_decimal, true));
        } else {
            viewHolder.et_num_of_inventory.setText(null);
            for (InputMultipleSellModel inputSelling : questionModel.inputMultiModel) {
                if (inputSelling.getId().equals("number")) {
                    viewHolder.et_num_of_inventory.setHint(inputSelling.getUnit());
                }
            }
        }

        if (subCategoryChildren.get(position).unit > 0) {
            viewHolder.et_num_of_days.setText(StringHelper.convertPriceFromDouble(subCategoryChildren.get(position).unit, questionModel.allow_decimal, true));
        } else {
            viewHolder.et_num_of_days.setText(null);
            for (InputMultipleSellModel inputSelling : questionModel.inputMultiModel) {
                if (inputSelling.getId().equals("days")) {
                    viewHolder.et_num_of_days.setHint(inputSelling.getUnit());
                }
            }
        }

        // Only holders created with isImage load a thumbnail into iv_product.
        if (viewHolder.isImage) {
            if (subCategoryChildren.get(position).thumbnail.size() > 0) {
                Glide.with(activity).load(subCategoryChildren.get(position).thumbnail.get(0)).error(R.drawable.no_photo).into(viewHolder.iv_product);
            } else {
                Glide.with(activity).load(R.drawable.no_photo).into(viewHolder.iv_product);
            }
        }
    }

    /**
     * Holder for the two plain product layouts. Its watchers write the edited price and count into
     * the item at the holder's current adapter position.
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

        ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The price watcher stores the parsed price as price_gross. The discount badge is
            // recomputed only when a listener is set, using the position tagged on the field at
            // bind time.
            et_price.addTextChangedListener(new DecimalTextWatcher(et_price, (s, price) -> {
                // The position checks skip edits while the holder is detached, or while it points
                // past the end of the list after a removal.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).price_gross = String.valueOf(price);
                    if (listener != null) {
                        int position = (int) et_price.getTag();
                        calculateSaleOff(et_price, tv_sales_off, position);
                    }
                }
            }, questionModel.allow_decimal));

            // The count watcher stores the parsed count in unit and reports the item to the
            // listener.
            et_num_of_product.addTextChangedListener(new DecimalTextWatcher(et_num_of_product, (s, unit) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).unit = unit;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));
        }
    }

    /**
     * Header row of the question images or the description.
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
     * Holder for the review rows: a price field, a count stepper, delete, and a per-item total
     * line.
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

        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.iv_product)
        SquareImageView iv_product;
        @BindView(R.id.tv_total_price_item)
        TextView tv_total_price_item;
        @BindView(R.id.tv_product_price)
        TextView tv_product_price;

        ConfirmProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The price watcher applies the same position checks as ProductHolder, then reports
            // the item to the listener.
            et_price.addTextChangedListener(new DecimalTextWatcher(et_price, (s, price) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                    // The edited price is stored in price_gross.
                    subCategoryChildren.get(getAdapterPosition()).price_gross = String.valueOf(price);
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));

            et_num_of_product.addTextChangedListener(new DecimalTextWatcher(et_num_of_product, (s, unit) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).unit = unit;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));
        }
    }

    /**
     * Holder for multi-input rows with an inventory stepper and a days stepper.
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

        @BindView(R.id.iv_product)
        ImageView iv_product;
        /**
         * Whether the bind step loads a thumbnail into iv_product; fixed when the holder is
         * created.
         */
        public boolean isImage;

        MultiInputConfirmProductHolder(View itemView) {
            this(itemView, false);
        }

        MultiInputConfirmProductHolder(View itemView, boolean isImage) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.isImage = isImage;
            // The delete button stays only in confirm-without-image mode. The flag is read once,
            // when the holder is created.
            if (!isConfirmWithoutImage) {
                iv_delete.setVisibility(View.GONE);
            }
            // The inventory field's value goes into days, and the days field's value goes into
            // unit, matching the stepper buttons.
            et_num_of_inventory.addTextChangedListener(new DecimalTextWatcher(et_num_of_inventory, (s, days) -> {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                            subCategoryChildren.get(getAdapterPosition()).days = days;
                            if (listener != null) {
                                listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                            }
                        }
                    }
                    , questionModel.allow_decimal));

            et_num_of_days.addTextChangedListener(new DecimalTextWatcher(et_num_of_days, (s, unit) -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < subCategoryChildren.size()) {
                    subCategoryChildren.get(getAdapterPosition()).unit = unit;
                    if (listener != null) {
                        listener.onItemChange(subCategoryChildren.get(getAdapterPosition()));
                    }
                }
            }, questionModel.allow_decimal));
        }
    }

    /**
     * Image variant: isImage is always true, the product name is limited to two lines, and
     * onBindMultiInputProductHolder makes its image open the product detail.
     */
    public class MultiInputImageHolder extends MultiInputConfirmProductHolder {

        MultiInputImageHolder(View itemView) {
            super(itemView, true);
            tv_product_name.setMaxLines(2);
        }
    }

    /**
     * Recomputes the discount badge from the stored price_gross and init_price, the same way
     * binProductHolder does, and makes the price field editable only when dynamic_price is "1".
     * Example: init 80 and gross 60 give 25.
     */
    private void calculateSaleOff(EditText et_price, TextView tv_sales_off, int position) {
        if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
            et_price.setEnabled(true);
            // Re-tags the field with the position passed in by the price watcher.
            et_price.setTag(position);
            double price_gross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
            double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
            double percent = (init_price - price_gross) * 100 / init_price;
            if (percent > 0 && percent < 100) {
                tv_sales_off.setText(AppUtils.formatDecimalNumberRound(percent) + "% off");
                tv_sales_off.setVisibility(View.VISIBLE);
            } else {
                tv_sales_off.setVisibility(View.INVISIBLE);
            }
        } else {
            double price_gross = AppUtils.convertStringToDouble(subCategoryChildren.get(position).price_gross);
            double init_price = AppUtils.convertStringToDouble(subCategoryChildren.get(position).init_price);
            double percent = (init_price - price_gross) * 100 / init_price;
            if (percent > 0 && percent < 100) {
                tv_sales_off.setText(AppUtils.formatDecimalNumberRound(percent) + "% off");
                tv_sales_off.setVisibility(View.VISIBLE);
            } else {
                tv_sales_off.setVisibility(View.INVISIBLE);
            }
            et_price.setEnabled(false);
        }
    }
}
