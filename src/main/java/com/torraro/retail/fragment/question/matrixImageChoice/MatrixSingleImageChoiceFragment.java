/*
 * Shows a matrix question as a ViewPager with one page per row, each listing the answer options as
 * image or text items, and turns the options chosen on every page into an answer to save and
 * submit. onCreateView reads the question, then addViewPager loads the rows and options (online or
 * offline source), restores any stored answer into answers and builds one child fragment per row,
 * keeping each page's item list in childrenLists. lstItemRows, childrenLists and mFragmentList
 * share the same index per row, and validation, saving and change detection all read the isChosen
 * and content values in childrenLists. A horizontal indicator list and the pager are kept on the
 * same page through setPage and indicator click events.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.MatrixImageChoiceFragmentAdapter;
import com.torraro.retail.adapters.RVAdapterPagerIndicationMatrixQuestion;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseChoiceQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.ItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.TextViewHTML;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Matrix question with single image choice, one page per row.
 */
public class MatrixSingleImageChoiceFragment extends BaseChoiceQuestionFragment implements ItemChangeListener, ItemActionChangeListener {

    ProgressBar pb_index_indicator;
    TextView tvNumOfQuestions;
    RecyclerView rv_indicator;
    ImageView iv_pic_survey;
    ImageView iv_instruction;
    RecyclerView rv_items;
    private QuestionModel questionModel;
    /**
     * True only when the description is non-blank and description_flg is non-null and not "1";
     * such a description is reached through the instruction icon, while flag "1" puts it on every
     * page instead.
     */
    private boolean hasShortDescription;

    public Calendar calendar = Calendar.getInstance();

    /**
     * One MatrixSingleImageMinorFragment per row, in lstItemRows order; it is only filled when the
     * pager is built on API 17 or higher.
     */
    private List<Fragment> mFragmentList;

    /**
     * Index of the page currently shown, updated only through setPage.
     */
    private int currentPos;
    private RVAdapterPagerIndicationMatrixQuestion rvAdapterImage;

    /**
     * Matrix rows, one page each; in offline mode with randomanswer "1" this list is replaced by a
     * shuffled one before any page or indicator is built, so page indexes follow the shuffled
     * order.
     */
    private List<ItemOptionModel> lstItemRows;
    /**
     * Item list per page, holding layout items (common image, description, title, vertical image,
     * comment input) as well as answer options, which is why every reader filters on itemViewType.
     */
    private List<List<ItemOptionModel>> childrenLists;
    //ViewPager
    ViewPager viewPager;

    LinearLayout linearAttachments;
    VideoView videoView;
    TextView tv_youtube_action;
    TextViewHTML txt_question;
    CustomTextView tv_tip;

