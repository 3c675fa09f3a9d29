/*
 * Shows a sale-out survey question in which the user enters box and unit quantities per brand, or
 * per product when compare_by_product is "1", in one of two layouts. When show is not "3" it uses
 * a pull-down form: brand and product spinners plus quantity fields append or merge rows in an
 * RVAdapterSaleOut list. When show is "3" it uses a grid, where RVAdapterSaleOutSimple lists every
 * brand or product row for direct entry. initDataQuestion builds the view, runs one layout's setup
 * and then hides columns, and the hide methods rely on the adapter that setup created. Rows are
 * prefilled from stored answers, an offline task record, redo data, responses or a cached redo
 * list. getAnswers turns the rows into answer items for submitting, saving and change detection.
 */
package com.torraro.retail.fragment.question;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.CustomSpinnerAdapter;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.adapters.RVAdapterSaleOut;
import com.torraro.retail.adapters.RVAdapterSaleOutSimple;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.SpinnerProductModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.SaleOutView;
import com.google.gson.Gson;
import com.stacktips.view.utils.CalendarUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ItemActionChangeListener so that the view and either adapter can report edits through
 * onItemChanged.
 */
public class SaleOutFragment extends BaseQuestionFragment implements ItemActionChangeListener {

    /**
     * Assigned in onAttach, which must run before initDataQuestion because that method reads
     * resources from it.
     */
    private SurveyQuestionActivity activity;
    /**
     * Holds the products of the brand chosen in the first spinner and is rebuilt on each brand
     * change by selectProduct. Entry k matches product spinner position k + 1.
     */
    private final List<AnswerSaleOut> lstAnswerSaleOut = new ArrayList<>();
    /**
     * Backing list given to the pull-down adapter. Rows restored from stored answers are appended
     * here.
     */
    private final List<AnswerSaleOut> lstAnswerSaleOutTmp = new ArrayList<>();
    /**
     * Product spinner position minus one, so -1 means the hint row is selected.
     */
    private int selectedProductPosition = 0;
    /**
     * Brand spinner position minus one, so -1 means the hint row is selected.
     */
    private int selectedBandPosition = 0;
    private LinearLayoutManager llm;
    private RVAdapterSaleOut adapter;
    private RVAdapterSaleOutSimple rvAdapterSaleOutSimple;
    /**
     * Set when the temp-save click merges input into an existing row, so the append branch is
     * skipped. Each click ends with it false again.
     */
    private Boolean isUpdated = false;
    /**
     * Read from shared preferences. When pastDateLimit is "1", a picked date must fall between
     * start_date and end_date, which are parsed as yyyy-MM-dd.
     */
    private String start_date, end_date, pastDateLimit;

    /**
     * Starts as an empty list, so the size check in the pull-down setup passes over it when no
     * stored or offline answer was found.
     */
    private List<PostAnswerAnswerModel> arrAnswerModel = new ArrayList<>();
    private SaleOutView saleOutView;
    /**
     * Taken from the activity's resources. The grid list is given the full screen height in
     * pixels.
     */
    private DisplayMetrics metrics;

    /**
     * Set to the current time in initialData and not changed by the date listener, which uses its
     * own Calendar. The picker therefore always opens on the date the question was shown.
     */
    private Calendar calendar;
    /**
     * Formats summed quantities with English grouping and decimal marks. For example, a sum of
     * 1500 becomes "1,500". continueNextQuestion strips commas again before posting.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

    /**
     * Order matters here. initialData must create saleOutView before either layout setup uses it.
     * The layout setup must create its adapter before hideBox, hideUnit and hideProduct call into
     * it. Only one of adapter and rvAdapterSaleOutSimple is ever built, so the flag block below
     * checks each one for null.
     */
    @Override
    protected void initDataQuestion() {
        metrics = activity.getResources().getDisplayMetrics();

        // Empty strings are the defaults when the keys are missing. With an empty start_date, the
        // range check in the date listener throws ParseException, which is only logged.
        start_date = AppHelper.sp.getString("start_date", "");
        end_date = AppHelper.sp.getString("end_date", "");
        pastDateLimit = AppHelper.sp.getString("pastdate_limit", "");

        initView();
        initialData();
        // show "3" selects the grid layout. Any other value selects the pull-down layout.
        if (!mQuestionModel.show.equals("3")) {
            initForPullDownSaleOutSurvey();
        } else {
            initForGridSaleOutSurvey();
        }

        // The product column and the product spinner row are hidden unless answers are compared
        // per product.
        if (!mQuestionModel.compare_by_product.equals("1")) {
            hideProduct();
        }

        // expiration_content is shown when it is non-empty, not the text "null", and
        // description_flg is non-null and not "1". Failing that, description is shown under the
        // same rules. Otherwise the info line is hidden.
        if (mQuestionModel == null || mQuestionModel.expiration_content == null || mQuestionModel.expiration_content.equals("")
                || mQuestionModel.expiration_content.equals("null") || mQuestionModel.description_flg == null || mQuestionModel.description_flg.equals("1")) {
            if (mQuestionModel == null || mQuestionModel.description == null || mQuestionModel.description.equals("")
                    || mQuestionModel.description.equals("null") || mQuestionModel.description_flg == null || mQuestionModel.description_flg.equals("1")) {
                saleOutView.tv_expiration_info.setVisibility(View.GONE);
            } else {
                saleOutView.tv_expiration_info.setText(mQuestionModel.description);
                saleOutView.tv_expiration_info.setVisibility(View.VISIBLE);
            }
        } else {
            saleOutView.tv_expiration_info.setText(mQuestionModel.expiration_content);
            saleOutView.tv_expiration_info.setVisibility(View.VISIBLE);
        }

        if (mQuestionModel.show_box.equals("1") || mQuestionModel.show_unit.equals("1")) {
            hideQTy();
        }

        // A column is hidden unless its flag is exactly "1". With both flags off, only the plain
        // product count is kept.
        if (!mQuestionModel.show_box.equals("1")) {
            hideBox();
        }

        if (!mQuestionModel.show_unit.equals("1")) {
            hideUnit();
        }

        // Both adapters get the same settings. isPrevBox and isPrevUnit are negated because the
        // adapter methods take a hide flag. allow_negative_qty enables negatives only when it is
        // "1".
        if (mQuestionModel != null) {
            if (rvAdapterSaleOutSimple != null) {
                rvAdapterSaleOutSimple.hidePreBox(!mQuestionModel.isPrevBox());
                rvAdapterSaleOutSimple.hidePreUnit(!mQuestionModel.isPrevUnit());
                rvAdapterSaleOutSimple.setAllow_decimal(mQuestionModel.allow_decimal);
                rvAdapterSaleOutSimple.setAllowNegativeNumber(mQuestionModel.allow_negative_qty.equals("1"));
                rvAdapterSaleOutSimple.setScreenWidth(AppUtils.getScreenWidthPixels());
            }

            if (adapter != null) {
                adapter.hidePreBox(!mQuestionModel.isPrevBox());
                adapter.hidePreUnit(!mQuestionModel.isPrevUnit());
                adapter.setScreenWidth(AppUtils.getScreenWidthPixels());
                adapter.setAllow_decimal(mQuestionModel.allow_decimal);
                adapter.setAllowNegativeNumber(mQuestionModel.allow_negative_qty.equals("1"));
            }
        }

        // Runs last, after the chosen adapter has been filled and configured.
        saveRedoData();
    }

