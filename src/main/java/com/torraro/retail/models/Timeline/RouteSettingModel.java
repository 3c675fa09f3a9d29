/*
 * Holds one stop of the day's route as Gson reads it. The screens read the store id, the
 * coordinates and the visit order, and can overwrite the name and address that are shown.
 */
package com.torraro.retail.models.Timeline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One store of the day's route, as listed in the "waypoints" of /retail/RoutingByDay.
 */
public class RouteSettingModel implements Serializable {

    private String storelocationid;
    private String name;
    private String address;
    /**
     * Latitude and longitude are kept as strings and returned unparsed, so the reader must convert
     * them to numbers.
     */
    private String lat;
    private String lon;
    /**
     * The visit order arrives as "order_number" and is returned as a string; compared as text,
     * "10" comes before "2", so numeric ordering needs parsing first.
     */
    @SerializedName("order_number")
    private String orderNumber;

    public String getStorelocationid() {
        return storelocationid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
