/*
 * Holds one visit record in public fields: a store's coordinates, name and address, the check-in
 * and check-out times as text, and two integer ids.
 */
package com.torraro.retail.database.bean;

public class RecordData {

    /**
     * Arguments map in order: lo to longitude, la to latitude, addr to address, sh to storeName,
     * ct to checkoutTime, cit to checkinTime, Id to id and rid to recordId.
     */
    public RecordData(Double lo, Double la, String addr, String sh, String ct, String cit, int Id, int rid) {
        this.longitude = lo;
        this.latitude = la;
        this.address = addr;
        this.storeName = sh;
        this.checkoutTime = ct;
        this.checkinTime = cit;
        this.id = Id;
        this.recordId = rid;
    }

    public RecordData(String address) {
        this.checkoutTime = address;
    }

    public Double longitude;
    public Double latitude;
    public String address;
    public String storeName;
    public String checkoutTime;
    public String checkinTime;
    public int id;
    public int recordId;
}
