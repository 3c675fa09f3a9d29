/*
 * Holds a general search text string.
 */
package com.torraro.retail.event

class SearchTextEvent(val textSearch: String)
