/*
 * Holds the search text typed for contacts.
 */
package com.torraro.retail.event

class SearchContactEvent(val textSearch: String)
