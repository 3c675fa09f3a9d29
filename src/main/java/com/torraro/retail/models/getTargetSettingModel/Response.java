/*
 * Groups Data rows under a kpi_name and type; the list starts empty, so rows can be appended
 * straight away.
 */
package com.torraro.retail.models.getTargetSettingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response implements Serializable {
    public String kpi_name = "";
    public String type = "";
    public List<Data> data = new ArrayList<>();
}
