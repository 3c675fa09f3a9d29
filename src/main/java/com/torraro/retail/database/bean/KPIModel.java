/*
 * Serializable holder for one KPI entry, with every field, including duration and listitems, a
 * string defaulting to "".
 */
package com.torraro.retail.database.bean;

import java.io.Serializable;

public class KPIModel implements Serializable {
    public String duration = "";
    public String panelistid = "";
    public String kpi_name = "";
    public String type = "";
    public String listitems = "";

}
