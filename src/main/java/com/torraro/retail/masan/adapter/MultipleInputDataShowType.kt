/*
 * Lists four display modes: order or confirm, each with or without an image.
 */
package com.torraro.retail.masan.adapter

enum class MultipleInputDataShowType {
    TYPE_ORDER_WITH_IMAGE,
    TYPE_ORDER_WITHOUT_IMAGE,
    TYPE_CONFIRM_WITH_IMAGE,
    TYPE_CONFIRM_WITHOUT_IMAGE
}
