/*
 * Holds a question id and a business panellist id, both defaulting to "", with a list of
 * CommentModel entries that starts empty.
 */
package com.torraro.retail.models.Timeline;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionSOAModel implements Serializable {
    public String questionid = "";
    public String business_panellist_id = "";

    public ArrayList<CommentModel> commentList = new ArrayList<>();
}
