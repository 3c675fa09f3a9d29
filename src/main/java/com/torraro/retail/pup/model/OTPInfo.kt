/*
 * Holds the OTP step's title, logo and info, each possibly null, for passing to the verify screen.
 */
package com.torraro.retail.pup.model

import java.io.Serializable

/**
 * The OTP step of a payment ("otpInfo" of the pin-code answer): what the verify screen shows and
 * the info it sends back.
 */
class OTPInfo : Serializable {
    var info: String? = null
    var logo: String? = null
    var title: String? = null
}
