/*
 * Builds a list of products for a task by scanning barcodes or typing codes, optionally identifies
 * a member by QR code first, applies coupons, and then requests an estimated order that is handed
 * to the checkout screen. The product list is shared with DataSingletonHelper's
 * currentQuestionModel.chosenItems, so the adapter, this fragment and later screens all see the
 * same list. Network calls go through HttpRetrofitClientBase with BaseObserver callbacks, and UI
 * work in those callbacks is wrapped in runOnUiThread. Each server response can change shared
 * state: taskId comes from product scans, and blueCheckOutResult comes from coupon calls and
 * overrides item prices. Navigation to other screens happens by posting a MessageEvent on EventBus
 * whose content names the next fragment.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.activities.CustomScannerActivity
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.POMultipleAdapter
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.pup.adapter.CouponAdapter
import com.torraro.retail.pup.dialog.BottomSheetAddProduct
import com.torraro.retail.pup.dialog.InputCodeFragmentDialog
import com.torraro.retail.pup.model.BarCodeProductCodeResult
import com.torraro.retail.pup.model.BlueCheckOutResult
import com.torraro.retail.pup.model.BlueMemberQRCodeResult
import com.torraro.retail.pup.model.CouponModel
import com.torraro.retail.pup.model.OrderDetailResult
import com.torraro.retail.pup.model.VerifyCouponResult
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.DialogUtils
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import kotlinx.android.synthetic.main.fragment_pup_barcode.*
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * Receives typed codes through onInput from InputCodeFragmentDialog and coupon removals through
 * onItemRemove from CouponAdapter.
 */
class PupBarCodeButtonFragment : PupBaseFragment(), InputCodeFragmentDialog.InputPinCodeDialogListener, CouponAdapter.OnItemListener {

