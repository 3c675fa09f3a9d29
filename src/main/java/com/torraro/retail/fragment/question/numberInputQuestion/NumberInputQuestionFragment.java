/*
 * Shows a survey question answered by typing a number for each answer option, with the options
 * listed in a RecyclerView. onCreateView binds the views and calls initView, which reads the
 * question from the arguments, fills the header and progress bar, sets up the adapter and preloads
 * earlier answers. Back stores the typed values locally with no checks. Next runs the
 * percent-total, bounds and required checks, then builds a PostAnswerModel and passes it to
 * getContradictionMessage. questionModel and mQuestionModel point to the same object, and the
 * adapter is the single source of answers for saving, submitting and change detection.
 */
package com.torraro.retail.fragment.question.numberInputQuestion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torraro.retail.adapters.RVAdapterNumberInputQuestion;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.PhotoAttachmentView;
import com.torraro.retail.view.TextViewHTML;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ItemActionChangeListener so that the adapter can report each edit back through
 * onItemChanged.
 */
public class NumberInputQuestionFragment extends BaseQuestionFragment implements ItemActionChangeListener {
	@BindView(R.id.rv_content) RecyclerView rv_content;
	@BindView(R.id.txt_question) TextViewHTML txt_question;
	@BindView(R.id.iv_instruction) ImageView iv_instruction;
	@BindView(R.id.tvDescription) TextViewHTML tvDescription;
	@BindView(R.id.llDescritionImages) LinearLayout llDescritionImages;
	@BindView(R.id.iv_pic_survey) ImageView iv_pic_survey;
	@BindView(R.id.pb_index_indicator) ProgressBar pb_index_indicator;
	@BindView(R.id.tvNumOfQuestions) TextView tvNumOfQuestions;
	@BindView(R.id.tv_tip) CustomTextView tv_tip;
	@BindView(R.id.rv_indicator) RecyclerView rv_indicator;

	@BindView(R.id.videoView) VideoView videoView;

	/**
	 * Created only in initView when the question argument is present. It holds the rows and their
	 * typed numbers, and saveData, checkAndSubmitResponse and isAnswerChanged all read answers
	 * from it.
	 */
	private RVAdapterNumberInputQuestion rvAdapterNumberInputQuestion;
    /**
     * Captured once when the fragment is constructed, so the date that saveData writes is the
     * construction day, not the moment of saving.
     */
    private Calendar calendar = Calendar.getInstance();

	@Override
	protected void initDataQuestion() {

	}

	/**
	 * ButterKnife.bind must run before initView, because initView writes to the bound views;
	 * saveRedoData runs only after the views are filled.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_number_input_question, container, false);
		ButterKnife.bind(this, rootView);
		initView();
		saveRedoData();
		return rootView;
	}

	/**
	 * Public copy of the question; initView assigns it and the base-class mQuestionModel to the
	 * same object.
	 */
	public QuestionModel questionModel;

	private void initView() {
		// Expects a serialized QuestionModel under the "question" key; if it is missing, only the
		// task image and indicator setup below run.
		questionModel = (QuestionModel) getArguments().getSerializable("question");
		mQuestionModel = questionModel;

		if (DataSingletonHelper.getInstance().taskImage != null) {
			Glide.with(activity)
			     .load(DataSingletonHelper.getInstance().taskImage)
			     .centerCrop()
			     .into(iv_pic_survey);
		}

		if (questionModel != null) {
			String questionName = questionModel.getName();
			if (questionName != null) {
				// Replacing "<=" with character entities keeps Html.fromHtml from reading "<" as
				// the start of a tag, so "x <= 5" still renders as "x <= 5".
				txt_question.setText(Html.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));
			}

			int index = questionModel.index;
			int totalquestion = questionModel.totalquestion;
			// For example, index 3 of totalquestion 10 shows "3 / 10" and fills the bar to 3 of
			// 10.
			tvNumOfQuestions.setText(index + " / " + totalquestion);
			pb_index_indicator.setMax(totalquestion);
			pb_index_indicator.setProgress(index);

			rvAdapterNumberInputQuestion = new RVAdapterNumberInputQuestion(activity);
			rvAdapterNumberInputQuestion.unit = questionModel.unit;
			rvAdapterNumberInputQuestion.setQuestionModel(questionModel);
			rvAdapterNumberInputQuestion.setItemActionChangeListener(this);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getBaseContext());
			rv_content.setLayoutManager(layoutManager);
			rv_content.setAdapter(rvAdapterNumberInputQuestion);
			// initData runs after the list is handed to the adapter, because its redo branch edits
			// those same lstAnswer objects in place.
			rvAdapterNumberInputQuestion.setListAnswer(questionModel.lstAnswer);

