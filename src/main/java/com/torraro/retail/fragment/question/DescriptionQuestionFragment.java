package com.torraro.retail.fragment.question;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.view.BaseQuestionView;

import java.util.Calendar;

public class DescriptionQuestionFragment extends BaseQuestionFragment {
	BaseQuestionView baseQuestionView;

	@Override
	protected void initDataQuestion() {
		mQuestionModel.description_flg = "1";
		baseQuestionView = new BaseQuestionView(getActivity(), R.layout.fragment_description, "", mQuestionModel.getName(), mQuestionModel.getQuestionImgs(), "", mQuestionModel.getVideoId(), mQuestionModel);
		mBoxQuestion.addView(baseQuestionView.getView());
		saveRedoData();

	}

	@Override
	protected void checkAndSubmitResponse(boolean isNext) {
		String surveydate = calendar.get(Calendar.DATE) < 10 ? "0" + calendar.get(Calendar.DATE) + "/" : "" + calendar.get(Calendar.DATE) + "/";
		surveydate += ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "/";
		surveydate += calendar.get(Calendar.YEAR);

		String inputtype = mQuestionModel.inputtype;
		String imageonly = mQuestionModel.imageonly + "";
		String categoryid = mQuestionModel.categoryid;
		String typeFilter = mQuestionModel.typeFilter;
		String questionId = mQuestionModel.getQuestionId();
		String endQuestion = mQuestionModel.endQuestion + "";
		String name_other = mQuestionModel.getType();
		java.util.List<com.torraro.retail.models.PostAnswerAnswerModel> options = null;

		PostAnswerQuestionModel currentQuestionAnswer = new PostAnswerQuestionModel(surveydate, inputtype, imageonly, categoryid, typeFilter, questionId, endQuestion, options, name_other);
		currentQuestionAnswer.isSkiped = "1";
		String lastQuestion = mQuestionModel.lastquestion;
		String session = getSp().getString("userid", "");
		String totalquestion = mQuestionModel.totalquestion + "";
		String basicquestionfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
		String surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
		String existingproductid = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid;
		String[] questionanswered = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0];
		String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
		String existingproduct = DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct;
		String parentsurveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid;
		String rd_id = DataSingletonHelper.getInstance().rd_id;

		PostAnswerModel dataSend = new PostAnswerModel(lastQuestion, session, totalquestion, basicquestionfilter, currentQuestionAnswer, surveyid, existingproductid, questionanswered, businesspanelistid, existingproduct, parentsurveyid, rd_id);

		if (!isDoingTaskOffline()) {
			postAnswerQuestion(dataSend);
		} else {
			goNextQuestion(dataSend, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), null);
		}

	}

	@Override
	public boolean isAnswerChanged() {
		return false;
	}

	@Override
	public void saveData() {

	}

}
