/*
 * Renders a 512 by 512 QR code for a string from the arguments and shows it in img_qr_code.
 * ZXing's QRCodeWriter produces a BitMatrix, which is copied cell by cell into an RGB_565 bitmap.
 * An encoding failure is only logged, and the image view is left unchanged.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.torraro.retail.R
import com.torraro.retail.utils.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

class PupGenerateQRCodeFragment : PupBaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_pup_generate_qr_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val qrCodeWriter = QRCodeWriter()

        // The encoded text is read from the "NO_MORE_DATA" key of the bundle given to newInstance.
        val orderId = arguments?.getString("NO_MORE_DATA")
        try {
            val bitMatrix = qrCodeWriter.encode(orderId, BarcodeFormat.QR_CODE, 512, 512)

            // RGB_565 has no alpha and uses 2 bytes per pixel, so 512 * 512 * 2 = 524,288 bytes,
            // half the size of ARGB_8888.
            val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
            for (x in 0 until 512) {
                for (y in 0 until 512) {
                    // A set cell becomes black and a clear cell becomes white; x is the column and
                    // y the row, as BitMatrix.get expects.
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            requireView().findViewById<AppCompatImageView>(R.id.img_qr_code).setImageBitmap(bmp)
        } catch (e: WriterException) {
            Log.e("QR ERROR", "" + e)
        }
    }

    companion object {
        const val PUB_GENERATE_QR_CODE = "PupGenerateQRCodeFragment"
        fun newInstance(bundle: Bundle): PupGenerateQRCodeFragment {
            val newFragment = PupGenerateQRCodeFragment()
            // The caller's bundle is used as is, so it must already hold the "NO_MORE_DATA"
            // string.
            newFragment.arguments = bundle
            return newFragment
        }
    }
}
