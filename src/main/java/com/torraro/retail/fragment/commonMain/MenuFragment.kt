/*
 * Shows a small popup menu anchored to the top-right of the screen, built from menu rows read from
 * the local database, with an optional banner image taken from the singleton's ministry info. A
 * group click is routed by a substring of its URL to a MainActivity action, to logout, or to an
 * in-app BrowserDialog, and a child click opens the child's URL in that browser. The show and
 * dismiss overrides keep DataSingletonHelper's isMenuDialogFragmentShowing flag in step with the
 * dialog. Logout may first send a check-out for the stored store check-in, then resets Retrofit,
 * disconnects the socket and restarts at LoginActivity.
 */
package com.torraro.retail.fragment.commonMain

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.ImageView

import com.torraro.retail.R
import com.torraro.retail.activities.LoginActivity
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.notification.BrowserDialog
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.PreferenceHelper
import com.torraro.retail.models.MenuModel
import com.torraro.retail.models.login.LoginModel
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.socket.io.SocketIO
import com.torraro.retail.utils.AnalyticsTrackers
import com.torraro.retail.utils.AppUtils
import com.bumptech.glide.Glide

import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

class MenuFragment : DialogFragment(), View.OnClickListener {
    lateinit var menuAdapter: ExpandableMenuAdapter
    /**
     * Starts empty and is replaced in onCreateDialog; both click listeners index into it by
     * position, so it must stay the same list the adapter was given.
     */
    var menuItem: List<MenuModel> = ArrayList()
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater: LayoutInflater = activity!!.layoutInflater
        val view: View? = layoutInflater.inflate(R.layout.fragment_menu, null)

        // Reloaded every time the dialog is built; when it is empty the list view gets no adapter
        // and no click listeners.
        menuItem = AppHelper.dbHelper.menu
        if (menuItem.isNotEmpty()) {
            val expandable_menu: ExpandableListView? = view?.findViewById(R.id.expandable_menu)
            initMenu(expandable_menu!!)
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_InputMethod)
        builder.setView(view)

