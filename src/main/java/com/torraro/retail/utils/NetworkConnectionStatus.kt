/*
 * Exposes whether the active network is connected as a LiveData<Boolean> that listens only while
 * it has active observers. onActive reads the current state and registers a listener chosen by API
 * level: the default-network callback from API 24, a cellular-or-Wi-Fi request callback from API
 * 21, and a CONNECTIVITY_ACTION receiver below that. onInactive removes the same listener. Every
 * path ends in submitValue, which posts only changed values, and the companion offers a one-shot
 * check for a fast connection.
 */
package com.torraro.retail.utils

import android.arch.lifecycle.LiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.support.annotation.RequiresApi
import android.telephony.TelephonyManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class NetworkConnectionStatus(val context: Context) : LiveData<Boolean>() {

    private var connectivityManager: ConnectivityManager
    private lateinit var connectivityManagerCallback: ConnectivityManager.NetworkCallback
    private lateinit var networkReceiver: BroadcastReceiver

    init {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Used only below API 21; each broadcast simply re-reads the active network.
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                updateConnection()
            }
        }
    }

    override fun onActive() {
        super.onActive()
        updateConnection()
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                connectivityManager.registerDefaultNetworkCallback(getConnectivityManagerCallback())
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                lollipopNetworkAvailableRequest()
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        // connectivityManagerCallback holds the callback built by the latest onActive, which is
        // the one registered on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
        } else {
            context.unregisterReceiver(networkReceiver)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun lollipopNetworkAvailableRequest() {
        val builder = NetworkRequest.Builder()
        // Transport types added to one request are alternatives, so a network with either cellular
        // or Wi-Fi matches.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        connectivityManager.registerNetworkCallback(
            builder.build(),
            getConnectivityManagerCallback()
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getConnectivityManagerCallback(): ConnectivityManager.NetworkCallback {
        // Each call builds a new callback with its own pending-timer slot, captured by that
        // callback's closures.
        var networkTimeout: Disposable? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw IllegalAccessError("Should not happened")
        }
        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                submitValue(true)
                // A network coming up cancels any recheck still waiting from an earlier loss.
                networkTimeout?.dispose()
            }

            override fun onLost(network: Network) {
                // Instead of posting false at once, the state is re-read after one second on the
                // main thread, so a loss followed quickly by onAvailable, which disposes this
                // timer, does not flip the value to false.
                networkTimeout = Single.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long?) {
                            Log.i("NetTrace", "onLost after 1 s")
                            try {
                                updateConnection()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                submitValue(false)
                            }
                        }
                    })
            }
        }
        return connectivityManagerCallback
    }

    /**
     * Called from the broadcast receiver and the delayed onLost check as well as onActive; any
     * exception reading the manager reports false.
     */
    internal fun updateConnection() {
        try {
            val activeNetwork: NetworkInfo? = this.connectivityManager.activeNetworkInfo
            // A missing active network counts as disconnected.
            val isConnected: Boolean = activeNetwork?.isConnected == true
            submitValue(isConnected)
        } catch (e: Exception) {
            e.printStackTrace()
            submitValue(false)
        }
    }

    internal fun submitValue(value: Boolean) {
        // value starts null, so the first result is always posted, and later equal values are
        // dropped; postValue makes this callable from any thread.
        if (this.value != value)
            postValue(value)
    }

    companion object {
        /**
         * Fast means connected and either Wi-Fi or mobile with a listed subtype: mobile on LTE
         * gives true, mobile on EDGE false, any other network type false.
         */
        fun isConnectedFast(context: Context): Boolean {
            val info = getNetworkInfo(context)
            return info != null && info.isConnected && isConnectionFast(
                info.type,
                info.subtype
            )
        }

        private fun getNetworkInfo(context: Context): NetworkInfo? {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return cm.activeNetworkInfo
        }

        /**
         * Check if connection is fast: wifi, or mobile with one of the listed subtypes
         */
        private fun isConnectionFast(type: Int, subType: Int): Boolean {
            Log.d("NetTrace", "isConnectionFast: " + subType)
            if (type == ConnectivityManager.TYPE_WIFI) {
                return true
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return when (subType) {
                    TelephonyManager.NETWORK_TYPE_UMTS -> true
                    TelephonyManager.NETWORK_TYPE_EVDO_0 -> true
                    TelephonyManager.NETWORK_TYPE_EVDO_A -> true
                    TelephonyManager.NETWORK_TYPE_HSDPA -> true
                    TelephonyManager.NETWORK_TYPE_HSUPA -> true
                    TelephonyManager.NETWORK_TYPE_HSPA -> true
                    TelephonyManager.NETWORK_TYPE_EVDO_B -> true
                    TelephonyManager.NETWORK_TYPE_LTE -> true
                    TelephonyManager.NETWORK_TYPE_EHRPD -> true
                    TelephonyManager.NETWORK_TYPE_HSPAP -> true
                    else -> false
                }
            } else {
                return false
            }
        }
    }
}
