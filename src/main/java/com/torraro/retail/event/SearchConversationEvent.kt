/*
 * Holds the search text typed for conversations.
 */
package com.torraro.retail.event

class SearchConversationEvent(val textSearch: String)
