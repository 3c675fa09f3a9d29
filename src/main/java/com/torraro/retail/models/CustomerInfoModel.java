/*
 * Serializable title and value pair, both null until assigned.
 */
package com.torraro.retail.models;

import java.io.Serializable;

public class CustomerInfoModel implements Serializable {
    public String title;

    public String value;
}
