/*
 * Holds one notification entry. Gson fills it from JSON through the SerializedName keys in the
 * companion object, a recycled list compares entries through areItemsTheSame, and Android passes
 * it between components as a Parcelable. Its title and message strings are turned into styled
 * Spanned text for display.
 */
package com.torraro.shopping.feature.notification.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.Spanned
import com.torraro.retail.base.recycle.ItemChangeAble
import com.google.gson.annotations.SerializedName

/**
 * The properties without SerializedName, attachmentList and imageList, are matched by Gson under
 * their own property names. taskId and type have no defaults, so every constructor call must
 * supply them.
 */
data class NotificationData(
        @SerializedName(ID)
        val id: String,
        @SerializedName(IS_READ)
        var isRead: Int? = 0,
        @SerializedName(DATE_TIME)
        val dateTime: String? = "",
        @SerializedName(FORMATTED_DATE)
        val formattedDate: String? = "",
        @SerializedName(TITLE)
        val title: String? = "",
        @SerializedName(MESSAGE)
        val message: String? = "",
        @SerializedName(MESSAGE_HTLM)
        val messageHtml: String? = "",
        @SerializedName("task_id")
        val taskId: String?,
        @SerializedName(TYPE)
        val type: String?,
        @SerializedName(NOTIFICATION_YOUTUBE)
        var youtubeId: String? = null,
        @SerializedName(NOTIFICATION_IMAGE)
        var imageUrl: String? = null,
        @SerializedName(NOTIFICATION_ATTACHMENT)
        var attachment: String? = null,
        var attachmentList: List<String>? = null,
        var imageList: List<String>? = null,
        @SerializedName("surveyid")
        var surveyId : String?=null,
        @SerializedName("delivery_type")
        var delivery_type : String?=null,
        @SerializedName("url")
        var url : String?=null
) : ItemChangeAble, Parcelable {

    /**
     * This property is declared in the class body, not the constructor. It is therefore outside
     * the data class equals, hashCode and copy, and it is never parceled. A parceled copy always
     * comes back with false.
     */
    var isShowDetail: Boolean = false

    /**
     * Returns true only for another NotificationData whose id, isRead, title, type and
     * formattedDate all match. A change to message, imageUrl or attachment alone still counts as
     * the same item.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return if (newData is NotificationData) {
            (id == newData.id) &&
                    (isRead == newData.isRead) &&
                    (title == newData.title) &&
                    (type == newData.type) &&
                    (formattedDate == newData.formattedDate)
        } else {
            false
        }
    }

    companion object {
        const val ID = "notification_history_id"
        const val IS_READ = "is_read"
        const val DATE_TIME = "created_at"
        const val FORMATTED_DATE = "formatted_date"
        const val TITLE = "title"
        const val MESSAGE = "body"
        const val MESSAGE_HTLM = "body_html"
        const val DATA = "data"
        const val TYPE = "type"
        const val NOTIFICATION_YOUTUBE = "youtube"
        const val NOTIFICATION_IMAGE = "image_url"
        const val NOTIFICATION_ATTACHMENT = "attachment"
        /**
         * Reads values in exactly the order writeToParcel writes them and passes them positionally
         * to the constructor. Adding or reordering a property means changing the constructor, this
         * reader and writeToParcel together.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<NotificationData> {
            override fun createFromParcel(parcel: Parcel): NotificationData {
                return NotificationData(
                        parcel.readString()!!,
                        // isRead is preceded by a presence flag
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.createStringArrayList(),
                        parcel.createStringArrayList(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            // Supplies an empty typed array of the requested size, as the Parcelable contract
            // requires.
            override fun newArray(size: Int): Array<NotificationData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * On API 24 and above this uses compact mode. Older devices fall back to the single-argument
     * form, which is deprecated on newer APIs.
     */
    fun getTitleHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION") Html.fromHtml(title)
    }

    fun getMessagesHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION") Html.fromHtml(message)
    }

    /**
     * The parcel layout must match CREATOR field for field. For isRead = 1 it writes 1 and then 1.
     * For null it writes only 0, and the reader sees flag 0, skips the second int and rebuilds
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        val read = isRead
        if (read != null) {
            parcel.writeInt(1)
            parcel.writeInt(read)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dateTime)
        parcel.writeString(formattedDate)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(messageHtml)
        parcel.writeString(taskId)
        parcel.writeString(type)
        parcel.writeString(youtubeId)
        parcel.writeString(imageUrl)
        parcel.writeString(attachment)
        // A null list is written with a negative length, which createStringArrayList reads back as
        // null, so null and empty lists stay distinct.
        parcel.writeStringList(attachmentList)
        parcel.writeStringList(imageList)
        parcel.writeString(surveyId)
        parcel.writeString(delivery_type)
        parcel.writeString(url)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
