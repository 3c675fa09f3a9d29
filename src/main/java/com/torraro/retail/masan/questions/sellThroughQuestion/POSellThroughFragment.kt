/*
 * Shows a sell-through product question: it restores earlier answers, lists the question's
 * products in a list or grid, lets the user narrow them by category, sub-category and name, and
 * turns the picked products into an answer payload. Setup runs from getdataFromBunble in a fixed
 * order. The adapter reports each edited product back through onItemChange, which keeps
 * questionModel.chosenItems as the one list of picked products. getAnswers later reads and prunes
 * that list for submitting, draft saving and change detection. The filter state is shared with the
 * host activity: it is read lazily on first use and written back in onStop.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.extension.requireView
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.torraro.retail.R
import com.torraro.retail.activities.SurveyQuestionActivity
import com.torraro.retail.adapters.CustomSpinnerIconAdapter
import com.torraro.retail.base.recycle.GridSpaceDecoration
import com.torraro.retail.constants.AppConstant
import com.torraro.retail.database.bean.AnswerOfflineModel
import com.torraro.retail.database.bean.QuestionDataModel
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.question.base.BaseQuestionFragment
import com.torraro.retail.fragment.question.custom.CustomEditText
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.POFilterOption
import com.torraro.retail.masan.adapter.POMultipleAdapter
import com.torraro.retail.masan.adapter.SortOption
import com.torraro.retail.models.PostAnswerAnswerModel
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.SubCategory
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.SurveyQuestionSingleton
import com.torraro.retail.view.CustomSpinner
import com.bumptech.glide.Glide
import com.google.gson.Gson

import java.text.Normalizer

/**
 * Receives item edits from POMultipleAdapter through the SellThroughItemChangeListener callback,
 * because it passes itself to the adapter in initAdapter.
 */
class POSellThroughFragment : BaseQuestionFragment(), SellThroughItemChangeListener {

