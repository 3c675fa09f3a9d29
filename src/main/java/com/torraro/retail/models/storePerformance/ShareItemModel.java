/*
 * Plain serializable record of seven public string fields, including three enable_ flags held as
 * text rather than booleans.
 */
package com.torraro.retail.models.storePerformance;

import java.io.Serializable;

public class ShareItemModel implements Serializable {
    public String category;
    public String manager;
    public String enable_incentive;
    public String enable_timeline;
    public String enable_ranking;
    public String area;
    public String group;
}
