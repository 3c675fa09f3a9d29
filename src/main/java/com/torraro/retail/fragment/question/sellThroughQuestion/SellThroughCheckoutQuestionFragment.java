/*
 * Shows a sell-through checkout screen that lists the chosen products, with an optional order-id
 * field and a yes/no toggle, and submits them as one answer. The shared state is
 * questionModel.chosenItems. The adapter edits it through onItemChange, and getAnswers turns it
 * into answer models, dropping zero-unit items as it goes. On complete, the input is checked and,
 * when order_id is "1" and the task is online, the order id is posted first.
 * checkAndSubmitResponse then builds a PostAnswerModel for getContradictionMessage, and
 * continueNextQuestion writes the local record and either posts it or moves on offline. A receiver
 * saves a draft and reopens the product question when the product-detail back broadcast arrives.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterSellThrough;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.view.CustomToggleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements SellThroughItemChangeListener so the adapter, built with this fragment as its
 * listener, reports each product edit to onItemChange.
 */
public class SellThroughCheckoutQuestionFragment extends BaseQuestionFragment implements SellThroughItemChangeListener {

    @BindView(R.id.rv_product)
    RecyclerView rv_product;
    @BindView(R.id.tv_question_name)
    TextView tv_question_name;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.tv_input_order)
    TextView tv_input_order;
    @BindView(R.id.et_order_id)
    EditText et_order_id;
    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;
    /**
     * toggle yes or no
     **/
    @BindView(R.id.ctv_yes_no)
    CustomToggleView ctv_yes_no;

    RVAdapterSellThrough rvAdapterSellThrough;

    View rootView;
    /**
     * The question on screen; onCreateView copies it into mQuestionModel, which isAnswerChanged
     * and getContradictionMessage read.
     */
    QuestionModel questionModel;
    /**
     * Guards registerReceiver and unRegisterReceiver so each runs once; Android throws if a
     * receiver that is not registered is unregistered.
     */
    boolean isRegisterReceiver;
    IntentFilter onBackClickedFilter;
    public BroadcastReceiver onBackClickedReceiver;
    /**
     * Order id captured when complete is tapped; initData resets it to null, and
     * checkAndSubmitResponse copies it into the answer only when it is non-null.
     */
    String data_redo_order_id;

    /**
     * Set once in onCreateView, so the pubdate built in saveData and checkAndSubmitResponse is the
     * time the view was created, not the submit time.
     */
    public Calendar calendar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onBackClickedFilter = new IntentFilter("productDetailBackButtonClicked");
        onBackClickedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast can arrive before a question is loaded; without one there is
                // nothing to save or reopen.
                if (questionModel != null) {
                    // Saves before switching screens so the current items and order id are in the
                    // local record when the product question reopens.
                    saveData();
                    activity.showPOQuestion(questionModel);
                }
            }
        };
        // Registered in onCreate and removed in onDestroy, so the receiver listens for the whole
        // fragment lifetime, even while no view exists.
        registerReceiver();
        // A fresh start reads the "question" argument, falling back to the singleton's current
        // question; a recreated fragment reads the same key from the saved state.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                questionModel = (QuestionModel) getArguments().getSerializable("question");
            } else {
                questionModel = DataSingletonHelper.getInstance().currentQuestionModel;
            }
        } else {
            mQuestionModel = (QuestionModel) savedInstanceState.getSerializable("question");
            questionModel = mQuestionModel;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sell_through_check_out_1, container, false);
        ButterKnife.bind(this, rootView);
        // Runs before setup so a rebuilt view starts with no captured order id.
        initData();
        // Any exception during setup is caught and ignored, leaving whatever views were already
        // set; saveRedoData still runs afterwards.
        try {
            calendar = Calendar.getInstance();
            mQuestionModel = questionModel;
            if (questionModel.order_id != null) {
                // Only order_id "1" shows the order section. A stored redo id is prefilled unless
                // it is blank, "false" or "0".
                if (questionModel.order_id.equals("1")) {
                    if (questionModel.data_redo_order_id != null && questionModel.data_redo_order_id.trim().length() > 0 && !questionModel.data_redo_order_id.equals("false") && !questionModel.data_redo_order_id.equals("0"))
                        et_order_id.setText(questionModel.data_redo_order_id);

                    showLLOrder();
                } else {
                    hideLLOrder();
                }
            } else {
                hideLLOrder();
            }
            String questionName = questionModel.getName();
            if (questionName != null) {
                // Escapes "<=" as HTML entities so Html.fromHtml shows it as text instead of
                // reading "<" as a tag start; "Units <= 5" displays unchanged.
                tv_question_name.setText(Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));
            }

            if (DataSingletonHelper.getInstance().taskImage != null) {
                //init image survey
                AppUtils.loadImageToImageView(activity, iv_pic_survey,
                        DataSingletonHelper.getInstance().taskImage, true);
            }
            // The button label depends on whether any product is already chosen.
            if (questionModel.chosenItems != null && questionModel.chosenItems.size() != 0) {
                tv_confirm.setText(getString(R.string.key_confirm_order));
            } else {
                tv_confirm.setText(getString(R.string.key_dont_have_order));
            }

            // Tells listeners the checkout screen is open; onDestroy sends the same action with
            // false.
            Intent intent = new Intent("sellThroughProductDetailFragment");
            intent.putExtra("isOpenFragment", true);
            activity.sendBroadcast(intent);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            rvAdapterSellThrough = new RVAdapterSellThrough(activity, this);
            rvAdapterSellThrough.questionModel = questionModel;
            // Puts the adapter in checkout mode and gives it the same question and chosen-item
            // list this fragment edits.
            rvAdapterSellThrough.setCheckOutScreen(true);

            rv_product.setLayoutManager(mLayoutManager);
            rv_product.setAdapter(rvAdapterSellThrough);
            rvAdapterSellThrough.setSubCategoryChildren(questionModel.chosenItems);

            // Checked before the listener is attached, so this initial state does not run it;
            // switching off clears and dims the order field.
            ctv_yes_no.setChecked(true);
            //enable/disable EditText order_number
            ctv_yes_no.setOnCheckedChangeListener((buttonView, isChecked) -> {
                et_order_id.setEnabled(isChecked);
                if (isChecked)
                    et_order_id.setAlpha(1);
                else {
                    et_order_id.setText("");
                    et_order_id.setAlpha(0.5f);
                }
            });
        } catch (Exception exp) {
        }

        // Called even when the setup above threw.
        saveRedoData();
        return rootView;
    }

    private void initData() {
        data_redo_order_id = null;
    }

    @OnClick(R.id.tv_complete)
    public void onCompleteClicked() {
        AppHelper.hideKeyboard(activity);
        // With skip "1" the short-circuit never calls isValidAnswer. Otherwise isValidAnswer must
        // pass: the list is non-empty and no item has zero units.
        if ((questionModel.skip != null && questionModel.skip.equals("1")) || isValidAnswer(questionModel.chosenItems)) {//check input
            if (questionModel.skip != null && questionModel.skip.equals("1")) {
                // Drops zero-unit items before submitting a skippable question.
                for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                    if (questionModel.chosenItems.get(i).unit == 0) questionModel.chosenItems.remove(i);
                }
            }
            // A null order_id counts as not "1", as in onCreateView.
            if ("1".equals(questionModel.order_id)) {
                // With the toggle on, an empty order id shows an alert and stops. With it off, the
                // empty id goes through.
                if (ctv_yes_no.isChecked() && et_order_id.getText().toString().trim().length() == 0) {
                    DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_input_order_id),
                            null, true);
                } else if (!activity.isDoingTaskOffline()) {
                    checkOderIdAndSubmit();
                } else {
                    data_redo_order_id = et_order_id.getText().toString();
                    checkAndSubmitResponse(true);
                }
            } else {
                checkAndSubmitResponse(true);
            }
        } else {
            DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_text_free_text_self_survey),
                    null, true);
        }
    }

    /**
     * Posts the order id together with the business panelist id, user id and question id. Both
     * success and failure go on to checkAndSubmitResponse, so a failed post does not block the
     * answer.
     */
    private void checkOderIdAndSubmit() {
        // Sent as an empty string when no task is current.
        String businesspanelistid = "";
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel
                    .businesspanelistid;
        }

        //save temp to current order
        data_redo_order_id = et_order_id.getText().toString();
        Map<String, String> maps = new HashMap<>();
        maps.put("order_id", et_order_id.getText().toString());
        maps.put("businesspanelist_id", businesspanelistid);
        maps.put("panelistid", AppHelper.sp.getString("userid", ""));
        maps.put("question_id", questionModel.getQuestionId());
        activity.showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/PostAnswerOrderID",
                maps, new BaseObserver<String>(true) {
                    @Override
                    public void onSuccess(JSONObject rs, String message) {
                        // Stops when the fragment is no longer attached, so no UI work runs
                        // against a gone activity.
                        if (!isAddedActivity()) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideWaiting();
                                checkAndSubmitResponse(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMessage) {
                        if (!isAddedActivity()) return;
                        // On failure the waiting dialog is hidden before the runnable is posted;
                        // on success it is hidden inside the runnable.
                        activity.hideWaiting();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkAndSubmitResponse(true);
                            }
                        });
                    }
                });
    }

    /**
     * Returns false for a null or empty list. At the first zero-unit item it removes that item and
     * returns false, so units [2,0,3] fail once and leave [2,3], which passes on the next tap.
     */
    private boolean isValidAnswer(ArrayList<SubCategoryChild> answers) {
        if (answers == null || answers.size() == 0) {
            return false;
        }
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).unit == 0) {
                answers.remove(i);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {

        ArrayList<PostAnswerAnswerModel> answers = getAnswers();
        boolean isSkiped = false;
        // No answers: a question that cannot be skipped shows a toast and stops, while a skippable
        // one is submitted with isSkiped "1".
        if (answers.size() == 0) {
            if (questionModel.skip == null || !questionModel.skip.equals("1")) {
                Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
                return;
            } else {
                isSkiped = true;
            }
        }

        // Builds a zero-padded dd/MM/yyyy string. MONTH is zero-based, hence the +1: day 5 with
        // month index 2 gives "05/03/" followed by the year.
        String date = ("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ?
                "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));

        PostAnswerQuestionModel answerModel = new PostAnswerQuestionModel(date, questionModel.inputtype,
                questionModel.imageonly + "", questionModel.categoryid, questionModel.typeFilter,
                questionModel.getQuestionId(), questionModel.endQuestion + "", answers, questionModel.getType());
        // Left at the model's own value unless onCompleteClicked captured an id.
        if (data_redo_order_id != null) {
            answerModel.order_id = data_redo_order_id;
        }
        if (isSkiped) {
            answerModel.isSkiped = "1";
        } else {
            answerModel.isSkiped = "0";
        }
        String basicQuestionFilter = "";

        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) {
            basicQuestionFilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
        }

        // Survey, product, panelist and parent ids come from the singleton's current task; the
        // store location comes from preferences, defaulting to "0".
        PostAnswerModel postModel = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""),
                questionModel.totalquestion + "", basicQuestionFilter, answerModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null
                        ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);

        // mQuestionModel is the same question, assigned in onCreateView.
        getContradictionMessage(mQuestionModel, postModel);
    }

    /**
     * Writes the local record before any network call, so the answer is kept whether the post
     * succeeds or the task is offline.
     */
    @Override
    protected void continueNextQuestion(PostAnswerModel postModel, boolean isNext) {
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postModel.questions.pubdate;
        questionDataModel.surveyid = postModel.surveyid;
        questionDataModel.panelistid = postModel.panelistid;
        questionDataModel.questionid = postModel.questions.questionid;
        // Stored as JSON of the answer model; isAnswerChanged parses it back to compare.
        questionDataModel.useranswer = new Gson().toJson(postModel.questions);
        // A null or empty finalCheck is stored as "0".
        if (questionModel != null && questionModel.finalCheck != null
                && !questionModel.finalCheck.equals("")) {
            questionDataModel.finalcheck = questionModel.finalCheck;
        } else {
            questionDataModel.finalcheck = "0";
        }
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);
        // Each number goes through StringHelper.removeAllComma only after the record is written,
        // so the stored JSON keeps the text as it was built.
        for (int i = 0; i < postModel.questions.answers.size(); i++) {
            postModel.questions.answers.get(i).number = StringHelper.removeAllComma(
                    postModel.questions.answers.get(i).number);
        }
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postModel);
        } else {
            // Offline, the model goes straight to goNextQuestion with the question index, the
            // end-of-survey flag and the next question.
            goNextQuestion(postModel, questionModel.index, null, AppUtils.isEndSurvey(questionModel), questionModel.nextquestion);
        }
    }

    @Override
    public void onDestroy() {

        // Announces the screen is closing, pairing the open broadcast sent in onCreateView.
        Intent intent = new Intent("sellThroughProductDetailFragment");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
        unRegisterReceiver();
        super.onDestroy();
    }


    public void registerReceiver() {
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
     * Removes any entry whose brand id and id match the item, then re-adds it if it has units or
     * an edited price. An item with 0 units but price_gross "12" against init_price "10" stays in
     * the list. Any exception calls answerChange.
     */
    @Override
    public void onItemChange(SubCategoryChild item) {
        try {
            // The first edit creates the list; there is nothing to replace yet.
            if (questionModel.chosenItems == null) {
                questionModel.chosenItems = new ArrayList<>();
                double price_gross = AppUtils.convertStringToDouble(item.price_gross);
                double init_price = AppUtils.convertStringToDouble(item.init_price);
                if (item.unit > 0 || (price_gross != init_price)) questionModel.chosenItems.add(item);
            } else {
                for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                    if (questionModel.chosenItems.get(i).getBrandid().equals(item.getBrandid()) && questionModel.chosenItems.get(i).id.equals(item.id)) {
                        questionModel.chosenItems.remove(i);
                    }
                }
                double price_gross = AppUtils.convertStringToDouble(item.price_gross);
                double init_price = AppUtils.convertStringToDouble(item.init_price);
                if (item.unit > 0 || (price_gross != init_price)) questionModel.chosenItems.add(item);
            }
        } catch (Exception e) {
            answerChange();
            e.printStackTrace();
        }

    }

    /**
     * Builds the same answer as checkAndSubmitResponse and writes it locally without posting. It
     * takes the order id straight from the field and sets no skip flag; any exception is ignored.
     */
    @Override
    public void saveData() {
        try {
            ArrayList<PostAnswerAnswerModel> answers = getAnswers();

            String date = ("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ?
                    "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));


            PostAnswerQuestionModel answerModel = new PostAnswerQuestionModel(date, questionModel.inputtype,
                    questionModel.imageonly + "", questionModel.categoryid, questionModel.typeFilter,
                    questionModel.getQuestionId(), questionModel.endQuestion + "", answers, questionModel.getType());
            // Saves whatever is typed, even when the toggle is off and the field is empty.
            answerModel.order_id = et_order_id.getText().toString();
            String basicQuestionFilter = "";

            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                    !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) {
                basicQuestionFilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
            }

            PostAnswerModel postModel = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""),
                    questionModel.totalquestion + "", basicQuestionFilter, answerModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null
                            ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id);

            QuestionDataModel questionDataModel = new QuestionDataModel();
            questionDataModel.pubdate = postModel.questions.pubdate;
            questionDataModel.surveyid = postModel.surveyid;
            questionDataModel.panelistid = postModel.panelistid;
            questionDataModel.questionid = postModel.questions.questionid;
            questionDataModel.useranswer = new Gson().toJson(postModel.questions);
            if (questionModel != null && questionModel.finalCheck != null
                    && !questionModel.finalCheck.equals("")) {
                questionDataModel.finalcheck = questionModel.finalCheck;
            } else {
                questionDataModel.finalcheck = "0";
            }
            AppHelper.dbHelper.createQuestionRecord(questionDataModel);
        } catch (Exception exp) {
        }
    }

    /**
     * The label, field and toggle are always hidden and shown together.
     */
    public void hideLLOrder() {
        tv_input_order.setVisibility(View.GONE);
        et_order_id.setVisibility(View.GONE);
        ctv_yes_no.setVisibility(View.GONE);
    }

    public void showLLOrder() {
        tv_input_order.setVisibility(View.VISIBLE);
        et_order_id.setVisibility(View.VISIBLE);
        ctv_yes_no.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initDataQuestion() {

    }

    /**
     * Compares the current answers with the stored record for this survey and question. It returns
     * false when mQuestionModel is null or no record exists. Calling getAnswers also drops
     * zero-unit items from chosenItems.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {
            QuestionDataModel questionData = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionData != null) {
                String json = questionData.useranswer;
                PostAnswerQuestionModel dbAnswerModel = new Gson().fromJson(json, PostAnswerQuestionModel.class);
                ArrayList<PostAnswerAnswerModel> currentAnswers = getAnswers();

                if (currentAnswers != null && currentAnswers.size() > 0 &&
                        dbAnswerModel.answers != null && dbAnswerModel.answers.size() > 0) {
                    // Different counts already mean a change, so no per-item check is needed.
                    if (currentAnswers.size() != dbAnswerModel.answers.size()) return true;
                    for (PostAnswerAnswerModel curModel : currentAnswers) {
                        boolean isFound = false;
                        for (PostAnswerAnswerModel dbModel : dbAnswerModel.answers) {
                            // A current product missing from the stored list, or present with a
                            // different number or price_custom, counts as a change.
                            if (AppUtils.isSameProduct(curModel, dbModel)) {
                                isFound = true;
                                if (AppUtils.isSameStrValue(curModel.number, dbModel.number)
                                        && AppUtils.isSameStrValue(curModel.price_custom, dbModel.price_custom)) {

                                } else {
                                    return true;
                                }
                                break;
                            }
                        }
                        if (!isFound) return true;
                    }
                    return false;
                } else {
                    // Only one side is empty here: if either side has answers, the answer changed;
                    // if both are empty, it did not.
                    return (currentAnswers != null && currentAnswers.size() > 0) || (dbAnswerModel.answers != null &&
                            dbAnswerModel.answers.size() > 0);
                }
            }
        }
        return false;
    }

    /**
     * Builds the answer list from items with units above zero. A blank price_gross is filled with
     * init_price, and price_custom is set only when the price differs from it. Zero-unit items are
     * removed.
     */
    private ArrayList<PostAnswerAnswerModel> getAnswers() {
        ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();
        if (questionModel.chosenItems != null) {
            for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                // Only items with at least one unit become answers; the number is the unit count
                // as text.
                if (questionModel.chosenItems.get(i).unit > 0) {
                    PostAnswerAnswerModel subModel = new PostAnswerAnswerModel(questionModel.chosenItems.get(i).getBrandid(), questionModel.chosenItems.get(i).id,
                            String.valueOf(questionModel.chosenItems.get(i).unit), null);
                    // The blank price is written back into the chosen item itself, not only into
                    // the answer.
                    if (questionModel.chosenItems.get(i).price_gross == null ||
                            (questionModel.chosenItems.get(i).price_gross != null && questionModel.chosenItems.get(i).price_gross.equals("")))
                        questionModel.chosenItems.get(i).price_gross = questionModel.chosenItems.get(i).init_price;
                    // Compared as parsed numbers rather than text: price_gross "12.5" against
                    // init_price "10" sends price_custom "12.5", and equal values send null.
                    if (AppUtils.convertStringToDouble(questionModel.chosenItems.get(i).price_gross) !=
                            AppUtils.convertStringToDouble(questionModel.chosenItems.get(i).init_price)) {
                        subModel.price_custom = questionModel.chosenItems.get(i).price_gross;
                    } else {
                        subModel.price_custom = null;
                    }
                    answers.add(subModel);
                } else {
                    // The post-decrement steps the index back so the item that moves into slot i
                    // is still checked.
                    questionModel.chosenItems.remove(i--);
                }
            }
        }
        return answers;
    }
}
