/*
 * Extends SubCategory with the id and name of the parent category it belongs to.
 */
package com.torraro.retail.models;

import com.torraro.retail.models.sellThroughModel.SubCategory;

public class ParentOfSubCategory extends SubCategory {
    public String  idCateGory;
    public String  nameCateGory;
}