    /**
     * Children of the category currently picked in the category spinner. The sub-category
     * spinner's position p maps to subCategories[p - 1], because position 0 is the placeholder
     * label.
     */
    private var subCategories: MutableList<SubCategory> = mutableListOf()
    /**
     * Full copy of the question's products, filled in initData. It is shown again whenever both
     * spinners are back on their placeholder.
     */
    private var searchList: MutableList<SubCategoryChild> = mutableListOf()
    /**
     * Set in initAdapter. updateAdapter and updateFilter use it, so initAdapter must run before
     * any spinner or search callback can fire.
     */
    private lateinit var orderAdapter: POMultipleAdapter
    /**
     * Assigned in getdataFromBunble before any listener that reads it is attached. It is the same
     * object as the base class's mQuestionModel.
     */
    private lateinit var questionModel: QuestionModel
    /**
     * Evaluated once, on first access. It reuses the filter the activity kept from an earlier
     * instance (see onStop), or starts with an empty POFilterOption.
     */
    private val filter by lazy {
        activity?.filterOption ?: POFilterOption()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_masan_order_sell_through, container, false)
    }

    /**
     * The view exists at this point, so requireView and the findViewById calls inside setup are
     * valid. The task image comes from the shared singleton and is only loaded when one is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getdataFromBunble()
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity!!).load(DataSingletonHelper.getInstance().taskImage).centerCrop().into(requireView().findViewById<ImageView>(R.id.iv_pic_survey))
        }
    }


    /**
     * Broadcasts the "sellThroughFragmentOpen" action with isOpenFragment false, then builds the
     * screen from the "question" argument. If that argument is missing or is not a QuestionModel,
     * nothing is set up.
     */
    private fun getdataFromBunble() {
        val intent = Intent("sellThroughFragmentOpen")
        intent.putExtra("isOpenFragment", false)
        activity!!.sendBroadcast(intent)

        // The order matters. initData must run before initSearchFilter, because initData handles a
        // null dataCategories and the category spinner then iterates over that list. initAdapter
        // must run before initSearchFilter, whose callbacks use orderAdapter.
        arguments?.let {
            val questionModel = it.getSerializable("question") as? QuestionModel
            if (questionModel != null) {
                this.questionModel = questionModel
                mQuestionModel = questionModel
                initAdapter(questionModel)
                initViewListening()
                initData(questionModel)
                initFooter(questionModel)
                initSearchFilter(questionModel)
                setQuestionIndicatorData(questionModel, view?.findViewById(R.id.rv_indicator))

                saveRedoData()
            }
        }
    }

    /**
     * Each RelativeLayout acts as a larger tap area that opens the spinner inside it. Each view is
     * looked up first, so a layout without that row is simply skipped.
     */
    private fun initViewListening() {
        if (view != null && view!!.findViewById<RelativeLayout>(R.id.rl_category) != null) {
            view!!.findViewById<RelativeLayout>(R.id.rl_category)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (requireView().findViewById<View>(R.id.sp_category) as CustomSpinner).performClick()
                    }
                })
        }
        if (view != null && view!!.findViewById<RelativeLayout>(R.id.rl_sub_category) != null) {
            view!!.findViewById<RelativeLayout>(R.id.rl_sub_category)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (requireView().findViewById<View>(R.id.sp_sub_category) as CustomSpinner)
                            .performClick()
                    }
                })
        }
        if (view != null && view!!.findViewById<ImageView>(R.id.iv_instruction) != null) {
            view!!.findViewById<ImageView>(R.id.iv_instruction).setOnClickListener(
                object : View.OnClickListener {
                    // The description counts as present only when, after trimming, it keeps a
                    // character above a space. A blank description hides the icon on the first tap
                    // instead of opening an empty dialog.
                    override fun onClick(v: View?) {
                        if (questionModel.description != null && questionModel
                                .description!!.trim { it <= ' ' }.length > 0
                        ) {
                            DialogUtils.showAlertDialogOneButton(
                                activity,
                                questionModel.description,
                                null,
                                true
                            )
                        } else {
                            (requireView().findViewById<View>(R.id.iv_instruction) as ImageView)
                                .visibility = View.GONE
                        }
                    }
                })
        }
    }

    /**
     * With products picked, it validates the inputs and opens the confirmation step in the
     * activity. With nothing picked, it either submits an empty or skipped answer or shows the
     * "fill in" alert, depending on skip and allow_negative_qty.
     */
    private fun onNextClicked() {
        AppHelper.hideKeyboard(activity)
        if (questionModel.chosenItems != null && questionModel.chosenItems.size > 0) {
            // In multi-count mode, each picked item must carry a non-zero value for every input
            // the question configures (see checkMultipleInputValid).
            if (questionModel.isMultiCountSupport()) {
                if (!checkMultipleInputValid()) {
                    DialogUtils.showAlertDialogOneButton(
                            activity,
                            getString(R.string.key_text_free_text_self_survey),
                            null,
                            true
                    )
                    return
                }
            } else {
                // In single-count mode, an item without a gross price takes its init_price, so the
                // confirmation step always has a price to show.
                for (i in questionModel.chosenItems.indices) {
                    if (questionModel.chosenItems[i].price_gross == null || questionModel.chosenItems[i].price_gross == null || questionModel.chosenItems[i].price_gross == "") {
                        questionModel.chosenItems[i].price_gross = questionModel.chosenItems[i].init_price
                    }
                }
            }

            // Blocks the confirmation step while the device is offline and the current task's
            // delivery_type is "3". Any other delivery type, or no current task, passes through.
            if (!AppHelper.isOnline() && DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type != null &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type == "3") {
                DialogUtils.showAlertDialogOneButton(
                    activity,
                    getString(R.string.key_connection_error_dont_support_offline),
                    null,
                    true
                )
                return
            }
            (activity as SurveyQuestionActivity).showSellThroughConfirmQuestion(questionModel)
        } else {
            // Nothing is picked here. A skippable question submits through checkAndSubmitResponse.
            // A non-skippable one only submits when allow_negative_qty is "1". Otherwise the user
            // is asked to fill in the question.
            if (!checkSkipAble()) {
                if (questionModel.allow_negative_qty != null && questionModel.allow_negative_qty == "1") {
                    checkAndSubmitResponse(true)
                } else {
                    DialogUtils.showAlertDialogOneButton(
                            activity,
                            getString(R.string.key_text_free_text_self_survey),
                            null,
                            true
                    )
                }
            } else {
                checkAndSubmitResponse(true)
            }

        }
    }

    /**
     * The draft is saved before leaving, so going back does not lose entered quantities. saveData
     * writes nothing when there are no answers.
     */
    private fun onBackClicked() {
        saveData()
        activity!!.goBackQuestion()
    }

    /**
     * A skippable question always passes. Otherwise it checks which inputs the question defines
     * ("number" for units, "days" for days) and rejects any picked item with 0 in one of them.
     * Example: with both inputs defined, an item with unit 5.0 and days 0.0 makes this return
     * false.
     */
    private fun checkMultipleInputValid(): Boolean {
        if (checkSkipAble()) {
            return true
        }

        var daysInputValid = false
        var unitInputValid = false
        // The `!!` assumes multi-count questions always carry inputMultiModel. This method is only
        // called when isMultiCountSupport is true.
        for (input in questionModel.inputMultiModel!!) {
            if (input.id == "number") {
                unitInputValid = true
            } else if (input.id == "days") {
                daysInputValid = true
            }
        }

        for (item in questionModel.chosenItems) {
            if ((daysInputValid && item.days == 0.0) ||
                    (unitInputValid && item.unit == 0.0)) return false
        }

        return true
    }

    /**
     * Only the exact string "1" makes the question skippable. Null and any other value do not.
     */
    private fun checkSkipAble(): Boolean {
        return if (questionModel.skip != null && questionModel.skip == "1") true else false
    }

    /**
     * Restores earlier answers into the product list. The answers come from the first source that
     * applies: the local answer record, then the question's data_redo, then the offline task list
     * being edited. Matching products get their price and units, and each is registered through
     * onItemChange.
     */
    private fun initData(question: QuestionModel) {
        if (question.dataCategories == null) {
            question.setNewCategoriesSellThrough(arrayListOf())
        }
        // searchList keeps every product so the category reset can show the full list again.
        searchList.addAll(question.listProducts)

        var questionDataModel: QuestionDataModel?

        if (question.finalCheck != null && question.finalCheck != "") {
            questionDataModel = AppHelper.dbHelper.getQuestionAnswer(question.surveyId, question.questionId, question.finalCheck)
        } else {
            questionDataModel = AppHelper.dbHelper.getQuestionAnswer(question.surveyId, question.questionId, "0")
        }

        var arrAnswerModel: MutableList<PostAnswerAnswerModel> = mutableListOf()
        if (questionDataModel != null) {
            // A stored answer that is empty or "[]" restores nothing. The order_id of the stored
            // answer is kept for a later redo.
            if (!TextUtils.isEmpty(questionDataModel.useranswer) &&
                    questionDataModel.useranswer != "[]") {
                val data: PostAnswerQuestionModel = Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel::class.java)
                arrAnswerModel =  data.answers
                question.data_redo_order_id = data.order_id
            }
        } else {
            // Redo rows are mapped to answer objects. brandid becomes answerid and productid
            // becomes hanswerid, so findPostAnswerAnswerModel can match them against products the
            // same way as stored answers.
            if (question.data_redo != null && question.data_redo.isNotEmpty()) {
                for (i in question.data_redo.indices) {
                    var answerModel = PostAnswerAnswerModel()
                    answerModel.price_custom = question.data_redo[i].price_custom
                    answerModel.answerid = question.data_redo[i].brandid
                    answerModel.hanswerid = question.data_redo[i].productid
                    answerModel.number = question.data_redo[i].number_unit
                    // In multi-count mode, content3 of the redo row overrides number_unit as the
                    // unit count, and the row's content becomes content3, which is later read as
                    // days.
                    if (question.isMultiCountSupport()) {
                        answerModel.number = question.data_redo[i].content3
                        answerModel.content3 = question.data_redo[i].content
                    }

                    arrAnswerModel.add(answerModel)
                }
            } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline) {
                // Only the first offline record for this question is used. Its answer_data is
                // parsed as a full PostAnswerModel, and the comment content is restored as well.
                val answerOfflineList = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                        SurveyQuestionSingleton.getInstance().taskListOfflineSurveyIdRecordId,
                        question.questionId
                )
                val gson = Gson()
                if (answerOfflineList != null && answerOfflineList.size > 0) {
                    val data = (answerOfflineList[0] as AnswerOfflineModel).answer_data
                    val postAnswerModel = gson.fromJson(data, PostAnswerModel::class.java)
                    arrAnswerModel = postAnswerModel.questions.answers
                    question.data_redo_order_id = postAnswerModel.questions.order_id
                    question.po_comment_content = postAnswerModel.questions?.po_comment_content
                }
            }
        }

        // Restoring only happens when nothing is picked yet. This keeps a restore from overwriting
        // choices already held on the question object.
        if ((question.chosenItems == null || question.chosenItems.size == 0)
                && arrAnswerModel != null && arrAnswerModel.size > 0) {
            for (j in question.listProducts.indices) {
                var product = question.listProducts[j]
                val answerModel = findPostAnswerAnswerModel(product.brandid, product.id, arrAnswerModel)
                if (answerModel != null) {
                    // A missing, unparsable or zero custom price leaves the product's price
                    // untouched. The units are restored in a separate try, so a bad price does not
                    // block them. Example: price_custom "abc" and number "3" still give unit 3.0.
                    try {
                        val price = answerModel.price_custom.toDouble()
                        if (price != 0.0) {
                            product.price_gross = answerModel.price_custom
                            product.priceCustom = price
                        }
                    } catch (e: Exception) {

                    }
                    try {
                        if (question.isMultiCountSupport()) {
                            product.unit = AppUtils.convertStringToDouble(answerModel.number)
                            product.days = AppUtils.convertStringToDouble(answerModel.content3)
                        } else {
                            product.unit = answerModel.number.toDouble()
                        }
                        // Registers the restored product as picked, following the same rules as a
                        // user edit. A restored unit of 0 is therefore not added.
                        onItemChange(product)

                    } catch (e: Exception) {

                    }
                }

            }
        }
    }

    /**
     * A show value of "4" lays products out in a two-column grid with spacing. Any other value
     * gives a single-column list. Nested scrolling is turned off, so the list scrolls with its
     * parent layout.
     */
    private fun initAdapter(question: QuestionModel) {
        orderAdapter = POMultipleAdapter(false, question, this)

        if (question.show == "4") {
            val gridLayoutManager = GridLayoutManager(
                    activity, 2)
            val itemDecoration = GridSpaceDecoration(0, 2)
            requireView().findViewById<RecyclerView>(R.id.rv_product).addItemDecoration(itemDecoration)
            requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager = gridLayoutManager
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager =
              LinearLayoutManager(activity)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_product).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = orderAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_product).isNestedScrollingEnabled = false
    }

    /**
     * Fills the footer progress as "index / total", wires the next and previous buttons, and
     * decides how the description is shown.
     */
    private fun initFooter(question: QuestionModel) {
        val index = question.index
        val totalQuestion = question.totalquestion
        if (view?.findViewById<TextView>(R.id.tvNumOfQuestions) != null) view?.findViewById<TextView>(R.id.tvNumOfQuestions)?.text = "$index / $totalQuestion"
        view?.findViewById<ProgressBar>(R.id.pb_index_indicator)?.max = totalQuestion
        view?.findViewById<ProgressBar>(R.id.pb_index_indicator)?.progress = index
        view?.findViewById<TextView>(R.id.btn_go_next)?.setOnClickListener { onNextClicked() }
        view?.findViewById<TextView>(R.id.btn_go_previous)?.setOnClickListener { onBackClicked() }
        // The description shows as an info icon when it is not blank and description_flg is set
        // and not "1". When the flag is "1", the icon is hidden and the text is shown inline
        // instead.
        if (question.description != null && question.description!!.trim { it <= ' ' }.length > 0
                && question.description_flg != null && question.description_flg != "1") {
            requireView().findViewById<ImageView>(R.id.iv_instruction).setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_instruction).setVisibility(View.GONE)
            if (mQuestionModel.description_flg != null && (mQuestionModel.description_flg == "1")) {
                // HTML tags are stripped with a non-greedy tag pattern. Then each match of
                // AppConstant.MERGE_LINEBREAKS is replaced by its first capture group before the
                // text is shown.
                requireView().findViewById<TextView>(R.id.description).setText(
                        mQuestionModel.description?.replace("\\<.*?\\>".toRegex(), "")
                                ?.replace(AppConstant.MERGE_LINEBREAKS.toRegex(), "$1")
                )
                requireView().findViewById<TextView>(R.id.description).visible()
            }
        }

        question.name?.let {
            // "<=" is rewritten as character entities first, so Html.fromHtml does not read the
            // "<" as the start of a tag. Example: "qty <= 5" is displayed as "qty <= 5".
            var questionName = Html.fromHtml(it.replace("<=".toRegex(), "&#60;&#61;"))
            requireView().findViewById<TextView>(R.id.tv_question_name).text = questionName
        }

        // The question indicator is hidden only when jump_display is exactly "0". A null value
        // shows it.
        view?.findViewById<RecyclerView>(R.id.rv_indicator)?.visibility = if (DataSingletonHelper.getInstance().jump_display != null && DataSingletonHelper.getInstance().jump_display == "0" ) View.GONE else  View.VISIBLE
    }


    /**
     * Builds the category and sub-category spinners and the name search. Spinner changes replace
     * the adapter's data with updateAdapter. Text changes install a predicate with updateFilter.
     */
    private fun initSearchFilter(question: QuestionModel) {
        var categoriesList: MutableList<String?> = ArrayList()
        // The placeholder label sits at position 0, so category position p maps to
        // dataCategories[p - 1].
        categoriesList.add(getString(R.string.key_category))
        for (x in question.dataCategories.indices) {
            categoriesList.add(question.dataCategories[x].name)
        }

        var categoryAdapter = CustomSpinnerIconAdapter(activity, android.R.layout.simple_spinner_item, categoriesList)
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        requireView().findViewById<CustomSpinner>(R.id.sp_category).adapter = categoryAdapter

        requireView().findViewById<CustomSpinner>(R.id.sp_category).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Picking a real category stores its children in subCategories and rebuilds the
            // sub-category spinner as the placeholder plus the child names. The product list
            // itself is narrowed in the sub-category listener.
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (position > 0) {
                    val i = position - 1
                    val subCategoriesList: MutableList<String?> = ArrayList()
                    subCategoriesList.add(getString(R.string.key_sub_category))

                    subCategories = question.dataCategories[i].children
                    if (requireView().findViewById<TextView>(R.id.tv_category) != null
                        && question.dataCategories[i] != null
                        && question.dataCategories[i].name != null
                    ) {
                        requireView().findViewById<TextView>(R.id.tv_category).text =
                            question.dataCategories[i].name
                        filter.catalogueId = question.dataCategories[i].id

                    }
                    if (!subCategories.isEmpty()) {
                        for (subCategory in subCategories) {
                            subCategoriesList.add(subCategory.name)
                        }
                    }
                    val subCategoryAdapter = CustomSpinnerIconAdapter(
                        activity, android.R.layout.simple_spinner_item, subCategoriesList
                    )
                    subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
                    requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).adapter =
                        subCategoryAdapter
                } else {
                    if (requireView().findViewById<TextView>(R.id.tv_category) != null) {
                        requireView().findViewById<TextView>(R.id.tv_category).text =
                            getString(R.string.key_category)
                    }

                    var subCategoriesList: MutableList<String?> = ArrayList()
                    subCategoriesList.add(getString(R.string.key_sub_category))
                    val subCategoryAdapter = CustomSpinnerIconAdapter(
                        activity, android.R.layout.simple_spinner_item, subCategoriesList
                    )
                    subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
                    if (requireView().findViewById<CustomSpinner>(R.id.sp_sub_category) != null) {
                        requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).adapter =
                            subCategoryAdapter
                    }
                    filter.catalogueId = null
                    updateAdapter(searchList)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
                filter.catalogueId = null
                updateFilter()
            }
        }
        requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, v: View?, position: Int, arg3: Long) {
                // Picking a sub-category keeps the products whose brandid equals the sub-category
                // id and whose categoryid equals the sub-category's categoryId.
                if (position > 0) {
                    val i = position - 1
                    if (subCategories[i] != null) {
                        if (requireView().findViewById<TextView>(R.id.tv_sub_category) != null && subCategories[i].name != null) {
                            requireView().findViewById<TextView>(R.id.tv_sub_category).text = subCategories[i].name
                            filter.subCatalogueId = subCategories[i].id
                        }
                        val subCategory = subCategories[i]
                        val listProductsTmp = ArrayList<SubCategoryChild>()
                        for (item in question.listProducts) {
                            if (item.brandid == subCategory.id && item.categoryid == subCategory.categoryId) {
                                listProductsTmp.add(item)
                            }
                        }
                        updateAdapter(listProductsTmp)
                    }
                } else {
                    filter.subCatalogueId = null
                    if (requireView().findViewById<TextView>(R.id.tv_sub_category) != null) {
                        requireView().findViewById<TextView>(R.id.tv_sub_category).text = getString(R.string.key_sub_category)
                    }

                    // The sub-category placeholder shows everything when the category is also on
                    // its placeholder. Otherwise it shows every product of the category, taking
                    // the category id from the first child. A category with no children gives an
                    // empty list.
                    if (requireView().findViewById<CustomSpinner>(R.id.sp_category) != null && requireView().findViewById<CustomSpinner>(R.id.sp_category).selectedItemPosition == 0) {
                        updateAdapter(searchList)
                    } else {
                        val listProductsTmp = ArrayList<SubCategoryChild>()
                        if (subCategories.size > 0) {
                            val categoryId = subCategories[0].categoryId
                            for (item in question.listProducts) {
                                if (item.categoryid == categoryId) {
                                    listProductsTmp.add(item)
                                }
                            }
                        }
                        updateAdapter(listProductsTmp)
                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }

        requireView().findViewById<CustomEditText>(R.id.edit_search)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    // Empty text clears the name filter. Either way, updateFilter rebuilds the
                    // adapter predicate on every keystroke.
                    override fun afterTextChanged(s: Editable) {
                        if (TextUtils.isEmpty(s)) {
                            filter.name = null
                            updateFilter()
                        } else {
                            filter.name = s.toString()
                            updateFilter()
                        }
                    }
                })
    }

    /**
     * Linear search that returns the first answer matching both the brand id (answerid) and the
     * product id (hanswerid), or null when none does. Two nulls count as equal under Kotlin's ==.
     */
    private fun findPostAnswerAnswerModel(brandId: String?, productId: String?, arrAnswerModel: List<PostAnswerAnswerModel>): PostAnswerAnswerModel? {
        for (i in arrAnswerModel.indices) {
            if (brandId == arrAnswerModel[i].answerid && productId == arrAnswerModel[i].hanswerid) {
                return arrAnswerModel[i]
            }
        }
        return null
    }

    /**
     * getAnswers also prunes chosenItems. An empty result is only accepted when skip is "1", and
     * it is then flagged as skipped. In every other case a toast asks for input and nothing is
     * sent.
     */
    override fun checkAndSubmitResponse(isNext : Boolean) {
        var answers = getAnswers(questionModel)
        var isSkip = false

        if (answers.size == 0) {
            isSkip = true
            if (questionModel.skip == null) {
                Toast.makeText(activity, resources.getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show()
                return
            } else if (questionModel.skip != null && questionModel.skip != "1") {
                Toast.makeText(activity, resources.getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show()
                return
            }

        }

        // Both pubDate and the flags are turned into strings by concatenation. The answers list is
        // passed in as built by getAnswers.
        val answerModel = PostAnswerQuestionModel("" + pubDate, questionModel.inputtype, questionModel.imageonly.toString() + "",
                questionModel.categoryid, questionModel.typeFilter, questionModel.questionId,
                questionModel.endQuestion.toString() + "", answers, questionModel.type)

        if (isSkip) {
            answerModel.isSkiped = "1"
        } else {
            answerModel.isSkiped = "0"
        }

        // The business panellist id falls back to "" when there is no current task or no id. Most
        // other fields are read from currentTaskQuestionModel directly.
        var businessPanellistId = ""
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null
        ) {
            businessPanellistId = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
        }
        // The user id and the store location come from shared preferences, with "" and "0" as
        // defaults. questionAnswered falls back to an empty array.
        val postAnswerModel = PostAnswerModel(
                questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion.toString() + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                answerModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null)
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else arrayOf(),
                businessPanellistId,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id)
        postAnswerModel.delivery_type = DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type
        // Hands the finished payload to the base class's getContradictionMessage, together with
        // the question.
        getContradictionMessage(mQuestionModel, postAnswerModel)

    }

    /**
     * Compares the current answers with the stored record for this survey and question. It returns
     * true on a different count, on a product missing from the record, or on a different number or
     * price. With no record, or a record of "[]", it returns false.
     */
    override fun isAnswerChanged(): Boolean {
        if (mQuestionModel != null) {
            val questionObj = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel!!.surveyId, mQuestionModel!!.questionId)

            if (questionObj != null && !TextUtils.isEmpty(questionObj.useranswer) && questionObj.useranswer != "[]") {
                val data: PostAnswerQuestionModel = Gson().fromJson(questionObj.useranswer, PostAnswerQuestionModel::class.java)

                // getAnswers also drops unanswered items from chosenItems, so this check changes
                // that list as well.
                val answers = getAnswers(mQuestionModel!!)
                if (answers.size > 0) {
                    if (data.answers != null && data.answers.size > 0) {

                        if (answers.size != data.answers.size) {
                            return true
                        }

                        // Products are matched with AppUtils.isSameProduct. Only number and
                        // price_custom are compared, so a change in content3 (days) alone is not
                        // reported.
                        for (answer in answers) {
                            var bIsExistInFromServer = false
                            for (answerInServer in data.answers) {
                                if (AppUtils.isSameProduct(answer, answerInServer)) {
                                    bIsExistInFromServer = true

                                    if (!AppUtils.isSameStrValue(answer.number, answerInServer.number) ||
                                            !AppUtils.isSameStrValue(answer.price_custom, answerInServer.price_custom)
                                    ) {
                                        return true
                                    }
                                    break
                                }
                            }
                            if (!bIsExistInFromServer) {
                                return true
                            }
                        }
                    } else {
                        return true
                    }
                } else {
                    // Check if remove all answer
                    if (data.answers != null && data.answers.size > 0) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Turns the picked items into answer objects and removes items that no longer qualify. An item
     * is kept when its unit is above 0, when it is multi-count with days above 0, or whenever
     * allow_negative_qty is "1".
     */
    private fun getAnswers(questionModel : QuestionModel) : ArrayList<PostAnswerAnswerModel> {
        var answers: ArrayList<PostAnswerAnswerModel> = java.util.ArrayList()
        if (questionModel.chosenItems != null) {
            var i = 0
            while (i < questionModel.chosenItems.size) {
                // The index is moved by hand because items are removed during the loop. After
                // removeAt(i), the i-- and i++ leave i on the element that moved into the freed
                // slot.
                if ( (questionModel.chosenItems[i].unit > 0 || (questionModel.isMultiCountSupport() && questionModel.chosenItems[i].days > 0) ||
                     questionModel.allow_negative_qty == "1")
                ) {
                    // The unit is sent as Kotlin's Double text. Example: 5.0 is sent as "5.0".
                    val answer = PostAnswerAnswerModel(questionModel.chosenItems[i].brandid, questionModel.chosenItems[i].id, questionModel.chosenItems[i].unit.toString(), null)
                    Log.w("SellThrough", "chosenItems unit "+questionModel.chosenItems[i].unit)
                    // A missing or empty gross price is filled with init_price on the item itself.
                    // This change stays on chosenItems.
                    if (questionModel.chosenItems[i].price_gross == null || (questionModel.chosenItems[i].price_gross != null && questionModel.chosenItems[i].price_gross == "")) {
                        questionModel.chosenItems[i].price_gross = questionModel.chosenItems[i].init_price
                    }
                    val current_price = AppUtils.convertStringToDouble(questionModel.chosenItems[i].price_gross)
                    val initPrice = AppUtils.convertStringToDouble(questionModel.chosenItems[i].init_price)
                    // A custom price is sent only when dynamic_price is "1" and the parsed prices
                    // differ. Example: init "10" and gross "12" send "12", while gross "10.0"
                    // parses equal and sends null.
                    if (questionModel.dynamic_price == "1" && current_price != initPrice) {
                            answer.price_custom = questionModel.chosenItems[i].price_gross
                    } else {
                        answer.price_custom = null
                    }

                    if (questionModel.isMultiCountSupport()) {
                        answer.content3 = questionModel.chosenItems[i].days.toString()
                    }

                    answers.add(answer)
                } else {
                    questionModel.chosenItems.removeAt(i)
                    i--
                }
                i++
            }
        }
        return answers
    }

     /**
      * Writes a draft answer record with the same payload as a submit, but does not send it. No
      * answers means no write. Any exception is swallowed, so a failed save leaves nothing behind
      * without notice.
      */
     override fun saveData() {
        try {
            val answers = getAnswers(questionModel)
            if (answers.size == 0) return
            val answerModel = PostAnswerQuestionModel("" + pubDate, questionModel.inputtype, questionModel.imageonly.toString() + "",
                    questionModel.categoryid, questionModel.typeFilter, questionModel.questionId,
                    questionModel.endQuestion.toString() + "", answers, questionModel.type)
            var businessPanellistId = ""
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null
            ) {
                businessPanellistId = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
            }
            val postAnswerModel = PostAnswerModel(
                    questionModel.lastquestion, AppHelper.sp.getString("userid", ""), questionModel.totalquestion.toString() + "",
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                    answerModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null)
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else arrayOf(),
                    businessPanellistId,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id)

            val questionDataModel = QuestionDataModel()
            questionDataModel.pubdate = postAnswerModel.questions.pubdate
            questionDataModel.surveyid = postAnswerModel.surveyid
            questionDataModel.panelistid = postAnswerModel.panelistid
            questionDataModel.questionid = postAnswerModel.questions.questionid
            questionDataModel.useranswer = Gson().toJson(postAnswerModel.questions)
            // A null or empty finalCheck is stored as "0", which is the same key initData uses to
            // read the record back.
            if (questionModel.finalCheck != null) {
                if (questionModel.finalCheck != "") {
                     questionDataModel.finalcheck = questionModel.finalCheck
                } else {
                     questionDataModel.finalcheck = "0"
                }
            } else {
                 questionDataModel.finalcheck = "0"
            }

            AppHelper.dbHelper.createQuestionRecord(questionDataModel)
        } catch (ex: Exception) {
        }
    }


    /**
     * Called by the adapter on every edit and by initData on restore. Its job is to keep
     * chosenItems in step with the item's current values.
     */
    override fun onItemChange(item: SubCategoryChild) {

        // In multi-count mode, an item with both unit and days at 0 is removed. Otherwise it is
        // replaced in place, or added if either value is above 0.
        if (questionModel.isMultiCountSupport()) {
            if (item.unit == 0.0 && item.days == 0.0) {
                if (questionModel.chosenItems != null) {
                    deleteChooseById(item.id)
                    return
                }
            }

            // When chosenItems is null, the removal above is skipped. findAndUpdateChooseById then
            // creates the list and returns false, so the add below works on a fresh list.
            if (!findAndUpdateChooseById(item) && (item.unit > 0 || item.days > 0)) {
                questionModel.chosenItems.add(item)
            }

        } else {
            // In single-count mode, a unit of 0 removes the item. A new item is added when its
            // unit is positive, or, when allow_negative_qty is "1", also with a negative unit.
            // Example: -2.0 is added only under that flag.
            if (item.unit == 0.0) {
                if (questionModel.chosenItems != null) {
                    deleteChooseById(item.id)
                    return
                }
            }

            if (!findAndUpdateChooseById(item)) {
                Log.d("SellThrough", "findAndUpdateChooseById "+ item.unit)
                if (item.unit > 0){
                    questionModel.chosenItems.add(item)
                } else {
                    if (questionModel.allow_negative_qty == "1") {
                        questionModel.chosenItems.add(item)
                    }
                }
            }
        }
    }

    /**
     * Only the first item with that id is removed. Returning at once avoids continuing the loop
     * over a list that has just been changed.
     */
    private fun deleteChooseById(id: String?) {
        for (i in questionModel.chosenItems.indices) {
            if (questionModel.chosenItems[i].id == id) {
                questionModel.chosenItems.removeAt(i)
                return
            }
        }
    }

    /**
     * Creates chosenItems on first use and returns false, so the caller adds the item. An existing
     * entry with the same id is removed and the new item is appended, which moves it to the end of
     * the list.
     */
    private fun findAndUpdateChooseById(item: SubCategoryChild): Boolean {
        if (questionModel.chosenItems == null) {
            questionModel.chosenItems = java.util.ArrayList()
            return false
        }
        for (i in questionModel.chosenItems.indices) {
            if (questionModel.chosenItems[i].id == item.id) {
                questionModel.chosenItems.removeAt(i)
                questionModel.chosenItems.add(item)
                return true
            }
        }
        return false
    }

    /**
     * Replaces the adapter's data with a sorted copy. By default it sorts by units, highest first,
     * because isAscending defaults to false and getCompare treats anything but true as descending.
     */
    private fun updateAdapter(
            data: List<SubCategoryChild>,
            opt: SortOption = SortOption.UNIT,
            isAscending: Boolean? = false
    ) {
        orderAdapter.updateData(data.sortedWith(getCompare(opt, isAscending)))
    }

    /**
     * The predicate keeps products whose NFKC-normalised name contains the search text, ignoring
     * case, and whose categoryid equals catalogueId. subCatalogueId only decides whether a
     * predicate is installed at all. When all three fields are empty, the predicate is removed.
     */
    private fun updateFilter() {
        if (filter.name.isNullOrEmpty() && filter.catalogueId.isNullOrEmpty() && filter.subCatalogueId.isNullOrEmpty()) {
            orderAdapter.addTransformer(null)
        } else {
            orderAdapter.addTransformer { it ->
                when (it) {
                    is SubCategoryChild -> {
                        (filter.name.isNullOrEmpty() || Normalizer.normalize(
                                it.name,
                                Normalizer.Form.NFKC
                        ).contains(filter.name!!, true)) &&
                                (filter.catalogueId.isNullOrEmpty() || filter.catalogueId == it.categoryid)
                    }
                    else -> false
                }
            }
        }
    }

    // Sorts by the value selected through the sort option
    private fun getCompare(opt: SortOption, isAscending: Boolean?): Comparator<SubCategoryChild> =
        if (isAscending == true) compareBy { if (opt == SortOption.UNIT) it.unit else it.priceCustom }
        else compareByDescending { if (opt == SortOption.UNIT) it.unit else it.priceCustom }


    /**
     * Hands the current filter back to the activity, so the next instance's lazy filter starts
     * from it.
     */
    override fun onStop() {
        activity!!.filterOption = filter
        super.onStop()
    }

    /**
     * Stores the final answer record with finalcheck set to finalCheck, or "0" when it is null or
     * empty. When not offline, the answer is posted. Offline, it moves straight to the next
     * question using the index, the end-of-survey check and nextquestion.
     */
    override fun continueNextQuestion(postAnswerModel: PostAnswerModel, isContradicted: Boolean) {
        val mQuestionDataModel = QuestionDataModel()
        mQuestionDataModel.pubdate = postAnswerModel.questions.pubdate
        mQuestionDataModel.surveyid = postAnswerModel.surveyid
        mQuestionDataModel.panelistid = postAnswerModel.panelistid
        mQuestionDataModel.questionid = postAnswerModel.questions.questionid
        mQuestionDataModel.useranswer = Gson().toJson(postAnswerModel.questions)

        if (!TextUtils.isEmpty(questionModel.finalCheck)) {
            mQuestionDataModel.finalcheck = questionModel.finalCheck
        } else {
            mQuestionDataModel.finalcheck = "0"
        }
        AppHelper.dbHelper.createQuestionRecord(mQuestionDataModel)
        if (!isDoingTaskOffline) {
            postAnswerQuestion(postAnswerModel)
        } else {
            val index = questionModel.index
            val isEndSurvey = AppUtils.isEndSurvey(questionModel)
            goNextQuestion(postAnswerModel, index, null, isEndSurvey, questionModel.nextquestion)
        }
    }


    /**
     * Left empty because this fragment does its setup from getdataFromBunble in onViewCreated.
     */
    override fun initDataQuestion() {

    }

}
