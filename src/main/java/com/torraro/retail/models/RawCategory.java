/*
 * Holds one product from a question's raw category list as Gson reads it, and turns it into the
 * SubCategoryChild row that the sell and stock questions use. The annotations accept several
 * spellings for the brand and category keys, while the price and label fields are matched by their
 * own names. The order data has no getters, so convertToSubCategoryChild is the only way it leaves
 * this class.
 */
package com.torraro.retail.models;

import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One product of a sell/stock question's "raw_categories" list, with its brand and category.
 */
public class RawCategory implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    /**
     * value is the key Gson writes and prefers; any alternate, such as "brand_id", is also
     * accepted when reading, and if several appear the last one in the JSON wins.
     */
    @SerializedName(value = "brandid", alternate = {"brandId", "brand_id"})
    private String brandId;
    @SerializedName(value = "brandname", alternate = {"brandName", "brand_name"})
    private String brandName;
    @SerializedName(value = "categoryid", alternate = {"categoryId", "category_id"})
    private String categoryId;
    @SerializedName(value = "categoryname", alternate = {"categoryName", "category_name"})
    private String categoryName;
    /**
     * Previous quantities in boxes and in units stay as strings and are copied unchanged into the
     * child.
     */
    @SerializedName("prev_qty_box")
    private String prev_qty_box;
    @SerializedName("prev_qty_unit")
    private String prev_qty_unit;
    // The product's order data, carried over to the order rows.
    private String price_gross;
    private String price_unit;
    private String init_price;
    private String price_box;
    private String unit_label;
    private String box_label;
    private String pack_number;
    private String tax_amount;
    private String allow_edit_quantity;
    private List<String> thumbnail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPrev_qty_box() {
        return prev_qty_box;
    }

    public String getPrev_qty_unit() {
        return prev_qty_unit;
    }

    /**
     * Builds a fresh SubCategoryChild on each call. The id goes into both id and productid, and
     * the category id into both categoryid and categoryId, so code that reads either spelling on
     * the child finds the same value.
     */
    public SubCategoryChild convertToSubCategoryChild() {
        SubCategoryChild child = new SubCategoryChild();
        child.id = id;
        child.productid = id;
        child.name = name;
        child.code = code;
        // brandName and categoryName are not copied; only their ids reach the child.
        child.setBrandid(brandId);
        child.categoryid = categoryId;
        child.categoryId = categoryId;
        child.prev_qty_box = prev_qty_box;
        child.prev_qty_unit = prev_qty_unit;
        child.price_gross = price_gross;
        child.price_unit = price_unit;
        child.init_price = init_price;
        // Only init_price and price_box also get double copies, made through
        // AppUtils.convertStringToDouble and stored next to their strings; the other prices stay
        // as text.
        child.initPriceDouble = AppUtils.convertStringToDouble(init_price);
        child.boxPriceDouble = AppUtils.convertStringToDouble(price_box);
        child.price_box = price_box;
        child.unit_label = unit_label;
        child.box_label = box_label;
        child.pack_number = pack_number;
        child.tax_amount = tax_amount;
        child.allow_edit_quantity = allow_edit_quantity;
        // thumbnail is the same list object and not a copy, so a change made to it through the
        // child also changes this product's list.
        child.thumbnail = thumbnail;
        return child;
    }
}
