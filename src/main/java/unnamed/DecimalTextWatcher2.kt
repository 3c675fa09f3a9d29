/*
 * Formats the numeric text of an EditText as the user types it. Key input is limited to digits,
 * plus the decimal separator when allowDecimal is above zero. After each edit the integer part is
 * regrouped with thousands separators, and the decimal part is cut to allowDecimal digits. The
 * listener then gets the text and its parsed value. The selfChange flag stops the watcher from
 * handling its own rewrite, and isExistSeperator carries over whether the previous text already
 * had a separator.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.torraro.retail.utils.StringHelper
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class DecimalTextWatcher2 @JvmOverloads constructor(private val editText: EditText, var listening: ((String?, Double) -> Unit)? = null, private val allowDecimal: Int = ALLOW_DECIMAL) :
    TextWatcher {

  private var selfChange = false
  private var isExistSeperator = false
  private val numberFormat = (NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat).apply {
    // The grouping character is whichever of ',' and '.' the decimal separator is not, so the two
    // never collide.
    decimalFormatSymbols = decimalFormatSymbols.apply { groupingSeparator = groupChar }
  }
  private var maxValue = Double.MAX_VALUE
  private var maxString = StringHelper.convertPriceFromDouble(maxValue, allowDecimal)

  companion object {
    private const val ALLOW_DECIMAL = 0
    private val separator = StringHelper.DECIMAL_SEPERATOR[0]
    private val groupChar = if (separator == '.') ',' else '.'
  }

  init {
    if (allowDecimal == 0) {
      // Grouping characters cannot be typed and are only inserted by convertText.
      editText.keyListener = DigitsKeyListener.getInstance("0123456789")
    } else {
      editText.keyListener = DigitsKeyListener.getInstance("0123456789$separator")
    }

    // A touch that focuses the field puts the cursor at the end of the text
    editText.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view is EditText && !view.isFocused) {
          view.onTouchEvent(event)
          view.setSelection(view.text.length)
          return true
        }
        view.onTouchEvent(event)
        return true
      }
    })
  }

  @JvmOverloads
  fun setLimitWatcher(max: Double = Double.MAX_VALUE) {
    maxValue = max
    maxString = StringHelper.convertPriceFromDouble(maxValue, allowDecimal)
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable?) {

    // The text.replace in convertText fires this watcher again, and this flag makes that nested
    // call return at once.
    if (selfChange) {
      return
    }
    selfChange = true

    convertText(s)
    listening?.let {
      val str = if (s == null || s.isEmpty()) {
        null
      } else {
        s.toString()
      }
      if (str == null) {
        // Empty text is reported as null with a value of 0.0.
        it(null, 0.0)
      } else {
        it(str, StringHelper.convertStringToDouble(s.toString()))
      }
    }
    selfChange = false
  }

  private fun convertText(text: Editable?) {
    if (text == null || text.isEmpty()) return

    val filter = text.filters
    // Input filters are cleared so that they cannot reject the reformatted text during replace;
    // the finally block puts them back.
    text.filters = arrayOf()
    var value = text.toString()
    try {
      value = if (value == StringHelper.DECIMAL_SEPERATOR) {
        isExistSeperator = true
        "0${StringHelper.DECIMAL_SEPERATOR}"
      } else {
        if (value.indexOf(StringHelper.DECIMAL_SEPERATOR) == -1) {
          // With '.' as separator, "1,2345" is stripped to "12345" and formatted as "12,345".
          val doubleValue = value.replace("[^\\d]".toRegex(), "").toDouble()
          numberFormat.format(doubleValue).also { isExistSeperator = false }
        } else if (value.last() == separator && isExistSeperator) {
          isExistSeperator = value.dropLast(1).contains(separator)
          value.dropLast(1)
        } else {
          isExistSeperator = true
          // With allowDecimal 2, "1234.567" gives the decimal part "56" and the base "1,234", so
          // the result is "1,234.56".
          val decimal = try {
            var s = value.substring(value.indexOf(StringHelper.DECIMAL_SEPERATOR) + 1).replace("[^\\d]".toRegex(), "")
            if (s.length > allowDecimal) s = s.substring(0, allowDecimal)
            s
          } catch (e: Exception) {
            ""
          }

          val base = value.substring(0, value.indexOf(StringHelper.DECIMAL_SEPERATOR))

          val baseDigits = base.replace("[^\\d]".toRegex(), "")

          val doubleValue = if (baseDigits.isEmpty()) 0.0 else baseDigits.toDouble()
          val formattedBase = numberFormat.format(doubleValue)
          if (allowDecimal > 0) "$formattedBase${StringHelper.DECIMAL_SEPERATOR}$decimal" else "$formattedBase"
        }
      }

      text.replace(0, text.length, value, 0, value.length)
      // The cursor always moves to the end of the rewritten text.
      editText.setSelection(value.length)
      text.filters = filter
    } catch (e: NumberFormatException) {
      e.printStackTrace()
    } finally {
      text.filters = filter
    }

  }

  private fun findCursorPosition(text: Editable?, start: Int): Int {
    if (text == null || text.isEmpty()) return start
    val length = text.length
    // Returns the position after start, capped at the text length; for example, start 3 with
    // length 4 gives 4.
    return if (start + 1 < length) start + 1 else length
  }


}
