/*
 * Wraps a list of sale-out answers for Java serialization; answer stays null until assigned.
 */
package com.torraro.retail.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerSaleOutModel implements Serializable {
    private static final long serialVersionUID = -6957490708703713001L;

    public ArrayList<AnswerSaleOut> answer;
}
