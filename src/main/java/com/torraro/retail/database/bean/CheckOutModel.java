/*
 * Serializable holder for one checkout. The constructor sets only the store location id and
 * params, leaving record_id, checkout_time and panelistid as empty strings until assigned.
 */
package com.torraro.retail.database.bean;

import java.io.Serializable;

public class CheckOutModel implements Serializable {
    public String storeLocationId = "";
    public String record_id = "";
    public String checkout_time = "";
    public String params = "";
    public String panelistid = "";

    public CheckOutModel(String storeLocationId, String params) {
        this.storeLocationId = storeLocationId;
        this.params = params;
    }
}
