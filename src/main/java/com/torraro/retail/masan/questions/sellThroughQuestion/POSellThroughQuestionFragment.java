/*
 * Shows a sell-through question as a two-column product grid that can be narrowed by a category
 * spinner, a sub-category spinner and a free-text search. For each product it collects a quantity,
 * plus a days value in multi-count mode, and optionally an edited price. On view creation it looks
 * for earlier answers in the local answer record, then in the question's redo data, then in
 * offline task history. It replays them through onItemChange so they land in
 * questionModel.chosenItems. That list is the shared state: the adapter reports edits through
 * onItemChange, getAnswers turns it into answer rows, and saveData, checkAndSubmitResponse and
 * isAnswerChanged all build on it.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SellThroughItemChangeListener;
import com.torraro.retail.masan.adapter.RVAdapterSellThroughPO;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.sellThroughModel.NewCategory;
import com.torraro.retail.models.sellThroughModel.SubCategory;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.CustomSpinner;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the adapter's SellThroughItemChangeListener, so each edit in the product grid arrives in
 * onItemChange and updates questionModel.chosenItems.
 */
public class POSellThroughQuestionFragment extends BaseQuestionFragment implements SellThroughItemChangeListener {

    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;
    @BindView(R.id.sp_category)
    CustomSpinner sp_category;
    @BindView(R.id.sp_sub_category)
    CustomSpinner sp_sub_category;
    @BindView(R.id.rl_category)
    RelativeLayout rl_category;
    @BindView(R.id.rl_sub_category)
    RelativeLayout rl_sub_category;
    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.tv_sub_category)
    TextView tv_sub_category;
    @BindView(R.id.rvProduct)
    RecyclerView rv_product;
    @BindView(R.id.rv_index_indicator)
    RecyclerView rv_indicator;

    @BindView(R.id.tv_tip)
    CustomTextView tv_tip;
    @BindView(R.id.pb_index_indicator)
    ProgressBar pb_index_indicator;
    @BindView(R.id.tvNumOfQuestions)
    TextView tvNumOfQuestions;
    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.btn_go_next)
    TextView btn_go_next;
    @BindView(R.id.btn_go_previous)
    TextView btn_go_previous;
    @BindView(R.id.iv_instruction)
    ImageView iv_instruction;
    @BindView(R.id.tv_question_name)
    TextView tv_question_name;
    @BindView(R.id.edit_search)
    CustomEditText edit_search;
    @BindView(R.id.ll_option)
    LinearLayout ll_option;

    /**
     * Captured once in onCreateView, so every pubdate this fragment builds uses that moment rather
     * than the time of saving or submitting.
     */
    public Calendar calendar;
    /**
     * Also assigned to mQuestionModel from the base class; it carries both the product catalogue
     * and the mutable chosenItems list.
     */
    QuestionModel questionModel;
    View rootView;

    /**
     * Created in onCreateView after restoring; the spinner and search callbacks replace its
     * visible list through setSubCategoryChildren.
     */
    RVAdapterSellThroughPO rvAdapterImage;
    /**
     * Children of the category currently picked in sp_category, or null until one is picked; index
     * i here matches sub-category spinner position i + 1 because position 0 is a placeholder
     * label.
     */
    ArrayList<SubCategory> subCategories;

    BroadcastReceiver searchReceiver;

    IntentFilter searchClickedFilter;

    /**
     * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once
     * and is only unregistered while registered.
     */
    public boolean isRegisterReceiver;

    DisplayMetrics metrics;

    // all products, used as the source for searching
    ArrayList<SubCategoryChild> searchList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate->>>>>>>>>>");
    }
    /**
     * Filters searchList by a case-insensitive substring match on either the trimmed name or the
     * trimmed code, and shows the matches whatever the spinners currently select. For example, key
     * "ab" matches a product named " ABC " because the name becomes "abc" before the contains
     * check. The key is lower-cased but not trimmed. Any exception, such as a product with a null
     * name or code, leaves the grid as it was because the adapter is only updated after the whole
     * loop.
     */
    private void search(String key){
        try {
            if(this.searchList != null){
                ArrayList<SubCategoryChild> l_result = new ArrayList<>();
                for(int i=0; i < this.searchList.size(); i++){
                    if(
                            (this.searchList.get(i).name.trim().toLowerCase().contains(key.toLowerCase()))
                                    ||(this.searchList.get(i).code.trim().toLowerCase().contains(key.toLowerCase()))
                            ){
                        l_result.add(this.searchList.get(i));
                    }
                }
                rvAdapterImage.setSubCategoryChildren(l_result);
            }
        }catch (Exception e){

        }
    }
    /**
     * Inflates and binds the layout, restores any previous answer into chosenItems, fills the
     * header and spinners in initData, then attaches the product grid. Exceptions in the setup
     * block are swallowed, and the indicator setup and saveRedoData below still run afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_po_sell_through, container, false);
        ButterKnife.bind(this, rootView);

        // Read here so rv_product can be given the full screen height further down.
        metrics = activity.getResources().getDisplayMetrics();

        // The header image comes from the current task; it is loaded centre-cropped and skipped
        // entirely when no task image is set.
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity)
                    .load(DataSingletonHelper.getInstance().taskImage)
                    .centerCrop()
                    .into(iv_pic_survey);
        }
        try {

            // Broadcasts "sellThroughFragmentOpen" with isOpenFragment false; onDestroy sends the
            // same intent.
            Intent intent = new Intent("sellThroughFragmentOpen");
            intent.putExtra("isOpenFragment", false);
            activity.sendBroadcast(intent);

            calendar = Calendar.getInstance();
            // The question arrives serialized in the fragment arguments under "question"; missing
            // arguments throw here and end the rest of this setup block.
            questionModel = (QuestionModel) getArguments().getSerializable("question");
            this.mQuestionModel = questionModel;
            searchList = new ArrayList<>();
            // The search source holds the product list only when the question has at least one
            // category; otherwise searchList stays empty.
            if(questionModel.getDataCategories() != null && questionModel.getDataCategories().size() > 0){
                searchList.addAll(questionModel.getListProducts());
            }

            if (questionModel != null && questionModel.getDataCategories() == null) {
                questionModel.setNewCategoriesSellThrough(new ArrayList<NewCategory>()); // set to avoid exception
            }
            // Looks up an answer already stored on this device, keyed by survey, question and
            // finalCheck, using "0" when finalCheck is null or empty. continueNextQuestion and
            // saveData write with the same key rule, so their records are found here.
            QuestionDataModel questionAnswer;
            if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
                questionAnswer = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId(), questionModel.finalCheck);
            } else {
                questionAnswer = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId(), "0");
            }
            // The restore source is chosen in priority order: the local record, else the
            // question's data_redo, else the first stored offline answer for this question when an
            // offline task list is being edited. If none applies, redo_data stays empty and
            // nothing is restored.
            List<PostAnswerAnswerModel> redo_data = new ArrayList<>();
            if (questionAnswer != null) { // in case it already did this question

                // useranswer holds the JSON of a PostAnswerQuestionModel as written by
                // continueNextQuestion and saveData, so its answers and order_id come back
                // directly.
                PostAnswerQuestionModel savedQuestion = (new Gson()).fromJson(questionAnswer.useranswer, PostAnswerQuestionModel.class);

                redo_data = savedQuestion.answers;

                questionModel.data_redo_order_id = savedQuestion.order_id;

            } else {
                // Redo rows are mapped so that brandid goes to answerid and productid to
                // hanswerid, the pair findPostAnswerAnswerModel matches on. In multi-count mode
                // the count comes from content3 and the second value from content instead of
                // number_unit.
                if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
                    for (int i = 0; i < questionModel.data_redo.size(); i++) {
                        PostAnswerAnswerModel redoAnswer = new PostAnswerAnswerModel();
                        redoAnswer.price_custom = questionModel.data_redo.get(i).price_custom;
                        redoAnswer.answerid = questionModel.data_redo.get(i).brandid;
                        redoAnswer.hanswerid = questionModel.data_redo.get(i).productid;
                        redoAnswer.number = questionModel.data_redo.get(i).number_unit;
                        if(questionModel.isMultiCountSupport()){
                            redoAnswer.number = questionModel.data_redo.get(i).content3;
                            redoAnswer.content3 = questionModel.data_redo.get(i).content;
                        }

                        redo_data.add(redoAnswer);
                    }
                } else {
                    // Offline records store a whole PostAnswerModel; only the first record is
                    // used, and its answers and order_id are taken from the nested questions.
                    if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {

                        Gson gson = new Gson();
                        List<AnswerOfflineModel> listTaskHis = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), questionModel.getQuestionId());

                        if (listTaskHis != null && listTaskHis.size() > 0) {
                            PostAnswerModel postAnswerOffline = gson.fromJson(listTaskHis.get(0).answer_data, PostAnswerModel.class);
                            redo_data = postAnswerOffline.questions.answers;
                            questionModel.data_redo_order_id = postAnswerOffline.questions.order_id;
                        }
                    }
                }

            }
            // Restoring only runs when the question model carries no chosen items yet; if it
            // already has some, they are kept and stored values are not applied over them.
            if(questionModel.chosenItems == null || questionModel.chosenItems.size() == 0){
                if(redo_data != null && redo_data.size() > 0){
                        // Each catalogue product is matched against redo_data, and matched values
                        // are written onto that catalogue object itself, so the same object is
                        // what onItemChange places into chosenItems.
                        for(int i =0; i < questionModel.getListProducts().size();i++){
                            SubCategoryChild chooseChild = questionModel.getListProducts().get(i);
                            PostAnswerAnswerModel savedAnswer = findPostAnswerAnswerModel(chooseChild.getBrandid(), chooseChild.id, redo_data);
                            if(savedAnswer != null){
                                try {
                                    // price_custom may be missing or not a number
                                    if(Double.valueOf(savedAnswer.price_custom) != 0) {
                                        chooseChild.price_gross = savedAnswer.price_custom;
                                    }
                                }catch (Exception e){

                                }
                                // In single-count mode Double.valueOf throws on a missing or
                                // non-numeric number, which skips onItemChange so that product is
                                // not chosen. Multi-count mode reads both values through
                                // AppUtils.convertStringToDouble instead.
                                try {
                                    if(questionModel.isMultiCountSupport()){
                                        chooseChild.unit = AppUtils.convertStringToDouble(savedAnswer.number);
                                        chooseChild.days = AppUtils.convertStringToDouble(savedAnswer.content3);

                                    }else {chooseChild.unit = Double.valueOf(savedAnswer.number);}

                                    // Replaying the restored product through onItemChange adds it
                                    // to chosenItems under the same rules as a live edit, so a
                                    // product restored with zero quantities is not chosen.
                                    this.onItemChange(chooseChild);
                                }catch (Exception e){

                                }
                            }

                        }
                    }
            }
            initData();
            // Built only after restoring, with this fragment as its change listener and the
            // question model set right after.
            rvAdapterImage = new RVAdapterSellThroughPO(activity,
                    this);
            rvAdapterImage.setQuestionModel(questionModel);
            GridLayoutManager lLayout = new GridLayoutManager(activity, 2);
            // Spans are counted out of 2 columns: the listed view types fill the whole row by
            // returning 2, and every other type takes one cell, giving two products per row.
            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = rvAdapterImage.getItemViewType(position);
                    // these view types take the full row
                    switch (viewType) {
                        case AppConstant.SellthroughItemViewType.SELL_THROUGH_SCREEN_WITHOUT_IMAGE:
                        case AppConstant.SellthroughItemViewType.COMMON_IMAGE:
                        case AppConstant.SellthroughItemViewType.LONG_DESCRIPTION_ITEM:
                        case AppConstant.SellthroughItemViewType.CHECK_OUT_SCREEN_WITHOUT_IMAGE:
                            return 2;
                        default:
                            return 1;

                    }
                }
            });

            // The grid is given the full screen height in pixels in place of its layout height.
            rv_product.getLayoutParams().height = metrics.heightPixels;

            rv_product.setLayoutManager(lLayout);
            rv_product.setAdapter(rvAdapterImage);

        } catch (Exception e) {

        }

        // Fills the question-index strip through the base class; the strip is hidden only when
        // jump_display is exactly "0" and shown otherwise, including when it is null.
        setQuestionIndicatorData(mQuestionModel, rv_indicator);

        rv_indicator.setVisibility(
                DataSingletonHelper.getInstance().jump_display != null
                        && DataSingletonHelper.getInstance().jump_display.equals("0") ? View.GONE : View.VISIBLE
        );
       saveRedoData();
        return rootView;
    }

    /**
     * Linear search returning the first saved row whose answerid equals the brand id and whose
     * hanswerid equals the product id, or null when none matches.
     */
    private PostAnswerAnswerModel findPostAnswerAnswerModel(String brandId, String productId, List<PostAnswerAnswerModel> redo_data){
        for(int i = 0;i < redo_data.size(); i ++){
            if(brandId.equals(redo_data.get(i).answerid) && productId.equals(redo_data.get(i).hanswerid)){
                return redo_data.get(i);
            }
        }
        return null;
    }

    /**
     * Fills the header (progress, instruction icon, question title), builds both spinners and
     * their selection listeners, and wires the search box. An exception before the search box is
     * reached is swallowed, and the text watcher is still attached after it.
     */
    private void initData() {
        try {
            int index = questionModel.index;
            int totalQuestion = questionModel.totalquestion;
            // Shows the position as "index / total", e.g. "3 / 10", and the progress bar uses the
            // same numbers, so it is three tenths full.
            tvNumOfQuestions.setText(index + " / " + totalQuestion);
            pb_index_indicator.setMax(totalQuestion);
            pb_index_indicator.setProgress(index);

            // The instruction icon appears only when there is a non-blank description and
            // description_flg is present and not "1"; otherwise it is hidden.
            if (questionModel != null && questionModel.description != null
                    && questionModel.description.trim().length() > 0
                    && questionModel.description_flg != null
                    && !questionModel.description_flg.equals("1")) {
                iv_instruction.setVisibility(View.VISIBLE);
            } else {
                iv_instruction.setVisibility(View.GONE);
            }

            String question_name = questionModel.getName();

            if (question_name != null) {
                // Parse name of question and display it
                question_name = question_name.replaceAll("<=", "&#60;&#61;");
                tv_question_name.setText(Html.fromHtml(question_name));
            }


            // Position 0 of the category spinner is a placeholder label, so category index i sits
            // at spinner position i + 1.
            List<String> catItem = new ArrayList<>();
            catItem.add(getString(R.string.key_category));
            for (int i = 0; i < questionModel.getDataCategories().size(); i++) {
                catItem.add(questionModel.getDataCategories().get(i).name);
            }


            CustomSpinnerIconAdapter<String> catAdapter = new CustomSpinnerIconAdapter<String>(
                    activity, android.R.layout.simple_spinner_item,
                    catItem);
            catAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            sp_category.setAdapter(catAdapter);

            sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A real category was picked: its children become subCategories, and the
                    // sub-category spinner is rebuilt with its own placeholder at position 0
                    // followed by their names. The grid itself is not refiltered in this branch.
                    if (position > 0) {
                        position -= 1;
                        List<String> subCatItem = new ArrayList<>();
                        subCatItem.add(getString(R.string.key_sub_category));
                        subCategories = questionModel.getDataCategories().get(position).children;
                        if (tv_category != null && questionModel.getDataCategories().get(position) != null
                                && questionModel.getDataCategories().get(position).name != null) {
                            tv_category.setText(questionModel.getDataCategories().get(position).name);
                        }
                        if (subCategories != null && !subCategories.isEmpty()) {
                            for (int j = 0; j < subCategories.size(); j++) {
                                subCatItem.add( subCategories.get(j).name);
                            }
                        }

                        CustomSpinnerIconAdapter<String> subCatAdapter = new CustomSpinnerIconAdapter<>(
                                activity, android.R.layout.simple_spinner_item,
                                subCatItem);
                        subCatAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                        sp_sub_category.setAdapter(subCatAdapter);
                    } else {
                        // Placeholder picked: labels are reset, the sub-category spinner is cut
                        // back to its placeholder, and the grid shows every product in searchList.
                        if (tv_category != null) {
                            tv_category.setText(getString(R.string.key_category));
                        }
                        List<String> subCatItem = new ArrayList<>();
                        subCatItem.add(getString(R.string.key_sub_category));
                        CustomSpinnerIconAdapter<String> subCatAdapter = new CustomSpinnerIconAdapter<String>(
                                activity, android.R.layout.simple_spinner_item,
                                subCatItem);
                        subCatAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

                        if (sp_sub_category != null) {
                            sp_sub_category.setAdapter(subCatAdapter);
                        }
                        rvAdapterImage.setSubCategoryChildren(searchList);
                    }

                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });


            sp_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A real sub-category shows only products whose brandid equals the
                    // sub-category id and whose categoryid equals its categoryId. For example,
                    // sub-category id "7" in category "2" keeps a product with brandid "7" and
                    // categoryid "2", but drops one with brandid "7" in category "3".
                    if (position > 0) {
                        position -= 1;
                        if (subCategories.get(position) != null) {
                            if (tv_sub_category != null && subCategories.get(position).name != null) {
                                tv_sub_category.setText(subCategories.get(position).name);
                            }
                            SubCategory subCategory = subCategories.get(position);
                            ArrayList<SubCategoryChild> arrayList = new ArrayList<>();
                            for (SubCategoryChild subCategoryChild : questionModel.getListProducts()) {
                                if (subCategoryChild.getBrandid().equals(subCategory.id) && subCategoryChild.categoryid.equals(subCategory.categoryId)) {
                                    arrayList.add(subCategoryChild);
                                }
                            }
                            rvAdapterImage.setSubCategoryChildren(arrayList);
                        }
                    } else {
                        if (tv_sub_category != null) {
                            tv_sub_category.setText(getString(R.string.key_sub_category));
                        }
                        // With the sub-category placeholder selected, the grid shows all products
                        // when no category is chosen. Otherwise it shows every product of the
                        // current category, whose id is taken from the first sub-category's
                        // categoryId. A category without sub-categories empties the grid.
                        if (sp_category != null && sp_category.getSelectedItemPosition() == 0) {
                            rvAdapterImage.setSubCategoryChildren(searchList);
                        } else {
                                ArrayList<SubCategoryChild> arrayList = new ArrayList<>();
                                if (subCategories != null && subCategories.size() > 0) {
                                    String key = subCategories.get(0).categoryId;
                                    for (SubCategoryChild subCategoryChild : questionModel.getListProducts()) {
                                        if (subCategoryChild.categoryid.equals(key)) {
                                            arrayList.add(subCategoryChild);
                                        }
                                    }
                                }
                                rvAdapterImage.setSubCategoryChildren(arrayList);
                            }
                        }
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        } catch (Exception e) {

        }
        // Every edit to the search box goes to searchProduct, which either searches or, once the
        // text is empty, restores the spinner-based filter.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchProduct(s.toString());
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();

    }



    /**
     * Lets a tap anywhere on the category row open the spinner's dropdown; the sub-category row
     * below works the same way.
     */
    @OnClick(R.id.rl_category)
    public void rlCategoryClicked() {
        sp_category.performClick();
    }

    @OnClick(R.id.rl_sub_category)
    public void rlSubCategoryClicked() {
        sp_sub_category.performClick();
    }

    /**
     * With chosen items, single-count mode falls back to init_price for any blank price, and
     * multi-count mode requires valid values before the confirmation screen opens. With nothing
     * chosen, the question is submitted as skipped when skip is "1"; otherwise an alert is shown
     * and nothing is submitted.
     */
    @OnClick(R.id.btn_go_next)
    public void onNextClick() {
        AppHelper.hideKeyboard(activity);

        if (questionModel.chosenItems != null && questionModel.chosenItems.size() > 0) {
            if(! questionModel.isMultiCountSupport()){
                for (int i = 0; i < this.questionModel.chosenItems.size(); i++) {
                    if (this.questionModel.chosenItems.get(i).price_gross == null ||(this.questionModel.chosenItems.get(i).price_gross != null && this.questionModel.chosenItems.get(i).price_gross.equals(""))){
                        this.questionModel.chosenItems.get(i).price_gross = this.questionModel.chosenItems.get(i).init_price;
                    }
                }
            }else {
                if (!checkMultipleInputValid()) {
                    DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_text_free_text_self_survey), null, true);
                    return;
                }
            }
            activity.showSellThroughConfirmQuestion(questionModel);
        } else {
            if (!checkSkipAble()) {
                DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_text_free_text_self_survey), null, true);
            } else {
                this.checkAndSubmitResponse(true);
            }
        }
    }

    /**
     * Passes everything when the question is skippable; otherwise it fails as soon as a chosen
     * item has days or unit equal to zero. For example, unit 4 with days 0 fails, while unit 4
     * with days 2 passes.
     */
    private boolean checkMultipleInputValid() {
        if(checkSkipAble()){
            return true;
        }
        for (SubCategoryChild item : questionModel.chosenItems) {
            if (item.days == 0 || ((item.unit ==0))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the exact string "1" makes the question skippable; null or any other value does not.
     */
    private boolean checkSkipAble(){
        return questionModel.skip != null && questionModel.skip.equals("1");
    }

    /**
     * Builds the full answer payload from chosenItems and hands it to getContradictionMessage from
     * the base class. An empty answer list is accepted only for a skippable question and is then
     * marked isSkiped "1"; otherwise a toast is shown and nothing is built.
     */
    @Override
    protected void checkAndSubmitResponse(boolean isNeedContradiction) {
        ArrayList<PostAnswerAnswerModel> arrAnswer = this.getAnswers(true);
        int answerSkip = 0;
        if(arrAnswer == null){
            return;
        }
        if (arrAnswer.size() == 0) {
            if (questionModel.skip != null && questionModel.skip.equals("1")) {
                answerSkip = 1;
            } else {
                Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
            return;
            }
        }

        // pubdate is a two-digit day, a two-digit month and the year, separated by slashes.
        // Calendar.MONTH counts from zero, hence the + 1, so day 5 with Calendar.MONTH 2 gives
        // "05/03/" followed by the year.
        PostAnswerQuestionModel postAnswerQuestion = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : calendar.get(Calendar.MONTH) + 1) + "/" + (calendar.get(Calendar.YEAR)),
                questionModel.inputtype, questionModel.imageonly + "", questionModel.categoryid,
                questionModel.typeFilter, questionModel.getQuestionId(),
                questionModel.endQuestion + "", arrAnswer, questionModel.getType());
        if (answerSkip != 0) {
            postAnswerQuestion.isSkiped = "1";
        } else {
            postAnswerQuestion.isSkiped = "0";
        }
        // businesspanelistid falls back to an empty string when the current task model or its
        // value is null; questionAnswered falls back to an empty array in the same way below.
        String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null ?
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid : "";

        // Combines the user id and store location from shared preferences, with the store location
        // defaulting to "0", with task-level ids held in DataSingletonHelper.
        PostAnswerModel answer = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion + ""
                , DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, postAnswerQuestion,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                businesspanelistid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"), DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);
        this.getContradictionMessage(this.mQuestionModel, answer);
    }

    /**
     * Stores the answered question locally under the same survey, question and finalCheck key that
     * onCreateView reads, so reopening the question restores these values. It then posts the
     * answer, or in an offline task passes the index, the end-of-survey flag and nextquestion to
     * goNextQuestion.
     */
    @Override
    protected void continueNextQuestion(PostAnswerModel answer, boolean isNotContradictionMessage) {
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = answer.questions.pubdate;
        questionDataModel.surveyid = answer.surveyid;
        questionDataModel.panelistid = answer.panelistid;
        questionDataModel.questionid = answer.questions.questionid;

        Gson gson = new Gson();

        // Only the nested question part is serialized into useranswer; that is the
        // PostAnswerQuestionModel which onCreateView and isAnswerChanged parse back.
        questionDataModel.useranswer = gson.toJson(answer.questions);
        if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
            questionDataModel.finalcheck = questionModel.finalCheck;
        } else {
            questionDataModel.finalcheck = "0";
        }

        AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        String postAnswerJson = gson.toJson(answer);

        // Post online, or go on locally when the task is done offline
        if (!this.isDoingTaskOffline()) {
            postAnswerQuestion(answer);
        } else {
            this.goNextQuestion(answer, questionModel.index, null, AppUtils.isEndSurvey(questionModel), questionModel.nextquestion);
        }
    }

    /**
     * Opens the description in a one-button dialog; if the description is blank, the icon is
     * hidden instead.
     */
    @Override
    public void ivInstructionClick() {
        if (questionModel != null && questionModel.description != null
                && questionModel.description.trim().length() > 0) {
            DialogUtils.showAlertDialogOneButton(activity, questionModel.description, null, true);

        } else {
            iv_instruction.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps chosenItems in step with one product edit. In multi-count mode an item is removed only
     * when both unit and days are zero; single-count mode looks at unit alone. An existing entry
     * with the same id is replaced; otherwise the item is appended only if it has a positive
     * value. answerChange from the base class runs afterwards, and exceptions are printed and
     * swallowed.
     */
    @Override
    public void onItemChange(SubCategoryChild subCategoryChild) {
        try {
            if (questionModel.isMultiCountSupport()) {
                // When chosenItems is still null, the zero case falls through to
                // findAndUpdateChooseById, which creates the empty list and returns false; the
                // item is then not added because its values are zero.
                if(subCategoryChild.unit == 0 && subCategoryChild.days == 0 && questionModel.chosenItems != null){
                    deleteChooseById(subCategoryChild.id, subCategoryChild.getBrandid());
                }else {
                    if (!findAndUpdateChooseById(subCategoryChild)) {
                        if (subCategoryChild.unit > 0 || subCategoryChild.days > 0) {
                            questionModel.chosenItems.add(subCategoryChild);
                        }
                    }
                }
            } else {
                if (subCategoryChild.unit == 0 && questionModel.chosenItems != null) {
                    deleteChooseById(subCategoryChild.id, subCategoryChild.getBrandid());
                } else {
                    if (!findAndUpdateChooseById(subCategoryChild)) {
                        if (subCategoryChild.unit > 0) {
                            questionModel.chosenItems.add(subCategoryChild);
                        }
                    }
                }
            }
            this.answerChange();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Matches on id alone and removes only the first such entry.
     */
    private void deleteChooseById(String id, String brandId) {
        for (int i = 0; i < questionModel.chosenItems.size(); i++) {
            if (questionModel.chosenItems.get(i).id.equals(id)) {
                questionModel.chosenItems.remove(i);
                break;
            }
        }
    }

    /**
     * Creates chosenItems on first use and reports false, so callers can add straight after. An
     * existing entry with the same id is removed and the new object appended, which moves that
     * product to the end; chosenItems is therefore ordered by last edit.
     */
    private boolean findAndUpdateChooseById(SubCategoryChild item) {
        if (questionModel.chosenItems == null) {
            questionModel.chosenItems = new ArrayList<>();
            return false;
        }
        for (int i = 0; i < questionModel.chosenItems.size(); i++) {
            if (questionModel.chosenItems.get(i).id.equals(item.id)) {
                questionModel.chosenItems.remove(i);
                questionModel.chosenItems.add(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the same closed-state broadcast as onCreateView before the base class tears down.
     */
    @Override
    public void onDestroy() {

        Intent intent = new Intent("sellThroughFragmentOpen");
        intent.putExtra("isOpenFragment", false);
        activity.sendBroadcast(intent);
        super.onDestroy();

    }

    /**
     * Registers searchReceiver with the activity for searchClickedFilter, at most once until
     * unregisterReceiver is called.
     */
    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(searchReceiver, searchClickedFilter);
        }
    }

    /**
     * Android throws IllegalArgumentException when a receiver that is not registered is
     * unregistered; the flag keeps that call from happening.
     */
    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(searchReceiver);
        }
    }


    /**
     * Saves before navigating back, so the current choices are already in the local record when
     * this question is shown again.
     */
    @OnClick(R.id.btn_go_previous)
    public void onBackClick(){
        saveData();
        activity.goBackQuestion();
    }

    /**
     * Writes the current choices to the local answer record without validating or posting them,
     * using the same payload layout and key as continueNextQuestion. When nothing is chosen it
     * returns without writing, so an earlier record stays as it was. Any exception is swallowed.
     */
    @Override
    public void saveData() {
        try {
            ArrayList<PostAnswerAnswerModel> arrAnswer = this.getAnswers(false);

            if (arrAnswer == null || arrAnswer.size() == 0) {
                return;
            }
            PostAnswerQuestionModel postAnswerQuestion = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) +
                    1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : calendar.get(Calendar.MONTH) + 1) + "/" + (calendar.get(Calendar.YEAR)),
                    questionModel.inputtype, questionModel.imageonly + "", questionModel.categoryid,
                    questionModel.typeFilter, questionModel.getQuestionId(),
                    questionModel.endQuestion + "", arrAnswer, questionModel.getType());

            String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid : "";

            PostAnswerModel answer = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion + ""
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, postAnswerQuestion, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid, DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{}, businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"), DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id);

            QuestionDataModel questionDataModel = new QuestionDataModel();
            questionDataModel.pubdate = answer.questions.pubdate;
            questionDataModel.surveyid = answer.surveyid;
            questionDataModel.panelistid = answer.panelistid;
            questionDataModel.questionid = answer.questions.questionid;
            Gson gson = new Gson();
            questionDataModel.useranswer = gson.toJson(answer.questions);
            if (questionModel != null && questionModel.finalCheck != null && !questionModel.finalCheck.equals("")) {
                questionDataModel.finalcheck = questionModel.finalCheck;
            } else {
                questionDataModel.finalcheck = "0";
            }

            AppHelper.dbHelper.createQuestionRecord(questionDataModel);
        } catch (Exception e) {

        }
    }


    /**
     * Turns chosenItems into answer rows, and changes the items in place while doing so. A blank
     * price_gross is filled from init_price, and items with no positive value are removed from
     * chosenItems during the loop.
     */
    public ArrayList<PostAnswerAnswerModel> getAnswers(boolean isValidate){
        ArrayList<PostAnswerAnswerModel> arrAnswer = new ArrayList<>();

        if (this.questionModel.chosenItems == null) {
            return arrAnswer;
        }
        for (int z = 0; z < this.questionModel.chosenItems.size(); z++) {
            // A product counts as answered when unit is above zero, or in multi-count mode when
            // days is above zero even with unit 0.
            if ((this.questionModel.chosenItems.get(z).unit > 0 || (this.questionModel.isMultiCountSupport() && this.questionModel.chosenItems.get(z).days > 0))) {
                PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(this.questionModel.chosenItems.get(z).getBrandid(), this.questionModel.chosenItems.get(z).id, String.valueOf(this.questionModel.chosenItems.get(z).unit), null);
                if (this.questionModel.chosenItems.get(z).price_gross == null ||(this.questionModel.chosenItems.get(z).price_gross != null && this.questionModel.chosenItems.get(z).price_gross.equals(""))){
                    this.questionModel.chosenItems.get(z).price_gross = this.questionModel.chosenItems.get(z).init_price;
                }

                double price_gross = AppUtils.convertStringToDouble(this.questionModel.chosenItems.get(z).price_gross);
                double init_price = AppUtils.convertStringToDouble(this.questionModel.chosenItems.get(z).init_price);
                // A custom price is sent only when dynamic_price is "1" and the converted price
                // differs from init_price. For example, price_gross "12" against init_price "10"
                // sends "12", while equal values send null, so the row carries no custom price.
                if (this.questionModel.dynamic_price.equals("1") && (price_gross != init_price)) {
                    postAnswerAnswerModel.price_custom = this.questionModel.chosenItems.get(z).price_gross;
                } else {
                    postAnswerAnswerModel.price_custom = null;
                }

                // The second multi-count value travels in content3 as the string form of days;
                // days 2.0 gives "2.0".
                if (this.questionModel.isMultiCountSupport()) {
                    postAnswerAnswerModel.content3 = String.valueOf(this.questionModel.chosenItems.get(z).days);
                }

                arrAnswer.add(postAnswerAnswerModel);
            } else {
                this.questionModel.chosenItems.remove(z);
            }
        }
        return arrAnswer;
    }

    /**
     * Compares the current answer rows with the stored record for this survey and question. A
     * changed count, a row with no matching product, or a matching product whose number,
     * price_custom or content3 differs counts as a change, and so does one side having answers
     * while the other has none. No record, an empty record, "[]" or both sides empty count as
     * unchanged.
     */
    @Override
    public boolean isAnswerChanged() {
        if(this.mQuestionModel != null) {
            QuestionDataModel data = AppHelper.dbHelper.getQuestionAnswer(this.mQuestionModel.getSurveyId(), this.mQuestionModel.getQuestionId());
            if (data != null && !TextUtils.isEmpty(data.useranswer) && !data.useranswer.equals("[]")) {
                PostAnswerQuestionModel oldPostAnswer = (new Gson()).fromJson(data.useranswer, PostAnswerQuestionModel.class);
                // Calling getAnswers here can also drop zero-valued items from chosenItems and
                // fill blank prices, just as it does when saving.
                ArrayList<PostAnswerAnswerModel> arrAnswer = this.getAnswers(false);
                if (arrAnswer!= null && arrAnswer.size() > 0 && oldPostAnswer.answers != null && oldPostAnswer.answers.size() > 0) {
                    if (arrAnswer.size() != oldPostAnswer.answers.size()) {
                        return true;
                    }
                    for (PostAnswerAnswerModel newAnswer : arrAnswer) {
                        boolean isFounded = false;
                        for (PostAnswerAnswerModel oldAnswer : oldPostAnswer.answers) {
                            if (AppUtils.isSameProduct(newAnswer, oldAnswer)) {
                                if (!AppUtils.isSameStrValue(newAnswer.number, oldAnswer.number) || !AppUtils.isSameStrValue(newAnswer.price_custom, oldAnswer.price_custom)
                                        || !AppUtils.isSameStrValue(newAnswer.content3, oldAnswer.content3)) {
                                    return true;
                                }
                                isFounded = true;
                                break;
                            }
                        }
                        if (!isFounded) {
                            return true;
                        }
                    }
                } else if ((arrAnswer!= null && arrAnswer.size() > 0) || (oldPostAnswer.answers != null && oldPostAnswer.answers.size() > 0)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Non-empty text searches the whole catalogue through search. Empty text shows the option row
     * and restores the spinner-based list. With a valid sub-category selection it filters the
     * current category, or one of its sub-categories; otherwise it resets the category spinner to
     * its placeholder. Nothing is refiltered for empty text when the question has no categories.
     */
    private void searchProduct(String key){
        try {
            if (TextUtils.isEmpty(key)) {
                ll_option.setVisibility(View.VISIBLE);
                if (questionModel.getDataCategories().size() > 0) {
                    // Sub-category position 0 is the placeholder, and positions 1 to
                    // subCategories.size() map to index position - 1, so this check keeps the
                    // lookup below in range.
                    if ((subCategories != null && subCategories.size() > 0) && sp_sub_category.getSelectedItemPosition() <= subCategories.size() ) {
                        // The category id is taken from the first sub-category; a null id is
                        // replaced before the equals calls below.
                        String catId = subCategories.get(0).categoryId != null ? subCategories.get(0).categoryId : "";
                        ArrayList<SubCategoryChild> l_filer = new ArrayList<>();
                        if(sp_sub_category.getSelectedItemPosition() == 0) {

                            for (int i = 0; i < questionModel.getListProducts().size(); i++) {
                                SubCategoryChild itemFilter = questionModel.getListProducts().get(i);
                                if (catId.equals(itemFilter.categoryid)) {
                                    l_filer.add(itemFilter);
                                }
                            }
                        }else{
                            String subId = subCategories.get(sp_sub_category.getSelectedItemPosition() - 1).id;
                            for (int i = 0; i < questionModel.getListProducts().size(); i++) {
                                SubCategoryChild itemFilter = questionModel.getListProducts().get(i);
                                if (catId.equals(itemFilter.categoryid) && subId.equals(itemFilter.getBrandid())) {
                                    l_filer.add(itemFilter);

                                }
                            }

                        }
                        rvAdapterImage.setSubCategoryChildren(l_filer);
                    }else {

                        // Calls the category listener directly with position 0, so the
                        // sub-category spinner and the grid are reset at once without depending on
                        // setSelection firing a callback; the placeholder is then selected.
                        if (sp_category.getOnItemSelectedListener() != null) {
                            sp_category.getOnItemSelectedListener().onItemSelected(null, null,0, 0);
                        }
                        sp_category.setSelection(0);
                    }
                }
            } else {
                this.search(key);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initDataQuestion() {

    }
}
