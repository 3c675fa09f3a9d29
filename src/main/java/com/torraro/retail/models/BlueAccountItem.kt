/*
 * Splits an order's cost between member points and money: each set method picks a mode and copies
 * its amount into blueExchangeInNumber, from which the price, the money owed and the points left
 * are derived.
 */
package com.torraro.retail.models

import com.torraro.retail.base.recycle.ItemChangeAble

/*
currentSelection:
0 exchange all
1 exchange by amount
2 don’t exchange
 */
data class BlueAccountItem(
    var pointConversion : Double = 1.0,
    var pointMember : Double = 0.0,
    var earnPoint :  Double = 0.0,
    var maxRedeemPoint : Double = 0.0,
    var orderCost : Double = 0.0
):ItemChangeAble {

    var blueInputExchange : Double = 0.0
    var blueExchangeAll : Double = 0.0
        get() = if (orderCost > pointMember) maxRedeemPoint else orderCost
    var blueExchangeInNumber : Double = 0.0
    var currentSelection = 2

    fun setNoExchange(){
        currentSelection = 2
        blueExchangeInNumber = 0.0
    }

    fun setExchangeAllBlue(){
        currentSelection = 0
        blueExchangeInNumber = blueExchangeAll
    }

    fun setExchangeNumber(){
        currentSelection = 1
        blueExchangeInNumber = blueInputExchange
    }

    fun setBlueExchangeNumber(exchangeNumber : Double){
        // Capped at blueExchangeAll, and applied to the live amount only while mode 1 is selected.
        blueInputExchange = if (exchangeNumber > blueExchangeAll) blueExchangeAll else exchangeNumber
        if (currentSelection == 1) blueExchangeInNumber = blueInputExchange
    }




    var blueExchangeInPrice : Double = 0.0
        get() = if (pointConversion > 0) blueExchangeInNumber / pointConversion else 0.0

    fun getMoneyHasToPay(): Double{
        return orderCost - blueExchangeInPrice
    }

    fun getBlueRemaining() : Double{
        return pointMember - blueExchangeInNumber + earnPoint

    }

    override fun areItemsTheSame(newData: Any): Boolean {
        return false
    }
}
