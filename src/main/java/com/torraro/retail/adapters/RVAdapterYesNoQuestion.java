/*
 * Shows a question's answers as RecyclerView rows, where each row may hold a yes/no toggle, a
 * quantity field, a price field, a free-text field and a product image, and writes what the user
 * enters back into the AnswerModel objects in lstAnswer. setQuestionModel or setData must run
 * before rows are created, because questionModel.inputtype picks one holder class for every row in
 * onCreateViewHolder, and onBindViewHolder then branches on the holder's class and again on
 * inputtype. Text edits reach the model through TextWatcher objects owned by each holder, which
 * find their row through the position stored in the field's tag. Binding therefore detaches a
 * watcher, refreshes the tag and text, then reattaches it. Model changes are reported to the
 * optional ItemChangeListener together with the order value.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.interfaces.ItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.YesNo.YesNoQuestionSetting;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.FullImageDialog;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.CustomToggleView;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RVAdapterYesNoQuestion extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context used to inflate rows, load images, read strings and show dialogs.
     */
    protected final Context mActivity;
    /**
     * Rows shown by the adapter, indexed by adapter position; watchers and toggle listeners write
     * into its elements. setData and setListAnswer replace it, setQuestionModel appends to it.
     */
    public List<AnswerModel> lstAnswer;
    /**
     * Answers of content type "h", which are never shown as rows; getAnswerId reads only its first
     * element.
     */
    List<AnswerModel> lstHorizontalAnswer;
    private ItemChangeListener itemChangeListener;
    /**
     * Starts as a fresh QuestionModel; while its inputtype is null or empty, onCreateViewHolder
     * falls back to the plain text row.
     */
    protected QuestionModel questionModel;
    /**
     * Passed unchanged as the first argument of every onItemChange call; set through setOrder.
     */
    protected int order;

    public RVAdapterYesNoQuestion(Context activity) {
        super();
        mActivity = activity;
        questionModel = new QuestionModel();
        this.lstAnswer = new ArrayList<>();
        lstHorizontalAnswer = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The fallback holder is an anonymous plain ViewHolder, so none of the instanceof branches
        // in onBindViewHolder match it and its row stays as inflated.
        if (questionModel == null || TextUtils.isEmpty(questionModel.inputtype)) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.card_view_yes_no_question_text, viewGroup, false)) {
            };
        }
        Log.d("Sang", "questionModel.input type: " + questionModel.inputtype);
        // Every typed holder inflates the same layout from layoutId(); each holder constructor
        // then hides the widgets its type does not use.
        View layoutView = LayoutInflater.from(mActivity).inflate(layoutId(), viewGroup, false);
        // Each pair of codes maps to one holder class. Constructors called with true make the
        // quantity watcher write into content2 (price) instead of number; for example "3" and "25"
        // store into number, "7" and "26" into content2. Binding later tells the two codes of a
        // pair apart, e.g. "25" also shows free text while "3" does not.
        switch (questionModel.inputtype) {
            case "1":
            case "19":
            case "20":
                return new YesNoTextHolder(layoutView);
            case "3":
            case "25":
                return new NumberTextHolder(layoutView);
            case "7":
            case "26":
                return new NumberTextHolder(layoutView, true);
            case "4":
            case "33":
                return new NumberImageHolder(layoutView);
            case "15":
            case "34":
                return new NumberImageHolder(layoutView, true);

            case "2":
            case "28":
            case "29":
                return new YesNoImageHolder(layoutView);
            case "5":
            case "22":
                return new YesNoNumberTextHolder(layoutView);
            case "8":
            case "23":
                return new YesNoNumberTextHolder(layoutView, true);

            case "6":
            case "30":
                return new YesNoNumberImageHolder(layoutView);
            case "16":
            case "31":
                return new YesNoNumberImageHolder(layoutView, true);


            case "9":
            case "27":
                return new SkuPriceTextHolder(layoutView);
            case "17":
            case "35":
                return new SkuPriceImageHolder(layoutView);

            case "24":
            case "10":
                return new YesNoSkuPriceTextHolder(layoutView);

            case "18":
            case "32":
                return new YesNoSkuPriceImageHolder(layoutView);
            // An unknown code gets the same plain text row as a missing inputtype.
            default:
                return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.card_view_yes_no_question_text, viewGroup, false)) {
                };
        }
    }

    /**
     * Protected so a subclass can return another row layout; that layout must contain every id the
     * view binding requires, or holder creation throws.
     */
    protected int layoutId() {
        return R.layout.card_view_yes_no_sku_price_question_text;
    }

    /**
     * Fills what all ImageBaseHolder rows share: labels and hints from setting when present, the
     * answer text, the toggle state and the image. The toggle listener is cleared before
     * setChecked so that restoring a recycled row's state does not fire the listener left by the
     * row it showed before and write into the wrong answer.
     */
    void bindBaseViewHolder(RecyclerView.ViewHolder mHolder, int position, YesNoQuestionSetting setting) {
        ImageBaseHolder holder = (ImageBaseHolder) mHolder;
        if (null != setting) {
            holder.ctv_yes_no.setYesText(setting.text_yes);
            holder.ctv_yes_no.setNoText(setting.text_no);
            holder.et_free_text.setHint(setting.text_free);
            holder.et_price.setHint(setting.text_price);
            holder.et_number.setHint(setting.text_sku);
        }
        holder.tv_category.setText(lstAnswer.get(position).getContent());
        holder.ctv_yes_no.setOnCheckedChangeListener(null);
        holder.ctv_yes_no.setChecked(lstAnswer.get(position).isChosen);
        // An empty image value or the literal text "null" shows the placeholder drawable; anything
        // else is loaded through AppUtils.
        if (TextUtils.isEmpty(lstAnswer.get(position).getImageContent()) || lstAnswer.get(position).getImageContent().equals("null")) {
            Glide.with(mActivity)
                    .load(R.drawable.no_photo)
                    .into(holder.imgFinished);
        } else {
            AppUtils.loadImageToImageView(mActivity, holder.imgFinished, lstAnswer.get(position).getImageContent(), false);
        }
    }

    /**
     * Asks for confirmation with the answer text in the message and removes the row on confirm;
     * positions at or past the end are ignored. The removal is posted to the view's queue, and
     * notifyItemRangeChanged rebinds the rows after the removed one so their listeners and tags
     * take the new positions. Removing position 2 of 5 leaves 4 items and rebinds 4 - 2 = 2 rows,
     * positions 2 and 3.
     */
    private void showDeletedItemDialog(int position, View v){
        if (position < lstAnswer.size()) {
            String message = String.format(mActivity.getString(R.string.key_remove_item), lstAnswer.get(position).getContent());
            DialogUtils.showAlertDialog(mActivity, message, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                v.post(() -> {
                    lstAnswer.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount() - position);
                });
            }, (dialogInterface, i) -> dialogInterface.dismiss(), false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type is enough because the row kind depends only on the question's
        // inputtype, so a recycled holder always has the class this question needs.
        return 0;
    }

    /**
     * Binds codes "1", "19" and "20". The free text is enabled only when the answer is chosen.
     * When toggled, the listener stores the state, reports it, and either moves the cursor to the
     * end of the free text and focuses it, or clears and disables it; clearing goes through the
     * free-text watcher if one is attached and stores the empty text.
     */
    private void bindYesNoTextHolder(RecyclerView.ViewHolder mHolder, int position) {
        YesNoTextHolder holder = (YesNoTextHolder) mHolder;
        holder.ctv_yes_no.setOnCheckedChangeListener(null);
        if (lstAnswer.get(position).isChosen) {
            holder.et_free_text.setEnabled(true);
        } else {
            holder.et_free_text.setEnabled(false);
        }
        holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
            if (null != itemChangeListener) {
                itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
            }
            if (isChecked) {
                holder.et_free_text.setSelection(holder.et_free_text.getText().length());
                holder.et_free_text.requestFocus();
                holder.et_free_text.setEnabled(true);
            } else {
                holder.et_free_text.setText("");
                holder.et_free_text.setEnabled(false);
            }
            addTextChangedListenerFreeText(holder.et_free_text, position);
        });
        // "19" hides the toggle and always enables the free text, then falls through into "20",
        // which shows the field with its stored content; "1" hides the free text entirely.
        switch (questionModel.inputtype) {
            case "19":
                holder.ctv_yes_no.setVisibility(View.GONE);
                holder.et_free_text.setEnabled(true);
            case "20":
                setupFreeText(holder, position);
                break;
            case "1":
                holder.et_free_text.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Copies the toggle's current state into the model, so after binding isChosen and isYes
        // both match what the toggle shows.
        lstAnswer.get(position).isChosen = holder.ctv_yes_no.isChecked();
        setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
    }

    /**
     * One toggle state sets both flags, so a "no" is stored as not chosen. Positions past the end
     * of the list are ignored.
     */
    private void setCheckedYesNoItem(int pos, boolean isChecked) {
        if (pos < lstAnswer.size()) {
            lstAnswer.get(pos).isYes = isChecked;
            lstAnswer.get(pos).isChosen = isChecked;
        }
    }

    /**
     * Applies the same enabled state to each of the three fields that is present and visible;
     * hidden fields are left alone. Enabling requests focus on each in turn, so a later field
     * takes focus from an earlier one. Disabling with resetData clears the text, and that setText
     * passes through any attached watcher, storing an empty value. Binding passes false so stored
     * values survive; toggle listeners pass true.
     */
    private void setEnabledEditText(ImageBaseHolder holder, boolean isEnable, boolean resetData) {
        if (null != holder) {
            if (null != holder.et_free_text && holder.et_free_text.getVisibility() == View.VISIBLE) {
                holder.et_free_text.setEnabled(isEnable);
                if (isEnable) {
                    holder.et_free_text.requestFocus();
                    if (!TextUtils.isEmpty(holder.et_free_text.getText())) {
                        holder.et_free_text.setSelection(holder.et_free_text.getText().length());
                    }
                } else {
                    if (resetData) {
                        holder.et_free_text.setText("");
                    }
                }
            }

            if (null != holder.et_price && holder.et_price.getVisibility() == View.VISIBLE) {
                holder.et_price.setEnabled(isEnable);
                if (isEnable) {
                    holder.et_price.requestFocus();
                    holder.et_price.setSelection(holder.et_price.getText().length());
                } else {
                    if (resetData) {
                        holder.et_price.setText("");
                    }
                }
            }

            if (null != holder.et_number && holder.et_number.getVisibility() == View.VISIBLE) {
                holder.et_number.setEnabled(isEnable);
                if (isEnable) {
                    holder.et_number.requestFocus();
                    holder.et_number.setSelection(holder.et_number.getText().length());
                } else {
                    if (resetData) {
                        holder.et_number.setText("");
                    }
                }
            }
        }
    }

    /**
     * Binds codes "3", "7", "25" and "26". "7" and "26" show content2 with the price hint, "3" and
     * "25" show number with the SKU hint; only "7" falls back to the key_price string when setting
     * is null, and "25" and "26" also show free text. The tag is set and the watcher detached
     * before the text is loaded, so loading neither writes back nor notifies.
     */
    private void bindNumberTextHolder(RecyclerView.ViewHolder mHolder, int position, YesNoQuestionSetting setting) {
        NumberTextHolder holder = (NumberTextHolder) mHolder;
        holder.et_number.setTag(Integer.valueOf(position));
        holder.removeTextChangedListener();
        String numberStr;
        switch (questionModel.inputtype) {
            case "7":
                if (null != setting) {
                    holder.et_number.setHint(setting.text_price);
                } else {
                    holder.et_number.setHint(mActivity.getString(R.string.key_price));
                }
                numberStr = checkNumberValid(lstAnswer.get(position).content2);
                break;
            case "26":
                if (null != setting) {
                    holder.et_number.setHint(setting.text_price);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).content2);
                setupFreeText(holder, position);
                break;
            case "25":
                if (null != setting) {
                    holder.et_number.setHint(setting.text_sku);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).number);
                setupFreeText(holder, position);
                break;
            default:
                if (null != setting) {
                    holder.et_number.setHint(setting.text_sku);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).number);
                break;
        }
        if (!TextUtils.isEmpty(numberStr)) {
            holder.et_number.setText(numberStr);
        } else {
            holder.et_number.setText("");
        }
        holder.addTextChangedListener();
    }

    /**
     * Empty or null input gives an empty string; a one-character "0" is returned as is; every
     * other value is formatted by AppUtils.formatDecimalNumber.
     */
    private String checkNumberValid(String number) {
        String numberStr;
        if (TextUtils.isEmpty(number)) {
            numberStr = "";
        } else {
            if (number.length() == 1 && Integer.parseInt(number) == 0) {
                numberStr = "0";
            } else {
                numberStr = AppUtils.formatDecimalNumber(number);
            }
        }
        return numberStr;
    }

    /**
     * Binds codes "5", "8", "22" and "23". The edit fields are enabled only for an answer that is
     * both chosen and yes. "5" and "8" hide the free text while "22" and "23" show it; "5" and
     * "22" show number with the SKU hint, "8" and "23" show content2 with the price hint. Any
     * other code leaves numberStr empty, so the field is cleared.
     */
    private void bindYesNoNumberTextHolder(RecyclerView.ViewHolder mHolder, int position, YesNoQuestionSetting setting) {
        YesNoNumberTextHolder holder = (YesNoNumberTextHolder) mHolder;

        holder.ctv_yes_no.setOnCheckedChangeListener(null);
        if (lstAnswer.get(position).isChosen) {
            if (lstAnswer.get(position).isYes) {
                setEnabledEditText(holder, true, false);
            } else {
                setEnabledEditText(holder, false, false);
            }
        } else {
            setEnabledEditText(holder, false, false);
        }
        holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
            if (null != itemChangeListener) {
                itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
            }
            setEnabledEditText(holder, isChecked, true);
            addTextChangedListenerFreeText(holder.et_free_text, position);
        });

        String numberStr = "";
        holder.et_number.clearFocus();
        holder.et_number.setTag(Integer.valueOf(position));
        holder.removeTextChangedListener();

        switch (questionModel.inputtype) {
            case "5":
                holder.et_free_text.setVisibility(View.GONE);
                if (null != setting) {
                    holder.et_number.setHint(setting.text_sku);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).number);
                break;
            case "22":
                setupFreeText(holder, position);
                if (null != setting) {
                    holder.et_number.setHint(setting.text_sku);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).number);
                break;
            case "23":
                setupFreeText(holder, position);
                if (null != setting) {
                    holder.et_number.setHint(setting.text_price);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).content2);
                break;
            case "8":
                holder.et_free_text.setVisibility(View.GONE);
                if (null != setting) {
                    holder.et_number.setHint(setting.text_price);
                }
                numberStr = checkNumberValid(lstAnswer.get(position).content2);
                break;
            default:
                break;
        }
        // Writes the toggle state into the model before the number is loaded, matching the other
        // binding paths.
        setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
        holder.et_number.clearFocus();
        holder.et_number.setTag(Integer.valueOf(position));
        holder.removeTextChangedListener();
        if (!TextUtils.isEmpty(numberStr)) {
            holder.et_number.setText(numberStr);
        } else {
            holder.et_number.setText("");
        }
        holder.addTextChangedListener();
    }

    /**
     * Binds codes "9" and "27", which show both a quantity and a price field and no toggle. Each
     * field's tag is set and its own watcher is detached around setText; "27" also shows free
     * text.
     */
    private void bindSkuPriceTextHolder(RecyclerView.ViewHolder mHolder, int position) {
        SkuPriceTextHolder holder = (SkuPriceTextHolder) mHolder;
        String numberStr = checkNumberValid(lstAnswer.get(position).number);
        holder.et_number.setTag(Integer.valueOf(position));
        holder.removeTextChangedListener();
        if (!TextUtils.isEmpty(numberStr)) {
            // The quantity field gets the stored number as is; checkNumberValid only decides
            // whether it counts as empty. The price field gets the formatted value.
            holder.et_number.setText(lstAnswer.get(position).number);
        } else {
            holder.et_number.setText("");
        }
        holder.addTextChangedListener();

        // Riêng đối với Sku giá phải add với tag là true
        holder.et_price.setTag(Integer.valueOf(position));
        holder.removePriceTextChangedListener();
        String priceStr = checkNumberValid(lstAnswer.get(position).content2);
        if (!TextUtils.isEmpty(priceStr)) {
            holder.et_price.setText(priceStr);
        } else {
            holder.et_price.setText("");
        }
        holder.addPriceTextChangedListener();
        if ("27".equals(questionModel.inputtype)) {
            setupFreeText(holder, position);
        }
    }

    /**
     * Binds codes "10" and "24". The enabled state follows chosen and yes as in the other toggle
     * rows; "24" shows free text and "10" hides it. Toggling enables or disables every visible
     * field together and clears them when turned off.
     */
    private void bindYesNoSkuPriceTextHolder(RecyclerView.ViewHolder mHolder, int position) {
        YesNoSkuPriceTextHolder holder = (YesNoSkuPriceTextHolder) mHolder;
        holder.ctv_yes_no.setOnCheckedChangeListener(null);
        if (lstAnswer.get(position).isChosen) {
            if (lstAnswer.get(position).isYes) {
                setEnabledEditText(holder, true, false);
            } else {
                setEnabledEditText(holder, false, false);
            }
        } else {
            setEnabledEditText(holder, false, false);
        }

        if (questionModel.inputtype.equals("24")) {
            setupFreeText(holder, position);
        } else {
            holder.et_free_text.setVisibility(View.GONE);
        }

        holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
            if (null != itemChangeListener) {
                itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
            }
            setEnabledEditText(holder, isChecked, true);
        });
        setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());

        holder.et_number.clearFocus();
        holder.et_number.setTag(Integer.valueOf(position));
        holder.removeTextChangedListener();
        String numberStr = checkNumberValid(lstAnswer.get(position).number);
        if (!TextUtils.isEmpty(numberStr)) {
            holder.et_number.setText(numberStr);
        } else {
            holder.et_number.setText("");
        }
        holder.addTextChangedListener();

        // Riêng đối với Sku giá phải add với tag là true
        holder.et_price.clearFocus();
        holder.et_price.setTag(Integer.valueOf(position));
        holder.removePriceTextChangedListener();
        String priceStr = checkNumberValid(lstAnswer.get(position).content2);
        if (!TextUtils.isEmpty(priceStr)) {
            holder.et_price.setText(priceStr);
        } else {
            holder.et_price.setText("");
        }
        holder.addPriceTextChangedListener();
    }

    /**
     * setting stays null when no question model is set, and each branch checks it before reading
     * hints. Every typed holder first goes through the shared ImageBaseHolder fill; the else-if
     * chain then matches exactly one branch per holder class, since none of the concrete holder
     * classes extends another.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        YesNoQuestionSetting setting = null;
        if (null != questionModel) {
            setting = questionModel.setting;
        }
        if (viewholder instanceof ImageBaseHolder) {
            bindBaseViewHolder(viewholder, position, setting);
            ImageView iv = ((ImageBaseHolder) viewholder).iv_delete;
            if (iv != null) {
                // The click listener keeps the position of this bind; the deletion's range notify
                // rebinds later rows so their listeners get updated positions.
                iv.setOnClickListener(v -> showDeletedItemDialog(position, v));
            }
        }
        // Binds codes "2", "28" and "29". Tapping the image opens it full screen. "28" hides the
        // toggle and enables the free text, then falls through into "29", which shows the stored
        // free text; "2" hides the free text.
        if (viewholder instanceof YesNoImageHolder) {
            YesNoImageHolder holder = (YesNoImageHolder) viewholder;
            holder.tv_category.setText(lstAnswer.get(position).getContent());
            holder.ctv_yes_no.setOnCheckedChangeListener(null);
            holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
                if (null != itemChangeListener) {
                    itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
                }
            });
            holder.imgFinished.setOnClickListener(v -> onImageClick(lstAnswer.get(position).getImageContent()));
            switch (questionModel.inputtype) {
                case "28":
                    holder.ctv_yes_no.setVisibility(View.GONE);
                    holder.et_free_text.setEnabled(true);
                case "29":
                    setupFreeText(holder, position);
                    break;
                case "2":
                    holder.et_free_text.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
        } else if (viewholder instanceof YesNoTextHolder) {
            bindYesNoTextHolder(viewholder, position);
        } else if (viewholder instanceof NumberImageHolder) {
            // Binds codes "4", "15", "33" and "34": "15" and "34" show content2 with the price
            // hint, "4" and "33" show number with the SKU hint, and "33" and "34" also show free
            // text.
            NumberImageHolder holder = (NumberImageHolder) viewholder;
            holder.tv_category.setText(lstAnswer.get(position).getContent());
            holder.imgFinished.setOnClickListener(v -> onImageClick(lstAnswer.get(position).getImageContent()));
            holder.et_number.setTag(Integer.valueOf(position));
            holder.removeTextChangedListener();
            String numberStr;
            switch (questionModel.inputtype) {
                case "15":
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_price);
                    }
                    numberStr = checkNumberValid(lstAnswer.get(position).content2);
                    break;
                case "34":
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_price);
                    }
                    setupFreeText(holder, position);
                    numberStr = checkNumberValid(lstAnswer.get(position).content2);
                    break;
                case "33":
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_sku);
                    }
                    setupFreeText(holder, position);
                    numberStr = checkNumberValid(lstAnswer.get(position).number);
                    break;
                default:
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_sku);
                    }
                    numberStr = checkNumberValid(lstAnswer.get(position).number);
                    break;
            }
            if (!TextUtils.isEmpty(numberStr)) {
                holder.et_number.setText(numberStr);
            } else {
                holder.et_number.setText("");
            }
            holder.addTextChangedListener();
        } else if (viewholder instanceof NumberTextHolder) {
            bindNumberTextHolder(viewholder, position, setting);
        } else if (viewholder instanceof YesNoNumberTextHolder) {
            bindYesNoNumberTextHolder(viewholder, position, setting);
        } else if (viewholder instanceof YesNoNumberImageHolder) {
            // Binds codes "6", "16", "30" and "31". "31" shows free text and falls through into
            // "16", both reading content2 with the price hint; "30" shows free text and reads
            // number with the SKU hint; "6" takes the default branch.
            YesNoNumberImageHolder holder = (YesNoNumberImageHolder) viewholder;
            holder.et_number.setTag(Integer.valueOf(position));
            holder.removeTextChangedListener();
            String numberStr;
            switch (questionModel.inputtype) {
                case "31":
                    setupFreeText(holder, position);
                case "16":
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_price);
                    }
                    numberStr = checkNumberValid(lstAnswer.get(position).content2);
                    break;
                case "30":
                    setupFreeText(holder, position);
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_sku);
                    }
                    numberStr = checkNumberValid(lstAnswer.get(position).number);
                    break;
                default:
                    if (null != setting) {
                        holder.et_number.setHint(setting.text_sku);
                    }
                    numberStr = checkNumberValid(lstAnswer.get(position).number);
                    break;
            }

            // The watcher is attached here but detached again at the end of the branch before
            // setText, so the loaded value is not written back into the model.
            holder.addTextChangedListener();
            holder.ctv_yes_no.setOnCheckedChangeListener(null);
            if (lstAnswer.get(position).isChosen) {
                if (lstAnswer.get(position).isYes) {
                    setEnabledEditText(holder, true, false);
                } else {
                    setEnabledEditText(holder, false, false);
                }
            } else {
                setEnabledEditText(holder, false, false);
            }
            holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
                if (null != itemChangeListener) {
                    itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
                }
                setEnabledEditText(holder, isChecked, true);
                addTextChangedListenerFreeText(holder.et_free_text, position);
            });

            holder.imgFinished.setOnClickListener(v -> onImageClick(lstAnswer.get(position).getImageContent()));
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
            holder.et_number.clearFocus();
            holder.et_number.setTag(Integer.valueOf(position));
            holder.removeTextChangedListener();
            if (!TextUtils.isEmpty(numberStr)) {
                holder.et_number.setText(numberStr);
            } else {
                holder.et_number.setText("");
            }
            holder.addTextChangedListener();
        } else if (viewholder instanceof SkuPriceImageHolder) {
            SkuPriceImageHolder holder = (SkuPriceImageHolder) viewholder;
            holder.imgFinished.setOnClickListener(v -> onImageClick(lstAnswer.get(position).getImageContent()));
            holder.et_number.setTag(Integer.valueOf(position));
            holder.removeTextChangedListener();
            String numberStr = checkNumberValid(lstAnswer.get(position).number);
            if (!TextUtils.isEmpty(numberStr)) {
                holder.et_number.setText(numberStr);
            } else {
                holder.et_number.setText("");
            }
            holder.addTextChangedListener();
            // Riêng đối với Sku giá phải add với tag là true
            holder.et_price.setTag(Integer.valueOf(position));
            holder.removePriceTextChangedListener();
            String priceStr = checkNumberValid(lstAnswer.get(position).content2);
            if (!TextUtils.isEmpty(priceStr)) {
                holder.et_price.setText(priceStr);
            } else {
                holder.et_price.setText("");
            }
            holder.addPriceTextChangedListener();

            if ("35".equals(questionModel.inputtype)) {
                setupFreeText(holder, position);
            }
        } else if (viewholder instanceof SkuPriceTextHolder) {
            bindSkuPriceTextHolder(viewholder, position);
        } else if (viewholder instanceof YesNoSkuPriceTextHolder) {
            bindYesNoSkuPriceTextHolder(viewholder, position);
        } else if (viewholder instanceof YesNoSkuPriceImageHolder) {
            // Binds codes "18" and "32": toggle, quantity, price and image, with free text only
            // for "32". The fields' enabled state is set from the model before the toggle listener
            // is replaced.
            YesNoSkuPriceImageHolder holder = (YesNoSkuPriceImageHolder) viewholder;
            if (lstAnswer.get(position).isChosen) {
                if (lstAnswer.get(position).isYes) {
                    setEnabledEditText(holder, true, false);
                } else {
                    setEnabledEditText(holder, false, false);
                }
            } else {
                setEnabledEditText(holder, false, false);
            }
            if ("32".equals(questionModel.inputtype)) {
                setupFreeText(holder, position);
            }
            holder.imgFinished.setOnClickListener(v -> onImageClick(lstAnswer.get(position).getImageContent()));
            holder.et_number.setTag(Integer.valueOf(position));
            holder.removeTextChangedListener();
            String numberStr = checkNumberValid(lstAnswer.get(position).number);
            if (!TextUtils.isEmpty(numberStr)) {
                holder.et_number.setText(numberStr);
            } else {
                holder.et_number.setText("");
            }
            holder.addTextChangedListener();

            // Riêng đối với Sku giá phải add với tag là true
            holder.et_price.setTag(Integer.valueOf(position));
            holder.removePriceTextChangedListener();
            String priceStr = checkNumberValid(lstAnswer.get(position).content2);
            if (!TextUtils.isEmpty(priceStr)) {
                holder.et_price.setText(priceStr);
            } else {
                holder.et_price.setText("");
            }
            holder.addPriceTextChangedListener();
            holder.ctv_yes_no.setOnCheckedChangeListener(null);
            holder.ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
                if (null != itemChangeListener) {
                    itemChangeListener.onItemChange(order, position, lstAnswer.get(position));
                }
                setEnabledEditText(holder, isChecked, true);
                addTextChangedListenerFreeText(holder.et_free_text, position);
            });
            setCheckedYesNoItem(position, holder.ctv_yes_no.isChecked());
        }
    }

    /**
     * Shows the free-text field with the answer's stored text, or empty text for a position past
     * the end of the list. The watcher is detached first and the tag updated before setText, so
     * loading neither stores nor reports the text; reattaching afterwards makes only user edits
     * reach the model.
     */
    private void setupFreeText(ImageBaseHolder holder, int position) {
        holder.removeFreeTextChangedListener();
        holder.et_free_text.clearFocus();
        holder.et_free_text.setTag(Integer.valueOf(position));
        holder.et_free_text.setVisibility(View.VISIBLE);
        if (position < lstAnswer.size() && !TextUtils.isEmpty(lstAnswer.get(position).getContentFreeText())) {
            holder.et_free_text.setText(lstAnswer.get(position).getContentFreeText());
        } else {
            holder.et_free_text.setText("");
        }
        holder.addFreeTextChangedListener();
    }

    private void addTextChangedListenerFreeText(CustomEditText et_free, int position) {
        et_free.isEnabled();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setData or setListAnswer.
        if (null != lstAnswer) {
            return lstAnswer.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns true only when a first horizontal answer exists, has the given id, and its
     * yes_no_type lowercases to "yes" or "có"; for example "YES" passes. With no horizontal
     * answers it returns false.
     */
    public boolean getAnswerId(String answerId) {
        if (!lstHorizontalAnswer.isEmpty()) {
            return answerId.equals(lstHorizontalAnswer.get(0).getAnswerId()) && (lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("yes") || lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("có"));
        }
        return false;
    }

    /**
     * Splits the model's answers by content type: "h" goes to lstHorizontalAnswer, "v" to
     * lstAnswer, and any other type is dropped. It appends to the current lists rather than
     * replacing them, and calls no notify method.
     */
    public void setQuestionModel(QuestionModel model) {
        questionModel = model;
        for (int i = 0; i < questionModel.getLstAnswer().size(); i++) {
            if (questionModel.getLstAnswer().get(i).getContentType().equals("h")) {
                lstHorizontalAnswer.add(questionModel.getLstAnswer().get(i));
            } else if (questionModel.getLstAnswer().get(i).getContentType().equals("v")) {
                lstAnswer.add(questionModel.getLstAnswer().get(i));
            }
        }
    }

    /**
     * Replaces all three references without any notify call, so the caller has to refresh the
     * list.
     */
    public void setData(QuestionModel questionModel, List<AnswerModel> lstAnswer, List<AnswerModel> lstHorizontalAnswer) {
        this.questionModel = questionModel;
        this.lstAnswer = lstAnswer;
        this.lstHorizontalAnswer = lstHorizontalAnswer;
    }

    public void setListAnswer(List<AnswerModel> lstAnswer) {
        // Replaces the rows and rebinds every visible holder through notifyDataSetChanged.
        this.lstAnswer = lstAnswer;
        notifyDataSetChanged();
    }

    public void setItemChangeListener(ItemChangeListener listener) {
        this.itemChangeListener = listener;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Writes free text into the answer at the tagged position. Clearing the field stores the
     * empty text.
     */
    private class MyCustomFreeTextListener implements TextWatcher {

        private final CustomEditText et_number;
        /**
         * Set while the model is being updated; an afterTextChanged nested inside that update
         * returns early.
         */
        boolean isEditing;

        MyCustomFreeTextListener(CustomEditText editText) {
            this.et_number = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The tag must already hold an Integer, which setupFreeText sets before attaching this
            // watcher; a null tag would fail on unboxing.
            int posi = (Integer) et_number.getTag();
            if (isEditing) {
                return;
            }
            isEditing = true;
            String str = editable.toString();
            lstAnswer.get(posi).setContentFreeText(str);
            isEditing = false;
            // Reports after the flag is cleared, so a listener that changes the text triggers a
            // normal update.
            if (null != itemChangeListener) {
                itemChangeListener.onItemChange(order, posi, lstAnswer.get(posi));
            }
        }
    }

    /**
     * Reformats a typed number with thousands grouping and at most two decimals, writes the result
     * back into the field and stores it in number or, when isChangePrice is true, in content2.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        boolean isChangePrice = false;
        /**
         * Locale.ENGLISH fixes ',' as the grouping and '.' as the decimal separator the parsing
         * below depends on; only the price constructor applies the explicit pattern, and the other
         * keeps the locale's default format.
         */
        private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        private final EditText et_number;
        /**
         * Guards against the setText calls inside afterTextChanged calling back into it.
         */
        boolean isEditing;

        MyCustomEditTextListener(EditText editText) {
            this.et_number = editText;
        }

        MyCustomEditTextListener(EditText editText, boolean isChangePrice) {
            this.et_number = editText;
            this.isChangePrice = isChangePrice;
            ((DecimalFormat) numberFormat).applyPattern("###,###.###");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The row comes from the field's tag, set by binding before the watcher is attached.
            int posi = (Integer) et_number.getTag();
            if (isEditing) {
                return;
            }
            isEditing = true;
            String str = editable.toString();
            // Examples: "1234" has no dot, so non-digits are stripped and it shows "1,234";
            // "1,234.567" keeps "56" as decimals and shows "1,234.56"; "." becomes "0."; "12."
            // keeps an empty decimal part and stays "12.". For ".5" the integer part is empty,
            // parsing throws, the field is cleared and an empty string is stored.
            if (!TextUtils.isEmpty(str)) {
                String stringNumber = "";
                try {
                    if (str.equals(".")) {
                        stringNumber = "0.";
                    } else {
                        if (!str.contains(".")) {
                            double amount = Double.parseDouble(str.replaceAll("[^\\d]", ""));
                            stringNumber = numberFormat.format(amount);
                        } else {
                            String cents;
                            try {
                                cents = str.substring(str.indexOf(".") + 1);
                                if (cents.length() > 2) {
                                    cents = cents.substring(0, 2);
                                }
                            } catch (Exception e) {
                                cents = "";
                            }
                            String strAmount = str.substring(0, str.indexOf("."));
                            double moneyNumber = Double.parseDouble(strAmount.replaceAll("[^\\d]", ""));

                            stringNumber = numberFormat.format(moneyNumber) + "." + cents;
                        }
                    }
                    // This setText calls back into afterTextChanged, which returns early because
                    // isEditing is set; the cursor is then placed at the end.
                    et_number.setText(stringNumber);
                    et_number.setSelection(stringNumber.length());
                } catch (NumberFormatException ex) {
                    Log.d("Sang", "NumberFormatException: " + ex);
                    et_number.setText("");
                }
                // Positions past the end of the list, such as one left by a removed row, skip the
                // model update.
                if (posi < lstAnswer.size()) {
                    if (isChangePrice) {
                        lstAnswer.get(posi).content2 = stringNumber;
                    } else {
                        lstAnswer.get(posi).number = stringNumber;
                    }
                }
            } else {
                if (posi < lstAnswer.size()) {
                    if (isChangePrice) {
                        lstAnswer.get(posi).content2 = "";
                    } else {
                        lstAnswer.get(posi).number = "";
                    }
                }
            }
            isEditing = false;
            if (null != itemChangeListener) {
                itemChangeListener.onItemChange(order, posi, lstAnswer.get(posi));
            }
        }
    }

    /**
     * A null url does nothing; otherwise the trimmed url is shown alone in a full-screen dialog
     * starting at index 0.
     */
    private void onImageClick(String url) {
        if (url == null) {
            return;
        }
        ArrayList<String> arrImage = new ArrayList<>();
        arrImage.add(url.trim());
        new FullImageDialog(mActivity, arrImage, 0).showDialog();
    }

    /**
     * Base row holder: the view fields are filled by the generated binding, and the watchers are
     * created after that binding because each keeps a reference to its field.
     */
    class ImageBaseHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_option;
        TextView tv_category;
        TextView tv_product_code;
        TextView tv_price;
        EditText et_number;
        CustomToggleView ctv_yes_no;
        EditText et_price;
        CustomEditText et_free_text;
        ImageView imgFinished;
        ImageView iv_delete;

        /**
         * Not final so the price-mode subclasses can swap in a watcher that writes into content2.
         */
        MyCustomEditTextListener myCustomEditTextListener;
        private final MyCustomFreeTextListener myCustomFreeTextListener;
        final MyCustomEditTextListener priceTextChangeListener;

        void removePriceTextChangedListener() {
            et_price.removeTextChangedListener(priceTextChangeListener);
        }

        void addPriceTextChangedListener() {
            et_price.addTextChangedListener(priceTextChangeListener);
        }

        void removeTextChangedListener() {
            et_number.removeTextChangedListener(myCustomEditTextListener);
        }

        void addTextChangedListener() {
            et_number.addTextChangedListener(myCustomEditTextListener);
        }

        void removeFreeTextChangedListener() {
            et_free_text.removeTextChangedListener(myCustomFreeTextListener);
        }

        void addFreeTextChangedListener() {
            et_free_text.addTextChangedListener(myCustomFreeTextListener);
        }

        ImageBaseHolder(View view) {
            super(view);
            // Must run before the watchers are created, since it sets the fields they are built
            // with.
            ButterKnife.bind(this, view);

            //set listener
            myCustomFreeTextListener = new MyCustomFreeTextListener(et_free_text);
            // Created in quantity mode; constructors that take a flag replace it before any
            // binding attaches it.
            myCustomEditTextListener = new MyCustomEditTextListener(et_number);
            priceTextChangeListener = new MyCustomEditTextListener(et_price, true);
        }
    }

    /**
     * Rows without an image: the image view is hidden in every subclass.
     */
    class TextBaseHolder extends ImageBaseHolder {
        TextBaseHolder(View v) {
            super(v);
            imgFinished.setVisibility(View.GONE);
        }
    }

    class YesNoNumberImageHolder extends ImageBaseHolder {
        YesNoNumberImageHolder(View v) {
            super(v);
            // The image is made half the screen width tall, e.g. 540 px on a screen 1080 px wide.
            imgFinished.getLayoutParams().height = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
            et_price.setVisibility(View.GONE);
        }

        YesNoNumberImageHolder(View v, boolean isPrice) {
            super(v);
            et_price.setVisibility(View.GONE);
            // With isPrice true the quantity field stores into content2 instead of number.
            myCustomEditTextListener = new MyCustomEditTextListener(et_number, isPrice);
        }
    }

    class YesNoNumberTextHolder extends TextBaseHolder {
        YesNoNumberTextHolder(View v) {
            super(v);
            et_price.setVisibility(View.GONE);
        }

        YesNoNumberTextHolder(View v, boolean isPrice) {
            super(v);
            et_price.setVisibility(View.GONE);
            myCustomEditTextListener = new MyCustomEditTextListener(et_number, isPrice);
        }
    }

    /**
     * Toggle plus image only; free text is shown again by binding for codes "28" and "29".
     */
    class YesNoImageHolder extends ImageBaseHolder {
        YesNoImageHolder(View v) {
            super(v);
            et_number.setVisibility(View.GONE);
            et_price.setVisibility(View.GONE);
            et_free_text.setVisibility(View.GONE);
            imgFinished.getLayoutParams().height = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
        }
    }

    /**
     * Toggle with free text; the number and price fields are hidden.
     */
    class YesNoTextHolder extends TextBaseHolder {
        YesNoTextHolder(View v) {
            super(v);
            et_number.setVisibility(View.GONE);
            et_price.setVisibility(View.GONE);
        }
    }

    /**
     * Single number field without a toggle; isPricing records which model field the watcher
     * writes.
     */
    class NumberTextHolder extends TextBaseHolder {
        boolean isPricing;

        NumberTextHolder(View v) {
            super(v);
            et_price.setVisibility(View.GONE);
            ctv_yes_no.setVisibility(View.GONE);
        }

        NumberTextHolder(View v, boolean isPricing) {
            super(v);
            et_price.setVisibility(View.GONE);
            ctv_yes_no.setVisibility(View.GONE);
            this.isPricing = isPricing;
            myCustomEditTextListener = new MyCustomEditTextListener(et_number, isPricing);
        }
    }

    /**
     * Number field with image, no toggle; binding shows the free text again for "33" and "34".
     */
    class NumberImageHolder extends ImageBaseHolder {
        NumberImageHolder(View v) {
            super(v);
            et_free_text.setVisibility(View.GONE);
            et_price.setVisibility(View.GONE);
            ctv_yes_no.setVisibility(View.GONE);
            imgFinished.getLayoutParams().height = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
        }

        NumberImageHolder(View v, boolean isPricing) {
            super(v);
            et_free_text.setVisibility(View.GONE);
            et_price.setVisibility(View.GONE);
            ctv_yes_no.setVisibility(View.GONE);
            myCustomEditTextListener = new MyCustomEditTextListener(et_number, isPricing);
        }
    }

    /**
     * Quantity and price fields without a toggle or image.
     */
    class SkuPriceTextHolder extends TextBaseHolder {

        SkuPriceTextHolder(View v) {
            super(v);
            ctv_yes_no.setVisibility(View.GONE);
        }
    }

    /**
     * Quantity and price with an image, no toggle; binding shows free text for "35".
     */
    class SkuPriceImageHolder extends ImageBaseHolder {
        SkuPriceImageHolder(View view) {
            super(view);
            et_free_text.setVisibility(View.GONE);
            ctv_yes_no.setVisibility(View.GONE);
            imgFinished.getLayoutParams().height = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
        }
    }

    /**
     * Toggle with quantity and price fields and no image.
     */
    class YesNoSkuPriceTextHolder extends TextBaseHolder {

        YesNoSkuPriceTextHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Keeps every field visible; binding hides or shows only the free text.
     */
    class YesNoSkuPriceImageHolder extends ImageBaseHolder {

        YesNoSkuPriceImageHolder(View view) {
            super(view);

            imgFinished.getLayoutParams().height = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
        }
    }
}