    /**
     * Builds the SaleOutView for this question, sets the date field to today, wires the date
     * picker, and adds the view to mBoxQuestion.
     */
    private void initialData() {
        final String title = mQuestionModel.getName();
        saleOutView = new SaleOutView(activity, mQuestionModel.getQuestionId(), title, mQuestionModel.getQuestionImgs(), mQuestionModel, null, mQuestionModel.video_url, AppUtils.getScreenWidthPixels());
        saleOutView.setItemActionChangeListener(this);

        calendar = Calendar.getInstance();

        saleOutView.changeBrandName(mQuestionModel.main_product);

        // Uses the same day/month/year pattern as the date listener, so the field text keeps one
        // format. This text becomes the first argument of PostAnswerQuestionModel.
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        saleOutView.et0.setText(displayDateFormat.format(calendar.getTime()));

        // isChanged is set and checkAnswerChange runs when the dialog opens, before any date is
        // chosen.
        saleOutView.et0.setOnClickListener(v -> {
            int min_sy, min_sm, min_sd;
            min_sy = calendar.get(Calendar.YEAR);
            min_sm = calendar.get(Calendar.MONTH);
            min_sd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(activity, myDateListener, min_sy, min_sm, min_sd);
            dialog.show();
            isChanged = true;
            checkAnswerChange();
        });

        mBoxQuestion.addView(saleOutView.getView());
    }

