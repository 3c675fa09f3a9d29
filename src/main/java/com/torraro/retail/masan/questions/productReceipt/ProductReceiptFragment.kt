/*
 * Builds a single-choice list of received products from the question's answers and keeps the
 * choice in the products list. That choice becomes a PostAnswerModel for submitting, saving and
 * change checks. checkAndSubmitResponse validates the choice, caches the end-of-survey decision
 * and hands the model to getContradictionMessage. When continueNextQuestion is called back with a
 * model, it saves it and then posts it, or moves on when working offline.
 */
package com.torraro.retail.masan.questions.productReceipt

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.torraro.retail.R
import com.torraro.retail.fragment.question.base.BaseChoiceQuestionFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.models.PostAnswerAnswerModel
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.utils.GeneralHelper
import com.google.gson.Gson

/**
 * Receipt question (type 2, question id -2): the user picks the one product received from the
 * list of the question's answers, each shown with its meta lines. The pick is posted as a single
 * choice answer; with none picked the question can only be passed when it may be skipped.
 */
class ProductReceiptFragment : BaseChoiceQuestionFragment(), ProductReceiptAdapter.OnItemListener {
    /**
     * The one record of the choice: selected() returns the first item whose isCheck is set.
     */
    private val products = ArrayList<ProductReceiptModel>()
    private var adapter: ProductReceiptAdapter? = null
    /**
     * Set in checkAndSubmitResponse and read by continueNextQuestion and isEndSurvey(), so those
     * depend on a submit having run first.
     */
    private var finalIsEndSurvey = false

    override fun initDataQuestion() {
        // An item starts checked only if its id equals this stored value, so a null or empty value
        // checks nothing.
        val saved = mQuestionModel.getAnswerValues()
        for (answer in mQuestionModel.getAnswers()) {
            products.add(ProductReceiptModel().apply {
                // A null answer id becomes an empty string, which never matches a non-empty saved
                // value.
                answerid = answer.answerid ?: ""
                englishcontent = answer.englishcontent
                metaContent = answer.meta_content
                isCheck = !saved.isNullOrEmpty() && answerid == saved
            })
        }
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isNestedScrollingEnabled = false
        adapter = ProductReceiptAdapter(activity).also {
            it.setOnItemListener(this)
            recyclerView.adapter = it
            it.updateData(products)
        }
        mBoxQuestion.addView(recyclerView)
        saveRedoData()
    }

    override fun onItemClick(answerid: String) {
        // Checks the tapped id and unchecks all others in one pass.
        products.forEach { it.isCheck = it.answerid == answerid }
        // Redraws every row, since any of them may have changed its check.
        adapter?.notifyDataSetChanged()
        // Marks the question as edited before answerChange runs.
        isChanged = true
        answerChange()
    }

    private fun selected(): ProductReceiptModel? = products.firstOrNull { it.isCheck }

    /**
     * Returns null when there is no current task, and callers then skip submitting or saving.
     */
    private fun buildPostAnswerModel(): PostAnswerModel? {
        val task = DataSingletonHelper.getInstance().currentTaskQuestionModel ?: return null
        val answers = ArrayList<PostAnswerAnswerModel>()
        // Zero or one answer, with none when nothing is picked.
        selected()?.let { answers.add(PostAnswerAnswerModel(it.answerid).apply { setChoiceContent(it.englishcontent) }) }
        val question = PostAnswerQuestionModel(
            getPubDate(), mQuestionModel.inputtype, "" + mQuestionModel.imageonly, mQuestionModel.categoryid,
            mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), "" + mQuestionModel.endQuestion, answers,
            mQuestionModel.getType()
        )
        // An empty answer list is posted as skipped.
        question.isSkiped = if (answers.isEmpty()) "1" else "0"
        // Missing values fall back to an empty user id and to store location "0".
        return PostAnswerModel(
            mQuestionModel.lastquestion, sp.getString("userid", ""), "" + mQuestionModel.totalquestion,
            task.basicquestionfilter ?: "", question, task.surveyid, task.existingproductid,
            task.questionAnswered ?: arrayOf(), task.businesspanelistid, task.existingproduct, task.parentsurveyid,
            AppHelper.sp.getString("curStoreLocationId", "0"),
            DataSingletonHelper.getInstance().recordId, DataSingletonHelper.getInstance().rd_id
        )
    }

    override fun checkAndSubmitResponse(isNext: Boolean) {
        // Blocks only when nothing is picked and skip is not "1". With skip "1" and no pick, a
        // skipped answer is posted.
        if (selected() == null && mQuestionModel.skip != "1") {
            GeneralHelper.showToastMessage(mContext, getString(R.string.key_text_free_text_self_survey))
            return
        }
        // With no current task, it returns quietly and shows nothing.
        val postAnswerModel = buildPostAnswerModel() ?: return
        this.isNext = isNext
        // Only a pick updates the stored answer value; a skipped submit leaves the earlier value
        // in place.
        selected()?.let { mQuestionModel.setAnswerValues(it.answerid) }
        // Decided from the answers just built, then cached for continueNextQuestion and
        // isEndSurvey().
        finalIsEndSurvey = isEndSurvey(postAnswerModel.questions.answers, mQuestionModel, false)
        getContradictionMessage(mQuestionModel, postAnswerModel)
    }

    override fun continueNextQuestion(postAnswerModel: PostAnswerModel, isContradiction: Boolean) {
        // Saved locally before either path, so the answer is kept whether it is posted or not.
        saveToDatabase(postAnswerModel)
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel)
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, finalIsEndSurvey, null)
        }
    }

    override fun isEndSurvey(): Boolean = finalIsEndSurvey

    override fun saveData() {
        // Writes only when something is picked; an empty choice saves nothing.
        if (selected() != null) buildPostAnswerModel()?.let { saveToDatabase(it) }
    }

    override fun isAnswerChanged(): Boolean {
        // Compares the first stored answer id with the current pick. Stored A with B picked gives
        // true, stored A with nothing picked gives true, and nothing stored gives false.
        val stored = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId())
        if (stored == null || stored.useranswer.isNullOrEmpty()) return false
        // useranswer holds a PostAnswerQuestionModel as JSON.
        val question = Gson().fromJson(stored.useranswer, PostAnswerQuestionModel::class.java)
        return question.answers?.firstOrNull()?.answerid != selected()?.answerid
    }
}
