/*
 * Shows a survey question where the user types unit and box quantities against a product list,
 * narrows the list by category, subcategory and name, and then goes forward or back. Once the view
 * exists, the question model is read from the arguments, and the adapter, click handlers, restored
 * answers, footer and filter spinners are set up in that order. The adapter reports each quantity
 * edit through onItemChange, which keeps questionModel.chosenItems holding the products that have
 * a nonzero quantity. getAnswers turns that list into answer models, which saveData writes to the
 * local database, checkAndSubmitResponse wraps for submission, and isAnswerChanged compares with
 * the stored record. Filter state is read from the activity's filterOption and written back in
 * onStop, so it outlives this fragment instance.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.extension.requireView
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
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
import com.torraro.retail.database.bean.QuestionDataModel
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.question.base.BaseQuestionFragment
import com.torraro.retail.fragment.question.custom.CustomEditText
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.POFilterOption
import com.torraro.retail.masan.adapter.POMultiplePriceAdapter
import com.torraro.retail.masan.adapter.SortOption
import com.torraro.retail.models.PostAnswerAnswerModel
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.NewCategory
import com.torraro.retail.models.sellThroughModel.SubCategory
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.SurveyQuestionSingleton
import com.torraro.retail.view.CustomSpinner
import com.bumptech.glide.Glide
import com.google.gson.Gson

import java.text.Normalizer
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator

import kotlin.collections.sortedWith

/**
 * Acts as the adapter's SellThroughItemChangeListener, so quantity edits in the rows come back
 * here. questionModel and the base class field mQuestionModel point to the same object once the
 * arguments are read.
 */
class POMultiplePriceFragment : BaseQuestionFragment(), SellThroughItemChangeListener {
    /**
     * Built in initAdapter. It must exist before the spinner and search callbacks run, because
     * they call updateAdapter and updateFilter on it.
     */
    private lateinit var orderAdapter: POMultiplePriceAdapter
    /**
     * Assigned only when the "question" argument holds a QuestionModel. If it does not, setup
     * stops early, the footer buttons get no listeners, and this stays uninitialized.
     */
    private lateinit var questionModel: QuestionModel

    /**
     * Reuses the filter object kept on the activity, so search text and category choices carry
     * over between instances of this fragment. A fresh POFilterOption is used when the activity is
     * null or holds none.
     */
    private val filter by lazy {
        activity?.filterOption ?: POFilterOption()
    }

