/*
 * A Serializable category node with an id, a name and a list of its subcategories.
 */
package com.torraro.retail.models.sellThroughModel;

import java.io.Serializable;
import java.util.ArrayList;

public class NewCategory implements Serializable {
    public String id;
    public String name;
    public ArrayList<SubCategory> children;
}
