/*
 * Holds a connection flag, which defaults to false when omitted.
 */
package com.torraro.retail.event

class ConnectionEvent(val isConnect: Boolean? = false)