    /**
     * Children of the category picked last, replaced on each pick. Subcategory spinner position p
     * maps to index p - 1 here, because position 0 is the placeholder label.
     */
    private var subCategories: MutableList<SubCategory> = arrayListOf()
    /**
     * Full product list shown when no category is picked. initData fills it once, and only when
     * the question has at least one category.
     */
    private var searchList: MutableList<SubCategoryChild> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_masan_order_sell_through, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getdataFromBunble()
        // The header image is loaded only when a task image is set; otherwise the layout's default
        // content stays.
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity as FragmentActivity).load(DataSingletonHelper.getInstance().taskImage).centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.iv_pic_survey))
        }
    }

    /**
     * Everything else in setup depends on this method, which runs from onViewCreated, so the view
     * already exists for the lookups below. A broadcast named "sellThroughFragmentOpen" with
     * isOpenFragment=false is sent before the arguments are read.
     */
    private fun getdataFromBunble() {
        val intent = Intent("sellThroughFragmentOpen")
        intent.putExtra("isOpenFragment", false)
        activity.sendBroadcast(intent)
        // A missing or non-QuestionModel argument ends setup here, and none of the following steps
        // run.
        val data = arguments?.getSerializable("question") as? QuestionModel ?: return
        questionModel = data
        mQuestionModel = data
        // The adapter is created first so the spinner callbacks attached in initSearchFilter can
        // use it. initData runs before initSearchFilter so searchList is filled before the
        // category placeholder shows it.
        initAdapter(questionModel)
        initViewListening()

        initData(questionModel)

        initFooter(questionModel)
        initSearchFilter(questionModel)
        setQuestionIndicatorData(
                questionModel, view?.findViewById<RecyclerView>(R.id.rv_indicator)
        )

        saveRedoData()
    }

    /**
     * Each row is a larger tap target that forwards the click to its spinner, which opens the
     * dropdown.
     */
    private fun initViewListening() {
        view?.findViewById<RelativeLayout>(R.id.rl_category)?.setOnClickListener {
            requireView().findViewById<CustomSpinner>(R.id.sp_category).performClick()
        }
        view?.findViewById<RelativeLayout>(R.id.rl_sub_category)?.setOnClickListener {
            requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).performClick()
        }
        // Register warning & show dialog
        view?.findViewById<ImageView>(R.id.iv_instruction)?.run {
            setOnClickListener {
                // trim with it <= ' ' strips spaces and control characters. A description that is
                // blank after trimming hides the icon on tap instead of showing an empty dialog.
                if (questionModel.description != null && questionModel.description!!.trim { it <= ' ' }.isNotEmpty()) {
                    DialogUtils.showAlertDialogOneButton(
                            this@POMultiplePriceFragment.activity,
                            questionModel.description,
                            null,
                            true
                    )
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_instruction).visibility = View.GONE
                }
            }
        }
    }

    /**
     * With chosen items, the quantities are checked and then the confirm screen is opened. This
     * needs the host to be a SurveyQuestionActivity, or the cast throws. With no chosen items,
     * only a skippable question is submitted; otherwise an alert is shown.
     */
    private fun onNextClicked() {
        AppHelper.hideKeyboard(activity)
        if (questionModel.chosenItems != null && questionModel.chosenItems!!.size > 0) {
            // check Input数値不正
            if (!checkMultipleInputValid()) {
                DialogUtils.showAlertDialogOneButton(
                        activity, getString(R.string.key_text_free_text_self_survey), null, true
                )
                return
            }
            (activity as SurveyQuestionActivity).showSellThroughConfirmQuestion(questionModel)
        } else {
            if (checkSkipAble()) {
                checkAndSubmitResponse(true)
            } else {
                DialogUtils.showAlertDialogOneButton(
                        activity, getString(R.string.key_text_free_text_self_survey), null, true
                )
            }
        }
    }

    private fun onBackClicked() {
        // The current entries are saved first so they are in the local database when the previous
        // question is shown.
        saveData()
        (activity as SurveyQuestionActivity).goBackQuestion()
    }

    /**
     * Returns true when the question is skippable, or when at least one chosen item has a positive
     * unit or box quantity. For example, items with (unit 0, box 0) and (unit 2, box 0) pass on
     * the second item.
     */
    private fun checkMultipleInputValid(): Boolean {
        if (checkSkipAble()) {
            return true
        }

        // Callers reach this loop only after checking that chosenItems is non-null and non-empty.
        for (question in questionModel.chosenItems!!) {
            if (question.unit_pkg > 0 || question.unit > 0) {
                return true
            }
        }

        return false
    }

    private fun checkSkipAble(): Boolean {
        // Only the exact string "1" makes the question skippable. Null or any other value does
        // not.
        if (questionModel.skip != null && questionModel.skip == "1")
            return true
        return false
    }

    /**
     * Restores earlier answers in this order of priority: the local record for this question, then
     * the data_redo list, then the offline task-list record. Matching products get their
     * quantities and prices back, and are replayed through onItemChange so chosenItems is rebuilt.
     */
    private fun initData(questionModel: QuestionModel) {
        if (questionModel.dataCategories == null)
            // An empty category list keeps initSearchFilter's loop and size checks working when
            // the question has no categories.
            questionModel.setNewCategoriesSellThrough(arrayListOf())

        if (questionModel.dataCategories != null && questionModel.dataCategories.size > 0)
            searchList.addAll(questionModel.listProducts)

        var questionAnswer: QuestionDataModel? = null
        var answers: MutableList<PostAnswerAnswerModel>? = arrayListOf()
        // A null or empty finalCheck falls back to the key "0", the same value saveData stores in
        // finalcheck. This way a record saved here is found again on reload.
        if (questionModel.finalCheck != null && questionModel.finalCheck != "") {
            questionAnswer = AppHelper.dbHelper.getQuestionAnswer(
                    questionModel.surveyId,
                    questionModel.questionId,
                    questionModel.finalCheck
            )
        } else {
            questionAnswer = AppHelper.dbHelper.getQuestionAnswer(
                    questionModel.surveyId,
                    questionModel.questionId,
                    "0"
            )
        }

        if (questionAnswer != null) {
            val model = Gson().fromJson(
                    questionAnswer.useranswer,
                    PostAnswerQuestionModel::class.java
            )
            // The stored answers replace the empty list, and the order id is kept on the model for
            // the next save or submit.
            answers = model.answers
            questionModel.data_redo_order_id = model.order_id
        } else {
            // load lại khi REDO
            if (questionModel.data_redo != null && questionModel.data_redo.size > 0) {
                // REDO entries are mapped so that brandid becomes answerid and productid becomes
                // hanswerid. That is the key pair findPostAnswerAnswerModel matches on. content
                // becomes number, the unit quantity.
                for (index in questionModel.data_redo.indices) {
                    val it = PostAnswerAnswerModel().apply {
                        price_custom = questionModel.data_redo[index].price_custom
                        answerid = questionModel.data_redo[index].brandid
                        hanswerid = questionModel.data_redo[index].productid
                        number = questionModel.data_redo[index].content
                        number_box = questionModel.data_redo[index].number_box
                    }
                    answers?.add(it)
                }
            } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                // When an offline task is being edited, the first matching offline record is
                // parsed. Its answers, order id and comment content are restored.
                val data = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                        SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                        questionModel.questionId
                )
                val gson = Gson()
                if (data != null && data.size > 0) {
                    val postAnswerModel = gson.fromJson(
                            data[0].answer_data, PostAnswerModel::class.java
                    )
                    answers = postAnswerModel.questions.answers
                    questionModel.data_redo_order_id = postAnswerModel.questions.order_id
                    questionModel.po_comment_content = postAnswerModel.questions?.po_comment_content
                }
            }
        }

        // Restore happens only while chosenItems is empty, so quantities already held in memory
        // for this question are not overwritten.
        if ((questionModel.chosenItems == null || questionModel.chosenItems!!.size == 0) && answers != null && answers.size > 0) {
            for (index in 0 until questionModel.listProducts.size) {
                val product = questionModel.listProducts[index] as SubCategoryChild
                val postAnswerAnswerModel =
                        findPostAnswerAnswerModel(product.brandid, product.id, answers)
                // Display lại value đã trả lời
                if (postAnswerAnswerModel != null) {
                    try {
                        // A parseable, nonzero custom price replaces the product's gross price.
                        // For example, "12500" gives 12500.0 and is applied, while "0" leaves the
                        // catalogue price. A null or non-numeric value throws and is ignored.
                        val priceCustom = postAnswerAnswerModel.price_custom.toDouble()
                        if (priceCustom != 0.0) {
                            product.price_gross = postAnswerAnswerModel.price_custom
                            product.priceCustom = priceCustom
                        }
                    } catch (e: Exception) {

                    }
                    try {
                        // The quantities are restored, and onItemChange adds the product to
                        // chosenItems when either one is positive. If conversion fails, this
                        // product is skipped.
                        product.unit =
                                AppUtils.convertStringToDouble(postAnswerAnswerModel.number)
                        product.unit_pkg =
                                AppUtils.convertStringToDouble(postAnswerAnswerModel.number_box)
                        onItemChange(product)
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    /**
     * A show value of "4" lays the products out as a two-column grid with spacing; any other value
     * gives a single vertical list. The fragment is passed to the adapter as its change listener.
     */
    private fun initAdapter(questionModel: QuestionModel) {
        orderAdapter = POMultiplePriceAdapter(false, questionModel,  this)
        if (questionModel.show == "4") {
            val mLayoutManger = GridLayoutManager(activity, 2)
            val itemDecoration = GridSpaceDecoration(0, 2)
            view!!.findViewById<RecyclerView>(R.id.rv_product).addItemDecoration(itemDecoration)
            view!!.findViewById<RecyclerView>(R.id.rv_product).layoutManager = mLayoutManger
        } else {
            view!!.findViewById<RecyclerView>(R.id.rv_product).layoutManager = LinearLayoutManager(activity)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_product).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.rv_product).adapter = orderAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_product).isNestedScrollingEnabled = false
    }

    private fun initFooter(questionModel: QuestionModel) {
        // The footer shows index over total, for example "3 / 10", and the progress bar uses the
        // same two numbers as progress and max.
        val totalItem = questionModel.totalquestion
        val questionIndex = questionModel.index

        view?.findViewById<TextView>(R.id.tvNumOfQuestions)?.text =
                "$questionIndex / $totalItem"
        view?.findViewById<ProgressBar>(R.id.pb_index_indicator)?.max = totalItem
        view?.findViewById<ProgressBar>(R.id.pb_index_indicator)
                ?.progress = questionIndex

        view?.findViewById<TextView>(R.id.btn_go_next)?.setOnClickListener {
            onNextClicked()
        }

        view?.findViewById<TextView>(R.id.btn_go_previous)?.setOnClickListener {
            onBackClicked()
        }

        // Show instruction icon or description of question
        if (questionModel.description == null || questionModel.description!!.trim { it <= ' ' }.isEmpty()
                || questionModel.description_flg == null || questionModel.description_flg == "1") {
            view!!.findViewById<ImageView>(R.id.iv_instruction).visibility = View.GONE

            // Display instruction description FLG=1
            if (mQuestionModel.description_flg != null && mQuestionModel.description_flg == "1") {
                // The non-greedy "<.*?>" removes each HTML tag on its own, so "<b>Count</b> items"
                // becomes "Count items". Line breaks are then merged with the MERGE_LINEBREAKS
                // pattern, keeping its first group.
                view!!.findViewById<TextView>(R.id.description).text =
                        mQuestionModel.description?.replace("<.*?>".toRegex(), "")?.replace(
                                AppConstant.MERGE_LINEBREAKS.toRegex(),
                                "$1"
                        )
                view!!.findViewById<TextView>(R.id.description).visible()
            }
        } else {
            view!!.findViewById<ImageView>(R.id.iv_instruction).visibility = View.VISIBLE
        }
        // Update title of question
        if (questionModel.name != null) {
            // "<=" is rewritten as HTML character references, so Html.fromHtml shows it literally
            // instead of reading "<" as the start of a tag. For example, "price <= 10" stays
            // readable.
            view!!.findViewById<TextView>(R.id.tv_question_name).text = Html.fromHtml(
                    questionModel.name.replace("<=", "&#60;&#61;")
            )
        }
        // Display lại Question Indicator
        view?.findViewById<RecyclerView>(R.id.rv_indicator)?.run {
            // The question indicator stays visible unless jump_display is exactly "0". A null
            // value counts as visible.
            visibility = if (DataSingletonHelper.getInstance().jump_display == null ||
                    DataSingletonHelper.getInstance().jump_display != "0"
            ) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both spinners start with a placeholder at position 0, so a real entry at position p refers
     * to index p - 1. For example, categories [A, B] give ["Category", A, B], and position 2 picks
     * B.
     */
    private fun initSearchFilter(questionModel: QuestionModel) {
        val categoryNames = arrayListOf<String>()
        categoryNames.add(getString(R.string.key_category))
        for (i in 0 until questionModel.dataCategories.size) {
            categoryNames.add((questionModel.dataCategories[i] as NewCategory).name)
        }

        val adapterSpinnerCategory =
                CustomSpinnerIconAdapter(
                        activity,
                        android.R.layout.simple_spinner_item,
                        categoryNames
                )
        adapterSpinnerCategory.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        requireView().findViewById<CustomSpinner>(R.id.sp_category).adapter = adapterSpinnerCategory

        requireView().findViewById<CustomSpinner>(R.id.sp_category).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Picking a category rebuilds the subcategory spinner from that category's
                        // children and sets the catalogue filter. This branch does not itself call
                        // updateAdapter or updateFilter.
                        if (position > 0) {
                            val mPosition = position - 1
                            val subCategoryNames = arrayListOf<String>()
                            subCategoryNames.add(getString(R.string.key_sub_category))
                            subCategories =
                                    (questionModel.dataCategories[mPosition] as NewCategory).children
                            if (requireView().findViewById<TextView>(R.id.tv_category) != null && questionModel.dataCategories[mPosition] != null && (questionModel.dataCategories[mPosition] as NewCategory).name != null) {
                                requireView().findViewById<TextView>(R.id.tv_category).text =
                                        (questionModel.dataCategories[mPosition] as NewCategory).name

                                // catalogueId is set only when the label view and the category
                                // name both exist.
                                filter.catalogueId = (questionModel.dataCategories[mPosition] as NewCategory).id
                            }
                            if (!subCategories.isEmpty()) {
                                for (i in subCategories.indices) {
                                    subCategoryNames.add(subCategories[i].name)
                                }
                            }

                            val adapterSpinnerSubCategory =
                                    CustomSpinnerIconAdapter(
                                            activity,
                                            android.R.layout.simple_spinner_item,
                                            subCategoryNames
                                    )
                            adapterSpinnerSubCategory.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
                            requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).adapter =
                                    adapterSpinnerSubCategory
                        } else {
                            // Going back to the placeholder resets both labels and the subcategory
                            // spinner, clears the catalogue filter and shows the full searchList.
                            if (requireView().findViewById<TextView>(R.id.tv_category) != null) {
                                requireView().findViewById<TextView>(R.id.tv_category).text =
                                        getString(R.string.key_category)
                            }
                            var subCategoryEmpty = arrayListOf<String>()
                            subCategoryEmpty.add(getString(R.string.key_sub_category))
                            val adapterSpinnerSubCategory =
                                    CustomSpinnerIconAdapter(
                                            activity,
                                            android.R.layout.simple_spinner_item,
                                            subCategoryEmpty
                                    )
                            adapterSpinnerSubCategory.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
                            if (requireView().findViewById<CustomSpinner>(R.id.sp_sub_category) != null)
                                requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).adapter =
                                        adapterSpinnerSubCategory
                            filter.catalogueId = null

                            updateAdapter(searchList)
                        }
                    }

                    // With no selection, the catalogue filter is cleared and the adapter's filter
                    // predicate is rebuilt.
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        filter.catalogueId = null
                        updateFilter()
                    }
                }

        requireView().findViewById<CustomSpinner>(R.id.sp_sub_category).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            adapterView: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // A product is listed for a subcategory when its brandid equals the
                        // subcategory id and its categoryid equals the subcategory's categoryId.
                        // For example, subcategory id "7" in category "2" keeps only products with
                        // brandid "7" and categoryid "2".
                        if (position > 0) {
                            val mPosition = position - 1

                            if (requireView().findViewById<TextView>(R.id.tv_sub_category) != null && subCategories[mPosition].name != null) {
                                requireView().findViewById<TextView>(R.id.tv_sub_category).text =
                                        subCategories[mPosition].name

                                filter.subCatalogueId = subCategories[mPosition].id
                            }

                            val subCategory = subCategories[mPosition]
                            val filterData: MutableList<SubCategoryChild> = mutableListOf()
                            for (p in questionModel.listProducts) {
                                if (p.brandid == subCategory.id && p.categoryid == subCategory.categoryId) {
                                    filterData.add(p)
                                }
                            }

                            updateAdapter(filterData)

                        } else {
                            // Going back to the placeholder shows everything when no category is
                            // picked either. Otherwise it shows every product of the current
                            // category.
                            filter.subCatalogueId = null
                            if (requireView().findViewById<TextView>(R.id.tv_sub_category) != null) {
                                requireView().findViewById<TextView>(R.id.tv_sub_category).text =
                                        getString(R.string.key_sub_category)
                            }

                            if (requireView().findViewById<CustomSpinner>(R.id.sp_category) != null && requireView().findViewById<CustomSpinner>(
                                            R.id.sp_category
                                    ).selectedItemPosition == 0) {
                                updateAdapter(searchList)
                                return
                            }

                            val filterData: MutableList<SubCategoryChild> = mutableListOf()
                            if (subCategories.size > 0) {
                                // The category id is taken from the first subcategory. A category
                                // with no children therefore gives an empty list.
                                val categoryId = subCategories[0].categoryId
                                for (p in questionModel.listProducts) {
                                    if (p.categoryid == categoryId)
                                        filterData.add(p)
                                }
                            }
                            updateAdapter(filterData)
                        }
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {
                    }
                }
        requireView().findViewById<CustomEditText>(R.id.edit_search)
                .addTextChangedListener(object : TextWatcher {
                    // Each edit updates the name filter, and empty text clears it. updateFilter
                    // then installs or removes the adapter's filter predicate.
                    override fun afterTextChanged(s: Editable) {
                        if (TextUtils.isEmpty(s)) {
                            filter.name = null
                            updateFilter()
                        } else {
                            filter.name = s.toString()
                            updateFilter()
                        }
                    }

                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {

                    }

                    override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {

                    }
                })
    }

    /**
     * Linear search that returns the first answer whose answerid equals the brand id and whose
     * hanswerid equals the product id. Both must match; otherwise it returns null.
     */
    private fun findPostAnswerAnswerModel(
            brandId: String,
            productId: String,
            arrAnswerModel: List<PostAnswerAnswerModel>
    ): PostAnswerAnswerModel? {

        for (i in arrAnswerModel.indices) {
            if (brandId == arrAnswerModel[i].answerid && productId == arrAnswerModel[i].hanswerid) {

                return arrAnswerModel[i]
            }
        }
        return null
    }

    /**
     * User click next button
     */
    override fun checkAndSubmitResponse(isNext: Boolean) {
        // Empty answers are accepted only when skip is "1", and the payload is then marked as
        // skipped. Otherwise a toast is shown and nothing is built. The result is wrapped with the
        // current task context and passed to the base class's getContradictionMessage.
        val answers = getAnswers(questionModel)
        var isSkiped = 0
        if (answers.isNullOrEmpty()) {
            if (questionModel.skip == null) {
                Toast.makeText(
                        activity,
                        resources.getString(R.string.key_text_free_text_self_survey),
                        Toast.LENGTH_SHORT
                ).show()
                return
            } else if (questionModel.skip != null) {
                when (questionModel.skip) {
                    "1" -> {
                        isSkiped = 1
                    }
                    else -> {
                        Toast.makeText(
                                activity,
                                resources.getString(R.string.key_text_free_text_self_survey),
                                Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
            }
        }
        // Builds a dd/MM/yyyy string from the base calendar. Calendar.MONTH counts from zero, so 1
        // is added. For example, day 5 with month index 2 starts with "05/03/".
        val time_q =
                ("" + (if (calendar[Calendar.DAY_OF_MONTH] < 10) "0" + calendar[Calendar.DAY_OF_MONTH] else calendar[Calendar.DAY_OF_MONTH]) + "/" + (if (calendar[Calendar.MONTH] + 1 < 10) "0" + (calendar[Calendar.MONTH] + 1) else calendar[Calendar.MONTH] + 1) + "/" + calendar[Calendar.YEAR])

        val data = PostAnswerQuestionModel(
                time_q, questionModel.inputtype, "" + questionModel.imageonly, questionModel.categoryid,
                questionModel.typeFilter, questionModel.questionId, "" + questionModel.endQuestion,
                answers, questionModel.type
        )
        if (isSkiped == 1) {
            data.isSkiped = "1"
        } else {
            data.isSkiped = "0"
        }
        // The panelist id defaults to an empty string when the current task model or its
        // businesspanelistid is null.
        var businesspanelistid = ""
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null) {
            businesspanelistid =
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
        }
        // The user id comes from shared preferences (default empty) and the store location from
        // "curStoreLocationId" (default "0"). A null questionAnswered becomes an empty array.
        val output = PostAnswerModel(
                questionModel.lastquestion,
                AppHelper.sp.getString("userid", ""), "" + questionModel.totalquestion,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, data,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else arrayOf<String>(),
                businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
        )
        getContradictionMessage(mQuestionModel, output)
    }

    override fun initDataQuestion() {

    }

    /**
     * Compares the current answers with the stored record, looked up without a finalCheck key. It
     * returns true when the counts differ, when a current answer has no product match, or when a
     * match differs in number or price_custom; box quantity is not compared. For example, 2
     * current answers against 3 stored gives true. No record, or both sides empty, gives false.
     */
    override fun isAnswerChanged(): Boolean {
        if (mQuestionModel == null) {
            return false
        }

        val questionAnswer = AppHelper.dbHelper.getQuestionAnswer(
                mQuestionModel!!.surveyId,
                mQuestionModel!!.questionId
        )
        if (questionAnswer != null) {
            val answerOffline = Gson().fromJson(
                    questionAnswer.useranswer,
                    PostAnswerQuestionModel::class.java
            )
            // getAnswers also removes zero-quantity items from chosenItems, so this check changes
            // that list as a side effect.
            val answers = getAnswers(mQuestionModel!!)
            if (answers.size > 0 && answerOffline.answers != null && answerOffline.answers.size > 0) {
                if (answers.size != answerOffline.answers.size) {
                    return true
                } else {
                    for (it in answers) {
                        var isFound = false
                        for (itOffline in answerOffline.answers) {
                            if (AppUtils.isSameProduct(it, itOffline)) {
                                if (!AppUtils.isSameStrValue(
                                                it.number,
                                                itOffline.number
                                        ) || !AppUtils.isSameStrValue(
                                                it.price_custom,
                                                itOffline.price_custom
                                        )
                                ) {
                                    return true
                                } else {
                                    isFound = true
                                }
                                break
                            }
                        }

                        if (!isFound) return true
                    }
                }
            } else if (answers.size > 0 || (answerOffline.answers != null && answerOffline.answers.size > 0)) {
                //so sanh cac tap cau tra loi
                return true
            }
        }

        return false
    }

    /**
     * Builds one answer per chosen item with a positive unit or box quantity. Quantities are
     * stored as Double strings, such as "3.0". Items with neither quantity positive are then
     * removed from chosenItems, so that list matches the returned answers.
     */
    private fun getAnswers(questionModel: QuestionModel): ArrayList<PostAnswerAnswerModel> {
        val answers = arrayListOf<PostAnswerAnswerModel>()
        if (questionModel.chosenItems != null) {
            for (i in 0 until questionModel.chosenItems!!.size) {
                if (questionModel.chosenItems!![i].unit > 0 || questionModel.chosenItems!![i].unit_pkg > 0) {
                    val answer = PostAnswerAnswerModel(
                            questionModel.chosenItems!![i].brandid,
                            questionModel.chosenItems!![i].id,
                            questionModel.chosenItems!![i].unit.toString(),
                            questionModel.chosenItems!![i].unit_pkg.toString()
                    )
                    // A null or empty gross price is filled from init_price on the item itself, so
                    // the fallback stays on the product.
                    if (questionModel.chosenItems!![i].price_gross == null || questionModel.chosenItems!![i].price_gross != null && questionModel.chosenItems!![i].price_gross == "") {
                        questionModel.chosenItems!![i].price_gross =
                                questionModel.chosenItems!![i].init_price
                    }

                    // The price is chosen in this order: a positive custom price, then the box
                    // price when boxes were entered, then the gross price.
                    val productPrice = if (questionModel.chosenItems!![i].priceCustom > 0) {
                        questionModel.chosenItems!![i].priceCustom.toString()
                    } else if (questionModel.chosenItems!![i].unit_pkg > 0) {
                        questionModel.chosenItems!![i].price_box
                    } else {
                        questionModel.chosenItems!![i].price_gross
                    }

                    val initPrice =
                            AppUtils.convertStringToDouble(questionModel.chosenItems!![i].init_price)
                    val currentPrice = AppUtils.convertStringToDouble(productPrice)
                    // Kiểm tra product DYNAMIC PRICE
                    if (questionModel.dynamic_price == "1") {
                        if (currentPrice != initPrice) {
                            answer.price_custom = productPrice
                        } else answer.price_custom = null
                    } else {
                        answer.price_custom = null
                    }
                    answer.number_box = questionModel.chosenItems!![i].unit_pkg.toString()
                    answers.add(answer)
                }
            }
            questionModel.chosenItems!!.removeAll { it.unit <= 0 && it.unit_pkg <= 0 }
        }

        return answers
    }

    /**
     * Stores the current answers as this question's local record, and does nothing when there are
     * no answers. Any exception is swallowed, so going back still proceeds.
     */
    override fun saveData() {
        try {
            val answers = getAnswers(questionModel)
            if (answers.size == 0) return
            val time_q =
                    ("" + (if (calendar[Calendar.DAY_OF_MONTH] < 10) "0" + calendar[Calendar.DAY_OF_MONTH] else calendar[Calendar.DAY_OF_MONTH]) + "/" + (if (calendar[Calendar.MONTH] + 1 < 10) "0" + (calendar[Calendar.MONTH] + 1) else calendar[Calendar.MONTH] + 1) + "/" + calendar[Calendar.YEAR])

            val data = PostAnswerQuestionModel(
                    time_q,
                    questionModel.inputtype,
                    "" + questionModel.imageonly,
                    questionModel.categoryid,
                    questionModel.typeFilter,
                    questionModel.questionId,
                    "" + questionModel.endQuestion,
                    answers, questionModel.type
            )

            var businesspanelistid = ""
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid != null) {
                businesspanelistid =
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
            }
            val output = PostAnswerModel(
                    questionModel.lastquestion,
                    AppHelper.sp.getString(
                            "userid", ""
                    ),
                    "" + questionModel.totalquestion,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                    data,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else arrayOf<String>(),
                    businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id
            )
            val dataRecord = QuestionDataModel()
            dataRecord.pubdate = output.questions.pubdate
            dataRecord.surveyid = output.surveyid
            dataRecord.panelistid = output.panelistid
            dataRecord.questionid = output.questions.questionid
            // The JSON is of PostAnswerQuestionModel, the class that initData and isAnswerChanged
            // parse back.
            dataRecord.useranswer = Gson().toJson(output.questions)

            // A null or empty finalCheck is stored as "0", the key initData uses when it reloads.
            if (questionModel.finalCheck != null) {
                if (questionModel.finalCheck != "") {
                    dataRecord.finalcheck = questionModel.finalCheck
                } else {
                    dataRecord.finalcheck = "0"
                }
            } else {
                dataRecord.finalcheck = "0"
            }

            AppHelper.dbHelper.createQuestionRecord(dataRecord)
        } catch (e: Exception) {

        }
    }

    override fun onStop() {
        // Hands the filter back to the activity, so the next instance's lazy filter starts from
        // the same search and category state.
        activity.filterOption = filter
        super.onStop()
    }

    /**
     * An item with both quantities at zero is removed from chosenItems. Any other item replaces
     * the entry with the same id, or is appended when either quantity is positive. A negative
     * value is not appended, but it still replaces an existing entry.
     */
    override fun onItemChange(item: SubCategoryChild) {
        if (item.unit == 0.0 && item.unit_pkg == 0.0) {
            if (questionModel.chosenItems != null) {
                deleteChooseById(item.id)
                return
            }
        }
        if (!findAndUpdateChooseById(item)) {
            if (item.unit > 0 || item.unit_pkg > 0) {
                questionModel.chosenItems!!.add(item)
            }
        }
    }

    /**
     * Removes only the first entry with this id, then stops, since changing the list during
     * further iteration would shift the indices.
     */
    private fun deleteChooseById(id: String) {
        for (index in questionModel.chosenItems!!.indices) {
            if (questionModel.chosenItems!![index].id == id) {
                questionModel.chosenItems!!.removeAt(index)
                break
            }
        }
    }

    /**
     * Creates chosenItems on first use. A matched entry is removed and re-added, so the list ends
     * up in order of last edit. Returns true only when an entry with the same id existed.
     */
    private fun findAndUpdateChooseById(item: SubCategoryChild): Boolean {
        if (questionModel.chosenItems == null) {
            questionModel.chosenItems = arrayListOf()
            return false
        }
        for (index in questionModel.chosenItems!!.indices) {
            if (questionModel.chosenItems!![index].id == item.id) {
                questionModel.chosenItems!!.removeAt(index)
                questionModel.chosenItems!!.add(item)
                return true
            }
        }
        return false
    }

    /**
     * Sorts by unit quantity in descending order by default. For example, units 0, 5, 2 show as 5,
     * 2, 0.
     */
    private fun updateAdapter(
        data: List<SubCategoryChild>,
        opt: SortOption = SortOption.UNIT,
        isAscending: Boolean? = false
    ) {
        //Sort by Desc OR Asc option
        orderAdapter.updateData(data.sortedWith(getCompare(opt, isAscending)))
    }

    /**
     * With no name, catalogue or subcatalogue filter set, the predicate is removed. Otherwise an
     * item must contain the search text (ignoring case) in its NFKC-normalized name and match the
     * catalogue id. The subcatalogue id only decides whether a predicate is installed.
     */
    private fun updateFilter(){
        if (filter.name.isNullOrEmpty()
                && filter.catalogueId.isNullOrEmpty()
                && filter.subCatalogueId.isNullOrEmpty()) {
            orderAdapter.addTransformer(null)
        } else {
            orderAdapter.addTransformer { data ->
                when (data) {
                    is SubCategoryChild -> {
                        var isCountinue = true
                        if (!filter.name.isNullOrEmpty()) {
                            // NFKC folds compatibility forms, such as full-width letters, to their
                            // plain forms, so "ＡＢＣ" matches a search for "abc".
                            val normalized = Normalizer.normalize(data.name, Normalizer.Form.NFKC)
                            if (!normalized.contains(filter.name!!, true))
                                isCountinue = false
                        }
                        if (!filter.catalogueId.isNullOrEmpty() && filter.catalogueId != data.categoryid) {
                            isCountinue = false
                        }

                        isCountinue
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * true sorts ascending, and false or null sorts descending. The key is picked per SortOption,
     * with name as the fallback. Null keys sort first when ascending and last when descending.
     */
    private fun getCompare(opt: SortOption, isAscending: Boolean?): Comparator<SubCategoryChild> =
        when (isAscending) {
            true -> compareBy {
                when (opt) {
                    SortOption.CATALOGUE -> it.code
                    SortOption.PRICE -> it.price_unit
                    SortOption.NAME -> it.name
                    SortOption.UNIT -> it.unit
                    SortOption.DAYS -> it.days
                    else -> it.name
                }
            }
            else -> compareByDescending {
                when (opt) {
                    SortOption.CATALOGUE -> it.code
                    SortOption.PRICE -> it.price_unit
                    SortOption.NAME -> it.name
                    SortOption.UNIT -> it.unit
                    SortOption.DAYS -> it.days
                    else -> it.name
                }
            }
        }
}
