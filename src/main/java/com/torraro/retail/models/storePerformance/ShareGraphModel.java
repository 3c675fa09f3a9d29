/*
 * Plain serializable holder of two strings, nested as ShareModel's graph field.
 */
package com.torraro.retail.models.storePerformance;

import java.io.Serializable;

public class ShareGraphModel implements Serializable {
    public String type;
    public String sales_type;
}
