/*
 * Shows the confirm step of a yes/no product-list survey question. onCreateView reads the question
 * and two JSON answer lists from the fragment arguments and hands them to a confirm adapter. Every
 * answer is read back from that adapter's lstAnswer. On completion the answers are wrapped into a
 * post model and passed to the inherited contradiction check. continueNextQuestion saves the
 * model, strips commas from the numbers, then posts it or, when offline, moves on directly. A
 * receiver registered in onCreate and unregistered in onDestroy saves the answers and returns to
 * the list fragment when a product-detail back press is broadcast, and onItemChange keeps
 * mQuestionModel.chosenItems in step with edits.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterYesNoListProductConfirm;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the SellThroughItemChangeListener for product edits and overrides the parent's answer,
 * save and submit hooks for the confirm step.
 */
public class YesNoConfirmListProductQuestionFragment extends YesNoQuestionTabListProductFragment implements SellThroughItemChangeListener {

    RecyclerView rv_product;
    TextView txt_question;
    TextView tv_confirm;
    ImageView iv_pic_survey;

    /**
     * getAnswers reads this adapter's lstAnswer, so it has to be built in onCreateView before any
     * answer is read, saved or compared.
     */
    RVAdapterYesNoListProductConfirm rvAdapterSellThrough;
    public Calendar calendar;
    /**
     * When non-null, it is copied into order_id of the question model that checkAndSubmitResponse
     * builds.
     */
    String data_redo_order_id;
    IntentFilter onBackClickedFilter;
    public BroadcastReceiver onBackClickedReceiver;

