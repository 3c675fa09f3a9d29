/*
 * A Serializable subcategory with its own id, name and a categoryId.
 */
package com.torraro.retail.models.sellThroughModel;

import java.io.Serializable;

public class SubCategory implements Serializable {
    public String id;
    public String name;
    public String categoryId;
}
