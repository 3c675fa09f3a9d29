/*
 * Represents one selectable product row, holding product, pricing, packing and quantity data, and
 * can turn itself into an AnswerModel. convertToAnswerModel copies id, code and prices, then picks
 * display content from name, code or description. areItemsTheSame, from ItemChangeAble, treats two
 * rows as the same item when id, name, code and the raw brandid all match.
 */
package com.torraro.retail.models.sellThroughModel;

import android.text.TextUtils;

import com.torraro.retail.base.recycle.ItemChangeAble;
import com.torraro.retail.models.AnswerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubCategoryChild implements Serializable, ItemChangeAble {
    public int itemViewType;
    public boolean isChosen;
    public String id;
    public String name;
    public String code;
    public String content;
    public String price_gross;
    public String price_unit;
    public String productid;
    public List<String> thumbnail;
    public String description;
    public String pack_number;
    public String pack_size_description;
    public String pack_type_descriptions;
    public String categoryid;

    public String tax_amount;

    public String allow_edit_quantity = "0";

    // falls back to brandId when brandid is empty
    public String getBrandid() {
        return TextUtils.isEmpty(brandid) ? brandId : brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    /**
     * Two spellings of the field are kept. brandId is public, while brandid is private and
     * reachable only through getBrandid and setBrandid. Both start out empty.
     */
    public String brandId = "";
    private String brandid = "";
    public String categoryId;
    public String batch_number;
    public boolean isChanged;
    public double quantity;
    public String imagecontent;

    public double priceCustom;

    public String box_label; // quy cách

    public String price_box;
    /**
     * transient keeps this parsed double out of Java serialization, so it reads back as 0.0 after
     * deserialization. Gson also skips transient fields by default.
     */
    public transient double boxPriceDouble;

    public double totalAmount;

    public String prev_qty_unit;
    public double unit_pkg;
    public double amount; // Số lượng lẻ
    public double days; // So ngay ton kho

    public String init_price;
    public transient double initPriceDouble;

    public String prev_qty_box;
    public double unit; // số lượng thùng
    public double unit_box; // số lượng trên 1 thùng

    public String unit_label; // mã đơn vị
    public String discounted_price;

    public String price_before_tax;
    public String product_code; // Mã theo doi
    public String product_barcode; // Mã barcode
    public ArrayList<String> commonImages;

    /**
     * Builds a new AnswerModel on each call. answerId and name both take id, the flag fields are
     * fixed to "0", and contentType is set to "v".
     */
    public AnswerModel convertToAnswerModel() {
        AnswerModel answerModel = new AnswerModel();
        answerModel.price_gross = price_gross;
        answerModel.price_unit = price_unit;
        answerModel.answerId = id;
        answerModel.code = code;
        // Picks the first non-blank of name and code, else falls back to description. For example,
        // name "  " with code "X1" gives "X1". description is used even when it is null or blank.
        if (name != null && name.trim().length() > 0) {
            answerModel.content = name;
        } else if (code != null && code.trim().length() > 0) {
            answerModel.content = code;
        } else {
            answerModel.content = description;
        }
        answerModel.name = id;
        answerModel.answer_include_other = "0";
        answerModel.contentType = "v";
        answerModel.endSurvey = "0";
        answerModel.others = "0";
        // imageContent is set only when the first thumbnail is non-blank. Later thumbnails are
        // never used here, and otherwise the model keeps its default.
        if (thumbnail != null && thumbnail.size() > 0 && thumbnail.get(0).trim().length() > 0) {
            answerModel.imageContent = thumbnail.get(0);
        }
        return answerModel;
    }


    @Override
    public boolean areItemsTheSame(Object obj) {
        // Compares the private brandid directly rather than getBrandid, so two rows that differ
        // only in brandId count as the same item.
        return (obj instanceof SubCategoryChild)
                && (this.id.equals(((SubCategoryChild) obj).id)
                && this.name.equals(((SubCategoryChild) obj).name)
                && this.code.equals(((SubCategoryChild) obj).code)
                && this.brandid.equals(((SubCategoryChild) obj).brandid));
    }
}
