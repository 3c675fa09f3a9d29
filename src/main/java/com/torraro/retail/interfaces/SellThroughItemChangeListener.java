/*
 * Listener interface receiving the SubCategoryChild whose item has changed.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.sellThroughModel.SubCategoryChild;

public interface SellThroughItemChangeListener {
    void onItemChange(SubCategoryChild data);
}
