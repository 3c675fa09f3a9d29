/*
 * Shows a confirmation list for a yes/no sell-through question and submits the answers. The
 * question model and two JSON answer lists come in through the arguments and are handed to an
 * RVAdapterYesNoConfirm. When the complete button is tapped, the answers are read back through
 * getAnswers(true) and wrapped in a PostAnswerQuestionModel, then a PostAnswerModel. That model is
 * either saved before returning to the yes/no question screen, or passed to the contradiction
 * check. A "sellThroughProductDetailFragment" broadcast reports whether this screen is open. A
 * "productDetailBackButtonClicked" receiver, registered in onCreate and unregistered in onDestroy,
 * saves the answers and steps back.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterYesNoConfirm;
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
import com.torraro.retail.utils.StringHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the SellThroughItemChangeListener, so item edits reach onItemChange and update
 * mQuestionModel.chosenItems.
 */
public class YesNoConfirmQuestionFragment extends YesNoQuestionTabFragment implements SellThroughItemChangeListener {

    @BindView(R.id.rv_product)
    RecyclerView rv_product;
    /**
     * Created in onCreateView; getListFromAdapter reads its lstAnswer, so nothing may call that
     * before the view exists.
     */
    RVAdapterYesNoConfirm rvAdapterSellThrough;
    @BindView(R.id.txt_question)
    TextView txt_question;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;
    /**
     * Count of answers passed in "lst_answer", compared in checkAndSubmitResponse; stays 0 if
     * onCreateView's try block fails before it is set.
     */
    private int answerNum = 0;
    public Calendar calendar;
    IntentFilter onBackClickedFilter;
    public BroadcastReceiver onBackClickedReceiver;
    /**
     * When non-null, replaces order_id on the question model built in checkAndSubmitResponse.
     */
    String data_redo_order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackClickedFilter = new IntentFilter("productDetailBackButtonClicked");
        // On a back press from the product detail, saves the current answers and reopens the
        // yes/no question screen for the same question. The null check skips broadcasts that
        // arrive before onCreateView has read the question.
        onBackClickedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mQuestionModel != null) {
                    saveData();
                    activity.showYesNoQuestionFragment(mQuestionModel); // start question before.
                }
            }
        };
        // Registration needs activity to be set by this point; if it is null, nothing is
        // registered.
        registerReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no_confirm, container, false);
        ButterKnife.bind(this, view);
        checkToHaveDescription();

        // Any exception in this setup is caught and ignored, so later steps are skipped, yet the
        // view is still returned and saveRedoData still runs.
        try {

            // Tells listeners this screen is open; the matching false is sent from
            // onCompleteClicked and onDestroy.
            Intent intent = new Intent("sellThroughProductDetailFragment");
            intent.putExtra("isOpenFragment", true);
            activity.sendBroadcast(intent);
            calendar = Calendar.getInstance();

            mQuestionModel = (QuestionModel) getArguments().getSerializable("question");
            if (mQuestionModel != null) {
                String questionName = mQuestionModel.getName();
                if (questionName != null) {
                    // Escapes "<=" as HTML character references so that Html.fromHtml shows it
                    // literally instead of reading "<" as the start of a tag; "Qty <= 5" displays
                    // as written.
                    txt_question.setText(Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));
                }
            }

            if (DataSingletonHelper.getInstance().taskImage != null) {
                AppUtils.loadImageToImageView(activity, iv_pic_survey, DataSingletonHelper.getInstance().taskImage, true);
            }
            Bundle bundle = getArguments();
            // A TypeToken is needed because Gson cannot recover the element type of a generic List
            // from List.class alone; the same type is reused for the horizontal list.
            Type type = new TypeToken<List<AnswerModel>>() {
            }.getType();
            lstAnswer = gson.fromJson(bundle.getString("lst_answer"), type);
            // The label depends on whether any answers were passed: confirm order when there are
            // some, no order when there are none.
            if (lstAnswer != null && lstAnswer.size() != 0) {
                tv_confirm.setText(getString(R.string.key_confirm_order));
            } else {
                tv_confirm.setText(getString(R.string.key_dont_have_order));
            }
            answerNum = lstAnswer.size();
            lstHorizontalAnswer = gson.fromJson(bundle.getString("lst_horizontal_answer"), type);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            rvAdapterSellThrough = new RVAdapterYesNoConfirm(activity);
            rvAdapterSellThrough.setQuestionModel(mQuestionModel);
            rvAdapterSellThrough.setData(mQuestionModel, lstAnswer, lstHorizontalAnswer);
            rv_product.setLayoutManager(layoutManager);
            rvAdapterSellThrough.setListAnswer(lstAnswer);
            rv_product.setAdapter(rvAdapterSellThrough);

            // Turns off nested scrolling so the list moves with its scrolling parent.
            ViewCompat.setNestedScrollingEnabled(rv_product, false);

        } catch (Exception e) {
        }
        saveRedoData();
        return view;
    }

    /**
     * Submits and then broadcasts that the screen is closed; the broadcast is sent even when
     * submission stops early at the mandatory alert.
     */
    @OnClick(R.id.tv_complete)
    public void onCompleteClicked() {
        AppHelper.hideKeyboard(activity);
        checkAndSubmitResponse(true);
        Intent intent = new Intent("sellThroughProductDetailFragment");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
    }

    @Override
    protected List<AnswerModel> getListFromAdapter() {
        return rvAdapterSellThrough.lstAnswer;
    }

    @Override
    protected boolean isConfirm() {
        return true;
    }

    @Override
    protected void initDataQuestion() {
    }

    /**
     * The isSkip argument is recomputed from the answers. With no answers, a mandatory question
     * shows an alert and stops, and an optional one is marked skipped. With at least one answer,
     * it is not skipped.
     */
    @Override
    protected void checkAndSubmitResponse(boolean isSkip) {

        // get data
        List<PostAnswerAnswerModel> lstAnswerSellThrough =
                getAnswers(true);

        // A null list ends submission with nothing saved or sent.
        if (lstAnswerSellThrough == null) {
            return;
        }

        if (lstAnswerSellThrough.size() == 0) {
            if (isMandatory()) {
                String message;
                // A condition message, when set, takes precedence over the default free-text
                // prompt.
                if (!TextUtils.isEmpty(conditionMsg)) {
                    message = conditionMsg;
                } else {
                    message = getResources().getString(R.string.key_text_free_text_self_survey);
                }
                DialogUtils.showAlertDialogOneButton(activity, message, null, true);
                return;
            } else {
                isSkip = true;
            }
        } else {
            isSkip = false;
        }

        // create question
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(lstAnswerSellThrough);

        if (data_redo_order_id != null) {
            postAnswerQuestionModel.order_id = data_redo_order_id;
        }

        // isSkiped is sent as the string "1" or "0", not as a boolean.
        if (isSkip) {
            postAnswerQuestionModel.isSkiped = "1";

        } else {
            postAnswerQuestionModel.isSkiped = "0";
        }

        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);

        // check contradiction
        if (isMandatory() && !isYesNo()) {
            if (lstAnswerSellThrough.size() < answerNum) {
                saveToDatabase(postAnswerModel);
                activity.showYesNoQuestionFragment(mQuestionModel);
            } else {
                getContradictionMessage(mQuestionModel, postAnswerModel);
            }
        } else {
            getContradictionMessage(mQuestionModel, postAnswerModel);
        }

    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isSkip) {
        // Saves first, then rewrites each answer's number through StringHelper.removeAllComma
        // before posting or moving on.
        saveToDatabase(postAnswerModel);
        for (int i = 0; i < postAnswerModel.questions.answers.size(); i++) {
            postAnswerModel.questions.answers.get(i).number = StringHelper.removeAllComma(postAnswerModel.questions.answers.get(i).number);
        }
        // Online, the answer is posted. Offline, goNextQuestion receives the question index, the
        // end-of-survey flag from AppUtils.isEndSurvey and nextquestion.
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel),
                    mQuestionModel.nextquestion);
        }
    }

    @Override
    public void onItemChange(SubCategoryChild mItem) {
        try {
            if (mQuestionModel.chosenItems == null) {
                mQuestionModel.chosenItems = new ArrayList<>();
                double priceGoss = AppUtils.convertStringToDouble(mItem.price_gross);
                double initPriceForm = AppUtils.convertStringToDouble(mItem.init_price);
                if (mItem.unit > 0 || priceGoss != initPriceForm) {
                    mQuestionModel.chosenItems.add(mItem);
                }
            } else {
                for (int i = 0; i < mQuestionModel.chosenItems.size(); i++) {
                    if (mQuestionModel.chosenItems.get(i).getBrandid().equals(mItem.getBrandid()) && mQuestionModel.chosenItems.get(i).id.equals(mItem.id)) {
                        mQuestionModel.chosenItems.remove(i);
                    }
                }
                double priceGoss = AppUtils.convertStringToDouble(mItem.price_gross);
                double initPriceForm = AppUtils.convertStringToDouble(mItem.init_price);
                if (mItem.unit > 0 || priceGoss != initPriceForm) {
                    mQuestionModel.chosenItems.add(mItem);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void saveData() {
        try {
            List<PostAnswerAnswerModel> lstAnswerNew = getAnswers(true);
            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(this.getPubDate() + "",
                    mQuestionModel.inputtype, mQuestionModel.imageonly + "",
                    mQuestionModel.categoryid, mQuestionModel.typeFilter,
                    mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "",
                    (ArrayList<PostAnswerAnswerModel>) lstAnswerNew, mQuestionModel.getType());
            PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(postAnswerModel);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {
            QuestionDataModel questionInDb = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            // Only stored text starting with "{" is parsed; anything else counts as unchanged.
            if (questionInDb != null && questionInDb.useranswer.startsWith("{")) {
                PostAnswerQuestionModel postAnswerQuestionModelInDb = gson.fromJson(questionInDb.useranswer, PostAnswerQuestionModel.class);
                List<PostAnswerAnswerModel> lstAnswerNew = getAnswers(true);
                if (lstAnswerNew != null && lstAnswerNew.size() > 0 && postAnswerQuestionModelInDb.answers != null && postAnswerQuestionModelInDb.answers.size() > 0) {
                    if (lstAnswerNew.size() != postAnswerQuestionModelInDb.answers.size()) {
                        return true;
                    }
                    for (PostAnswerAnswerModel postAnswerAnswerModel : lstAnswerNew) {
                        boolean exists = false;

                        for (PostAnswerAnswerModel oldPostAnswerAnswerModel : postAnswerQuestionModelInDb.answers) {
                            if (AppUtils.isSameProduct(postAnswerAnswerModel, oldPostAnswerAnswerModel)) {
                                exists = true;
                                if (!AppUtils.isSameStrValue(postAnswerAnswerModel.number, oldPostAnswerAnswerModel.number)
                                        || !AppUtils.isSameStrValue(postAnswerAnswerModel.price_custom, oldPostAnswerAnswerModel.price_custom)) {
                                    return true;
                                }
                                // Only the first stored answer for the same product is compared.
                                break;
                            }
                        }

                        if (!exists) {
                            return true;
                        }
                    }
                } else if ((lstAnswerNew != null && lstAnswerNew.size() > 0) || (postAnswerQuestionModelInDb.answers != null && postAnswerQuestionModelInDb.answers.size() > 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent("sellThroughProductDetailFragment");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
        unRegisterReceiver();
        super.onDestroy();
    }


    public void registerReceiver() {
        // Registers only when the receiver, activity and filter are all non-null.
        if (onBackClickedReceiver != null && activity != null && onBackClickedFilter != null) {
            activity.registerReceiver(onBackClickedReceiver, onBackClickedFilter);
        }
    }

    public void unRegisterReceiver() {
        if (onBackClickedReceiver != null && activity != null) {
            activity.unregisterReceiver(onBackClickedReceiver);
        }
    }
}
