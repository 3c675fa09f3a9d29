/*
 * Shows the order-confirmation step of a survey question: the chosen rows, their pack, unit and
 * money totals, an order id, a delivery date, a delivery address, a comment and, when enabled, a
 * Blue points-exchange panel. Setup runs from onViewCreated through getDataBundle, which reads the
 * QuestionModel argument and then calls initAdapter, initView, initListening and initBlueInfo.
 * questionModel.chosenItems is the shared state: onItemChange edits it as the adapter reports row
 * changes, calTotalAmount reads it, and getAnswers reads it and also drops rows with no counts. On
 * Complete, onCompleteClicked validates the answer, and checkAndSubmitResponse builds a
 * PostAnswerModel that continueNextQuestion saves locally and then posts online or passes on
 * offline. When Blue applies (delivery_type 1), getBluePoint builds the same model, saves it and
 * requests points from /retail/GetBluePoint, and the radio buttons update blueAccountItem.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.extension.requireView
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.torraro.retail.R
import com.torraro.retail.database.bean.QuestionDataModel
import com.torraro.retail.extension.sp
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.invisible
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.question.base.BaseQuestionFragment
import com.torraro.retail.fragment.question.custom.CustomEditText
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.POMultiplePriceAdapter
import com.torraro.retail.models.BlueAccountItem
import com.torraro.retail.models.PostAnswerAnswerModel
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.retrofit.HttpRetrofitClientBase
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

import org.jetbrains.anko.runOnUiThread

import unnamed.DecimalTextWatcher2

/**
 * Implements SellThroughItemChangeListener so the adapter can report row edits through
 * onItemChange, and UpdateAddressListener so the address sheet can report a picked store through
 * onUpdate.
 */
class POMultiPriceConfirmFragment : BaseQuestionFragment(), SellThroughItemChangeListener, BottomSheetDeliveryAddress.UpdateAddressListener {

    /**
     * Stays null until something assigns it. Every read in this class uses a safe call, so the
     * radio, exchange and binding code does nothing while it is null.
     */
    internal var blueAccountItem: BlueAccountItem? = null

    override fun initDataQuestion() {
    }

    /**
     * Set by getDataBundle from the "question" argument. Nearly every later method reads it, so it
     * must be assigned before any of them runs.
     */
    internal lateinit var questionModel: QuestionModel
    /**
     * Order id sent with the answer. onViewCreated clears it, and onCompleteClicked fills it from
     * et_order_id when order_id is "1". A non-empty value sets model.order_id when online and
     * selects a plain Gson for the locally saved JSON.
     */
    internal var data_redo_order_id: String? = null
    lateinit var poAdapter: POMultiplePriceAdapter
    /**
     * Built in initView only when the question has store addresses. onDestroy dismisses it if it
     * is still showing.
     */
    private var bottomSheetDeliveryAddress: BottomSheetDeliveryAddress? = null

