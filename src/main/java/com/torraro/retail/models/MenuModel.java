/*
 * Represents one side-menu entry, both when it is parsed from the menu response and when it is
 * loaded back from tb_menu.
 */
package com.torraro.retail.models;

import java.util.List;

/**
 * One row of the side menu as /retail/GetListMenu sends it (Gson matches the field names), and as
 * tb_menu stores it; a group row carries its rows in child.
 */
public class MenuModel {
    public String icon;
    public String title;
    public String url;
    public String type;
    public String createdate;
    /**
     * Each child is itself a MenuModel, so groups can nest to any depth.
     */
    public List<MenuModel> child;
    /**
     * Filled from tb_menu only: the user the row was stored for.
     */
    public String panelistid;
}
