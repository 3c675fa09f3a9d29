/*
 * Describes the JSON reply that holds the products and print settings for a mobile receipt, so
 * that Gson can turn it into Kotlin objects. At the top level, a product list sits under "data"
 * and a PrinterSettings object sits under "settings". The settings split into header, body and
 * blue-info groups, and these end in InfoItem or ReceiptItem leaves. Each JSON key is a constant
 * in the companion object, and each field names its key through @SerializedName, so renaming a
 * Kotlin property does not change which key is read.
 */
package com.torraro.retail.database.bean

import com.google.gson.annotations.SerializedName

/**
 * Both properties are nullable, so a reply without "data" or "settings" leaves them null, and code
 * that reads products or setting must check them first. The class also takes whatever BaseResponse
 * declares.
 */
class PrintMobileReceiptResponse(
    @SerializedName(PrintMobileReceiptResponse.DATA)
    var products: MutableList<ProductItem>?,

    @SerializedName(PrintMobileReceiptResponse.SETTINGS)
    var setting: PrinterSettings?
) : BaseResponse() {

    /**
     * These are the JSON key names. Changing one changes the key that Gson reads for every field
     * annotated with it.
     */
    companion object {
        const val DATA = "data"
        const val SETTINGS = "settings"
        const val HEADER_STATUS = "mobile_receipt_header_status"
        const val HEADER_SETTING = "mobile_receipt_header_setting"
        const val BODY_STATUS = "mobile_receipt_body_status"
        const val BODY_SETTING = "mobile_receipt_body_setting"
        const val BLUE_INFO_STATUS = "mobile_receipt_blue_info_status"
        const val BLUE_INFO_SETTING = "mobile_receipt_blue_info_setting"
        const val MOBILE_RECEIPT_FREE_COMMENT = "mobile_receipt_free_comment"
        const val MOBILE_RECEIPT_LOGO = "mobile_receipt_logo"

        const val MOBILE_RECEIPT_BARCODE_STATUS = "mobile_receipt_barcode_status"
        const val MOBILE_RECEIPT_BARCODE_STATUS_TEXT = "mobile_receipt_barcode_status_text"

        /**
         * VALUE and STATUS, together with TITLE below, are used by both InfoItem and ReceiptItem,
         * so both leaf types read the same three keys.
         */
        const val VALUE = "value"
        const val STATUS = "status"
        const val STORE_ADDRESS = "store_address"

        const val SHOW_INCLUDE_TAX = "show_include_tax"
        const val OUTPUT_RECEIPT_IN_DAY = "output_receipt_in_day"

        const val STORE = "store"
        const val MST = "mst"
        const val TRANSACTION_DATE = "transaction_date"
        const val RECEIPT_NUMBER = "receipt_number"
        const val MEMBER_ID = "member_id"
        const val CUSTOMER = "customer"

        const val CARD_ID = "card_id"
        const val BLUE_POINT = "blue_point"

        const val PRODUCT_NAME = "product_name"
        const val PRODUCT_LABLE = "product_label"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
        const val AMOUNT = "amount"

        const val LIST = "list"
        const val TITLE = "title"
        const val MOBILE_RECEIPT_PAYMENT = "mobile_receipt_payment"
        const val MOBILE_RECEIPT_PAYMENT_DETAIL = "mobile_receipt_payment_detail"

    }

    /**
     * One receipt line. Price, quantity and amount are kept as non-null strings rather than
     * numbers, so any arithmetic on them needs a conversion from text first.
     */
    inner class ProductItem(

        @SerializedName(PrintMobileReceiptResponse.PRODUCT_NAME)
        val productName: String,

        @SerializedName(PrintMobileReceiptResponse.PRODUCT_LABLE)
        val productLable: String,

        @SerializedName(PrintMobileReceiptResponse.PRICE)
        val price: String,

        @SerializedName(PrintMobileReceiptResponse.QUANTITY)
        val quantity: String,

        @SerializedName(PrintMobileReceiptResponse.AMOUNT)
        val amount: String
    )

    /**
     * Each receipt section pairs a status string with a settings object under a separate key, so
     * either one can be present without the other. Every field here is nullable.
     */
    inner class PrinterSettings(
        @SerializedName(PrintMobileReceiptResponse.HEADER_STATUS)
        val headerStatus: String?,

        @SerializedName(PrintMobileReceiptResponse.HEADER_SETTING)
        val headerSettings: HeaderSettings?,

        @SerializedName(PrintMobileReceiptResponse.BODY_STATUS)
        val bodyStatus: String?,

        @SerializedName(PrintMobileReceiptResponse.BODY_SETTING)
        val bodySettings: BodySetting?,

        @SerializedName(PrintMobileReceiptResponse.BLUE_INFO_STATUS)
        val blueInfoStatus: String?,

        @SerializedName(PrintMobileReceiptResponse.BLUE_INFO_SETTING)
        val blueInfoSetting: BlueInfoSetting?,

        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_FREE_COMMENT)
        val freeComment: String?,

        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_LOGO)
        val receiptLogo: String?,

        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_BARCODE_STATUS)
        val barCodeStatus: String?,

        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_BARCODE_STATUS_TEXT)
        val barCode: String?

    )

    /**
     * Each header line is an InfoItem, so the store, address, date, receipt number, member and
     * customer lines each carry their own title, status and value.
     */
    inner class HeaderSettings(
        @SerializedName(PrintMobileReceiptResponse.STORE)
        val store: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.STORE_ADDRESS)
        val address: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.MST)
        val mst: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.TRANSACTION_DATE)
        val transactionDate: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.RECEIPT_NUMBER)
        val receiptNumber: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.MEMBER_ID)
        val memberId: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.CUSTOMER)
        val customer: InfoItem?,
    )

    /**
     * The payment and payment-detail entries are declared as non-null ReceiptItems, while the tax
     * display and daily output flags are optional InfoItems.
     */
    inner class BodySetting(
        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_PAYMENT)
        val mobileReceiptPayment: ReceiptItem,

        @SerializedName(PrintMobileReceiptResponse.MOBILE_RECEIPT_PAYMENT_DETAIL)
        val mobileReceiptPaymentDetail: ReceiptItem,

        @SerializedName(PrintMobileReceiptResponse.SHOW_INCLUDE_TAX)
        val showIncludeTax: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.OUTPUT_RECEIPT_IN_DAY)
        val outputReceiptInDay: InfoItem?
    )

    /**
     * Reads the same title, status and value keys as InfoItem and adds a nested InfoItem list
     * under "list", which gives a titled group of entries.
     */
    inner class ReceiptItem(
        @SerializedName(PrintMobileReceiptResponse.TITLE)
        val title: String?,

        @SerializedName(PrintMobileReceiptResponse.STATUS)
        val status: String,

        @SerializedName(PrintMobileReceiptResponse.VALUE)
        val value: String?,

        @SerializedName(PrintMobileReceiptResponse.LIST)
        val item: MutableList<InfoItem>
    )

    /**
     * Leaf of the settings tree. Title and value may be null, but status is declared non-null.
     */
    inner class InfoItem(
        @SerializedName(PrintMobileReceiptResponse.TITLE)
        val title: String?,

        @SerializedName(PrintMobileReceiptResponse.STATUS)
        val status: String,

        @SerializedName(PrintMobileReceiptResponse.VALUE)
        val value: String?
    )

    /**
     * Card id and point lines for the blue-info section. Both are optional.
     */
    inner class BlueInfoSetting(
        @SerializedName(PrintMobileReceiptResponse.CARD_ID)
        val cardId: InfoItem?,

        @SerializedName(PrintMobileReceiptResponse.BLUE_POINT)
        val bluePoint: InfoItem?,
    )

}