			initData();

			initLongDescription();
		    addVideo();
		}

		setQuestionIndicatorData(mQuestionModel, rv_indicator);
	}

	private void initData() {
		// Only one source is used, in priority order: the locally saved answer, then redo data,
		// then the offline task record being edited.
		QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(),
				questionModel.getQuestionId());

		if (questionDataModel != null) {
			Type listType = new TypeToken<List<PostAnswerAnswerModel>>() {
			}.getType();
			List<PostAnswerAnswerModel> listData = new Gson().fromJson(questionDataModel.useranswer, listType);
			rvAdapterNumberInputQuestion.setAnswer(listData);
		} else if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
			for (int i = 0; i < questionModel.data_redo.size(); i++) {
				for (int j = 0; j < questionModel.lstAnswer.size(); j++) {
					// A redo entry is matched to an answer row by brandid equal to answerId. The
					// number string is copied and parsed with its grouping commas removed, so
					// "1,250" becomes 1250.0. A null or unparsable value only leaves numberD
					// unchanged, because the catch swallows the error.
					if (questionModel.data_redo.get(i).brandid.equals(questionModel.lstAnswer.get(j).answerId)) {
						questionModel.lstAnswer.get(j).number = questionModel.data_redo.get(i).number_unit;
						try {
							questionModel.lstAnswer.get(j).numberD = Double.valueOf(AppUtils.removeGroupingCommas(questionModel.lstAnswer.get(j).number.trim()));
						} catch (Exception ex) {
						}
					}
				}
			}
		} else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
			List<AnswerOfflineModel> lis = AppHelper.dbHelper.getTaskListOfflineByRecordId(
					SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), questionModel.getQuestionId());
			if (lis != null && lis.size() > 0) {
				// Only the first stored offline record for this question is read.
				PostAnswerModel model = new Gson().fromJson(lis.get(0).answer_data, PostAnswerModel.class);
				rvAdapterNumberInputQuestion.setAnswer(model.questions.answers);
			}
		}
	}



	/**
	 * Going back saves whatever is typed without any validation, then navigates.
	 */
	@OnClick(R.id.iv_back) public void onBackClick() {
		saveData();
		activity.goBackQuestion();
	}

	/**
	 * Returns without writing anything when no answer has non-blank content. Every exception is
	 * swallowed, so a failed save never stops the back navigation.
	 */
	@Override public void saveData() {
		try {
			List<PostAnswerAnswerModel> answers = new ArrayList<>();

			if (rvAdapterNumberInputQuestion != null) {
				answers = rvAdapterNumberInputQuestion.getAnswers();
			}

			if (answers == null || answers.size() == 0 || isAllAnserEmpty(answers)) {
				return;
			}

			// The date is zero-padded as day/month/year, with Calendar.MONTH shifted from
			// zero-based; day 5 with MONTH 2 gives "05/03/" followed by the year.
			PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel((calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR), questionModel.inputtype, questionModel.imageonly + "",
					questionModel.categoryid, questionModel.typeFilter, questionModel.getQuestionId(), questionModel.endQuestion + "",
					answers, questionModel.getType());

			String lastquestion = questionModel.lastquestion;
			String panelistid = AppHelper.sp.getString("userid", "");
			String totalquestion = questionModel.totalquestion + "";
			String basicquestionfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
			String surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
			String existingproductid = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid;
			String[] questionAnswered = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered == null ? new String[0] : DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered;
			String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
			String existingproduct = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct;
			String parentsurveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid;
			String curStoreLocationId = AppHelper.sp.getString("curStoreLocationId", "0");
			String recordId = DataSingletonHelper.getInstance().recordId;
			String redoId = DataSingletonHelper.getInstance().rd_id;
			PostAnswerModel postAnswerModel = new PostAnswerModel(lastquestion, panelistid, totalquestion, basicquestionfilter,
					postAnswerQuestionModel, surveyid, existingproductid, questionAnswered, businesspanelistid, existingproduct,
					parentsurveyid, curStoreLocationId, recordId, redoId);

			QuestionDataModel questionDataModel = new QuestionDataModel();
			questionDataModel.pubdate = (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" +
					                                                               calendar.get(Calendar.DAY_OF_MONTH) :
					calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
					(calendar.get(Calendar.MONTH) + 1 < 10 ?
							"0" + (calendar.get(Calendar.MONTH) + 1) :
							calendar.get(Calendar.MONTH) + 1) + "/" +
					calendar.get(Calendar.YEAR);
			questionDataModel.pubdate = postAnswerModel.questions.pubdate;
			questionDataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
			questionDataModel.panelistid = AppHelper.sp.getString("userid", "");
			questionDataModel.questionid = questionModel.getQuestionId();
			// Only the answer list is stored, as JSON; initData and isAnswerChanged read it back
			// as a list of PostAnswerAnswerModel.
			questionDataModel.useranswer = new Gson().toJson(postAnswerModel.questions.answers);
			AppHelper.dbHelper.createQuestionRecord(questionDataModel);
			AppHelper.hideKeyboard(getActivity());
		} catch (Exception ex) {
		}
	}

	@OnClick(R.id.iv_next) public void onNextClick() {
		AppHelper.hideKeyboard(getActivity());
		checkAndSubmitResponse(true);
	}

	@Override
	protected void checkAndSubmitResponse(boolean isAlert) {
		/*% figures must total 100*/
		if (rvAdapterNumberInputQuestion != null &&
				rvAdapterNumberInputQuestion.isShare &&
				rvAdapterNumberInputQuestion.lstAnswer != null) {
			// BigDecimal.valueOf(double) goes through the double's shortest string, so 33.3 + 33.3
			// + 33.4 sums to exactly 100.0. compareTo ignores scale, so 100.0 matches 100.
			BigDecimal percentTotal = BigDecimal.ZERO;
			for (int i = 0; i < rvAdapterNumberInputQuestion.lstAnswer.size(); i++) {
				percentTotal = percentTotal.add(BigDecimal.valueOf(rvAdapterNumberInputQuestion.lstAnswer.get(i).numberD));
			}

			if (percentTotal.compareTo(BigDecimal.valueOf(100)) != 0) {
				DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_msg_total_figure), null, true);
				return;
			}
		}

		// A submission counts as skipped unless one of the branches below clears this flag.
		boolean isSkip = true;
		List<PostAnswerAnswerModel> answers = rvAdapterNumberInputQuestion.getAnswers();

		// Bounds are checked before the required-answer rule; an out-of-range value stops the
		// submission with its own toast.
		if (!isValidAnswers(answers)) {
			return;
		}

		// hasNoEmptyAnswers returns true only when every answer has non-blank content, so this
		// branch runs when the list is empty or fully filled; a partly filled list goes to the
		// else branch and is sent as not skipped.
		if (answers.size() == 0 || !hasNoEmptyAnswers(answers)) {
			// In the code this branch is reached when the list is empty or at least one answer is
			// blank. It blocks with a toast only when the question is not skippable, the adapter
			// has rows, and it is not a share-percent question.
			if ((questionModel.skip == null || !questionModel.skip.equals("1")) &&
					(!rvAdapterNumberInputQuestion.isEmpty() &&
							(questionModel.share_percent == null || !questionModel.share_percent.equals("1")))) {
				Toast.makeText(getActivity(), getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
				return;
			}

			// A non-empty list with some blanks is therefore sent as answered, so only an empty
			// answer list is sent with isSkiped "1".
			if (answers.size() != 0) {
				isSkip = false;
			}
		} else {
			isSkip = false;
		}

		PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(getPubDate() + "", questionModel.inputtype, questionModel.imageonly +
				"", questionModel.categoryid, questionModel.typeFilter, questionModel.getQuestionId(), questionModel.endQuestion +
				"", answers, questionModel.getType());

		if (isSkip) {
			postAnswerQuestionModel.isSkiped = "1";
		} else {
			postAnswerQuestionModel.isSkiped = "0";
		}
		// A null questionAnswered is replaced by an empty array before it goes into the model.
		String[] arrString = new String[0];
		if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) {
			arrString = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered;
		}
		PostAnswerModel postAnswerModel = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""),
				questionModel.totalquestion + "", DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
				postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
				DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid, arrString,
				DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
				DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
				DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
				AppHelper.sp.getString("curStoreLocationId", "0"),
				DataSingletonHelper.getInstance().recordId,
				DataSingletonHelper.getInstance().rd_id);

		// The submission continues inside getContradictionMessage; nothing after this call in this
		// method does further work.
		getContradictionMessage(mQuestionModel, postAnswerModel);
		return;
	}

	/**
	 * Writes the answers to the local database before stripping commas. Because the loop below
	 * mutates the same objects, the stored copy keeps "1,250" while "1250" is sent on. When online
	 * the model is posted; when offline it goes straight to the next question with the current
	 * index and nextquestion.
	 */
	@Override protected void continueNextQuestion(PostAnswerModel model, boolean isAlert) {
		QuestionDataModel questionDataModel = new QuestionDataModel();
		questionDataModel.pubdate = model.questions.pubdate;
		questionDataModel.surveyid = model.surveyid;
		questionDataModel.panelistid = model.panelistid;
		questionDataModel.questionid = model.questions.questionid;
		questionDataModel.useranswer = new Gson().toJson(model.questions.answers);
		AppHelper.dbHelper.createQuestionRecord(questionDataModel);

		//Remove comma
		for (int i = 0; i < model.questions.answers.size(); i++) {
			model.questions.answers.get(i).content = StringHelper.removeAllComma(model.questions.answers.get(i).content);
		}

		if (!isDoingTaskOffline()) {
			postAnswerQuestion(model);
		} else {
			goNextQuestion(model, questionModel.index, null,
					AppUtils.isEndSurvey(questionModel),
					questionModel.nextquestion);
		}
	}

	/**
	 * Bounds are parsed as integers. A bound that is missing, blank, the text "null", unparsable
	 * or not positive stays 0, which turns that bound off, so a bound of zero cannot be enforced.
	 * For example, value_min 10 and value_max 50 with a numberD of 60 shows the between-range
	 * toast and returns false at the first offending row.
	 */
	private boolean isValidAnswers(List<PostAnswerAnswerModel> listAnser) {
		int valueMax = 0;
		int valueMin = 0;

		if (questionModel.value_max != null && questionModel.value_max.trim().length() > 0 && !questionModel.value_max.equals("null")) {
			try {
				valueMax = Integer.valueOf(questionModel.value_max.trim());
			} catch (Exception ex) {
			}
		}

		if (questionModel.value_min != null && questionModel.value_min.trim().length() > 0 && !questionModel.value_min.equals("null")) {
			try {
				valueMin = Integer.valueOf(questionModel.value_min.trim());
			} catch (Exception ex) {
			}
		}

		if (valueMax > 0 && valueMin > 0) {

			for (int i = 0; i < listAnser.size(); i++) {
				try {
					double number = listAnser.get(i).numberD;
					if (number > valueMax || number < valueMin) {
						Toast.makeText(activity,
								String.format(activity.getResources().getString(R.string.key_msg_between_number), valueMin, valueMax),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception ex) {
				}
			}

		} else if (valueMax > 0) {

			for (int i = 0; i < listAnser.size(); i++) {
				try {
					if (listAnser.get(i).numberD > valueMax) {
						Toast.makeText(activity,
								String.format(activity.getResources().getString(R.string.key_msg_less_number), valueMax),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception ex) {
				}
			}

		} else if (valueMin > 0) {
			for (int i = 0; i < listAnser.size(); i++) {
				try {
					if (listAnser.get(i).numberD < valueMin) {
						Toast.makeText(activity,
								String.format(activity.getResources().getString(R.string.key_msg_greater_number), valueMin),
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception ex) {
				}
			}
		}
		return true;
	}

	/**
	 * Returns true for a null or empty list, and false as soon as any answer's content is null or
	 * only whitespace.
	 */
	private boolean hasNoEmptyAnswers(List<PostAnswerAnswerModel> list) {
		boolean result = true;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).content == null || ((list.get(i).content != null && list.get(i).content.trim().length() == 0))) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Returns true for a null or empty list or when every content is blank; saveData uses it to
	 * avoid storing an untouched question.
	 */
	private boolean isAllAnserEmpty(List<PostAnswerAnswerModel> list) {
		boolean result = true;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).content != null && list.get(i).content.trim().length() > 0) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Shows the description in a dialog when one exists; otherwise the icon is hidden, since it
	 * has nothing to show.
	 */
	@Override
	@OnClick(R.id.iv_instruction) public void ivInstructionClick() {
		if (questionModel != null && questionModel.description != null && questionModel.description.trim().length() > 0) {
			DialogUtils.showAlertDialogOneButton(activity, questionModel.description, null, true);
		} else {
			iv_instruction.setVisibility(View.GONE);
		}
	}

	/**
	 * When description_flg is "1", the description text and images are shown inline and the
	 * instruction icon is hidden. Otherwise both are hidden, and the icon is visible only if a
	 * description exists.
	 */
	private void initLongDescription() {
		if (questionModel != null) {
			if (questionModel.description_flg != null && questionModel.description_flg.equals("1")) {
				iv_instruction.setVisibility(View.GONE);
				//text
				if (questionModel.description != null && questionModel.description.trim().length() > 0) {
					tvDescription.setText(questionModel.description);
					tvDescription.setVisibility(View.VISIBLE);
				} else {
					tvDescription.setVisibility(View.GONE);
				}

				//picture
				if (questionModel.description_images != null && questionModel.description_images.size() > 0) {
					llDescritionImages.setVisibility(View.VISIBLE);
					Bundle b = new Bundle();
					b.putBoolean("hideTextTip", true);
					b.putStringArrayList("images", questionModel.description_images);

					// Each call appends a new attachment view; initLongDescription runs once per
					// onCreateView, on the freshly inflated layout.
					PhotoAttachmentView p = new PhotoAttachmentView(activity, null, b);
					llDescritionImages.addView(p.getView());
				} else {
					llDescritionImages.setVisibility(View.GONE);
				}
			} else {
				tvDescription.setVisibility(View.GONE);
				llDescritionImages.setVisibility(View.GONE);
				if (questionModel.description == null || questionModel.description.trim().length() == 0) {
					iv_instruction.setVisibility(View.GONE);
				} else {
					iv_instruction.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Compares the adapter's current answers with the saved JSON by answerid; any differing
	 * content means changed. Current answers with no saved counterpart are ignored. If only one
	 * side has answers, that counts as a change. With no saved record, any answers count as a
	 * change only while redoing or editing an offline task.
	 */
	@Override public boolean isAnswerChanged() {
		if (mQuestionModel != null) {
			QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(),
					mQuestionModel.getQuestionId());

			List<PostAnswerAnswerModel> listAnswer = rvAdapterNumberInputQuestion.getAnswers();

			if (questionDataModel != null) {
				Type listType = new TypeToken<ArrayList<PostAnswerAnswerModel>>() {
				}.getType();
				List<PostAnswerAnswerModel> listData = new Gson().fromJson(questionDataModel.useranswer, listType);

				if (listData != null && listData.size() > 0 &&  listAnswer != null && listAnswer.size() > 0) {
					//Check answer changed
					for (PostAnswerAnswerModel answer : listAnswer) {
						for (PostAnswerAnswerModel answerOld : listData) {
							// Stops at the first saved answer with the same id, so any later
							// duplicates of that id are never compared.
							if (AppUtils.isSameStrValue(answer.answerid, answerOld.answerid)) {
								if (!AppUtils.isSameStrValue(answer.content, answerOld.content)) {
									return true;
								} else {
									break;
								}
							}
						}
					}
				} else if ((listData != null && listData.size() > 0) || (listAnswer != null && listAnswer.size() > 0)) {
					return true;
				}

			} else if ((AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id)
					|| SurveyQuestionSingleton.getInstance().isEditTaskListOffline())
					&& listAnswer != null && listAnswer.size() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Each edit reported by the adapter sets the base-class isChanged flag and then calls
	 * answerChange.
	 */
	@Override public void onItemChanged() {
		isChanged = true;
		answerChange();
	}
}