        // The cast runs on a nullable view, so a null inflation result throws here rather than
        // returning a dialog without a banner.
        val iv: AppCompatImageView = view?.findViewById<AppCompatImageView>(R.id.iv_bottom_banner) as AppCompatImageView
        val ministryInfo: LoginModel.MinistryInfo? = DataSingletonHelper.getInstance().ministryInfo
        if (null != ministryInfo) {
            iv.visible()
            Glide.with(this)
                .load(ministryInfo.image)
                .into(iv)
            // A tap opens the link and closes the menu only when the link is non-null; otherwise
            // the tap does nothing and the menu stays open.
            iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (null != ministryInfo.link) {
                        gotoBrowser(ministryInfo.link!!, "")
                        dismiss()
                    }
                }
            })
        }
        return builder.create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // In DialogFragment, onCreateDialog runs before onCreateView, so the dialog and its window
        // already exist here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setDimAmount(0f)
        dialog.setCanceledOnTouchOutside(true)
        // params is the window's own attributes object, so the x and y changes below take effect
        // only once it is assigned back at the last step.
        val params = dialog.window!!.attributes
        dialog.window!!.attributes = params
        dialog.window!!.setGravity(Gravity.TOP or Gravity.END)
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // With gravity TOP|END, x is the offset in from the end edge and y the offset down from
        // the top, each the pixel value dpToPixel returns for 20f.
        params.x = DataSingletonHelper.dpToPixel(activity, 20f)
        params.y = DataSingletonHelper.dpToPixel(activity, 20f)
        dialog.window!!.attributes = params
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Both show paths set the flag, so it turns true whichever overload the caller uses.
     */
    override fun show(manager: FragmentManager, tag: String) {
        super.show(manager, tag)
        DataSingletonHelper.getInstance().isMenuDialogFragmentShowing = true
    }

    override fun show(transaction: FragmentTransaction, tag: String): Int {
        DataSingletonHelper.getInstance().isMenuDialogFragmentShowing = true
        return super.show(transaction, tag)
    }

    /**
     * Also runs when the dialog is cancelled by an outside touch or the back key, not only through
     * dismiss(), so the flag is cleared on every close path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        DataSingletonHelper.getInstance().isMenuDialogFragmentShowing = false
        super.onDismiss(dialog)
    }

    override fun dismiss() {
        super.dismiss()
        DataSingletonHelper.getInstance().isMenuDialogFragmentShowing = false
    }

    private fun initMenu(expandable_menu: ExpandableListView?) {
        if (expandable_menu == null) return
        menuAdapter = ExpandableMenuAdapter(context, menuItem)
        expandable_menu.setAdapter(menuAdapter)
        expandable_menu?.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView?, v: View, groupPosition: Int, id: Long): Boolean {
                if (menuItem[groupPosition].child == null) {
                    if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/survey".toLowerCase(Locale.ENGLISH))
                    ) {
                        (activity as MainActivity).footerClick(R.id.rlTask, null)
                    } else if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/DefaultLanguage".toLowerCase(Locale.ENGLISH))
                    ) {
                        (activity as MainActivity).createLanguageFragment()
                    } else if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/APIVersion".toLowerCase(Locale.ENGLISH))
                    ) {
                        (activity as MainActivity).menuVersionClicked()
                    } else if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/Info".toLowerCase(Locale.ENGLISH))
                    ) {
                        (activity as MainActivity).createProfileFragment()
                    } else if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/Logout".toLowerCase(Locale.ENGLISH))
                    ) {
                        // The default is "1", so the check-out runs unless the preference holds
                        // some other value.
                        if ("1" == AppHelper.sp.getString("enable_gps", "1")) {
                            checkoutCurrentCheckedInStore()
                        }
                        // The check-out request is already started before Retrofit is reset and
                        // the activity is finished.
                        HttpRetrofitClientBase.getInstance().resetRetrofit()
                        startLoginActivity()
                    } else if (menuItem[groupPosition].url.toString().toLowerCase(Locale.ENGLISH)
                            .contains("/TechnicalSupport".toLowerCase(Locale.ENGLISH))
                    ) {
                        (activity as MainActivity).onTvTechnicalProblemClick()
                    } else {
                        gotoBrowser(menuItem[groupPosition].url.toString(), menuItem[groupPosition].title)
                    }
                    // Closes the menu after every leaf action, logout included.
                    dismiss()
                } else {
                    // A group that has children opens its own URL only when its type is "5";
                    // otherwise the click just expands or collapses it.
                    if ("5" == menuItem[groupPosition].type) {
                        gotoBrowser(menuItem[groupPosition].url.toString(), menuItem[groupPosition].title)
                        dismiss()
                    }
                }
                // isGroupExpanded still reports the state from before the toggle, so a collapsed
                // group that is about to open gets 90 degrees; returning false lets the list view
                // do its default expand or collapse.
                if (!parent!!.isGroupExpanded(groupPosition)) {
                    (v.findViewById<View>(R.id.img_arrow_down) as ImageView).rotation = 90f
                } else {
                    (v.findViewById<View>(R.id.img_arrow_down) as ImageView).rotation = -90f
                }
                return false
            }
        })
        expandable_menu.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView?, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                v.findViewById<View>(R.id.img_arrow_down)
                // Uses the child's URL but the parent group's title for the browser.
                gotoBrowser(menuItem[groupPosition].child[childPosition].url, menuItem[groupPosition].title)
                dismiss()
                return false
            }
        })
    }

    private fun checkoutCurrentCheckedInStore() {
        Log.d("Arlo", "checkoutCurrentCheckedInStore: " + AppUtils.calledFrom())
        // The stored check-in is keyed per user as "CheckInDataModel_" plus the userid; an empty
        // value skips the check-out entirely.
        val strCurrentCheckedInfo = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "")
        if (!TextUtils.isEmpty(strCurrentCheckedInfo)) {
            try {
                val robjCurrentCheckedInfo = JSONObject(strCurrentCheckedInfo)
                // A storelocationid of "0" sends no check-out and no analytics event.
                if ("0" != robjCurrentCheckedInfo.getString("storelocationid")) {
                    val strStoreId = robjCurrentCheckedInfo.getString("storelocationid")
                    // Asynchronous: success deletes the local check-out row for the store and
                    // clears the online check-in state; a failure whose message is not
                    // "unsuccessful" saves state "3" through saveOnlineCheckIn.
                    AppUtils.checkOutWithParams(object : BaseObserver<String>(false) {
                        override fun onSuccess(result: JSONObject, response: String) {
                            AppHelper.dbHelper.deleteCheckOut(strStoreId)
                            AppUtils.clearOnlineCheckedIn()
                        }

                        override fun onFailure(e: Throwable, errorMsg: String) {
                            if ("unsuccessful" != e.message) {
                                AppUtils.saveOnlineCheckIn("3")
                            }
                        }
                    }, "3", robjCurrentCheckedInfo.getString("record_id"), robjCurrentCheckedInfo.getString("storelocationid"))
                    // Sent right after the request is started, before its outcome is known.
                    AnalyticsTrackers.sendGAEvent(
                        "/CheckOut", "after logout", ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: " +
                                AppHelper.sp.getString("userid", ""))
                }
            } catch (e: JSONException) {
                // A malformed string or a missing key only logs here, and logout continues
                // regardless.
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startLoginActivity() {
        // Marks the user logged out and drops the socket before LoginActivity opens; finishing the
        // activity stops back navigation from returning to it.
        PreferenceHelper.getInstance(activity).setIsLogIn(false)
        SocketIO.getInstance().disConnect()
        val intent: Intent = Intent(activity, LoginActivity::class.java)
        activity!!.startActivity(intent)
        activity!!.finish()
    }

    override fun onClick(v: View) {
        v.id
    }

    internal fun gotoBrowser(url: String, title: String) {
        try {
            // Does nothing while the fragment is detached; an exception from showing the browser
            // is printed and swallowed, so nothing opens.
            if (activity != null && activity!!.supportFragmentManager != null) {
                val browserDialog: BrowserDialog = BrowserDialog(url, title)
                browserDialog.show(activity!!.supportFragmentManager, "")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * One instance is shared process-wide: after the first call, newInstance keeps returning
         * the same fragment object.
         */
        private var fmDialog: MenuFragment? = null

        @JvmStatic
        fun newInstance(): MenuFragment {
            if (fmDialog == null) {
                fmDialog = MenuFragment()
            }
            return fmDialog!!
        }
    }
}
