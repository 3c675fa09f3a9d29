/*
 * Lists attachment URLs as rows, each with a file-type icon and an italic, colored file name, and
 * reports the tapped row's position to the given listener. The extension constants and the file
 * name helper come from BrowserDialog, so both places recognize the same document types.
 */
package com.torraro.retail.fragment.notification

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.base.recycle.OnItemClickListening
import org.jetbrains.anko.append

class AttachmentAdapter(var items: List<String>, var itemClick: OnItemClickListening) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Matching is by suffix only. A name ending in ".docx" does not end with ".doc", and
        // ".pptx" likewise differs from ".ppt", so a URL matches at most one of these three
        // checks.
        if (items[position].endsWith(BrowserDialog.PDF_FORMAT)) {
            holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_pdf)
        }
        if (items[position].endsWith(BrowserDialog.WORD_FORMAT) || items[position].endsWith(BrowserDialog.WORD_FORMAT_X)) {
            holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_word)
        }
        if (items[position].endsWith(BrowserDialog.PPT_FORMAT) || items[position].endsWith(BrowserDialog.PPT_FORMAT_X)) {
            holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_ppt)
        }

        val view = holder.itemView.findViewById<TextView>(R.id.tv_title)

        val spannableStringBuilder = SpannableStringBuilder()
        // Falls back to the full URL when no file name comes back. For a path ending in
        // "/files/report.pdf", the row reads "report.pdf".
        spannableStringBuilder.append(BrowserDialog.getFileNameFromUrl(items[position]) ?: items[position],
                StyleSpan(Typeface.ITALIC),
                ForegroundColorSpan(Color.parseColor("#01447C"))
        )

        view.text = spannableStringBuilder

        // The listener captures the position at bind time, so it reports the position the row had
        // when it was last bound.
        holder.itemView.setOnClickListener {
            itemClick.onItemClicked(position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_attachment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
