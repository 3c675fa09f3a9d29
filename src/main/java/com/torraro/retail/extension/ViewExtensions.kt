/*
 * Small Kotlin helpers for views, fragments, units and LiveData. Most exist twice: as an extension
 * for Kotlin callers and as a plain top-level function under a @JvmName for Java callers, which
 * forwards to the extension.
 */
package com.torraro.retail.extension

import com.torraro.retail.extension.requireView
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.SystemClock
import android.support.annotation.LayoutRes
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * attachToRoot defaults to false: the parent only supplies layout params, and the caller adds the
 * returned view itself.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** The same as view.visible() / view.gone(), in the form the PO screens call them. */
@JvmName("visibleView")
fun visible(view: View) = view.visible()

/**
 * Without a distinct JVM name, these wrappers would compile to the same static signature as the
 * extensions they call, such as visible(View), and would clash.
 */
@JvmName("goneView")
fun gone(view: View) = view.gone()

/** Clicks that follow the last handled one within SINGLE_CLICK_INTERVAL ms are dropped. */
fun View.setOnclickSingle(action: (View) -> Unit) {
    // Starting at minus the interval lets the first click through at any clock value. The time
    // lives in this closure, so each call gets its own throttle.
    var lastClick = -SINGLE_CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Dropped clicks do not move lastClick. For taps at 5000, 5600 and 6100 ms, the first and
        // third are handled, because 6100 - 5000 = 1100.
        if (now - lastClick >= SINGLE_CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}

const val SINGLE_CLICK_INTERVAL = 1000L

/** Each element that matches predicate is replaced by item; the others stay where they are. */
fun <T> List<T>.replace(item: T, predicate: (T) -> Boolean): List<T> =
    map { if (predicate(it)) item else it }

@JvmName("replaceIn")
fun <T> replace(list: List<T>, item: T, predicate: (T) -> Boolean): List<T> = list.replace(item, predicate)

/** dp to px with the screen's density. */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/** sp to px with the screen's font scale. */
val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)

/**
 * getRealSize includes the areas taken by system bars.
 */
fun Context.getRealScreenSize(): Point {
    val size = Point()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
    return size
}

/**
 * The observer is bound to the owner's lifecycle, so body runs only while the owner is active. The
 * value it gets may be null.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) =
    liveData.observe(this, Observer<T> { body(it) })

@JvmName("observeOn")
fun <T, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L, body: (T?) -> Unit) = owner.observe(liveData, body)

fun <L : LiveData<String>> LifecycleOwner.failure(liveData: L, body: (String?) -> Unit) =
    liveData.observe(this, Observer<String> { body(it) })

@JvmName("failureOn")
fun <L : LiveData<String>> failure(owner: LifecycleOwner, liveData: L, body: (String?) -> Unit) = owner.failure(liveData, body)

/** Fragment.requireView() of later fragment libraries; the support library's Fragment (28.0.0) lacks it. */
fun android.support.v4.app.Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
