/*
 * Serializable record of three string fields, the shape of each Collection entry.
 */
package com.torraro.retail.models.summary;

import java.io.Serializable;

public class CollectionSummary implements Serializable {
    public String amt;
    public String answertype;
    public String type;
}
