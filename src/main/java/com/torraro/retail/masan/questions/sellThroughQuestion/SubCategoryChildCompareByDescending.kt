/*
 * Compares SubCategoryChild items in descending order, using the same per-option keys and the same
 * name fallback as the ascending comparator.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.masan.adapter.SortOption
import com.torraro.retail.models.sellThroughModel.SubCategoryChild

class SubCategoryChildCompareByDescending<T: Any?>(private val opt: SortOption?) : Comparator<T> {

    override fun compare(o: T, o1: T): Int {
        val selector: (SubCategoryChild) -> Comparable<*>? = {obj: SubCategoryChild -> when(opt){
            SortOption.CATALOGUE -> obj.code
            SortOption.PRICE -> obj.price_unit
            SortOption.NAME -> obj.name
            // Reversing the arguments puts items with a nonzero unit ahead of those whose unit is
            // 0.0.
            SortOption.UNIT -> obj.unit != 0.0
            SortOption.DAYS -> obj.days
            else -> obj.name
        }}

        // arguments swapped for descending order
        return compareValuesBy( o1 as SubCategoryChild, o as SubCategoryChild,selector)
    }
}
