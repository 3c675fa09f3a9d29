/*
 * Holds one survey question as Gson reads it from JSON, and it can travel as a Serializable. It
 * picks a display name by the current app language and turns string codes into boolean checks. Its
 * list getters return an empty list instead of null. Three lazy builders reshape raw_categories:
 * brand groups for sale-out, flat rows for store activation, and a category-to-brand tree with a
 * flat product list for sell-through. Each builder caches its result in a private field on the
 * first call. The sale-out and store-activation builders share one cache, so whichever runs first
 * decides its content.
 */
package com.torraro.retail.models;

import android.text.TextUtils;
import android.util.Log;

import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.TaskListOfflineModel.UrlimageModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.YesNo.YesNoQuestionSetting;
import com.torraro.retail.models.parser.ContradictionSetting;
import com.torraro.retail.models.parser.ShowCondition;
import com.torraro.retail.models.sellThroughModel.NewCategory;
import com.torraro.retail.models.sellThroughModel.SubCategory;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.models.storePerformance.ShareModel;
import com.torraro.retail.models.summary.Summary;
import com.torraro.retail.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionModel implements Serializable, Cloneable {
    /**
     * String names for a table called QuestionModel and its columns; nothing in this class reads
     * them.
     */
    public static final String TABLE_NAME = "QuestionModel";
    public static final String SURVEY_ID = "SURVEY_ID";
    public static final String QUESTION_ID = "QUESTION_ID";
    public static final String TYPE = "TYPE";
    public static final String NAME = "NAME";
    public static final String ANSWER_VALUES = "ANSWER_VALUES";
    public static final String QUESTION_IMGS = "QUESTION_IMGS";
    public static final String OTHER_COMMENT = "OTHER_COMMENT";
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after fields are added;
     * changing the number makes Java reject them.
     */
    public static final long serialVersionUID = 8328929678003148856L;
    @SerializedName("questionid")
    public String questionid;
    public String questionImgs;
    public String description;
    public String description_flg;
    @SerializedName("name_html")
    public String name_html;
    @SerializedName("englishname")
    public String englishname;
    @SerializedName("englishname_html")
    public String englishname_html;

    public ShowCondition showCondition;
    public ArrayList<String> description_images;
    /**
     * Because the class has a no-arg constructor, Gson runs these initializers, so a key missing
     * from the JSON leaves defaults such as "10" here in place, not null.
     */
    public String maxanswer = "10";
    public String show;
    public String show_photo_icon = "1";
    public int maxanswertype;
    public int numberofbox;
    public String videoId;
    public String ismatrixbar;
    public String otherAnswerId;
    public String otherComment;
    public int keypadType = 0;
    @SerializedName("name")
    public String name;
    public String comment;
    @SerializedName("type")
    public String type;
    public String qty;
    public boolean isCheckFake;
    public boolean imageonly;
    public int multiboxtype;
    public int freeanswertype;
    @SerializedName("randomanswer")
    public String randomanswer;
    public List<AnswerModel> lstAnswer;
    public int result = -1;

    @SerializedName("answers")
    public List<ElearningQuestionAnswerModel> answers;
    @SerializedName("hanswers")
    public List<ElearningQuestionAnswerModel> hanswers;

    public String anserValues;
    public String havedependquestion;
    public int lengthmin;

    public int isHonest = -1;
    public String unit;
    public String audioquestion;
    public String audiotype;
    public String videotype;
    public String sales;
    public String lastquestion;
    public String order_id;
    public Map<String, String> nextquestionJson;

    public String share_percent;
    public String position;
    public int numberofpages;
    public String incentive;
    public int isBaseQuestion = 0;
    public List<String> storeImages;
    public int totalquestion;
    public String video_url;
    public String task;
    public int endSurvey;
    public String choose;
    public String calculate_amount;
    public int endQuestion;
    public String value;
    public String show_unit = "0";
    public String price_type;
    public String include_productcode;
    public ContradictionSetting contradictionSettingModel;
    public List<JumpList> jump_list;
    public String include_other;
    public String skip = "";
    public String allow_gallery_image;
    public String show_box = "0";
    public String list_in_product;
    public String compare_by_product = "0";
    public String order_repeating;
    public String allow_negative_qty;
    public String numbertitle;
    public String sale;
    public String authentication_type;
    public String checkin;
    public String finalCheck;
    public List<PostAnswerAnswerModel> postAnswerAnswerModels;
    public String po_comment;
    public String po_comment_content;
    public String generate_order_id;
    public String rejected_data;
    public String pending_data;
    public String approved_data;
    public String data_redo_order_id;
    public String basic;
    public String categoryid;
    public String urlimage;
    public int index;
    public boolean isLast = false;
    public List<AnswerModel> lstHorizontalAnswer;
    public String typeFilter = "";
    public List<InputMultipleSellModel> inputMultiModel;

    @SerializedName("delivery_date")
    public String delivery_date;
    public String date_format;
    public String incentive_data;
    @SerializedName("input_multiple")
    public String input_multiple;

    @SerializedName("delivery_days")
    public String delivery_days_next;
    @SerializedName("delivery_type")
    public int delivery_type;
    @SerializedName("expected_delivery_date")
    public String expected_delivery_date;
    public String answer_content;
    @SerializedName("store_addresses")
    public List<StoreAddressModel> store_addresses;
    public String show_delivery_date;
    public String answer_type;
    @SerializedName("setting")
    public YesNoQuestionSetting setting;
    @SerializedName("list_image")
    public List<ImageUrlModel> list_image;
    @SerializedName("video")
    public String video;
    public String answerlengthmin = null;
    @SerializedName("data")
    public ArrayList<GraphDataModel> graphDataModel;
    public String value_min = null;
    public String value_max = null;
    public ArrayList<RetailName> select_list;
    public ArrayList<AnswerProductModel> answerProductModel = new ArrayList<>();
    public ShareModel share;
    public int RewardPoint = -1;
    public int NextPoint = 0;
    @SerializedName("urlimages")
    public ArrayList<UrlimageModel> urlimages;
    public ArrayList<QuestionCategory> categories = new ArrayList<>();
    public List<AnswerSaleOut> responses = new ArrayList<>();
    /**
     * Private, but Gson still fills it from the "piping" key; code reads it only through
     * getPiping/setPiping.
     */
    @SerializedName("piping")
    private String piping;
    public String name_piping;
    public List<RawCategory> raw_categories = new ArrayList<>();
    public String contradictionSettingStr = "";
    /**
     * Has no SerializedName, so Gson maps it by its own name "surveyId"; it is also set by the
     * five-argument constructor and setSurveyId.
     */
    private String surveyId;
    // hien thi so luong cua lan truoc
    public String show_prev_qty = "0";
    public List<AnswerSaleOut> data_redo = new ArrayList<>();
    public DataRedoObject dataRedoObject = new DataRedoObject();
    /**
     * Cache shared by getLstAnswerSaleOutModel and getLstAnswerSaleOutModelStoreActivation; once
     * either fills it, the other returns that same list unchanged.
     */
    private List<AnswerSaleOut> lstAnswerRawCategory;
    public String customerSpinnerString;
    /**
     * Built together with listProducts by getDataCategories; null means not yet built.
     */
    private List<NewCategory> newCategoriesSellThrough;
    private ArrayList<SubCategoryChild> listProducts;
    public String dynamic_price;
    public String address;
    public int allow_decimal;
    public ArrayList<SubCategoryChild> chosenItems;
    public String inputtype;
    public boolean isShowTitle;
    public String jump_display;
    public String message;
    @SerializedName("nextquestion")
    public String nextquestion;
    public String order_pricing_separately;
    public ArrayList<String> ownerImages;
    public String qr_code_scanner;
    @SerializedName("show_condition")
    public String show_condition;
    public String storeTracking;
    public String expiration_content = "";
    public String main_product = "1";
    public String answerID = "";

    public QuestionModel() {}

    /**
     * Sets only these six fields; every other field keeps its declared initializer.
     */
    public QuestionModel(String surveyId, String questionid, String name, String type, List<AnswerModel> lstAnswer,
            String anserValues) {
        this.surveyId = surveyId;
        this.questionid = questionid;
        this.name = name;
        this.type = type;
        this.lstAnswer = lstAnswer;
        this.anserValues = anserValues;
    }

    public List<RawCategory> getRaw_categories() {
        return raw_categories;
    }

    public void setRaw_categories(List<RawCategory> raw_categories) {
        this.raw_categories = raw_categories;
    }

    public String getName_piping() {
        return name_piping;
    }

    public void setName_piping(String name_piping) {
        this.name_piping = name_piping;
    }

    public String getRewardpoint() {
        return rewardpoint;
    }

    public void setRewardpoint(String rewardpoint) {
        this.rewardpoint = rewardpoint;
    }

    /**
     * A String field separate from the int RewardPoint above; only these two accessors touch it.
     */
    public String rewardpoint;

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getQuestionId() {
        return questionid;
    }

    public void setQuestionId(String questionId) {
        this.questionid = questionId;
    }

    // Picks the name in the current app language first, falling back to the other one; a piped name wins.
    public String getName() {
        String questionName = "";
        // The language is read from shared preferences on every call; with no stored value it
        // defaults to "vi" and takes the non-English branch. For example, with "en",
        // englishname_html failing the check and englishname "Stock", the result is "Stock". If
        // all four candidates fail, the result stays "".
        if (AppHelper.sp.getString("current_language", "vi").equals("en")) {
            if (AppUtils.isValidStringIncludingNull(englishname_html)) {
                questionName = englishname_html;
            } else if (AppUtils.isValidStringIncludingNull(englishname)) {
                questionName = englishname;
            } else if (AppUtils.isValidStringIncludingNull(name_html)) {
                questionName = name_html;
            } else if (AppUtils.isValidStringIncludingNull(name)) {
                questionName = name;
            }
        } else {
            if (AppUtils.isValidStringIncludingNull(name_html)) {
                questionName = name_html;
            } else if (AppUtils.isValidStringIncludingNull(name)) {
                questionName = name;
            } else if (AppUtils.isValidStringIncludingNull(englishname_html)) {
                questionName = englishname_html;
            } else if (AppUtils.isValidStringIncludingNull(englishname)) {
                questionName = englishname;
            }
        }
        // A non-empty piped name replaces whatever the language branch chose.
        if (!TextUtils.isEmpty(getName_piping())) {
            questionName = getName_piping();
        }
        // Logs the chosen name at warning level on every call.
        Log.w("Sang", "questionName: " + questionName);
        return questionName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The empty list returned for null is not stored, so adding to it does not change the model;
     * use setLstAnswer to attach a list.
     */
    public List<AnswerModel> getLstAnswer() {
        if (lstAnswer == null) {
            return new ArrayList<>();
        }
        return lstAnswer;
    }

    /**
     * Same null handling as getLstAnswer: the empty list is new on each call and is not kept.
     */
    public List<ElearningQuestionAnswerModel> getAnswers() {
        if (answers == null) {
            return new ArrayList<>();
        }
        return answers;
    }

    public List<ElearningQuestionAnswerModel> getHAnswers() {
        if (hanswers == null) {
            return new ArrayList<>();
        }
        return hanswers;
    }

    public void setLstAnswer(List<AnswerModel> lstAnswer) {
        this.lstAnswer = lstAnswer;
    }

    public String getAnswerValues() {
        return anserValues;
    }

    public void setAnswerValues(String anserValues) {
        this.anserValues = anserValues;
    }

    public String getQuestionImgs() {
        return questionImgs;
    }

    public void setQuestionImgs(String questionImgs) {
        this.questionImgs = questionImgs;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * ismatrixbar must be non-null here. Only the last character counts, so "1" and "01" give true
     * and "10" gives false.
     */
    public boolean isMatrixBar() {
        return ismatrixbar.endsWith("1");
    }

    public void setIsmatrixbar(String ismatrixbar) {
        this.ismatrixbar = ismatrixbar;
    }

    public String getOtherAnswerId() {
        return otherAnswerId;
    }

    public void setOtherAnswerId(String otherAnswerId) {
        this.otherAnswerId = otherAnswerId;
    }

    public String getOtherComment() {
        return otherComment;
    }

    public void setOtherComment(String otherComment) {
        this.otherComment = otherComment;
    }

    public String getComment() {
        return comment;
    }

    public boolean isImageonly() {
        return imageonly;
    }

    /**
     * Turns the string flag into a boolean: only exactly "1" gives true, while null or any other
     * text gives false.
     */
    public void setImageonly(String imageonly) {
        this.imageonly = imageonly != null && imageonly.equals("1");
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPiping() {
        return piping;
    }

    public void setPiping(String piping) {
        this.piping = piping;
    }

    /**
     * Object.clone copies fields by reference, so the copy shares every list and cache with the
     * original, including lstAnswerRawCategory and listProducts.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Groups raw_categories by brand id into AnswerSaleOut entries, each holding its brand's
     * products with product ids de-duplicated. For example, rows (A,p1), (A,p2), (B,p1), (A,p1)
     * give A with [p1,p2] and B with [p1]. The result is built once, so later changes to
     * raw_categories do not show up.
     */
    public List<AnswerSaleOut> getLstAnswerSaleOutModel() {
        if (lstAnswerRawCategory == null) {
            lstAnswerRawCategory = new ArrayList<>();
            if (raw_categories != null) {
                for (int i = 0; i < raw_categories.size(); i++) {
                    RawCategory category = raw_categories.get(i);
                    // A linear search over the brands built so far; the first entry with the same
                    // brand id is reused.
                    AnswerSaleOut answerSaleOutModel = checkAnswerSaleOutExist(category);
                    if (answerSaleOutModel == null) {
                        answerSaleOutModel = new AnswerSaleOut();
                        answerSaleOutModel.brandid = category.getBrandId();
                        answerSaleOutModel.brandname = category.getBrandName();
                        answerSaleOutModel.productid = category.getId();
                        answerSaleOutModel.prev_qty_unit = category.getPrev_qty_unit();
                        answerSaleOutModel.prev_qty_box = category.getPrev_qty_box();
                        SpinnerProductModel spinnerProductModel = new SpinnerProductModel();
                        spinnerProductModel.productCode = category.getCode();
                        spinnerProductModel.productid = category.getId();
                        spinnerProductModel.productName = category.getName();
                        spinnerProductModel.prev_qty_unit = category.getPrev_qty_unit();
                        spinnerProductModel.prev_qty_box = category.getPrev_qty_box();
                        // Relies on AnswerSaleOut creating its listProducts list, since nothing
                        // here assigns it.
                        answerSaleOutModel.listProducts.add(spinnerProductModel);
                        lstAnswerRawCategory.add(answerSaleOutModel);
                    } else {
                        // The brand already exists, so a product is added only if its id is not
                        // yet in that brand's list.
                        SpinnerProductModel spinnerProductModel = checkSpinnerProductModelExist(category, answerSaleOutModel.listProducts);
                        if (spinnerProductModel == null) {
                            spinnerProductModel = new SpinnerProductModel();
                            spinnerProductModel.productCode = category.getCode();
                            spinnerProductModel.productid = category.getId();
                            spinnerProductModel.productName = category.getName();
                            spinnerProductModel.prev_qty_unit = category.getPrev_qty_unit();
                            spinnerProductModel.prev_qty_box = category.getPrev_qty_box();
                            answerSaleOutModel.listProducts.add(spinnerProductModel);
                        }
                    }
                }
            }
        }
        return lstAnswerRawCategory;
    }

    /**
     * Builds one flat row per raw category, with no grouping or de-duplication; it sets code and
     * name but not the previous quantities.
     */
    public List<AnswerSaleOut> getLstAnswerSaleOutModelStoreActivation() {
        if (lstAnswerRawCategory == null) {
            lstAnswerRawCategory = new ArrayList<>();
            if (raw_categories != null) {
                for (int i = 0; i < raw_categories.size(); i++) {
                    RawCategory category = raw_categories.get(i);
                    AnswerSaleOut answerSaleOutModel = new AnswerSaleOut();
                    answerSaleOutModel.brandid = category.getBrandId();
                    answerSaleOutModel.brandname = category.getBrandName();
                    answerSaleOutModel.product_code = category.getCode();
                    answerSaleOutModel.productid = category.getId();
                    answerSaleOutModel.productname = category.getName();
                    lstAnswerRawCategory.add(answerSaleOutModel);
                }
            }
        }
        return lstAnswerRawCategory;
    }

    private AnswerSaleOut checkAnswerSaleOutExist(RawCategory category) {
        for (AnswerSaleOut answerSaleOutModel : lstAnswerRawCategory) {
            // The stored brandid must be non-null, because equals is called on it.
            if (answerSaleOutModel.brandid.equals(category.getBrandId())) {
                return answerSaleOutModel;
            }
        }
        return null;
    }

    private SpinnerProductModel checkSpinnerProductModelExist(RawCategory category, List<SpinnerProductModel> listProducts) {
        for (SpinnerProductModel spinnerProductModel : listProducts) {
            // The stored productid must be non-null for the same reason; the first matching
            // product is returned.
            if (spinnerProductModel.productid.equals(category.getId())) {
                return spinnerProductModel;
            }
        }
        return null;
    }

    /**
     * Builds a two-level tree of categories, each holding its brands, with both levels
     * de-duplicated by id. Every raw row is also appended to listProducts, duplicates included.
     * For example, rows (c1,A), (c1,B), (c1,A) give one category c1 with children A and B, and
     * three products.
     */
    public List<NewCategory> getDataCategories() {
        if (newCategoriesSellThrough == null) {
            newCategoriesSellThrough = new ArrayList<>();
            // Replaces any list that getListProducts built earlier, so the tree and the flat list
            // always come from the same pass.
            listProducts = new ArrayList<>();
            if (raw_categories != null) {
                for (RawCategory rawCategory : raw_categories) {
                    NewCategory newCategory = checkExist(rawCategory);
                    if (newCategory == null) {
                        newCategory = new NewCategory();
                        newCategory.id = rawCategory.getCategoryId();
                        newCategory.name = rawCategory.getCategoryName();
                        SubCategory subCategory = new SubCategory();
                        subCategory.name = rawCategory.getBrandName();
                        subCategory.id = rawCategory.getBrandId();
                        subCategory.categoryId = rawCategory.getCategoryId();
                        newCategory.children = new ArrayList<>();
                        newCategory.children.add(subCategory);
                        newCategoriesSellThrough.add(newCategory);
                    } else {
                        SubCategory subCategory = checkExist(rawCategory, newCategory.children);
                        if (subCategory == null) {
                            subCategory = new SubCategory();
                            subCategory.name = rawCategory.getBrandName();
                            subCategory.id = rawCategory.getBrandId();
                            subCategory.categoryId = rawCategory.getCategoryId();
                            newCategory.children.add(subCategory);
                        }
                    }
                    // Runs for every row, new or repeated, so listProducts keeps one entry per raw
                    // category.
                    listProducts.add(rawCategory.convertToSubCategoryChild());
                }
            }
        }
        return newCategoriesSellThrough;
    }

    /**
     * Builds only the flat list. If getDataCategories runs later, it replaces this list with a new
     * one holding the same rows.
     */
    public ArrayList<SubCategoryChild> getListProducts() {
        if (listProducts == null) {
            listProducts = new ArrayList<>();
            if (raw_categories != null) {
                for (RawCategory rawCategory : raw_categories) {
                    listProducts.add(rawCategory.convertToSubCategoryChild());
                }
            }
        }
        return listProducts;
    }

    /**
     * Finds a category by id; each id in newCategoriesSellThrough must be non-null.
     */
    private NewCategory checkExist(RawCategory rawCategory) {
        for (NewCategory newCategory : newCategoriesSellThrough) {
            if (newCategory.id.equals(rawCategory.getCategoryId())) {
                return newCategory;
            }
        }
        return null;
    }

    /**
     * Overload that finds a brand among one category's children by brand id.
     */
    private SubCategory checkExist(RawCategory rawCategory, List<SubCategory> children) {
        for (SubCategory subCategory : children) {
            if (subCategory.id.equals(rawCategory.getBrandId())) {
                return subCategory;
            }
        }
        return null;
    }

    /**
     * Replaces only the tree; listProducts is left as it is. A non-null value stops
     * getDataCategories from rebuilding, while null makes the next call rebuild both caches.
     */
    public void setNewCategoriesSellThrough(ArrayList<NewCategory> newCategoriesSellThrough) {
        this.newCategoriesSellThrough = newCategoriesSellThrough;
    }

    public void parseToInputMultiModel(String json) {
        Type listType = new TypeToken<List<InputMultipleSellModel>>() {
        }.getType();
        // Gson returns null for null or empty input, so inputMultiModel becomes null and
        // isMultiCountSupport then reports false.
        inputMultiModel = new Gson().fromJson(json, listType);
    }

    public boolean isMultiCountSupport() {
        return inputMultiModel != null && !inputMultiModel.isEmpty();
    }

    public boolean isMasan() {
        return this.delivery_type == 1;
    }

    public boolean isSellStockOrder() {
        // type must be non-null; codes 16, 19, 20 and 21 count as sell/stock/order questions.
        return type.equals("16") || type.equals("19") || type.equals("20") || type.equals("21");
    }

    public boolean isDynamic() {
        // show must be non-null; codes 4 and 5 count as dynamic.
        return show.equals("4") || show.equals("5");
    }

    public boolean isPOForMasanQuestion() {
        return isPOQuestion() && isMasan();
    }

    public boolean isPOQuestion() {
        // Short-circuit order means show is read only when type already matches, so a null show is
        // not touched for other types.
        return isSellStockOrder()
                && isDynamic();
    }

    public boolean isMultiplePrice() {
        // categoryid is read only when delivery_type is 1, so it needs to be non-null only in that
        // case.
        return this.delivery_type == 1 && this.categoryid.equals("73");
    }

    @SerializedName("conversion_unit")
    public int convertBy = 1;
    @SerializedName("round_method")
    public int roundMethod = 0;
    @SerializedName("box_round_method")
    public int box_round_method = 0;

    /**
     * Turns the numeric round_method into a RoundingMode: 0 gives DOWN, 1 and 2 give UP, and any
     * other value, such as 3, falls back to DOWN.
     */
    public RoundingMode getRoundMethod() {
        switch (roundMethod) {
            case 0:
                return RoundingMode.DOWN;
            case 1:
            case 2:
                return RoundingMode.UP;
        }
        return RoundingMode.DOWN;
    }

    @SerializedName("double_price")
    public boolean dbPrice = false;// default value is false

    public Summary summary;

    @SerializedName("display_information")
    public String displayEstInfo = "";

    public String show_total_amount;

    public String show_soa;

    /**
     * The constants are on the left, so a null show_prev_qty or show_box gives false instead of
     * throwing.
     */
    public boolean isPrevBox() {
        return "1".equals(show_prev_qty) && "1".equals(show_box);
    }

    public boolean isPrevUnit() {
        return "1".equals(show_prev_qty) && "1".equals(show_unit);
    }

    /**
     * Prints only some fields; lstAnswer appears through its elements' own toString.
     */
    @Override
    public String toString() {
        return "QuestionModel [surveyId=" + surveyId + ", questionId="
                + questionid + ", type=" + type + ", name=" + name + ", videoId=" + videoId + ", ismatrixbar=" + ismatrixbar + ", otherAnswerId=" + otherAnswerId +
                ", content=" + comment + ", isCheckFake=" + isCheckFake + ", imageonly=" + imageonly
                + ", maxanswer=" + maxanswer + ", maxanswertype="
                + maxanswertype + ", totalquestion=" + totalquestion
                + ", index=" + index + ", urlimage=" + urlimage + ", isLast="
                + isLast + ", numberofbox=" + numberofbox + ", multiboxtype="
                + multiboxtype + ", freeanswertype=" + freeanswertype
                + ", havedependquestion=" + havedependquestion + ", lengthmin="
                + lengthmin + ", isHonest=" + isHonest + ", result=" + result + ", otherComment=" + otherComment + ", questionImgs=" + questionImgs + ", lstAnswer=" + lstAnswer + ", anserValues=" + anserValues + "]";
    }
}
