/*
 * Shows one product's detail for a sell-through question (images, name, code, description, price
 * and quantity), lets the user edit price and quantity, and adds the product to the question's
 * chosen items. onCreate registers a receiver for the back action and resolves the question.
 * onCreateView reads the product from the arguments, broadcasts that the detail screen is open and
 * fills the views through initData. Text watchers and the decrease, increase and choose buttons
 * all write into that same SubCategoryChild object, and choose then hands the question back to the
 * activity. onDestroy broadcasts the close and unregisters; saveData turns the chosen items into a
 * stored answer record.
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SellThroughProductDetailFragment extends BaseQuestionFragment {
    TextView tv_product_name;
    ViewPager vp_images;
    CirclePageIndicator cp_indicator;
    TextView tv_product_code;
    TextView tv_description;
    EditText et_price;
    TextView tv_init_price;
    TextView tv_currency_unit_init;
    EditText et_num_of_product;
    RelativeLayout rl_view_pager;
    TextView tv_currency_unit;

    View rootView;
    public Calendar calendar;
    QuestionModel questionModel;
    NumberFormat numberFormat;
    SubCategoryChild subCategoryChild;
    SurveyQuestionActivity activity;
    boolean isRegisterReceiver;
    IntentFilter onBackClickedFilter;
    public BroadcastReceiver onBackClickedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "productDetailBackButtonClicked" broadcast sends the activity back to the question
        // view with the current question, if one has been resolved.
        onBackClickedFilter = new IntentFilter("productDetailBackButtonClicked");
        onBackClickedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(questionModel != null){
                    activity.showPOQuestion(questionModel);
                }
            }
        };
        // activity is already set here because onAttach runs before onCreate.
        registerReceiver();
        // A fresh creation takes the question from the arguments, or else from the singleton. A
        // restored one takes it from the saved bundle and also fills the base class's
        // mQuestionModel.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                questionModel = (QuestionModel) getArguments().getSerializable("question");
            }else{
                questionModel = DataSingletonHelper.getInstance().currentQuestionModel;
            }
        } else {
            questionModel = (QuestionModel) savedInstanceState.getSerializable("question");
            mQuestionModel = questionModel;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sell_through_detail, container, false);
        ButterKnife.bind(this, rootView);
        // Locale.ENGLISH uses comma grouping, so 1234567 is shown as "1,234,567"; the watcher
        // strips these commas again by keeping only digits.
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        try {
            calendar = Calendar.getInstance();
            activity = (SurveyQuestionActivity) getActivity();
            // The arguments are read again here, so a null bundle or missing extra throws and is
            // caught and logged below, leaving the screen unfilled and unbroadcast.
            subCategoryChild = (SubCategoryChild) getArguments().getSerializable("subCategoryChild");
            questionModel = (QuestionModel) getArguments().getSerializable("question");
            // Tells listeners the detail screen is open and which question it belongs to;
            // onDestroy sends the matching broadcast with isOpenFragment false.
            Intent inten = new Intent("sellThroughProductDetailFragment");
            inten.putExtra("questionName", questionModel.getName());
            inten.putExtra("isOpenFragment", true);
            activity.sendBroadcast(inten);
            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Reads subCategoryChild and questionModel, so it must run after both are set in onCreateView.
     * The image pager is shown only when thumbnails exist, and the dot indicator is hidden when
     * there is just one image.
     */
    private void initData() {
        if (subCategoryChild.thumbnail != null && subCategoryChild.thumbnail.size() != 0) {
            rl_view_pager.setVisibility(View.VISIBLE);
            SquareImageViewPagerAdapter mAdapter = new SquareImageViewPagerAdapter(activity, subCategoryChild.thumbnail);
            vp_images.setAdapter(mAdapter);
            if (subCategoryChild.thumbnail != null && subCategoryChild.thumbnail.size() == 1) {
                cp_indicator.setVisibility(View.GONE);
            } else {
                cp_indicator.setViewPager(vp_images);
                cp_indicator.setVisibility(View.VISIBLE);
            }
        } else
            rl_view_pager.setVisibility(View.GONE);


        // Chooses the price to prefill. If gross and initial are both 0, or both equal and
        // non-zero, gross is shown unless pricing is separate, in which case the field is empty.
        // If gross is 0 but initial is not, the field is empty when the gross string is blank and
        // "0" otherwise. A gross of 12.5 against an initial of 10 always shows the gross.
        double price_gross = AppUtils.convertStringToDouble(subCategoryChild.price_gross);
        double init_price = AppUtils.convertStringToDouble(subCategoryChild.init_price);
        if (price_gross == 0) {
            if (price_gross == init_price) {
                // order_pricing_separately is dereferenced directly, so a null value throws here;
                // the exception is caught and logged in onCreateView.
                if (!questionModel.order_pricing_separately.equals("1")) {
                    et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
                } else {
                    et_price.setText("");
                }
            } else {
                if (subCategoryChild.price_gross != null && subCategoryChild.price_gross.trim().length() == 0)
                    et_price.setText("");
                else
                    et_price.setText("0");
            }
        } else {
            if (price_gross != init_price)
                et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
            else {
                if (!questionModel.order_pricing_separately.equals("1")) {
                    et_price.setText(AppUtils.formatDecimalNumber(subCategoryChild.price_gross));
                } else {
                    et_price.setText("");
                }
            }
        }

        // The price is editable only when dynamic_price is "1". Only then is a watcher attached
        // that writes typed prices back to price_gross.
        if (questionModel.dynamic_price != null && questionModel.dynamic_price.equals("1")) {
            et_price.setEnabled(true);
            et_price.addTextChangedListener(new MyCustomEditTextListener(et_price, true));
        } else
            et_price.setEnabled(false);

        // With separate pricing, the initial price and its currency unit are shown beside the
        // editable price.
        if (questionModel.order_pricing_separately.equals("1")) {
            tv_init_price.setText(numberFormat.format(init_price));
            tv_init_price.setVisibility(View.VISIBLE);
            tv_currency_unit_init.setVisibility(View.VISIBLE);
            tv_currency_unit_init.setText(subCategoryChild.price_unit);
        } else {
            tv_init_price.setVisibility(View.GONE);
            tv_currency_unit_init.setVisibility(View.GONE);
        }
        tv_currency_unit.setText(subCategoryChild.price_unit);

        tv_product_name.setText(subCategoryChild.name);

        if (subCategoryChild.code != null && subCategoryChild.code.trim().length() > 0) {
            tv_product_code.setText(subCategoryChild.code);
            tv_product_code.setVisibility(View.VISIBLE);
        } else {
            tv_product_code.setVisibility(View.GONE);
        }

        if (subCategoryChild.description != null && subCategoryChild.description.trim().length() > 0) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(subCategoryChild.description);
        } else
            tv_description.setVisibility(View.GONE);

        // The quantity is prefilled only when it is positive. The watcher is attached afterwards,
        // so this prefill does not pass through it.
        if (subCategoryChild.unit > 0) {
            et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
        }
        et_num_of_product.addTextChangedListener(new MyCustomEditTextListener(et_num_of_product, false));
    }


    /**
     * Reformats typed numbers with grouping commas and at most two decimals. It then stores the
     * result in the shared product: the formatted string for price, or the parsed double for
     * quantity.
     */
    private class MyCustomEditTextListener implements TextWatcher {

        private EditText et_number;
        boolean isEdiging;
        boolean isChangePrice;

        public MyCustomEditTextListener(EditText et_number, boolean isChangePrice) {
            super();
            this.et_number = et_number;
            this.isChangePrice = isChangePrice;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // setText below fires afterTextChanged again, and this flag makes that nested call
            // return at once instead of looping.
            if (isEdiging)
                return;
            isEdiging = true;
            double value = 0;
            String number = editable.toString();
            String string = "";
            if (number != null && !number.equals("")) {
                try {
                    // Traced: "." becomes "0."; "1234" becomes "1,234"; "1,234.567" keeps integer
                    // part 1234 and decimals "56", giving "1,234.56". "1." stays "1." so the user
                    // can keep typing decimals.
                    if (number.equals(".")) {
                        string = "0.";
                    } else {
                        if (number.toString().indexOf(".") == -1) {
                            // Removing every non-digit turns "1,234" back into 1234. Input with no
                            // digits, such as "-", leaves an empty string; parseDouble then throws
                            // and the field is cleared in the catch.
                            value = Double.parseDouble(number.replaceAll("[^\\d]", ""));
                            string = numberFormat.format(value);
                        } else {
                            String integerPart = number.substring(0, number.indexOf("."));
                            String decimalPart = "";
                            try {
                                // keep at most two decimal places
                                decimalPart = number.substring(number.indexOf(".") + 1);
                                if (decimalPart.length() > 2)
                                    decimalPart = decimalPart.substring(0, 2);
                            } catch (Exception e) {

                            }
                            double integerValue = Double.parseDouble(integerPart.replaceAll("[^\\d]", ""));
                            string = numberFormat.format(integerValue) + "." + decimalPart;
                            value = AppUtils.convertStringToDouble(string);
                        }

                    }
                    // Moving the cursor to the end keeps typing natural after the text is replaced
                    // with its reformatted form.
                    et_number.setText(string);
                    et_number.setSelection(string.length());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    et_number.setText("");
                }
                // The price keeps the formatted string, including commas. The quantity keeps the
                // numeric value, which is 0 when parsing failed.
                if (isChangePrice)
                    subCategoryChild.price_gross = string;
                else
                    subCategoryChild.unit = value;
            } else {
                // An emptied field clears the price string or sets the quantity to 0.
                if (isChangePrice)
                    subCategoryChild.price_gross = "";
                else
                    subCategoryChild.unit = value;
            }
            isEdiging = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Decrements only while the quantity is positive. Setting the text runs the quantity watcher,
     * which parses the text and writes unit again.
     */
    public void tvDecreaseClicked() {
        if (subCategoryChild.unit > 0) {
            subCategoryChild.unit--;
            et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
        }
    }

    public void tvIncreaseClicked() {
        // There is no upper bound; the new text also passes through the quantity watcher.
        subCategoryChild.unit++;
        et_num_of_product.setText(AppUtils.formatDecimalNumber(String.valueOf(subCategoryChild.unit)));
    }

    public void tvChooseClicked() {
        // Choosing needs a positive quantity and a non-blank price; otherwise an alert asks for
        // the quantity and nothing changes.
        if (subCategoryChild.unit <= 0 || subCategoryChild.price_gross == null || subCategoryChild.price_gross.trim().length() <= 0) {
            DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_input_quantity), null, true);
        } else {
            // The first choice creates the list. Later choices remove any entry with the same
            // brand id and id, so each product appears once and carries its latest price and
            // quantity.
            if (questionModel.chosenItems == null) {
                questionModel.chosenItems = new ArrayList<>();
                questionModel.chosenItems.add(subCategoryChild);
            } else {
                int size = questionModel.chosenItems.size();
                // iterate backwards so removing an entry does not shift the remaining indices
                for (int i = size - 1; i >= 0; i--) {
                    if (questionModel.chosenItems.get(i).getBrandid().equals(subCategoryChild.getBrandid()) && questionModel.chosenItems.get(i).id.equals(subCategoryChild.id)) {
                        questionModel.chosenItems.remove(i);
                    }
                }
                questionModel.chosenItems.add(subCategoryChild);
            }
            // Returns to the question screen with the updated chosen items.
            activity.showPOQuestion(questionModel);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads store the host; it must be a SurveyQuestionActivity, or the cast
        // throws ClassCastException.
        activity = (SurveyQuestionActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SurveyQuestionActivity) activity;
    }

    /**
     * These base-class hooks are empty here, and isAnswerChanged always reports false.
     */
    @Override
    protected void initDataQuestion() {

    }

    @Override
    protected void checkAndSubmitResponse(boolean isQuitQuestion) {

    }

    @Override
    public boolean isAnswerChanged() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Announces the close before unregistering, so listeners see isOpenFragment false even
        // when the fragment is destroyed without a back press.
        Intent inten = new Intent("sellThroughProductDetailFragment");
        inten.putExtra("isOpenFragment", false);
        activity.sendBroadcast(inten);
        unRegisterReceiver();
        super.onDestroy();
    }

    public void registerReceiver() {
        // The flag keeps the receiver from being registered twice. It also keeps it from being
        // unregistered when it is not registered, which Android rejects with
        // IllegalArgumentException.
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(onBackClickedReceiver, onBackClickedFilter);
        }
    }

    public void unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(onBackClickedReceiver);
        }
    }

    /**
     * Save data
     */
    @Override
    public void saveData() {
        try {
            // Nothing is stored unless at least one product was chosen.
            if (questionModel.chosenItems != null && questionModel.chosenItems.size() > 0) {
                ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();
                if (questionModel.chosenItems != null) {
                    for (int j = 0; j < questionModel.chosenItems.size(); j++) {
                        // Each chosen product becomes one answer: brand id as the answer id,
                        // product id as the option, quantity as text (3.0 becomes "3.0") and the
                        // gross price string as price_custom.
                        String answerid = questionModel.chosenItems.get(j).getBrandid();
                        String option_ids = questionModel.chosenItems.get(j).id;
                        String option_values = String.valueOf(questionModel.chosenItems.get(j).unit);
                        String upload_images = null;
                        PostAnswerAnswerModel answer = new PostAnswerAnswerModel(answerid, option_ids, option_values, upload_images);
                        answer.price_custom = questionModel.chosenItems.get(j).price_gross;
                        answers.add(answer);
                    }
                }
                // Builds a day/month/year string with zero padding; 1 is added because Calendar
                // months start at 0. The calendar was captured in onCreateView, so this is the
                // time the screen opened, not the time of saving.
                String time = (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) : calendar
                        .get(Calendar.DAY_OF_MONTH)) + "/" + (((calendar.get(Calendar.MONTH) + 1) < 10) ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);

                PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(time,
                        questionModel.inputtype,
                        "" + questionModel.imageonly,
                        questionModel.categoryid,
                        questionModel.typeFilter,
                        questionModel.getQuestionId(),
                        "" + questionModel.endQuestion,
                        answers,
                        questionModel.getType());

                String completequestion = questionModel.lastquestion;
                // The user id falls back to an empty string and the store location to "0" when the
                // preferences lack them.
                String qotumobileuserid = AppHelper.sp.getString("userid", "");
                String totalquestion = "" + questionModel.totalquestion;
                String basicquestionfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
                String surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
                String existingproductid = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid;
                // A null answered-questions array is replaced by an empty one.
                String[] questionanswered = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0];
                String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
                String existingproduct = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct;
                String parentsurveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid;
                String storelocationid = AppHelper.sp.getString("curStoreLocationId", "0");
                String questionnaireid = DataSingletonHelper.getInstance().recordId;
                String rd_id = DataSingletonHelper.getInstance().rd_id;
                PostAnswerModel model = new PostAnswerModel(completequestion, qotumobileuserid, totalquestion, basicquestionfilter, postAnswerQuestionModel, surveyid, existingproductid, questionanswered, businesspanelistid, existingproduct, parentsurveyid, storelocationid, questionnaireid, rd_id);

                QuestionDataModel questionDataModel = new QuestionDataModel();
                questionDataModel.pubdate = model.questions.pubdate;
                questionDataModel.surveyid = model.surveyid;
                questionDataModel.panelistid = model.panelistid;
                questionDataModel.questionid = model.questions.questionid;
                // Only the question part of the model is serialized to JSON with Gson and stored
                // as the user's answer.
                questionDataModel.useranswer = new Gson().toJson(model.questions);
                if (questionModel != null) {
                    // finalcheck defaults to "0" when the question has no non-empty value.
                    if (questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
                        questionDataModel.finalcheck = questionModel.finalCheck;
                    } else
                        questionDataModel.finalcheck = "0";
                } else
                    questionDataModel.finalcheck = "0";
                // Persists the record locally through the shared database helper.
                AppHelper.dbHelper.createQuestionRecord(questionDataModel);
            }
        } catch (Exception e) {
        }
    }
}
