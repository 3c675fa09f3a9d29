/*
 * Serializable holder for one chat list entry. Every field is a string defaulting to "", so unset
 * fields read as empty rather than null, and number_new_message must be parsed before it can be
 * used as a count.
 */
package com.torraro.retail.database.bean;

import java.io.Serializable;

public class ChatBeanModel implements Serializable {
    public String panelistid = "";
    public String avatar = "";
    public String chatid = "";
    public String chatname = "";
    public String owner = "";
    public String type = "";
    public String number_new_message = "";
    public String member_type = "";
    public String date_time = "";
    public String brandid = "";
    public String message_type = "";
    public String message_content = "";
    public String fullname = "";
    public String created_date = "";
    public String chat_list_type = "";
}
