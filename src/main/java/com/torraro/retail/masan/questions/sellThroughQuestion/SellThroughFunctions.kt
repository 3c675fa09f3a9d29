/*
 * Top-level factories that the multi-price and sell-through confirm fragments call to get their
 * back-click filter and receiver, the point-exchange input handlers, the blue-point observer and
 * the error-dialog action. Each function only constructs the matching class of this folder and
 * returns it typed as the framework interface or function type the caller needs, so the fragments
 * never name those classes.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.widget.EditText
import android.widget.TextView
import com.torraro.retail.retrofit.BaseObserver

/*
 * The functions the PO confirm fragments call; each hands back the object of this folder that
 * holds its body.
 */

internal fun buildOnBackClickedFilter(): IntentFilter = MultiPriceBackClickedFilter()

/**
 * The factory object is built with the fragment and then invoked at once, so the caller gets the
 * receiver it produces and not the factory itself.
 */
internal fun buildOnBackClickedReceiver(fragment: POMultiPriceConfirmFragment): BroadcastReceiver =
    MultiPriceBackReceiverFactory(fragment)()

/**
 * The action object is itself the returned function, taking the typed text and a double.
 */
internal fun pointExchangeChangeHandler(editText: EditText, fragment: POMultiPriceConfirmFragment): (String?, Double) -> Unit =
    PointExchangeInputAction(editText, fragment)

internal fun pointExchangeEditorActionListener(editText: EditText): TextView.OnEditorActionListener =
    ClearFocusOnEditorAction(editText)

internal fun bluePointObserver(fragment: POMultiPriceConfirmFragment, showLoading: Boolean): BaseObserver<String> =
    BluePointObserver(fragment, showLoading)

internal fun showErrorAction(context: Context, fragment: POMultiPriceConfirmFragment, messages: String?): Context.() -> Unit =
    ShowErrorDialogAction(context, fragment, messages)

/**
 * The sell-through pair mirrors the multi-price pair above, but builds its own filter and receiver
 * classes for POSellThroughConfirmFragment.
 */
internal fun createOnBackClickedFilter(): IntentFilter = SellThroughBackClickedFilter()

internal fun createOnBackClickedReceiver(fragment: POSellThroughConfirmFragment): BroadcastReceiver =
    SellThroughBackReceiverFactory(fragment)()
