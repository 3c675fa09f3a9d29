/*
 * Holds one store record's location, contact, ownership, dates, status, area and target fields,
 * plus an error string, all kept as strings.
 */
package com.torraro.retail.models.Timeline;

import java.io.Serializable;

/**
 * Package-private, so only classes in this package, such as TimelineParser through its storedata
 * field, can name this type.
 */
class StoreDataModel implements Serializable {

    public String storelocationid;
    public String address;
    public String latitude;
    public String longitude;
    public String name;
    public String dateremoved;
    public String removedby;
    public String contact_persion;
    public String telephone;
    public String email;
    public String created_date;
    public String created_by;
    public String updated_date;
    public String isnew;
    public String area_id;
    public String companyid;
    public String store_type;
    public String district_id;
    public String storeid;
    public String overwritten;

    public String store_index;
    public String closed_by;

    public String level;
    public String NPP;
    public String USM;
    public String monthly_target;

    public String error;
}
