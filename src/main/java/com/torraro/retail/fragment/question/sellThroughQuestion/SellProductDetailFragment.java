/*
 * Shows one sell-through product from the fragment arguments and lets the user edit its quantity,
 * and its price when dynamic pricing is on. Each edit is written straight back into the
 * SubCategoryChild. Choosing the product adds it to questionModel.chosenItems and returns to the
 * order question through activity.showPOQuestion. An incoming "productDetailBackButtonClicked"
 * broadcast does the same return without adding anything. The fragment announces its opening and
 * closing with "sellThroughProductDetailFragment" broadcasts. saveData turns chosenItems plus
 * task-wide data from DataSingletonHelper into a PostAnswerModel and stores it as a local
 * QuestionDataModel record.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.SquareImageViewPagerAdapter;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * @Description: display product detail
 */
public class SellProductDetailFragment extends BaseQuestionFragment {
    /**
     * Host activity, set in onAttach and again in onCreateView; it sends the broadcasts, owns the
     * receiver registration and shows the order question.
     */
    SurveyQuestionActivity activity;
    View rootView;
    @BindView(R.id.rl_view_pager)
    RelativeLayout rl_view_pager;
    @BindView(R.id.tv_init_price)
    TextView tv_init_price;
    @BindView(R.id.tv_product_code)
    TextView tv_product_code;
    @BindView(R.id.tv_product_name)
    TextView tv_product_name;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.tv_pack_type_description)
    TextView tv_pack_type_description;
    @BindView(R.id.tv_pack_size_description)
    TextView tv_pack_size_description;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.et_num_of_product)
    EditText et_num_of_product;
    @BindView(R.id.vp_images)
    ViewPager vp_images;
    @BindView(R.id.cp_indicator)
    CirclePageIndicator cp_indicator;

    @BindView(R.id.tv_currency_unit_init)
    TextView tv_currency_unit_init;

    @BindView(R.id.tv_currency_unit)
    TextView tv_currency_unit;

    IntentFilter onBackClickedFilter;
    public BroadcastReceiver onBackClickedReceiver;

    /**
     * Keeps registration and unregistration to one each, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    boolean isRegisterReceiver = false;

    /**
     * The product being edited; the text watchers write price_gross and unit into this object, and
     * tvChooseClicked adds this same object to chosenItems.
     */
    SubCategoryChild subCategoryChild;
    QuestionModel questionModel;

    /**
     * English locale gives comma grouping and a dot decimal, which the text watcher depends on
     * when it splits input at ".".
     */
    NumberFormat numberFormat;

    /**
     * Captured when the view is created, so saveData stamps the answer with that day and not the
     * day of saving.
     */
    public Calendar calendar;

    @Override
    protected void checkAndSubmitResponse(boolean isNextClick) {
    }

    @Override
    protected void initDataQuestion() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init filter and broadcast
        onBackClickedFilter = new IntentFilter("productDetailBackButtonClicked");

        onBackClickedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                // questionModel is set only in onCreateView, so a broadcast that arrives before
                // the view exists is ignored.
                if (questionModel != null) {
                    activity.showPOQuestion(questionModel);
                }
            }
        };

        // Register receiver
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sell_product_detail, container, false);
        ButterKnife.bind(this, rootView);

        // Created before initData because initData and the text watchers both format with it.
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        // Any exception in this block, such as missing arguments or a null field, is caught and
        // ignored, and the view is returned with whatever was bound up to that point.
        try {
            calendar = Calendar.getInstance();
            activity = (SurveyQuestionActivity) getActivity();

            subCategoryChild = (SubCategoryChild) getArguments().getSerializable("subCategoryChild");
            questionModel = (QuestionModel) getArguments().getSerializable("question");

            // Announces that the detail screen is open and passes the question name; onDestroy
            // sends the same action with isOpenFragment false.
            Intent intent = new Intent("sellThroughProductDetailFragment");
            intent.putExtra("questionName", questionModel.getName());
            intent.putExtra("isOpenFragment", true);
            activity.sendBroadcast(intent);

            initData();
        } catch (Exception ex) {

        }
        return rootView;
    }

    private void initData() {
        // show multi pictures
        if (subCategoryChild.thumbnail == null || subCategoryChild.thumbnail.size() == 0) {
            rl_view_pager.setVisibility(View.GONE);
        } else {
            rl_view_pager.setVisibility(View.VISIBLE);
            SquareImageViewPagerAdapter imagePagerAdapter = new SquareImageViewPagerAdapter(activity, subCategoryChild.thumbnail);
            vp_images.setAdapter(imagePagerAdapter);

            // A single image needs no page dots, so the indicator is shown only for two or more
            // images.
            if (subCategoryChild.thumbnail == null || subCategoryChild.thumbnail.size() == 1) {
                cp_indicator.setVisibility(View.GONE);
            } else {
                cp_indicator.setViewPager(vp_images);
                cp_indicator.setVisibility(View.VISIBLE);
            }
        }

        // parse gross price and initial price
        double price_gross = AppUtils.convertStringToDouble(subCategoryChild.price_gross);
        double init_price = AppUtils.convertStringToDouble(subCategoryChild.init_price);

        // Decides the starting price text from gross against initial price. Example: gross 0 and
        // initial 12.5, with price_gross blank, gives an empty field, and a non-blank "0" shows
        // "0". Example: gross 10 and initial 12 shows the formatted 10. Example: gross and initial
        // both 12 with order_pricing_separately "1" gives an empty field, so the user types a
        // price next to the shown initial one.
        if (price_gross == 0) {
            // Equal init price and gross price
            if (price_gross == init_price) {
                // If current question is pricing order separately set to empty
                if (!questionModel.order_pricing_separately.equals("1")) {
                    et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
                } else {
                    et_price.setText("");
                }
            } else {
                // Check if gross price = "" (user not answer this question yet)
                if (subCategoryChild.price_gross != null && subCategoryChild.price_gross.trim().length() == 0) {
                    et_price.setText("");
                } else {
                    et_price.setText("0");
                }
            }
        } else {
            // Check if current gross price not equal init price
            if (price_gross != init_price) {
                et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
            } else {
                // if current question is pricing separately and gross price equals init price, set to empty
                if (questionModel.order_pricing_separately.equals("1")) {
                    et_price.setText("");
                } else {
                    et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
                }
            }
        }

        // check if edit text is dynamic_price
        if (questionModel.dynamic_price == null || questionModel.dynamic_price.equals("1") == false) {
            et_price.setEnabled(false);
        } else {
            et_price.setEnabled(true);
            et_price.addTextChangedListener(new MyCustomEditTextListener(et_price, true));
        }

        // The initial price and its currency unit appear only when the order is priced separately.
        if (questionModel.order_pricing_separately.equals("1")) {
            tv_init_price.setText(numberFormat.format(init_price));
            tv_init_price.setVisibility(View.VISIBLE);
            // set currency unit
            tv_currency_unit_init.setVisibility(View.VISIBLE);
            tv_currency_unit_init.setText(subCategoryChild.price_unit);
        } else {
            tv_init_price.setVisibility(View.GONE);
            tv_currency_unit_init.setVisibility(View.GONE);
        }

        // set currency unit
        tv_currency_unit.setText(subCategoryChild.price_unit);

        tv_product_name.setText(subCategoryChild.name);

        // show code, if null hide code textview
        if (subCategoryChild.code != null && subCategoryChild.code.trim().length() > 0) {
            tv_product_code.setText(subCategoryChild.code);
            tv_product_code.setVisibility(View.VISIBLE);
        } else {
            tv_product_code.setVisibility(View.GONE);
        }

        if (subCategoryChild.description != null && subCategoryChild.description.trim().length() > 0) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(subCategoryChild.description);
        } else {
            tv_description.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(subCategoryChild.pack_type_descriptions) == false) {
            tv_pack_type_description.setText(subCategoryChild.pack_type_descriptions);
            tv_pack_type_description.setVisibility(View.VISIBLE);
        } else {
            tv_pack_type_description.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(subCategoryChild.pack_size_description) == false) {
            tv_pack_size_description.setText(subCategoryChild.pack_size_description);
            tv_pack_size_description.setVisibility(View.VISIBLE);
        } else {
            tv_pack_size_description.setVisibility(View.GONE);
        }

        // The quantity is prefilled only when it is positive, so a zero quantity shows an empty
        // field.
        if (subCategoryChild.unit > 0) {
            et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
        }

        // Watchers are attached after the fields are prefilled, so the initial setText calls are
        // neither reformatted nor written back.
        et_num_of_product.addTextChangedListener(new MyCustomEditTextListener(et_num_of_product, false));
    }

    // Custom TextWatcher for make thousand separator for edit text
    private class MyCustomEditTextListener implements TextWatcher {

        private EditText et_number;
        /**
         * setText inside afterTextChanged fires the watcher again, and this flag makes that nested
         * call return at once.
         */
        boolean isEdiging;
        boolean isChangePrice;

        public MyCustomEditTextListener(EditText et_number, boolean isChangePrice) {
            this.et_number = et_number;
            this.isChangePrice = isChangePrice;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(isEdiging){
                return;
            }
            isEdiging = true;
            String input = s.toString();
            String formatPrice = "";
            double total_value = 0;
            // Examples: "1234" becomes "1,234" with value 1234. "1234.567" becomes "1,234.56"
            // because the fraction is cut to two digits. "." becomes "0.". ".5" has an empty
            // integer part, so parseDouble throws and the field is cleared.
            if (input != null && !input.equals("")) {
                String strTemp = "";
                try {
                    if (input.equals(".")) {
                        formatPrice = "0.";
                    } else if (input.toString().indexOf(".") == -1) {
                        // Every non-digit is stripped, including commas added by earlier
                        // formatting and any minus sign, so already formatted text parses again
                        // and negative values cannot be entered.
                        total_value = Double.parseDouble(input.replaceAll("[^\\d]", ""));
                        formatPrice = numberFormat.format(total_value) + strTemp;
                    } else {
                        try {
                            strTemp = input.substring(input.indexOf(".") + 1);
                        } catch (Exception e) {

                        }
                        if (strTemp.length() > 2) {
                            strTemp = strTemp.substring(0, 2);
                        }
                        double number = Double.parseDouble(input.substring(0, input.indexOf(".")).replaceAll("[^\\d]", ""));
                        formatPrice = numberFormat.format(number) + "." + strTemp;

                        // The value is parsed from the formatted string, commas included, and not
                        // from the raw input.
                        total_value = AppUtils.convertStringToDouble(formatPrice);
                    }

                    et_number.setText(formatPrice);
                    // The cursor moves to the end because inserted commas change the text length.
                    et_number.setSelection(formatPrice.length());
                } catch (NumberFormatException nfe) {
                    // On a parse failure the field is cleared; that setText is re-entrant but
                    // stopped by isEdiging.
                    formatPrice = "";
                    nfe.printStackTrace();
                    et_number.setText("");
                }

                // Price is stored as the formatted text, such as "1,234.56", while quantity is
                // stored as the parsed double.
                if (isChangePrice) {
                    subCategoryChild.price_gross = formatPrice;
                } else {
                    subCategoryChild.unit = total_value;
                }
            } else {
                // An emptied field resets price_gross to "" or unit to 0.
                if (isChangePrice) {
                    subCategoryChild.price_gross = "";
                } else {
                    subCategoryChild.unit = 0;
                }
            }
            isEdiging = false;
        }
    }

    public void tvDecreaseClicked() {
        // Steps down by one only while unit is positive; the setText below fires the watcher,
        // which parses the text and writes unit back.
        if (subCategoryChild.unit > 0) {
            subCategoryChild.unit--;
            et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
        }
    }

    public void tvIncreaseClicked() {
        // There is no upper bound on the quantity.
        subCategoryChild.unit++;
        et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
    }

    public void tvChooseClicked() {
        // Choosing needs a positive quantity and a non-blank price, and otherwise shows the
        // key_input_quantity alert and stays on this screen.
        if (subCategoryChild.unit > 0 && subCategoryChild.price_gross != null && subCategoryChild.price_gross.trim().length() > 0) {
            // add current product to chosen item and return list if previous activity
            if (questionModel.chosenItems == null) {
                questionModel.chosenItems = new ArrayList<>();
                questionModel.chosenItems.add(subCategoryChild);
            } else {
                // check if product not exist in current list
                for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                    if (questionModel.chosenItems.get(i).getBrandid().equals(subCategoryChild.getBrandid()) && questionModel.chosenItems.get(i).id.equals(subCategoryChild.id)) {
                        questionModel.chosenItems.remove(i);
                    }
                }
                questionModel.chosenItems.add(subCategoryChild);
            }

            // Returns to the order question carrying the updated chosenItems.
            activity.showPOQuestion(questionModel);
        } else {
            DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_input_quantity), null, true);
        }
    }

    /**
     * Both onAttach overloads cast the host, so any host that is not a SurveyQuestionActivity
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SurveyQuestionActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SurveyQuestionActivity) activity;
    }

    @Override
    public boolean isAnswerChanged() {
        // Always reports no change.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The close broadcast and the unregistering happen before super.onDestroy, while activity
        // is still set.
        Intent intent = new Intent("sellThroughProductDetailFragment");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
        unRegisterReceiver();
        super.onDestroy();
    }

    // Register receiver with on backPress
    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(onBackClickedReceiver, onBackClickedFilter);
        }
    }

    // unRegister receiver
    public void unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;

            activity.unregisterReceiver(onBackClickedReceiver);
        }
    }

    @Override
    public void saveData() {
        try {
            if (questionModel.chosenItems != null && questionModel.chosenItems.size() > 0) {
                ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();

                if (questionModel.chosenItems != null) {
                    for (int count = 0; count < questionModel.chosenItems.size(); count++) {
                        // Each item maps getBrandid() to the first constructor argument and id to
                        // the second, in that order.
                        String barcode = questionModel.chosenItems.get(count).getBrandid();
                        String brandid = questionModel.chosenItems.get(count).id;
                        // String.valueOf on the double unit gives text like "3.0" for a quantity
                        // of 3.
                        String total = String.valueOf(questionModel.chosenItems.get(count).unit);
                        String quality = null;

                        PostAnswerAnswerModel answer = new PostAnswerAnswerModel(barcode, brandid, total, quality);
                        // price_custom carries the formatted price text, grouping commas included,
                        // for example "1,234.56".
                        answer.price_custom = questionModel.chosenItems.get(count).price_gross;

                        answers.add(answer);
                    }
                }
                // Builds dd/MM/yyyy with zero padding; Calendar months start at 0, so day 5 and
                // month index 2 give "05/03/" followed by the year.
                String pubdate = "" + (this.calendar.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + this.calendar.get(Calendar.DAY_OF_MONTH)) : this.calendar.get(Calendar.DAY_OF_MONTH)) + "/" + ((this.calendar.get(Calendar.MONTH) + 1) < 10 ? ("0" + (this.calendar.get(Calendar.MONTH) + 1)) : (this.calendar.get(Calendar.MONTH) + 1)) + "/" + this.calendar.get(Calendar.YEAR);
                String inputtype = questionModel.inputtype;
                String imageonly = "" + questionModel.imageonly;
                String categoryid = questionModel.categoryid;
                String typeFilter = questionModel.typeFilter;
                String question_id = questionModel.getQuestionId();
                String endQuestion = "" + questionModel.endQuestion;
                String type = questionModel.getType();

                PostAnswerQuestionModel questions = new PostAnswerQuestionModel(pubdate, inputtype, imageonly, categoryid, typeFilter, question_id, endQuestion, answers, type);

                // Others parameter
                String lastquestion = questionModel.lastquestion;
                // An empty string is used when no user id is stored.
                String userid = AppHelper.sp.getString("userid", "");

                // keep track completeness of current task
                String totalquestion = "" + questionModel.totalquestion;

                // Survey and task identifiers come from the shared current-task model, so that
                // model must be set before saving.
                String basicquestionfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
                String surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
                String existingproductid = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid;
                // A null questionAnswered is replaced with an empty array.
                String[] questionAnswered = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{};
                String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
                String existingproduct = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct;
                String parentsurveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid;
                // Defaults to "0" when no store location is stored.
                String storelocationid = AppHelper.sp.getString("curStoreLocationId", "0");
                String recordId = DataSingletonHelper.getInstance().recordId;
                String rd_id = DataSingletonHelper.getInstance().rd_id;

                PostAnswerModel data = new PostAnswerModel(lastquestion, userid, totalquestion,

                        basicquestionfilter, questions, surveyid,
                        existingproductid, questionAnswered, businesspanelistid,existingproduct, parentsurveyid,storelocationid, recordId, rd_id);

                // The local record keeps the ids and date, and its useranswer holds only the
                // questions part of the post as JSON.
                QuestionDataModel dataArchive = new QuestionDataModel();
                dataArchive.pubdate  = data.questions.pubdate;
                dataArchive.surveyid = data.surveyid;
                dataArchive.panelistid = data.panelistid;
                dataArchive.questionid = data.questions.questionid;
                dataArchive.useranswer = new Gson().toJson(data.questions);

                // set final check flag of the record
                if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
                    dataArchive.finalcheck = questionModel.finalCheck;

                } else {
                    dataArchive.finalcheck = "0";
                }

                // save the answer record
                AppHelper.dbHelper.createQuestionRecord(dataArchive);
            }
        } catch (Exception ex) {
            // Callers close or leave the task after saveData, so a failure is logged, not thrown.
            ex.printStackTrace();
        }
    }
}
