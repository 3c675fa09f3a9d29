/*
 * Holds no data; only its type carries meaning.
 */
package com.torraro.retail.event

class DataUpdateEvent
