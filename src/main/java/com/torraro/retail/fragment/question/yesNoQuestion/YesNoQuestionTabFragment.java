/*
 * Shows one survey question as a grid of answer rows against yes/no column answers, splits the
 * rows across ViewPager pages of child fragments, and turns the user's input into answer models
 * for saving and submitting. initView reads the question from the fragment arguments, splits its
 * answers into rows and columns, and computes the page count. It also restores earlier input from
 * the local database, an offline task record or redo data, and addViewPager then builds the pages
 * from that state. Child pages report edits back through onItemChange, which writes them into
 * lstAnswer by page and position. On save or next, getAnswers dispatches on inputtype to a
 * collector that validates the rows, fills chosenAnswerSubmit and returns the models, or returns
 * null after a missing-input warning; showMessageCondition can stop a collector early when
 * configured order-confirmation conditions fail.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.TabYesNoQuestionFragmentAdapter;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.ItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.YesNo.YesNoCondition;
import com.torraro.retail.models.YesNo.YesNoOrderConfirmConditions;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.PhotoAttachmentView;
import com.torraro.retail.view.TextViewHTML;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as both listeners for its child page fragments: pages report an edited row through
 * onItemChange and general edits through onItemChanged. The protected hooks isConfirm,
 * isListProduct and getListFromAdapter return fixed values here, and a subclass that overrides
 * them changes how the collectors validate rows and which rows they read.
 */
public class YesNoQuestionTabFragment extends BaseQuestionFragment implements ItemChangeListener, ItemActionChangeListener {

    @BindView(R.id.fragment_question_viewpager)
    ViewPager viewPager;
    /**
     * Rebuilt on each setupViewPager call and read by warningToForceInputValue to highlight a row;
     * it stays null if no pager was set up, and the warning then only switches page.
     */
    protected TabYesNoQuestionFragmentAdapter mAdapter;

    @BindView(R.id.fragment_question_viewpager_indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.ll_view_pager)
    LinearLayout ll_view_pager;

    @BindView(R.id.txt_question)
    TextViewHTML txt_question;

    /**
     * Column answers (content type "h"), such as the yes and no options; checkAnswerId and
     * getAnswerId look up column ids here, and every page receives the whole list as JSON.
     */
    public List<AnswerModel> lstHorizontalAnswer;
    /**
     * Row answers (content type "v"). Each row carries the user's state in isChosen, isYes,
     * number, content2 and free text; page j shows the slice from j*NUM_OF_LIST up to
     * (j+1)*NUM_OF_LIST.
     */
    protected List<AnswerModel> lstAnswer;

    @BindView(R.id.tv_time_survey)
    TextView tvNumOfQuestions;
    @BindView(R.id.pb_indicator_indicator)
    ProgressBar pb_index_indicator;
    @BindView(R.id.iv_instruction)
    ImageView iv_instruction;

    @Nullable
    @BindView(R.id.tv_description)
    TextViewHTML tvDescription;

    @BindView(R.id.iv_pic_survey)
    ImageView iv_pic_survey;
    public Calendar calendar = Calendar.getInstance();
    /**
     * Computed in initView from the row count; it stays 0 with no rows, so setupViewPager then
     * builds no pages and hides the indicator.
     */
    protected int numOfPages;
    /**
     * Rows per page, 8 unless the question's numberofpages is non-zero. The same value maps a page
     * and position back to a list index in onItemChange and warningToForceInputValue, so it must
     * not change after the pages are built.
     */
    private int NUM_OF_LIST = 8;

    @BindView(R.id.videoView)
    VideoView videoView;

    @BindView(R.id.rv_indicator)
    RecyclerView rv_indicator;

    @BindView(R.id.ll_question_description)
    LinearLayout ll_question_description;

    @BindView(R.id.fragment_question_viewpager1)
    ViewPager viewPager1;

    @BindView(R.id.fragment_question_viewpager_indicator1)
    CirclePageIndicator indicator1;

    @BindView(R.id.tv_tip)
    CustomTextView tv_tip;

    @BindView(R.id.llDescriptionImages)
    LinearLayout llDescriptionImages;

    @BindView(R.id.linearAttachments)
    LinearLayout linearAttachments;

    /**
     * Filled by checkToHaveDescription: the short flag shows the instruction icon, and the two
     * long flags show the description areas and make addViewPager use the second pager.
     */
    private boolean hasShortDescription;
    private boolean hasLongDescriptionTest;
    private boolean hasLongDescriptionImages;