    /**
     * Sets up the pull-down layout. It fills the brand spinner, builds the row adapter, prefills
     * rows from the first source found, wires the temp-save button, and finally turns any stored
     * answers into rows.
     */
    private void initForPullDownSaleOutSurvey() {

        saleOutView.llGridSaleOutSurvey.setVisibility(View.GONE);
        saleOutView.svPullDownSaleOutSurvey.setVisibility(View.VISIBLE);

        // An empty or null finalCheck looks up the stored answer under the key "0". Otherwise
        // finalCheck is the key.
        QuestionDataModel queAnsModel = null;
        if (mQuestionModel != null) {
            if (mQuestionModel.finalCheck == null || mQuestionModel.finalCheck.equals("")) {
                queAnsModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId(), "0");
            } else {
                queAnsModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId(), mQuestionModel.finalCheck);
            }
        }

        // Index 0 is a hint, labelled category when main_product is "0" and brand otherwise. This
        // is why spinner positions are shifted down by one.
        final List<String> arrBand = new ArrayList<>();

        if (mQuestionModel.main_product.equals("0")) {
            arrBand.add(getResources().getString(R.string.key_select_category));
        } else {
            arrBand.add(getResources().getString(R.string.key_select_brand));
        }

        // Only consecutive repeats are skipped. Catalogue brand names A, A, B, A give the entries
        // hint, A, B, A.
        String tempBrand = "";
        if (mQuestionModel.getLstAnswerSaleOutModel() != null) {
            for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModel().size(); i++) {
                if (!mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname.equals(tempBrand)) {
                    arrBand.add(mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname);
                    tempBrand = mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname;
                }
            }
        }

        selectBrand(arrBand);

        llm = new LinearLayoutManager(activity);
        saleOutView.rc.setLayoutManager(llm);

        // The adapter starts on lstAnswerSaleOutTmp. setLstRecordData below may swap in a
        // different list.
        adapter = new RVAdapterSaleOut(lstAnswerSaleOutTmp, getActivity());
        adapter.setItemActionChangeListener(this);

        Gson gson = new Gson();
        // Sources are tried in order: the stored answer in the database, then the offline task
        // record when editing offline, then data_redo, then responses, then the cached redo list.
        // The first two fill arrAnswerModel. The rest give the adapter its rows directly.
        if (queAnsModel != null) {
            // The stored useranswer JSON has the shape of PostAnswerQuestionModel. Only its
            // answers list is kept.
            arrAnswerModel = gson.fromJson(queAnsModel.useranswer, PostAnswerQuestionModel.class).answers;
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            List<AnswerOfflineModel> answerOfflineModel = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
            if (answerOfflineModel != null && answerOfflineModel.size() > 0) {
                // Offline answer_data holds a whole PostAnswerModel. Only the first record
                // returned is used.
                arrAnswerModel = gson.fromJson(answerOfflineModel.get(0).answer_data, PostAnswerModel.class).questions.answers;
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            // For each redo entry, the catalogue entry with the same brandid is found, and then
            // the product with the same productid. Brand name, product name and previous box and
            // unit quantities are copied onto the redo entry so the row can show them.
            for (int i = 0; i < mQuestionModel.data_redo.size(); i++) {
                for (int j = 0; j < mQuestionModel.getLstAnswerSaleOutModel().size(); j++) {
                    if (mQuestionModel.data_redo.get(i).brandid.equals(mQuestionModel.getLstAnswerSaleOutModel().get(j).brandid)) {
                        List<SpinnerProductModel> productModels = mQuestionModel.getLstAnswerSaleOutModel().get(j).listProducts;
                        for (SpinnerProductModel item : productModels) {
                            if (mQuestionModel.data_redo.get(i).productid.equals(item.productid)) {
                                mQuestionModel.data_redo.get(i).brandname = mQuestionModel.getLstAnswerSaleOutModel().get(j).brandname;
                                mQuestionModel.data_redo.get(i).productname = item.productName;
                                mQuestionModel.data_redo.get(i).prev_qty_unit = item.prev_qty_unit;
                                mQuestionModel.data_redo.get(i).prev_qty_box = item.prev_qty_box;
                            }
                        }
                    }
                }


            }
            this.adapter.setLstRecordData(mQuestionModel.data_redo);
        } else if (mQuestionModel.responses.size() > 0) {
            this.adapter.setLstRecordData(mQuestionModel.responses);
        } else {
            // The cached redo list is keyed by question id and gets the same name and
            // previous-quantity enrichment as data_redo.
            List<AnswerSaleOut> data_redo_backward = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
            if (data_redo_backward != null && !data_redo_backward.isEmpty()) {

                for (int i = 0; i < data_redo_backward.size(); i++) {
                    for (int j = 0; j < mQuestionModel.getLstAnswerSaleOutModel().size(); j++) {
                        if (data_redo_backward.get(i).brandid.equals(mQuestionModel.getLstAnswerSaleOutModel().get(j).brandid)) {
                            List<SpinnerProductModel> productModels = mQuestionModel.getLstAnswerSaleOutModel().get(j).listProducts;
                            for (SpinnerProductModel item : productModels) {
                                if (data_redo_backward.get(i).productid.equals(item.productid)) {
                                    data_redo_backward.get(i).brandname = mQuestionModel.getLstAnswerSaleOutModel().get(j).brandname;
                                    data_redo_backward.get(i).productname = item.productName;
                                    data_redo_backward.get(i).prev_qty_unit = item.prev_qty_unit;
                                    data_redo_backward.get(i).prev_qty_box = item.prev_qty_box;
                                }
                            }
                        }
                    }
                }
                this.adapter.setLstRecordData(data_redo_backward);
            }
        }

        saleOutView.rc.setAdapter(adapter);
        // Temp save validates the selection and input, then either adds the entered quantities to
        // a matching row or appends a new row. It then clears the fields and marks the answer
        // changed.
        saleOutView.rlTempSave.setOnClickListener(v -> {
            saleOutView.etBox.clearFocus();
            saleOutView.etUnit.clearFocus();

            AppHelper.hideKeyboard(activity);

            // -1 means the brand spinner still shows its hint row.
            if (selectedBandPosition == -1) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_select_brand), Toast.LENGTH_SHORT).show();
                return;
            }

            // A product is required only when compare_by_product is "1". Otherwise the brand alone
            // identifies the row.
            if (selectedProductPosition == -1 && mQuestionModel.compare_by_product.equals("1")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_select_product), Toast.LENGTH_SHORT).show();
                return;
            }

            // At least one of unit and box must be filled in.
            if (saleOutView.etUnit.getText().toString().equals("") && saleOutView.etBox.getText().toString().equals("")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.input_quantity_prompt), Toast.LENGTH_SHORT).show();
                return;
            }

            AnswerSaleOut answerSaleOut = null;

            // When products are not compared, the brand's first product stands for the brand. If
            // the index is out of range, answerSaleOut stays null, nothing is added, and the
            // fields are still cleared.
            if (selectedProductPosition < lstAnswerSaleOut.size()) {
                if (mQuestionModel.compare_by_product.equals("1")) {
                    answerSaleOut = lstAnswerSaleOut.get(selectedProductPosition);
                } else {
                    answerSaleOut = lstAnswerSaleOut.get(0);
                }
            }

            // Rows are matched by brand name and product name, and the new input is added to the
            // existing totals. For example, a row holding unit 12 with 3 entered ends with unit
            // 15, formatted through numberFormat.
            for (int i = 0; i < adapter.lstRecordData.size(); i++) {
                if (answerSaleOut != null && adapter.lstRecordData.get(i).brandname.equals(answerSaleOut.brandname) &&
                        adapter.lstRecordData.get(i).productname.equals(answerSaleOut.productname)) {

                    String unit = "" + numberFormat.format(AppUtils.convertStringToNumber(adapter.lstRecordData.get(i).number_unit) + AppUtils.convertStringToNumber(saleOutView.etUnit.getText().toString()));
                    String box = "" + numberFormat.format(AppUtils.convertStringToNumber(adapter.lstRecordData.get(i).number_box) + AppUtils.convertStringToNumber(saleOutView.etBox.getText().toString()));

                    adapter.lstRecordData.get(i).number_unit = unit;
                    adapter.lstRecordData.get(i).number_box = box;

                    adapter.notifyDataSetChanged();
                    isUpdated = true;
                    break;
                }
            }

            // The appended object is the lstAnswerSaleOut entry itself, holding the raw field
            // text. selectProduct later clears that list but creates new objects, so the row is
            // kept.
            if (!isUpdated && answerSaleOut != null) {
                answerSaleOut.number_unit = saleOutView.etUnit.getText().toString();
                answerSaleOut.number_box = saleOutView.etBox.getText().toString();
                adapter.lstRecordData.add(answerSaleOut);
                adapter.notifyDataSetChanged();
                isUpdated = false;
            } else {
                isUpdated = false;
            }

            saleOutView.etBox.setText("");
            saleOutView.etUnit.setText("");

            isChanged = true;
        });

        // Tapping the text fields opens the matching spinner, so the spinners act as their
        // pickers.
        saleOutView.et1.setOnClickListener(v -> {
            saleOutView.sp1.performClick();
            isChanged = true;
        });

        saleOutView.et2.setOnClickListener(v -> {
            saleOutView.sp2.performClick();
            isChanged = true;
        });

        // Stored answers become rows. answerid maps to brandid, hanswerid maps to productid, and
        // number fills both number_unit and numproduct.
        if (arrAnswerModel.size() != 0) {
            if (mQuestionModel.compare_by_product.equals("1")) {
                for (int j = 0; j < arrAnswerModel.size(); j++) {
                    AnswerSaleOut as = new AnswerSaleOut();
                    as.brandid = arrAnswerModel.get(j).answerid;
                    as.productid = arrAnswerModel.get(j).hanswerid;
                    as.number_unit = arrAnswerModel.get(j).number;
                    as.numproduct = arrAnswerModel.get(j).number;
                    as.number_box = arrAnswerModel.get(j).number_box;

                    // The break leaves only the product loop. If a product id appears under
                    // several brands, the last matching brand supplies the names.
                    for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModel().size(); i++) {
                        List<SpinnerProductModel> productModels = mQuestionModel.getLstAnswerSaleOutModel().get(i).listProducts;
                        for (SpinnerProductModel item : productModels) {
                            if (item.productid.equals(arrAnswerModel.get(j).hanswerid)) {
                                as.brandname = mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname;
                                as.productname = item.productName;
                                as.product_code = item.productCode;
                                as.prev_qty_unit = item.prev_qty_unit;
                                as.prev_qty_box = item.prev_qty_box;
                                break;
                            }
                        }
                    }

                    this.lstAnswerSaleOutTmp.add(as);
                    // Points the adapter back at lstAnswerSaleOutTmp, so rows restored from stored
                    // answers replace any list set earlier through setLstRecordData.
                    this.adapter.lstRecordData = this.lstAnswerSaleOutTmp;
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                for (int j = 0; j < arrAnswerModel.size(); j++) {
                    AnswerSaleOut as = new AnswerSaleOut();
                    as.brandid = arrAnswerModel.get(j).answerid;
                    as.productid = arrAnswerModel.get(j).hanswerid;
                    as.number_unit = arrAnswerModel.get(j).number;
                    as.numproduct = arrAnswerModel.get(j).number;
                    as.number_box = arrAnswerModel.get(j).number_box;

                    for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModel().size(); i++) {
                        // Brand mode matches on brandid alone. The product name is left blank, and
                        // previous quantities come from the brand's catalogue entry.
                        if (mQuestionModel.getLstAnswerSaleOutModel().get(i).brandid.equals(arrAnswerModel.get(j).answerid)) {
                            as.brandname = mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname;
                            as.productname = "";

                            as.prev_qty_unit = mQuestionModel.getLstAnswerSaleOutModel().get(i).prev_qty_unit;
                            as.prev_qty_box = mQuestionModel.getLstAnswerSaleOutModel().get(i).prev_qty_box;
                            break;
                        }
                    }

                    this.lstAnswerSaleOutTmp.add(as);
                    this.adapter.lstRecordData = this.lstAnswerSaleOutTmp;
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rejects dates after today. When pastDateLimit is "1", it also requires the date to lie
     * between start_date and end_date inclusive. Accepted dates are written to et0 as two-digit
     * day, two-digit month, then the year.
     */
    private final DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, which is why month + 1 is used for display.
            c.set(year, month, dayOfMonth);
            Date curDate = Calendar.getInstance().getTime();

            // A negative result for (today, chosen date) marks the chosen date as later than today
            // and shows the invalid-date toast.
            if (CalendarUtils.compareDates(curDate, c.getTime()) < 0) {
                Toast.makeText(activity, getString(R.string.msg_error_invalid_date), Toast.LENGTH_SHORT).show();
            } else {
                if (pastDateLimit != null && pastDateLimit.equals("1")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date start_d = null;
                    Date end_d = null;
                    try {
                        start_d = sdf.parse(start_date);
                        end_d = sdf.parse(end_date);

                        // start must compare at or before the chosen date, and end at or after it,
                        // so both boundary days are accepted.
                        if (CalendarUtils.compareDates(start_d, c.getTime()) <= 0 && CalendarUtils.compareDates(end_d, c.getTime()) >= 0) {
                            saleOutView.et0.setText(String.format("%02d", dayOfMonth) + "/" + String.format("%02d", month + 1) + "/" + year);
                        } else {
                            Toast.makeText(activity, getString(R.string.msg_error_invalid_date), Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    saleOutView.et0.setText(String.format("%02d", dayOfMonth) + "/" + String.format("%02d", month + 1) + "/" + year);
                }
            }
        }
    };

    /**
     * Sets up the grid layout. It builds one row per product of every brand, or one row per
     * distinct brand, then overlays saved quantities from redo data, responses and stored answers
     * in that order, so later sources overwrite earlier ones.
     */
    private void initForGridSaleOutSurvey() {

        saleOutView.llGridSaleOutSurvey.setVisibility(View.VISIBLE);
        saleOutView.svPullDownSaleOutSurvey.setVisibility(View.GONE);

        llm = new LinearLayoutManager(activity);
        saleOutView.rvSaleOutSurvey.setLayoutManager(llm);

        // answerExists stays an empty list when responses is null or empty, so the overlay loops
        // below simply do not run.
        List<AnswerSaleOut> listData = new ArrayList<>();
        List<AnswerSaleOut> answerExists = new ArrayList<>();

        if (mQuestionModel.responses != null && mQuestionModel.responses.size() > 0) {
            answerExists = mQuestionModel.responses;
        }

        if (mQuestionModel.compare_by_product.equals("1")) {
            for (AnswerSaleOut item : mQuestionModel.getLstAnswerSaleOutModel()) {
                for (SpinnerProductModel pitem : item.listProducts) {
                    AnswerSaleOut dataItem = new AnswerSaleOut();
                    dataItem.brandid = item.brandid;
                    dataItem.brandname = item.brandname;

                    dataItem.productid = pitem.productid;
                    dataItem.productname = pitem.productName;
                    dataItem.product_code = pitem.productCode;

                    dataItem.prev_qty_unit = pitem.prev_qty_unit;
                    dataItem.prev_qty_box = pitem.prev_qty_box;

                    listData.add(dataItem);
                }
            }
        } else {
            // filterOutRepeatedObject returns the catalogue objects themselves. Quantities written
            // to these rows therefore also change the entries in mQuestionModel's sale-out list.
            listData = filterOutRepeatedObject(mQuestionModel.getLstAnswerSaleOutModel());
        }

        // Redo entries are matched on both productid and brandid. The cached redo list is used
        // only when data_redo is empty, and it also restores previous quantities and
        // panelistanswerid.
        if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            for (int i = 0; i < mQuestionModel.data_redo.size(); i++) {
                for (int j = 0; j < listData.size(); j++) {
                    if (mQuestionModel.data_redo.get(i).productid.equals(listData.get(j).productid) &&
                            mQuestionModel.data_redo.get(i).brandid.equals(listData.get(j).brandid)) {
                        listData.get(j).number_box = mQuestionModel.data_redo.get(i).number_box;
                        listData.get(j).number_unit = mQuestionModel.data_redo.get(i).number_unit;
                        listData.get(j).numproduct = mQuestionModel.data_redo.get(i).numproduct;
                        listData.get(j).panelistanswerid = mQuestionModel.data_redo.get(i).panelistanswerid;
                    }
                }
            }
        } else {
            List<AnswerSaleOut> data_redo_backward = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
            if (data_redo_backward != null && !data_redo_backward.isEmpty()) {

                for (int i = 0; i < data_redo_backward.size(); i++) {
                    for (int j = 0; j < listData.size(); j++) {
                        if (data_redo_backward.get(i).productid.equals(listData.get(j).productid) &&
                                data_redo_backward.get(i).brandid.equals(listData.get(j).brandid)) {
                            listData.get(j).number_box = data_redo_backward.get(i).number_box;
                            listData.get(j).number_unit = data_redo_backward.get(i).number_unit;
                            listData.get(j).numproduct = data_redo_backward.get(i).numproduct;
                            listData.get(j).panelistanswerid = data_redo_backward.get(i).panelistanswerid;

                            listData.get(j).prev_qty_unit = data_redo_backward.get(i).prev_qty_unit;
                            listData.get(j).prev_qty_box = data_redo_backward.get(i).prev_qty_box;
                        }
                    }
                }
            }
        }

        // Product mode matches responses on product and brand. Brand mode matches on brandid
        // alone.
        if (mQuestionModel.compare_by_product.equals("1")) {
            for (int i = 0; i < answerExists.size(); i++) {
                for (int j = 0; j < listData.size(); j++) {
                    if ((answerExists.get(i).productid.equals(listData.get(j).productid) && answerExists.get(i).brandid.equals(listData.get(j).brandid))) {
                        listData.get(j).number_box = answerExists.get(i).number_box;
                        listData.get(j).number_unit = answerExists.get(i).number_unit;
                        listData.get(j).numproduct = answerExists.get(i).numproduct;

                        listData.get(j).prev_qty_unit = answerExists.get(i).prev_qty_unit;
                        listData.get(j).prev_qty_box = answerExists.get(i).prev_qty_box;
                    }
                }
            }
        } else {
            for (int i = 0; i < answerExists.size(); i++) {
                for (int j = 0; j < listData.size(); j++) {
                    if ((answerExists.get(i).brandid.equals(listData.get(j).brandid))) {
                        listData.get(j).number_box = answerExists.get(i).number_box;
                        listData.get(j).number_unit = answerExists.get(i).number_unit;
                        listData.get(j).numproduct = answerExists.get(i).numproduct;

                        listData.get(j).prev_qty_unit = answerExists.get(i).prev_qty_unit;
                        listData.get(j).prev_qty_box = answerExists.get(i).prev_qty_box;
                    }
                }
            }
        }

        rvAdapterSaleOutSimple = new RVAdapterSaleOutSimple(listData);
        if (saleOutView != null && saleOutView.rvSaleOutSurvey != null) {
            // The list is given the full screen height in pixels, so it fills the screen instead
            // of wrapping its rows.
            saleOutView.rvSaleOutSurvey.getLayoutParams().height = metrics.heightPixels;
            saleOutView.rvSaleOutSurvey.setAdapter(rvAdapterSaleOutSimple);
        }

        rvAdapterSaleOutSimple.setLstRecordData(listData);

        rvAdapterSaleOutSimple.setItemActionChangeListener(this);

        // Unlike the pull-down setup, the "0" key is also used here when finalCheck is null.
        QuestionDataModel queAnsModel = null;

        if (mQuestionModel != null && mQuestionModel.finalCheck != null && !mQuestionModel.finalCheck.equals("")) {
            queAnsModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId(), mQuestionModel.finalCheck);
        } else if (mQuestionModel != null) {
            queAnsModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId(), "0");
        }

        Gson gson = new Gson();
        if (queAnsModel != null) {
            arrAnswerModel = gson.fromJson(queAnsModel.useranswer, PostAnswerQuestionModel.class).answers;
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            List<AnswerOfflineModel> answerOfflineModel = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
            if (answerOfflineModel != null && answerOfflineModel.size() > 0) {
                arrAnswerModel = gson.fromJson(answerOfflineModel.get(0).answer_data, PostAnswerModel.class).questions.answers;
            }
        }

        // Applied last, so stored database or offline answers overwrite any values from redo data
        // or responses for the same row.
        if (arrAnswerModel != null) {
            if (mQuestionModel.compare_by_product.equals("1")) {
                for (int i = 0; i < arrAnswerModel.size(); i++) {
                    for (int j = 0; j < listData.size(); j++) {
                        if (arrAnswerModel.get(i).hanswerid.equals(listData.get(j).productid) && arrAnswerModel.get(i).answerid.equals(listData.get(j).brandid)) {
                            listData.get(j).number_box = arrAnswerModel.get(i).number_box;
                            listData.get(j).number_unit = arrAnswerModel.get(i).number;
                            listData.get(j).numproduct = arrAnswerModel.get(i).number;
                        }
                    }
                }
            } else {
                for (int i = 0; i < arrAnswerModel.size(); i++) {
                    for (int j = 0; j < listData.size(); j++) {
                        if (arrAnswerModel.get(i).answerid.equals(listData.get(j).brandid)) {
                            listData.get(j).number_box = arrAnswerModel.get(i).number_box;
                            listData.get(j).number_unit = arrAnswerModel.get(i).number;
                            listData.get(j).numproduct = arrAnswerModel.get(i).number;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the first entry for each brandid, in the original order. Brand ids 1, 1, 2, 1 give the
     * entries for 1 and 2. Index 0 is added first and then matches itself in the loop, so it is
     * not added twice. A null brandid throws NullPointerException, which is caught, and the
     * entries gathered so far are returned.
     */
    private List<AnswerSaleOut> filterOutRepeatedObject(List<AnswerSaleOut> listData) {
        List<AnswerSaleOut> filterObj = new ArrayList<>();
        try {
            if (listData != null && listData.size() > 0) {
                filterObj.add(listData.get(0));
                for (int i = 0; i < listData.size(); i++) {
                    boolean isExists = false;
                    for (int j = 0; j < filterObj.size(); j++) {
                        if (filterObj.get(j).brandid.equals(listData.get(i).brandid)) {
                            isExists = true;
                        }
                    }
                    if (!isExists) {
                        filterObj.add(listData.get(i));
                    }
                }
            }
        } catch (NullPointerException ignored) {
        }
        return filterObj;
    }

    /**
     * Fills the brand spinner. On each selection it stores the shifted index, rebuilds the product
     * spinner for the chosen name, and mirrors the name into et1.
     */
    private void selectBrand(final List<String> arrBand) {

        CustomSpinnerIconAdapter brandAdapter = new CustomSpinnerIconAdapter(getActivity(), android.R.layout.simple_spinner_item, arrBand);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        saleOutView.sp1.setAdapter(brandAdapter);
        saleOutView.sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View arg1, int position, long id) {
                try {
                    selectedBandPosition = position - 1;

                    // Choosing the hint row passes the hint text as the brand name, which usually
                    // matches no brand and leaves the product spinner with only its hint.
                    selectProduct(arrBand.get(position));
                    saleOutView.et1.setText(arrBand.get(position));
                    checkAnswerChange();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Builds the product spinner for every catalogue entry whose brand name equals name.
     * lstAnswerSaleOut is rebuilt in step, so spinner position p matches entry p - 1.
     */
    private void selectProduct(String name) {
        final ArrayList<SpinnerProductModel> arrProduct = new ArrayList<>();
        SpinnerProductModel productModel = new SpinnerProductModel();
        productModel.productName = getResources().getString(R.string.key_select_product);
        productModel.isChecked = true;
        arrProduct.add(productModel);
        lstAnswerSaleOut.clear();
        for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModel().size(); i++) {
            if (mQuestionModel.getLstAnswerSaleOutModel().get(i).brandname.equals(name)) {
                AnswerSaleOut temp = mQuestionModel.getLstAnswerSaleOutModel().get(i);
                List<SpinnerProductModel> productModels = temp.listProducts;
                for (SpinnerProductModel item : productModels) {
                    AnswerSaleOut as = new AnswerSaleOut();
                    as.brandname = temp.brandname;
                    as.brandid = temp.brandid;

                    as.productname = item.productName;
                    as.product_code = item.productCode;
                    as.productid = item.productid;

                    as.prev_qty_unit = item.prev_qty_unit;
                    as.prev_qty_box = item.prev_qty_box;

                    // The catalogue SpinnerProductModel objects are added themselves, so the
                    // isChecked flags set below are stored on the catalogue entries.
                    arrProduct.add(item);

                    lstAnswerSaleOut.add(as);
                }
            }
        }
        CustomSpinnerAdapter productAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, arrProduct);
        saleOutView.sp2.setAdapter(productAdapter);
        saleOutView.sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View arg1, int position, long id) {
                try {
                    selectedProductPosition = position - 1;
                    saleOutView.et2.setText(arrProduct.get(position).productName);
                    // Only the selected product stays checked. All other entries, including the
                    // hint, are cleared first.
                    for (int i = 0; i < arrProduct.size(); i++) {
                        arrProduct.get(i).isChecked = false;
                    }
                    arrProduct.get(position).isChecked = true;
                    checkAnswerChange();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Collects answers and marks the question as skipped when none exist and skipping is allowed.
     * It then builds the post model and passes it to getContradictionMessage. With no answers and
     * no skip allowed, it stops after a toast.
     */
    @Override
    protected void checkAndSubmitResponse(boolean isOtherClicked) {
        ArrayList<PostAnswerAnswerModel> answers = getAnswers();

        boolean isSkip = false;
        if (answers.size() == 0) {
            // The && binds first. An empty answer is allowed when skip is "1" or when there is
            // nothing to answer. Otherwise the user is asked for input.
            if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1") || isEmpty()) {
                isSkip = true;
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();

                return;
            }
        }
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(answers);
        if (isSkip) {
            postAnswerQuestionModel.isSkiped = "1";
        } else {
            postAnswerQuestionModel.isSkiped = "0";
        }
        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);

        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    /**
     * The date text in et0 goes first, followed by the question's own fields and the answers.
     */
    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> answers) {
        return new PostAnswerQuestionModel(
                saleOutView.et0.getText().toString(),
                mQuestionModel.inputtype,
                "" + mQuestionModel.imageonly,
                mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion,
                answers,
                mQuestionModel.getType()
        );
    }

    /**
     * Most values come from the current task in DataSingletonHelper. A null basicquestionfilter
     * becomes an empty string, a null questionAnswered becomes an empty array, and a missing store
     * location id becomes "0".
     */
    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postAnswerQuestionModel) {
        String basicquestionfilter = "";
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter != null) {
            basicquestionfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
        }

        return new PostAnswerModel(
                mQuestionModel.lastquestion,
                AppHelper.sp.getString("userid", ""),
                "" + mQuestionModel.totalquestion,
                basicquestionfilter,
                postAnswerQuestionModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
        );
    }

    /**
     * saveToDatabase runs before StringHelper.removeAllComma rewrites number and number_box, so
     * the saved copy keeps the values as they were shown.
     */
    @Override
    public void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isEndSurvey) {
        saveToDatabase(postAnswerModel);

        for (int i = 0; i < postAnswerModel.questions.answers.size(); i++) {
            postAnswerModel.questions.answers.get(i).number = StringHelper.removeAllComma(postAnswerModel.questions.answers.get(i).number);
            postAnswerModel.questions.answers.get(i).number_box = StringHelper.removeAllComma(postAnswerModel.questions.answers.get(i).number_box);
        }

        // Online, the answer is posted. When doing the task offline, it moves straight to the next
        // question.
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
        }
    }

    /**
     * Grid mode reads rvAdapterSaleOutSimple, which exists only in that layout, matching the show
     * check.
     */
    private boolean isEmpty() {

        // The grid has a row for every product, so it is empty without rows. The pull-down layout
        // has rows only once the user adds them, so it is empty when it offers no products.
        return mQuestionModel.show.equals("3") ? rvAdapterSaleOutSimple.lstRecordData == null || rvAdapterSaleOutSimple.lstRecordData.size() <= 0 :
                mQuestionModel.getLstAnswerSaleOutModel() == null || mQuestionModel.getLstAnswerSaleOutModel().isEmpty();
    }

    /**
     * Turns rows into answer items. Blank fields are set to "0" directly on the row objects, and
     * productid becomes "0" when products are not compared. When box or unit is shown, number_unit
     * is sent as the number; otherwise numproduct is sent.
     */
    private ArrayList<PostAnswerAnswerModel> getAnswers() {
        ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();

        if (mQuestionModel.show.equals("3")) {
            for (int i = 0; i < rvAdapterSaleOutSimple.lstRecordData.size(); i++) {
                // Grid rows with every quantity blank are left out. For example, a row with unit
                // "5" and box blank yields an item carrying "5" and box "0".
                if (!TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).numproduct) ||
                        !TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).number_unit) || !TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).number_box)) {
                    if (mQuestionModel != null && !mQuestionModel.compare_by_product.equals("1")) {
                        rvAdapterSaleOutSimple.lstRecordData.get(i).productid = "0";
                    }
                    if (TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).number_unit)) {
                        rvAdapterSaleOutSimple.lstRecordData.get(i).number_unit = "0";
                    }
                    if (TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).numproduct)) {
                        rvAdapterSaleOutSimple.lstRecordData.get(i).numproduct = "0";
                    }
                    if (TextUtils.isEmpty(rvAdapterSaleOutSimple.lstRecordData.get(i).number_box)) {
                        rvAdapterSaleOutSimple.lstRecordData.get(i).number_box = "0";
                    }
                    if (mQuestionModel.show_box.equals("1") || mQuestionModel.show_unit.equals("1")) {
                        PostAnswerAnswerModel item = new PostAnswerAnswerModel(
                                rvAdapterSaleOutSimple.lstRecordData.get(i).brandid,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).productid,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).number_unit,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).number_box);
                        // panelistanswerid is copied only in this grid branch. The other branches
                        // send items without it.
                        item.panelistanswerid = rvAdapterSaleOutSimple.lstRecordData.get(i).panelistanswerid;
                        answers.add(item);
                    } else {
                        answers.add(new PostAnswerAnswerModel(
                                rvAdapterSaleOutSimple.lstRecordData.get(i).brandid,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).productid,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).numproduct,
                                rvAdapterSaleOutSimple.lstRecordData.get(i).number_box));
                    }
                }
            }
        } else {
            // Every pull-down row is included, since rows exist only once the user has added them.
            if (adapter.lstRecordData == null || adapter.lstRecordData.size() == 0) {
                return answers;
            }

            for (int i = 0; i < adapter.lstRecordData.size(); i++) {
                if (mQuestionModel != null && !mQuestionModel.compare_by_product.equals("1")) {
                    adapter.lstRecordData.get(i).productid = "0";
                }

                if (adapter.lstRecordData.get(i).numproduct.equals("")) {
                    adapter.lstRecordData.get(i).numproduct = "0";
                }
                if (adapter.lstRecordData.get(i).number_unit.equals("")) {
                    adapter.lstRecordData.get(i).number_unit = "0";
                }
                if (adapter.lstRecordData.get(i).number_box.equals("")) {
                    adapter.lstRecordData.get(i).number_box = "0";
                }

                if (mQuestionModel != null && (mQuestionModel.show_box.equals("1") || mQuestionModel.show_unit.equals("1"))) {
                    answers.add(new PostAnswerAnswerModel(
                            adapter.lstRecordData.get(i).brandid,
                            adapter.lstRecordData.get(i).productid,
                            adapter.lstRecordData.get(i).number_unit,
                            adapter.lstRecordData.get(i).number_box
                    ));
                } else {
                    answers.add(new PostAnswerAnswerModel(
                            adapter.lstRecordData.get(i).brandid,
                            adapter.lstRecordData.get(i).productid,
                            adapter.lstRecordData.get(i).numproduct,
                            adapter.lstRecordData.get(i).number_box
                    ));
                }

            }
        }

        return answers;
    }

    /**
     * The base step runs first and the current answers are then written to the database, so going
     * back keeps what was entered.
     */
    @Override
    public void goBackQuestion() {
        super.goBackQuestion();
        saveData();
    }

    private void hideQTy() {
        if (saleOutView != null) {
            if (!mQuestionModel.show.equals("3")) {

            } else {

            }
        }
    }

    /**
     * In the pull-down layout, this hides the box input, its label and the adapter's box column.
     * In the grid, it hides the header and the column. It must run after the layout's adapter is
     * built.
     */
    private void hideBox() {
        if (saleOutView != null) {
            if (!mQuestionModel.show.equals("3")) {
                saleOutView.etBox.setVisibility(View.GONE);
                saleOutView.tv_box_pull.setVisibility(View.GONE);

                adapter.hideBox(true);
            } else {
                saleOutView.tv_box.setVisibility(View.GONE);
                rvAdapterSaleOutSimple.hideBox(true);
            }
        }
    }

    /**
     * Works the same way as hideBox, but for the unit input, its label and the unit column.
     */
    private void hideUnit() {
        if (saleOutView != null) {
            if (!mQuestionModel.show.equals("3")) {
                saleOutView.etUnit.setVisibility(View.GONE);
                saleOutView.tv_unit_pull.setVisibility(View.GONE);

                adapter.hideUnit(true);
            } else {
                saleOutView.tv_unit.setVisibility(View.GONE);
                rvAdapterSaleOutSimple.hideUnit(true);
            }
        }
    }

    /**
     * In the pull-down layout, this hides the product spinner row, its title and the adapter's
     * product column. In the grid, it hides the product header and column.
     */
    private void hideProduct() {
        if (saleOutView != null) {
            if (!mQuestionModel.show.equals("3")) {
                saleOutView.rlTxt2.setVisibility(View.GONE);
                saleOutView.tv_product_title_pull.setVisibility(View.GONE);

                adapter.hideProduct(true);
            } else {
                saleOutView.tv_product_title.setVisibility(View.GONE);
                rvAdapterSaleOutSimple.hideProduct(true);
            }
        }
    }

    /**
     * The host must be a SurveyQuestionActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SurveyQuestionActivity) context;
    }

    /**
     * Does nothing when there are no answers. Any exception while building or saving is ignored.
     */
    @Override
    public void saveData() {
        try {
            ArrayList<PostAnswerAnswerModel> answers = getAnswers();

            if (answers == null || answers.size() == 0) {
                return;
            }

            PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(answers);
            PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(postAnswerModel);
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares current answers with the stored ones. If either side is empty, the answer counts as
     * changed when the other side has items. Otherwise it is changed when the counts differ or a
     * same-product pair differs in number or number_box. With nothing stored, it counts as changed
     * only when answers exist and either rd_id is valid or an offline task is being edited.
     */
    @Override
    public boolean isAnswerChanged() {
        if (saleOutView != null && mQuestionModel != null) {
            ArrayList<PostAnswerAnswerModel> answers = getAnswers();

            QuestionDataModel queAnsModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (queAnsModel != null) {
                Gson gson = new Gson();
                PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(queAnsModel.useranswer, PostAnswerQuestionModel.class);
                if (answers == null || answers.size() <= 0 || postAnswerQuestionModel.answers == null || postAnswerQuestionModel.answers.size() <= 0) {
                    return (answers != null && answers.size() > 0 || postAnswerQuestionModel.answers != null && postAnswerQuestionModel.answers.size() > 0);
                }

                //Check xem có tăng giảm số lượng item answer vừa trả lời so với lưu trong DB
                if (answers.size() != postAnswerQuestionModel.answers.size()) {
                    return true;
                }

                for (PostAnswerAnswerModel option : answers) {
                    for (PostAnswerAnswerModel otherOption : postAnswerQuestionModel.answers) {
                        if (AppUtils.isSameProduct(option, otherOption)) {
                            if (!AppUtils.isSameStrValue(option.number, otherOption.number) || !AppUtils.isSameStrValue(option.number_box, otherOption.number_box)) {
                                return true;
                            }
                        }
                    }
                }

            } else {
                return (AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id) || SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) && answers != null && answers.size() > 0;
            }
        }
        return false;
    }

    /**
     * Called by the adapters and the view when a row is edited. It flags the change and reports it
     * at once.
     */
    @Override
    public void onItemChanged() {
        isChanged = true;
        checkAnswerChange();
    }

    /**
     * Calls answerChange only when a change was flagged, then clears the flag so one edit is
     * reported once.
     */
    private void checkAnswerChange() {
        if (isChanged) {
            answerChange();
            isChanged = false;
        }
    }

    private void initView() {
    }
}
