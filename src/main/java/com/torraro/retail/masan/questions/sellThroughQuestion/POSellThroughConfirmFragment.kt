/*
 * Shows a confirmation screen for the products chosen in a sell-through question and turns them
 * into a posted answer. onViewCreated reads the QuestionModel argument, then fills the product
 * list, totals, delivery date, order id and delivery address. Item edits from the adapter come
 * back through onItemChange, which keeps questionModel.chosenItems in step and refreshes the
 * totals. Tapping complete validates, prunes and converts chosenItems into answer models, builds a
 * PostAnswerModel and passes it to getContradictionMessage. continueNextQuestion stores that
 * answer locally, then either posts it or moves to the next question offline.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.extension.requireView
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.torraro.retail.R
import com.torraro.retail.database.bean.QuestionDataModel
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.question.base.BaseQuestionFragment
import com.torraro.retail.fragment.question.custom.CustomEditText
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.POMultipleAdapter
import com.torraro.retail.models.PostAnswerAnswerModel
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.CustomToggleView
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Holds the question in questionModel and the chosen address id in storeIdSelected; most methods
 * read and change questionModel.chosenItems directly, so the list and the adapter's data can
 * diverge between edits.
 */
class POSellThroughConfirmFragment : BaseQuestionFragment(), SellThroughItemChangeListener, BottomSheetDeliveryAddress.UpdateAddressListener {
    lateinit var poAdapter: POMultipleAdapter
    /**
     * Guards registerReceiver and unRegisterReceiver so the receiver is registered at most once
     * and only unregistered when registered; unregistering a receiver that was never registered
     * throws on Android.
     */
    internal var isRegisterReceiver = false
    internal lateinit var questionModel: QuestionModel
    private var bottomSheetDeliveryAddress: BottomSheetDeliveryAddress? = null
    private var storeIdSelected = ""
    /**
     * Holds the order id typed on submit, or null; an empty value means no order id is attached to
     * the answer.
     */
    internal var data_redo_order_id: String? = null

    /**
     * Lazy, so the filter and receiver are only built on the first registerReceiver call in
     * onCreate.
     */
    private val onBackClickedFilter: IntentFilter by lazy {
        createOnBackClickedFilter()
    }
    private val onBackClickedReceiver: BroadcastReceiver by lazy {
        createOnBackClickedReceiver(this)
    }