    /**
     * Previously stored answers, null when none was found; answerid is matched to a row id and
     * hanswerid to an option id.
     */
    private List<PostAnswerAnswerModel> answers;
    /**
     * End-of-survey flag computed in submitSaveResponse and read later by isEndSurvey() and the
     * offline branch of continueNextQuestion.
     */
    private boolean finalIsEndSurvey = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matrix_multi_image_choice, container, false);
        ButterKnife.bind(this, view);
        // initView must run first because it reads questionModel from the arguments, which
        // addViewPager dereferences when building pages.
        initView();
        addViewPager();
        saveRedoData();
        addVideo();
        return view;
    }

    @Override
    protected void initDataQuestion() {

    }

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        // Copies the answer's fields into a new option; both the image URL and imagecontent come
        // from getImageContent, and the h/v matrix ids are passed through unchanged.
        ItemOptionModel option = new ItemOptionModel();
        option.setId(answerModel.getAnswerId());
        option.setContent(answerModel.getContent());
        option.setOthers(answerModel.getOthers());
        option.mapping_id = answerModel.getMappingId();

        option.choosen = answerModel.choosen;
        option.correct_answer = answerModel.correct_answer;
        option.englishcontent = answerModel.englishcontent;
        option.setImageUrl(answerModel.getImageContent());
        option.mandatory = answerModel.mandatory;

        option.vquestionid = answerModel.vquestionid;
        option.vis_selected = answerModel.vis_selected;
        option.vhanswerid = answerModel.vhanswerid;

        option.hhanswerid = answerModel.hhanswerid;
        option.hquestionid = answerModel.hquestionid;
        option.his_selected = answerModel.his_selected;
        option.imagecontent = answerModel.getImageContent();
        return option;
    }

    private void initView() {
        if (getArguments() != null) {
            // The base class reads mQuestionModel, so both fields point to the same deserialized
            // question.
            questionModel = (QuestionModel) getArguments().getSerializable("question");
            mQuestionModel = questionModel;
        }
        if (DataSingletonHelper.getInstance().taskImage != null)
            Glide.with(activity).load(DataSingletonHelper.getInstance().taskImage).centerCrop().into(iv_pic_survey);
        if (questionModel != null) {
            int index = questionModel.index;
            int totalquestions = questionModel.totalquestion;
            // For example index 3 and totalquestion 10 show "3 / 10" and fill the progress bar to
            // 3 of 10.
            tvNumOfQuestions.setText(index + " / " + totalquestions);
            pb_index_indicator.setMax(totalquestions);
            pb_index_indicator.setProgress(index);
            // A null description_flg hides the icon even when a description exists.
            if (questionModel.description != null
                    && questionModel.description.trim().length() > 0
                    && (questionModel.description_flg != null && !questionModel.description_flg.equals("1"))) {
                iv_instruction.setVisibility(View.VISIBLE);
                hasShortDescription = true;
            } else {
                iv_instruction.setVisibility(View.GONE);
                hasShortDescription = false;
            }
            String questionName = questionModel.getName();
            if (questionName != null) {
                // "<=" is turned into the character entities for '<' and '=' so Html.fromHtml does
                // not read the '<' as the start of a tag.
                Spanned spanned = Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;"));
                txt_question.setText(spanned);
            }
        }
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    @Override
    public void ivInstructionClick() {
        // Clicking the icon does nothing when no short description was found in initView.
        if (hasShortDescription) {
            DialogUtils.showAlertDialogOneButton(activity, questionModel.description, null, true);
        }
    }

    public void addViewPager() {
        // Both lists are passed to the helper chosen below and populated there: lstAnswer with the
        // answer options shared by all rows, lstItemRows with the rows; the online source is used
        // only when the device is online and no offline task list is being edited.
        List<ItemOptionModel> lstAnswer = new ArrayList<>();
        lstItemRows = new ArrayList<>();
        childrenLists = new ArrayList<>();
        if (AppHelper.isOnline() && !SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {//online
            getListMatrixOnline(lstAnswer, lstItemRows);
        } else {//offline
            handleMatrixPiping(lstAnswer, lstItemRows);
        }

        if (activity.isDoingTaskOffline() && mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
            lstItemRows = AppUtils.suffle(lstItemRows);
        }

        // The indicator is built after any shuffle so it uses the same row order, and stored
        // answers are loaded before the loop because setAnswer reads them for each page.
        addPagerIndicator();
        setAnswersForTotalList();
        // Pages are only created on API 17 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MatrixImageChoiceFragmentAdapter adapter = new MatrixImageChoiceFragmentAdapter(getChildFragmentManager());
            mFragmentList = new ArrayList<>();
            for (int i = 0; i < lstItemRows.size(); i++) {
                // Page item order: optional common image, optional long description, row title,
                // then either a vertical image copy of the row followed by TEXT_ITEM options
                // (inputtype "1") or IMAGE_ITEM options, with a comment input right after each
                // option whose others is "2".
                List<ItemOptionModel> lstAnswerItem = new ArrayList<>();
                if (questionModel.getQuestionImgs() != null && questionModel.getQuestionImgs().trim().length() > 0) {
                    ItemOptionModel itemOption = new ItemOptionModel();
                    itemOption.itemViewType = AppConstant.MatrixItemViewType.COMMON_IMAGE;
                    itemOption.isChosen = false;
                    itemOption.imagecontent = questionModel.getQuestionImgs();
                    if (itemOption.imagecontent != null) {
                        // The question image string is split on the ";|;" separator into the list
                        // shown by the common image item.
                        itemOption.commonImages = StringHelper.convertStringToListByStringTokenizer(itemOption.imagecontent, ";|;");
                    }
                    lstAnswerItem.add(itemOption);
                }

                //Add description
                if (questionModel.description_flg != null && questionModel.description_flg.equals("1") && ( (questionModel.description != null && questionModel.description.trim().length() > 0) || (questionModel.description_images != null && questionModel.description_images.size() > 0))) {
                    ItemOptionModel itemOptionDescription = new ItemOptionModel();
                    itemOptionDescription.itemViewType = AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM;
                    itemOptionDescription.isChosen = false;
                    itemOptionDescription.content = questionModel.description;
                    itemOptionDescription.commonImages = questionModel.description_images;
                    lstAnswerItem.add(itemOptionDescription);
                }

                // The row is cloned so the title item's view type and chosen flag do not change
                // the row object in lstItemRows, which is also passed to every page.
                ItemOptionModel itemRowOption = lstItemRows.get(i).clone();
                itemRowOption.itemViewType = AppConstant.MatrixItemViewType.TITLE;
                itemRowOption.isChosen = false;
                lstAnswerItem.add(itemRowOption);

                if (questionModel.inputtype != null && questionModel.inputtype.equals("1")) {

                    ItemOptionModel itemRowOptionInput = lstItemRows.get(i).clone();
                    itemRowOptionInput.itemViewType = AppConstant.MatrixItemViewType.VERTICAL_IMAGE;
                    itemRowOptionInput.isChosen = false;
                    lstAnswerItem.add(itemRowOptionInput);

                    for (ItemOptionModel item : lstAnswer) {
                        // The view type is set on the shared option, which is reused for every
                        // row, and a clone is added to this page.
                        item.itemViewType = AppConstant.MatrixItemViewType.TEXT_ITEM;
                        lstAnswerItem.add(item.clone());
                        //add item comment
                        if (item.getOthers().equals("2")) {
                            ItemOptionModel commentItem = new ItemOptionModel();
                            commentItem.itemViewType = AppConstant.MatrixItemViewType.OTHER_INPUT;
                            commentItem.isChosen = false;
                            commentItem.mandatory = item.mandatory;
                            lstAnswerItem.add(commentItem);
                        }
                    }
                } else {
                    for (ItemOptionModel item : lstAnswer) {
                        item.itemViewType = AppConstant.MatrixItemViewType.IMAGE_ITEM;
                        lstAnswerItem.add(item.clone());
                        if (item.getOthers().equals("2")) {
                            ItemOptionModel commentItem = new ItemOptionModel();
                            commentItem.itemViewType = AppConstant.MatrixItemViewType.OTHER_INPUT;
                            commentItem.isChosen = false;
                            commentItem.mandatory = item.mandatory;
                            lstAnswerItem.add(commentItem);
                        }
                    }
                }

                // Restored choices are marked on the page items before they go into childrenLists
                // and the child's arguments.
                setAnswer(lstItemRows.get(i), lstAnswerItem);

                childrenLists.add(lstAnswerItem);
                MatrixSingleImageMinorFragment minorFragment = new MatrixSingleImageMinorFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("lst_answer", (Serializable) lstAnswerItem);
                bundle.putSerializable("lst_question", (Serializable) lstItemRows);
                bundle.putInt("page_index", i);
                // The number title is only passed when it is non-null and non-empty.
                if (questionModel.numbertitle != null && !questionModel.numbertitle.equals("")) {
                    bundle.putString("question_number_title", questionModel.numbertitle);
                }
                bundle.putInt("question_index", questionModel.index);
                bundle.putString("inputtype", questionModel.inputtype);
                bundle.putString("question_image", questionModel.getQuestionImgs());
                minorFragment.setArguments(bundle);
                // This fragment receives onItemChanged from each child page.
                minorFragment.setOnItemChangeListener(this);
                mFragmentList.add(minorFragment);
            }

            adapter.setFragmentList(mFragmentList);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The pager is already on this page, so only currentPos and the indicator are
                    // updated.
                    setPage(position, false, true);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void setAnswer(ItemOptionModel model, List<ItemOptionModel> choices) {
        // For each stored answer whose answerid equals the row id, the option whose id equals
        // hanswerid is marked chosen; if that option has others "2", the stored content is copied
        // into every comment input on the page. Example: stored answer {answerid 5, hanswerid 12,
        // content "x"} on row 5 marks option 12 and, if it takes a comment, fills the comment item
        // with "x".
        if (answers != null && answers.size() > 0 && model != null && choices != null) {
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).answerid.equals(model.id)) {
                    for (int j = 0; j < choices.size(); j++) {
                        if (answers.get(i).hanswerid.equals(choices.get(j).id)) {
                            choices.get(j).isChosen = true;
                            if (choices.get(j).getOthers().equals("2")) {
                                for (int k = 0; k < choices.size(); k++) {
                                    if (choices.get(k).itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT) {
                                        choices.get(k).content = answers.get(i).content;
                                        choices.get(k).isChosen = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * setPage moves the ViewPager and setIndicatorPosition highlights and scrolls the indicator;
     * each caller turns off the side that has already moved.
     */
    private void setPage(int pos, boolean setPage, boolean setIndicatorPosition) {
        currentPos = pos;
        if (setPage) {
            viewPager.setCurrentItem(currentPos);
        }
        if (setIndicatorPosition) {
            rvAdapterImage.notifyChanges(currentPos);
            rv_items.scrollToPosition(currentPos);
        }
    }

    private void addPagerIndicator() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_items.setLayoutManager(linearLayoutManager);
        rvAdapterImage = new RVAdapterPagerIndicationMatrixQuestion(lstItemRows);
        rv_items.setAdapter(rvAdapterImage);
        // Each rebuild of the indicator starts again on the first page.
        currentPos = 0;
        setPage(currentPos, true, true);

    }

    public void onBackClick() {
        // Back saves whatever is chosen without validation; saveData stores nothing when no option
        // is chosen.
        saveData();
        activity.goBackQuestion();
    }

    public void onNextClick() {
        AppHelper.hideKeyboard(activity);
        checkAndSubmitResponse(true);
    }

    private boolean isEmpty() {
        // True when no page was built, in which case checkAndSubmitResponse submits without the
        // completeness check.
        if (childrenLists == null || childrenLists.size() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        // Counts pages with at least one chosen answer option; layout items are excluded so a
        // marked title or image never counts as an answer.
        int count = 0;
        if (childrenLists != null && childrenLists.size() > 0) {
            Log.w("Tolvan", "checkAndSubmitResponse childrenLists.size(): " + childrenLists.size() + ", mFragmentList: " + mFragmentList.size());
            for (int i = 0; i < childrenLists.size(); i++) {
                boolean hasChecked = false;
                for (int j = 0; j < childrenLists.get(i).size(); j++) {
                    if (childrenLists.get(i).get(j).isChosen && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.OTHER_INPUT && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.VERTICAL_IMAGE && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.COMMON_IMAGE && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.TITLE) {
                        Log.d("Tolvan", "checkAndSubmitResponse i: " + i + ", j: " + j);
                        // A chosen option that takes a comment blocks submission when any comment
                        // input on its page is empty and mandatory "1"; a toast is shown, the
                        // pager jumps to that page and nothing is submitted.
                        if (childrenLists.get(i).get(j).getOthers().equals("2")) {
                            for (ItemOptionModel item : childrenLists.get(i)) {
                                if (item.itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT) {
                                    Log.e("Tolvan", "checkAndSubmitResponse item.content: " + item.content + ", item.mandatory: " + item.mandatory);
                                    if (TextUtils.isEmpty(item.content) && "1".equals(item.mandatory)) {
                                        GeneralHelper.showToastMessage(activity, getString(R.string.key_input_comment));
                                        if (i < mFragmentList.size()) {
                                            setPage(i, true, true);
                                        }
                                        return;
                                    }
                                }
                            }
                        }

                        hasChecked = true;

                    }
                }

                if (hasChecked) {
                    count++;
                }
            }
        }

        // Submission needs a choice on every page, except that a skippable question (skip "1") may
        // be submitted with no choice at all. Example: 4 rows with 3 answered gives count 3, so a
        // toast is shown and the pager jumps to the first page whose child reports no answers;
        // with count 0 and skip "1" an empty answer is submitted.
        if (!isEmpty() && count != mFragmentList.size() && !(count == 0 && questionModel.skip.equals("1"))) {
            GeneralHelper.showToastMessage(activity, getResources().getString(R.string.key_text_free_text_self_survey));
            for (int i = 0; i < mFragmentList.size(); i++) {
                // The listener is set again on each child while searching; if every child reports
                // answers, the method returns without moving the pager.
                MatrixSingleImageMinorFragment minorFragment = (MatrixSingleImageMinorFragment) mFragmentList.get(i);
                minorFragment.setOnItemChangeListener(this);
                if (minorFragment.getAnswers().size() == 0) {
                    setPage(i, true, true);
                    return;
                }
            }
            return;
        }
        submitSaveResponse();
    }

    @Override
    protected PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> listAnswers) {
        // Date and numeric flags are turned into strings by concatenation with "".
        return new PostAnswerQuestionModel("" + getPubDate(), questionModel.inputtype, "" + questionModel.imageonly, questionModel.categoryid, questionModel.typeFilter, questionModel.getQuestionId(), "" + questionModel.endQuestion, listAnswers, questionModel.getType());
    }

    @Override
    protected PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel questions) {
        // questionAnswered defaults to an empty array when the current task has none.
        String[] array = new String[0];
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) {
            array = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered;
        }

        // The user id falls back to "" and the store location id to "0" when missing from shared
        // preferences.
        return new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion + "", DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, questions, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid, array,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"), DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);
    }

    private void submitSaveResponse() {
        List<PostAnswerAnswerModel> listAnswers;
        List<PostAnswerAnswerModel> listUnAnswers = new ArrayList<>();
        listAnswers = getDataAnswers(listUnAnswers);
        // The flag is stored before the model is passed on so that isEndSurvey() and
        // continueNextQuestion use the value for this submission.
        finalIsEndSurvey = isEndSurvey(listAnswers, mQuestionModel, true);
        PostAnswerQuestionModel questions = createPostAnswerQuestionModel(listAnswers);
        questions.setUnAnswer(listUnAnswers);
        PostAnswerModel postAnswerModel = createPostAnswerModel(questions);
        getContradictionMessage(mQuestionModel, postAnswerModel);
    }


    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isShockQuality) {
        // The answer is always saved locally first; online it is then posted, offline the next
        // question is opened using the stored end flag and nextquestion.
        saveToDatabase(postAnswerModel);
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, questionModel.index, null, finalIsEndSurvey, questionModel.nextquestion);
        }
    }

    private List<PostAnswerAnswerModel> getDataAnswers(List<PostAnswerAnswerModel> listUnAnswers) {
        // Builds one entry per answer option on each page, pairing the row id with the option id,
        // and adds it to the returned list when chosen or to listUnAnswers otherwise. Example: 2
        // rows with 3 options and one choice per row give 2 answers and 4 unanswered entries.
        List<PostAnswerAnswerModel> listAnswers = new ArrayList<>();
        if (childrenLists != null && childrenLists.size() > 0) {
            for (int i = 0; i < childrenLists.size(); i++) {
                for (int j = 0; j < childrenLists.get(i).size(); j++) {
                    if (childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.OTHER_INPUT && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.VERTICAL_IMAGE && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.COMMON_IMAGE && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.TITLE) {
                        PostAnswerAnswerModel post = new PostAnswerAnswerModel(lstItemRows.get(i).getId(), childrenLists.get(i).get(j).getId());
                        // An option that takes a comment gets the text of a non-empty comment
                        // input on its page; with several comment inputs the last non-empty one
                        // wins.
                        if (childrenLists.get(i).get(j).getOthers().equals("2")) {
                            for (ItemOptionModel item : childrenLists.get(i)) {
                                if (item.itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT) {
                                    if (!TextUtils.isEmpty(item.content)) {
                                        post.content = item.content;
                                    }
                                }
                            }
                        }
                        post.setMatrixContent(childrenLists.get(i).get(j).content);

                        if (childrenLists.get(i).get(j).isChosen) {
                            listAnswers.add(post);
                        } else {
                            listUnAnswers.add(post);
                        }
                    }
                }
            }
        }
        return listAnswers;
    }

    @Override
    public void saveData() {
        try {
            List<PostAnswerAnswerModel> listAnswers;
            List<PostAnswerAnswerModel> listUnAnswers = new ArrayList<>();
            listAnswers = getDataAnswers(listUnAnswers);

            // When nothing is chosen, nothing is written, so an answer already in the database
            // stays as it was.
            if (listAnswers.size() == 0) {
                return;
            }

            PostAnswerQuestionModel questions = createPostAnswerQuestionModel(listAnswers);
            questions.setUnAnswer(listUnAnswers);
            PostAnswerModel postAnswerModel = createPostAnswerModel(questions);
            saveToDatabase(postAnswerModel);
        } catch (Exception e) {
            // Any failure while building or saving is only logged, so going back is never blocked
            // by it.
            Log.e("Tolvan", "Exception: " + e);
        }
    }

    private void setAnswersForTotalList() {
        // Stored answers are taken from the first matching source: the local database record
        // (useranswer holding a PostAnswerQuestionModel as JSON), then redo data, then the offline
        // task list record whose answer_data holds a full PostAnswerModel.
        Gson gson = new Gson();
        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId()) != null) {
            QuestionDataModel answer = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId());
            // A database record whose useranswer is empty or "[]" leaves answers null, and the
            // later sources are not tried because the record exists.
            if (!TextUtils.isEmpty(answer.useranswer) && !answer.useranswer.equals("[]")) {
                PostAnswerQuestionModel answerQuestionModel = gson.fromJson(answer.useranswer, PostAnswerQuestionModel.class);
                answers = answerQuestionModel.answers;
            }
        } else if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
            answers = getAnswers(questionModel.data_redo);
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            List<AnswerOfflineModel> list = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), questionModel.getQuestionId());
            if (list != null && list.size() > 0) {
                if (!TextUtils.isEmpty(list.get(0).answer_data)) {
                    PostAnswerModel postAnswerModel = gson.fromJson(list.get(0).answer_data, PostAnswerModel.class);
                    answers = postAnswerModel.questions.answers;
                }
            }
        }
    }

    /**
     * Redo sale-out rows map brandid to the row id, productid to the option id and number_unit to
     * the comment content, matching what setAnswer compares.
     */
    private List<PostAnswerAnswerModel> getAnswers(List<AnswerSaleOut> saleOuts) {
        List<PostAnswerAnswerModel> list = new ArrayList<>();
        if (saleOuts != null && saleOuts.size() > 0) {
            for (int i = 0; i < saleOuts.size(); i++) {
                PostAnswerAnswerModel answer = new PostAnswerAnswerModel();
                answer.answerid = saleOuts.get(i).brandid;
                answer.hanswerid = saleOuts.get(i).productid;
                answer.content = saleOuts.get(i).number_unit;
                list.add(answer);
            }
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so indicator click events are handled while
        // the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum != null && event.messageEventEnum == MessageEvent.MessageEventEnum.MATRIX_INDICATOR_ONCLICK) {
            // Only the pager is moved here; when the page changes, its onPageSelected callback
            // then updates the indicator.
            setPage(event.contentInt, true, false);
        }
    }

    @Override
    public boolean isAnswerChanged() {
        boolean isChanged = false;
        if (mQuestionModel != null) {
            QuestionDataModel answer = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (answer != null && !TextUtils.isEmpty(answer.useranswer) && !answer.useranswer.equals("[]") ) {

                Gson gson = new Gson();
                PostAnswerQuestionModel answerQuestionModel = gson.fromJson(answer.useranswer, PostAnswerQuestionModel.class);
                // This local list shadows the answers field, so the restored answers are not
                // changed here.
                List<PostAnswerAnswerModel> answers = answerQuestionModel.answers;

                //get current datas
                List<PostAnswerAnswerModel> listUnAnswers = new ArrayList<>();
                List<PostAnswerAnswerModel> listDatas = getDataAnswers(listUnAnswers);

                if (answers != null && answers.size() > 0 && listDatas != null && listDatas.size() > 0) {

                    if (listDatas.size() != answers.size()) {
                        return true;
                    }

                    for (PostAnswerAnswerModel newPostAnswer : listDatas) {
                        boolean hasSame = false;
                        for (PostAnswerAnswerModel oldPostAnswer : answers) {
                            if (AppUtils.isSameProduct(newPostAnswer, oldPostAnswer)) {
                                hasSame = true;
                            }
                        }

                        if (!hasSame) {
                            return true;
                        }
                    }

                } else if ((listDatas != null && listDatas.size() > 0) || (answers != null && answers.size() > 0)) {
                    return true;
                }
            }
        }
        return isChanged;
    }

    @Override
    protected boolean isEndSurvey() {
        // False until submitSaveResponse has run.
        return finalIsEndSurvey;
    }

    @Override
    public void onItemChange(int pos, int optionId, AnswerModel answer) {

    }

    @Override
    public void onItemChanged() {
        // Marks the question as edited and notifies the base class through answerChange.
        isChanged = true;
        answerChange();
    }
}