    /**
     * Store location id sent with the answer. It starts empty, and initView and loadStoreAddress
     * set it from the address list. At submit, a selected store's non-empty storeId replaces it.
     */
    private var storeIdSelected = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sell_through_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared before getDataBundle so a redo id from an earlier view of this fragment is not
        // reused.
        data_redo_order_id = null
        getDataBundle()
        // Runs after getDataBundle, so when a store is already selected it overrides the address
        // section that initView set up. The title and row are shown at half opacity, editing is
        // disabled, and the labels show that store's name and address.
        if (DataSingletonHelper.getInstance().selectStoreModel != null) {
            view.findViewById<TextView>(R.id.tv_address_title).alpha = 0.5f
            view.findViewById<TextView>(R.id.tv_address_title).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rl_select_address).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rl_select_address).alpha = 0.5f
            view.findViewById<RelativeLayout>(R.id.rl_select_address).isEnabled = false
            view.findViewById<TextView>(R.id.tv_edit).isEnabled = false
            view.findViewById<TextView>(R.id.tv_store_name).text = DataSingletonHelper.getInstance().selectStoreModel.storeName
            view.findViewById<TextView>(R.id.tv_address).text = DataSingletonHelper.getInstance().selectStoreModel.address
        }
        // checkToShowBlue only toggles visibility. The points request below runs only when Blue is
        // on and delivery_type is 1, the same test used in onItemChange and continueNextQuestion.
        checkToShowBlue()
        if (AppHelper.isUseBlue()) {
            if (questionModel.delivery_type == 1) {
                getBluePoint()
            }
        }
    }

    /**
     * Every step after the null check needs a QuestionModel passed under "question". If the
     * argument is missing or of another type, none of the setup runs and questionModel stays
     * unassigned.
     */
    private fun getDataBundle() {
        val mBundle = arguments
        val model = mBundle?.getSerializable("question") as? QuestionModel
        if (model != null) {
            questionModel = model
            // mQuestionModel is the base-class copy that isAnswerChanged reads and
            // checkAndSubmitResponse passes to getContradictionMessage.
            mQuestionModel = questionModel

            // The order-id controls show only for order_id "1". A stored redo id fills the field
            // unless it is blank or is the text "false" or "0".
            if (questionModel.order_id == "1") {
                if (questionModel.data_redo_order_id != null) {
                    if (questionModel.data_redo_order_id.trim().isNotEmpty() && questionModel.data_redo_order_id != "false" && questionModel.data_redo_order_id != "0") {
                        requireView().findViewById<EditText>(R.id.et_order_id).setText(questionModel.data_redo_order_id)
                    }
                }
                showLLOrder()
            } else {
                hideLLOrder()
            }

            // Replacing "<=" with character entities keeps Html.fromHtml from reading the "<" as
            // the start of a tag.
            requireView().findViewById<TextView>(R.id.tv_question_name).text =
                    (Html.fromHtml(questionModel.name?.replace("<=", "&#60;&#61;")))


            // Load image
            if (DataSingletonHelper.getInstance().taskImage != null) {
                AppUtils.loadImageToImageView(
                    activity,
                    requireView().findViewById(R.id.iv_pic_survey),
                    DataSingletonHelper.getInstance().taskImage,
                    true
                )
            }

            // The confirm label depends only on whether rows were chosen when the screen opened.
            // It is not updated later as rows change.
            if (questionModel.chosenItems != null && questionModel.chosenItems.size != 0) {
                requireView().findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.key_confirm_order)
            } else {
                requireView().findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.key_dont_have_order)
            }

            // Announces that this screen is open by sending isOpenFragment true. onCompleteClicked
            // and onDestroy send the same action with false.
            val intentProduct = Intent("sellThroughProductDetailFragment")
            intentProduct.putExtra("isOpenFragment", true)
            activity.sendBroadcast(intentProduct)

            // initAdapter creates poAdapter, which reports row edits to onItemChange and supplies
            // the rows for the pack and kg totals. It also sets up the toggle that governs the
            // order-id field.
            initAdapter(questionModel)
            saveRedoData()
            initView(questionModel)

            initListening()
            initBlueInfo()
        }
    }

    private fun initListening() {
        requireView().findViewById<TextView>(R.id.tv_complete).setOnClickListener { onCompleteClicked() }
    }

    /**
     * Validation applies only when the question is not skippable. A null chosenItems or an answer
     * that fails isValidAnswer shows an alert and returns. These are the only early exits, so the
     * closing broadcast runs after both the order-id alert and a submit attempt.
     */
    private fun onCompleteClicked() {
        AppHelper.hideKeyboard(activity)
        if (!checkSkipAble()) {
            if (questionModel.chosenItems == null) {
                DialogUtils.showAlertDialogOneButton(
                    activity,
                    getString(R.string.key_text_free_text_self_survey),
                    null,
                    true
                )
                return
            }

            if (questionModel.chosenItems != null) {
                val isValidAnswer = isValidAnswer(questionModel.chosenItems)
                if (!isValidAnswer) {
                    DialogUtils.showAlertDialogOneButton(
                        activity,
                        getString(R.string.key_text_free_text_self_survey),
                        null,
                        true
                    )
                    return
                }
            }
        }

        // When the order-id row is visible and the toggle is on, an empty id blocks submitting and
        // shows an alert. Otherwise the field text, even if empty, becomes data_redo_order_id, and
        // an empty value leaves order_id unset when online.
        if (questionModel.order_id == "1") {
            //check order id
            if (requireView().findViewById<LinearLayout>(R.id.ll_order).visibility == View.VISIBLE
                && requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no).isChecked
                && requireView().findViewById<EditText>(R.id.et_order_id).text.toString().trim().isEmpty()
            ) {
                DialogUtils.showAlertDialogOneButton(
                    activity,
                    getString(R.string.key_input_order_id),
                    null,
                    true
                )
            } else {
                data_redo_order_id = requireView().findViewById<EditText>(R.id.et_order_id).text.toString()
                checkAndSubmitResponse(true)
            }
        } else {
            checkAndSubmitResponse(true)
        }

        val intentProduct = Intent("sellThroughProductDetailFragment")
        intentProduct.putExtra("isOpenFragment", false)
        activity.sendBroadcast(intentProduct)
    }

    /**
     * The adapter gets a new list filled from chosenItems. The adapter's list and chosenItems are
     * therefore separate lists that hold the same row objects.
     */
    private fun initAdapter(questionModel: QuestionModel) {

        Log.e(TAG, "Init adapter")

        poAdapter = POMultiplePriceAdapter(true, questionModel, this)

        requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_product).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = poAdapter

        val listData = mutableListOf<SubCategoryChild>()

        // A null chosenItems leaves the list empty.
        questionModel.chosenItems?.let { listData.addAll(it) }

        poAdapter.maxWidthLabelUnit = getMaxWidthLabelUnit(listData)
        poAdapter.updateData(listData)

        // The toggle starts checked, so the order-id field starts enabled. Unchecking it disables
        // the field, clears its text and dims it to half opacity.
        requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no).setChecked(true)

        requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    requireView().findViewById<EditText>(R.id.et_order_id).isEnabled = isChecked
                    if (isChecked) {
                        requireView().findViewById<EditText>(R.id.et_order_id).alpha = 1.0f
                    } else {
                        requireView().findViewById<EditText>(R.id.et_order_id).setText("")
                        requireView().findViewById<EditText>(R.id.et_order_id).alpha = 0.5f
                    }
                }

            })

        // The order-id row is visible only when generate_order_id is "0" and order_id is "1".
        // onCompleteClicked checks this visibility before it demands an id.
        requireView().findViewById<LinearLayout>(R.id.ll_order).visibility =
                if (questionModel.generate_order_id == "0" && questionModel.order_id == "1") View.VISIBLE else View.GONE
        // The pack and kg totals read the adapter's rows, not chosenItems, and appear only when
        // checkShowTotalKgAndPack allows them.
        calculateAndShowTotalPacks(poAdapter.getCurrentData<SubCategoryChild>())
        calculateAndShowTotalKgs(poAdapter.getCurrentData<SubCategoryChild>())
    }

    /**
     * Picks the label with the most characters, not the widest one, and measures it with a
     * TextPaint at 10sp. A row with unit > 0 gives price_unit/unit_label, otherwise unit_box > 0
     * gives price_unit/box_label, otherwise nothing. For price_unit "VND" and unit_label "kg", the
     * label is "VND/kg". An empty list measures the empty string, which gives 0.
     */
    private fun getMaxWidthLabelUnit(listData: List<SubCategoryChild>): Float? {
        var longestString = ""
        for (item in listData) {
            val labelUnit = when {
                item.unit > 0 -> "${item.price_unit.toString()}/${item.unit_label}"
                item.unit_box > 0 -> "${item.price_unit.toString()}/${item.box_label}"
                else -> ""
            }
            if (labelUnit.length > longestString.length)
                longestString = labelUnit
        }
        return TextPaint().apply {
            textSize = 10f.sp
        }.measureText(longestString)
    }

    /**
     * Sets up the total-amount, delivery-date, address and comment sections. Each section is
     * driven by a flag on questionModel that is compared with "1".
     */
    private fun initView(questionModel: QuestionModel) {
        if (questionModel.show_total_amount == "1") {
            calTotalAmount(questionModel)
            showTotalAmount(true)
        } else {
            showTotalAmount(false)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_confirm_expand).visible()
        try {
            // Uses expected_delivery_date, or delivery_date when that is empty. The value is
            // parsed below as yyyy-MM-dd.
            expected_delivery_date =
                    if (!TextUtils.isEmpty(questionModel.expected_delivery_date)) questionModel.expected_delivery_date
                    else questionModel.delivery_date

            val inputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            var date: Date? = null
            // Offline, the date is rebuilt as today plus delivery_days_next days, and an empty
            // count is read as 0. A non-numeric count throws, and the catch leaves the field unset
            // and the picker without a listener.
            if (isDoingTaskOffline()) {
                expected_delivery_date = inputDateFormat.format(Date())
                val deliveryDateNext =
                        if (TextUtils.isEmpty(questionModel.delivery_days_next)) "0" else questionModel.delivery_days_next
                date = AppUtils.addDays(
                    inputDateFormat.parse(expected_delivery_date),
                    deliveryDateNext.toInt()
                )
            } else {
                date = inputDateFormat.parse(expected_delivery_date)
            }

            // The date is shown in date_format, or in dd-MM-yyyy when that is unset.
            // displayDateFormat uses the same pattern when it reads the field back.
            val outputDateFormat = SimpleDateFormat(
                if (TextUtils.isEmpty(questionModel.date_format)) "dd-MM-yyyy" else questionModel.date_format,
                Locale.US
            )

            if (date != null) {
                requireView().findViewById<EditText>(R.id.edit_delivery_date)
                        .setText(outputDateFormat.format(date))
                // The computed date is both the default shown in the field and the earliest day
                // the picker allows. The picker opens at the year, month and day of calendar, not
                // at this date.
                val minDate = date.time
                requireView().findViewById<EditText>(R.id.edit_delivery_date)
                        .setOnClickListener {
                            val day =
                                    DatePickerDialog(
                                        activity,
                                        myDateListener,
                                        calendar[Calendar.YEAR],
                                        calendar[Calendar.MONTH],
                                        calendar[Calendar.DATE]
                                    )
                            day.datePicker.minDate = minDate
                            day.show()
                        }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Not focusable, so a tap runs the click listener and opens the picker instead of the
        // keyboard.
        requireView().findViewById<EditText>(R.id.edit_delivery_date).isFocusable = false
        requireView().findViewById<RelativeLayout>(R.id.ll_delivery_date).visibility =
                if (questionModel.show_delivery_date == "1") View.VISIBLE else View.GONE

        // With addresses, the sheet is built once and reused. Each click passes it the current
        // storeIdSelected and this fragment as the listener before showing it.
        if (questionModel.store_addresses != null && questionModel.store_addresses.size > 0) {

            bottomSheetDeliveryAddress = BottomSheetDeliveryAddress(
                activity,
                questionModel.store_addresses,
                storeIdSelected
            )
            requireView().findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                bottomSheetDeliveryAddress?.setStoreIdSelected(storeIdSelected)
                bottomSheetDeliveryAddress?.setUpdateAddressListener(this@POMultiPriceConfirmFragment)
                bottomSheetDeliveryAddress?.show()
            }

            // A positive storeTracking is preferred as the starting store, otherwise the first
            // address's storelocationid is used. loadStoreAddress then stores the id and fills the
            // labels.
            this.storeIdSelected = if (!TextUtils.isEmpty(questionModel.storeTracking) && questionModel.storeTracking.toInt() > 0)
                questionModel.storeTracking
            else questionModel.store_addresses[0].storelocationid

            loadStoreAddress(storeIdSelected)
            requireView().findViewById<RelativeLayout>(R.id.rl_select_address).visible()
            requireView().findViewById<TextView>(R.id.tv_address_title).visible()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_select_address).gone()
            requireView().findViewById<TextView>(R.id.tv_address_title).gone()
        }

        // The comment label and field show only when po_comment is "1". The field is filled with
        // po_comment_content in either case, and continueNextQuestion reads it back.
        requireView().findViewById<TextView>(R.id.tv_agent_comment).visibility =
                if (questionModel.po_comment == "1") View.VISIBLE else View.GONE
        requireView().findViewById<CustomEditText>(R.id.edit_comment).visibility =
                if (questionModel.po_comment == "1") View.VISIBLE else View.GONE
        requireView().findViewById<CustomEditText>(R.id.edit_comment).setText(questionModel.po_comment_content)
    }

    /**
     * Called by the address sheet with the picked id. loadStoreAddress saves it as storeIdSelected
     * and updates the labels.
     */
    override fun onUpdate(storeIdSelected: String) {
        loadStoreAddress(storeIdSelected)
    }

    private fun hideLLOrder() {
        requireView().findViewById<TextView>(R.id.tv_input_order).gone()
        requireView().findViewById<EditText>(R.id.et_order_id).gone()
        requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no).gone()
    }

    private fun showLLOrder() {
        requireView().findViewById<TextView>(R.id.tv_input_order).visible()
        requireView().findViewById<EditText>(R.id.et_order_id).visible()
        requireView().findViewById<CustomToggleView>(R.id.ctv_yes_no).visible()
    }

    /**
     * Guards registerReceiver and unRegisterReceiver, so the back-click receiver is registered at
     * most once and is unregistered only while it is registered.
     */
    internal var isRegisterReceiver = false

    /**
     * Registering in onCreate and unregistering in onDestroy makes the receiver span the
     * fragment's whole lifetime, not just the life of its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver()
    }

    private fun registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true
            activity.registerReceiver(onBackClickedReceiver, onBackClickedFilter)
        }
    }

    private fun unRegisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false
            activity.unregisterReceiver(onBackClickedReceiver)
        }
    }

    /**
     * A null or empty list fails even for skippable questions. A non-empty list passes when the
     * question is skippable, and otherwise fails if any row has both unit and unit_pkg equal to
     * 0.0. For example, rows (2, 0) and (0, 1) pass, but adding a row (0, 0) makes the check fail.
     */
    private fun isValidAnswer(chosenItems: ArrayList<SubCategoryChild>?): Boolean {
        if (chosenItems == null || chosenItems.size == 0) {
            return false
        }
        if (checkSkipAble()) {
            return true
        }
        return chosenItems.none { it.unit == 0.0 && it.unit_pkg == 0.0 }
    }

    /**
     * Adds up packs per row. With unit_box > 0, units become packs as unit / unit_box, rounded by
     * box_round_method: 0 keeps the fraction, 1 rounds to the nearest whole number, and any other
     * value floors. A zero quotient, as when unit is 0, falls back to unit_pkg. For example, unit
     * 15 and unit_box 6 give 2.5, 3.0 or 2.0. Without a unit_box, unit_pkg is added.
     */
    private fun calculateAndShowTotalPacks(chosenItems: List<SubCategoryChild>?) {
        if (chosenItems == null || chosenItems.isEmpty() || !checkShowTotalKgAndPack()) return
        var totalPacks = 0.0
        chosenItems.forEach {
            val valueConvert = if (it.unit_box > 0) {
                var result = it.unit / it.unit_box
                when {
                    result == 0.0 -> it.unit_pkg
                    questionModel.box_round_method == 0 -> result
                    questionModel.box_round_method == 1 -> result.roundToInt().toDouble()
                    else -> Math.floor(result)
                }
            } else {
                it.unit_pkg
            }
            totalPacks += valueConvert
        }
        // The line is hidden when the total is 0. Its label uses the box_label of the last row for
        // all rows.
        requireView().findViewById<TextView>(R.id.tv_total_packs).visibility =
                if (totalPacks > 0) View.VISIBLE else View.GONE
        if (totalPacks > 0) {
            val totalPacksStringWithComma = StringHelper.convertStringWithComma(
                totalPacks.toString(),
                questionModel.allow_decimal
            )
            requireView().findViewById<TextView>(R.id.tv_total_packs).text =
                    "${getString(R.string.key_total)} ${chosenItems.last().box_label}(s): $totalPacksStringWithComma"
        }
    }

    /**
     * Adds up units per row. With unit_box > 0, packs become units as unit_pkg × unit_box, and
     * roundDouble turns the result into a whole number. A zero product falls back to unit. For
     * example, unit_pkg 3 and unit_box 6 give 18, and any unit value on that row is not added.
     * Without a unit_box, unit is added.
     */
    private fun calculateAndShowTotalKgs(chosenItems: List<SubCategoryChild>?) {
        if (chosenItems == null || chosenItems.isEmpty() || !checkShowTotalKgAndPack()) return
        var totalKgs = 0.0
        chosenItems.forEach {
            val valueConvert = if (it.unit_box > 0) {

                val result = it.unit_pkg * it.unit_box
                Log.e("Tavo", "valueConvert: $result")

                Log.e("Tavo", "it.unit: ${it.unit}")
                Log.e("Tavo", "it.unit_box: ${it.unit_box}")
                when {
                    result == 0.0 -> it.unit
                    else -> roundDouble(
                        result,
                        questionModel.allow_decimal,
                        questionModel.getRoundMethod()
                    )
                }
            } else {
                it.unit + 0
            }
            totalKgs += valueConvert
        }
        requireView().findViewById<TextView>(R.id.tv_total_kgs).visibility =
                if (totalKgs > 0) View.VISIBLE else View.GONE
        if (totalKgs > 0) {
            val totalKgsStringWithComma = StringHelper.convertStringWithComma(
                totalKgs.toString(),
                questionModel.allow_decimal
            )
            requireView().findViewById<TextView>(R.id.tv_total_kgs).text =
                    "${getString(R.string.key_total)} ${chosenItems.last().unit_label}(s): $totalKgsStringWithComma"
        }
    }

    /**
     * Only the exact string "1" makes the question skippable. Null or any other value does not.
     */
    private fun checkSkipAble(): Boolean {
        return questionModel.skip != null && questionModel.skip == "1"
    }

    /**
     * The last total written by calTotalAmount. It is reset to 0 at the start of each run.
     */
    internal var totalAmount = 0.0
    /**
     * Each row is priced by the first positive value of priceCustom, then the box price if packs
     * were chosen, then the initial price. Packs use that price, and units use it too unless packs
     * were chosen, in which case units use the initial price.
     * Example: 2 units at an initial price of 10 and 1 pack at a box price of 50 gives 70.
     */
    private fun calTotalAmount(questionModel: QuestionModel) {
        totalAmount = 0.0
        var currrency = ""
        for (subCategoryChild in questionModel.chosenItems) {
            val priceBox = when {
                subCategoryChild.priceCustom > 0 -> subCategoryChild.priceCustom
                subCategoryChild.unit_pkg > 0 -> subCategoryChild.boxPriceDouble
                else -> subCategoryChild.initPriceDouble
            }

            val priceUnit = if (subCategoryChild.unit_pkg > 0) subCategoryChild.initPriceDouble else priceBox
            totalAmount += subCategoryChild.unit * priceUnit
            totalAmount += subCategoryChild.unit_pkg * priceBox
            // The currency suffix comes from the last row and stays empty when there are no rows.
            currrency = subCategoryChild.price_unit
        }
        requireView().findViewById<TextView>(R.id.tv_total_amount).text =
                "${AppUtils.roundDecimalsFromDouble(
                    totalAmount,
                    DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA
                )} $currrency"
    }


    private fun showTotalAmount(isShow: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_total_amount).visibility =
                if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_amount_title).visibility =
                if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Stores the id even when no address matches, and in that case the labels keep their previous
     * text. The first matching address wins.
     */
    private fun loadStoreAddress(storeId: String) {
        this.storeIdSelected = storeId
        for (storeAddressModel in questionModel.store_addresses) {
            if (storeAddressModel.storelocationid == storeId) {
                requireView().findViewById<TextView>(R.id.tv_address).text =
                        storeAddressModel.address
                requireView().findViewById<TextView>(R.id.tv_store_name).text =
                        storeAddressModel.name
                break
            }
        }
    }

    /**
     * Builds one answer for each row that has a unit or pack count, and changes chosenItems along
     * the way: a blank price_gross is filled from init_price, and rows with no counts are then
     * removed. isAnswerChanged and getBluePoint also call this method, so they carry the same side
     * effects.
     */
    private fun getAnswers(): ArrayList<PostAnswerAnswerModel> {
        val answers = ArrayList<PostAnswerAnswerModel>()
        if (questionModel.chosenItems != null) {
            for (i in 0 until questionModel.chosenItems.size) {
                if (questionModel.chosenItems[i].unit > 0 || questionModel.chosenItems[i].unit_pkg > 0) {
                    val item = questionModel.chosenItems[i]
                    val postAnswer = PostAnswerAnswerModel(
                        item.getBrandid(),
                        item.id,
                        questionModel.chosenItems[i].unit.toString(),
                        null
                    )

                    if (item.price_gross == null || item.price_gross == "") {
                        item.price_gross = item.init_price
                    }
                    //set custom price for each item prices follow selected unit
                    val priceCustom =
                        if (item.priceCustom > 0) item.priceCustom.toString() else if (item.unit_pkg > 0) item.price_box else item.price_gross
                    if (AppUtils.convertStringToDouble(priceCustom) != AppUtils.convertStringToDouble(
                            if (item.unit_pkg > 0) item.price_box else item.init_price
                        )
                    ) {
                        if (item.unit_pkg > 0) {
                            postAnswer.price_custom_box = priceCustom
                            postAnswer.price_custom = null
                        } else {
                            postAnswer.price_custom = priceCustom
                            postAnswer.price_custom_box = null
                        }
                    } else {
                        postAnswer.price_custom = null
                    }


                    // real_price_box or real_price always carries the chosen price, even when it
                    // equals the list price.
                    if (item.unit_pkg > 0) {
                        postAnswer.real_price_box = priceCustom
                    } else {
                        postAnswer.real_price = priceCustom
                    }

                    if (item.unit_box > 0) {
                        postAnswer.unit_box = item.unit_box
                    }

                    // number carries unit and number_box carries unit_pkg, both as Double strings
                    // such as "3.0". continueNextQuestion strips commas from number before
                    // sending.
                    postAnswer.number_box = item.unit_pkg.toString()
                    answers.add(postAnswer)
                }
            }
            // Rows with neither a unit count nor a pack count are removed from chosenItems once
            // every row has been read.
            questionModel.chosenItems.removeAll { !(it.unit > 0 || it.unit_pkg > 0) }
        }
        return answers
    }

    /**
     * The same pattern writes the picked date into the field and parses it back in
     * getExpectedDeliveryDate.
     */
    private fun displayDateFormat(): SimpleDateFormat = SimpleDateFormat(
        if (TextUtils.isEmpty(questionModel.date_format)) "dd-MM-yyyy" else questionModel.date_format,
        Locale.US
    )

    /**
     * The field shows date_format, or dd-MM-yyyy when it is unset, and the server gets yyyy-MM-dd.
     * An empty or unparsable field
     * falls back to delivery_date as stored, without conversion.
     */
    private fun getExpectedDeliveryDate(): String {
        var edtDelivery: String = if (!TextUtils.isEmpty(
                requireView().findViewById<EditText>(R.id.edit_delivery_date).getText()
                    .toString()
            )
        ) {
            requireView().findViewById<EditText>(R.id.edit_delivery_date).getText().toString()
        } else {
            questionModel.delivery_date
        }

        // expected_delivery_date keeps the raw field text, or delivery_date, not the converted
        // value this method returns.
        expected_delivery_date = edtDelivery
        if (!TextUtils.isEmpty(
                requireView().findViewById<EditText>(R.id.edit_delivery_date).getText().toString()
            )
        ) {
            try {
                val inputDateFormat = displayDateFormat()
                val date: Date? =
                        inputDateFormat.parse(
                            requireView().findViewById<EditText>(R.id.edit_delivery_date).getText()
                                .toString()
                        )
                val outputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                edtDelivery = if (date != null) {
                    outputDateFormat.format(date)
                } else {
                    ""
                }
            } catch (e: ParseException) {
                edtDelivery = ""
                e.printStackTrace()
            } catch (e: Exception) {
                edtDelivery = ""
                e.printStackTrace()
            }

        } else edtDelivery = ""

        if (TextUtils.isEmpty(edtDelivery)) {
            edtDelivery = questionModel.delivery_date
        }
        return edtDelivery
    }

    /**
     * Online, it converts delivery_date from dd-MM-yyyy to yyyy-MM-dd. Offline, it starts from
     * today plus delivery_days_next days. Text that fails to parse is kept as it is, and an empty
     * result falls back to delivery_date.
     */
    private fun getDeliveryDate(): String? {
        var deliveryDate: String? = null
        if (!isDoingTaskOffline()) {
            deliveryDate = questionModel.delivery_date
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val deliveryDateNext =
                    if (questionModel.delivery_days_next.isNullOrEmpty()) 0 else questionModel.delivery_days_next.toInt()
            calendar.add(Calendar.DATE, deliveryDateNext)
            deliveryDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.time)
        }

        if (!TextUtils.isEmpty(deliveryDate)) {
            try {
                val inputDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
                val date: Date? =
                        inputDateFormat.parse(deliveryDate)
                val outputDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                deliveryDate = if (date != null) {
                    outputDateFormat.format(date)
                } else {
                    deliveryDate
                }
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
     * Removes the first row whose brand id and id both match. The break ends the loop right after
     * the removal, so the shifted indices are never read.
     */
    private fun deleteChooseById(id: String, brandId: String) {
        for (i in 0 until questionModel.chosenItems.size) {
            val child = questionModel.chosenItems[i]
            if (child.getBrandid() == brandId) {
                if (child.id == id) {
                    questionModel.chosenItems.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Replaces a matching row by removing it and appending the new one, so an edited row moves to
     * the end of chosenItems. A null list is replaced with an empty one and the method returns
     * false, which lets onItemChange add to it.
     */
    private fun findAndUpdateChooseById(item: SubCategoryChild): Boolean {
        if (questionModel.chosenItems == null) {
            questionModel.chosenItems = ArrayList()
            return false
        }
        for (i in 0 until questionModel.chosenItems.size) {
            val child = questionModel.chosenItems[i]
            if (child.getBrandid() == item.getBrandid()) {
                if (child.id == item.id) {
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
     * When no row has counts, only a skippable question continues, with isSkiped "1". Otherwise a
     * toast shows and nothing is sent.
     */
    override fun checkAndSubmitResponse(isNext: Boolean) {
        val answers = getAnswers()
        var skip = "0"

        if (answers.size == 0) {
            if (questionModel.skip == null)
                return Toast.makeText(
                    activity,
                    resources.getString(R.string.key_text_free_text_self_survey),
                    Toast.LENGTH_SHORT
                ).show()
            else if (questionModel.skip == "1") {
                skip = "1"
            } else {
                return Toast.makeText(
                    activity,
                    resources.getString(R.string.key_text_free_text_self_survey),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // A selected store with a non-empty storeId takes precedence over the address chosen on
        // this screen.
        if (DataSingletonHelper.getInstance().selectStoreModel != null) {
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().selectStoreModel.storeId)) {
                storeIdSelected = DataSingletonHelper.getInstance().selectStoreModel.storeId
            }
        }

        // Builds dd/MM/yyyy from calendar and pads day and month to two digits. MONTH is
        // zero-based, so index 2 becomes "03" and index 9 becomes "10". For example, day 5 and
        // month index 2 give "05/03/" followed by the year.
        val responseDate =
                "" + (if (calendar.get(Calendar.DATE) < 10) "0" + calendar.get(Calendar.DATE) else calendar.get(
                    Calendar.DATE
                )) + "/" + (if (calendar.get(Calendar.MONTH) < 9) "0" + ((calendar.get(Calendar.MONTH)) + 1) else (calendar.get(
                    Calendar.MONTH
                ) + 1)) + "/" + (calendar.get(Calendar.YEAR))
        // getAnswers has already pruned chosenItems, so the currency is the price_unit of the
        // first row with a count, or empty when no rows remain.
        val model = PostAnswerQuestionModel(
            responseDate,
            questionModel.inputtype,
            "" + questionModel.imageonly,
            questionModel.categoryid,
            questionModel.typeFilter,
            questionModel.questionId,
            "" + questionModel.endQuestion,
            answers,
            questionModel.type,
            questionModel.delivery_type,
            if (questionModel.chosenItems.isEmpty()) "" else questionModel.chosenItems.firstOrNull()?.price_unit,
            getExpectedDeliveryDate(),
            getDeliveryDate(),
            storeIdSelected,
            null
        )

        // offline tasks generate their own order id
        if (isDoingTaskOffline()) {
            // Offline with generate_order_id "1", the id is the stored userid, the letter O and
            // the current time in whole seconds. Online, only a non-empty redo id is set, and
            // otherwise order_id stays unset.
            if (questionModel.generate_order_id == "1") {
                model.order_id =
                        "${AppHelper.sp
                            .getString(
                                "userid",
                                ""
                            )}O${System.currentTimeMillis() / 1000}"
            }
        } else {
            if (!TextUtils.isEmpty(data_redo_order_id)) {
                model.order_id = "$data_redo_order_id"
            }
        }
        model.isSkiped = skip

        // Used when the task's questionAnswered is null.
        val questionAnswered = arrayOf<String>()
        // Without currentTaskQuestionModel, no PostAnswerModel is built and the method ends
        // without sending anything.
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            val postAnswerModel = PostAnswerModel(
                questionModel.lastquestion,
                AppHelper.sp.getString("userid", ""),
                "" + questionModel.totalquestion,
                if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter else "",
                model,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else questionAnswered,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
            )
            // Passes mQuestionModel and the built model to getContradictionMessage.
            // continueNextQuestion is the override that takes a PostAnswerModel and finishes
            // saving and sending it.
            getContradictionMessage(mQuestionModel, postAnswerModel)
        }

    }


    /**
     * Compares the current answers with the answer last stored for this survey and question. A
     * missing, empty or "[]" stored answer counts as unchanged. When both lists are non-empty, a
     * different size, a product missing from the stored list, or a different number or
     * price_custom counts as changed. Both empty counts as unchanged, and exactly one empty counts
     * as changed. The call to getAnswers also prunes chosenItems.
     */
    override fun isAnswerChanged(): Boolean {
        if (mQuestionModel != null) {
            val questionAnswer = AppHelper.dbHelper.getQuestionAnswer(
                mQuestionModel.surveyId,
                mQuestionModel.questionId
            )
            if (questionAnswer != null && !TextUtils.isEmpty(questionAnswer.useranswer)) {
                if (questionAnswer.useranswer != "[]") {
                    val questionToCompare = Gson().fromJson(
                        questionAnswer.useranswer,
                        PostAnswerQuestionModel::class.java
                    )
                    val answers = getAnswers()
                    //compare for two lists
                    if (answers.size > 0 && questionToCompare.answers != null && questionToCompare.answers.size > 0) {
                        if (answers.size != questionToCompare.answers.size) {
                            return true
                        } else {
                            for (answer in answers) {
                                val comparison =
                                    questionToCompare.answers.find { AppUtils.isSameProduct(answer, it) }
                                if (comparison != null) {
                                    if (!AppUtils.isSameStrValue(
                                            answer.number,
                                            comparison.number
                                        ) || !AppUtils.isSameStrValue(
                                            answer.price_custom,
                                            comparison.price_custom
                                        )
                                    ) {
                                        return true
                                    }
                                } else {
                                    return true
                                }
                            }
                        }
                    } else if (answers.size > 0 || questionToCompare.answers != null && questionToCompare.answers.size > 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Keeps chosenItems in step with the adapter: a row with both counts at 0 is deleted, a known
     * row is replaced, and a new row with a count is added. A zero row when chosenItems is null
     * reaches findAndUpdateChooseById, which only creates the empty list. Totals are then
     * recomputed, points are requested again for Blue with delivery_type 1, and any exception is
     * printed and swallowed.
     */
    override fun onItemChange(item: SubCategoryChild?) {
        try {
            if (item != null) {
                if (item.unit == 0.0 && item.unit_pkg == 0.0 && questionModel.chosenItems != null) {
                    //delete old choosed
                    deleteChooseById(item.id, item.getBrandid())
                } else {
                    //update old choose
                    if (!findAndUpdateChooseById(item)) {
                        //add new choose
                        if (item.unit > 0 || item.unit_pkg > 0) {
                            questionModel.chosenItems.add(item)
                        }
                    }
                }
                answerChange()
                calTotalAmount(questionModel)
                calculateAndShowTotalPacks(poAdapter.getCurrentData<SubCategoryChild>())
                calculateAndShowTotalKgs(poAdapter.getCurrentData<SubCategoryChild>())

                if (AppHelper.isUseBlue()) {
                    if (questionModel.delivery_type == 1) {
                        getBluePoint()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the answer locally first, then posts it online or moves on to the next question
     * offline.
     */
    override fun continueNextQuestion(
        postAnswerModelInput: PostAnswerModel?,
        isContradicted: Boolean
    ) {
        if (postAnswerModelInput != null) {

            // Save data in database
            val answerDb = QuestionDataModel()
            answerDb.pubdate = postAnswerModelInput.questions.pubdate
            answerDb.surveyid = postAnswerModelInput.surveyid
            answerDb.panelistid = postAnswerModelInput.panelistid
            answerDb.questionid = postAnswerModelInput.questions.questionid

            // For Blue with delivery_type 1, the exchange amount the user entered is sent as
            // redeem_point.
            if (AppHelper.isUseBlue()) {
                if (questionModel.delivery_type == 1) {
                    postAnswerModelInput.redeem_point =
                            blueAccountItem?.blueInputExchange.toString()
                }
            }

            var gson = Gson()
            // A plain Gson is used only when data_redo_order_id is set.
            if (TextUtils.isEmpty(data_redo_order_id)) {
                gson = getGSonBuilder(arrayOf("order_id")) // donot save order_id by default
            }
            answerDb.useranswer = gson.toJson(postAnswerModelInput.questions)


            // finalcheck is "0" when finalCheck is null or empty.
            if (questionModel.finalCheck != null && questionModel.finalCheck != "") {
                answerDb.finalcheck = questionModel.finalCheck
            } else
                answerDb.finalcheck = "0"

            // The record is written before the comma stripping and comment copy below, so the
            // stored JSON keeps number and po_comment_content as they were.
            AppHelper.dbHelper.createQuestionRecord(answerDb)
            // End save data in database

            //get number
            for (i in 0 until postAnswerModelInput.questions.answers.size) {
                postAnswerModelInput.questions.answers[i].number =
                        StringHelper.removeAllComma(postAnswerModelInput.questions.answers[i].number)
            }

            postAnswerModelInput.questions.po_comment_content =
                requireView().findViewById<CustomEditText>(R.id.edit_comment).text.toString()

            // Online, the answer is posted. Offline, the flow goes straight to the next question
            // with this question's index, whether it ends the survey, and nextquestion.
            if (!isDoingTaskOffline()) {
                postAnswerQuestion(postAnswerModelInput)
            } else {
                val index = questionModel.index
                val isEndSurvey = AppUtils.isEndSurvey(questionModel)
                //next question
                goNextQuestion(
                    postAnswerModelInput,
                    index,
                    null,
                    isEndSurvey,
                    questionModel.nextquestion
                )
            }
        }
    }

    /**
     * Sends isOpenFragment false, unregisters the receiver and dismisses the address sheet before
     * the base class tears down.
     */
    override fun onDestroy() {
        val intentProduct = Intent("sellThroughProductDetailFragment")
        intentProduct.putExtra("isOpenFragment", false)
        activity.sendBroadcast(intentProduct)
        unRegisterReceiver()
        if (bottomSheetDeliveryAddress != null && bottomSheetDeliveryAddress!!.isShowing()) {
            bottomSheetDeliveryAddress!!.dismiss()
        }
        super.onDestroy()
    }

    private val onBackClickedFilter by lazy { buildOnBackClickedFilter() }
    private val onBackClickedReceiver by lazy { buildOnBackClickedReceiver(this) }

    /**
     * Writes the picked date in displayDateFormat and copies it to expected_delivery_date in that
     * display form. getExpectedDeliveryDate converts it to yyyy-MM-dd at submit.
     */
    private val myDateListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(arg0: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            val picked = Calendar.getInstance()
            picked.set(year, monthOfYear, dayOfMonth)
            requireView().findViewById<EditText>(R.id.edit_delivery_date).setText(displayDateFormat().format(picked.time))
            expected_delivery_date = requireView().findViewById<EditText>(R.id.edit_delivery_date).text.toString()
        }
    }

    // Blue Info

    private fun initBlueInfo() {
        // The three buttons are kept exclusive by hand. A checked button calls selectRadio to
        // uncheck the other two, then onItemSelected to update blueAccountItem and rebind.
        // Unchecking fires the other buttons' listeners with false, and only the number button
        // acts on false, resetting point_exchange to "0" and disabling input.
        requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectRadio(0)
                onItemSelected(0)
            }
        }
        requireView().findViewById<RadioButton>(R.id.rd_point_exchange_number)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectRadio(1)
                onItemSelected(1)
            } else {
                requireView().findViewById<EditText>(R.id.point_exchange)?.setText("0")
            }
            enableInputNumber(isChecked)
            updateBlueBorder(isChecked)
        }
        requireView().findViewById<RadioButton>(R.id.rd_no_exchange)?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectRadio(2)
                onItemSelected(2)
            }
        }


        requireView().findViewById<EditText>(R.id.point_exchange)?.apply {
            addTextChangedListener(DecimalTextWatcher2(this, pointExchangeChangeHandler(this@apply, this@POMultiPriceConfirmFragment)))
            setOnEditorActionListener(pointExchangeEditorActionListener(this))
        }

        // Tapping the icon only checks the exchange-all button, and that button's listener does
        // the rest.
        requireView().findViewById<ImageView>(R.id.iv_exchage_all)?.setOnClickListener {
            requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all)?.isChecked = true
        }

    }

    /**
     * Unchecks the two buttons other than position, where 0 is all, 1 is number and 2 is none. Any
     * other position does nothing.
     */
    private fun selectRadio(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rd_point_exchange_number)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rd_no_exchange)?.isChecked = false
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rd_no_exchange)?.isChecked = false

            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all)?.isChecked = false
                requireView().findViewById<RadioButton>(R.id.rd_point_exchange_number)?.isChecked = false
            }
        }
    }

    /**
     * Reads point_exchange_all and drops every comma and dot before parsing, so "1,234,567"
     * becomes 1234567.0 and "12.5" becomes 125.0.
     */
    fun getMaxExchangeValue(): Double {
        return requireView().findViewById<TextView>(R.id.point_exchange_all)?.text.toString().replace(",", "").replace(".", "").toDouble()
    }

    /**
     * Swaps the grey and active groups. Enabling puts the cursor at the end of the text, and
     * disabling clears focus. The active group is made invisible rather than gone, so it still
     * takes up space.
     */
    private fun enableInputNumber(enable: Boolean) {
        requireView().findViewById<EditText>(R.id.point_exchange)?.isEnabled = enable
        if (enable) {
            requireView().findViewById<Group>(R.id.group_point_exchange_grey)?.gone()
            requireView().findViewById<Group>(R.id.group_point_exchange)?.visible()
            requireView().findViewById<EditText>(R.id.point_exchange)?.length()?.let { pos ->
                requireView().findViewById<EditText>(R.id.point_exchange)?.setSelection(pos)
            }
        } else {
            requireView().findViewById<EditText>(R.id.point_exchange)?.clearFocus()
            requireView().findViewById<Group>(R.id.group_point_exchange_grey)?.visible()
            requireView().findViewById<Group>(R.id.group_point_exchange)?.invisible()
        }
    }

    /**
     * Shows both Blue frames only when Blue is on, delivery_type is 1 and isShowBluePoint is true,
     * and hides both otherwise. It runs on the UI thread through the context and does nothing when
     * there is no context.
     */
    fun checkToShowBlue() {
        getContext()?.runOnUiThread {
            if (AppHelper.isUseBlue() && questionModel.delivery_type == 1 && AppHelper.isShowBluePoint()) {
                requireView().findViewById<FrameLayout>(R.id.fl_blue_info)?.visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_earned_blue)?.visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_blue_info)?.visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_earned_blue)?.visibility = View.GONE
            }
        }
    }


    /**
     * Copies the account figures into the panel and replaces tv_total_amount with the amount to
     * pay, overwriting the total that calTotalAmount wrote.
     */
    private fun bindingBlueAccountItem(item: BlueAccountItem) {
        requireView().findViewById<TextView>(R.id.earn_point)?.text = StringHelper.convertPriceFromDouble(item.earnPoint)
        requireView().findViewById<TextView>(R.id.blue_remaining)?.text = StringHelper.convertPriceFromDouble(item.getBlueRemaining())
        setupPrice(requireView().findViewById(R.id.tv_total_amount), item.getMoneyHasToPay())
        requireView().findViewById<TextView>(R.id.member_point)?.text = StringHelper.convertPriceFromDouble(item.pointMember)
        requireView().findViewById<TextView>(R.id.point_exchange_all)?.text = StringHelper.convertPriceFromDouble(item.blueExchangeAll)
        requireView().findViewById<EditText>(R.id.point_exchange)?.setText(StringHelper.convertPriceFromDouble(item.blueInputExchange))

        // Evaluates true when no button is checked or exactly two are checked, and false when one
        // or all three are checked. Only in the true case is the selection restored from
        // currentSelection.
        if ((requireView().findViewById<RadioButton>(R.id.rd_no_exchange).isChecked == requireView().findViewById<RadioButton>(R.id.rd_point_exchange_number).isChecked) != requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all).isChecked) {
            when (item.currentSelection) {
                0 -> requireView().findViewById<RadioButton>(R.id.rd_point_exchange_all)?.isChecked = true
                1 -> requireView().findViewById<RadioButton>(R.id.rd_point_exchange_number)?.isChecked = true
                2 -> requireView().findViewById<RadioButton>(R.id.rd_no_exchange)?.isChecked = true
            }
        }
    }

    /**
     * A null price shows as 0. The text uses string_price_format with the converted number and
     * "VND".
     */
    private fun setupPrice(tv: TextView?, price: Double?) {
        tv?.let {
            it.text = getString(R.string.string_price_format, StringHelper.convertPriceFromDouble(price
                    ?: 0.0), "VND")
        }
    }

    /**
     * Applies a typed exchange amount to blueAccountItem and refreshes remaining points, the
     * amount to pay and member points. With no account item, the remaining and member labels are
     * cleared and the total shows 0.
     */
    fun onPointExchange(number: Double) {
        blueAccountItem?.setBlueExchangeNumber(number)
        requireView().findViewById<TextView>(R.id.blue_remaining)?.let {
            it.text = blueAccountItem?.getBlueRemaining()?.let { remaining -> StringHelper.convertPriceFromDouble(remaining) }
        }
        setupPrice(requireView().findViewById(R.id.tv_total_amount), blueAccountItem?.getMoneyHasToPay())
        requireView().findViewById<TextView>(R.id.member_point)?.let {
            it.text = blueAccountItem?.pointMember?.let { points -> StringHelper.convertPriceFromDouble(points) }
        }
    }

    /**
     * Maps 0, 1 and 2 to exchange all, exchange a number and no exchange, then rebinds the panel.
     */
    private fun onItemSelected(position: Int) {
        when (position) {
            0 -> blueAccountItem?.setExchangeAllBlue()
            1 -> blueAccountItem?.setExchangeNumber()
            2 -> blueAccountItem?.setNoExchange()
        }
        notifyUpdateBlueAccount()
    }

    fun notifyUpdateBlueAccount() {
        blueAccountItem?.let {
            bindingBlueAccountItem(it)
        }
    }

    /**
     * Shows the blue border while the number option is checked and the plain border otherwise.
     */
    private fun updateBlueBorder(isSelected: Boolean) {
        requireView().findViewById<ConstraintLayout>(R.id.const_border).setBackgroundResource(if (isSelected) R.drawable.et_login_shape_blue else R.drawable.et_login_shape)
    }

    /**
     * Adds real_task_id from preferences, with empty as the default, and posts the params to
     * /retail/GetBluePoint. The reply goes to bluePointObserver, which has offline support
     * switched on.
     */
    private fun getBluePointAPI(
        params: MutableMap<String, String>?,
        postAnswerModel: PostAnswerModel
    ) {
        if (isAddedActivity()) activity.showWaiting()
        params?.put(
            "real_task_id",
            AppHelper.sp.getString("real_task_id", "") ?: ""
        )
        HttpRetrofitClientBase.getInstance().executePost(
            "/retail/GetBluePoint",
            params,
            bluePointObserver(this, true).also {
                it.setIsSupportOffline(true)
            })
    }


    /**
     * Builds the same answer model as checkAndSubmitResponse, but an empty answer does not stop
     * it: the toast shows and building continues with isSkiped "0". It runs from onViewCreated and
     * from each onItemChange, and continueNextQuestionGetBluePoint writes the answer record every
     * time.
     */
    private fun getBluePoint() {
        var skip = "0"
        val answers = getAnswers()
        if (answers.size == 0) {
            if (questionModel.skip == null) {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.key_text_free_text_self_survey),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (questionModel.skip == "1") {
                skip = "1"
            } else {
                Toast.makeText(
                    activity,
                    resources.getString(R.string.key_text_free_text_self_survey),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        if (DataSingletonHelper.getInstance().selectStoreModel != null) {
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().selectStoreModel.storeId)) {
                storeIdSelected = DataSingletonHelper.getInstance().selectStoreModel.storeId
            }
        }

        val responseDate =
                "" + (if (calendar.get(Calendar.DATE) < 10) "0" + calendar.get(Calendar.DATE) else calendar.get(
                    Calendar.DATE
                )) + "/" + (if (calendar.get(Calendar.MONTH) < 9) "0" + ((calendar.get(Calendar.MONTH)) + 1) else (calendar.get(
                    Calendar.MONTH
                ) + 1)) + "/" + (calendar.get(Calendar.YEAR))
        val model = PostAnswerQuestionModel(
            responseDate,
            questionModel.inputtype,
            "" + questionModel.imageonly,
            questionModel.categoryid,
            questionModel.typeFilter,
            questionModel.questionId,
            "" + questionModel.endQuestion,
            answers,
            questionModel.type,
            questionModel.delivery_type,
            if (questionModel.chosenItems.isEmpty()) "" else questionModel.chosenItems.firstOrNull()?.price_unit,
            getExpectedDeliveryDate(),
            getDeliveryDate(),
            storeIdSelected,
            null
        )

        // offline tasks generate their own order id
        if (isDoingTaskOffline()) {
            if (questionModel.generate_order_id == "1") {
                model.order_id =
                        "${AppHelper.sp
                            .getString(
                                "userid",
                                ""
                            )}O${System.currentTimeMillis() / 1000}"
            }
        } else {
            if (!TextUtils.isEmpty(data_redo_order_id)) {
                model.order_id = "$data_redo_order_id"
            }
        }
        model.isSkiped = skip

        val questionAnswered = arrayOf<String>()
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            val postAnswerModel = PostAnswerModel(
                questionModel.lastquestion,
                AppHelper.sp.getString("userid", ""),
                "" + questionModel.totalquestion,
                if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter else "",
                model,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                if (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered else questionAnswered,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
            )

            continueNextQuestionGetBluePoint(postAnswerModel)
        }
    }

    /**
     * Saves the record the same way as continueNextQuestion, but requests points only when there
     * is at least one answer. The whole PostAnswerModel goes as JSON under "params", serialized
     * with the Gson chosen by the redo id.
     */
    private fun continueNextQuestionGetBluePoint(postAnswerModelInput: PostAnswerModel?) {
        if (postAnswerModelInput != null) {

            // Save data in database
            val answerDb = QuestionDataModel()
            answerDb.pubdate = postAnswerModelInput.questions.pubdate
            answerDb.surveyid = postAnswerModelInput.surveyid
            answerDb.panelistid = postAnswerModelInput.panelistid
            answerDb.questionid = postAnswerModelInput.questions.questionid

            var gson = Gson()
            if (TextUtils.isEmpty(data_redo_order_id)) {
                gson = getGSonBuilder(arrayOf("order_id")) // donot save order_id by default
            }
            answerDb.useranswer = gson.toJson(postAnswerModelInput.questions)


            if (questionModel.finalCheck != null && questionModel.finalCheck != "") {
                answerDb.finalcheck = questionModel.finalCheck
            } else
                answerDb.finalcheck = "0"

            AppHelper.dbHelper.createQuestionRecord(answerDb)
            // End save data in database

            //post to serve
            if (postAnswerModelInput.questions.answers.size != 0) {
                for (i in 0 until postAnswerModelInput.questions.answers.size) {
                    postAnswerModelInput.questions.answers[i].number =
                            StringHelper.removeAllComma(postAnswerModelInput.questions.answers[i].number)
                }
                postAnswerModelInput.questions.po_comment_content =
                        requireView().findViewById<CustomEditText>(R.id.edit_comment).text.toString()

                val answerJson = gson.toJson(postAnswerModelInput)
                val params = mutableMapOf<String, String>()
                params["params"] = answerJson

                params["finalCheck"] = questionModel.finalCheck


                // storelocationid is the stored current store location, or "0" when that is blank.
                if (AppHelper.sp.getString("curStoreLocationId", "")!!.trim().isNotEmpty()) {
                    params["storelocationid"] =
                        AppHelper.sp.getString("curStoreLocationId", "")!!
                } else {
                    params["storelocationid"] = "0"
                }

                // Shows the waiting state here, and getBluePointAPI shows it again while the
                // activity is attached.
                activity.showWaiting()
                getBluePointAPI(params, postAnswerModelInput)
            }
        }
    }

    /**
     * Runs showErrorAction for this fragment and messages on the UI thread, and does nothing
     * without a context.
     */
    fun showError(messages: String? = null) {
        getContext()?.let { getContext()?.runOnUiThread(showErrorAction(it , this , messages)) }
    }

    /**
     * places must be zero or more, or require throws IllegalArgumentException, and the result is
     * always a whole number. DOWN and UP both go through roundToInt, which rounds to the nearest
     * value with halves up, so 2.5 gives 3.0. Other modes use BigDecimal at scale 0, so HALF_EVEN
     * turns 2.5 into 2.0.
     */
    private fun roundDouble(value: Double, places: Int, type: RoundingMode): Double {
        require(places >= 0)

        return when (type) {
            RoundingMode.DOWN, RoundingMode.UP -> value.roundToInt().toDouble()
            else -> BigDecimal(value.toString()).setScale(0, type).toDouble()
        }
    }

    /**
     * Pack and kg totals are shown only for categoryid "73" with delivery_type 1.
     */
    private fun checkShowTotalKgAndPack(): Boolean {
        return questionModel.categoryid == "73" && questionModel.delivery_type == 1
    }


}
