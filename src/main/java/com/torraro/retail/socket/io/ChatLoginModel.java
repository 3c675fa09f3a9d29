/*
 * Carries one chat member's login record: the member details from ChatMemberModel plus the socket,
 * company, online status, login date and device fields declared here. Each accessor only reads or
 * writes its own field, and toString joins the inherited and local values into one line.
 */
package com.torraro.retail.socket.io;

public class ChatLoginModel extends ChatMemberModel{
    private String socket;
    private int company_id;
    private int online_status;
    private String login_date;
    private String device_id;

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public int getCompanyId() {
        return company_id;
    }

    public void setCompanyId(int company_id) {
        this.company_id = company_id;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getLogin_date() {
        return login_date;
    }

    public void setLogin_date(String login_date) {
        this.login_date = login_date;
    }

    @Override
    public String toString() {
        // Numeric fields are single-quoted like the strings, and the text starts with a space
        // before the brace; inherited values are fetched through their getters, and string
        // concatenation turns a null one into the word null.
        return " {" +
                "user_id='" + getUser_id() + '\'' +
                ", user_type='" + getUser_type() + '\'' +
                ", name='" + getName() + '\'' +
                ", chat_type='" + getChat_type() + '\'' +
                ", photo='" + getPhoto() + '\'' +
                ", id='" + getId() + '\'' +
                ", socket='" + socket + '\'' +
                ", company_id='" + company_id + '\'' +
                ", login_date='" + login_date + '\'' +
                ", online_status='" + online_status + '\'' +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