    /**
     * Rows picked during the last getAnswers pass. The list is cleared at the start of each pass
     * and by warningToForceInputValue, and checkAndSubmitResponse sends it as JSON to the confirm
     * screen when it is non-empty.
     */
    protected final List<AnswerModel> chosenAnswerSubmit = new ArrayList<>();
    /**
     * Message of the last blocking order-confirmation condition, set by showMessageCondition and
     * reset to empty when no condition blocks; checkAndSubmitResponse appends it to the
     * missing-answer toast.
     */
    protected String conditionMsg = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no_question_tab, container, false);
        ButterKnife.bind(this, view);

        // initView must run before addViewPager, since it fills lstAnswer, lstHorizontalAnswer,
        // numOfPages and the description flags that the pager setup reads.
        initView();
        addViewPager();

        saveRedoData();

        addVideo();

        return view;
    }

    /**
     * Loads the question and prepares all view state except the pager; restored answers are
     * written into the row models here so the pages built later start with them.
     */
    protected void initView() {
        if (null != DataSingletonHelper.getInstance().taskImage) {
            Glide.with(activity).load(DataSingletonHelper.getInstance().taskImage).
                    centerCrop().into(iv_pic_survey);
        }

        if (getArguments() != null) {
            // The question arrives as a Serializable under the "question" key. Without arguments
            // mQuestionModel keeps whatever value it already had, and a null model skips all setup
            // below.
            mQuestionModel = (QuestionModel) getArguments().getSerializable("question");
        }
        if (mQuestionModel != null) {
            // A zero numberofpages keeps the default of 8 rows per page.
            if (mQuestionModel.numberofpages != 0) {
                NUM_OF_LIST = mQuestionModel.numberofpages;
            }

            //check to hide/show layout long description
            checkToHaveDescription();
            // initDescription reads the flags that checkToHaveDescription has just set, so the two
            // calls must stay in this order.
            initDescription();

            // Set question
            String question = mQuestionModel.getName();
            if (question != null && txt_question != null) {
                // Replacing "<=" with character references keeps Html.fromHtml from reading the
                // "<" as the start of a tag, so the text shows "<=" literally.
                txt_question.setText(Html.fromHtml(question.replaceAll("<=", "&#60;&#61;")));
            }

            //list answer
            getAnswerList();

            // getAnswerList has just rebuilt lstAnswer, so it is non-null here and the page count
            // is always recomputed from the current rows.
            if (lstAnswer != null) {
                // Page count is the ceiling of rows / NUM_OF_LIST. In the uneven case the integer
                // quotient plus 0.5 is rounded up, giving quotient + 1: 10 rows at 8 per page give
                // 1 + 0.5, ceil 2 pages; 3 rows give 0.5, ceil 1; 16 rows take the even branch and
                // give 2; 0 rows give 0.
                if (lstAnswer.size() % NUM_OF_LIST != 0)
                    numOfPages = (int) Math.ceil(lstAnswer.size() / NUM_OF_LIST + 0.5);
                else
                    numOfPages = lstAnswer.size() / NUM_OF_LIST;
            }
            // Hidden for a single page; setupViewPager later sets the same visibility again on
            // whichever indicator it is given.
            if (indicator != null) {
                if (numOfPages > 1)
                    indicator.setVisibility(View.VISIBLE);
                else
                    indicator.setVisibility(View.GONE);
            }

            //count question and question
            int index = mQuestionModel.index;
            // Shown as "index / total" and mirrored by the progress bar, so question 3 of 12 fills
            // 3 of 12 steps.
            int total = mQuestionModel.totalquestion;
            if (tvNumOfQuestions != null)
                tvNumOfQuestions.setText(index + " / " + total);
            if (pb_index_indicator != null) {
                pb_index_indicator.setMax(total);
                pb_index_indicator.setProgress(index);
            }

            //set data cu
            QuestionDataModel data = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            // Earlier input is restored from the first source that applies: an answer saved in the
            // local database for this survey and question, then the record of an offline task
            // being edited, then redo data on the question, then redo data held by the singleton.
            if (data != null) {
                // The stored value is either a JSON array of answer models or a question object
                // whose answers field holds them, and a leading "[" picks the array form.
                if (data.useranswer.startsWith("[")) {
                    Type type = new TypeToken<List<PostAnswerAnswerModel>>() {
                    }.getType();
                    List<PostAnswerAnswerModel> list = gson.fromJson(data.useranswer, type);
                    setAnswers(list);
                } else {
                    PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(data.useranswer, PostAnswerQuestionModel.class);
                    setAnswers(postAnswerQuestionModel.answers);
                }
            } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                // The offline record is looked up by the record id that the singleton holds for
                // the edited task, together with this question's id.
                List<AnswerOfflineModel> lstAnswerOffline = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                        SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                        mQuestionModel.getQuestionId());
                if (lstAnswerOffline != null && lstAnswerOffline.size() > 0) {
                    // Only the first offline record is used, and its answers sit under
                    // questions.answers of a full PostAnswerModel.
                    setAnswers(gson.fromJson(lstAnswerOffline.get(0).answer_data, PostAnswerModel.class).questions.answers);
                }
            } else {
                // Redo data is consulted only when nothing is saved locally and no offline task is
                // being edited.
                if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
                    setAnswersRedo(mQuestionModel.data_redo);
                } else {
                    List<AnswerSaleOut> listAnswerSaleOut = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
                    // A list whose first entry is null counts as no redo data.
                    if (null != listAnswerSaleOut && !listAnswerSaleOut.isEmpty() && listAnswerSaleOut.get(0) != null) {
                        setAnswersRedo(listAnswerSaleOut);
                    }
                }
            }
        }

        // Set indicator
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    /**
     * check to hide/show layout long description
     */
    @Override
    protected void checkToHaveDescription() {
        // A non-blank description counts as long text when description_flg is null or "1", and as
        // short text otherwise. Images count as a long description only when the flag is "1" and
        // the image list is non-empty. Examples: flag "0" with text gives short only; flag "1"
        // with text and two images gives long text and long images; flag null with text gives long
        // text and no images.
        if (mQuestionModel != null) {
            if (mQuestionModel.description != null && mQuestionModel.description.trim().length() > 0) {
                if (mQuestionModel.description_flg != null && !mQuestionModel.description_flg.equals("1")) {
                    hasShortDescription = true;
                } else {
                    hasLongDescriptionTest = true;
                }
            } else {
                hasShortDescription = false;
                hasLongDescriptionTest = false;
            }

            hasLongDescriptionImages = !(mQuestionModel.description_flg == null ||
                    !mQuestionModel.description_flg.equals("1") ||
                    mQuestionModel.description_images == null ||
                    mQuestionModel.description_images.size() <= 0);
        }
    }

    /**
     * init description
     */
    @Override
    protected void initDescription() {
        // tvDescription is an optional (@Nullable) binding, so the layout may lack it; when
        // present, the long description text is shown there unchanged.
        if (null != tvDescription) {
            if (hasLongDescriptionTest) {
                tvDescription.setText(mQuestionModel.description);
                tvDescription.setVisibility(View.VISIBLE);
            } else {
                tvDescription.setVisibility(View.GONE);
            }
        }

        //mo ta dai bang hinh anh
        if (null != llDescriptionImages) {
            if (hasLongDescriptionImages) {
                llDescriptionImages.setVisibility(View.VISIBLE);
                // The image list goes to PhotoAttachmentView through a Bundle with its text tip
                // hidden, and the resulting view is appended, so each call adds another image
                // block.
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideTextTip", true);
                bundle.putStringArrayList("images", mQuestionModel.description_images);
                PhotoAttachmentView photoAttachmentView = new PhotoAttachmentView(activity, null, bundle);
                llDescriptionImages.addView(photoAttachmentView.getView());
            } else {
                llDescriptionImages.setVisibility(View.GONE);
            }
        }

        //cham den hien mo ta ngan
        if (null != iv_instruction) {
            // The short description is not shown inline; the icon opens it in a dialog through
            // ivInstructionClick.
            if (hasShortDescription) {
                iv_instruction.setVisibility(View.VISIBLE);
            } else {
                iv_instruction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies redo entries onto rows by pairing each row's answer id with an entry's brandid; the
     * entry's productid is treated as the chosen column id and checked with checkAnswerId. Unlike
     * setAnswers, rows are not reset first, so rows without an entry keep their current state.
     * Nothing happens when lstAnswer is null.
     */
    protected void setAnswersRedo(List<AnswerSaleOut> answerSaleOuts) {
        if (null != lstAnswer) {
            // Yes/no and free-text input types restore only the choice and the free text.
            switch (mQuestionModel.inputtype) {
                case "19":
                case "28":
                case "1":
                case "20":
                case "2":
                case "29": {
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < answerSaleOuts.size(); j++) {
                            // When several entries share a brandid, the last one wins, because the
                            // inner loop keeps overwriting the same row.
                            if (lstAnswer.get(i).getAnswerId().equals(answerSaleOuts.get(j).brandid)) {
                                lstAnswer.get(i).isYes = checkAnswerId(answerSaleOuts.get(j).productid);
                                lstAnswer.get(i).isChosen = checkAnswerId(answerSaleOuts.get(j).productid);
                                lstAnswer.get(i).setContentFreeText(answerSaleOuts.get(j).content3);
                            }
                        }
                    }
                    break;
                }

                case "3":
                case "4":
                case "33":
                case "25": {
                    // Number input types copy number_unit into the row's number and leave the
                    // yes/no state alone.
                    for (int i = 0; i < answerSaleOuts.size(); i++) {
                        for (int j = 0; j < lstAnswer.size(); j++) {
                            if (answerSaleOuts.get(i).brandid.equals(lstAnswer.get(j).getAnswerId())) {
                                lstAnswer.get(j).number = answerSaleOuts.get(i).number_unit;
                                lstAnswer.get(j).setContentFreeText(answerSaleOuts.get(i).content3);
                            }
                        }
                    }
                    break;
                }

                // All other input types copy every field. Only this branch trims both ids before
                // comparing, so " 12" matches "12".
                default: {
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        for (int j = 0; j < answerSaleOuts.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().trim().equals(answerSaleOuts.get(j).brandid.trim())) {
                                lstAnswer.get(i).isYes = checkAnswerId(answerSaleOuts.get(j).productid);
                                lstAnswer.get(i).number = answerSaleOuts.get(j).number_unit;
                                lstAnswer.get(i).content2 = answerSaleOuts.get(j).content2;
                                lstAnswer.get(i).setContentFreeText(answerSaleOuts.get(j).content3);
                                lstAnswer.get(i).isChosen = checkAnswerId(answerSaleOuts.get(j).productid);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Chooses one of two pagers. The first, inside ll_view_pager, is used when the question has no
     * long text, no description images and no video id (empty or the literal string "null");
     * otherwise the second pager, inside the description layout, is used. Only the chosen pager
     * gets an adapter.
     */
    private void addViewPager() {

        if (null != ll_view_pager && null != ll_question_description) {
            if (!hasLongDescriptionTest && !hasLongDescriptionImages && (TextUtils.isEmpty(mQuestionModel.getVideoId()) || mQuestionModel.getVideoId().equals("null"))) {
                ll_view_pager.setVisibility(View.VISIBLE);
                ll_question_description.setVisibility(View.GONE);

                // The first pager is filled only on API 17 (JELLY_BEAN_MR1) and above; below that
                // it is shown but has no adapter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setupViewPager(viewPager, indicator);
                }
            } else {
                ll_view_pager.setVisibility(View.GONE);
                ll_question_description.setVisibility(View.VISIBLE);
                // getQuestionContainerView reports this second pager as the question container.
                setupViewPager(viewPager1, indicator1);
            }
        }
    }


    /**
     * Reorders lstAnswer in place, then slices it into numOfPages child fragments of NUM_OF_LIST
     * rows each. Because onItemChange indexes lstAnswer by page and position, the reordering must
     * happen before slicing, and lstAnswer must keep this order while these pages exist.
     */
    protected void setupViewPager(ViewPager viewPager, CirclePageIndicator indicator) {

        // A fresh adapter on the child fragment manager is made on each call; its fragment list is
        // attached last, after the pager and indicator are wired.
        mAdapter = new TabYesNoQuestionFragmentAdapter(getChildFragmentManager());


        List<Fragment> listFragment = new ArrayList<>();
        if (lstAnswer != null) {
            // answers chosen as "yes" are moved to the top of the list
            List<AnswerModel> temp = new ArrayList<>();
            // Chosen-yes rows are inserted at index 0 one by one, so they end up first in reverse
            // of their original order: A(yes), B, C(yes) becomes C, A, B.
            for (int i = 0; i < lstAnswer.size(); i++) {
                if (lstAnswer.get(i).isChosen && lstAnswer.get(i).isYes) {
                    temp.add(0, lstAnswer.get(i));
                } else {
                    temp.add(lstAnswer.get(i));
                }
            }
            lstAnswer.clear();
            lstAnswer.addAll(temp);

            // Page j takes indices from j*NUM_OF_LIST up to the end of the list; with 10 rows and
            // 8 per page, page 0 gets rows 0–7 and page 1 gets rows 8–9.
            for (int j = 0; j < numOfPages; j++) {
                ArrayList<AnswerModel> list = new ArrayList<>();
                for (int i = 0; i < NUM_OF_LIST; i++) {
                    if (j * NUM_OF_LIST + i < lstAnswer.size()) {
                        list.add(lstAnswer.get(j * NUM_OF_LIST + i));
                    }
                }
                Bundle bundle = new Bundle();
                // Rows travel as a JSON string under "lst_answer", with the column answers under
                // "lst_horizontal_answer" and the page number under "order".
                bundle.putString("lst_answer", gson.toJson(list));
                bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
                bundle.putInt("order", j);

                YesNoQuestionMinorFragment yesNoQuestionMinorFragment = new YesNoQuestionMinorFragment();
                yesNoQuestionMinorFragment.setQuestion(mQuestionModel);
                yesNoQuestionMinorFragment.setArguments(bundle);
                yesNoQuestionMinorFragment.setItemChangeListener(this);
                listFragment.add(yesNoQuestionMinorFragment);
            }
        }
        // The indicator is bound to the pager only when there is more than one page.
        viewPager.setAdapter(mAdapter);
        if (numOfPages > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }

        mAdapter.setFragmentList(listFragment);
    }

    /**
     * Rebuilds both lists from the question's answers: content type "h" goes to the column list,
     * "v" goes to the rows, and any other or null type is dropped. Rows keep the question's order
     * here; setupViewPager reorders them later.
     */
    private void getAnswerList() {
        lstAnswer = new ArrayList<>();
        lstHorizontalAnswer = new ArrayList<>();
        if (mQuestionModel != null) {
            for (int i = 0; i < mQuestionModel.getLstAnswer().size(); i++) {
                if (mQuestionModel.getLstAnswer().get(i).getContentType() != null) {
                    if (mQuestionModel.getLstAnswer().get(i).getContentType().equals("h"))
                        lstHorizontalAnswer.add(mQuestionModel.getLstAnswer().get(i));
                    else if (mQuestionModel.getLstAnswer().get(i).getContentType().equals("v")) {
                        AnswerModel answerModel = mQuestionModel.getLstAnswer().get(i);
                        lstAnswer.add(answerModel);
                    }
                }
            }
        }
    }

    /**
     * Navigation back happens whether or not saveData stored anything.
     */
    public void onBackClick() {
        saveData();
        activity.goBackQuestion();
    }

    @Override
    public void saveData() {
        // Collects answers with strictType false and stores them locally. A null or empty
        // collection stores nothing, so clearing all input does not overwrite an earlier saved
        // answer, and any exception ends the save silently.
        try {
            // Get answers list
            List<PostAnswerAnswerModel> chosenAnswer = getAnswers(false);
            if (chosenAnswer == null || chosenAnswer.size() == 0) {
                return;
            }

            PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(chosenAnswer);
            PostAnswerModel mPostAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(mPostAnswerModel);

            // Reached only after a save; an empty collection returns before the keyboard is
            // hidden.
            AppHelper.hideKeyboard(activity);
        } catch (Exception e) {
        }
    }

    public void onNextClick() {
        AppHelper.hideKeyboard(activity);
        // Next uses strict collection, so missing mandatory input produces a warning and stops
        // here instead of moving on.
        checkAndSubmitResponse(true);
    }

    @Override
    public void onItemChange(int page, int position, AnswerModel answerModel) {
        // page * NUM_OF_LIST + position maps back to lstAnswer in the order setupViewPager gave
        // it: page 1, position 3 with 8 rows per page updates row 11. All five user fields are
        // copied from the page's model, and then the change is flagged.
        lstAnswer.get(page * NUM_OF_LIST + position).isChosen = answerModel.isChosen;
        lstAnswer.get(page * NUM_OF_LIST + position).isYes = answerModel.isYes;
        lstAnswer.get(page * NUM_OF_LIST + position).number = answerModel.number;
        lstAnswer.get(page * NUM_OF_LIST + position).content2 = answerModel.content2;
        lstAnswer.get(page * NUM_OF_LIST + position).setContentFreeText(answerModel.getContentFreeText());
        onItemChanged();
    }

    @Override
    public void onItemChanged() {
        isChanged = true;
        answerChange();
    }


    //region CHECK AND SUBMIT
    @Override
    protected void checkAndSubmitResponse(boolean isNeverCancelTask) {
        // Get answers list
        List<PostAnswerAnswerModel> chosenAnswer = getAnswers(true);
        // Runs strict collection first. Whenever the collector recorded rows in
        // chosenAnswerSubmit, those rows go to the confirm screen and submission stops here; only
        // a collection that picked no rows reaches the checks below. In this class a collector
        // returns null only after warningToForceInputValue has shown its toast and cleared the
        // picked rows.
        if (chosenAnswer == null) {
            if (!chosenAnswerSubmit.isEmpty()) {
                Bundle bundle = new Bundle();
                Log.d("Sang", "chosenAnswerSubmit size: " + chosenAnswerSubmit.size());
                bundle.putString("lst_answer", gson.toJson(chosenAnswerSubmit));
                bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
                activity.showYesNoQuestionConfirm(mQuestionModel, bundle);
            }
            return;
        } else if (!chosenAnswerSubmit.isEmpty()) {
            Bundle bundle = new Bundle();
            Log.d("Sang", "chosenAnswerSubmit size: " + chosenAnswerSubmit.size());
            bundle.putString("lst_answer", gson.toJson(chosenAnswerSubmit));
            bundle.putString("lst_horizontal_answer", gson.toJson(lstHorizontalAnswer));
            activity.showYesNoQuestionConfirm(mQuestionModel, bundle);
            return;
        } else if (chosenAnswer.size() == 0) {
            if (isMandatory() && !isYesNo()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey)
                        + conditionMsg, Toast.LENGTH_SHORT).show();
                return;
            } else if (!TextUtils.isEmpty(conditionMsg) && isMandatory()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey)
                        + conditionMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(chosenAnswer);
        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);

        // Builds the post model the same way saveData does and passes it to
        // getContradictionMessage together with the question.
        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> chosenAnswers) {
        // Wraps the answers with the question's type fields and the current publish date; numeric
        // fields such as imageonly and endQuestion are sent in their string form.
        return new PostAnswerQuestionModel(
                "" + getPubDate(),
                mQuestionModel.inputtype,
                "" + mQuestionModel.imageonly,
                mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion,
                chosenAnswers,
                mQuestionModel.getType());
    }

    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postAnswerQuestionModel) {
        PostAnswerModel postAnswerModel;

        String basicQuestionFilter = "";
        String surveyId = "";
        // Task-level fields come from the current task question in the shared singleton. An empty
        // filter or survey id is sent as an empty string, a null questionAnswered as an empty
        // array, and a missing store location as "0". Without a current task the result is a bare
        // PostAnswerModel.
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) {
                basicQuestionFilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
            }
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid)) {
                surveyId = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
            }

            postAnswerModel = new PostAnswerModel(
                    mQuestionModel.lastquestion,
                    AppHelper.sp.getString("userid", ""),
                    "" + mQuestionModel.totalquestion,
                    basicQuestionFilter,
                    postAnswerQuestionModel,
                    surveyId,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id);
        } else {
            postAnswerModel = new PostAnswerModel();
        }
        return postAnswerModel;
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNewNegotiator) {
        // The local save happens first. After it, StringHelper.removeAllComma strips commas from
        // each answer's content and content2, and the model goes to goNextQuestion when offline or
        // to postAnswerQuestion when online.
        saveToDatabase(postAnswerModel);
        for (int i = 0; i < postAnswerModel.questions.answers.size(); i++) {
            postAnswerModel.questions.answers.get(i).content = StringHelper.removeAllComma(
                    postAnswerModel.questions.answers.get(i).content);
            postAnswerModel.questions.answers.get(i).content2 = StringHelper.removeAllComma(
                    postAnswerModel.questions.answers.get(i).content2);
        }

        // check detach fragment
        if (getActivity() == null) {
            // A detached fragment stops after the local save, and nothing is sent.
            return;
        }

        // Offline tasks skip the network post and move on directly, passing whether this question
        // ends the survey and the next question id.
        if (isDoingTaskOffline()) {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null,
                    AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
            return;
        }
        postAnswerQuestion(postAnswerModel);
    }
    //endregion CHECK AND SUBMIT

    public String getAnswerId(boolean isYes) {
        // Returns the column id whose yes_no_type, compared case-insensitively, is "yes" or "có"
        // when isYes is true, or "no" or "không" when it is false. The whole list is scanned and
        // the last match wins; with no match the result is empty.
        String id = "";
        for (int i = 0; i < lstHorizontalAnswer.size(); i++) {
            if (isYes && (lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("yes") ||  lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("có")  ))
                id = lstHorizontalAnswer.get(i).getAnswerId();
            else if (!isYes && (lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("no") || lstHorizontalAnswer.get(i).yes_no_type.toLowerCase().equals("không") )  )
                id = lstHorizontalAnswer.get(i).getAnswerId();
        }

        return id;
    }

    /**
     * Applies saved answers to the rows by matching each row's answer id to answerid. Each
     * input-type group first resets the fields it owns on every row, so rows absent from the saved
     * list end up cleared. A yes/no state is restored only when the saved hanswerid passes
     * checkAnswerId. Null rows or a null answer list leave everything unchanged.
     */
    public void setAnswers(List<PostAnswerAnswerModel> answers) {
        if (null != lstAnswer && null != answers) {
            switch (mQuestionModel.inputtype) {
                case "19":
                case "28":
                case "1":
                case "2":
                case "20":
                case "29":
                    // Yes/no and free-text types restore the choice and the free text.
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        lstAnswer.get(i).isYes = false;
                        lstAnswer.get(i).isChosen = false;
                        lstAnswer.get(i).setContentFreeText("");
                        for (int j = 0; j < answers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(answers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = checkAnswerId(answers.get(j).hanswerid);
                                lstAnswer.get(i).isChosen = checkAnswerId(answers.get(j).hanswerid);
                                lstAnswer.get(i).setContentFreeText(answers.get(j).content3);
                            }
                        }
                    }
                    break;
                case "3":
                case "4":
                case "33":
                case "25": {
                    // Number types take the saved content as the row's number and leave the yes/no
                    // state untouched.
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        //Reset answer number
                        lstAnswer.get(i).number = "";
                        lstAnswer.get(i).setContentFreeText("");
                        for (int j = 0; j < answers.size(); j++) {
                            if (answers.get(j).answerid.equals(lstAnswer.get(i).getAnswerId())) {
                                Log.d(TAG, "answers.get(i).content: " + answers.get(j).content);
                                lstAnswer.get(i).number = answers.get(j).content;
                                lstAnswer.get(i).setContentFreeText(answers.get(j).content3);
                            } else {
                                Log.e(TAG, "else lstAnswer.get(j).number: " + lstAnswer.get(i).number);
                            }
                        }
                    }
                    break;
                }
                case "7":
                case "15":
                case "34":
                case "26": {
                    // Price-only types restore content2 and the free text.
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        //Reset price
                        lstAnswer.get(i).content2 = "";
                        lstAnswer.get(i).setContentFreeText("");
                        for (int j = 0; j < answers.size(); j++) {
                            if (answers.get(j).answerid.equals(lstAnswer.get(i).getAnswerId())) {
                                lstAnswer.get(i).content2 = answers.get(j).content2;
                                lstAnswer.get(i).setContentFreeText(answers.get(j).content3);
                            }
                        }
                    }
                    break;
                }
                case "5":
                case "6":
                case "30":
                case "22": {
                    // Yes/no with number types restore the choice, the number and the free text.
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        lstAnswer.get(i).isYes = false;
                        lstAnswer.get(i).isChosen = false;
                        lstAnswer.get(i).number = "";
                        lstAnswer.get(i).setContentFreeText("");
                        for (int j = 0; j < answers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(answers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = checkAnswerId(answers.get(j).hanswerid);
                                lstAnswer.get(i).isChosen = checkAnswerId(answers.get(j).hanswerid);
                                lstAnswer.get(i).number = answers.get(j).content;
                                lstAnswer.get(i).setContentFreeText(answers.get(j).content3);
                            }
                        }
                    }
                    break;
                }

                // Every remaining type, including yes/no with price and the SKU-price types,
                // restores all fields.
                default: {
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        lstAnswer.get(i).isYes = false;
                        lstAnswer.get(i).isChosen = false;
                        lstAnswer.get(i).number = "";
                        lstAnswer.get(i).content2 = "";
                        lstAnswer.get(i).setContentFreeText("");
                        for (int j = 0; j < answers.size(); j++) {
                            if (lstAnswer.get(i).getAnswerId().equals(answers.get(j).answerid)) {
                                lstAnswer.get(i).isYes = checkAnswerId(answers.get(j).hanswerid);
                                lstAnswer.get(i).number = answers.get(j).content;
                                lstAnswer.get(i).content2 = answers.get(j).content2;
                                lstAnswer.get(i).setContentFreeText(answers.get(j).content3);
                                lstAnswer.get(i).isChosen = checkAnswerId(answers.get(j).hanswerid);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * True only when answerId equals the first column answer's id and that first column is the yes
     * option ("yes" or "có", any case). The column order therefore matters, and a saved "no" id, a
     * null id or an empty column list gives false. The result sets both isYes and isChosen.
     */
    private boolean checkAnswerId(String answerId) {
        return answerId != null && !lstHorizontalAnswer.isEmpty() && answerId.equals(lstHorizontalAnswer.get(0).getAnswerId()) &&
                (lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("yes") || lstHorizontalAnswer.get(0).yes_no_type.toLowerCase().equals("có") );
    }


    @OnClick(R.id.iv_instruction)
    @Override
    public void ivInstructionClick() {
        // The short description opens in a one-button dialog; a blank description does nothing.
        if (mQuestionModel != null && (mQuestionModel.description != null && mQuestionModel.description.trim().length() > 0)) {
            DialogUtils.showAlertDialogOneButton(activity, mQuestionModel.description, null, true);
        }
    }

    /**
     * A question is mandatory when skip is set to anything other than "1"; a missing or empty skip
     * makes it optional.
     */
    protected boolean isMandatory() {
        return mQuestionModel != null && !TextUtils.isEmpty(mQuestionModel.skip) && !mQuestionModel.skip.equals("1");
    }

    /**
     * Row source for getAnswers; a subclass can return another list.
     */
    protected List<AnswerModel> getListFromAdapter() {
        return lstAnswer;
    }


    /**
     * Dispatches on inputtype to the collector for that answer shape. Codes come in pairs, and the
     * second pair of each kind passes freeText true, so free text is attached and, in strict mode,
     * required. The strict flag reaches the collectors as forceInput. The method returns an empty
     * list for a missing model, row list or input type, or for an unknown code, and null when a
     * collector rejected missing input.
     */
    protected List<PostAnswerAnswerModel> getAnswers(boolean strictType) {
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        // Cleared before every pass, so chosenAnswerSubmit reflects only the latest collection,
        // including the ones made by saveData and isAnswerChanged.
        chosenAnswerSubmit.clear();

        if(getListFromAdapter() == null || mQuestionModel == null || mQuestionModel.inputtype == null){
            return  lstAnswers;
        }
        switch (mQuestionModel.inputtype) {
            case "19":
            case "28":
                return getAnswersOnlyFreeText(getListFromAdapter(), strictType);

            case "1":
            case "2":
                return getAnswersYesNo(getListFromAdapter(), strictType, false);

            case "20":
            case "29":
                return getAnswersYesNo(getListFromAdapter(), strictType, true);

            case "4":
            case "3":
                return getAnswerNumber(getListFromAdapter(), strictType, false);

            case "33":
            case "25":
                return getAnswerNumber(getListFromAdapter(), strictType, true);

            case "6":
            case "5":
                return getAnswerYesNoNumber(getListFromAdapter(), strictType, false);

            case "30":
            case "22":
                return getAnswerYesNoNumber(getListFromAdapter(), strictType, true);

            case "15":
            case "7":
                return getAnswerPrice(getListFromAdapter(), strictType, false);

            case "34":
            case "26":
                return getAnswerPrice(getListFromAdapter(), strictType, true);

            case "16":
            case "8":
                return getAnswersYesNoPrice(getListFromAdapter(), strictType, false);

            case "31":
            case "23":
                return getAnswersYesNoPrice(getListFromAdapter(), strictType, true);

            case "17":
            case "9":
                return getAnswerSkuPrice(getListFromAdapter(), strictType, false);

            case "35":
            case "27":
                return getAnswerSkuPrice(getListFromAdapter(), strictType, true);

            case "18":
            case "10":
                return getAnswersYesNoSkuPrice(getListFromAdapter(), strictType, false);

            case "32":
            case "24":
                return getAnswersYesNoSkuPrice(getListFromAdapter(), strictType, true);
        }

        return lstAnswers;
    }

    /**
     * Same dispatch as getAnswers, but over a caller-supplied list and for fewer codes (2, 4 and
     * 6, for example, are absent). The passed lstAnswers, or a new empty list when it is null, is
     * returned only when no collector runs.
     */
    List<PostAnswerAnswerModel> getAnswersFromAdapter(boolean strictType, List<PostAnswerAnswerModel> lstAnswers, List<AnswerModel> listAdapter) {
        chosenAnswerSubmit.clear();

        if (lstAnswers == null) {
            lstAnswers = new ArrayList<>();
        }

        if (listAdapter == null || mQuestionModel == null || mQuestionModel.inputtype == null) {
            return lstAnswers;
        }
        switch (mQuestionModel.inputtype) {
            case "1":
                return getAnswersYesNo(listAdapter, strictType, false);
            case "20":
                return getAnswersYesNo(listAdapter, strictType, true);
            case "3":
                return getAnswerNumber(listAdapter, strictType, false);
            case "25":
                return getAnswerNumber(listAdapter, strictType, true);
            case "5":
                return getAnswerYesNoNumber(listAdapter, strictType, false);
            case "22":
                return getAnswerYesNoNumber(listAdapter, strictType, true);
            case "7":
                return getAnswerPrice(listAdapter, strictType, false);
            case "26":
                return getAnswerPrice(listAdapter, strictType, true);
            case "16":
            case "8":
                return getAnswersYesNoPrice(listAdapter, strictType, false);
            case "23":
                return getAnswersYesNoPrice(listAdapter, strictType, true);
            case "17":
            case "9":
                return getAnswerSkuPrice(listAdapter, strictType, false);
            case "27":
                return getAnswerSkuPrice(listAdapter, strictType, true);
            case "18":
            case "10":
                return getAnswersYesNoSkuPrice(listAdapter, strictType, false);
            case "24":
                return getAnswersYesNoSkuPrice(listAdapter, strictType, true);
        }

        return lstAnswers;
    }

    /**
     * get answer number only
     */
    protected List<PostAnswerAnswerModel> getAnswerNumber(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        // Collects number answers. On a mandatory question every row must have a number: the first
        // empty row warns and returns null in strict mode, or otherwise ends collection with the
        // rows so far; when isListProduct is true, empty rows are skipped instead. An optional
        // question sends every row, empty ones included.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (isMandatory()) {
                    if (!TextUtils.isEmpty(list.get(i).number)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), list.get(i).number, true);
                        // With free text on, the text is attached when present and required only
                        // in strict mode.
                        if (freeText) {
                            if(!TextUtils.isEmpty(list.get(i).getContentFreeText())){
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (forceInput) {
                                warningToForceInputValue(i);
                                // Like the matching branch in the price and SKU helpers, a missing
                                // free text on a mandatory number question counts as a validation
                                // failure.
                                return null;
                            }
                        }


                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, list.get(i).number, "-1")) {
                            // A blocking order condition ends collection with the rows gathered
                            // before this one; showMessageCondition has already set conditionMsg.
                            return lstAnswers;
                        }

                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    } else {
                        if (! isListProduct()) {
                            if (forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            } else {
                                return lstAnswers;
                            }
                        }
                    }

                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, list.get(i).number, "-1")) {
                        return lstAnswers;
                    }

                    PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), list.get(i).number, true);
                    postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                    lstAnswers.add(postAnswerAnswerModel);

                    // A row counts as picked when it has a number or free text, even though every
                    // row was added above.
                    if (!TextUtils.isEmpty(list.get(i).number)||!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                        chosenAnswerSubmit.add(list.get(i));
                    }
                }
            }
        }
        return lstAnswers;
    }

    /**
     * get answer capture price
     *
     * @param list
     * @param forceInput
     * @param freeText la bien kiem tra lua chon co open answer hay khong
     * @return
     */
    protected List<PostAnswerAnswerModel> getAnswerPrice(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        // Follows the same rules as getAnswerNumber, with the price in content2 in place of the
        // number; the condition check receives "-1" for the number it does not use.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (isMandatory()) {
                    if (!TextUtils.isEmpty(list.get(i).content2)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), list.get(i).content2, false);
                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            }
                        }
                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, "-1", list.get(i).content2)) {
                            return lstAnswers;
                        }

                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    } else {
                        if (!isListProduct()) {
                            if (forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            } else {
                                return lstAnswers;
                            }
                        }
                    }

                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, "-1", list.get(i).content2)) {
                        return lstAnswers;
                    }

                    // Optional price rows are always added to the returned list; only rows with a
                    // value or free text are recorded in chosenAnswerSubmit.
                    PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId());
                    if (!TextUtils.isEmpty(list.get(i).content2)) {
                        postAnswerAnswerModel.content2 = list.get(i).content2;
                    }
                    if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                        postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                    }
                    lstAnswers.add(postAnswerAnswerModel);
                    if (!TextUtils.isEmpty(list.get(i).content2)||!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                        chosenAnswerSubmit.add(list.get(i));
                    }
                }
            }
        }
        return lstAnswers;

    }

    /**
     * Follows the same shape as getAnswerNumber, but a mandatory row needs both number and
     * content2, and either one missing counts as empty. The model carries both values plus the
     * input type, with a null column id.
     */
    protected List<PostAnswerAnswerModel> getAnswerSkuPrice(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (isMandatory()) {
                    if (!TextUtils.isEmpty(list.get(i).number) && !TextUtils.isEmpty(list.get(i).content2)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), null, list.get(i).number, list.get(i).content2, mQuestionModel.inputtype);
                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            }
                        }

                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, list.get(i).number, list.get(i).content2)) {
                            return lstAnswers;
                        }
                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    } else {
                        if (!isListProduct()) {
                            if (forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            } else {
                                return lstAnswers;
                            }
                        }
                    }

                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, list.get(i).number, list.get(i).content2)) {
                        return lstAnswers;
                    }

                    PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), null, list.get(i).number, list.get(i).content2, mQuestionModel.inputtype);
                    postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                    lstAnswers.add(postAnswerAnswerModel);
                    // Optional rows count as picked when any of number, price or free text is
                    // filled.
                    if (!TextUtils.isEmpty(list.get(i).number) || !TextUtils.isEmpty(list.get(i).content2) || !TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                        chosenAnswerSubmit.add(list.get(i));
                    }
                }
            }
        }

        return lstAnswers;
    }

    /**
     * get answer yes/no + sku + price
     *
     * @param list
     * @param forceInput
     * @return
     */
    protected List<PostAnswerAnswerModel> getAnswersYesNoSkuPrice(List<AnswerModel> list, final boolean forceInput,final boolean freeText) {
        // Only chosen-yes rows carry data. Such a row with both number and price is sent in full;
        // if either is missing, a mandatory question warns and returns null without checking
        // forceInput, so a non-strict save is stopped as well, while an optional question sends
        // the row with whatever is filled. Other rows pass the condition check and may be sent
        // bare.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChosen && list.get(i).isYes) {
                    if (!TextUtils.isEmpty(list.get(i).number)
                            && !TextUtils.isEmpty(list.get(i).content2)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(
                                list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes), list.get(i).number, list.get(i).content2, mQuestionModel.inputtype);
                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (isMandatory() && forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            }
                        }
                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, list.get(i).number, list.get(i).content2)) {
                            return lstAnswers;
                        }
                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    } else if (isMandatory()) {//neu bat buoc phai tra loi chon Yes ma khong nhap sku va py ->yeu cau nhap data
                        warningToForceInputValue(i);
                        return null;
                    } else {//ko bat buoc tra loi -> cho luu data
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));

                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            }
                        }

                        if (!TextUtils.isEmpty(list.get(i).number)) {
                            postAnswerAnswerModel.content = list.get(i).number;
                        }
                        if (!TextUtils.isEmpty(list.get(i).content2)) {
                            postAnswerAnswerModel.content2 = list.get(i).content2;
                        }
                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    }
                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, list.get(i).number, list.get(i).content2)) {
                        return lstAnswers;
                    }

                    // Unlike the yes/no, yes/no-number and yes/no-price collectors, this one sends
                    // unpicked rows when the question is not a product list, each with
                    // getAnswerId(isYes), which for isYes false is the no column.
                    if (isMandatory() && !isListProduct()) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                        lstAnswers.add(postAnswerAnswerModel);

                    }
                }
            }

        }

        return lstAnswers;
    }


    /**
     * Sends each chosen-yes row with the yes column id and, when freeText is on, its free text,
     * which a mandatory strict pass requires. Unpicked rows are sent only for a mandatory question
     * whose isListProduct is true, which this class never reports.
     */
    protected List<PostAnswerAnswerModel> getAnswersYesNo(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChosen && list.get(i).isYes) {
                    PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));

                    if (freeText) {
                        if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                            postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                        } else if (isMandatory() && forceInput) {
                            warningToForceInputValue(i);
                            return null;
                        }
                    }

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, "-1", "-1")) {
                        // The condition check gets "-1" for both number and price, so only the
                        // row's isChosen state varies between rows here.
                        return lstAnswers;
                    }

                    lstAnswers.add(postAnswerAnswerModel);
                    chosenAnswerSubmit.add(list.get(i));

                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, "-1", "-1")) {
                        return lstAnswers;
                    }

                    if (isMandatory() && isListProduct()) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                        lstAnswers.add(postAnswerAnswerModel);
                    }
                }
            }
        }

        return lstAnswers;
    }

    /**
     * get answer only free text
     *
     * @param list
     * @param forceInput
     * @return
     */
    protected List<PostAnswerAnswerModel> getAnswersOnlyFreeText(List<AnswerModel> list, boolean forceInput) {
        // Sends only rows with free text. A row without it is skipped, except that a mandatory
        // strict pass on a non-product-list question warns and returns null at the first such row,
        // so every row then needs text. No order-confirmation condition is checked.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId());
                if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                    postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                    lstAnswers.add(postAnswerAnswerModel);
                    chosenAnswerSubmit.add(list.get(i));
                } else if (isMandatory() && forceInput && !isListProduct()) {
                    warningToForceInputValue(i);
                    return null;
                }
            }
        }

        return lstAnswers;
    }

    /**
     * get answer yes/no + so luong
     *
     * @param list
     * @param forceInput
     * @return
     */
    protected List<PostAnswerAnswerModel> getAnswerYesNoNumber(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        // Chosen-yes rows with a number are sent with the yes id and that number. Without a
        // number, a mandatory strict pass warns and returns null; otherwise the row is still sent
        // with only the yes id and any free text. Unpicked rows follow the same rule as in
        // getAnswersYesNo.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChosen && list.get(i).isYes) {
                    if (!TextUtils.isEmpty(list.get(i).number)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes), list.get(i).number, true);
                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (isMandatory() && forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            }
                        }
                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, list.get(i).number, "-1")) {
                            return lstAnswers;
                        }

                        lstAnswers.add(postAnswerAnswerModel);
                        chosenAnswerSubmit.add(list.get(i));
                    } else {
                        if (isMandatory() && forceInput) {
                            warningToForceInputValue(i);
                            return null;
                        } else {
                            PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                            if (freeText) {
                                if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                    postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                                }
                            }
                            lstAnswers.add(postAnswerAnswerModel);
                            chosenAnswerSubmit.add(list.get(i));
                        }
                    }
                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, list.get(i).number, "-1")) {
                        return lstAnswers;
                    }

                    if (isMandatory() && isListProduct()) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                        lstAnswers.add(postAnswerAnswerModel);

                    }
                }
            }
        }

        return lstAnswers;
    }


    /**
     * for question type: yes/no + price
     *
     * @param list
     * @param forceInput
     * @return
     */
    protected List<PostAnswerAnswerModel> getAnswersYesNoPrice(List<AnswerModel> list, final boolean forceInput, final boolean freeText) {
        // Mirrors getAnswerYesNoNumber, with the price in content2 in place of the number.
        List<PostAnswerAnswerModel> lstAnswers = new ArrayList<>();
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChosen && list.get(i).isYes) {
                    if (!TextUtils.isEmpty(list.get(i).content2)) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes), list.get(i).content2, false);
                        if (freeText) {
                            if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                            } else if (isMandatory() && forceInput) {
                                warningToForceInputValue(i);
                                return null;
                            }
                        }

                        //check condition chi cho phep luu khi thoa man dap an
                        if (showMessageCondition(list.get(i).isChosen, "-1", list.get(i).content2)) {
                            return lstAnswers;
                        }
                        chosenAnswerSubmit.add(list.get(i));
                        lstAnswers.add(postAnswerAnswerModel);
                    } else {
                        if (isMandatory() && forceInput) {
                            warningToForceInputValue(i);
                            return null;
                        } else {
                            PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                            if (freeText) {
                                if (!TextUtils.isEmpty(list.get(i).getContentFreeText())) {
                                    postAnswerAnswerModel.content3 = list.get(i).getContentFreeText();
                                }
                            }
                            lstAnswers.add(postAnswerAnswerModel);
                            chosenAnswerSubmit.add(list.get(i));
                        }
                    }
                } else {

                    //check condition chi cho phep luu khi thoa man dap an
                    if (showMessageCondition(list.get(i).isChosen, "-1", list.get(i).content2)) {
                        return lstAnswers;
                    }

                    if (isMandatory() && isListProduct()) {
                        PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(list.get(i).getAnswerId(), getAnswerId(list.get(i).isYes));
                        lstAnswers.add(postAnswerAnswerModel);
                    }
                }
            }
        }

        return lstAnswers;
    }

    /**
     * Shows the missing-data toast, switches viewPager to the page holding the row and asks the
     * adapter to highlight it. The list index splits into page and position: index 10 with 8 rows
     * per page is page 1, position 2.
     */
    private void warningToForceInputValue(int answerItemIndex) {

        Toast.makeText(getActivity(), getResources().getString(R.string.key_msg_miss_data_yesno), Toast.LENGTH_SHORT).show();
        int currentTab = answerItemIndex / NUM_OF_LIST;
        int position = answerItemIndex % NUM_OF_LIST;
        setCurrentPage(currentTab);
        if (null != mAdapter) {
            mAdapter.setItem(currentTab, position);
        }

        // Clearing here means a null result from a collector never comes with picked rows.
        chosenAnswerSubmit.clear();
    }

    private void setCurrentPage(int currentPage) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * No extra data setup for this question type; initView does all the loading.
     */
    @Override
    protected void initDataQuestion() {

    }


    /**
     * Compares the current non-strict collection with the answer saved in the database, and
     * reports no change when nothing is saved. Lists of different size differ; otherwise every
     * saved item must find a current item with the same answerid and equal hanswerid, content and
     * content2, and free text is not compared. One empty side means a change; two empty sides mean
     * none.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mQuestionModel != null) {

            QuestionDataModel data = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            // The saved answer is read in either of the two shapes that initView accepts.
            if (data != null) {
                // The saved answer is read in either of the two shapes initView accepts.
                List<PostAnswerAnswerModel> lstAnwserSaved = data.useranswer.startsWith("[")
                        ? gson.<List<PostAnswerAnswerModel>>fromJson(data.useranswer, new TypeToken<List<PostAnswerAnswerModel>>() {
                        }.getType())
                        : gson.fromJson(data.useranswer, PostAnswerQuestionModel.class).answers;

                List<PostAnswerAnswerModel> lstAnswerCurrent = getAnswers(false);

                if (lstAnwserSaved != null && lstAnwserSaved.size() > 0 && lstAnswerCurrent != null && lstAnswerCurrent.size() > 0) {

                    if (lstAnswerCurrent.size() != lstAnwserSaved.size()) {
                        return true;
                    }

                    for (PostAnswerAnswerModel itemSaved : lstAnwserSaved) {
                        boolean found = false;
                        for (PostAnswerAnswerModel itemCurrent : lstAnswerCurrent) {

                            if (AppUtils.isSameStrValue( itemSaved.answerid, itemCurrent.answerid) ) {

                                if( AppUtils.isSameStrValue(itemSaved.hanswerid, itemCurrent.hanswerid) &&
                                        AppUtils.isSameStrValue(itemSaved.content , itemCurrent.content) &&
                                        AppUtils.isSameStrValue(itemSaved.content2, itemCurrent.content2)){
                                    found = true;
                                    break;
                                }
                                // An item with the same answerid but a different value is a change
                                // at once, and the remaining items are not searched.
                                return true;
                            }
                        }
                        // No current item with this answerid at all also counts as a change.
                        if (!found) {
                            return true;
                        }
                    }
                } else if ((lstAnwserSaved != null && lstAnwserSaved.size() > 0) || (lstAnswerCurrent != null && lstAnswerCurrent.size() > 0)) {
                    return true;
                }

            }
        }

        return false;
    }


    /**
     * Checks one row against the question's order-confirmation conditions and returns true when
     * the row must not be kept, leaving the message in conditionMsg; without configured conditions
     * it returns false. number and price hold the row's values, or "-1" where the collector's type
     * has no such field. With "AND" the first failing item blocks; with "OR" only all items
     * failing blocks; any other combinator blocks nothing.
     */
    private boolean showMessageCondition(boolean isChosen, String number, String price){
        if(mQuestionModel == null || mQuestionModel.setting == null || mQuestionModel.setting.yesNoOrderConfirmConditions == null){
            conditionMsg = "";
            return false;
        }
        YesNoOrderConfirmConditions condition = mQuestionModel.setting.yesNoOrderConfirmConditions;

        switch (condition.condition){
            case "AND": {
                for (YesNoCondition itemCondition : condition.data) {

                    switch (itemCondition.getType()) {
                        case "confirm_yesno": {

                            // confirm_yesno passes only when the item asks for yes and the row is
                            // chosen; any other case blocks at once, with a toast when isConfirm
                            // is true. Example: a yes item with an unchosen row is blocked.
                            if(itemCondition.isYes() && isChosen){
                                Log.d(TAG, "No change");
                                break;
                            }

                            conditionMsg = mQuestionModel.setting.condition_message;
                            if(isConfirm()) {
                                Toast.makeText(getActivity(), mQuestionModel.setting.condition_message, Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }

                        case "confirm_sku": {

                            // A numeric item blocks when isAcceptCondition reports that the row's
                            // value breaks the rule.
                            if (isAcceptCondition(itemCondition.getCondition(), AppUtils.convertStringToDouble(number), AppUtils.convertStringToDouble(itemCondition.getValue()))) {
                                conditionMsg = mQuestionModel.setting.condition_message;
                                return true;
                            } else if(isConfirm() && !TextUtils.isEmpty(conditionMsg)) {
                                Toast.makeText(getActivity(), conditionMsg, Toast.LENGTH_SHORT).show();
                            }

                            break;
                        }

                        case "confirm_price": {
                            if (isAcceptCondition(itemCondition.getCondition(), AppUtils.convertStringToDouble(price), AppUtils.convertStringToDouble(itemCondition.getValue()))) {
                                conditionMsg = mQuestionModel.setting.condition_message;
                                return true;
                            } else if(isConfirm() && !TextUtils.isEmpty(conditionMsg)) {
                                Toast.makeText(getActivity(), conditionMsg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }

                        // Unknown item types never block.
                        default: {
                            if(isConfirm() && !TextUtils.isEmpty(conditionMsg)) {
                                Toast.makeText(getActivity(), conditionMsg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }
                }
                break;
            }

            case "OR": {

                // Counts failing items. An unknown type never counts, so a single unknown item
                // keeps an OR condition from blocking, while an empty item list gives 0 == 0 and
                // blocks.
                int numOrCondition = 0;
                for (YesNoCondition itemCondition : condition.data) {

                    switch (itemCondition.getType()) {
                        case "confirm_yesno": {

                            if(itemCondition.isYes() && isChosen){
                                Log.d(TAG, "No change");
                                break;
                            }

                            numOrCondition++;
                            break;
                        }

                        case "confirm_sku": {

                            if (isAcceptCondition(itemCondition.getCondition(), AppUtils.convertStringToDouble(number), AppUtils.convertStringToDouble(itemCondition.getValue()))) {
                                numOrCondition++;
                            }

                            break;
                        }

                        case "confirm_price": {
                            if (isAcceptCondition(itemCondition.getCondition(), AppUtils.convertStringToDouble(price), AppUtils.convertStringToDouble(itemCondition.getValue()))) {
                                numOrCondition++;
                            }
                            break;
                        }
                    }
                }

                // All items failed, so the row is blocked and the message stored.
                if( numOrCondition == condition.data.size()) {
                    conditionMsg = mQuestionModel.setting.condition_message;
                    if(isConfirm() && !TextUtils.isEmpty(conditionMsg)) {
                        Toast.makeText(getActivity(), conditionMsg, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

            }

            // A non-blocking OR falls through to here as well, and conditionMsg is then reset
            // below.
            default:
                break;
        }

        // Reached whenever nothing blocks, so a message from an earlier row does not carry over to
        // a passing row.
        conditionMsg = "";
        return false;
    }

    /**
     * Returns true when the value breaks the rule "dataCondition operate valueCondition" and false
     * when the rule holds; showMessageCondition treats true as blocking. Example with ">=" and a
     * limit of 5: value 6 holds, giving false (kept), and value 3 fails, giving true (blocked). An
     * empty or unknown operator returns true.
     */
    private boolean isAcceptCondition(String operate, double dataCondition, double valueCondition) {

        boolean isAccept = true;
        if(!TextUtils.isEmpty(operate)){
            switch (operate){
                case "<":{

                    if (dataCondition < valueCondition) {
                        isAccept = false;
                    }

                    break;
                }

                case "<=":{

                    if (dataCondition <= valueCondition) {
                        isAccept = false;
                    }

                    break;
                }

                case "=":{

                    if (dataCondition == valueCondition) {
                        isAccept = false;
                    }

                    break;
                }

                case ">":{

                    if (dataCondition > valueCondition) {
                        isAccept = false;
                    }

                    break;
                }

                case ">=":{

                    if (dataCondition >= valueCondition) {
                        isAccept = false;
                    }

                    break;
                }


                default:
                    break;
            }
        }

        return isAccept;
    }


    /**
     * Hook for subclasses: when it is true, showMessageCondition shows condition messages as
     * toasts. It is always false here.
     */
    protected boolean isConfirm(){
        return false;
    }


    /**
     * Hook for subclasses: a product-list variant changes which empty or unpicked rows the
     * collectors skip or send. It is always false here.
     */
    protected boolean isListProduct(){
        return false;
    }


    /**
     * check yes no
     * @return
     */
    protected boolean isYesNo(){

        // Returns false for the number, price and SKU-price codes, which have no yes/no column;
        // every other code, and a missing model or input type, counts as yes/no.
        // checkAndSubmitResponse uses this to decide whether an empty mandatory answer always
        // warns.
        if(mQuestionModel != null && !TextUtils.isEmpty(mQuestionModel.inputtype)){
            switch (mQuestionModel.inputtype){
                case "4":
                case "3":
                case "33":
                case "25":
                case "15":
                case "7":
                case "34":
                case "26":
                case "17":
                case "9":
                case "35":
                case "27":
                {
                    return false;
                }

                default:
                    return true;

            }
        }
        return true;
    }




    /**
     * Reports viewPager1, the pager inside the description layout, as the question container.
     */
    @Override
    public ViewGroup getQuestionContainerView() {
        return viewPager1;
    }
}
