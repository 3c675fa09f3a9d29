/*
 * Holds one comment's author, ids, dates, content and type, plus the local flags isContent and
 * isImage and an img_url marked as custom.
 */
package com.torraro.retail.models.Timeline;

import java.io.Serializable;

public class CommentModel implements Serializable {
    public String avatar;
    public String business_panellist_id;
    public String panellist_id;
    public String question_id;
    public String date;
    public String id;
    public String content;
    public String type;
    public String user_id;
    public String username;
    public String date_formated;

    //custom field
    public boolean isContent;
    public boolean isImage;
    public String img_url;
}
