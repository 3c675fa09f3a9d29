/*
 * Row model holding four strings plus an isTitle flag with its title text; every field starts
 * empty or false, so a freshly built instance has no null fields.
 */
package com.torraro.retail.models.getTargetSettingModel;

import java.io.Serializable;

public class Data implements Serializable {
    public String object_name = "";
    public String act = "";
    public String target = "";
    public String archievement = "";
    public boolean isTitle = false;
    public String title = "";
}