    /**
     * Handles dates picked in the delivery date dialog and writes them as day-month-year with zero
     * padding.
     */
    private val myDateListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            (requireView().findViewById<View>(R.id.edit_delivery_date) as EditText).setText(("" + (if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth) + "-" + (if (monthOfYear < 9) "0" + (monthOfYear + 1) else (monthOfYear + 1)) + "-" + year))
            // Keeps expected_delivery_date equal to the text just shown, in the same dd-MM-yyyy
            // form the expectedDeliveryDate getter parses.
            expected_delivery_date = (requireView().findViewById<View>(R.id.edit_delivery_date) as EditText).text.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onCreateView, so it stays active until onDestroy even
        // while the view is rebuilt.
        registerReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sell_through_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared each time the view is created, so an order id typed into an earlier view is not
        // carried over.
        data_redo_order_id = null
        getDataBundle()
        // Runs after getDataBundle, so when a store is already selected it overrides the
        // visibility set by initView: the address block is shown dimmed and disabled and the edit
        // link no longer reacts.
        if (DataSingletonHelper.getInstance().selectStoreModel != null) {
            (requireView().findViewById<View>(R.id.tv_address_title) as TextView).alpha = 0.5f
            (requireView().findViewById<View>(R.id.tv_address_title) as TextView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.rl_select_address) as RelativeLayout).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.rl_select_address) as RelativeLayout).alpha = 0.5f
            (requireView().findViewById<View>(R.id.rl_select_address) as RelativeLayout).isEnabled = false
            (requireView().findViewById<View>(R.id.tv_edit) as TextView).isEnabled = false

            (requireView().findViewById<View>(R.id.tv_store_name) as TextView).text = DataSingletonHelper.getInstance().selectStoreModel.storeName
            (requireView().findViewById<View>(R.id.tv_address) as TextView).text = DataSingletonHelper.getInstance().selectStoreModel.address
        }
    }

    /**
     * Does nothing unless the "question" argument is a QuestionModel; every later method reads
     * questionModel, which stays uninitialised if that branch is skipped.
     */
    private fun getDataBundle() {
        val bundle = arguments
        val question = bundle?.getSerializable("question")
        if (question is QuestionModel) {
            questionModel = question
            mQuestionModel = questionModel

            // The order-id row is shown only when order_id is "1"; a previous order id is
            // prefilled unless it is blank, "false" or "0".
            if (questionModel.order_id != null && questionModel.order_id == "1") {
                if (questionModel.data_redo_order_id != null) {
                    val data_redo_order_id = questionModel.data_redo_order_id
                    if (data_redo_order_id.trim { it <= ' ' }
                                    .isNotEmpty() && data_redo_order_id != "false" && data_redo_order_id != "0") {
                        (requireView().findViewById<View>(R.id.et_order_id) as EditText).setText(questionModel.data_redo_order_id)
                    }
                }
                showLLOrder()
            } else {
                hideLLOrder()
            }

            (requireView().findViewById<View>(R.id.tv_question_name) as TextView).text = AppUtils.fromHtml(questionModel.name?.replace("<=".toRegex(), "&#60;&#61;"))
            if (DataSingletonHelper.getInstance().taskImage != null) {
                AppUtils.loadImageToImageView(activity, (requireView().findViewById<View>(R.id.iv_pic_survey) as ImageView),
                        DataSingletonHelper.getInstance().taskImage, true)
            }

            // The button text depends on whether any product is chosen yet.
            if (questionModel.chosenItems == null || questionModel.chosenItems.size == 0) {
                (requireView().findViewById<View>(R.id.tv_confirm) as TextView).text = getString(R.string.key_dont_have_order)
            } else {
                (requireView().findViewById<View>(R.id.tv_confirm) as TextView).text = getString(R.string.key_confirm_order)
            }

            // Tells the product detail screen this confirm step is open; onCompleteClicked and
            // onDestroy send the same action with false.
            val sellThroughIntent = Intent("sellThroughProductDetailFragment")
            sellThroughIntent.putExtra("isOpenFragment", true)
            activity!!.sendBroadcast(sellThroughIntent)
            // The order matters: initView reads poAdapter, so initAdapter must run first.
            initAdapter(questionModel)
            saveRedoData()
            initView(questionModel)
            initListening()
        }
    }

    private fun initListening() {
        requireView().findViewById<TextView>(R.id.tv_complete).setOnClickListener { onCompleteClicked() }
    }

    /**
     * Runs the submit path: it checks required items, removes zero-quantity items when skipping is
     * allowed, checks the order id, then calls checkAndSubmitResponse.
     */
    private fun onCompleteClicked() {
        val sellThroughIntent = Intent("sellThroughProductDetailFragment")
        sellThroughIntent.putExtra("isOpenFragment", false)
        activity!!.sendBroadcast(sellThroughIntent)

        AppHelper.hideKeyboard(activity)
        // A question that cannot be skipped needs at least one valid chosen item; isValidAnswer
        // can remove an item while checking.
        if (!checkSkipAble()) {
            if (questionModel.chosenItems == null) {
                DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_text_free_text_self_survey),
                        null, true)
                return
            } else if (questionModel.chosenItems != null) {
                if (!isValidAnswer(questionModel.chosenItems)) {
                    DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_text_free_text_self_survey),
                            null, true)
                    return
                }
            }
        }
        if (questionModel.skip != null) {
            if (questionModel.skip == "1") {
                // Multi-count questions prune by their number and days inputs; other questions
                // drop every item whose unit is 0.
                if (questionModel.isMultiCountSupport()) {
                    checkValidChooseForMultipleInput()
                } else {
                    // Walks backwards so each removal only shifts items that were already checked.
                    for (i in questionModel.chosenItems.indices.reversed()) {
                        if (questionModel.chosenItems[i].unit == 0.0) {
                            questionModel.chosenItems.removeAt(i)
                        }
                    }
                }
            }
        }
        if (questionModel.order_id == "1") {
            val llOrder = requireView().findViewById<LinearLayout>(R.id.ll_order)
            // The order id is required only while its row is visible and the yes/no toggle is on.
            if (llOrder.visibility == View.VISIBLE) {
                val toggle = requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no)
                if (toggle.isChecked) {
                    val textOderId = requireView().findViewById<EditText>(R.id.et_order_id)
                    if (textOderId.text.toString().trim { it <= ' ' }.isEmpty()) {
                        DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_input_order_id),
                                null, true)
                        return
                    }
                }
            }
            // Read even when blank; checkAndSubmitResponse and continueNextQuestion treat an empty
            // value as no order id.
            data_redo_order_id = (requireView().findViewById<View>(R.id.et_order_id) as EditText).text.toString()
            checkAndSubmitResponse(true)
        } else {
            checkAndSubmitResponse(true)
        }
    }

    /**
     * Sets up the product list and the order-id toggle; the adapter reports edits back through
     * this fragment as SellThroughItemChangeListener.
     */
    private fun initAdapter(questionModel: QuestionModel) {
        Log.e(TAG, "Init adapter")
        poAdapter = POMultipleAdapter(true, questionModel, this)
        requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_product).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = poAdapter
        // The adapter gets a new list holding the same item objects, so adding to or removing from
        // chosenItems later does not change the adapter's list.
        val orderList = ArrayList<SubCategoryChild>()
        if (questionModel.chosenItems != null) orderList.addAll(questionModel.chosenItems)
        poAdapter.updateData(orderList)

        (requireView().findViewById<View>(R.id.ctv_yes_no) as CustomToggleView).isChecked = true
        val mOnOderToggleChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {

                (requireView().findViewById<View>(R.id.et_order_id) as EditText).isEnabled = isChecked
                // Turning the toggle off clears the typed order id and dims the field; turning it
                // on only re-enables it.
                if (isChecked) {
                    (requireView().findViewById<View>(R.id.et_order_id) as EditText).alpha = 1f
                } else {
                    (requireView().findViewById<View>(R.id.et_order_id) as EditText).setText("")
                    (requireView().findViewById<View>(R.id.et_order_id) as EditText).alpha = 0.5f
                }
            }
        }
        (requireView().findViewById<View>(R.id.ctv_yes_no) as CustomToggleView).setOnCheckedChangeListener(mOnOderToggleChangeListener)

        // The order-id row is shown only when the question takes an order id ("1") and the id is
        // not generated by the app ("0"); the offline path in checkAndSubmitResponse creates the
        // id when generate_order_id is "1".
        val isShowOderIdInput = "0" == questionModel.generate_order_id && "1" == questionModel.order_id
        (requireView().findViewById<View>(R.id.ll_order) as LinearLayout).visibility = if (isShowOderIdInput) View.VISIBLE else View.GONE
    }

    /**
     * Fills the total amount, delivery date picker, address picker, comment box and pack and
     * weight totals from the question.
     */
    private fun initView(questionModel: QuestionModel) {

        val isShowTotalAmount = "1" == questionModel.show_total_amount
        if (isShowTotalAmount) {
            calTotalAmount(questionModel)
            showTotalAmount(true)
        } else showTotalAmount(false)

        visible(requireView().findViewById(R.id.ll_confirm_expand))
        try {
            // An explicit expected date wins; otherwise the question's delivery_date is used as
            // the starting value.
            expected_delivery_date = if (!TextUtils.isEmpty(questionModel.expected_delivery_date))
                questionModel.expected_delivery_date
            else
                questionModel.delivery_date
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            var date: Date
            // Offline, the start date is today plus delivery_days_next days, so a value of "3"
            // starts the picker three days ahead; online it is the stored date read as yyyy-MM-dd,
            // or today when empty.
            if (isDoingTaskOffline()) {
                expected_delivery_date = simpleDateFormat.format(Date())
                val dayNext = Integer.parseInt(if (TextUtils.isEmpty(questionModel.delivery_days_next)) "0" else questionModel.delivery_days_next)
                date = AppUtils.addDays(simpleDateFormat.parse(expected_delivery_date), dayNext)
            } else {
                date = if (expected_delivery_date.isNotEmpty()) simpleDateFormat.parse(expected_delivery_date) else Date()
            }
            // The shown date uses the question's date_format when given, else dd-MM-yyyy; the
            // picker listener always writes dd-MM-yyyy.
            val dateFormatFromServer = if (TextUtils.isEmpty(questionModel.date_format)) "dd-MM-yyyy" else questionModel.date_format
            val displayFormat = SimpleDateFormat(dateFormatFromServer, Locale.US)

            (requireView().findViewById<View>(R.id.edit_delivery_date) as EditText).setText(displayFormat.format(date))
            // The starting date becomes the earliest day the picker allows.
            val minDate = date.time
            (requireView().findViewById<View>(R.id.edit_delivery_date) as EditText).setOnClickListener {
                // The dialog opens on the date in calendar, not on the date shown in the field.
                val dialog = DatePickerDialog(activity, myDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))

                val pickerDate = dialog.datePicker
                pickerDate.minDate = minDate
                dialog.show()
            }
        } catch (e: Exception) {
            // A parse failure skips the rest of the block, so the field may stay empty and have no
            // click listener; the code after the catch still runs.
            e.printStackTrace()
        }

        (requireView().findViewById<View>(R.id.edit_delivery_date) as EditText).isFocusable = false

        (requireView().findViewById<View>(R.id.ll_delivery_date) as RelativeLayout).visibility = if ("1" == questionModel.show_delivery_date) View.VISIBLE else View.GONE
        // The address picker is set up only when the question lists store addresses; otherwise the
        // address row is hidden.
        if (questionModel.store_addresses != null && questionModel.store_addresses.isNotEmpty()) {
            val storeList = questionModel.store_addresses
            bottomSheetDeliveryAddress = BottomSheetDeliveryAddress(activity, storeList, storeIdSelected)

            (requireView().findViewById<View>(R.id.tv_edit) as TextView).setOnClickListener {
                if (bottomSheetDeliveryAddress != null)
                    bottomSheetDeliveryAddress!!.setStoreIdSelected(storeIdSelected)
                if (bottomSheetDeliveryAddress != null) bottomSheetDeliveryAddress!!.setUpdateAddressListener(this@POSellThroughConfirmFragment)
                if (bottomSheetDeliveryAddress != null) bottomSheetDeliveryAddress!!.show()
            }
            // A positive numeric storeTracking is used as the selection; otherwise the first
            // listed address is used, for example storeTracking "0" picks store_addresses[0].
            storeIdSelected = if (!TextUtils.isEmpty(questionModel.storeTracking) && Integer.valueOf(questionModel.storeTracking) > 0) {
                questionModel.storeTracking
            } else {
                questionModel.store_addresses[0].storelocationid
            }

            loadStoreAddress(storeIdSelected)

            visible(requireView().findViewById(R.id.rl_select_address))
            visible(requireView().findViewById(R.id.tv_address_title))
        } else {
            gone(requireView().findViewById(R.id.rl_select_address))
            gone(requireView().findViewById(R.id.tv_address_title))
        }

        (requireView().findViewById<View>(R.id.tv_agent_comment) as TextView).visibility = if ("1" == questionModel.po_comment) View.VISIBLE else View.GONE
        (requireView().findViewById<View>(R.id.edit_comment) as CustomEditText).visibility = if ("1" == questionModel.po_comment) View.VISIBLE else View.GONE
        (requireView().findViewById<View>(R.id.edit_comment) as CustomEditText).setText(questionModel.po_comment_content)
        // Totals are computed from the adapter's list, not from chosenItems.
        calculateAndShowTotalPacks(poAdapter.getCurrentData<SubCategoryChild>())
        calculateAndShowTotalKgs(poAdapter.getCurrentData<SubCategoryChild>())
    }

    /**
     * Called by the address sheet with the newly chosen id.
     */
    override fun onUpdate(storeIdSelected: String) {
        loadStoreAddress(storeIdSelected)
    }

    /**
     * Hides only the label, field and toggle; initAdapter sets the visibility of their ll_order
     * container separately.
     */
    private fun hideLLOrder() {
        gone(requireView().findViewById(R.id.tv_input_order))
        gone(requireView().findViewById(R.id.et_order_id))
        gone(requireView().findViewById(R.id.ctv_yes_no))
    }

    private fun showLLOrder() {
        visible(requireView().findViewById(R.id.tv_input_order))
        visible(requireView().findViewById(R.id.et_order_id))
        visible(requireView().findViewById(R.id.ctv_yes_no))
    }

    override fun initDataQuestion() {

    }

    /**
     * Uses the activity as context, so it needs the fragment to be attached.
     */
    private fun registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true
            activity!!.registerReceiver(onBackClickedReceiver, onBackClickedFilter)
        }
    }

    private fun unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false
            activity!!.unregisterReceiver(onBackClickedReceiver)
        }
    }

    /**
     * Returns false for a null or empty list; callers pass questionModel.chosenItems, which the
     * multi-count branch reads directly.
     */
    private fun isValidAnswer(chosenItems: ArrayList<SubCategoryChild>?): Boolean {
        if (chosenItems == null || chosenItems.size == 0) {
            return false
        }

        // A multi-count answer is valid when skipping is allowed or when each item has a non-zero
        // value for every input the question asks for (number and/or days).
        if (questionModel.isMultiCountSupport()) {
            if (checkSkipAble()) {
                return true
            }
            var hasDays = false
            var hasNumber = false
            for (model in questionModel.inputMultiModel) {
                if (model.id == "number") {
                    hasNumber = true
                } else if (model.id == "days") {
                    hasDays = true
                }
            }

            for (child in questionModel.chosenItems) {
                // With both inputs present, an item with unit 2 and days 0 fails because days is
                // required.
                if (child.days == 0.0 && hasDays || hasNumber && child.unit == 0.0) {
                    return false
                }
            }
            return true
        } else {

            // Removes the first item whose unit is 0 and returns false right away, so the loop
            // never continues over the shifted list.
            for (i in chosenItems.indices) {
                if (chosenItems[i].unit == 0.0) {
                    chosenItems.removeAt(i)
                    return false
                }
            }

            return true
        }
    }

    /**
     * True only when skip is exactly "1"; null or any other value means the question must be
     * answered.
     */
    private fun checkSkipAble(): Boolean {
        if (questionModel.skip != null) {
            if (questionModel.skip == "1") {
                return true
            }
        }
        return false
    }

    /**
     * Removes items only when the question has both number and days inputs and both values are 0;
     * with just one of the inputs nothing is removed here.
     */
    private fun checkValidChooseForMultipleInput() {
        var hasDays = false
        var hasNumber = false
        for (model in questionModel.inputMultiModel) {
            if (model.id == "number") {
                hasNumber = true
            } else if (model.id == "days") {
                hasDays = true
            }
        }
        // Walks backwards so removing an item does not skip the next one.
        for (i in questionModel.chosenItems.indices.reversed()) {
            if (hasNumber) {
                if (questionModel.chosenItems[i].unit == 0.0 && hasDays) {
                    if (questionModel.chosenItems[i].days == 0.0)
                        questionModel.chosenItems.removeAt(i)
                }
            }
        }

    }

    /**
     * Sums unit times price over the chosen items and shows it with the price unit of the last
     * item visited.
     */
    private fun calTotalAmount(questionModel: QuestionModel) {
        var totalAmount = 0.0
        var priceUnit = ""
        for (child in questionModel.chosenItems) {
            var price = AppUtils.convertStringToDouble(child.price_gross)
            // A gross price that parses to 0 or less falls back to init_price; for example unit 2,
            // price_gross "0" and init_price "10.5" add 21.0.
            if (price <= 0) {
                price = AppUtils.convertStringToDouble(child.init_price)
            }
            val unit = child.unit
            totalAmount += unit * price
            priceUnit = child.price_unit
        }
        // Formatted with the global decimal-comma setting; the text is set even when the amount
        // row is hidden.
        val strAmount = AppUtils.roundDecimalsFromDouble(totalAmount, DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA) + " " + priceUnit
        (requireView().findViewById<View>(R.id.tv_total_amount) as TextView).text = strAmount
    }

    private fun showTotalAmount(isShow: Boolean) {
        (requireView().findViewById<View>(R.id.tv_total_amount) as TextView).visibility = if (isShow) View.VISIBLE else View.GONE
        (requireView().findViewById<View>(R.id.tv_amount_title) as TextView).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Builds the question part of the answer and, when a current task is set, the full
     * PostAnswerModel, then passes it to getContradictionMessage.
     */
    override fun checkAndSubmitResponse(isNext: Boolean) {
        // Reading answers prunes chosenItems, so the list may be shorter after this line.
        val answer = answers
        var skipped = false
        // An empty answer is only accepted when skip is "1"; it is then marked skipped.
        if (answer.size == 0) {
            if (questionModel.skip != null) {
                skipped = questionModel.skip == "1"
                if (!skipped) {
                    Toast.makeText(activity, resources.getString(R.string.key_text_free_text_self_survey),
                            Toast.LENGTH_SHORT).show()
                    return
                }
            } else {
                Toast.makeText(activity, resources.getString(R.string.key_text_free_text_self_survey),
                        Toast.LENGTH_SHORT).show()
                return
            }
        }

        // A globally selected store replaces the address picked on this screen.
        if (DataSingletonHelper.getInstance().selectStoreModel != null && !TextUtils.isEmpty(DataSingletonHelper.getInstance().selectStoreModel.storeId)) {
            storeIdSelected = DataSingletonHelper.getInstance().selectStoreModel.storeId
        }
        // Stamps the answer with calendar's date as dd/MM/yyyy, zero-padded like the picker
        // listener.
        val mdate = "" + (if (calendar.get(Calendar.DAY_OF_MONTH) < 10) "0" + calendar.get(Calendar.DAY_OF_MONTH) else calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                (if (calendar.get(Calendar.MONTH) < 9) "0" + (calendar.get(Calendar.MONTH) + 1) else calendar.get(Calendar.MONTH) + 1) + "/" +
                calendar.get(Calendar.YEAR)
        val inputType = questionModel.inputtype
        val imageOnly = questionModel.imageonly.toString() + ""
        val categoryId = questionModel.categoryid
        val typeFilter = questionModel.typeFilter
        val questionId = questionModel.questionId
        val endQuestion = questionModel.endQuestion.toString() + ""
        val type = questionModel.type
        val delivery_type = questionModel.delivery_type

        // Takes the price unit from the first chosen item, or null when there is none.
        val priceUnit = if (questionModel.chosenItems != null && questionModel.chosenItems.isNotEmpty() && questionModel.chosenItems[0] != null)
            questionModel.chosenItems[0].price_unit
        else
            null
        // The getter also updates expected_delivery_date from the field, so it runs before
        // getDeliveryDate; the first value is the picked date, the second is the question's
        // delivery date, both as yyyy-MM-dd where parsing succeeds.
        var deliveryDate = expectedDeliveryDate
        val date = deliveryDate
        deliveryDate = getDeliveryDate()

        val surveyQuestionsModel = PostAnswerQuestionModel(mdate, inputType, imageOnly, categoryId, typeFilter,
                questionId, endQuestion, answer, type, delivery_type, priceUnit, date, deliveryDate, storeIdSelected, null)
        // Offline with generated ids, the order id is the stored user id, "O" and the current
        // epoch seconds; online, a typed or redo order id is used when not empty.
        if (isDoingTaskOffline()) {
            if ("1" == questionModel.generate_order_id) {
                val userId = AppHelper.sp.getString("userid", "")
                val currentTime = System.currentTimeMillis() / 1000
                surveyQuestionsModel.order_id = userId + "O" + currentTime
            }

        } else {
            if (!TextUtils.isEmpty(data_redo_order_id)) {
                surveyQuestionsModel.order_id = data_redo_order_id
            }
        }
        surveyQuestionsModel.isSkiped = if (skipped) "1" else "0"
        // Without a current task model no PostAnswerModel is built and nothing is submitted.
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            val listId = if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter))
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter
            else
                ""
            var postAnswer = PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""),
                    questionModel.totalquestion.toString() + "", listId,
                    surveyQuestionsModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null)
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered
                    else
                        arrayOf(),
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"), DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id)
            postAnswer.delivery_type = DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type
            getContradictionMessage(mQuestionModel, postAnswer)
        }

    }

    /**
     * Compares the current answers with the answer saved for this survey and question, matching
     * items by product and then comparing number and price_custom.
     */
    override fun isAnswerChanged(): Boolean {
        if (mQuestionModel != null) {
            val questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.surveyId, mQuestionModel.questionId)
            if (questionDataModel != null) {
                val savedQuestion = Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel::class.java)
                val data = answers
                // With both lists non-empty, a size difference alone counts as a change, for
                // example 2 saved against 3 current.
                if (data.size > 0 && savedQuestion.answers != null && savedQuestion.answers.size > 0) {
                    if (data.size != savedQuestion.answers.size) return true

                    for (itemNew in data) {
                        var isFound = false
                        for (itemOld in savedQuestion.answers) {
                            if (AppUtils.isSameProduct(itemNew, itemOld)) {
                                isFound = true
                                if (!AppUtils.isSameStrValue(itemNew.number, itemOld.number) || !AppUtils.isSameStrValue(itemNew.price_custom, itemOld.price_custom)) {
                                    return true
                                }
                                break
                            }
                        }
                        // A current item with no matching saved product counts as a change.
                        if (!isFound) return true
                    }
                } else {
                    // When either side is empty, a change means exactly one side has items; both
                    // empty returns false.
                    return data.size > 0 || savedQuestion.answers != null && savedQuestion.answers.size > 0
                }
            }
        }
        return false
    }

    /**
     * Keeps chosenItems in step with an edited adapter item, then refreshes the amount and the
     * pack and weight totals.
     */
    override fun onItemChange(item: SubCategoryChild?) {
        if (item != null) {
            try {
                if (questionModel.isMultiCountSupport()) {
                    // In multi-count mode an item is removed only when both unit and days are 0;
                    // otherwise it replaces its entry or is added if either value is positive.
                    if (item.unit == 0.0 && item.days == 0.0 && questionModel.chosenItems != null) {
                        deleteChooseById(item.id, item.brandid)
                    } else {
                        if (!findAndUpdateChooseById(item))
                            if (item.unit > 0 || item.days > 0) questionModel.chosenItems.add(item)
                    }

                } else {
                    // Otherwise a unit of 0 removes the item; a negative unit that is not already
                    // in the list is not added.
                    if (item.unit == 0.0 && questionModel.chosenItems != null) {
                        deleteChooseById(item.id, item.brandid)
                    } else {
                        // findAndUpdateChooseById creates the list when it is null, so the add
                        // that follows has a list to add to.
                        if (!findAndUpdateChooseById(item))
                            if (item.unit > 0)
                                questionModel.chosenItems.add(item)

                    }

                }
                answerChange()
                calTotalAmount(questionModel)
                calculateAndShowTotalPacks(poAdapter.getCurrentData<SubCategoryChild>())
                calculateAndShowTotalKgs(poAdapter.getCurrentData<SubCategoryChild>())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Stores the id before searching, so an id with no matching address is still kept while the
     * shown name and address stay as they were.
     */
    private fun loadStoreAddress(storeIdSelected: String) {
        this.storeIdSelected = storeIdSelected
        for (storeLocationModel in questionModel.store_addresses) {
            if (storeLocationModel.storelocationid == storeIdSelected) {
                (requireView().findViewById<View>(R.id.tv_address) as TextView).text = storeLocationModel.address
                (requireView().findViewById<View>(R.id.tv_store_name) as TextView).text = storeLocationModel.name
                break
            }
        }
    }

    /**
     * Builds one answer model per kept item and removes from chosenItems every item with no
     * positive unit (or positive days in multi-count mode), unless allow_negative_qty is "1".
     */
    private val answers: ArrayList<PostAnswerAnswerModel>
        get() {
            val answerArrayList = ArrayList<PostAnswerAnswerModel>()
            if (questionModel.chosenItems != null) {
                var i = 0
                var size = questionModel.chosenItems.size
                while (i < size) {
                    if (!(questionModel.chosenItems[i].unit > 0 || questionModel.isMultiCountSupport() && questionModel.chosenItems[i].days > 0) && questionModel.allow_negative_qty != "1") {
                        questionModel.chosenItems.removeAt(i)
                        // Stepping i and size back after a removal makes the i++ at the end
                        // revisit the same index, which now holds the next item.
                        i--
                        size--
                    } else {
                        val answerModel = PostAnswerAnswerModel(
                                questionModel.chosenItems[i].brandid,
                                questionModel.chosenItems[i].id,
                                questionModel.chosenItems[i].unit.toString() + "",
                                null
                        )

                        // An empty gross price is filled from init_price on the item itself, so
                        // this also changes chosenItems.
                        if (questionModel.chosenItems[i].price_gross == null || questionModel.chosenItems[i].price_gross == "") {
                            questionModel.chosenItems[i].price_gross = questionModel.chosenItems[i].init_price
                        }
                        val priceCustom = AppUtils.convertStringToDouble(questionModel.chosenItems[i].price_gross)
                        val initPrice = AppUtils.convertStringToDouble(questionModel.chosenItems[i].init_price)
                        // price_custom is sent only when the gross price differs from init_price;
                        // init_price 10 with price_gross "12" sends "12" as both price_custom and
                        // real_price.
                        if (priceCustom != initPrice) {
                            answerModel.price_custom = questionModel.chosenItems[i].price_gross
                        } else {
                            answerModel.price_custom = null
                        }
                        answerModel.real_price = questionModel.chosenItems[i].price_gross

                        // Multi-count answers drop the single-value fields and carry the
                        // question's input values instead.
                        if (questionModel.isMultiCountSupport()) {
                            answerModel.real_price = null
                            answerModel.number = null
                            answerModel.price_custom = null
                            answerModel.setMultipleInput(questionModel.inputMultiModel, questionModel.chosenItems[i])
                        }
                        answerArrayList.add(answerModel)
                    }
                    i++
                }
            }
            return answerArrayList
        }

    /**
     * Returns the picked date as yyyy-MM-dd, null for multi-count questions, or delivery_date when
     * the field is empty or cannot be read; reading it also updates expected_delivery_date.
     */
    private val expectedDeliveryDate: String?
        get() {
            val editDeliveryDate = requireView().findViewById<EditText>(R.id.edit_delivery_date)
            expected_delivery_date = if (!TextUtils.isEmpty(editDeliveryDate.text.toString())) editDeliveryDate.text.toString() else questionModel.delivery_date
            var expectedDeliveryDate: String? = ""
            if (!TextUtils.isEmpty(editDeliveryDate.text.toString())) {
                try {
                    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    // Strict parsing rejects impossible dates such as day 31 in a 30-day month,
                    // and the value then falls back to delivery_date.
                    sdf.isLenient = false
                    val date = sdf.parse(editDeliveryDate.text.toString())
                    expectedDeliveryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

            }
            if (questionModel.isMultiCountSupport()) {
                expectedDeliveryDate = null
            } else if (TextUtils.isEmpty(expectedDeliveryDate)) {
                expectedDeliveryDate = questionModel.delivery_date
            }
            return expectedDeliveryDate
        }

    /**
     * Online the question's delivery_date is used; offline it is today plus delivery_days_next
     * days. Either value is read as dd-MM-yyyy and returned as yyyy-MM-dd.
     */
    private fun getDeliveryDate(): String? {
        var deliveryDate: String? = ""
        if (!isDoingTaskOffline())
            deliveryDate = questionModel.delivery_date
        else {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val dayNext = if (questionModel.delivery_days_next == null || questionModel.delivery_days_next.isEmpty()) 0 else Integer.parseInt(questionModel.delivery_days_next)
            calendar.add(Calendar.DAY_OF_MONTH, dayNext)
            deliveryDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.time)
        }
        if (!TextUtils.isEmpty(deliveryDate)) {
            try {
                val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                // Parsing is lenient here, so out-of-range day or month values roll over instead
                // of failing; a failed parse leaves the text unchanged.
                val date = sdf.parse(deliveryDate)
                deliveryDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(deliveryDate)) {
            deliveryDate = questionModel.delivery_date
        }
        return deliveryDate
    }


    /**
     * Removes only the first item matching both brandid and id, and returns right away so the loop
     * never runs over the shifted list.
     */
    private fun deleteChooseById(id: String, brandid: String) {
        for (i in questionModel.chosenItems.indices) {
            if (questionModel.chosenItems[i].brandid == brandid) {
                if (questionModel.chosenItems[i].id == id) {
                    questionModel.chosenItems.removeAt(i)
                    return
                }
            }
        }
    }

    /**
     * Replaces a matching item by removing it and appending the new one, so an updated item moves
     * to the end; the totals label and price unit taken from the last item can change as a result.
     */
    private fun findAndUpdateChooseById(item: SubCategoryChild): Boolean {

        if (questionModel.chosenItems == null) {
            questionModel.chosenItems = ArrayList()
            return false
        }
        for (i in questionModel.chosenItems.indices) {
            if (questionModel.chosenItems[i].brandid == item.brandid) {
                if (questionModel.chosenItems[i].id == item.id) {
                    questionModel.chosenItems.removeAt(i)
                    questionModel.chosenItems.add(item)
                    Log.e("MANDB", "findAndupdateChooseById-> updated")
                    return true
                }
            }
        }
        return false
    }

    /**
     * Saves the answer locally as a QuestionDataModel, then posts it when online or moves to the
     * next question offline.
     */
    override fun continueNextQuestion(postAnswerModelInput: PostAnswerModel?, isContradicted: Boolean) {
        postAnswerModelInput?.let {
            val data = QuestionDataModel()
            data.pubdate = it.questions.pubdate
            data.surveyid = it.surveyid
            data.panelistid = it.panelistid
            data.questionid = it.questions.questionid

            var gson = Gson();
            // Without an order id, the Gson from getGSonBuilder, given the "order_id" field name,
            // serialises both the stored answer and the later JSON.
            if (TextUtils.isEmpty(data_redo_order_id)) {
                gson = getGSonBuilder(arrayOf("order_id"))
            }
            // Serialised before the commas are removed from numbers and before the comment is set
            // below, so the stored copy holds the values as they were at this point.
            data.useranswer = gson.toJson(it.questions)
            // A non-empty finalCheck is kept; null or empty is stored as "0".
            if (questionModel.finalCheck != null) {
                if (questionModel.finalCheck != "") {
                    data.finalcheck = questionModel.finalCheck
                } else {
                    data.finalcheck = "0"
                }
            } else {
                data.finalcheck = "0"
            }
            AppHelper.dbHelper.createQuestionRecord(data)

            val max = it.questions.answers.size
            for (i in 0 until max) {
                it.questions.answers[i].number = StringHelper.removeAllComma(it.questions.answers[i].number)
            }
            it.questions.po_comment_content = (requireView().findViewById<CustomEditText>(R.id.edit_comment)).text.toString()
            val jsonStr = gson.toJson(it)
            if (!isDoingTaskOffline()) {
                postAnswerQuestion(it)
            } else {
                val index = questionModel.index
                // The offline path decides the end of the survey and the next question from the
                // question model alone.
                val isEnd = AppUtils.isEndSurvey(questionModel)
                goNextQuestion(it, index, null, isEnd, questionModel.nextquestion)
            }
        }
    }

    /**
     * Tells the product detail screen this step is closed, unregisters the receiver and closes the
     * address sheet if it is showing, before the base class tears down.
     */
    override fun onDestroy() {
        val sellThroughIntent = Intent("sellThroughProductDetailFragment")
        sellThroughIntent.putExtra("isOpenFragment", false)
        activity!!.sendBroadcast(sellThroughIntent)
        unRegisterReceiver()
        if (bottomSheetDeliveryAddress != null && bottomSheetDeliveryAddress!!.isShowing)
            bottomSheetDeliveryAddress!!.dismiss()

        super.onDestroy()
    }

    /**
     * Shows total boxes only for questions that pass checkShowTotalKgAndPack, using the last
     * item's box label.
     */
    private fun calculateAndShowTotalPacks(chosenItems: List<SubCategoryChild>?) {
        if (chosenItems != null
                && chosenItems.isNotEmpty()) {
            if (checkShowTotalKgAndPack()) {
                var totalPack = 0.0
                for (item in chosenItems) {
                    // Each item with a box size adds unit divided by unit_box, rounded by
                    // box_round_method; if the quotient is exactly 0, unit_pkg is added, and items
                    // without a box size also add unit_pkg.
                    totalPack += if (item.unit_box > 0) {
                        val pack = item.unit / item.unit_box
                        if (pack == 0.0) item.unit_pkg else {
                            // Method 0 keeps the fraction, 1 rounds to nearest with ties to even,
                            // any other value floors; unit 25 and unit_box 10 give 2.5, then 2.0
                            // with method 1 or method 2.
                            when (questionModel.box_round_method) {
                                0 -> pack
                                1 -> Math.rint(pack)
                                else -> Math.floor(pack)
                            }
                        }
                    } else item.unit_pkg
                }

                if (totalPack > 0.0) {
                    var strTotal = totalPack.toString()
                    strTotal = StringHelper.convertStringWithComma(strTotal, questionModel.allow_decimal)
                    (requireView().findViewById<View>(R.id.tv_total_packs) as TextView).text = getString(R.string.key_total) + " " + chosenItems[chosenItems.size - 1].box_label + "(s): " + strTotal
                    (requireView().findViewById<View>(R.id.tv_total_packs) as TextView).visibility = View.VISIBLE
                } else (requireView().findViewById<View>(R.id.tv_total_packs) as TextView).visibility = View.GONE

            }
        }
    }

    /**
     * Shows total weight only for questions that pass checkShowTotalKgAndPack, using the last
     * item's unit label.
     */
    private fun calculateAndShowTotalKgs(chosenItems: List<SubCategoryChild>?) {
        if (chosenItems != null
                && chosenItems.isNotEmpty()) {
            if (checkShowTotalKgAndPack()) {
                var totalKg = 0.0
                for (item in chosenItems) {
                    // Each item with a box size adds unit_pkg times unit_box rounded by
                    // roundDouble, for example 3 packs of 2.5 give 7.5 before rounding; a product
                    // of 0, or no box size, adds unit.
                    totalKg += if (item.unit_box > 0) {
                        val pack = item.unit_pkg * item.unit_box
                        if (pack == 0.0) item.unit else {
                            roundDouble(pack, questionModel.allow_decimal, questionModel.getRoundMethod())
                        }
                    } else item.unit

                }
                if (totalKg > 0.0) {
                    var strTotal = totalKg.toString()
                    strTotal = StringHelper.convertStringWithComma(strTotal, questionModel.allow_decimal)
                    (requireView().findViewById<View>(R.id.tv_total_kgs) as TextView).text = getString(R.string.key_total) + " " + chosenItems[chosenItems.size - 1].unit_label + "(s): " + strTotal
                    (requireView().findViewById<View>(R.id.tv_total_kgs) as TextView).visibility = View.VISIBLE
                } else (requireView().findViewById<View>(R.id.tv_total_kgs) as TextView).visibility = View.GONE
            }
        }
    }

    // Only the sign of places is checked; the value is always rounded to a whole number.
    private fun roundDouble(value: Double, places: Int, type: RoundingMode): Double {
        var result = value
        // A negative places value throws IllegalArgumentException.
        if (places < 0) throw java.lang.IllegalArgumentException()
        when (type) {
            RoundingMode.UP -> result = result.roundToInt().toDouble()
            RoundingMode.DOWN -> result = result.roundToInt().toDouble()
            else -> {
                // Built from the Double's text, so 2.675 rounds from that decimal text and not
                // from its binary expansion; scale 0 with RoundingMode.UNNECESSARY throws
                // ArithmeticException on any fraction.
                val bigDecimal = BigDecimal(value.toString())
                        .setScale(0, type)
                result = bigDecimal.toDouble()
            }
        }

        return result
    }

    /**
     * True only for category "73" with delivery_type 1; when false, both total rows keep their
     * current visibility.
     */
    private fun checkShowTotalKgAndPack(): Boolean {
        if ("73" == questionModel.categoryid && questionModel.delivery_type == 1) return true
        return false
    }
}
