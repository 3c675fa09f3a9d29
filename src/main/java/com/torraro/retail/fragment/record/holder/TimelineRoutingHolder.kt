/*
 * Binds one timeline entry to a route row and opens a map dialog for it. bindData builds a "visit
 * @name" line whose store-name part is a tappable span, numbers the row from its holder position,
 * and shows the check-in icon only when RecordFragment.dateIndicator is 0. Tapping the route area
 * opens a full-screen dialog whose map marks the store and frames it together with the device
 * position saved in shared preferences. Navigation casts the context to MainActivity, so the row's
 * view must come from that activity.
 */
package com.torraro.retail.fragment.record.holder

import android.Manifest.permission
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.extension.getDp
import com.torraro.retail.fragment.record.RecordFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.utils.PermissionUtil
import com.torraro.retail.view.CustomMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

class TimelineRoutingHolder(itemView: View) : BaseTimeLineViewHolder(itemView) {
    private val context = itemView.context
    fun bindData(dataModel: DataModel) {
        // Both a real null and the literal text "null" become empty, so the label never shows
        // "null" and name.length below can be read; the model itself is changed.
        if (dataModel.name == null || dataModel.name == "null") {
            dataModel.name = ""
        }
        if (dataModel.address == null || dataModel.address == "null") {
            dataModel.address = ""
        }

        // Html.fromHtml renders the name in bold and drops the tags, so the visible text is the
        // key_visit string followed by the space, '@' and name that the span below covers.
        val shopName = SpannableString(
            Html.fromHtml(
                context.resources.getString(R.string.key_visit) + " <b> @" + dataModel.name + "</b> "
            )
        )
        val clickStoreName = object : ClickableSpan() {
            override fun onClick(v: View) {
                (context as MainActivity).createStoreFragment(
                    dataModel,
                    RecordFragment.dateIndicator
                )
            }

            // Keeps the default link drawing, then swaps its color for the store-name brown and
            // removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.brown_store_name)
                ds.isUnderlineText = false
            }
        }

        // With a 5-character key_visit and the name "Kim", the span covers characters 5 to 10; if
        // the end falls beyond the rendered text, setSpan throws and the line is shown without a
        // link.
        try {
            //+ 2 for the space and '@' before the store name
            shopName.setSpan(
                clickStoreName,
                context.resources.getString(R.string.key_visit).length,
                context.resources.getString(R.string.key_visit).length + 2 + dataModel.name.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {

        }
        val routeSettingCount = itemView.findViewById<TextView>(R.id.tv_route_setting_count)
        // One-based number from the holder position: the first row shows 1.
        routeSettingCount.text = (position + 1).toString()

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        itemView.findViewById<TextView>(R.id.tv_user_store_address).movementMethod =
            LinkMovementMethod.getInstance()
        itemView.findViewById<TextView>(R.id.tv_user_store_address)
            .setText(shopName, TextView.BufferType.SPANNABLE)

        itemView.findViewById<LinearLayout>(R.id.ll_route_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showMapRouteSettingDialog(dataModel)
            }
        })

        itemView.findViewById<TextView>(R.id.tv_address).text = dataModel.address
        // Both branches set visibility because rows are reused, so an icon shown for one entry
        // must be hidden again for another.
        if (RecordFragment.dateIndicator == 0) {
            itemView.findViewById<ImageView>(R.id.iv_check_in_icon).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_check_in_icon).setOnClickListener {
                (context as MainActivity).createCreateRecordFragment(dataModel)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_check_in_icon).visibility = View.GONE
        }

    }

    private fun showMapRouteSettingDialog(dataModel: DataModel) {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_route_setting_map, null)

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(true)

        val dialog = dialogBuilder.create()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        dialog.show()


        val mapView = dialogView.findViewById<CustomMapView>(R.id.mapView)
        mapView?.let {
            // Map height is two thirds of the screen width, e.g. 720 px on a 1080 px wide screen.
            val height = context.resources.displayMetrics.widthPixels*2/3
            it.layoutParams.height = height
            // A MapView shows nothing until its lifecycle calls are forwarded, so onCreate and
            // onResume run before the map is requested.
            it.onCreate(null)
            it.onResume()

            // Without fine or coarse location the callback asks for permission and returns,
            // leaving the map with no marker or camera move.
            it.getMapAsync { map ->
                try {
                    //permission check
                    if (ActivityCompat.checkSelfPermission(context as Context, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                        //Permission check
                        PermissionUtil.checkAccessLocationPermissionGranted(context as MainActivity)
                        return@getMapAsync
                    } else {
                        map.isMyLocationEnabled = true
                    }

                    // A position never saved reads as "0" and becomes 0,0; a non-numeric value
                    // throws, and the catch below only logs it.
                    val currentLatLng = LatLng(AppHelper.sp.getString("current_latitude", "0")!!.toDouble(),AppHelper.sp.getString("current_longitude","0")!!.toDouble())
                    val shopLatLng = LatLng(dataModel.latitude.toDouble(),dataModel.longitude.toDouble())

                    map.addMarker(MarkerOptions().position(shopLatLng).title(dataModel.address))

                    val builder = LatLngBounds.Builder()
                    builder.include(currentLatLng)
                    builder.include(shopLatLng)
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getDp(30)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

}
