/*
 * Compares two SubCategoryChild items in ascending order by the field chosen through the
 * SortOption. A null or unlisted option falls back to sorting by name.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.masan.adapter.SortOption
import com.torraro.retail.models.sellThroughModel.SubCategoryChild

class SubCategoryChildCompareBy<T: Any?>(private val opt: SortOption?) : Comparator<T> {

    override fun compare(o: T, o1: T): Int {
        val selector: (SubCategoryChild) -> Comparable<*>? = {obj: SubCategoryChild -> when(opt){
            SortOption.CATALOGUE -> obj.code
            SortOption.PRICE -> obj.price_unit
            SortOption.NAME -> obj.name
            // UNIT sorts by a Boolean, so items whose unit is exactly 0.0 (false) come before all
            // items with a nonzero unit (true).
            SortOption.UNIT -> obj.unit != 0.0
            SortOption.DAYS -> obj.days
            else -> obj.name
        }}

        // Both arguments are cast, so any other element type throws. compareValuesBy puts a null
        // key before every non-null key.
        return compareValuesBy( o as SubCategoryChild, o1 as SubCategoryChild,selector)
    }
}
