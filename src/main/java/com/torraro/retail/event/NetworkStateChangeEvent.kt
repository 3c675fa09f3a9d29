/*
 * Holds a required connected or disconnected network flag.
 */
package com.torraro.retail.event

class NetworkStateChangeEvent(val isConnected: Boolean)
