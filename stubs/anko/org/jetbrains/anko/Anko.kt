// Stand-in for the Anko helpers the app imports (org.jetbrains.anko:anko-commons), which no registry here serves; they do the library's work.
package org.jetbrains.anko

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs f at once on the main thread, or posts it there from any other thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() === Looper.getMainLooper()) f() else mainHandler.post { f() }
}

/** Appends text with every span set over it. */
fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    for (span in spans) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Write-only: sets the text appearance style. */
var TextView.textAppearance: Int
    get() = throw UnsupportedOperationException("textAppearance has no getter")
    @Suppress("DEPRECATION")
    set(value) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setTextAppearance(value) else setTextAppearance(context, value)
