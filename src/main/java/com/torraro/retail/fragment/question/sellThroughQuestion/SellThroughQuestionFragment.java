/*
 * Shows a sell-through question: the user picks products and enters quantities and custom prices,
 * browsing by category and sub-category spinners or by a text search that arrives as a broadcast.
 * onCreate registers the search receiver and loads the QuestionModel. onCreateView restores
 * earlier answers into questionModel.chosenItems and builds the spinners and the two-column
 * product grid. onItemChange keeps chosenItems in step with edits made in the adapter, and
 * getAnswers turns chosenItems into PostAnswerAnswerModel rows. Those rows are saved to the local
 * database on back (saveData) or on submit (continueNextQuestion), and isAnswerChanged compares
 * them with the stored record.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.adapters.RVAdapterSellThrough;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.NewCategory;
import com.torraro.retail.models.sellThroughModel.SubCategory;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.CustomSpinner;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements SellThroughItemChangeListener so the product adapter can report each quantity or
 * price edit back through onItemChange.
 */
public class SellThroughQuestionFragment extends BaseQuestionFragment implements SellThroughItemChangeListener {

    @BindView(R.id.linearAttachments)
    LinearLayout linearAttachments;

    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.tv_sub_category)
    TextView tv_sub_category;
    @BindView(R.id.rv_product)
    RecyclerView rv_product;
    @BindView(R.id.btn_go_next)
    TextView btn_go_next;
    @BindView(R.id.btn_go_previous)
    TextView btn_go_previous;
    @BindView(R.id.tvNumOfQuestions)
    TextView tvNumOfQuestions;
    @BindView(R.id.pb_index_indicator)
    ProgressBar pb_index_indicator;
    @BindView(R.id.iv_instruction)
    ImageView iv_instruction;
    @BindView(R.id.tv_question_name)
    TextView tv_question_name;
    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;
    @BindView(R.id.rv_indicator)
    RecyclerView rv_indicator;
    @BindView(R.id.sp_category)
    CustomSpinner sp_category;
    @BindView(R.id.sp_sub_category)
    CustomSpinner sp_sub_category;
    @BindView(R.id.ll_option)
    LinearLayout ll_option;
    /**
     * Question being answered; its chosenItems list is the single store of the current selections
     * and is read by every save, submit and compare path.
     */
    QuestionModel questionModel;
    /**
     * Captured once in onCreateView; its day, month and year become the pubdate of every answer
     * this fragment builds.
     */
    public Calendar calendar;
    RVAdapterSellThrough rvAdapterImage;

    View rootView;
    DisplayMetrics metrics;
    /**
     * Children of the category picked in sp_category; sub-category spinner position p maps to
     * subCategories.get(p - 1) because position 0 is a placeholder.
     */
    ArrayList<SubCategory> subCategories;

    /**
     * Listens for the "ivSearchClicked" action, registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver searchReceiver;
    IntentFilter searchClickedFilter;

    /**
     * Guards against registering or unregistering searchReceiver twice.
     */
    public boolean isRegisterReceiver;
    /**
     * All products of the question, used as the search source and as the list shown when no
     * category is chosen; it stays empty when the question has no categories.
     */
    ArrayList<SubCategoryChild> searchList;
    @BindView(R.id.rl_category)
    RelativeLayout rl_category;
    @BindView(R.id.rl_sub_category)
    RelativeLayout rl_sub_category;
    @BindView(R.id.tv_tip)
    CustomTextView tv_tip;
    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter matches only broadcasts with the action "ivSearchClicked".
        searchClickedFilter = new IntentFilter("ivSearchClicked");

        searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Three cases arrive on one action: isSearching shows every product and hides
                    // the spinners, isCancelling restores the list for the current spinner choice,
                    // and otherwise "searchingString" filters the list. Any exception in the
                    // handler is swallowed.
                    boolean isSearching = intent.getBooleanExtra("isSearching", false);
                    if (isSearching) {
                        ll_option.setVisibility(View.GONE);
                        rvAdapterImage.setSubCategoryChildren(searchList);
                    } else {
                        boolean isCancelling = intent.getBooleanExtra("isCancelling", false); // click x
                        if (isCancelling) {
                            ll_option.setVisibility(View.VISIBLE);
                            // clear all
                            if (questionModel.getDataCategories().size() > 0) {
                                // Sub-category position p is valid up to subCategories.size()
                                // because index p - 1 is read below; with 3 children, positions 0
                                // to 3 pass.
                                if (subCategories != null && subCategories.size() > 0 && sp_sub_category.getSelectedItemPosition() <= subCategories.size()) {
                                    // All children of one category share its id, so the first
                                    // child's categoryId stands for the selected category.
                                    String categoryId = subCategories.get(0).categoryId;
                                    if (categoryId == null) {
                                        categoryId = "";
                                    }
                                    ArrayList<SubCategoryChild> lstData = new ArrayList<>();
                                    // Position 0 is the placeholder, so every product of the
                                    // category is shown; otherwise only products whose brand id
                                    // equals the selected child's id.
                                    if (sp_sub_category.getSelectedItemPosition() == 0) {
                                        for (int t = 0; t < questionModel.getListProducts().size(); t++) {
                                            SubCategoryChild temp = questionModel.getListProducts().get(t);
                                            if (categoryId.equals(temp.categoryid)) {
                                                lstData.add(temp);
                                            }
                                        }
                                    } else {
                                        String id = subCategories.get(sp_sub_category.getSelectedItemPosition() - 1).id;
                                        for (int t = 0; t < questionModel.getListProducts().size(); t++) {
                                            SubCategoryChild temp = questionModel.getListProducts().get(t);
                                            if (categoryId.equals(temp.categoryid) && id.equals(temp.getBrandid())) {
                                                lstData.add(temp);
                                            }
                                        }
                                    }
                                    rvAdapterImage.setSubCategoryChildren(lstData);
                                } else {
                                    // With no sub-categories to restore from, the category
                                    // listener is run by hand as if the placeholder were picked,
                                    // which shows searchList, and the spinner is then moved back
                                    // to position 0.
                                    if (sp_category.getOnItemSelectedListener() != null)
                                        sp_category.getOnItemSelectedListener().onItemSelected(null, null, 0, 0);
                                    sp_category.setSelection(0);
                                }
                            }
                        } else { //search data by string
                            if (intent.getStringExtra("searchingString") != null) {
                                String strSearch = intent.getStringExtra("searchingString");
                                search(strSearch);
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // Registered in onCreate, not onCreateView, so the receiver lives until onDestroy.
        registerReceiver();

        // On a fresh start the question comes from the "question" argument or, without arguments,
        // from the shared singleton; after recreation it comes from the saved state and is also
        // copied into mQuestionModel.
        if (savedInstanceState == null) {
            if (getArguments() != null)
                questionModel = (QuestionModel) getArguments().getSerializable("question");
            else
                questionModel = DataSingletonHelper.getInstance().currentQuestionModel;
        } else {
            questionModel = mQuestionModel = (QuestionModel) savedInstanceState.getSerializable("question");
        }
    }

    /**
     * Matches case-insensitively on the trimmed product name or code; the search text itself is
     * only lower-cased, not trimmed. For example "Ab" matches a product named " abc ". The result
     * replaces the adapter list while searchList stays whole, and nothing happens before
     * searchList exists.
     */
    private void search(String strSearch) {
        try {
            if (searchList != null) {
                ArrayList<SubCategoryChild> tempList = new ArrayList<>();
                for (int i = 0; i < searchList.size(); i++) {
                    if (searchList.get(i).name.trim().toLowerCase().contains(strSearch.toLowerCase())
                            || searchList.get(i).code.trim().toLowerCase().contains(strSearch.toLowerCase())
                    )
                        tempList.add(searchList.get(i));
                }
                rvAdapterImage.setSubCategoryChildren(tempList);
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any of the annotated views are touched below.
        rootView = inflater.inflate(R.layout.fragment_sell_through, container, false);
        ButterKnife.bind(this, rootView);
        metrics = activity.getResources().getDisplayMetrics();

        QuestionDataModel mDataQuestionAnswer;

        // The task image is loaded into the header only when the singleton has one.
        if (DataSingletonHelper.getInstance().taskImage != null)
            Glide.with(activity).load(DataSingletonHelper.getInstance().taskImage).centerCrop().into(iv_pic_survey);

        try {
            // Tells listeners the sell-through screen is open; onDestroy sends the same action
            // with false.
            Intent intent = new Intent("sellThroughFragmentOpen");
            intent.putExtra("isOpenFragment", true);
            activity.sendBroadcast(intent);

            calendar = Calendar.getInstance();
            // The question is read again from the arguments, replacing the copy from onCreate;
            // when there are no arguments the copy from onCreate is kept.
            if (getArguments() != null)
                questionModel = (QuestionModel) getArguments().getSerializable("question");
            mQuestionModel = questionModel;

            searchList = new ArrayList<>();
            // A null category list is skipped here; the null check below replaces it with an
            // empty list.
            if (questionModel.getDataCategories() != null && questionModel.getDataCategories().size() > 0) {
                searchList.addAll(questionModel.getListProducts());
            }
            if (questionModel != null) {
                if (questionModel.getDataCategories() == null)
                    questionModel.setNewCategoriesSellThrough(new ArrayList<NewCategory>());
            }

            // The local answer record is keyed by survey, question and finalCheck, with "0" used
            // when finalCheck is blank; continueNextQuestion and saveData write with the same key,
            // so what they store is found here.
            if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
                mDataQuestionAnswer = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId(), questionModel.finalCheck);
            } else {
                mDataQuestionAnswer = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId(), "0");
            }

            // Restore redo 
            List<PostAnswerAnswerModel> listAnswers = new ArrayList<>(); 
            // Earlier answers come from the first source that has any: the local answer record,
            // the question's data_redo list, the offline-task record while editing offline tasks,
            // and finally the singleton's redo list for this question.
            if (mDataQuestionAnswer != null) { 
                // useranswer holds the JSON of a PostAnswerQuestionModel, as written by
                // continueNextQuestion and saveData; its order_id is kept on the question.
                PostAnswerQuestionModel lastReplied = new Gson().fromJson(mDataQuestionAnswer.useranswer, PostAnswerQuestionModel.class); 
                listAnswers = lastReplied.answers; 
                questionModel.data_redo_order_id = lastReplied.order_id; 
            } else if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) { 
                for (int i = 0; i < questionModel.data_redo.size(); i++) { 
                    PostAnswerAnswerModel temp = new PostAnswerAnswerModel(); 
                    temp.price_custom = questionModel.data_redo.get(i).price_custom; 
                    temp.answerid = questionModel.data_redo.get(i).brandid; 
                    temp.hanswerid = questionModel.data_redo.get(i).productid; 
                    temp.number = questionModel.data_redo.get(i).number_unit; 
                    listAnswers.add(temp); 
                } 
            } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                // Đang ở trạng thái sửa các task vô tuyến
                Gson gson = new Gson();
                // Offline records store a whole PostAnswerModel in answer_data, so the answers sit
                // under its questions field, and only the first record is used.
                List<AnswerOfflineModel> answerOfflines = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                        SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                        questionModel.getQuestionId());

                if (answerOfflines != null && answerOfflines.size() > 0) {
                    PostAnswerModel lastReplied = gson.fromJson(answerOfflines.get(0).answer_data, PostAnswerModel.class);
                    String imageUri = answerOfflines.get(0).image;

                    listAnswers = lastReplied.questions.answers;
                    questionModel.data_redo_order_id = lastReplied.questions.order_id;
                }
            } else {
                List<AnswerSaleOut> listAnswerDataRedo = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
                if (listAnswerDataRedo != null && !listAnswerDataRedo.isEmpty()) {
                    for (int i = 0; i < listAnswerDataRedo.size(); i++) {
                        PostAnswerAnswerModel temp = new PostAnswerAnswerModel();
                        temp.price_custom = listAnswerDataRedo.get(i).price_custom;
                        temp.answerid = listAnswerDataRedo.get(i).brandid;
                        temp.hanswerid = listAnswerDataRedo.get(i).productid;
                        temp.number = listAnswerDataRedo.get(i).number_unit;
                        listAnswers.add(temp);
                    }
                }
            }

            // Restoring only when chosenItems is empty keeps selections already made in memory
            // when the view is rebuilt.
            if ((questionModel.chosenItems == null || questionModel.chosenItems.size() == 0)) {
                if (listAnswers != null && listAnswers.size() > 0) {
                    for (int i = 0; i < questionModel.getListProducts().size(); i++) {
                        SubCategoryChild questionChild = questionModel.getListProducts().get(i);
                        // Looks up the stored answer for this product by brand id and product id;
                        // products with no stored answer are skipped.
                        PostAnswerAnswerModel tempAnswer = findPostAnswerAnswerModel(questionChild.getBrandid(),
                                questionChild.id,
                                listAnswers);
                        if (tempAnswer == null) {
                            continue;
                        }

                        try {
                            // A custom price of zero, such as "0" or "0.0", keeps the product's
                            // own price; a missing or non-numeric price throws and is ignored.
                            double price = Double.valueOf(tempAnswer.price_custom);
                            if (price != 0) {
                                questionChild.price_gross = tempAnswer.price_custom;
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            // A stored number such as "2.0" becomes unit 2.0, and onItemChange
                            // then adds the product to chosenItems as if the user had typed it.
                            questionChild.unit = Double.valueOf(tempAnswer.number);
                            onItemChange(questionChild);
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            // initData installs the spinner listeners before the adapter exists; their selection
            // callbacks use rvAdapterImage, which is set a few lines later.
            initData();

            rvAdapterImage = new RVAdapterSellThrough(activity, this);

            rvAdapterImage.setQuestionModel(questionModel);
            // Two columns; the lookup below lets some rows span both.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View types 2, 3, 5 and 6 span both columns and all other types take one
                    // cell.
                    int viewType = rvAdapterImage.getItemViewType(position);
                    // these view types take the full row
                    switch (viewType) {
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
            if (rv_product != null) {
                // The product list is fixed to the screen height in pixels rather than wrapping
                // its content.
                rv_product.getLayoutParams().height = metrics.heightPixels;
                rv_product.setLayoutManager(layoutManager);
                rv_product.setAdapter(rvAdapterImage);
            }
        } catch (Exception ignored) {
        }
        // These run even when the setup above failed, because the try block swallows its
        // exceptions.
        addVideo();
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
        saveRedoData();
        // The question indicator row is hidden only when the singleton's jump_display is exactly
        // "0".
        rv_indicator.setVisibility(DataSingletonHelper.getInstance().jump_display != null
                && DataSingletonHelper.getInstance().jump_display.equals("0") ? View.GONE : View.VISIBLE);
        return rootView;
    }

    /**
     * The first argument is compared with answerid and the second with hanswerid; callers pass
     * brand id then product id. Returns the first match, or null when none matches.
     */
    private PostAnswerAnswerModel findPostAnswerAnswerModel(String hAnswerId, String answerId, List<PostAnswerAnswerModel> answers) {
        for (int i = 0; i < answers.size(); i++) {
            PostAnswerAnswerModel tempAnswer = answers.get(i);
            if (hAnswerId.equals(tempAnswer.answerid) && answerId.equals(tempAnswer.hanswerid)) {
                return tempAnswer;
            }
        }

        return null;
    }

    /**
     * Fills the header and builds both spinners and their listeners; any exception leaves the rest
     * of the setup undone.
     */
    private void initData() {
        try {
            int totalQuestions = 1;
            int curQuestionIndex = 1;
            curQuestionIndex = questionModel.index;
            totalQuestions = questionModel.totalquestion;
            // Shows position over total, for example index 3 of 10 gives "3 / 10" and a progress
            // bar with max 10 at 3.
            tvNumOfQuestions.setText(curQuestionIndex + " / " + totalQuestions);
            pb_index_indicator.setMax(totalQuestions);
            pb_index_indicator.setProgress(curQuestionIndex);

            // The instruction icon appears only for a non-blank description whose description_flg
            // is set and not "1".
            if (questionModel != null && questionModel.description != null && questionModel.description.trim().length() > 0) {
                if (questionModel.description_flg != null && !questionModel.description_flg.equals("1"))
                    iv_instruction.setVisibility(View.VISIBLE);
                else
                    iv_instruction.setVisibility(View.GONE);
            } else
                iv_instruction.setVisibility(View.GONE);

            String questionName = questionModel.getName();
            if (questionName != null)
                tv_question_name.setText(Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));

            ArrayList<String> categoryStringArrayList = new ArrayList<>();
            // Index 0 is a placeholder label, so spinner position p is category p - 1.
            categoryStringArrayList.add(getString(R.string.key_category));
            for (int i = 0; i < questionModel.getDataCategories().size(); i++) {
                categoryStringArrayList.add(questionModel.getDataCategories().get(i).name);
            }
            CustomSpinnerIconAdapter customSpinnerAdapter = new CustomSpinnerIconAdapter(activity, android.R.layout.simple_spinner_item, categoryStringArrayList);
            customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            sp_category.setAdapter(customSpinnerAdapter);

            // on spinner category item select
            sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a category refills the sub-category spinner with its children
                    // behind a placeholder; the product list itself is not changed here.
                    if (position > 0) {

                        ArrayList<String> subCategoryStringArrayList = new ArrayList<>();

                        subCategoryStringArrayList.add(getString(R.string.key_sub_category));

                        int position_cate = position - 1;
                        subCategories = questionModel.getDataCategories().get(position_cate).children;

                        if (tv_category != null && questionModel.getDataCategories().get(position_cate) != null
                                && questionModel.getDataCategories().get(position_cate).name != null)
                            tv_category.setText(questionModel.getDataCategories().get(position_cate).name);
                        if (subCategories != null && !subCategories.isEmpty()) {
                            for (int i = 0; i < subCategories.size(); i++) {
                                subCategoryStringArrayList.add(subCategories.get(i).name);
                            }
                        }

                        CustomSpinnerIconAdapter customSpinnerAdapter = new CustomSpinnerIconAdapter(activity, android.R.layout.simple_spinner_item, subCategoryStringArrayList);
                        customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        sp_sub_category.setAdapter(customSpinnerAdapter);
                    } else {
                        if (tv_category != null)
                            tv_category.setText(getString(R.string.key_category));

                        ArrayList<String> subCategoryStringArrayList = new ArrayList<>();
                        subCategoryStringArrayList.add(getString(R.string.key_sub_category));

                        CustomSpinnerIconAdapter customSpinnerAdapter = new CustomSpinnerIconAdapter(activity, android.R.layout.simple_spinner_item, subCategoryStringArrayList);
                        customSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        if (sp_sub_category != null)
                            sp_sub_category.setAdapter(customSpinnerAdapter);
                        rvAdapterImage.setSubCategoryChildren(searchList);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // on spinner sub category item select
            sp_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Products for a sub-category must match both its id as brand id and its
                    // categoryId.
                    if (position > 0) {
                        int position_cate = position - 1;
                        // Index position - 1 must exist in subCategories; a null entry leaves the
                        // current list and label as they are.
                        if (subCategories.get(position_cate) == null) {
                            return;
                        }
                        if (tv_sub_category != null && subCategories.get(position_cate).name != null)
                            tv_sub_category.setText(subCategories.get(position_cate).name);

                        SubCategory temp = subCategories.get(position_cate);
                        ArrayList<SubCategoryChild> lstData = new ArrayList<>();
                        for (SubCategoryChild tempChild : questionModel.getListProducts()) {
                            if (tempChild.getBrandid().equals(temp.id) && tempChild.categoryid.equals(temp.categoryId)) lstData.add(tempChild);
                        }
                        rvAdapterImage.setSubCategoryChildren(lstData);
                    } else { // == 0 => Sub Category
                        if (tv_sub_category != null)
                            tv_sub_category.setText(getString(R.string.key_sub_category));
                        // With no category chosen every product is listed; otherwise every product
                        // of the category named by the first child, or an empty list when the
                        // category has no children.
                        if (sp_category != null && sp_category.getSelectedItemPosition() == 0) {
                            rvAdapterImage.setSubCategoryChildren(searchList);
                        } else {
                            ArrayList<SubCategoryChild> lstData = new ArrayList<>();
                            if(subCategories != null && subCategories.size() > 0){
                                String categoryid = subCategories.get(0).categoryId;
                                for (SubCategoryChild tempChild : questionModel.getListProducts()) {
                                    if (tempChild.categoryid.equals(categoryid))
                                        lstData.add(tempChild);
                                }
                            }

                            rvAdapterImage.setSubCategoryChildren(lstData);
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both spinners can be opened from their surrounding layouts as well as directly.
     */
    public void rlCategoryClicked() {
        sp_category.performClick();
    }

    public void rlSubCategoryClicked() {
        sp_sub_category.performClick();
    }

    @OnClick(R.id.btn_go_next)
    public void onNextClick() {
        // A blank or missing price is replaced by the product's init_price before the checkout
        // step, so it never receives an empty price.
        AppHelper.hideKeyboard(activity);
        if (questionModel.chosenItems != null && questionModel.chosenItems.size() > 0) {
            for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                if (questionModel.chosenItems.get(i).price_gross == null ||
                        (questionModel.chosenItems.get(i).price_gross != null && questionModel.chosenItems.get(i).price_gross.equals("")))
                    questionModel.chosenItems.get(i).price_gross = questionModel.chosenItems.get(i).init_price;
            }
            // With at least one chosen product the flow moves to the checkout screen instead of
            // submitting here.
            activity.showSellThroughCheckOutQuestion(questionModel);
        } else {
            // With nothing chosen, only a skippable question (skip "1") may be submitted empty;
            // otherwise an alert asks for an answer.
            if ((questionModel.skip != null) && (questionModel.skip != null && questionModel.skip.equals("1"))) {
                checkAndSubmitResponse(true);
            } else
                DialogUtils.showAlertDialogOneButton(activity,
                        getString(R.string.key_text_free_text_self_survey),
                        null, true);
        }
    }

    @Override
    protected void checkAndSubmitResponse(boolean checkGlobalSubmit) {
        // getAnswers also drops chosen items whose unit is not above zero, so price-only edits are
        // not submitted.
        ArrayList<PostAnswerAnswerModel> answers = getAnswers(true);
        if (answers == null) return;
        boolean isEmpty = false;
        // An empty answer list passes only when skip is "1", and the submission is then flagged as
        // skipped.
        if (answers.size() == 0) {
            if (questionModel.skip == null || (questionModel.skip != null && !questionModel.skip.equals("1"))) {
                Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
                return;
            }
            isEmpty = true;
        }

        PostAnswerQuestionModel answerQuestionModel;
        // The pubdate is built as dd/MM/yyyy with zero padding; day 5 and Calendar.MONTH 2
        // (zero-based) give "05/03/" followed by the year.
        answerQuestionModel = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1)
                + "/" + calendar.get(Calendar.YEAR),
                questionModel.inputtype,
                questionModel.imageonly + "",
                questionModel.categoryid,
                questionModel.typeFilter
                , questionModel.getQuestionId()
                , questionModel.endQuestion + ""
                , answers
                , questionModel.getType());
        if (isEmpty)
            answerQuestionModel.isSkiped = "1";
        else
            answerQuestionModel.isSkiped = "0";


        // The panelist id falls back to an empty string when the current task or its
        // businesspanelistid is missing.
        String userPanelistId = "";
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null)
            userPanelistId = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;

        PostAnswerModel answerModel;
        // Task fields are read from the singleton's currentTaskQuestionModel; the user id defaults
        // to "" and the store location to "0" when the preferences lack them.
        answerModel = new PostAnswerModel(
                questionModel.lastquestion,
                AppHelper.sp.getString("userid", ""),
                questionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                answerQuestionModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ?
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{}
                , userPanelistId,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);


        // The built answer goes through the base class's contradiction check; continueNextQuestion
        // below is the override that stores and sends it.
        getContradictionMessage(mQuestionModel, answerModel);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel answerModel, boolean checkGlobalSubmit) {
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = answerModel.questions.pubdate;
        questionDataModel.surveyid = answerModel.surveyid;
        questionDataModel.panelistid = answerModel.panelistid;
        questionDataModel.questionid = answerModel.questions.questionid;

        // Stores only the question part of the answer as JSON, the shape onCreateView and
        // isAnswerChanged parse back.
        questionDataModel.useranswer = new Gson().toJson(answerModel.questions);
        if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals(""))
            questionDataModel.finalcheck = questionModel.finalCheck;
        else
            questionDataModel.finalcheck = "0";

        // The answer is written locally before any network post, so it is kept whether the post
        // succeeds or not.
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        // Online the answer is posted; offline the flow moves straight to the next question using
        // the question's index, end flag and nextquestion.
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(answerModel);
        } else {
            goNextQuestion(answerModel, questionModel.index, null, AppUtils.isEndSurvey(questionModel), questionModel.nextquestion);
        }
    }

    @OnClick(R.id.iv_instruction)
    @Override
    public void ivInstructionClick() {
        // Shows the description in a dialog, or hides the icon when there is nothing to show.
        if (questionModel != null && questionModel.description != null && questionModel.description.trim().length() > 0)
            DialogUtils.showAlertDialogOneButton(activity,
                    questionModel.description,
                    null, true);
        else
            iv_instruction.setVisibility(View.GONE);
    }

    @Override
    public void onItemChange(SubCategoryChild object) {
        try {
            // A product with an empty price and zero units is removed from the selection entirely.
            if (object.price_gross.equals("") && object.unit == 0 && questionModel.chosenItems != null) {
                int i;
                for (i = 0; i < questionModel.chosenItems.size(); i++) {
                    if (questionModel.chosenItems.get(i).getBrandid().equals(object.getBrandid())
                            && questionModel.chosenItems.get(i).id.equals(object.id)) {
                        questionModel.chosenItems.remove(i);
                    }
                }
            } else {
                // The list is created on the first edit that is not a clear.
                if (questionModel.chosenItems == null) {
                    questionModel.chosenItems = new ArrayList<>();

                    double priceGross = AppUtils.convertStringToDouble(object.price_gross);
                    double initPrice = AppUtils.convertStringToDouble(object.init_price);
                    // A product is kept when it has units or a price different from its init
                    // price; for example unit 0 with price "12" against init "10" is kept, while
                    // unit 0 with "10" against "10" is not.
                    if (object.unit > 0 || priceGross != initPrice)
                        questionModel.chosenItems.add(object);
                } else {
                    // Old entries for the product are removed before the re-check, so an edited
                    // product appears once, holding the current object.
                    int i;
                    for (i = 0; i < questionModel.chosenItems.size(); i++) {
                        if (questionModel.chosenItems.get(i).getBrandid().equals(object.getBrandid())
                                && questionModel.chosenItems.get(i).id.equals(object.id)) {
                            questionModel.chosenItems.remove(i);
                        }
                    }

                    double priceGross = AppUtils.convertStringToDouble(object.price_gross);
                    double initPrice = AppUtils.convertStringToDouble(object.init_price);
                    if (object.unit > 0 || priceGross != initPrice)
                        questionModel.chosenItems.add(object);
                }
            }

            // Reports the change to the base class after every edit.
            answerChange();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Announces that the screen has closed, mirroring the open broadcast sent in onCreateView.
        Intent intent = new Intent("sellThroughFragmentOpen");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
        unregisterReceiver();
        super.onDestroy();
    }

    public void registerReceiver() {
        // The flag makes repeated calls harmless.
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(searchReceiver, searchClickedFilter);
        }
    }

    public void unregisterReceiver() {
        // Skips the call when nothing is registered, so onDestroy after a failed or repeated
        // registration does not fail.
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(searchReceiver);
        }
    }

    @OnClick(R.id.btn_go_previous)
    public void onBackClick() {
        // Saves before going back so that reopening the question restores the entries.
        saveData();
        activity.goBackQuestion();
    }

    /**
     * Stores the current answers locally under the same key as a submit, without posting or moving
     * forward; with no answers nothing is written, and errors are ignored.
     */
    @Override
    public void saveData() {
        try {
            ArrayList<PostAnswerAnswerModel> mAnswers = getAnswers(false);
            // An empty selection leaves any earlier stored record unchanged.
            if (mAnswers == null || mAnswers.size() == 0) {
                return;
            }
            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                    ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1)
                    + "/" + calendar.get(Calendar.YEAR),
                    questionModel.inputtype,
                    questionModel.imageonly + "",
                    questionModel.categoryid,
                    questionModel.typeFilter
                    , questionModel.getQuestionId()
                    , questionModel.endQuestion + ""
                    , mAnswers
                    , questionModel.getType());
            String userPanelistId = "";
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null)
                userPanelistId = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
            PostAnswerModel answerModel = new PostAnswerModel(
                    questionModel.lastquestion,
                    AppHelper.sp.getString("userid", ""),
                    questionModel.totalquestion + "",
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                    postAnswerQuestionModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ?
                            DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{}
                    , userPanelistId,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct, DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId, DataSingletonHelper.getInstance().rd_id);


            QuestionDataModel questionDataModel = new QuestionDataModel();
            questionDataModel.pubdate = answerModel.questions.pubdate;
            questionDataModel.surveyid = answerModel.surveyid;

            questionDataModel.panelistid = answerModel.panelistid;
            questionDataModel.questionid = answerModel.questions.questionid;

            questionDataModel.useranswer = new Gson().toJson(answerModel.questions);

            if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals(""))
                questionDataModel.finalcheck = questionModel.finalCheck;
            else
                questionDataModel.finalcheck = "0";

            // Overwrites or adds the local record that onCreateView reads when the question is
            // shown again.
            AppHelper.dbHelper.createQuestionRecord(questionDataModel);
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds one answer per chosen product with units above zero, passing brand id, product id and
     * the unit as a string, so unit 2.0 becomes "2.0".
     */
    public ArrayList<PostAnswerAnswerModel> getAnswers(boolean isSubmit) {
        ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();
        // Products whose unit is zero or less are removed from chosenItems as the loop runs, with
        // the index stepped back so the next item is not skipped.
        if (questionModel.chosenItems != null) {
            PostAnswerAnswerModel temp;
            for (int i = 0; i < questionModel.chosenItems.size(); i++) {
                if (questionModel.chosenItems.get(i).unit > 0) {
                    temp = new PostAnswerAnswerModel(questionModel.chosenItems.get(i).getBrandid(), questionModel.chosenItems.get(i).id, String.valueOf(questionModel.chosenItems.get(i).unit), null);

                    // A blank price is filled from init_price on the item itself, so the fill
                    // persists after this call.
                    if (questionModel.chosenItems.get(i).price_gross == null ||
                            (questionModel.chosenItems.get(i).price_gross != null && questionModel.chosenItems.get(i).price_gross.equals("")))
                        questionModel.chosenItems.get(i).price_gross = questionModel.chosenItems.get(i).init_price;

                    // price_custom is sent only when the price differs from init_price; an
                    // unchanged price is sent as null.
                    if (AppUtils.convertStringToDouble(questionModel.chosenItems.get(i).price_gross) !=
                            AppUtils.convertStringToDouble(questionModel.chosenItems.get(i).init_price))
                        temp.price_custom = questionModel.chosenItems.get(i).price_gross;
                    else
                        temp.price_custom = null;
                    answers.add(temp);
                } else
                    questionModel.chosenItems.remove(i--);
            }
        }
        return answers;
    }

    @Override
    public boolean isAnswerChanged() {
        boolean result = false;

        if (mQuestionModel != null) {
            QuestionDataModel questionAnswerUserFinished;
            // Without a stored record nothing counts as changed and false is returned.
            questionAnswerUserFinished = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());

            if (questionAnswerUserFinished != null) {
                PostAnswerQuestionModel lastReplied = new Gson().fromJson(questionAnswerUserFinished.useranswer, PostAnswerQuestionModel.class);
                // getAnswers also prunes chosenItems, so checking for changes has that side
                // effect.
                ArrayList<PostAnswerAnswerModel> answers = getAnswers(false);
                if (answers != null && answers.size() > 0 && lastReplied.answers != null && lastReplied.answers.size() > 0) {
                    // A different number of products is a change; otherwise each current product
                    // must be found in the stored list with the same number and custom price.
                    if (answers.size() != lastReplied.answers.size()) {
                        return true;
                    }
                    for (PostAnswerAnswerModel mAnswer : answers) {
                        boolean isFound = false;

                        for (PostAnswerAnswerModel lastReply : lastReplied.answers) {
                            // Products are paired with AppUtils.isSameProduct, and number and
                            // price are compared as strings with AppUtils.isSameStrValue.
                            if (AppUtils.isSameProduct(mAnswer, lastReply)) {
                                if (!(AppUtils.isSameStrValue(mAnswer.number, lastReply.number)
                                        && AppUtils.isSameStrValue(mAnswer.price_custom, lastReply.price_custom))) {
                                    return true;
                                }

                                isFound = true;
                                break;
                            }
                        }

                        if (!isFound) { // không tìm thấy record này từ trong db
                            return true;
                        }
                    }
                } else if (answers != null && answers.size() > 0 || lastReplied.answers != null && lastReplied.answers.size() > 0) {
                    return true;
                }
            }
        }

        return result;
    }

    @Override
    protected void initDataQuestion() {

    }
}
