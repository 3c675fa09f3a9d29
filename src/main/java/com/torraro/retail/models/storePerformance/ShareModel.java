/*
 * Serializable aggregate of one ShareGraphModel and three ShareItemModel instances.
 */
package com.torraro.retail.models.storePerformance;

import java.io.Serializable;

public class ShareModel implements Serializable {
    public ShareGraphModel graph;
    public ShareItemModel gt, mt, manager;
}