    /**
     * Shows listProduct; it is created only when currentQuestionModel exists, yet the confirm
     * handler dereferences it with !!.
     */
    var productAdapter: POMultipleAdapter? = null
    /**
     * Created lazily once and reused for every scanned product; it is dismissed in onPause.
     */
    private var bottomSheetAddProduct: BottomSheetAddProduct? = null
    /**
     * Read from the "NO_MORE_DATA" argument; supplies store_location_id and the fallback
     * membership_type, which are sent as the text "null" when this is null.
     */
    private var mOrderFinderResult: OrderDetailResult? = null
    /**
     * Replaced by the task_id of every product scan response and then sent on later scans, coupon
     * calls and the estimate, and put into the checkout bundle.
     */
    var taskId: String? = null
    /**
     * Holds the latest verify or remove coupon response; its items override prices of matching
     * products and its coupon_data is sent with the next coupon or estimate request.
     */
    var blueCheckOutResult: VerifyCouponResult? = null
    /**
     * Replaced in initAdapter by the singleton's chosenItems list itself, so edits here also
     * change that shared list.
     */
    var listProduct: MutableList<SubCategoryChild>? = mutableListOf()
    var mCouponAdapter: CouponAdapter? = null
    /**
     * Applied coupons shown by mCouponAdapter; a coupon whose coupon_code is already here is
     * rejected as a duplicate.
     */
    var lstCoupons: MutableList<CouponModel> = mutableListOf()
    /**
     * Set just before the scanner is opened from the coupon icon so onActivityResult puts the
     * scanned text into the coupon field instead of looking up a product; reset when the result
     * arrives.
     */
    private var isScanCoupon = false
    /**
     * True while the next scanned or typed code should be treated as a member QR code rather than
     * a product code; always set from changeUI.
     */
    private var isQRCode: Boolean? = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_pup_barcode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "current_language" preference defaults to "vi" and picks the localized icon for the
        // manual-input button.
        val isViLanguage = AppHelper.sp.getString("current_language", "vi") == "vi"
        val drawable = if (isViLanguage) {
            R.drawable.ic_type_product_vn
        } else {
            R.drawable.ic_type_product_en
        }
        requireView().findViewById<AppCompatImageView>(R.id.im_input_code).setBackgroundResource(drawable)
        im_start_barcode?.setOnclickSingle {
            startScan()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnclickSingle {
            // The confirm button has two modes, chosen by its current label: "confirm" needs at
            // least one product and then requests the estimate, while any other label (the skip
            // text set in changeUI) leaves member scanning and switches to product mode.
            if (tv_confirm.text == getString(R.string.key_alert_title_confirm)) {
                //Check san pham
                if (productAdapter!!.itemCount == 0) {
                    DialogUtils.showAlertDialogOneButton(activity!!, getString(R.string.key_add_the_product)).show()
                } else {
                    // Stores the list in the singleton before the estimate call so the next
                    // screens and a rebuilt fragment see the same products.
                    DataSingletonHelper.getInstance().currentQuestionModel.chosenItems = listProduct as java.util.ArrayList<SubCategoryChild>?
                    getEstimatedList()
                }
            } else {
                // changeUI(false) always returns false, so later input goes to product lookup.
                isQRCode = changeUI(false)
                tv_confirm.text = getString(R.string.key_alert_title_confirm)
            }
        }
        // initAdapter must run before changeUI, because changeUI decides the mode from listProduct
        // after it has been replaced by the saved chosenItems.
        mOrderFinderResult = arguments?.getSerializable("NO_MORE_DATA") as? OrderDetailResult
        initAdapter()
        // Member mode applies only when the current question has a non-empty authentication_type.
        isQRCode =changeUI(DataSingletonHelper.getInstance().currentQuestionModel != null &&
                !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentQuestionModel.authentication_type))
        im_input_code?.setOnclickSingle {
            val fm = fragmentManager
            // The dialog is told whether it collects a member id or a product code; what the user
            // types comes back through onInput.
            val inputCodeFragmentDialog = InputCodeFragmentDialog.newInstance(isQRCode!!)
            if (!inputCodeFragmentDialog.isAdded) {
                inputCodeFragmentDialog.show(fm!!, "INPUT_CODE_FRAGMENT_DIALOG")
                inputCodeFragmentDialog.setInputPinCodeDialogListener(this@PupBarCodeButtonFragment)
            }
        }
        handleAddCoupon()

