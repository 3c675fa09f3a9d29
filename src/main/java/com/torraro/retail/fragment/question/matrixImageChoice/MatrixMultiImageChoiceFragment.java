/*
 * Shows a matrix question as one ViewPager page per row, each page a child fragment given a flat
 * list of display items: optional shared question images, an optional long description, the row
 * title, an optional vertical image, then a clone of every column option with a free-text item
 * after each option whose others flag is "2". Rows and columns are loaded from an online or a
 * piping source, earlier answers are restored from one of several stores, and those answers are
 * marked on each page's clones. The per-page lists are also kept in childrenLists, which
 * validation, saving and change checks all read. A horizontal indicator list follows the current
 * page through setPage, driven by swipes, indicator clicks and event bus messages. Next validates
 * every row and then posts or stores the answer, and back stores a draft and returns.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class MatrixMultiImageChoiceFragment extends BaseChoiceQuestionFragment implements ItemChangeListener, ItemActionChangeListener {

    @BindView(R.id.txt_question)
    TextViewHTML txt_question;

    @BindView(R.id.iv_instruction)
    ImageView iv_instruction;

    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;

    @BindView(R.id.tvNumOfQuestions)
    TextView tvNumOfQuestions;
    @BindView(R.id.pb_index_indicator)
    ProgressBar pb_index_indicator;
    @BindView(R.id.ll_attachments)
    LinearLayout linearAttachments;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.rv_indicator)
    RecyclerView rv_indicator;

    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.tv_tip)
    CustomTextView tv_tip;

    /**
     * Read from the "question" argument and also assigned to the base class's mQuestionModel, so
     * both names refer to the same question.
     */
    private QuestionModel questionModel;
    private RVAdapterPagerIndicationMatrixQuestion rvAdapterImage;

    /**
     * One child fragment per row, in the same order as lstItemRows and childrenLists, so index i
     * means the same row in all three.
     */
    private List<Fragment> mFragmentList;

    /**
     * Set by submitSaveResponse and read by continueNextQuestion and isEndSurvey; it stays false
     * until a submission has run.
     */
    private boolean finalIsEndSurvey = false;

    /**
     * Entry i holds the display items of page i; the chosen flags on these items are the only
     * source used to build answers.
     */
    private List<List<ItemOptionModel>> childrenLists;

    private int currentPos;

    /**
     * True only when the description is non-blank and description_flg is non-null and not "1"; the
     * instruction icon opens a dialog only in that case.
     */
    private boolean hasShortDescription;

    /**
     * Earlier answers for this question, or null when no source had any; setAnswer does nothing
     * while it is null or empty.
     */
    private List<PostAnswerAnswerModel> answers;

    /**
     * Matrix rows, one per page; it may be replaced by a shuffled list before the pages and the
     * indicator are built.
     */
    private List<ItemOptionModel> lstItemRows;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_matrix_multi_image_choice, container, false);
        // Views must be bound before initView and addViewPager write to them.
        ButterKnife.bind(this, rootView);

        // initView must run first because it reads questionModel from the arguments, which
        // addViewPager then uses for every page.
        initView();

        addViewPager();

        addVideo();

        saveRedoData();

        return rootView;
    }

    /**
     * Copies an AnswerModel into an ItemOptionModel field by field; the image content fills both
     * the image URL and imagecontent.
     */
    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        ItemOptionModel model = new ItemOptionModel();

        model.setId(answerModel.getAnswerId());
        model.setContent(answerModel.getContent());
        model.setOthers(answerModel.getOthers());
        model.mapping_id = answerModel.getMappingId();
        model.choosen = answerModel.choosen;
        model.correct_answer = answerModel.correct_answer;
        model.englishcontent = answerModel.englishcontent;
        model.setImageUrl(answerModel.getImageContent());
        model.mandatory = answerModel.mandatory;
        model.vquestionid = answerModel.vquestionid;
        model.vis_selected = answerModel.vis_selected;
        model.vhanswerid = answerModel.vhanswerid;

        model.hhanswerid = answerModel.hhanswerid;

        model.hquestionid = answerModel.hquestionid;
        model.his_selected = answerModel.his_selected;

        model.imagecontent = answerModel.getImageContent();

        return model;
    }

    private void initView() {
        if (getArguments() != null) {
            // Without arguments questionModel stays null and the header block below is skipped.
            questionModel = (QuestionModel) getArguments().getSerializable("question");
            mQuestionModel = (questionModel);
        }

        // The task picture is shown center-cropped only when the shared helper holds one.
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity)
                    .load(DataSingletonHelper.getInstance().taskImage)
                    .centerCrop()
                    .into(iv_pic_survey);
        }

        if (questionModel != null) {
            int currentQuestion = questionModel.index;
            int totalQuestion = questionModel.totalquestion;

            // For example, index 3 of 10 questions shows "3 / 10" and fills the progress bar to 3
            // out of a maximum of 10.
            tvNumOfQuestions.setText(currentQuestion + " / " + totalQuestion);
            pb_index_indicator.setMax(totalQuestion);
            pb_index_indicator.setProgress(currentQuestion);

            if (questionModel.description != null && questionModel.description.trim().length() > 0) {
                // A non-blank description with a flag other than "1" becomes a short popup behind
                // the instruction icon; with flag "1" it appears instead as a long description
                // item on every page.
                if (questionModel.description_flg != null && !questionModel.description_flg.equals("1")) {
                    iv_instruction.setVisibility(View.VISIBLE);
                    hasShortDescription = true;
                } else {
                    iv_instruction.setVisibility(View.GONE);
                    hasShortDescription = false;
                }
            } else {
                iv_instruction.setVisibility(View.GONE);
                hasShortDescription = false;
            }

            String name = questionModel.getName();
            if (name != null) {
                // The sequence "<=" is turned into numeric HTML entities so that Html.fromHtml
                // does not read "<" as the start of a tag.
                txt_question.setText(Html.fromHtml(name.replaceAll("<=", "&#60;&#61;")));
            }
        }

        // Fills the question indicator list shared with the base class; it runs even when
        // questionModel is null.
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    public void addViewPager() {
        List<ItemOptionModel> lstItemAsNumber = new ArrayList<>();
        lstItemRows = new ArrayList<>();

        childrenLists = new ArrayList<>();

        // The online loader is used only when the device is online and an offline task list is not
        // being edited; otherwise piping data fills the same two empty lists.
        if (AppHelper.isOnline() && !SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            getListMatrixOnline(lstItemAsNumber, lstItemRows);
        } else {
            handleMatrixPiping(lstItemAsNumber, lstItemRows);
        }

        // Rows are shuffled only for offline tasks whose question asks for random answers. Because
        // lstItemRows is reassigned here, the indicator and the pages built afterwards all use the
        // shuffled order.
        if (activity != null && activity.isDoingTaskOffline()) {
            if (mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
                lstItemRows = AppUtils.suffle(lstItemRows);
            }
        }

        addPagerIndicator();
        // Earlier answers must be loaded before the page loop, because setAnswer reads them for
        // each row.
        setAnswersForTotalList();

        // Pages and the pager adapter are built only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MatrixImageChoiceFragmentAdapter matrixImageChoiceFragmentAdapter = new MatrixImageChoiceFragmentAdapter(getChildFragmentManager());
            ItemOptionModel model;
            ItemOptionModel modelRow, modelQuestion;
            List<ItemOptionModel> children;
            mFragmentList = new ArrayList<>();

            for (int j = 0; j < lstItemRows.size(); j++) {
                children = new ArrayList<>();

                // When question images exist, every page begins with the same shared image item.
                if (questionModel.getQuestionImgs() != null && questionModel.getQuestionImgs().trim().length() > 0) {
                    model = new ItemOptionModel();
                    // question images item
                    model.itemViewType = AppConstant.MatrixItemViewType.COMMON_IMAGE;
                    model.imagecontent = questionModel.getQuestionImgs();
                    if (model.imagecontent != null) {
                        // StringTokenizer treats each character of ";|;" as a separate delimiter,
                        // so the string is split at every ';' and '|'.
                        model.commonImages = StringHelper.convertStringToListByStringTokenizer(model.imagecontent, ";|;");
                    }
                    model.isChosen = false;
                    children.add(model);
                }

                // The long description item is added only with flag "1" and when there is either
                // text or at least one description image.
                if (questionModel.description_flg != null && questionModel.description_flg.equals("1")
                        && ((questionModel.description != null && questionModel.description.trim().length() > 0)
                        || (questionModel.description_images != null && questionModel.description_images.size() > 0))) {
                    model = new ItemOptionModel();
                    // description item
                    model.itemViewType = AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM;
                    model.isChosen = false;
                    model.content = questionModel.description;
                    model.commonImages = questionModel.description_images;
                    children.add(model);
                }

                // The row is cloned so the view type and chosen flag set for this page do not
                // change the entry in lstItemRows.
                modelRow = lstItemRows.get(j).clone();

                // matrix row item
                modelRow.itemViewType = AppConstant.MatrixItemViewType.TITLE;
                modelRow.isChosen = false;
                children.add(modelRow);

                // Input type "1" adds a vertical image of the row and shows the columns as text
                // items; any other value shows the columns as image items.
                if (questionModel.inputtype != null && questionModel.inputtype.equals("1")) {
                    modelQuestion = lstItemRows.get(j).clone();
                    modelQuestion.isChosen = false;
                    modelQuestion.itemViewType = AppConstant.MatrixItemViewType.VERTICAL_IMAGE;
                    children.add(modelQuestion);

                    for (ItemOptionModel itemMatColModel : lstItemAsNumber) {
                        // The view type is set on the shared column model before cloning, so every
                        // clone carries it while each page keeps its own chosen flag.
                        itemMatColModel.itemViewType = AppConstant.MatrixItemViewType.TEXT_ITEM;
                        children.add(itemMatColModel.clone());

                        // The free-text item copies the option's id and mandatory flag; that id is
                        // how setAnswer, validation and getDataAnswers pair the text with its
                        // option.
                        if (itemMatColModel.getOthers().equals("2")) {
                            // free text input for an "others" answer
                            ItemOptionModel itemEdittextInput = new ItemOptionModel();
                            itemEdittextInput.itemViewType = AppConstant.MatrixItemViewType.OTHER_INPUT;
                            itemEdittextInput.isChosen = false;
                            itemEdittextInput.id = itemMatColModel.getId();
                            itemEdittextInput.mandatory = itemMatColModel.mandatory;
                            children.add(itemEdittextInput);
                        }
                    }
                } else {
                    for (ItemOptionModel itemMatColModel : lstItemAsNumber) {
                        itemMatColModel.itemViewType = AppConstant.MatrixItemViewType.IMAGE_ITEM;
                        children.add(itemMatColModel.clone());

                        if (itemMatColModel.getOthers().equals("2")) {
                            ItemOptionModel itemEdittextInput = new ItemOptionModel();
                            itemEdittextInput.itemViewType = AppConstant.MatrixItemViewType.OTHER_INPUT;
                            itemEdittextInput.isChosen = false;
                            itemEdittextInput.id = itemMatColModel.getId();
                            itemEdittextInput.mandatory = itemMatColModel.mandatory;
                            children.add(itemEdittextInput);
                        }
                    }
                }

                // Marks this row's earlier answers on the page's clones before the list is stored
                // and handed to the child fragment.
                setAnswer(lstItemRows.get(j), children);

                childrenLists.add(children);

                MatrixMultiImageMinorFragment matrixMultiImageMinorFragment = new MatrixMultiImageMinorFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("lst_answer", (Serializable) children);
                // Each child receives the whole row list together with its own page index.
                bundle.putSerializable("lst_question", (Serializable) lstItemRows);
                bundle.putInt("page_index", j);
                if (questionModel.numbertitle != null && !questionModel.numbertitle.equals("")) {
                    bundle.putString("question_number_title", questionModel.numbertitle);
                }

                bundle.putInt("question_index", questionModel.index);
                bundle.putString("inputtype", questionModel.inputtype);
                bundle.putString("question_image", questionModel.getQuestionImgs());

                matrixMultiImageMinorFragment.setArguments(bundle);

                // Changes made inside the child come back through onItemChanged.
                matrixMultiImageMinorFragment.setOnItemChangeListener(this);

                mFragmentList.add(matrixMultiImageMinorFragment);

            }

            matrixImageChoiceFragmentAdapter.setFragmentList(mFragmentList);

            viewPager.setAdapter(matrixImageChoiceFragmentAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The pager has already moved, so only currentPos and the indicator are
                    // updated; passing false avoids setting the pager item again.
                    setPage(position, false, true);
                    answerChange();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }
    }

    /**
     * Marks the items of one page that match earlier answers. For example, an answer with answerid
     * R1, hanswerid C2 and content "abc" applied to the page of row R1 sets C2 as chosen. If C2 is
     * an others option, the free-text item with id C2 also gets content "abc" and is marked
     * chosen. Answers with a null hanswerid are skipped.
     */
    private void setAnswer(ItemOptionModel rowItemCloned, List<ItemOptionModel> children) {
        if (answers != null && answers.size() > 0 && rowItemCloned != null) {
            if (children != null) {
                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i).answerid.equals(rowItemCloned.id)) {
                        for (int j = 0; j < children.size(); j++) {
                            if (answers.get(i).hanswerid != null && answers.get(i).hanswerid.equals(children.get(j).id)) {
                                children.get(j).isChosen = true;

                                if (children.get(j).getOthers().equals("2")) {
                                    for (int k = 0; k < children.size(); k++) {
                                        if (children.get(k).itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT && children.get(k).getId().equals(answers.get(i).hanswerid)) {
                                            children.get(k).content = answers.get(i).content;
                                            children.get(k).isChosen = true;
                                        }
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
     * The indicator lists the same rows in the same order as the pages; a click on it reports
     * through answerChange.
     */
    private void addPagerIndicator() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rv_items.setLayoutManager(layoutManager);

        rvAdapterImage = new RVAdapterPagerIndicationMatrixQuestion(lstItemRows);
        rvAdapterImage.setOnItemChangeClickListener(() -> answerChange());

        rv_items.setAdapter(rvAdapterImage);

        rv_items.setPreserveFocusAfterLayout(false);
        rv_items.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Nested scrolling is turned off so the horizontal indicator does not pass scroll events
        // to an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_items, false);

        // Starts on the first page and highlights it in the indicator.
        currentPos = 0;
        setPage(currentPos, true, true);
    }

    /**
     * The first flag decides whether the pager itself is moved, and the second whether the
     * indicator is redrawn and scrolled to the page. Swipes pass false and true, indicator events
     * pass true and false, and validation passes true and true.
     */
    private void setPage(int currentPos, boolean smoothScroll, boolean isRefreshAdapter) {
        this.currentPos = currentPos;

        if (smoothScroll) {
            viewPager.setCurrentItem(this.currentPos);
        }

        if (isRefreshAdapter) {
            rvAdapterImage.notifyChanges(this.currentPos);

            rv_items.scrollToPosition(this.currentPos);
        }
    }

    /**
     * No work here; all setup runs from onCreateView.
     */
    @Override
    protected void initDataQuestion() {

    }

    @Override
    @OnClick(R.id.iv_instruction)
    public void ivInstructionClick() {
        // When the description is shown inline (flag "1"), the icon is hidden and this method does
        // nothing.
        if (hasShortDescription) {
            DialogUtils.showAlertDialogOneButton(activity, questionModel.description, null, true);
        }
    }

    @OnClick(R.id.ll_back)
    public void onBackClick() {
        // Stores a draft before leaving; saveData writes nothing when no option is chosen.
        saveData();

        activity.goBackQuestion();
    }

    /**
     * A page counts as answered when it holds a chosen item of an answer type, meaning it is not a
     * title, vertical image, shared image or free-text item. If a chosen others option is on a
     * page where any free-text item is empty and mandatory ("1"), a toast is shown, the pager
     * jumps to that page and the method stops. Any exception is logged and nothing is submitted.
     */
    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        try {
            int countChosenItemFragment = 0;

            if (childrenLists != null && childrenLists.size() > 0) {
                boolean hasChosen;

                for (int i = 0; i < childrenLists.size(); i++) {
                    hasChosen = false;

                    for (int j = 0; j < childrenLists.get(i).size(); j++) {
                        if (childrenLists.get(i).get(j).isChosen
                                && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.VERTICAL_IMAGE
                                && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.COMMON_IMAGE
                                && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.OTHER_INPUT
                                && childrenLists.get(i).get(j).itemViewType != AppConstant.MatrixItemViewType.TITLE) {

                            if (childrenLists.get(i).get(j).getOthers().equals("2")) {
                                for (ItemOptionModel item : childrenLists.get(i)) {
                                    if (item.itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT) {
                                        Log.e("Sang", "multi item.content: " + item.content);
                                        Log.e("Sang", "multi item.mandatory: " + item.mandatory);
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

                            hasChosen = true;
                        }
                    }

                    if (hasChosen) {
                        countChosenItemFragment++;
                    }
                }
            }

            // With 5 rows and 3 answered, the message is shown and the method stops. It also
            // passes when no row is answered and the question allows skipping ("1"), or when no
            // pages exist.
            if (countChosenItemFragment != mFragmentList.size() && !(countChosenItemFragment == 0 && questionModel.skip.equals("1")) && !isEmpty()) {
                GeneralHelper.showToastMessage(activity, getResources().getString(R.string.key_text_free_text_self_survey));

                MatrixMultiImageMinorFragment fragmentObj;
                for (int i = 0; i < mFragmentList.size(); i++) {
                    fragmentObj = (MatrixMultiImageMinorFragment) mFragmentList.get(i);

                    // The listener is attached again to each child while the method looks for the
                    // first page whose child reports no answers, and the pager moves there.
                    fragmentObj.setOnItemChangeListener(this);

                    if (fragmentObj.getAnswers().size() == 0) {
                        setPage(i, true, true);
                        break;
                    }
                }

                return;
            }

            submitSaveResponse();
        } catch (Exception e) {
            Log.e("Sang", "Exception 531:  " + e);
        }
    }

    private void submitSaveResponse() {
        List<PostAnswerAnswerModel> listAnswerDontChoose = new ArrayList<>();
        // Chosen items go into answerModel and unchosen ones into listAnswerDontChoose; both are
        // sent, the second as the unanswered list.
        List<PostAnswerAnswerModel> answerModel = getDataAnswers(listAnswerDontChoose);

        // The end-of-survey flag is worked out from the chosen answers before the payload is
        // built, and kept for continueNextQuestion and isEndSurvey.
        finalIsEndSurvey = isEndSurvey(answerModel, mQuestionModel, true);

        PostAnswerQuestionModel questions = createPostAnswerQuestionModel(answerModel);

        questions.setUnAnswer(listAnswerDontChoose);

        PostAnswerModel postAnswer = createPostAnswerModel(questions);

        // The assembled answer is passed to the base class's contradiction check instead of being
        // posted here.
        getContradictionMessage(mQuestionModel, postAnswer);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isSubmit) {
        // The answer is always stored locally first. It is then posted when the task is online, or
        // the survey moves straight to the next question when the task is offline.
        saveToDatabase(postAnswerModel);

        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, questionModel.index, null, finalIsEndSurvey, questionModel.nextquestion);
        }
    }

    /**
     * Every answer-type item on every page becomes a pair of row id and column id. Chosen items
     * are returned, and unchosen ones are added to the caller's list. For example, 2 rows with 3
     * columns and one choice per row give 2 returned entries and 4 unchosen ones.
     */
    public List<PostAnswerAnswerModel> getDataAnswers(List<PostAnswerAnswerModel> listAnswerDontChoose) {
        List<PostAnswerAnswerModel> answerModel = new ArrayList<>();
        PostAnswerAnswerModel answerTemp;

        if (childrenLists != null && childrenLists.size() > 0) {
            for (int m = 0; m < childrenLists.size(); m++) {
                for (int j = 0; j < childrenLists.get(m).size(); j++) {
                    if (childrenLists.get(m).get(j).itemViewType != AppConstant.MatrixItemViewType.VERTICAL_IMAGE
                            && childrenLists.get(m).get(j).itemViewType != AppConstant.MatrixItemViewType.COMMON_IMAGE
                            && childrenLists.get(m).get(j).itemViewType != AppConstant.MatrixItemViewType.LONG_DESCRIPTION_ITEM
                            && childrenLists.get(m).get(j).itemViewType != AppConstant.MatrixItemViewType.OTHER_INPUT
                            && childrenLists.get(m).get(j).itemViewType != AppConstant.MatrixItemViewType.TITLE) {
                        // The row id is taken from lstItemRows at the same index as the page,
                        // which works because both were filled in the same loop order.
                        answerTemp = new PostAnswerAnswerModel(lstItemRows.get(m).getId(), childrenLists.get(m).get(j).getId());

                        // Unchosen entries also carry the item's content as matrix content.
                        answerTemp.setMatrixContent(childrenLists.get(m).get(j).content);

                        if (childrenLists.get(m).get(j).isChosen) {

                            // The text comes from this page's free-text item with the same id;
                            // a chosen "others" option with an empty input keeps no content.
                            if (childrenLists.get(m).get(j).getOthers().equals("2")) {
                                for (ItemOptionModel item : childrenLists.get(m)) {
                                    if (item.itemViewType == AppConstant.MatrixItemViewType.OTHER_INPUT && TextUtils.equals(item.getId(), childrenLists.get(m).get(j).getId())
                                            && !TextUtils.isEmpty(item.content)) {
                                        answerTemp.content = item.content;
                                    }
                                }
                            }

                            answerModel.add(answerTemp);
                        } else {
                            listAnswerDontChoose.add(answerTemp);
                        }
                    }
                }
            }
        }
        return answerModel;
    }

    private boolean isEmpty() {
        // True when no pages were built, for example when there are no rows or the API level is
        // below 17; validation then lets the question through.
        return !(childrenLists != null && childrenLists.size() > 0);

    }

    @Override
    public void saveData() {
        try {
            List<PostAnswerAnswerModel> listAnswerDontChoose = new ArrayList<>();
            List<PostAnswerAnswerModel> answerModel = getDataAnswers(listAnswerDontChoose);

            // No record is written when nothing is chosen, so a draft holds at least one answer.
            if (answerModel.size() == 0) {
                return;
            }

            PostAnswerQuestionModel questions = createPostAnswerQuestionModel(answerModel);

            questions.setUnAnswer(listAnswerDontChoose);

            PostAnswerModel postAnswers = createPostAnswerModel(questions);

            saveToDatabase(postAnswers);
        } catch (Exception e) {
            // Failures while saving a draft are logged and otherwise ignored, so leaving the
            // question is not blocked.
            Log.e("Sang", "Exception 664:  " + e);
        }
    }

    @OnClick(R.id.btn_next)
    public void onNextClick() {
        // The soft keyboard is closed before validation runs.
        AppHelper.hideKeyboard(activity);

        checkAndSubmitResponse(true);
    }

    /**
     * Earlier answers come from the first source that exists, in this order: the local database
     * record for this survey and question, the question's redo data, the offline task-list record
     * when one is being edited, and then the redo sale-out data held by the singleton. If a
     * database record exists but its JSON is empty or "[]", answers stays null and the other
     * sources are not checked.
     */
    private void setAnswersForTotalList() {
        Gson gson = new Gson();
        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId()) != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), questionModel.getQuestionId());
            String jsonAnswer = questionDataModel.useranswer;
            if (!TextUtils.isEmpty(jsonAnswer) && !jsonAnswer.equals("[]")) {
                PostAnswerQuestionModel postAnswerModel = gson.fromJson(jsonAnswer, PostAnswerQuestionModel.class);
                answers = postAnswerModel.answers;
            }
        } else if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
            answers = getAnswers(questionModel.data_redo);
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            List<AnswerOfflineModel> lstAnswers;
            if (AppHelper.dbHelper != null) {
                lstAnswers = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), questionModel.getQuestionId());

                if (lstAnswers != null && lstAnswers.size() > 0) {
                    if (!TextUtils.isEmpty(lstAnswers.get(0).answer_data)) {
                        // Only the first offline record is used, and only when its answer data is
                        // non-empty.
                        answers = gson.fromJson(lstAnswers.get(0).answer_data, PostAnswerModel.class).questions.answers;
                    }

                }
            }
        } else {
            List<AnswerSaleOut> lstAnswerSaleOut = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());

            if (lstAnswerSaleOut != null && !lstAnswerSaleOut.isEmpty()) {
                answers = getAnswers(lstAnswerSaleOut);
            }
        }
    }

    /**
     * Turns redo entries into answers: brandid becomes the row id, productid (or hanswerid when
     * productid is empty) becomes the column id, and number_unit becomes the content. A null or
     * empty input gives an empty list.
     */
    private List<PostAnswerAnswerModel> getAnswers(List<AnswerSaleOut> data_redo) {
        PostAnswerAnswerModel answerModel;
        List<PostAnswerAnswerModel> tempAnswers = new ArrayList<>();
        if (data_redo != null) {
            if (data_redo.size() > 0) {
                for (int i = 0; i < data_redo.size(); i++) {
                    answerModel = new PostAnswerAnswerModel();
                    answerModel.answerid = data_redo.get(i).brandid;
                    answerModel.hanswerid = !TextUtils.isEmpty(data_redo.get(i).productid) ? data_redo.get(i).productid : data_redo.get(i).hanswerid;
                    answerModel.content = data_redo.get(i).number_unit;
                    Log.w("Sang", "data_redo.get(i).hanswerid: " + answerModel.hanswerid + " " + data_redo.get(i).number_unit);
                    tempAnswers.add(answerModel);
                }
            }
        }
        return tempAnswers;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration and unregistration are paired with onStart and onStop, so events arrive
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An indicator click event carries the target page in contentInt; the pager is moved but the
     * indicator is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum != null) {
            if (event.messageEventEnum == MessageEvent.MessageEventEnum.MATRIX_INDICATOR_ONCLICK) {
                setPage(event.contentInt, true, false);
            }
        }
    }

    /**
     * Per-item counts are not used; onItemChanged handles child changes instead.
     */
    @Override
    public void onItemChange(int positionFragment, int countChosenInsideFragment, AnswerModel wAnswerModel) {
    }

    @Override
    public void onItemChanged() {
        // Marks the question as edited before notifying through answerChange.
        isChanged = true;
        answerChange();
    }

    /**
     * Compares the stored answer with the current choices. It returns false whenever no non-empty
     * stored answer exists, even if options are now chosen. If both sides are non-empty, a size
     * difference, or a stored entry with no current match of the same product and content, returns
     * true; if only one side is non-empty, it returns true. For example, one stored entry against
     * two current ones returns true on the size check.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel != null && !TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {

                Gson gson = new Gson();
                String jsonAnswer = questionDataModel.useranswer;
                if (!TextUtils.isEmpty(jsonAnswer) && !jsonAnswer.equals("[]")) {
                    PostAnswerQuestionModel postAnswerModelExist = gson.fromJson(jsonAnswer, PostAnswerQuestionModel.class);

                    // get new data
                    List<PostAnswerAnswerModel> listAnswerDontChoose = new ArrayList<>();
                    List<PostAnswerAnswerModel> listAnswerSelected = getDataAnswers(listAnswerDontChoose);

                    List<PostAnswerAnswerModel> answersExist = postAnswerModelExist.answers;

                    boolean existInCurrent;

                    if (answersExist != null && answersExist.size() > 0 && listAnswerSelected != null && listAnswerSelected.size() > 0) {
                        if (answersExist.size() != listAnswerSelected.size()) {
                            return true;
                        }

                        for (PostAnswerAnswerModel answerItemDB : answersExist) {
                            existInCurrent = false;
                            for (PostAnswerAnswerModel answerItemCurrent : listAnswerSelected) {
                                if (AppUtils.isSameProduct(answerItemCurrent, answerItemDB)) {
                                    if (!AppUtils.isSameStrValue(answerItemDB.content, answerItemCurrent.content)) {
                                        return true;
                                    }

                                    existInCurrent = true;
                                }
                            }

                            if (!existInCurrent) {
                                return true;
                            }
                        }
                    } else if ((answersExist != null && answersExist.size() > 0) || (listAnswerSelected != null && listAnswerSelected.size() > 0)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> answerModel) {
        // Builds the question part of the payload; the publish date and the numeric flags are sent
        // as strings.
        return new PostAnswerQuestionModel(getPubDate() + "", questionModel.inputtype, questionModel.imageonly + "", questionModel.categoryid,
                questionModel.typeFilter, questionModel.getQuestionId(), questionModel.endQuestion + "", answerModel, questionModel.getType());
    }

    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel questions) {
        // Wraps the question part with the user id from preferences (empty by default), the store
        // location id (default "0") and fields of the current task held by the singleton; a
        // missing answered-question list is sent as an empty array.
        return new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, questions,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid, AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId, DataSingletonHelper.getInstance().rd_id);
    }

    @Override
    protected boolean isEndSurvey() {
        // Returns the value worked out by the most recent submission, and false before any
        // submission.
        return finalIsEndSurvey;
    }
}
