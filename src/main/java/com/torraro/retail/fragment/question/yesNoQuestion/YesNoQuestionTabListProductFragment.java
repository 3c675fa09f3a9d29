/*
 * Shows one survey question as a single-page list of products, each answered yes or no and
 * optionally given a number and free text, and lets the user filter the list by category, by
 * sub-category or by a text search. initView builds three lists from the question's products:
 * totalLstAnswer holds all products, lstAnswer holds the ones shown, and chosenAnswer holds each
 * product's answer state. It then restores earlier answers from the local database, from redo data
 * or from an offline record, and wires the two spinners. Every filter rebuilds lstAnswer, copies
 * the answer state onto it from chosenAnswer by answer id, and broadcasts it as JSON under the
 * "filterCategory" action; row edits come back through onItemChange. On submit, answers are read
 * from the first page fragment's adapter and then go to a confirm screen, a validation toast or a
 * contradiction check, after which they are saved and either posted or, offline, followed by a
 * move to the next question.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.adapters.TabYesNoQuestionFragmentAdapter;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategory;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.CustomSpinner;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the ItemChangeListener of every page fragment it creates, so row edits in the list
 * flow back into lstAnswer and chosenAnswer here.
 */
public class YesNoQuestionTabListProductFragment extends YesNoQuestionTabFragment implements ItemChangeListener {
    private int mNumOfList = 8;//numOfPages = 1, so mNumOfList =total item of list
    /**
     * Answer state per product that survives filtering. Filtered lists are rebuilt from fresh
     * AnswerModel objects made by convertToAnswerModel, so setListData and sendBroadcast copy
     * isChosen, isYes, number and content2 from here by answerId. Right after
     * getAnswerListEnhancement it shares its objects with lstAnswer and totalLstAnswer; setAnswers
     * and setAnswersRedo replace it with only the matched products.
     */
    public List<AnswerModel> chosenAnswer;
    /**
     * Records of the offline task being edited; only the first one's answer_data is read.
     */
    List<AnswerOfflineModel> answerOfflineModels;
    TextView tv_category;
    TextView tv_sub_category;
    RelativeLayout rl_category;
    RelativeLayout rl_sub_category;
    CustomSpinner sp_category;
    CustomSpinner sp_sub_category;
    LinearLayout ll_option;
    @Override
    protected void initView() {
        // Announces that this fragment is open; onDestroyView sends the same action with false.
        Intent intent=new Intent("sellThroughFragmentOpen");
        intent.putExtra("isOpenFragment",true);
        activity.sendBroadcast(intent);
        mQuestionModel = (QuestionModel) getArguments().getSerializable("question");
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity)
                    .load(DataSingletonHelper.getInstance().taskImage)
                    .centerCrop()
                    .into(iv_pic_survey);
        }
        // Order matters here. getAnswerListEnhancement must build lstAnswer before
        // setAnswersForTotalList runs, because restoring answers only updates products already in
        // that list; setData then wires the spinners over the filled lists.
        if (mQuestionModel != null) {
            checkToHaveDescription();
            initDescription();
            String questionName = mQuestionModel.getName();
            if (questionName != null && txt_question != null) {
                // "<=" is turned into HTML entities first so that Html.fromHtml does not read the
                // "<" as the start of a tag.
                txt_question.setText(Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));
            }
            getAnswerListEnhancement();
            setAnswersForTotalList();
            setData();
            //init listfragment
            if (lstAnswer != null) {
                // One page holds the whole list, so the page size equals the product count; for
                // example, 23 products give mNumOfList 23 and a single page.
                mNumOfList = lstAnswer.size(); //item size of page
                numOfPages = 1; // we will handle the page size by ourselves
            }
            int index = mQuestionModel.index;
            int totalquestion = mQuestionModel.totalquestion;
            if (tvNumOfQuestions != null) {
                tvNumOfQuestions.setText(index + " / " + totalquestion);
            }
            // The progress bar shows the question's position out of the survey total, e.g. max 10
            // and progress 4 for question 4 of 10.
            if (pb_index_indicator != null) {
                pb_index_indicator.setMax(totalquestion);
                pb_index_indicator.setProgress(index);
            }
        }
        // setup indicator
        setQuestionIndicatorData(mQuestionModel,rv_indicator);
    }

    /**
     * Restores earlier answers from the first source found. In priority order these are the answer
     * saved locally for this survey and question, then the question's own data_redo, then either
     * the edited offline task record or the redo data held by DataSingletonHelper. Only one source
     * is applied.
     */
    private void setAnswersForTotalList() {
        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(
                mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId()) != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(
                    mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (!TextUtils.isEmpty(questionDataModel.useranswer)) {
                Log.d("Khoa", "questionDataModel.useranswer: " + questionDataModel.useranswer);
                // The saved useranswer is JSON in one of two shapes: a bare array of answers,
                // recognised by a leading "[", or an object whose answers field holds them.
                if (questionDataModel.useranswer.startsWith("[")) {
                    Type listType = new TypeToken<List<PostAnswerAnswerModel>>() {
                    }.getType();
                    List<PostAnswerAnswerModel> answers = gson.fromJson(questionDataModel.useranswer, listType);
                    setAnswers(answers);
                } else {
                    PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    setAnswers(postAnswerQuestionModel.answers);
                }
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            setAnswersRedo(mQuestionModel.data_redo);
        } else {
            // When an offline task is being edited, its stored record takes the place of the
            // singleton's redo data.
            if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                if (AppHelper.dbHelper != null) {
                    answerOfflineModels = AppHelper.dbHelper
                            .getTaskListOfflineByRecordId(
                                    SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                                    mQuestionModel.getQuestionId());
                    if (answerOfflineModels != null && answerOfflineModels.size() > 0) {
                        // Only the first offline record is parsed; its questions object carries
                        // the answers.
                        PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModels.get(0).answer_data, PostAnswerModel.class);
                        PostAnswerQuestionModel oldPostAnswerQuestionModel = postAnswerModel.questions;
                        setAnswers(oldPostAnswerQuestionModel.answers);
                    }
                }
            } else {
                List<AnswerSaleOut> answerSaleOuts = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
                // Redo data is used only when the list is non-empty and its first entry is
                // non-null.
                if (answerSaleOuts != null && !answerSaleOuts.isEmpty() && answerSaleOuts.get(0) != null) {
                    setAnswersRedo(answerSaleOuts);
                }
            }
        }
    }
    /**
     * Position 0 of both spinners is a placeholder label, so position i maps to entry i-1. For
     * example, picking the third row of the category spinner selects getDataCategories().get(1).
     * An exception anywhere in this setup ends it without being reported.
     */
    private void setData() {
        try {
            // get and set data of category
            List<String> lstCa=new ArrayList<>();
            lstCa.add(getString(R.string.key_category));
            for(int i=0;i<mQuestionModel.getDataCategories().size();i++){
                lstCa.add(mQuestionModel.getDataCategories().get(i).name);
            }
            CustomSpinnerIconAdapter adapter =new CustomSpinnerIconAdapter(activity,android.R.layout.simple_spinner_item,lstCa);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            if (sp_category != null) {
                sp_category.setAdapter(adapter);
                sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // A real category refills the sub-category spinner and sets the label but
                        // does not touch lstAnswer; the product list changes through the
                        // sub-category listener.
                        if(i>0){
                            List<String> lst=new ArrayList<>();
                            lst.add(getString(R.string.key_sub_category));
                            if(mQuestionModel.getDataCategories().get(i-1)!=null){
                                // Kept so that the sub-category listener and the search receiver
                                // can index the same children with the same i-1 offset.
                                subCategories=mQuestionModel.getDataCategories().get(i-1).children;
                                if(tv_category!=null){
                                    tv_category.setText(mQuestionModel.getDataCategories().get(i-1).name);
                                }
                                for(int j=0;j<mQuestionModel.getDataCategories().get(i-1).children.size();j++){
                                    lst.add(mQuestionModel.getDataCategories().get(i-1).children.get(j).name);
                                }
                                CustomSpinnerIconAdapter adapterSel =new CustomSpinnerIconAdapter(activity,android.R.layout.simple_spinner_item,lst);
                                adapterSel.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                                if(sp_sub_category!=null) {
                                    sp_sub_category.setAdapter(adapterSel);
                                }
                            }

                        }else{
                            // The category placeholder resets the sub-category spinner to its
                            // label alone and shows every product again.
                            if(tv_category!=null){
                                tv_category.setText(getString(R.string.key_category));
                            }
                            List<String> lst=new ArrayList<>();
                            lst.add(getString(R.string.key_sub_category));
                            CustomSpinnerIconAdapter adapterSel =new CustomSpinnerIconAdapter(activity,android.R.layout.simple_spinner_item,lst);
                            adapterSel.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                            if(sp_sub_category!=null) {
                                sp_sub_category.setAdapter(adapterSel);
                            }
                            if(lstAnswer==null){
                                lstAnswer=new ArrayList<>();
                            }
                            // Refills the list with the very objects held in totalLstAnswer, so
                            // edits made to them remain visible.
                            lstAnswer.clear();
                            lstAnswer.addAll(totalLstAnswer);
                            setListData();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            if (sp_sub_category != null) {
                sp_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // lstAnswer is null after onDestroyView, so selection events that arrive
                        // later are ignored.
                        if(lstAnswer==null){
                            return;
                        }
                        //change value of list answer
                        if(i>0){
                            if(subCategories!=null){
                                if(subCategories.get(i-1)!=null){
                                    if(tv_sub_category!=null){
                                        tv_sub_category.setText(subCategories.get(i-1).name);
                                    }
                                    lstAnswer.clear();
                                    SubCategory sub= subCategories.get(i-1);
                                    if(sub!=null) {
                                        for (SubCategoryChild answerModel: mQuestionModel.getListProducts()){
                                            // A product belongs to the sub-category when its
                                            // categoryid equals the sub-category's categoryId and
                                            // its brand id equals the sub-category's id. The added
                                            // items are new objects whose answer state setListData
                                            // restores from chosenAnswer.
                                            if(answerModel.categoryid.equals(sub.categoryId) && answerModel.getBrandid().equals(sub.id)){
                                                lstAnswer.add(answerModel.convertToAnswerModel());
                                            }
                                        }
                                    }
                                    setListData();
                                }
                            }
                        }else{
                            if(tv_sub_category!=null){
                                tv_sub_category.setText(getString(R.string.key_sub_category));
                            }
                            // With both spinners on their placeholders, all products are shown.
                            // With a real category but the sub-category placeholder, every product
                            // of that category is shown.
                            if(sp_category!=null&&sp_category.getSelectedItemPosition()==0){
                                if(lstAnswer!=null){
                                    lstAnswer.clear();
                                    lstAnswer.addAll(totalLstAnswer);
                                }
                                setListData();
                            }else{
                                if(subCategories==null){
                                    return;
                                }
                                lstAnswer.clear();
                                //show items of first category
                                if(subCategories.size()>0){
                                    // The category id is taken from the first child, since all
                                    // children of the selected category carry it; products are
                                    // then matched on category alone, ignoring brand.
                                    String category_id= subCategories.get(0).categoryId;
                                    for (SubCategoryChild answerModel: mQuestionModel.getListProducts()){
                                        if(answerModel.categoryid.equals(category_id)){
                                            lstAnswer.add(answerModel.convertToAnswerModel());
                                        }
                                    }
                                }
                                setListData();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }catch (Exception ex){}
    }

    /**
     * Copies answer state from chosenAnswer onto the matching lstAnswer items, moves items that
     * are both chosen and yes to the front, records the new size as the page size, and broadcasts
     * the result.
     */
    private void setListData(){
        if(lstAnswer!=null){
            if(chosenAnswer!=null){
                for (int j = 0; j < chosenAnswer.size(); j++) {
                    for (int k = 0; k < lstAnswer.size(); k++) {
                        if(chosenAnswer.get(j).answerId.equals(lstAnswer.get(k).answerId)){
                            lstAnswer.get(k).isChosen=chosenAnswer.get(j).isChosen;
                            lstAnswer.get(k).isYes=chosenAnswer.get(j).isYes;
                            lstAnswer.get(k).number=chosenAnswer.get(j).number;
                            lstAnswer.get(k).content2=chosenAnswer.get(j).content2;
                        }
                    }
                }
            }
            // Each chosen-yes item is inserted at index 0, so those items end up first in reverse
            // order of appearance while the rest keep their order. For example, [A yes, B, C yes]
            // becomes [C, A, B].
            List<AnswerModel> lst=new ArrayList<>();
            for(int i=0;i<lstAnswer.size();i++){
                if(lstAnswer.get(i).isChosen&&lstAnswer.get(i).isYes){
                    lst.add(0,lstAnswer.get(i));
                }else{
                    lst.add(lstAnswer.get(i));
                }
            }
            lstAnswer.clear();
            lstAnswer.addAll(lst);
            mNumOfList = lstAnswer.size(); //item size of page
            numOfPages = 1; // we will handle the page size by ourselves
        }
        // Broadcasts even when lstAnswer is null, in which case it carries no state sync.
        sendBroadcast();
    }
    /**
     * Applies redo records to lstAnswer by matching each product's answer id with a record's
     * brandid. The record's productid is a horizontal answer id, which getAnswerId(String) turns
     * into the yes flag. Which fields are copied depends on inputtype. chosenAnswer is rebuilt
     * from the matched items, so a product matched by two records is added to it twice.
     */
    @Override
    protected void setAnswersRedo(List<AnswerSaleOut> lstAnswerRedo) {
        chosenAnswer=new ArrayList<>();
        if (lstAnswer != null) {
            switch (mQuestionModel.inputtype) {
                // Any code other than those below copies the yes flag, the unit count, content2
                // and the free text.
                default:
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < lstAnswerRedo.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(lstAnswerRedo.get(j).brandid)) {
                                lstAnswer.get(i).isYes = getAnswerId(lstAnswerRedo.get(j).productid);
                                lstAnswer.get(i).number = lstAnswerRedo.get(j).number_unit;
                                lstAnswer.get(i).content2 = lstAnswerRedo.get(j).content2;
                                lstAnswer.get(i).isChosen = getAnswerId(lstAnswerRedo.get(j).productid);
                                lstAnswer.get(i).setContentFreeText(lstAnswerRedo.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
                // Codes 3 and 25 copy only the unit count and the free text, leaving isYes and
                // isChosen as they were. Because the outer loop walks the redo records,
                // chosenAnswer follows their order.
                case "3":
                case "25":
                    for (int j = 0; j < lstAnswerRedo.size(); j++) {
                        for (int i = 0; i < lstAnswer.size(); i++) {
                            if (lstAnswerRedo.get(j).brandid.equals(lstAnswer.get(i).getAnswerId())) {
                                lstAnswer.get(i).number = lstAnswerRedo.get(j).number_unit;
                                lstAnswer.get(i).setContentFreeText(lstAnswerRedo.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
                // Codes 1 and 20 copy only the yes flag and the free text, with no number.
                case "1":
                case "20":
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < lstAnswerRedo.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(lstAnswerRedo.get(j).brandid)) {
                                lstAnswer.get(i).isYes = getAnswerId(lstAnswerRedo.get(j).productid);
                                lstAnswer.get(i).isChosen = getAnswerId(lstAnswerRedo.get(j).productid);
                                lstAnswer.get(i).setContentFreeText(lstAnswerRedo.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Slices lstAnswer into numOfPages pages of mNumOfList items each. Page i takes indexes
     * mNumOfList*i up to mNumOfList*i+mNumOfList-1 and skips any past the end of the list. With
     * numOfPages 1 and mNumOfList equal to the list size, the single page holds every product.
     */
    @Override
    protected void setupViewPager(ViewPager viewPager, CirclePageIndicator circlePageIndicator) {
        mAdapter = new TabYesNoQuestionFragmentAdapter(getChildFragmentManager());
        List<Fragment> lstFragment = new ArrayList<>();
        for (int i = 0; i < numOfPages; i++) {
            List<AnswerModel> lstTemp = new ArrayList<>();
            for (int j = 0; j < mNumOfList; j++) {
                if (lstAnswer != null && mNumOfList * i + j < lstAnswer.size()) {
                    lstTemp.add(lstAnswer.get(mNumOfList * i + j));
                }
            }
            Bundle bundle = new Bundle();
            // Each page receives its items and the horizontal yes/no answers as JSON, its page
            // index under "order", and this fragment as its change listener.
            bundle.putString("lst_answer", gson.toJson(lstTemp));
            bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
            bundle.putInt("order", i);
            YesNoQuestionMinorListProductFragment fragment = new YesNoQuestionMinorListProductFragment();
            fragment.setQuestion(mQuestionModel);
            fragment.setArguments(bundle);
            fragment.setItemChangeListener(this);
            lstFragment.add(fragment);
        }
        mAdapter.setFragmentList(lstFragment);
        viewPager.setAdapter(mAdapter);
        // The circle indicator is shown only when there is more than one page to swipe through.
        if (numOfPages > 1) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            circlePageIndicator.setViewPager(viewPager);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Sends lstAnswer, after syncing its answer state from chosenAnswer by answerId, as JSON in a
     * "filterCategory" broadcast, together with the page size under NUM_OF_LIST.
     */
    private void sendBroadcast() {
        Intent intent=new Intent("filterCategory");
        Bundle b=new Bundle();
        if (chosenAnswer != null&&lstAnswer!=null) {
            for (int j = 0; j < chosenAnswer.size(); j++) {
                for (int k = 0; k < lstAnswer.size(); k++) {
                    if(chosenAnswer.get(j).answerId.equals(lstAnswer.get(k).answerId)){
                        lstAnswer.get(k).isChosen=chosenAnswer.get(j).isChosen;
                        lstAnswer.get(k).isYes=chosenAnswer.get(j).isYes;
                        lstAnswer.get(k).number=chosenAnswer.get(j).number;
                        lstAnswer.get(k).content2=chosenAnswer.get(j).content2;
                    }
                }
            }
        }
        b.putString("lst_answer", gson.toJson(lstAnswer));
        b.putInt("NUM_OF_LIST", mNumOfList);
        intent.putExtras(b);
        activity.sendBroadcast(intent);
    }
    /**
     * Children of the category currently picked in the spinner; null until a real category is
     * chosen.
     */
    List<SubCategory> subCategories;
    /**
     * Every product of the question in its original order; searches and placeholder selections
     * rebuild lstAnswer from it.
     */
    public List<AnswerModel> totalLstAnswer;
    /**
     * The question's horizontal answers, whose yes_no_type labels tell which answer id means yes
     * and which means no.
     */
    public ArrayList<AnswerModel> lstHorizontalAnswer;
    /**
     * Guards against registering or unregistering searchReceiver twice, since Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public boolean isRegisterReceiver=false;
    boolean hasShortDescription;
    /**
     * Shows the category rows and builds fresh lists. Each product becomes one AnswerModel with
     * isYes set to false, and that same object goes into lstAnswer, totalLstAnswer and
     * chosenAnswer, so a change made through one list is seen through all three until a list is
     * rebuilt.
     */
    private void getAnswerListEnhancement() {
        try {
            if (rl_category != null) {
                rl_category.setVisibility(View.VISIBLE);
            }
            if (rl_sub_category != null) {
                rl_sub_category.setVisibility(View.VISIBLE);
            }
            lstAnswer = new ArrayList<>();
            totalLstAnswer = new ArrayList<>();
            lstHorizontalAnswer = new ArrayList<>();
            chosenAnswer = new ArrayList<>();
            if (mQuestionModel != null) {
                if (mQuestionModel.lstHorizontalAnswer != null) {
                    lstHorizontalAnswer.clear();
                    lstHorizontalAnswer.addAll(mQuestionModel.lstHorizontalAnswer);
                }
                for (SubCategoryChild answerModel : mQuestionModel.getListProducts()) {
                    AnswerModel answerModelTemp= answerModel.convertToAnswerModel();
                    answerModelTemp.isYes=false;
                    lstAnswer.add(answerModelTemp);
                    totalLstAnswer.add(answerModelTemp);
                    chosenAnswer.add(answerModelTemp);
                }
            }
        } catch (Exception ex) {
            // Any exception while building the lists opens MainActivity instead of leaving the
            // screen half-filled.
            startActivity(new Intent(activity, MainActivity.class));
        }
    }

    /**
     * Finds the edited row at mNumOfList * position + order, the same layout setupViewPager uses
     * to slice pages, with position acting as the page and order as the row; with one page,
     * position 0 and order 5 address item 5. The edit is copied onto that row and onto every
     * chosenAnswer entry with the same answerId, or appended to chosenAnswer when none matches,
     * and then answerChange is called.
     */
    @Override
    public void onItemChange(int position, int order, AnswerModel mAnswerModel) {
        lstAnswer.get(mNumOfList * position + order).isChosen = mAnswerModel.isChosen;
        lstAnswer.get(mNumOfList * position + order).isYes = mAnswerModel.isYes;
        lstAnswer.get(mNumOfList * position + order).number = mAnswerModel.number;
        lstAnswer.get(mNumOfList * position + order).content2 = mAnswerModel.content2;
        lstAnswer.get(mNumOfList * position + order).setContentFreeText(mAnswerModel.getContentFreeText());
        if (chosenAnswer != null) {
            boolean isAdd = false;
            for (int j = 0; j < chosenAnswer.size(); j++) {
                if (chosenAnswer.get(j).answerId.equals(mAnswerModel.answerId)) {
                    chosenAnswer.get(j).isChosen=mAnswerModel.isChosen;
                    chosenAnswer.get(j).isYes=mAnswerModel.isYes;
                    chosenAnswer.get(j).number=mAnswerModel.number;
                    chosenAnswer.get(j).content2=mAnswerModel.content2;
                    chosenAnswer.get(j).setContentFreeText(mAnswerModel.getContentFreeText());
                    isAdd = true;
                }
            }
            if (!isAdd) {
                chosenAnswer.add(mAnswerModel);
            }
        } else {
            chosenAnswer=new ArrayList<>();
            chosenAnswer.add(mAnswerModel);
        }
        answerChange();
    }

    @Override
    protected void checkAndSubmitResponse(boolean isFromPrevious) {
        // Reads the answers first. Whenever chosenAnswerSubmit is non-empty afterwards, the
        // confirm screen is shown with it and the horizontal answers instead of submitting
        // directly.
        List<PostAnswerAnswerModel> answers = getAnswers(true);
        // A null answer list never submits: it shows the confirm screen when chosenAnswerSubmit
        // has entries, and otherwise does nothing.
        if (answers == null) {
            if (!chosenAnswerSubmit.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("lst_answer", gson.toJson(chosenAnswerSubmit));
                bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
                activity.showYesNoQuestionListProductConfirm(mQuestionModel, bundle);
            }
            return;
        }
        if (!chosenAnswerSubmit.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("lst_answer", gson.toJson(chosenAnswerSubmit));
            bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
            activity.showYesNoQuestionListProductConfirm(mQuestionModel, bundle);
            return;
        }
        // An empty answer list is refused with a toast in two cases: a mandatory question that is
        // not yes/no, or any mandatory question with a non-empty conditionMsg. In every other
        // case, including a mandatory yes/no question with no condition message, the empty list
        // goes on.
        if (answers.size() == 0) {
            if (isMandatory() && !isYesNo()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey) + conditionMsg,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(conditionMsg) && isMandatory() ) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey) + conditionMsg,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Builds the post model from the answers and passes it to the contradiction check, which
        // decides whether the flow continues.
        getContradictionMessage(mQuestionModel, createPostAnswerModel(
                createPostAnswerQuestionModel((ArrayList<PostAnswerAnswerModel>) answers)));
    }

    /**
     * Saves locally first in both modes. Online, the answer is then posted; offline, the flow
     * moves straight on using the question's index, its end-of-survey flag and nextquestion.
     */
    @Override
    protected void continueNextQuestion(PostAnswerModel modelAnswer, boolean isAutoNext) {
        saveToDatabase(modelAnswer);
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(modelAnswer);
        } else {
            goNextQuestion(modelAnswer, mQuestionModel.index, null,
                    AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
        }

    }
    /**
     * Returns the id of the horizontal answer labelled yes (when isType is true) or no (when
     * false), comparing the lower-cased yes_no_type against the two accepted labels for each. The
     * loop does not stop at a match, so the last matching entry wins, and an empty string is
     * returned when none matches.
     */
    @Override
    public String getAnswerId(boolean isType){
        String answerId="";
        if(isType){
            for(int i=0;i<lstHorizontalAnswer.size();i++){
                if(lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("yes")||lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("có")){
                    answerId= lstHorizontalAnswer.get(i).getAnswerId();
                }
            }
        }else{
            for(int i=0;i<lstHorizontalAnswer.size();i++){
                if(lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("no")||lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("không")){
                    answerId= lstHorizontalAnswer.get(i).getAnswerId();
                }
            }
        }

        return answerId;
    }
    /**
     * Applies saved answers to lstAnswer by matching each product's answer id with an answer's
     * answerid; hanswerid becomes the yes flag through getAnswerId(String). Which fields are
     * copied depends on inputtype. chosenAnswer is replaced by the matched items, and with a null
     * argument it is left empty.
     */
    @Override
    public void setAnswers(List<PostAnswerAnswerModel> lstTempAnswers) {
        chosenAnswer=new ArrayList<>();
        if (lstAnswer != null && lstTempAnswers != null) {
            switch (mQuestionModel.inputtype) {
                // Codes 1, 2 and 20 copy only the yes flag and the free text.
                case "1":
                case "2":
                case "20":
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < lstTempAnswers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(lstTempAnswers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                lstAnswer.get(i).isChosen = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                lstAnswer.get(i).setContentFreeText(lstTempAnswers.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
                // Codes 3, 4 and 25 put the answer's content into number and copy the free text,
                // leaving the yes flag untouched. Because the outer loop walks the saved answers,
                // chosenAnswer follows their order.
                case "3":
                case "4":
                case "25":
                    for (int j = 0; j < lstTempAnswers.size(); j++) {
                        for (int i = 0; i < lstAnswer.size(); i++) {
                            if (lstTempAnswers.get(j).answerid.equals(lstAnswer.get(i).getAnswerId())) {
                                lstAnswer.get(i).number = lstTempAnswers.get(j).content;
                                lstAnswer.get(i).setContentFreeText(lstTempAnswers.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
                // Codes 5, 6 and 22 copy the yes flag, the number and the free text, but not
                // content2.
                case "5":
                case "6":
                case "22":
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < lstTempAnswers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(lstTempAnswers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                lstAnswer.get(i).number = lstTempAnswers.get(j).content;
                                lstAnswer.get(i).setContentFreeText(lstTempAnswers.get(j).content3);
                                lstAnswer.get(i).isChosen = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
                // Any other code copies every field, including content2.
                default:
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < lstTempAnswers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(lstTempAnswers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                lstAnswer.get(i).number = lstTempAnswers.get(j).content;
                                lstAnswer.get(i).content2 = lstTempAnswers.get(j).content2;
                                lstAnswer.get(i).isChosen = getAnswerId(lstTempAnswers.get(j).hanswerid);
                                lstAnswer.get(i).setContentFreeText(lstTempAnswers.get(j).content3);
                                chosenAnswer.add(lstAnswer.get(i));
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Turns a horizontal answer id into a yes flag by checking only the first horizontal answer.
     * It returns true only when id equals that entry's id and the entry carries a yes label. An id
     * belonging to any later entry, a null id or an empty list gives false.
     */
    public boolean getAnswerId(String id){
        if(id!=null&&!lstHorizontalAnswer.isEmpty()) {
             if (id.equals(lstHorizontalAnswer.get(0).getAnswerId())) {
                 return (lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("yes") || lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("có"));
             }
        }
        return false;
    }
    @Override
    public void ivInstructionClick() {
        // hasShortDescription is not set anywhere in this class, so the dialog depends on its
        // value at construction.
        if (hasShortDescription) {
            DialogUtils.showAlertDialogOneButton(activity, mQuestionModel.description, null, true);
        }
    }
    /**
     * Forwards a tap on the category row to its spinner so that the drop-down opens.
     */
    public void rlCategoryClicked(){
        if(sp_category!=null)
        sp_category.performClick();
    }
    public void rlSubCategoryClicked(){
        if(sp_sub_category!=null)
            sp_sub_category.performClick();
    }

    /**
     * Announces closing on the same action initView used, and drops lstAnswer. After that, the
     * sub-category listener ignores events and the search paths allocate a new list.
     */
    @Override
    public void onDestroyView() {
        Intent intent=new Intent("sellThroughFragmentOpen");
        intent.putExtra("isOpenFragment",false);
        activity.sendBroadcast(intent);
        lstAnswer=null;
        super.onDestroyView();
    }

    /**
     * Has an empty body; the lists are built in initView instead.
     */
    @Override
    protected void initDataQuestion() {
    }
    public void registerReceiver(){
        if(!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(searchReceiver, searchClickedFilter);
        }
    }
    public void unregisterReceiver(){
        if(isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(searchReceiver);
        }
    }
    /**
     * Creates a receiver for the "ivSearchClicked" action and registers it at once, so it lives
     * from onCreate to onDestroy rather than with the view. Its handlers check views for null
     * because they can run while no view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchClickedFilter= new IntentFilter("ivSearchClicked");
        searchReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // isSearching hides the filter row and shows every product, so the search
                    // starts from the full list.
                    if (intent.getBooleanExtra("isSearching", false)) {
                        if (ll_option != null) {
                            ll_option.setVisibility(View.GONE);
                        }
                        if (lstAnswer != null) {
                            lstAnswer.clear();
                        } else {
                            lstAnswer = new ArrayList<>();
                        }
                        lstAnswer.addAll(totalLstAnswer);
                        setListData();
                    } else if (intent.getBooleanExtra("isCancelling", false)) {
                        if (ll_option != null) {
                            ll_option.setVisibility(View.VISIBLE);
                        }
                        if (mQuestionModel.getDataCategories().size() > 0) {
                            // Only sub-category positions from 0 to subCategories.size()-1 take
                            // this branch. For example, with three sub-categories, position 3,
                            // like a null subCategories, falls through to the reset below.
                            if (subCategories != null && sp_sub_category != null
                                    && sp_sub_category.getSelectedItemPosition() < subCategories.size()) {
                                int i = sp_sub_category.getSelectedItemPosition();
                                if (i > 0) {
                                    if (tv_sub_category != null) {
                                        tv_sub_category.setText(subCategories.get(i - 1).name);
                                    }
                                    lstAnswer.clear();
                                    SubCategory sub = subCategories.get(i - 1);
                                    if (sub != null) {
                                        for (SubCategoryChild answerModel : mQuestionModel.getListProducts()) {
                                            if (answerModel.categoryid.equals(sub.categoryId) && answerModel.getBrandid().equals(sub.id)) {
                                                lstAnswer.add(answerModel.convertToAnswerModel());
                                            }
                                        }
                                    }
                                    setListData();
                                } else {
                                    if (tv_sub_category != null) {
                                        tv_sub_category.setText(getString(R.string.key_sub_category));
                                    }
                                    if (sp_category != null && sp_category.getSelectedItemPosition() == 0) {
                                        lstAnswer.clear();
                                        lstAnswer.addAll(totalLstAnswer);
                                        setListData();
                                    } else {
                                        lstAnswer.clear();
                                        //show items of first category
                                        if (subCategories.size() > 0) {
                                            String category_id = subCategories.get(0).categoryId;
                                            for (SubCategoryChild answerModel : mQuestionModel.getListProducts()) {
                                                if (answerModel.categoryid.equals(category_id)) {
                                                    lstAnswer.add(answerModel.convertToAnswerModel());
                                                }
                                            }
                                        }
                                        setListData();
                                    }
                                }
                            } else {
                                if(sp_category!=null){
                                    if(sp_category.getOnItemSelectedListener()!=null)
                                    sp_category.getOnItemSelectedListener().onItemSelected(null,null,0,0);
                                    sp_category.setSelection(0);
                                }
                            }
                        }
                    } else if(intent.getStringExtra("searchingString")!=null){
                        search(intent.getStringExtra("searchingString"));
                    }
                } catch (Exception ex) {
                }
            }
        };
        registerReceiver();
    }
    /**
     * Rebuilds lstAnswer from totalLstAnswer with the products whose trimmed, lower-cased content
     * or code contains the lower-cased search text; for example, "ab" matches the code " XAB1". An
     * empty search text matches every product that has a content or a code. The matches are the
     * same objects as in totalLstAnswer, not copies.
     */
    private void search(String searchingString){
        try{
            if(totalLstAnswer!=null){
                if(lstAnswer!=null){
                    lstAnswer.clear();
                }else{
                    lstAnswer= new ArrayList<>();
                }
                for(int i=0;i<totalLstAnswer.size();i++){
                    if( (totalLstAnswer.get(i).content!=null&&totalLstAnswer.get(i).content.trim().toLowerCase().contains(searchingString.toLowerCase()))||
                            (totalLstAnswer.get(i).code!=null&&totalLstAnswer.get(i).code.trim().toLowerCase().contains(searchingString.toLowerCase()))){
                        lstAnswer.add(totalLstAnswer.get(i));
                    }
                }
                setListData();
            }
        }catch(Exception ex){

        }
    }
    IntentFilter searchClickedFilter;
    BroadcastReceiver searchReceiver;
    /**
     * Unregisters the receiver registered in onCreate; the flag makes this do nothing when the
     * receiver is already off.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }


    /**
     * Returns an empty list before the pager adapter exists. Otherwise the answers come from the
     * recycler adapter of the first page, which holds every product since there is only one page,
     * and isFromPrevious is passed through unchanged.
     */
    @Override
    protected List<PostAnswerAnswerModel> getAnswers(boolean isFromPrevious) {
        ArrayList<PostAnswerAnswerModel> lstPostAnswers = new ArrayList<>();
        if (mAdapter == null) {
            return lstPostAnswers;
        }
        YesNoQuestionMinorListProductFragment mYesNoMinorListProductFragment = (YesNoQuestionMinorListProductFragment) mAdapter.getItem(0);
        return getAnswersFromAdapter(isFromPrevious, lstPostAnswers,
                mYesNoMinorListProductFragment.getRVAdapterYesNoEnhanceQuestion().lstAnswer);
    }

    /**
     * Compares the answers saved locally for this question with the current ones from
     * getAnswers(false). With no question or no saved record, the answers count as unchanged.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {
            List<PostAnswerAnswerModel> postAnswerAnswerModels = null;
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel != null) {
                // Parses the same two useranswer shapes as setAnswersForTotalList.
                if (questionDataModel.useranswer.startsWith("[")) {
                    Type listType = new TypeToken<List<PostAnswerAnswerModel>>() {
                    }.getType();
                    postAnswerAnswerModels = gson.fromJson(questionDataModel.useranswer, listType);
                } else {
                    PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    postAnswerAnswerModels = postAnswerQuestionModel.answers;
                }
                List<PostAnswerAnswerModel> postAnswers = getAnswers(false);
                // When both sides are non-empty, a different count means the answers changed.
                // Otherwise each saved answer is looked up by answerid, and any difference in
                // hanswerid, content or content2 means a change. A saved answer with no current
                // match is passed over by this loop.
                if (postAnswerAnswerModels != null && postAnswerAnswerModels.size() > 0 && postAnswers != null && postAnswers.size() > 0) {
                    if (postAnswers.size() != postAnswerAnswerModels.size()) {
                        return true;
                    }
                    for (PostAnswerAnswerModel savedAnswer : postAnswerAnswerModels) {
                        for (PostAnswerAnswerModel currentAnswer : postAnswers) {
                            if (AppUtils.isSameStrValue(savedAnswer.answerid, currentAnswer.answerid)) {
                                if (!AppUtils.isSameStrValue(savedAnswer.hanswerid, currentAnswer.hanswerid)
                                        || !AppUtils.isSameStrValue(savedAnswer.content, currentAnswer.content)
                                        || !AppUtils.isSameStrValue(savedAnswer.content2, currentAnswer.content2)) {
                                    return true;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // When either side is empty, a change is reported only if the other side is
                    // not: saved answers against none now, or the reverse. Both empty gives false.
                    if (postAnswerAnswerModels != null && postAnswerAnswerModels.size() > 0
                            || postAnswers != null && postAnswers.size() > 0) {
                        return true;
                    }
                }

            }
        }
        return false;
    }
}