        // Hides the confirm button while the soft keyboard is open and shows it again when the
        // keyboard closes.
        KeyboardVisibilityEvent.setEventListener(activity, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    //view keyboard
                    tv_confirm?.visibility=View.GONE
                } else {
                    //hide keyboard
                    tv_confirm?.visibility=View.VISIBLE
                }
            }
        })
    }

    /**
     * Decides whether the scanner should expect a member QR code, sets the prompt and the scan
     * icon, and returns that decision. For example, with member mode on, no member yet,
     * delivery_type "7" and an empty list, the prompt asks for the member QR code, confirm is
     * shown as skip, and true is returned. With the same state but one product already chosen, the
     * prompt stays the same but false is returned, so the barcode icon is shown.
     */
    private fun changeUI(isMember:Boolean):Boolean {
        var result = false
        if(isMember) {
            if(DataSingletonHelper.getInstance().blueUserInfo == null) {
                tv_description.text = getString(R.string.key_pls_scan_blue_card_member_qrcode)
                val taskModel=DataSingletonHelper.getInstance().taskModel
                // Only for delivery_type "7" does the confirm button stay visible while a member
                // is expected, so the member step can be skipped.
                if(taskModel?.delivery_type == "7") {
                    tv_confirm.visibility=View.VISIBLE
                    if(listProduct == null || listProduct!!.isEmpty()) {
                        tv_confirm.text = getString(R.string.key_skip)
                    }
                } else {
                    tv_confirm.visibility=View.GONE
                }
                result=true
            } else {
                tv_description.text = getString(R.string.key_scan_input_barcode_number_add_items)
            }
        } else {
            tv_description.text = getString(R.string.key_scan_input_barcode_number_add_items)
        }

        if(result) {
            // A member scan is expected only while no products have been added yet.
            result = listProduct!!.isEmpty()
        }
        setBarcodeBG(result)
        return result
    }

    /**
     * Picks the QR or barcode scan icon in the current language; Vietnamese is used unless the
     * preference says otherwise.
     */
    private fun setBarcodeBG(isScanMember:Boolean) {
        val isViLanguage = AppHelper.sp.getString("current_language", "vi") == "vi"
        var drawable = if(isScanMember) {
            if (isViLanguage) {
                R.drawable.ic_scan_qr_vn
            } else {
                R.drawable.ic_scan_qr_en
            }
        } else {
            if (isViLanguage) {
                R.drawable.ic_scan_barcode_vn
            } else {
                R.drawable.ic_scan_barcode_en
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.im_start_barcode).setBackgroundResource(drawable)
    }

    //scan barcode
    private fun startScan() {
        // Launches the ZXing scan with CustomScannerActivity; forSupportFragment routes the result
        // to this fragment's onActivityResult, with no beep and with rotation allowed.
        IntentIntegrator.forSupportFragment(this@PupBarCodeButtonFragment).setCaptureActivity(CustomScannerActivity::class.java)
                .setBeepEnabled(false).setOrientationLocked(false).setPrompt(getString(R.string.key_scan_tutorial)).initiateScan()
    }

    /**
     * Defaults a zero unit to 1. When a coupon response is held, it copies the server's prices,
     * batch, quantity and tax onto the product if product_code and product_barcode both match, so
     * a newly added item already shows coupon pricing. It then appends the product and shows the
     * coupon section.
     */
    private fun addProduct(product: SubCategoryChild) {
        if (product.unit == 0.0) {
            product.unit = 1.0
        }
        if (blueCheckOutResult != null) {
            blueCheckOutResult?.items?.forEach {
                if (it.product_code == product.product_code && it.product_barcode == product.product_barcode) {
                    product.discounted_price = it.discounted_price
                    product.price_gross = it.price_gross
                    product.batch_number = it.batch_number
                    product.quantity = it.quantity
                    product.tax_amount = it.tax_amount
                    product.price_before_tax = it.price_before_tax
                }
            }
        }

        // The adapter was given this same list in initAdapter, so a notify is enough to show the
        // new row.
        listProduct?.add(product)
        productAdapter?.notifyDataSetChanged()

        val itemCoupon = requireView().findViewById<CardView>(R.id.item_coupon)
        itemCoupon.visibility = View.VISIBLE
        showOrHideCouponLayout(true)
    }

    /**
     * Shows or hides both the coupon card and its title together.
     */
    private fun showOrHideCouponLayout(isShow: Boolean) {
        val itemCoupon = requireView().findViewById<CardView>(R.id.item_coupon)
        itemCoupon.visibility = if (isShow) View.VISIBLE else View.GONE
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_coupon_title)
        tvTitle.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // EventBus delivers events only between onStart and onStop; register needs at least one
        // @Subscribe method in this class.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing with events; it exists so this fragment can be registered on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for request codes that are not from the scanner, and
        // contents is null when the scan is cancelled.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                if (isScanCoupon) {
                    isScanCoupon = false
                    requireView().findViewById<AppCompatEditText>(R.id.et_input_coupon).setText(result.contents.toString())
                } else {
                    getMemberOrProduct(result.contents, false, true)
                }
                val scanResult = "" + result.contents
            }
        }
    }

    /**
     * Empty input is ignored. A member QR lookup happens only when no member is stored yet, the
     * question has an authentication_type, and isQRCode is true; every other case is treated as a
     * product code.
     */
    private fun getMemberOrProduct(input:String, isInputMemberId:Boolean, isScan:Boolean) {
        if(!TextUtils.isEmpty(input)) {
            if(DataSingletonHelper.getInstance().blueUserInfo == null
                && (DataSingletonHelper.getInstance().currentQuestionModel != null &&
                        !TextUtils.isEmpty(
                                DataSingletonHelper.getInstance().currentQuestionModel.authentication_type))) {
                if(isQRCode!!) {
                    getBlueMember(input, isInputMemberId, isScan)
                } else {
                    getProductInfo(input, isScan)
                }
            } else {
                getProductInfo(input, isScan)
            }
        }
    }

    override fun onInput(input: String) {
        // Typed input counts as a member id (is_qr_code "0") and not as a scan, so lookup failures
        // show no error.
        getMemberOrProduct(input, true, false)
    }

    /**
     * Looks up a member by QR code or id. When result is 1, it stores the member info in the
     * singleton and posts an event that opens PupBlueMemberConfirmFragment with that info. The
     * product list is saved to the singleton first so it is restored when this fragment is shown
     * again.
     */
    private fun getBlueMember(qrCode: String, isInputMemberId:Boolean, isScan:Boolean) {
        showProgressDialog()
        val params = HashMap<String, String>()
        params["member_qr_code"] = qrCode
        //Enter qrcode
        params["is_qr_code"] = if(isInputMemberId) "0" else "1"

        val baseObserver = object : BaseObserver<String>(true) {
            override fun onSuccess(response: JSONObject, responseStr: String) {
                DataSingletonHelper.getInstance().currentQuestionModel.chosenItems = listProduct as java.util.ArrayList<SubCategoryChild>?
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                val qrCodeResult = Gson().fromJson(responseStr, BlueMemberQRCodeResult::class.java)

                if (qrCodeResult.result == 1) {
                    val messageEvent = MessageEvent()
                    messageEvent.content = "PupBlueMemberConfirmFragment"
                    messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUP_FRAGMENT
                    messageEvent.serializableValue = qrCodeResult.ec_member_info
                    DataSingletonHelper.getInstance().blueUserInfo = qrCodeResult.ec_member_info
                    EventBus.getDefault().post(messageEvent)
                }
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                // Network errors are shown only for scanned input.
                if(isScan) {
                    showErrorNetwork(errorMsg)
                }
            }
        }

        HttpRetrofitClientBase.getInstance().executePost(SCAN_EC_MEMBER_QR_CODE_API, params, baseObserver)
    }

    /**
     * Looks up a product by barcode or id and opens the add-product sheet with the result. The
     * membership type comes from the stored member when it has one, otherwise from the order.
     * task_id is sent once a previous scan has returned one.
     */
    private fun getProductInfo(barcodeOrProductId:String, isScan:Boolean) {
        showProgressDialog()
        val params = HashMap<String, String>()
        params["product_barcode"] = barcodeOrProductId
        if(DataSingletonHelper.getInstance().blueUserInfo != null &&
            !TextUtils.isEmpty(DataSingletonHelper.getInstance().blueUserInfo.membership_type)) {
            params["membership_type"] = DataSingletonHelper.getInstance().blueUserInfo.membership_type.toString()
        } else {
            params["membership_type"] = mOrderFinderResult?.membership_type.toString()
        }

        // Sent as the text "null" when no member is stored, because toString is called on a null
        // value.
        params["ec_panelistid"] = (DataSingletonHelper.getInstance().blueUserInfo?.panelistid).toString()
        if(DataSingletonHelper.getInstance().currentQuestionModel != null &&
            !DataSingletonHelper.getInstance().currentQuestionModel.authentication_type.isNullOrEmpty()) {
            params["authentication_type"] = DataSingletonHelper.getInstance().currentQuestionModel.authentication_type.toString()
        }

        params["store_location_id"] = (mOrderFinderResult?.store_location_id).toString()

        if(!TextUtils.isEmpty(taskId)) {
            params["task_id"] = taskId.toString()
        }
        val baseObserver = object : BaseObserver<String>(true) {
            override fun onSuccess(response: JSONObject, responseStr: String) {
                val productInfoResult = Gson().fromJson(responseStr, BarCodeProductCodeResult::class.java)
                // Replaced on every successful response, so later calls continue with the latest
                // task id.
                taskId = productInfoResult.task_id
                activity?.runOnUiThread {
                    AppHelper.hideKeyboard(activity)
                    hideProgressDialog()
                    showBottomSheetAddProduct(productInfoResult.product_info!!)
                }

            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                if(isScan) {
                    showErrorNetwork(errorMsg)
                }
            }
        }
        HttpRetrofitClientBase.getInstance().executePost(SCAN_PRODUCT_API, params, baseObserver)
    }

    /**
     * Shows a single-product sheet. The listener is set again on each call: apply adds the
     * product, apply-and-continue adds it and reopens the scanner, and continue only reopens the
     * scanner.
     */
    fun showBottomSheetAddProduct(productData: SubCategoryChild) {
        val lstProduct = arrayListOf<SubCategoryChild>()
        lstProduct.add(productData)

        if (bottomSheetAddProduct == null) {
            bottomSheetAddProduct = BottomSheetAddProduct(activity!!)
        }
        bottomSheetAddProduct?.setData(lstProduct)
        bottomSheetAddProduct?.setOnApplyListener(object : BottomSheetAddProduct.OnApplyListener {
            override fun onApply(product: SubCategoryChild?) {
                addProduct(product!!)
            }
            override fun onApplyAndContinuousScan(product: SubCategoryChild?) {
                addProduct(product!!)
                startScan()
            }

            override fun onContinuousScan() {
                startScan()
            }
        })
        bottomSheetAddProduct?.show()
    }

    /**
     * Adopts the singleton's saved chosenItems when they exist and binds the adapter to that list.
     * The change listener removes the first product whose brandid, id and quantity all equal those
     * of the changed item. It hides the coupon section once no products and no coupons remain. The
     * layout manager is set even when no question model exists.
     */
    private fun initAdapter() {
        if (DataSingletonHelper.getInstance().currentQuestionModel != null) {
            if (DataSingletonHelper.getInstance().currentQuestionModel.chosenItems != null) {
                listProduct = DataSingletonHelper.getInstance().currentQuestionModel.chosenItems as MutableList<SubCategoryChild>
            }
            productAdapter = POMultipleAdapter(true, DataSingletonHelper.getInstance().currentQuestionModel, object: SellThroughItemChangeListener {
                override fun onItemChange(subCategoryChild: SubCategoryChild) {
                    if (subCategoryChild.isChanged) {
                        // Stops after the first match so the loop does not go on over indices
                        // shifted by the removal.
                        for (i in listProduct!!.indices) {
                            if (listProduct!![i].brandid == subCategoryChild.brandid &&
                                listProduct!![i].id == subCategoryChild.id &&
                                listProduct!![i].quantity == subCategoryChild.quantity) {
                                listProduct?.removeAt(i)
                                productAdapter?.notifyDataSetChanged()
                                break
                            }
                        }
                        if(lstCoupons.isEmpty() && productAdapter?.itemCount == 0) {
                            showOrHideCouponLayout(false)
                        }
                    }
                }
            })
            productAdapter?.isPupScanProduct = true
            requireView().findViewById<RecyclerView>(R.id.rv_product_barcode).adapter = productAdapter
            productAdapter?.updateData(listProduct)
        }
        // Nested scrolling is turned off both on the view and through ViewCompat.
        requireView().findViewById<RecyclerView>(R.id.rv_product_barcode).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_product_barcode).isNestedScrollingEnabled = false
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.rv_product_barcode), false)

    }

    /**
     * Binds the coupon adapter to lstCoupons. Apply verifies the typed code, with an alert when it
     * is empty, and the scan icon sets isScanCoupon before scanning. The coupon section is shown
     * only when products exist.
     */
    private fun handleAddCoupon() {
        mCouponAdapter = CouponAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_coupons).adapter = mCouponAdapter
        mCouponAdapter?.updateData(lstCoupons)
        mCouponAdapter?.setOnItemListener(this)

        requireView().findViewById<TextView>(R.id.tv_apply).setOnclickSingle {
            val et_input_coupon = requireView().findViewById<AppCompatEditText>(R.id.et_input_coupon)
            if (TextUtils.isEmpty(et_input_coupon.text.toString()))
                DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_msg_input_coupon_code)).show()
            else {
                getOrRemoveCoupon(requireView().findViewById<AppCompatEditText>(R.id.et_input_coupon).text.toString(), false)
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_scan_coupon).setOnclickSingle {
            isScanCoupon = true
            startScan()
        }

        if (listProduct == null || listProduct!!.isEmpty()) showOrHideCouponLayout(false)
        else showOrHideCouponLayout(true)
    }

    /**
     * Requests the estimated order, then posts an event opening PupCheckOutFragment with the
     * response, a locally computed total and taskId. If no product qualifies for the items JSON,
     * it shows the quantity alert and sends nothing.
     */
    private fun getEstimatedList() {
        val listItemData = getListProductData()
        if (listItemData.length() == 0) {
            //Alert
            DialogUtils.showAlertDialogOneButton(activity,getString(R.string.key_input_quantity)). show()
            return
        }


        showProgressDialog()
        val param = HashMap<String, String>()
        if (DataSingletonHelper.getInstance().blueUserInfo != null) {
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().blueUserInfo.panelistid)) {
                param["ec_panelistid"] = (DataSingletonHelper.getInstance().blueUserInfo.panelistid).toString()
            } else {
                // Falls back to the "panelistid" preference when the member has no panelistid or
                // no member is stored.
                param["ec_panelistid"] = AppHelper.sp.getString("panelistid", "vi").toString()
            }
        } else {
            param["ec_panelistid"] = AppHelper.sp.getString("panelistid", "vi").toString()
        }

        if (!DataSingletonHelper.getInstance().currentQuestionModel?.authentication_type.isNullOrEmpty()) {
            param["authentication_type"] = DataSingletonHelper.getInstance().currentQuestionModel.authentication_type.toString()
        }
        if (listProduct != null && !listProduct!!.isEmpty())
            // price_unit is taken from the last product in the list only.
            param["price_unit"] = listProduct?.get(listProduct!!.size - 1)?.price_unit.toString()

        param["store_location_id"] = (mOrderFinderResult?.store_location_id).toString()
        if (listItemData.length() > 0)
            param["items"] = listItemData.toString()

        // Carries forward the coupon state from the last coupon call.
        if (!blueCheckOutResult?.coupon_data.isNullOrEmpty())
            param["coupon_data"] = (blueCheckOutResult?.coupon_data).toString()

        //Handle more param
        handleMoreParam(param)

        val baseObserver = object : BaseObserver<String>(true) {
            override fun onSuccess(response: JSONObject, responseStr: String) {
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                // Use the item total when known, otherwise the discounted (or gross) price times quantity
                var total = listProduct?.sumByDouble {
                    if (it.totalAmount > 0.0) {
                        it.totalAmount
                    } else {
                        var price = it.discounted_price?.toDoubleOrNull() ?: 0.0
                        if (price == 0.0) {
                            price = it.price_gross?.toDoubleOrNull() ?: 0.0
                        }
                        price * it.quantity
                    }
                }
                // Rounds to a whole amount, for example 25000.8 becomes 25001.0.
                total = total!!.roundToInt().toDouble()
                val checkOutResult = Gson().fromJson(responseStr, BlueCheckOutResult::class.java)
                val bundle = Bundle()
                bundle.putDouble("total", total)
                // The checkout screen reads the response under "NO_MORE_DATA" and the locally
                // computed amount under "total".
                bundle.putSerializable("NO_MORE_DATA", checkOutResult as Serializable)
                if (!TextUtils.isEmpty(taskId)) {
                    bundle.putString("task_id", taskId.toString())
                }

                val messageEvent = MessageEvent()
                messageEvent.content = "PupCheckOutFragment"
                messageEvent.bundle = bundle
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUP_FRAGMENT
                EventBus.getDefault().post(messageEvent)
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                showErrorNetwork(errorMsg)
            }
        }

        HttpRetrofitClientBase.getInstance().executePost(SCAN_ESTIMATED_LIST, param, baseObserver)
    }

    /**
     * Holds endpoint paths for the calls made here; newInstance stores the order under
     * "NO_MORE_DATA", which onViewCreated reads back.
     */
    companion object {
        const val SCAN_PRODUCT_API = "/api/CMS/ScanProductBarcode"
        const val SCAN_EC_MEMBER_QR_CODE_API = "/api/Member/ScanECMemberQRCode"
        const val SCAN_ESTIMATED_LIST = "/api/CMS/PubEstimatedList"
        const val PUB_VERIFY_COUPON = "/api/CMS/VerifyCouponCode"
        const val PUB_REMOVE_COUPON = "/api/CMS/RemoveCouponCode"
        const val PUP_BAR_CODE_BUTTON_FRAGMENT = "PupBarCodeButtonFragment"

        fun newInstance(data: OrderDetailResult?): PupBarCodeButtonFragment {
            val fragment = PupBarCodeButtonFragment()
            val arg = Bundle()
            arg.putSerializable("NO_MORE_DATA", data)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Closes the add-product sheet so it does not stay on screen while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        bottomSheetAddProduct?.apply {
            hide()
            dismiss()
        }
    }

    /**
     * Turns every product with quantity of zero or more into a JSON object for the items
     * parameter. Fields whose text is empty are left out by putFieldIntoJson, while null fields
     * passed through toString are sent as "null".
     */
    private fun getListProductData(): JSONArray {
        val list = JSONArray()
        listProduct?.let {
            it.forEach { child ->
                if(child.quantity >= 0) {
                    val obj = JSONObject()
                    putFieldIntoJson(obj, "quantity", child.quantity.toString())
                    putFieldIntoJson(obj, "price_gross", child.price_gross.toString())
                    putFieldIntoJson(obj, "productid", child.id.toString())
                    putFieldIntoJson(obj, "price", child.discounted_price.toString())
                    putFieldIntoJson(obj, "brandid", child.brandid.toString())
                    putFieldIntoJson(obj, "batch_number", child.batch_number.toString())
                    putFieldIntoJson(obj, "unit_label", child.unit_label.toString())
                    putFieldIntoJson(obj, "box_label", child.box_label)
                    putFieldIntoJson(obj, "product_code", child.product_code)
                    putFieldIntoJson(obj, "tax_amount", child.tax_amount)
                    putFieldIntoJson(obj, "price_before_tax", child.price_before_tax)
                    putFieldIntoJson(obj, "product_barcode", child.product_barcode)
                    list.put(obj)
                }
            }
        }

        return list
    }

    /**
     * Skips empty strings so optional fields are omitted rather than sent blank.
     */
    private fun putFieldIntoJson(json: JSONObject, key: String, value: String) {
        if (value.isNotEmpty()) {
            json.put(key, value)
        }
    }

    /**
     * Adds task_id only after a product scan has supplied one.
     */
    private fun handleMoreParam(params: HashMap<String, String>) {
        if (!TextUtils.isEmpty(taskId)) {
            params["task_id"] = taskId.toString()
        }
    }

    /**
     * Verifies a coupon, or removes one when isDelete is true, against the current items. The
     * response replaces blueCheckOutResult, and its item prices and quantities are copied onto
     * products with the same product_code and product_barcode. The returned coupon is added unless
     * one with the same code is already listed, in which case a duplicate alert is shown. Either
     * way the coupon field is cleared; on failure only the progress dialog is hidden.
     */
    private fun getOrRemoveCoupon(code: String, isDelete: Boolean) {
        val listItems = getListProductData()
        if (listItems.length() == 0) {
            DialogUtils.showAlertDialogOneButton(activity,getString(R.string.key_input_quantity)). show()
            return
        }
        AppHelper.hideKeyboard(activity)
        showProgressDialog()
        val param = HashMap<String, String>()
        if (!DataSingletonHelper.getInstance().currentQuestionModel?.authentication_type.isNullOrEmpty()) {
            param["authentication_type"] = DataSingletonHelper.getInstance().currentQuestionModel.authentication_type.toString()
        }

        param["store_location_id"] = (mOrderFinderResult?.store_location_id).toString()
        param["coupon_code"] = code
        if (!blueCheckOutResult?.coupon_data.isNullOrEmpty()) {
            param["coupon_data"] = (blueCheckOutResult?.coupon_data).toString()
        }
        if (listItems.length() > 0)
            param["items"] = listItems.toString()

        //Handle more param
        handleMoreParam(param)

        val baseObserver = object : BaseObserver<String>(true) {
            override fun onSuccess(response: JSONObject, responseStr: String) {
                // Every later addProduct and request uses this response's items and coupon_data.
                blueCheckOutResult = Gson().fromJson(responseStr, VerifyCouponResult::class.java)
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
                val couponInfoModel = blueCheckOutResult?.coupon_info
                var isExistCoupon = false
                // A coupon counts as a duplicate when any listed coupon has the same coupon_code
                // as the one returned.
                couponInfoModel?.let {
                    lstCoupons.forEach { model ->
                        if (model.coupon_code == it.coupon_code) isExistCoupon = true
                    }
                }
                listProduct?.forEach { child ->
                    blueCheckOutResult?.let { data ->
                        data.items?.forEach { it ->
                            if (it.product_code == child.product_code && it.product_barcode == child.product_barcode) {
                                child.discounted_price = it.discounted_price
                                child.price_gross = it.price_gross
                                child.batch_number = it.batch_number
                                // The server's quantity also replaces what the user entered.
                                child.quantity = it.quantity
                                child.tax_amount = it.tax_amount
                                child.price_before_tax = it.price_before_tax
                            }
                        }
                    }
                }


                activity?.runOnUiThread {
                    requireView().findViewById<RecyclerView>(R.id.rv_coupons).visibility = View.VISIBLE
                    productAdapter?.notifyDataSetChanged()
                    if (!isExistCoupon) {
                        couponInfoModel?.let {
                            lstCoupons.add(it)
                            requireView().findViewById<View>(R.id.divide).visibility = View.VISIBLE
                            // On removal, onItemRemove has already notified the coupon adapter.
                            if (!isDelete) mCouponAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_msg_coupon_duplicate)).show()
                    }
                    requireView().findViewById<AppCompatEditText>(R.id.et_input_coupon).setText("")
                }
            }

            override fun onFailure(e: Throwable, errorMsg: String) {
                activity?.runOnUiThread {
                    hideProgressDialog()
                }
            }
        }
        HttpRetrofitClientBase.getInstance().executePost(if (isDelete) PUB_REMOVE_COUPON else PUB_VERIFY_COUPON, param, baseObserver)
    }

    override fun onItemRemove(couponModel: CouponModel) {
        // The removal request is sent first, but the coupon is taken out of the local list right
        // away without waiting for the response. The divider hides once the list is empty.
        getOrRemoveCoupon(couponModel?.coupon_code!!, true)
        if (lstCoupons.size > 0) {
            lstCoupons.remove(couponModel)
            mCouponAdapter?.notifyDataSetChanged()
            if (lstCoupons.size == 0) requireView().findViewById<View>(R.id.divide).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.divide).visibility = View.GONE
        }
    }
}
