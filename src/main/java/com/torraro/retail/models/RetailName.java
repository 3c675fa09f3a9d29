/*
 * A selectable id and name pair with a chosen flag; toString returns the name for display.
 */
package com.torraro.retail.models;

import java.io.Serializable;

public class RetailName implements Serializable {
    public String id;
    public String name;
    public boolean isChosen;

    @Override
    public String toString() {
        return name;
    }
}
