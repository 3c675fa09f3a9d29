package com.torraro.retail.fragment.notification

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.utils.FullImageDialog
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_promotion_photo.*

/**
 * The default lets the system re-create the page after a rotation or process death; the url is
 * then read back from the arguments, where the first instance kept it.
 */
class PhotoPromotionFragment(var url:String = ""):Fragment() {
    init {
        arguments = Bundle().apply { putString("url", url) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_promotion_photo,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        url = arguments?.getString("url") ?: url
        loadPhoto()
        // Tapping opens the single image full screen, starting at index 0.
        imageView.setOnClickListener {
            if (url.isNotEmpty()) {
                val imageList: MutableList<String> = ArrayList<String>()
                imageList.add(url)
                FullImageDialog(activity, imageList, 0).showDialog()
            }
        }
    }

    private fun loadPhoto(){
        // Loading is skipped when the fragment has no context.
        context?.let {
            Glide.with(it).load(url).into(imageView)
        }

    }
}
