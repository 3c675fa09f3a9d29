/*
 * Holds one chart or summary row, with category, user, sales, target, check-in and incentive
 * values, mostly as strings. It also has the float fields salesInt, quantityInt, taskInt and
 * checkinInt, and boxed Integer display switches. As a list item, getType returns whatever
 * viewType the caller stored, and areItemsTheSame matches rows by id and name.
 */
package com.torraro.retail.models.Timeline;

import com.torraro.retail.base.recycle.ItemChangeAble;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GraphDataModel implements Serializable, ItemChangeAble {

    public String category_id;
    public String category_name;
    public String type;
    public String user_name;
    public String user_avatar;
    public String user_type;
    public String avatar;
    public String object_name;
    /**
     * isTitle and title default to false and "", so a row is not a title unless these are set.
     */
    public boolean isTitle = false;
    public String title = "";
    public float salesInt;
    public float quantityInt;
    public float taskInt;
    public float checkinInt;
    public String name;
    public String type_name;
    public String sales;
    public String achievement_status;
    public String achieve;
    public String task;
    public String qty;
    public String act;
    public String target;
    public String checkin;
    public String pending_data;
    public String approved_data;
    public String rejected_data;
    public String quantity;
    public String sale;
    public String incentive;
    public String incentive_data;
    public String area_id;
    public String area_name;
    public String seconds;
    public String miliseconds;
    public String date;
    public String unit_box;
    public String user_id;
    public String id;
    public String work_off;
    public String prev_qty;
    public String prev_sale;
    public String answer_unit;

    /**
     * The show_* and use_k_for_1000 values are boxed Integers, so a key missing from the JSON
     * leaves null. Unboxing one into an int would then throw NullPointerException.
     */
    @Expose
    @SerializedName("show_area")
    public Integer showArea;
    @Expose
    @SerializedName("show_brand")
    public Integer showBrand;
    @Expose
    @SerializedName("show_category")
    public Integer showCategory;
    @Expose
    @SerializedName("show_product")
    public Integer showProduct;
    @Expose
    @SerializedName("use_k_for_1000")
    public Integer useKFor1000;
    @Expose
    @SerializedName("show_store")
    public Integer showStore;

    /**
     * Defaults to 0; getType returns it unchanged, so the value set here decides the row layout.
     */
    public int viewType;

    public List<String> contentRecord;

    /**
     * Objects.equals treats two nulls as equal, so two rows that both lack id and name count as
     * the same item. For example, a row with id "7" and name null matches another row with id "7"
     * and name null.
     */
    @Override
    public boolean areItemsTheSame(Object otherItem) {
        if (otherItem instanceof GraphDataModel) {
            // Id and name may be null on either item.
            return Objects.equals(id, ((GraphDataModel) otherItem).id)
                    && Objects.equals(name, ((GraphDataModel) otherItem).name);
        }
        return false;
    }

    @Override
    public int getType() {
        return viewType;
    }
}
