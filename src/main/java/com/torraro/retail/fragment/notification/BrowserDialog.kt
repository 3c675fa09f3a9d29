/*
 * Full-screen dialog that shows a link in a WebView, with a toolbar title and a back button that
 * dismisses it. The link and title come in through the constructor and are also stored in the
 * arguments, which onCreate reads back. Links to PDF, Word or PowerPoint files are wrapped in an
 * online document viewer address before loading, while other links load unchanged. The companion
 * holds the extension constants and the file name helper that AttachmentAdapter also uses.
 */
package com.torraro.retail.fragment.notification

import com.torraro.retail.extension.requireView
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.torraro.retail.R

class BrowserDialog(var link: String = "", var title: String = "") : DialogFragment() {

    init {
        // Kept in the arguments too, which the system hands back when it re-creates the dialog
        // (after a rotation or process death) through the no-argument constructor.
        arguments = Bundle().apply { putString(URL, link); putString(TITLE, title) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_browser, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
        // Arguments take priority, and the constructor values are kept only when an argument is
        // missing.
        link = arguments?.getString(URL) ?: link
        title = arguments?.getString(TITLE) ?: title
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.setCanceledOnTouchOutside(true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set before the viewer prefix is added, so a title taken from the link uses
        // the file's own path rather than the viewer's.
        setTitle()
        if (link.endsWith(PDF_FORMAT) ||
                link.endsWith(WORD_FORMAT) ||
                link.endsWith(WORD_FORMAT_X) ||
                link.endsWith(PPT_FORMAT) ||
                link.endsWith(PPT_FORMAT_X)) {
            link = PDF_HEADER + link
        }

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            webChromeClient = WebChromeClient()
            loadUrl(link)
        }


        val toolbarBrowser = requireView().findViewById<Toolbar>(R.id.toolbarBrowser)
        toolbarBrowser?.setNavigationOnClickListener {
            this.dialog?.dismiss()
        }
    }

    private fun setTitle() {

        // An explicit title wins. Otherwise the file name from the link is used, and if that is
        // null or empty the whole link is shown.
        if(title.isNotEmpty()){
            val toolbarBrowser = requireView().findViewById<Toolbar>(R.id.toolbarBrowser)
            toolbarBrowser?.title = title
        }else{
            val fileName = getFileNameFromUrl(link)
            val toolbarBrowser = requireView().findViewById<Toolbar>(R.id.toolbarBrowser)
            toolbarBrowser?.title = if(fileName.isNullOrEmpty()) link else fileName
        }
    }

    companion object{

        const val URL = "url"
        const val TITLE = "title"
        const val PDF_FORMAT = ".pdf"
        const val WORD_FORMAT = ".doc"
        const val WORD_FORMAT_X = ".docx"
        const val PPT_FORMAT_X = ".pptx"
        const val PPT_FORMAT = ".ppt"

        const val PDF_HEADER = "https://docs.google.com/gview?embedded=true&url="

        /**
         * Takes the text after the last slash of the URI path, so query and fragment parts are
         * left out. Any exception while parsing is printed and yields null.
         */
        fun getFileNameFromUrl(url: String): String? {
            return try{
                val uri = Uri.parse(url)
                val path = uri.path
                val filename = path?.substring(path.lastIndexOf('/') + 1)
                filename.toString()
            }catch (e: Exception){
                e.printStackTrace()
                null
            }
        }
    }
}