    @Override
    protected void initDataQuestion() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Devon","onCreate YesNoConfirmListProductQuestionFragment: ");
        // The receiver is registered in onCreate rather than with the view, so it keeps listening
        // until onDestroy unregisters it.
        onBackClickedFilter = new IntentFilter("productDetailBackButtonClicked");
        onBackClickedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("Devon", "onReceive: " + intent);
                // It does nothing until onCreateView has read the question from the arguments. It
                // saves first so the current answers are stored before control switches back to
                // the list fragment.
                if (mQuestionModel != null) {
                    saveData();
                    activity.showYesNoQuestionListProductFragment(mQuestionModel);
                }
            }
        };
        // registerReceiver only registers when the receiver, the activity and the filter are all
        // non-null.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no_confirm, container, false);
        ButterKnife.bind(this, view);
        checkToHaveDescription();
        try {
            // Announces that the confirm screen is open. onCompleteClicked and onDestroy send the
            // same action with false.
            Intent backIntent = new Intent("sellThroughProductDetailFragment");
            backIntent.putExtra("isOpenFragment", true);
            activity.sendBroadcast(backIntent);
            calendar = Calendar.getInstance();
            Bundle arguments = getArguments();
            mQuestionModel = (QuestionModel) arguments.getSerializable("question");

            if (mQuestionModel != null) {
                String name = mQuestionModel.getName();
                if (name != null) {
                    // Turns "<=" into the character entities for "<" and "=", so Html.fromHtml
                    // does not read "<" as the start of a tag; for example "Price <= 10" shows as
                    // written.
                    txt_question.setText(Html.fromHtml(name.replaceAll("<=","&#60;&#61;")));
                }
            }

            if(DataSingletonHelper.getInstance().taskImage != null){
                AppUtils.loadImageToImageView(activity,iv_pic_survey,DataSingletonHelper.getInstance().taskImage,true);
            }

            // TypeToken keeps the generic type List<AnswerModel> for gson. The same type is reused
            // for both argument lists.
            Type listType = new TypeToken<List<AnswerModel>>() {
            }.getType();
            String stringData = arguments.getString("lst_answer");
            lstAnswer = gson.fromJson(stringData, listType);
            // A missing argument string gives a null list from gson. That case and an empty list
            // both show the no-order text instead of the confirm text.
            if (lstAnswer == null || lstAnswer.size() == 0) {
                tv_confirm.setText(getString(R.string.key_dont_have_order));
            } else {
                tv_confirm.setText(getString(R.string.key_confirm_order));
            }

            String stringDataHorizontal = arguments.getString("lst_horizontal_answer");

            lstHorizontalAnswer = gson.fromJson(stringDataHorizontal, listType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            rvAdapterSellThrough = new RVAdapterYesNoListProductConfirm(activity);
            rvAdapterSellThrough.setQuestionModel(mQuestionModel);
            // The adapter receives both lists. Later reads of the answers come from its lstAnswer,
            // not from the fields set here.
            rvAdapterSellThrough.setData(this.mQuestionModel, lstAnswer, lstHorizontalAnswer);
            rv_product.setLayoutManager(layoutManager);
            rv_product.setAdapter(rvAdapterSellThrough);
            // Turns off the list's own nested scrolling, so it scrolls together with its parent
            // container.
            ViewCompat.setNestedScrollingEnabled(rv_product, false);

        } catch (Exception e) {
        }
        // This call sits outside the try, so it still runs when setup above throws.
        saveRedoData();
        return view;

    }

    /**
     * Wired to tv_complete by the view binding. It submits with isMoveNextQuestion true, then
     * broadcasts that the screen is closed.
     */
    public void onCompleteClicked() {
        AppHelper.hideKeyboard(activity);
        checkAndSubmitResponse(true);
        Intent backIntent = new Intent("sellThroughProductDetailFragment");
        backIntent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(backIntent);
    }

    private boolean isValidAnswer(ArrayList<SubCategoryChild> lstProduct) {
        if (lstProduct == null || lstProduct.size() == 0) {

            return false;
        }
        for (int i = 0; i < lstProduct.size(); i++) {
            if (lstProduct.get(i).unit == 0) {
                lstProduct.remove(i);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isMoveNextQuestion) {
        boolean cancelSurvey = false;

        // A null list ends submission here with no message. An empty list is either blocked by an
        // alert when the question is mandatory or posted as skipped.
        ArrayList<PostAnswerAnswerModel> listAnswer = getAnswers(true);
        if (listAnswer == null) {
            return;
        }

        if (listAnswer.size() == 0) {
            if (isMandatory()) {
                // The alert shows conditionMsg when it is non-empty, otherwise the fallback string
                // resource.
                DialogUtils.showAlertDialogOneButton(activity, !TextUtils.isEmpty(conditionMsg) ? conditionMsg : getResources().getString(R.string.key_text_free_text_self_survey), null, true);
                return;
            } else {
                cancelSurvey = true;
            }
        }

        // Numeric and boolean fields become strings by appending "", such as the publish date,
        // imageonly and endQuestion.
        PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype, mQuestionModel.imageonly + "", mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", listAnswer, mQuestionModel.getType());
        if (data_redo_order_id != null) {
            postAnswerQuestionModel.order_id = data_redo_order_id;
        }
        // The skip flag is "1" only when there are no answers and the question is not mandatory.
        postAnswerQuestionModel.isSkiped = cancelSurvey ? "1" : "0";

        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean cancelSurvey) {
        // The model is passed to saveToDatabase first. The loop below then overwrites each
        // answer's number in place with the result of removeAllComma before posting.
        saveToDatabase(postAnswerModel);
        //if have answers then remove comma before post server
        for (int i = 0; i < postAnswerModel.questions.answers.size(); i++) {
            postAnswerModel.questions.answers.get(i).number = StringHelper.removeAllComma(postAnswerModel.questions.answers.get(i).number);
        }
        // The offline branch skips the server and calls goNextQuestion with a null response. The
        // end-of-survey flag comes from AppUtils.isEndSurvey.
        if (!isDoingTaskOffline()) {
            // gui ket qua ve server
            postAnswerQuestion(postAnswerModel);
        } else {
// offline
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
        }
    }

    @Override
    protected boolean isConfirm() {
        return true;
    }

    @Override
    public void onDestroy() {
        Intent backIntent = new Intent("sellThroughProductDetailFragment");
        backIntent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(backIntent);
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void registerReceiver() {
        if (onBackClickedReceiver!= null && activity != null && onBackClickedFilter != null) {
            activity.registerReceiver(onBackClickedReceiver, onBackClickedFilter);
        }
    }

    public void unRegisterReceiver() {
        if (onBackClickedReceiver != null && activity != null) {
            activity.unregisterReceiver(onBackClickedReceiver);
        }
    }


    @Override
    public void onItemChange(SubCategoryChild subCategoryChild) {
        try {
            if (mQuestionModel.chosenItems == null) {
                mQuestionModel.chosenItems = new ArrayList<>();
                double currentPrice = AppUtils.convertStringToDouble(subCategoryChild.price_gross);
                double originPrice = AppUtils.convertStringToDouble(subCategoryChild.init_price);
                if (subCategoryChild.unit > 0 || (currentPrice != originPrice)) {
                    mQuestionModel.chosenItems.add(subCategoryChild);
                }
            } else {
                for (int i = 0; i < mQuestionModel.chosenItems.size(); i++) {
                    if (mQuestionModel.chosenItems.get(i).getBrandid().equals(subCategoryChild.getBrandid()) && mQuestionModel.chosenItems.get(i).id.equals(subCategoryChild.id)) {
                        mQuestionModel.chosenItems.remove(i);
                    }
                }
                double currentPrice = AppUtils.convertStringToDouble(subCategoryChild.price_gross);
                double originPrice = AppUtils.convertStringToDouble(subCategoryChild.init_price);
                if (subCategoryChild.unit > 0 || (currentPrice != originPrice)) {
                    mQuestionModel.chosenItems.add(subCategoryChild);
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void saveData() {
        Log.i("Devon", "saveData: " + AppUtils.calledFrom());
        try {
            ArrayList<PostAnswerAnswerModel> listAnswer = getAnswers(true);

            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype, mQuestionModel.imageonly + "", mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", listAnswer, mQuestionModel.getType());
            PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(postAnswerModel);

        } catch (Exception e) {
        }


    }

    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel != null && questionDataModel.useranswer.startsWith("{")) {
                PostAnswerQuestionModel questionSavedData = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                ArrayList<PostAnswerAnswerModel> currentAnswers = getAnswers(true);
                if (currentAnswers != null && currentAnswers.size() > 0 && questionSavedData.answers != null && questionSavedData.answers.size() > 0) {
                    if (currentAnswers.size() != questionSavedData.answers.size()) {
                        return true;
                    } else {
                        for (PostAnswerAnswerModel postAnswerAnswerModel : currentAnswers) {
                            boolean hasSame = false;
                            for (PostAnswerAnswerModel savedAnswer : questionSavedData.answers) {
                                if (AppUtils.isSameProduct(postAnswerAnswerModel, savedAnswer)) {
                                    hasSame = true;
                                    if (!AppUtils.isSameStrValue(postAnswerAnswerModel.number, savedAnswer.number)) {
                                        return true;
                                    } else if (!AppUtils.isSameStrValue(postAnswerAnswerModel.price_custom, savedAnswer.price_custom)) {
                                        return true;
                                    }
                                    break;
                                }
                            }
                            if (!hasSame) {
                                return true;
                            }
                        }
                        return false;
                    }
                } else {
                    if ((currentAnswers != null && currentAnswers.size() > 0) || (questionSavedData.answers != null && questionSavedData.answers.size() > 0)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected ArrayList<PostAnswerAnswerModel> getAnswers(boolean checkValid) {
        // Delegates to the parent's getAnswersFromAdapter with a fresh list and the adapter's
        // lstAnswer, then casts the result to ArrayList.
        return (ArrayList<PostAnswerAnswerModel>) getAnswersFromAdapter(checkValid, new ArrayList<>(), rvAdapterSellThrough.lstAnswer);
    }
}
