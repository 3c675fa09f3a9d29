/*
 * Turns server JSON for retail survey tasks into QuestionModel and TaskQuestionModel objects, and
 * builds the two endpoint URLs used to fetch task details and save files.
 * parseNextQuestion(Context, String) reads a single wrapped "question", parseTaskOffline walks a
 * "questions" array into one model per entry, and parseNextQuestion(JSONObject) reads a bare
 * question object. All three use much the same field-by-field mapping and per-type switch, and
 * they share private helpers for piping keys, contradiction rules, show conditions, summaries and
 * audio settings. Parsing also writes shared state: tracking_no and real_task_id go to
 * AppHelper.sp, and every parsed question overwrites the decimal count and number pattern in
 * DataSingletonHelper, so the last question parsed wins. Most failures are caught and logged, so
 * callers get whatever was filled before the failing key rather than an exception.
 */
package com.torraro.retail.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.torraro.retail.constants.ApiConstant;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerProductModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.AudioSettingModel;
import com.torraro.retail.models.DataRedoObject;
import com.torraro.retail.models.ElearningQuestionAnswerModel;
import com.torraro.retail.models.ElearningQuestionModel;
import com.torraro.retail.models.GetElearningAnswerAnswerModel;
import com.torraro.retail.models.GetElearningAnswerQuestionModel;
import com.torraro.retail.models.JumpList;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.ProductModel;
import com.torraro.retail.models.QuestionCategory;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.RawCategory;
import com.torraro.retail.models.StoreAddressModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.YesNo.YesNoOrderConfirmConditions;
import com.torraro.retail.models.YesNo.YesNoQuestionSetting;
import com.torraro.retail.models.parser.ContradictionSetting;
import com.torraro.retail.models.parser.ShowCondition;
import com.torraro.retail.models.summary.Collection;
import com.torraro.retail.models.summary.OrderSummary;
import com.torraro.retail.models.summary.Summary;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the only field is the log tag, so the class is used without an
 * instance. The state it touches lives in AppHelper.sp and DataSingletonHelper.
 */
public class ApiHelper {
    /**
     * Tag passed to Log for most messages here; a few calls log under the literal text "ApiHelper"
     * instead, which reads the same in the log.
     */
    private static final String TAG = "ApiHelper";

    /**
     * Builds the URL for the given API.
     */
    public static String genAPI(Context context, ApiConstant.API selectedApi) {
        // Starts empty, so any API value not listed in the switch yields "" rather than null.
        // Callers must treat "" as meaning no URL.
        String url = "";
        // Each known API is the shared AppConstant.URL_MAIN base followed by a fixed path, so
        // changing the base moves both endpoints together.
        switch (selectedApi) {
            case API_GET_SELECTED_SURVEY:
                url = AppConstant.URL_MAIN + "/Retail/TaskDetail";
                break;
            case API_SAVE_FILE:
                url = AppConstant.URL_MAIN + "/File/SaveFileRetail";
                break;
            // The remaining enum values fall through here and keep url as "".
            default:
        }
        return url;
    }

    /**
     * Fills question.summary from json's "summary" object: "order" becomes a list of OrderSummary
     * and the optional "collection" object becomes a Collection. Nothing is set unless "order" is
     * an array. The only caller first checks that "summary" is an object, because optJSONObject
     * would otherwise hand null to the chained call.
     */
    private static void parseSummary(QuestionModel question, JSONObject json) {
        if (json.has("summary") && (json.optJSONObject("summary").optJSONArray("order") != null)) {

            Gson gson = new Gson();
            JSONArray array = json.optJSONObject("summary").optJSONArray("order");
            // object_order holds the "collection" object, not the order list. It may be null,
            // which the check below handles.
            JSONObject object_order = json.optJSONObject("summary").optJSONObject("collection");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // OrderSummary items instead of generic maps.
            Type listType = new TypeToken<List<OrderSummary>>() {
            }.getType();
            // A new Summary replaces any earlier one each time this runs, so order and collection
            // always come from the same payload. collection keeps the Summary default when the key
            // is absent.
            question.summary = new Summary();
            question.summary.order = gson.fromJson(array.toString(), listType);
            if (object_order != null) {
                question.summary.collection = gson.fromJson(object_order.toString(), Collection.class);
            }

        }
    }

    /**
     * Parses the next question returned by the server.
     */
    public static TaskQuestionModel parseNextQuestion(Context context, String jsonString) {
        // Builds a TaskQuestionModel from a response that carries task fields at the top level and
        // one question under "question". Both models are created before the try, so a parse error
        // still returns a non-null task with a non-null, possibly empty, questionModel. That model
        // holds every field set before the failure.
        TaskQuestionModel taskQuestionModel = new TaskQuestionModel();
        QuestionModel questionModel = new QuestionModel();
        // One Gson instance is reused for the nextquestion map, the setting, addresses, redo
        // objects and the answer copies.
        Gson gson = new Gson();
        try {

            // Malformed text throws here and goes straight to the catch at the end, which leaves
            // both models empty.
            JSONObject json = new JSONObject(jsonString);
            // optString gives "" for a missing key and the text "null" for a JSON null, so these
            // task fields can hold either. The later comparisons with "null" exist because of
            // this.
            taskQuestionModel.existingproduct = json.optString("existingproduct");
            taskQuestionModel.existingproductid = json.optString("existingproductid");
            taskQuestionModel.surveytype = json.optString("surveytype");
            taskQuestionModel.surveyid = json.optString("surveyid");
            taskQuestionModel.tracking_no = json.optString("tracking_no");
            taskQuestionModel.real_task_id = json.optString("real_task_id");
            taskQuestionModel.delivery_type = json.optString("delivery_type");

            // The tracking number and real task id are written to AppHelper.sp on every parse.
            // apply() saves asynchronously. A response without these keys stores "", replacing any
            // earlier value.
            AppHelper.sp.edit().putString("tracking_no", taskQuestionModel.tracking_no).apply();
            AppHelper.sp.edit().putString("real_task_id", taskQuestionModel.real_task_id).apply();

            taskQuestionModel.businesspanelistid = json.optString("bz_panelistid");
            taskQuestionModel.basicquestionfilter = json.optString("basicquestionfilter");
            // getInt accepts a number or numeric text. Any other value throws, and because the
            // catch is at the end of the method, everything below stays unset.
            if (json.has("ask_for_checkout")) {
                taskQuestionModel.ask_for_checkout = json.getInt("ask_for_checkout");
            }

            taskQuestionModel.parentsurveyid = json.optString("parentsurveyid");
            taskQuestionModel.surveyname = json.optString("survey_name");
            taskQuestionModel.jump_display = json.optString("jump_display");
            taskQuestionModel.delivery_type = json.optString("delivery_type");
            taskQuestionModel.repeat_survey = json.optString("repeat_survey");
            // Never throws: missing or empty settings give an empty list.
            taskQuestionModel.audioSetting = parseAudioSettingFromArray(json);
            // "next_survey" is read as text and parsed again by Gson into NextSurvey items.
            // optString returns an embedded array as its JSON text, so this works whether the
            // server sends an array or a string holding one. A JSON null reads as "null", which
            // Gson maps to a null list.
            if (json.optString("next_survey") != null && json.optString("next_survey").length() > 0) {
                Gson gson1 = new Gson();
                Type listType = new TypeToken<List<NextSurvey>>() {
                }.getType();
                taskQuestionModel.next_survey = gson1.fromJson(json.optString("next_survey").toString(), listType);
            }

            taskQuestionModel.invite_consumer = json.optString("invite_consumer");

            JSONArray array;

            // getString converts each entry to text, so a numeric id such as 12 becomes "12". A
            // missing or empty array leaves questionAnswered unchanged.
            array = json.optJSONArray("questionAnswered");
            if (array != null && array.length() > 0) {
                String[] arrQuestionAnswered = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    arrQuestionAnswered[i] = array.getString(i);
                }
                taskQuestionModel.questionAnswered = arrQuestionAnswered;
            }

            // isNull is true both for a missing key and for a JSON null, so these three fields are
            // read only when a real value is present.
            if (!json.isNull("ishonest")) {
                questionModel.isHonest = json.getInt("ishonest");
            }
            if (!json.isNull("result")) {
                questionModel.result = json.getInt("result");
            }
            if (!json.isNull("message")) {
                questionModel.message = json.getString("message");
            }

            // && binds tighter than ||, and a missing or null "question" yields no array, so the
            // block runs exactly when "question" has a value. getJSONObject then requires an
            // object; any other value throws and the final catch skips the whole question.
            if (!json.isNull("question") || json.optJSONArray("question") != null && json.optJSONArray("question").length() > 0) {
                JSONObject objQuestion = json.getJSONObject("question");
                // getString throws when "nextquestion" is missing, which ends the question parse.
                // Plain text such as "17" is kept in nextquestion. Text containing "{" is read as
                // a map of string keys to string values into nextquestionJson; if that map fails
                // to parse, the error is only logged and both fields stay unset.
                if (!objQuestion.getString("nextquestion").contains("{")) {
                    questionModel.nextquestion = objQuestion.optString("nextquestion");
                } else {
                    try {
                        String nextquestion = objQuestion.optString("nextquestion");
                        questionModel.nextquestionJson = gson.fromJson(nextquestion, (new TypeToken<HashMap<String, String>>() {
                        }.getType()));
                    }catch (Exception ex){
                        Log.e(TAG, "parseTaskOffline 144 Exception:" + ex);
                    }
                }

                // A summary that is not an object yields null here and is ignored.
                JSONObject summary = objQuestion.optJSONObject("summary");
                if (summary != null) {
                    // objQuestion is passed rather than summary because parseSummary looks up
                    // "summary" itself.
                    parseSummary(questionModel, objQuestion);
                }

                // has() is also true for a JSON null, in which case the stored text is "null".
                // This string copy is separate from the integer lengthmin that the type 1 branch
                // sets.
                if (objQuestion.has("answerlengthmin")) {
                    questionModel.answerlengthmin = objQuestion.optString("answerlengthmin");
                }
                // Skips the "null" text that optString returns for a JSON null, in any letter
                // case, so value_min keeps its default instead of the word "null".
                if (objQuestion.has("value_min") && !objQuestion.optString("value_min").toLowerCase().equals("null")) {
                    questionModel.value_min = objQuestion.optString("value_min");
                }
                if (objQuestion.has("value_max") && !objQuestion.optString("value_max").toLowerCase().equals("null")) {
                    questionModel.value_max = objQuestion.optString("value_max");
                }
                // These flags are stored as raw text; a missing key gives "".
                questionModel.allow_gallery_image = objQuestion.optString("allow_gallery_image");
                questionModel.show_box = objQuestion.optString("show_box");
                questionModel.finalCheck = objQuestion.optString("finalCheck");
                questionModel.show_unit = objQuestion.optString("show_unit");
                questionModel.compare_by_product = objQuestion.optString("compare_by_product");
                questionModel.expiration_content = objQuestion.optString("expiration_content");
                questionModel.main_product = objQuestion.optString("main_product");
                questionModel.show_prev_qty = objQuestion.optString("show_prev_qty");
                questionModel.allow_negative_qty = objQuestion.optString("allow_negative_qty");
                questionModel.audiotype = objQuestion.optString("audiotype");
                questionModel.list_in_product = objQuestion.optString("list_in_product");
                questionModel.share_percent = objQuestion.optString("share_percent");
                questionModel.include_other = objQuestion.optString("include_other");
                questionModel.audioquestion = objQuestion.optString("audioquestion");

                // The settings may arrive as an object or as a string holding JSON, because
                // optString returns an object's JSON text. Either way the text is parsed again and
                // passed to setContradiction. Any Throwable is discarded, and the text copy is
                // stored only after the model is built, so both fields are set together or neither
                // is.
                if (!objQuestion.isNull("contradiction_settings") && !objQuestion.optString("contradiction_settings").equals("")) {
                    try {
                        questionModel.contradictionSettingModel = setContradiction(new JSONObject(objQuestion.optString("contradiction_settings")));
                        questionModel.contradictionSettingStr = objQuestion.optString("contradiction_settings");
                    } catch (Throwable throwable) {

                    }
                }

                // The "setting" object is mapped by Gson first. A missing
                // "order_confirm_conditions" reads as "" and is skipped below.
                JSONObject objSetting = objQuestion.optJSONObject("setting");
                if (objSetting != null) {
                    // Gson maps the whole setting object first; the conditions field is then
                    // replaced below when it holds an object.
                    questionModel.setting = gson.fromJson(objSetting.toString(), YesNoQuestionSetting.class);
                    // optString returns a nested object as its JSON text, so both an embedded
                    // object and a string containing JSON start with "{". Both are mapped to
                    // YesNoOrderConfirmConditions.
                    String orderConfirmConditons = objSetting.optString("order_confirm_conditions");
                    if (orderConfirmConditons.startsWith("{")) {
                        questionModel.setting.yesNoOrderConfirmConditions =
                                gson.fromJson(orderConfirmConditons, YesNoOrderConfirmConditions.class);
                    }
                }

                // Redo data can be an array, handled here, or a single object, handled further
                // down. Each array entry must be an object; otherwise the chained call throws and
                // the outer catch ends the parse.
                JSONArray jsonArrayDataRedo = objQuestion.optJSONArray("data_redo");
                if (jsonArrayDataRedo != null && jsonArrayDataRedo.length() > 0) {
                    ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
                    for (int i = 0; i < jsonArrayDataRedo.length(); i++) {
                        AnswerSaleOut answer = new AnswerSaleOut();
                        // Keys are renamed on the way in: "answerid" becomes brandid, "hanswerid"
                        // becomes productid and "content" becomes number_unit.
                        answer.brandid = jsonArrayDataRedo.optJSONObject(i).optString("answerid");
                        answer.productid = jsonArrayDataRedo.optJSONObject(i).optString("hanswerid");
                        answer.number_box = jsonArrayDataRedo.optJSONObject(i).optString("number_box");
                        answer.number_unit = jsonArrayDataRedo.optJSONObject(i).optString("content");
                        answer.content2 = jsonArrayDataRedo.optJSONObject(i).optString("content2");
                        answer.panelistanswerid = jsonArrayDataRedo.optJSONObject(i).optString("panelistanswerid");
                        answer.price_custom = jsonArrayDataRedo.optJSONObject(i).optString("price_custom");
                        // answerid and content mirror brandid and number_unit, so code that reads
                        // either name sees the same values.
                        answer.answerid = answer.brandid;
                        answer.content = answer.number_unit;
                        answer.content3 = jsonArrayDataRedo.optJSONObject(i).optString("content3");
                        answer.prev_qty_box = jsonArrayDataRedo.optJSONObject(i).optString("prev_qty_box");
                        answer.prev_qty_unit = jsonArrayDataRedo.optJSONObject(i).optString("prev_qty_unit");
                        listAnswer.add(answer);
                    }
                    questionModel.data_redo = listAnswer;
                }

                // The other two question parsers hand jump_list to Gson. This one maps each jump
                // by hand, so that a jump's data_redo can be either one object or an array.
                JSONArray jump_list = objQuestion.optJSONArray("jump_list");
                if (jump_list != null && jump_list.length() > 0) {
                    List<JumpList> listJumps = new ArrayList<>();
                    for (int i = 0; i < jump_list.length(); i++) {
                        JSONObject jumpObject = jump_list.optJSONObject(i);
                        JumpList jumpList = new JumpList();
                        jumpList.setQuestionid(jumpObject.optString("questionid"));
                        // optInt gives 0 for a missing or non-numeric position.
                        jumpList.setPosition(jumpObject.optInt("position"));
                        jumpList.setNumbertitle(jumpObject.optString("numbertitle"));

                        // Object form: one AnswerSaleOut, with its optional images, is appended to
                        // the jump's existing data_redo list.
                        JSONObject jsonDataRedo = jumpObject.optJSONObject("data_redo");
                        if (jsonDataRedo != null){
                            AnswerSaleOut answer = new AnswerSaleOut();
                            answer.brandid = jsonDataRedo.optString("answerid");
                            answer.productid = jsonDataRedo.optString("hanswerid");
                            // optString turns a numeric number_box into text, so 3 becomes "3",
                            // and turns a missing key into "".
                            if(jsonDataRedo.optString("number_box") != null){
                                answer.number_box = jsonDataRedo.optString("number_box");
                            } else {
                                answer.number_box = String.valueOf(jsonDataRedo.optInt("number_box"));
                            }
                            answer.number_unit = jsonDataRedo.optString("content");
                            answer.content2 = jsonDataRedo.optString("content2");
                            answer.panelistanswerid = jsonDataRedo.optString("panelistanswerid");
                            answer.price_custom = jsonDataRedo.optString("price_custom");
                            answer.answerid = answer.brandid;
                            answer.content = answer.number_unit;
                            answer.content3 = jsonDataRedo.optString("content3");
                            // Only the object form carries images; they are read as a list of URL
                            // strings.
                            JSONArray jsonArray1 = jsonDataRedo.optJSONArray("images");
                            if(jsonArray1 != null && jsonArray1.length() > 0){
                                Gson gson1 = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                answer.images = gson1.fromJson(jsonDataRedo.optJSONArray("images").toString(), listType);
                            }
                            jumpList.data_redo.add(answer);
                        } else {
                            Log.d(TAG, "jumpObject: " + jumpObject);
                            JSONArray jsonArray1 = jumpObject.optJSONArray("data_redo");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    AnswerSaleOut answer = new AnswerSaleOut();
                                    answer.brandid = jsonArray1.optJSONObject(j).optString("answerid");
                                    answer.productid = jsonArray1.optJSONObject(j).optString("hanswerid");
                                    if(jsonArray1.optJSONObject(j).optString("number_box") != null){
                                        answer.number_box = jsonArray1.optJSONObject(j).optString("number_box");
                                    } else {
                                        answer.number_box = String.valueOf(jsonArray1.optJSONObject(j).optInt("number_box"));
                                    }
                                    answer.number_unit = jsonArray1.optJSONObject(j).optString("content");
                                    answer.content2 = jsonArray1.optJSONObject(j).optString("content2");
                                    answer.panelistanswerid = jsonArray1.optJSONObject(j).optString("panelistanswerid");
                                    answer.price_custom = jsonArray1.optJSONObject(j).optString("price_custom");
                                    answer.answerid = answer.brandid;
                                    answer.content = answer.number_unit;
                                    answer.content3 = jsonArray1.optJSONObject(j).optString("content3");
                                    listAnswer.add(answer);
                                }
                                jumpList.data_redo = listAnswer;
                            }
                        }
                        // Each jump is added whether or not it carried redo data, so listJumps
                        // keeps the server's order and count.
                        listJumps.add(jumpList);
                    }
                    questionModel.jump_list = listJumps;
                }

                // allow_decimal is the number of decimal places, and optInt gives 0 when it is
                // absent. The value is also copied into the shared DataSingletonHelper, so the
                // most recently parsed question decides it for every reader.
                questionModel.allow_decimal = objQuestion.optInt("allow_decimal");
                DataSingletonHelper.getInstance().allow_decimal_number = questionModel.allow_decimal;
                // Number format pattern with as many optional decimals as allowed
                StringBuilder formatBuider = new StringBuilder("#,###");

                // The dot is added only before the first "#". Tracing the loop: allow_decimal 0
                // gives "#,###", 1 gives "#,###.#", and 3 gives "#,###.###". A negative count runs
                // no iterations and also gives "#,###".
                for (int i = 0; i < questionModel.allow_decimal; i++) {
                    if (i == 0) {
                        formatBuider.append(".");
                    }

                    formatBuider.append("#");
                }

                // Like allow_decimal_number, this shared pattern is overwritten by every parse.
                DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA = formatBuider.toString();

                questionModel.date_format = objQuestion.optString("date_format");
                // Empty text falls back to "yyyy-MM-dd". A JSON null arrives as the non-empty text
                // "null" and is kept as it is.
                questionModel.date_format = TextUtils.isEmpty(questionModel.date_format) ? "yyyy-MM-dd" : questionModel.date_format;

                // Read as an int here, while the task-level delivery_type above is kept as text.
                questionModel.delivery_type = objQuestion.optInt("delivery_type");
                questionModel.delivery_date = objQuestion.optString("delivery_date");
                questionModel.expected_delivery_date = objQuestion.optString("expected_delivery_date");
                questionModel.delivery_days_next = objQuestion.optString("delivery_days");

                // The raw input_multiple text, "" when missing, is handed to the model to parse
                // itself.
                questionModel.parseToInputMultiModel(objQuestion.optString("input_multiple"));
                // The explicit fallbacks of 0 and false apply when a key is missing or cannot be
                // converted. optBoolean accepts true or the text "true".
                questionModel.convertBy = objQuestion.optInt("conversion_unit", 0);
                questionModel.roundMethod = objQuestion.optInt("round_method", 0);
                questionModel.box_round_method = objQuestion.optInt("box_round_method", 0);
                questionModel.dbPrice = objQuestion.optBoolean("double_price", false);
                questionModel.displayEstInfo = objQuestion.optString("display_information", "");
                // The object form of data_redo is mapped only when the key was not an array, so
                // one parse never fills both data_redo and dataRedoObject.
                if (jsonArrayDataRedo == null) {
                    JSONObject jsonDataRedo = objQuestion.optJSONObject("data_redo");
                    if (jsonDataRedo != null) {
                        questionModel.dataRedoObject = gson.fromJson(jsonDataRedo.toString(), DataRedoObject.class);
                    }
                }

                // Earlier responses are copied field by field into AnswerSaleOut. Unlike redo
                // data, the keys keep their own names, such as brandid and number_unit.
                JSONArray responses = objQuestion.optJSONArray("responses");
                if (responses != null && responses.length() > 0) {
                    ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
                    for (int i = 0; i < responses.length(); i++) {
                        AnswerSaleOut answer = new AnswerSaleOut();
                        answer.brandname = responses.optJSONObject(i).optString("brandname");
                        answer.brandid = responses.optJSONObject(i).optString("brandid");
                        answer.productid = responses.optJSONObject(i).optString("productid");
                        answer.productname = responses.optJSONObject(i).optString("productname");
                        answer.product_code = responses.optJSONObject(i).optString("product_code");
                        answer.number_box = responses.optJSONObject(i).optString("number_box");
                        answer.number_unit = responses.optJSONObject(i).optString("number_unit");
                        answer.prev_qty_unit = responses.optJSONObject(i).optString("prev_qty_unit");
                        answer.prev_qty_box = responses.optJSONObject(i).optString("prev_qty_box");
                        listAnswer.add(answer);
                    }
                    questionModel.responses = listAnswer;
                }

                // Addresses are mapped by Gson directly, so StoreAddressModel fields must match
                // the JSON keys.
                JSONArray store_addresses = objQuestion.optJSONArray("store_addresses");
                if (store_addresses != null && store_addresses.length() > 0) {
                    Type listType = new TypeToken<List<StoreAddressModel>>() {
                    }.getType();
                    questionModel.store_addresses = gson.fromJson(store_addresses.toString(), listType);
                }

                questionModel.dynamic_price = objQuestion.optString("dynamic_price");
                questionModel.show = objQuestion.optString("show");
                questionModel.order_repeating = objQuestion.optString("order_repeating");
                questionModel.order_id = objQuestion.optString("order_id");
                questionModel.data_redo_order_id = objQuestion.optString("data_redo_order_id");
                questionModel.include_productcode = objQuestion.optString("include_productcode");

                // Images are read only when description_flg is exactly "1". The value must then be
                // an array, and its strings become description_images.
                questionModel.description_flg = objQuestion.optString("description_flg");
                if (questionModel.description_flg != null && questionModel.description_flg.equals("1")) {
                    if (!objQuestion.isNull("description_images")) {
                        Type listType = new TypeToken<List<String>>() {
                        }.getType();
                        questionModel.description_images = gson.fromJson(objQuestion.optJSONArray("description_images").toString(), listType);
                    }
                }

                // These reassign value_max and value_min from the same keys, again skipping the
                // literal text "null".
                if (!objQuestion.optString("value_max").toLowerCase().equals("null")) {
                    questionModel.value_max = objQuestion.optString("value_max");
                }
                if (!objQuestion.optString("value_min").toLowerCase().equals("null")) {
                    questionModel.value_min = objQuestion.optString("value_min");
                }
                questionModel.order_pricing_separately = objQuestion.optString("order_pricing_separately");
                questionModel.skip = objQuestion.optString("skip");
                questionModel.unit = objQuestion.optString("unit");
                questionModel.description = objQuestion.optString("description");
                questionModel.lastquestion = objQuestion.optString("lastquestion");
                questionModel.inputtype = objQuestion.optString("inputtype");
                questionModel.categoryid = objQuestion.optString("npscategory");
                questionModel.price_type = objQuestion.optString("price_type");
                // Left at its previous value when the key is absent or null.
                if(!objQuestion.isNull("video_url")){
                    questionModel.video_url = objQuestion.optString("video_url");
                }
                // Taken from the question object here; parseTaskOffline uses the size of its
                // questions array instead.
                questionModel.totalquestion = objQuestion.optInt("totalquestion");
                if (!objQuestion.isNull("basic")) {
                    questionModel.isBaseQuestion = objQuestion.optInt("basic");
                }
                if (!objQuestion.isNull("keypadtype")) {
                    questionModel.keypadType = objQuestion.optInt("keypadtype");
                }
                if (!objQuestion.isNull("typefilter")) {
                    questionModel.typeFilter = objQuestion.optString("typefilter");
                }
                // "lastquestion" is kept in three forms: as text above, as the int endQuestion
                // here, and as the isLast flag below. For "1" these are "1", 1 and true; for 0
                // they are "0", 0 and false.
                if (!objQuestion.isNull("lastquestion")) {
                    questionModel.endQuestion = objQuestion.optInt("lastquestion");
                }
                if (!objQuestion.isNull("endsurvey")) {
                    questionModel.endSurvey = objQuestion.optInt("endsurvey");
                }
                questionModel.index = objQuestion.optInt("index");
                questionModel.randomanswer = objQuestion.optString("randomanswer");
                if (!objQuestion.isNull("rewardpoint")) {
                    // getInt is used here while the neighbouring reads use optInt. A non-numeric
                    // reward point therefore throws and ends the parse instead of becoming 0.
                    questionModel.RewardPoint = objQuestion.getInt("rewardpoint");
                }
                if (!objQuestion.isNull("nextpoint")) {
                    questionModel.NextPoint = objQuestion.optInt("nextpoint");
                }
                if (!objQuestion.isNull("maxanswer")) {
                    questionModel.maxanswer = objQuestion.optString("maxanswer");
                }
                if (!objQuestion.isNull("show_photo_icon")) {
                    questionModel.show_photo_icon = objQuestion.optString("show_photo_icon");
                }


                if (!objQuestion.isNull("lastquestion")) {
                    questionModel.isLast = objQuestion.optInt("lastquestion") == 1;
                }

                if (!objQuestion.isNull("maxanswertype")) {
                    questionModel.maxanswertype = objQuestion.optInt("maxanswertype");
                }
                // Cleared to null when the key is missing or JSON null, so no earlier value
                // survives on this model.
                if (!objQuestion.isNull("havedependquestion")) {
                    questionModel.havedependquestion = objQuestion.optString("havedependquestion");
                } else {
                    questionModel.havedependquestion = null;
                }
                // The question's own surveyid wins. Otherwise the task-level surveyid is used,
                // which is "" when neither level has one.
                if (!objQuestion.isNull("surveyid")) {
                    questionModel.setSurveyId(objQuestion.optString("surveyid"));
                } else if (json.optString("surveyid") != null) {
                    questionModel.setSurveyId(json.optString("surveyid"));
                }
                if (!objQuestion.isNull("imageonly")) {
                    questionModel.setImageonly(objQuestion.optString("imageonly"));
                }
                if (!objQuestion.isNull("questionid")) {
                    questionModel.setQuestionId(objQuestion.optString("questionid"));
                }
                questionModel.choose = objQuestion.optString("choose");
                questionModel.numbertitle = objQuestion.optString("numbertitle");
                questionModel.numbertitle = objQuestion.optString("numbertitle");
                // isCheckFake is switched on only for exactly "1" and is not switched off here, so
                // in every other case it keeps the model's default.
                if (!objQuestion.isNull("fakecheck")) {
                    if (objQuestion.optString("fakecheck") != null && objQuestion.optString("fakecheck").equals("1")) {
                        questionModel.isCheckFake = true;
                    }
                }
                questionModel.name = objQuestion.optString("name");
                questionModel.name_html = objQuestion.optString("name_html");
                questionModel.englishname = objQuestion.optString("englishname");
                questionModel.englishname_html = objQuestion.optString("englishname_html");
                if (!objQuestion.isNull("video") && objQuestion.optString("video") != null) {
                    questionModel.setVideoId(objQuestion.optString("video"));
                }
                if (!objQuestion.isNull("ismatrixbar") && objQuestion.optString("ismatrixbar") != null) {
                    questionModel.setIsmatrixbar(objQuestion.optString("ismatrixbar"));
                }
                if (!objQuestion.isNull("otheranswerid") && objQuestion.optString("otheranswerid") != null) {
                    questionModel.setOtherAnswerId(objQuestion.optString("otheranswerid"));
                }
                // getString converts numbers to text, so a numeric comment is stored as its
                // digits.
                if (!objQuestion.isNull("othercomment")) {
                    questionModel.setOtherComment(objQuestion.getString("othercomment"));
                }
                if (!objQuestion.isNull("show_total_amount")) {
                    questionModel.show_total_amount = objQuestion.optString("show_total_amount");
                }
                if (!objQuestion.isNull("show_delivery_date")) {
                    questionModel.show_delivery_date = objQuestion.optString("show_delivery_date");
                }
                if (!objQuestion.isNull("po_comment_content")) {
                    questionModel.po_comment_content = objQuestion.optString("po_comment_content");
                }
                if (!objQuestion.isNull("po_comment")) {
                    questionModel.po_comment = objQuestion.optString("po_comment");
                }
                if (!objQuestion.isNull("generate_order_id")) {
                    questionModel.generate_order_id = objQuestion.optString("generate_order_id");
                }
                if (!objQuestion.isNull("calculate_amount")) {
                    questionModel.calculate_amount = objQuestion.optString("calculate_amount");
                }
                if (!objQuestion.isNull("storeTracking")) {
                    questionModel.storeTracking = objQuestion.optString("storeTracking");
                }
                // The type is stored as text and then switched on as an int; non-numeric text
                // makes getInt throw and ends the parse. The two lists are scratch space for the
                // cases that build answer strings.
                if (!objQuestion.isNull("type")) {
                    questionModel.setType(objQuestion.getString("type"));
                    List<String> arrUrlImagesResponse = new ArrayList<>();
                    List<String> arrAnswersResponse = new ArrayList<>();
                    switch (objQuestion.getInt("type")) {

                        case 1:
                            // Type 1: categories become QuestionCategory items, and answers become
                            // brands that each hold their products. Every entry must be an object.
                            if (objQuestion.has("categories") && !objQuestion.isNull("categories")) {
                                JSONArray jsonArrayCategory = objQuestion.optJSONArray("categories");
                                if (jsonArrayCategory != null && jsonArrayCategory.length() != 0) {
                                    for (int i = 0; i < jsonArrayCategory.length(); i++) {
                                        QuestionCategory category = new QuestionCategory(jsonArrayCategory.optJSONObject(i).optString("name"),
                                                jsonArrayCategory.optJSONObject(i).optString("categoryid"));
                                        questionModel.categories.add(category);
                                    }
                                }
                            }

                            if (objQuestion.has("answers") && !objQuestion.isNull("answers")) {
                                JSONArray jsonArray = objQuestion.optJSONArray("answers");
                                if (jsonArray != null && jsonArray.length() != 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AnswerProductModel brandProduct = new AnswerProductModel();
                                        String brandid = jsonArray.optJSONObject(i).optString("brandid");
                                        String brandname = jsonArray.optJSONObject(i).optString("brandname");
                                        brandProduct.brandid = brandid;
                                        brandProduct.brandname = brandname;

                                        JSONArray products = jsonArray.optJSONObject(i).optJSONArray("products");
                                        // A brand without a products array is still added, with an
                                        // empty product list.
                                        if (products != null) {
                                            for (int j = 0; j < products.length(); j++) {
                                                ProductModel product = new ProductModel();
                                                product.productid = products.optJSONObject(j).optString("productid");
                                                product.productname = products.optJSONObject(j).optString("productname");
                                                product.product_code = products.optJSONObject(j).optString("product_code");
                                                brandProduct.products.add(product);
                                            }
                                        }

                                        questionModel.answerProductModel.add(brandProduct);
                                    }
                                }
                            }
                            // The minimum answer length is parsed as an int, and text that is not
                            // an integer falls back to 20. For example, "15" gives 15 and "abc"
                            // gives 20.
                            if (!objQuestion.isNull("answerlengthmin")) {
                                try {
                                    int lengthmin = Integer.parseInt(objQuestion.getString("answerlengthmin"));
                                    questionModel.lengthmin = lengthmin;
                                } catch (Exception e) {
                                    questionModel.lengthmin = 20;
                                }
                            }
                            // The free-text answer is stored only together with images. When
                            // urlimagesresponse is absent, contentresponse is read but the answer
                            // values are not set.
                            String contentResponse = "";
                            if (!objQuestion.isNull("contentresponse")) {
                                contentResponse = objQuestion.getString("contentresponse");
                            }

                            if (!objQuestion.isNull("urlimagesresponse")) {
                                // getString returns an array as its JSON text, so the value may be
                                // an array or a string holding one. Each item is converted to
                                // text, and the items are joined with ";|;" after the
                                // "freeTextPhotoTag" marker.
                                JSONArray jsonArray = new JSONArray(objQuestion.getString("urlimagesresponse"));
                                int count = jsonArray.length();

                                for (int i = 0; i < count; i++) {
                                    arrUrlImagesResponse.add(jsonArray.get(i).toString());
                                }
                                questionModel.setAnswerValues(contentResponse + "freeTextPhotoTag"
                                        + StringHelper.convertListToString(arrUrlImagesResponse, ";|;"));
                            }

                            // Integer.parseInt has no fallback here, unlike answerlengthmin, so a
                            // non-integer count throws and ends the parse.
                            if (!objQuestion.isNull("numberofbox")) {
                                int numberofbox = Integer.parseInt(objQuestion.getString("numberofbox"));
                                questionModel.numberofbox = numberofbox;
                            }

                            if (!objQuestion.isNull("multiboxtype")) {
                                int multiboxtype = Integer.parseInt(objQuestion.getString("multiboxtype"));
                                questionModel.multiboxtype = multiboxtype;
                            }

                            if (!objQuestion.isNull("freeanswertype")) {
                                int freeanswertype = Integer.parseInt(objQuestion.getString("freeanswertype"));
                                questionModel.freeanswertype = freeanswertype;
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            // Types 4 to 6: each entry of answeridresponse is a pair, whose first
                            // and second items are joined with "-"; pairs are separated by ";|;".
                            // For [[3,7],[4,9]] the loop first gives "3-7", appends ";|;" because
                            // i is 0 and the length minus one is 1, then adds "4-9", giving
                            // "3-7;|;4-9". An entry with fewer than two items throws.
                            if (!objQuestion.isNull("answeridresponse")) {
                                JSONArray jsonArray = new JSONArray(objQuestion.getString("answeridresponse"));
                                String value = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray feeadbackArray = new JSONArray(jsonArray.get(i).toString());
                                    String materialId = feeadbackArray.get(0).toString();
                                    String answerId = feeadbackArray.get(1).toString();
                                    value += materialId + "-" + answerId;
                                    if (i < jsonArray.length() - 1) {
                                        value += ";|;";
                                    }
                                }
                                questionModel.setAnswerValues(value);

                            }
                            break;

                        case 7:
                            // Type 7 keeps the answers value as raw text; an array comes back as
                            // its JSON text.
                            if (!objQuestion.isNull("answers")) {
                                questionModel.setAnswerValues(objQuestion.getString("answers").toString());
                            }
                            break;

                        case 8:
                            // Type 8 stores answeridresponse as text. When that text is exactly
                            // "[]", the first answerid in useranswerarr replaces it. If
                            // useranswerarr is missing, empty or malformed, the exception is
                            // dropped and "[]" stays.
                            String feedBackAnswer = "";
                            if (!objQuestion.isNull("answeridresponse")) {
                                feedBackAnswer = objQuestion.getString("answeridresponse");
                                questionModel.setAnswerValues(feedBackAnswer);
                            }

                            if (feedBackAnswer.equals("[]")) {
                                try {
                                    JSONObject objUsrAnser = new JSONArray(objQuestion.getString("useranswerarr")).getJSONObject(0);
                                    String strValue = objUsrAnser.getString("answerid");
                                    questionModel.setAnswerValues(strValue);
                                } catch (Exception e) {

                                }
                            }
                            break;

                        case 9:
                            // Type 9 requires "answers": getString throws when the key is missing,
                            // which ends the parse. Each item's text, including an object's JSON
                            // text, is joined with ";|;".
                            JSONArray jsonArrayNps = new JSONArray(objQuestion.getString("answers"));
                            int countNps = jsonArrayNps.length();
                            for (int i = 0; i < countNps; i++) {
                                arrAnswersResponse.add(jsonArrayNps.get(i).toString());
                            }
                            String answerValues = "" + StringHelper.convertListToString(arrAnswersResponse, ";|;");
                            questionModel.setAnswerValues(answerValues);

                            try {
                                // Runs only when answers was empty: answer ids from useranswerarr
                                // are appended to the earlier joined text. Any failure in this
                                // fallback is dropped, and the first value stays.
                                if (arrAnswersResponse.size() < 1) {
                                    JSONArray jsonArrayUserAnswers = new JSONArray(objQuestion.getString("useranswerarr"));
                                    int countUserAnswers = jsonArrayUserAnswers.length();
                                    for (int i = 0; i < countUserAnswers; i++) {
                                        arrAnswersResponse.add(jsonArrayUserAnswers.getJSONObject(i).getString("answerid"));
                                    }
                                    questionModel.setAnswerValues(answerValues + StringHelper.convertListToString(arrAnswersResponse, ";|;"));
                                }

                            } catch (Exception e) {

                            }
                            break;
                        case 16:
                        case 19:
                        case 20:
                        case 21:
                            // Types 16, 19, 20 and 21 map raw_categories with Gson, and the value
                            // must be an array for optJSONArray. The block after the switch maps
                            // the same array again for every type.
                            Gson gson2 = new Gson();
                            if (objQuestion.has("raw_categories") && !TextUtils.isEmpty(objQuestion.getString("raw_categories"))) {
                                Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                questionModel.setRaw_categories(gson2.fromJson(objQuestion.optJSONArray("raw_categories").toString(), listType));
                            }
                            break;
                        case 18:
                            // Type 18 does the same mapping inside its own try, so a failure is
                            // logged and parsing carries on.
                            try {
                                Gson gsonCategories = new Gson();
                                if (objQuestion.has("raw_categories") && !TextUtils.isEmpty(objQuestion.getString("raw_categories"))) {
                                    Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                    questionModel.setRaw_categories(gsonCategories.fromJson(objQuestion.optJSONArray("raw_categories").toString(), listType));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "795 jsonArray: " + e);
                            }
                            break;
                        case 30:
                            Log.d(TAG, "524 case 30: objQuestion: " + objQuestion);
                            // Type 30 records the page count. It then keeps only the answers whose
                            // contenttype is "h", mapping each one whole with Gson into
                            // lstHorizontalAnswer. Failures are logged and parsing continues.
                            questionModel.numberofpages = objQuestion.optInt("numberofpages");
                            Gson gsonDiscrete = new Gson();
                            try {
                                if (!objQuestion.isNull("answers")) {
                                    JSONArray jsonArrayAnswers = objQuestion.optJSONArray("answers");
                                    if (jsonArrayAnswers != null && jsonArrayAnswers.length() != 0) {
                                        // A fresh list is created whenever answers is a non-empty
                                        // array, even if no entry has contenttype "h".
                                        questionModel.lstHorizontalAnswer = new ArrayList<>();
                                        for (int i = 0; i < jsonArrayAnswers.length(); i++) {
                                            if (jsonArrayAnswers.optJSONObject(i) != null && (jsonArrayAnswers.optJSONObject(i).has("contenttype") && jsonArrayAnswers.optJSONObject(i).optString("contenttype").equals("h"))) {
                                                AnswerModel answer = gsonDiscrete.fromJson(jsonArrayAnswers.optJSONObject(i).toString(), AnswerModel.class);
                                                questionModel.lstHorizontalAnswer.add(answer);
                                            }
                                        }
                                    }
                                }
                                if (objQuestion.has("raw_categories") && !TextUtils.isEmpty(objQuestion.getString("raw_categories"))) {
                                    Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                    questionModel.setRaw_categories(gsonDiscrete.fromJson(objQuestion.optJSONArray("raw_categories").toString(), listType));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "738 jsonArray: " + e);
                            }
                            break;

                        default:
                            break;
                    }
                }

                // Types that set no answer values, and branches that skipped them, end up with "",
                // so readers never see null here.
                if (questionModel.getAnswerValues() == null) {
                    questionModel.setAnswerValues("");
                }

                // The answers array becomes AnswerModel items through setters, and each field is
                // copied only when it is present and not null. lstNewAnswer later also receives
                // the hanswers items.
                JSONArray jsonArray1 = objQuestion.optJSONArray("answers");
                List<AnswerModel> lstNewAnswer = new ArrayList<>();
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        // getJSONObject throws for an entry that is not an object, which ends the
                        // parse.
                        JSONObject jsonData = jsonArray1.getJSONObject(i);
                        AnswerModel answer = new AnswerModel();
                        if (!jsonData.isNull("mapping_id")) {
                            answer.setMappingId(jsonData.getString("mapping_id"));
                        }
                        if (!jsonData.isNull("mappingId")) {
                            answer.setMapping_Id(jsonData.getString("mappingId"));
                        }
                        if (!jsonData.isNull("answerid")) {
                            answer.setAnswerId(jsonData.getString("answerid"));
                        }

                        if (!jsonData.isNull("type")) {
                            answer.setType(jsonData.getString("type"));
                        }

                        if (!jsonData.isNull("questionid")) {
                            answer.setQuestionId(jsonData.getString("questionid"));
                        }

                        // These two fields are assigned directly, with "" for missing keys.
                        // imagecontent is passed again through setImageContent below when present.
                        answer.englishcontent = jsonData.optString("englishcontent");
                        answer.imageContent = jsonData.optString("imagecontent");
                        if (!jsonData.isNull("content")) {
                            answer.setContent(jsonData.getString("content"));
                        }
                        if (!jsonData.isNull("contenttype")) {
                            answer.setContentType(jsonData.getString("contenttype"));
                        }
                        if (!jsonData.isNull("position")) {
                            answer.setPosition(jsonData.getString("position"));
                        }
                        if (!jsonData.isNull("selected")) {
                            answer.setSelected(jsonData.getString("selected"));
                        }
                        if (!jsonData.isNull("name")) {
                            answer.setName(jsonData.getString("name"));
                        }
                        if (!jsonData.isNull("show")) {
                            answer.setShow(jsonData.getString("show"));
                        }
                        if (!jsonData.isNull("mandatory")) {
                            answer.setMandatory(jsonData.getString("mandatory"));
                        }
                        if (!jsonData.isNull("other")) {
                            answer.setOther(jsonData.getString("other"));
                        }
                        if (!jsonData.isNull("others")) {
                            answer.setOthers(jsonData.getString("others"));
                        }
                        answer.answer_include_other = jsonData.optString("answer_include_other");
                        if (!jsonData.isNull("pageid")) {
                            answer.setPageId(jsonData.getString("pageid"));
                        }
                        if (!jsonData.isNull("templatetype")) {
                            answer.setTemplateType(jsonData.getString("templatetype"));
                        }
                        if (!jsonData.isNull("category")) {
                            answer.setCategory(jsonData.getString("category"));
                        }
                        if (!jsonData.isNull("pagename")) {
                            answer.setPageName(jsonData.getString("pagename"));
                        }
                        if (!jsonData.isNull("imagecontent")) {
                            answer.setImageContent(jsonData.getString("imagecontent"));
                        }

                        // A missing or null endsurvey defaults to "0".
                        if (!jsonData.isNull("endsurvey")) {
                            answer.setEndSurvey(jsonData.getString("endsurvey"));
                        } else {
                            answer.setEndSurvey("0");
                        }

                        answer.yes_no_type = jsonData.optString("yes_no_type");

                        lstNewAnswer.add(answer);
                    }
                }

                // hanswers holds the second set of answers, whose items also carry piping keys.
                JSONArray hanswers = objQuestion.optJSONArray("hanswers");

                    // Besides the AnswerModel list, Gson maps both arrays whole into lists of
                    // ElearningQuestionAnswerModel on answers and hanswers. An empty array gives
                    // an empty list here, while lstNewAnswer simply gains nothing.
                    if(jsonArray1 != null){
                        Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
                        }.getType();
                        questionModel.answers = gson.fromJson(jsonArray1.toString(), listType);
                    }

                    if(hanswers != null){
                        Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
                        }.getType();
                        questionModel.hanswers = gson.fromJson(hanswers.toString(), listType);
                    }

                // hanswers items are appended after the answers items, so lstNewAnswer holds
                // answers first and hanswers second. Every field here goes through optString, so
                // an absent key becomes "" instead of the setter being skipped.
                if (hanswers != null && hanswers.length() > 0) {

                    for (int i = 0; i < hanswers.length(); i++) {
                        JSONObject jsonData = hanswers.optJSONObject(i);
                        AnswerModel answer = new AnswerModel();
                        if (!jsonData.isNull("mapping_id")) {
                            answer.setMappingId(jsonData.getString("mapping_id"));
                        }
                        if (!jsonData.isNull("mappingId")) {
                            answer.setMapping_Id(jsonData.getString("mappingId"));
                        }
                        answer.setAnswerId(jsonData.optString("answerid"));
                        answer.setType(jsonData.optString("type"));
                        answer.setQuestionId(jsonData.optString("questionid"));
                        answer.englishcontent = jsonData.optString("englishcontent");
                        answer.imageContent = jsonData.optString("imagecontent");
                        answer.setContent(jsonData.optString("content"));
                        answer.setContentType(jsonData.optString("contenttype"));
                        answer.setPosition(jsonData.optString("position"));
                        answer.setSelected(jsonData.optString("selected"));
                        answer.setName(jsonData.optString("name"));
                        answer.setShow(jsonData.optString("show"));
                        answer.setMandatory(jsonData.optString("mandatory"));
                        answer.setOther(jsonData.optString("other"));
                        answer.setOthers(jsonData.optString("others"));
                        answer.answer_include_other = jsonData.optString("answer_include_other");
                        answer.setPageId(jsonData.optString("pageid"));
                        answer.setTemplateType(jsonData.optString("templatetype"));
                        answer.setCategory(jsonData.optString("category"));
                        answer.setPageName(jsonData.optString("pagename"));
                        answer.setImageContent(jsonData.optString("imagecontent"));

                        if (!jsonData.isNull("endsurvey")) {
                            answer.setEndSurvey(jsonData.optString("endsurvey"));
                        } else {
                            answer.setEndSurvey("0");
                        }

                        answer.yes_no_type = jsonData.optString("yes_no_type");

                        // Only hanswers items receive piping fields.
                        setPipingData(jsonData, answer);

                        lstNewAnswer.add(answer);
                    }
                }


                // Each urlimages entry must be an object with "urlimage". The URLs are joined with
                // ";|;" and stored only when there is at least one.
                if (!objQuestion.isNull("urlimages")) {
                    JSONArray jsonArrayImages = objQuestion.getJSONArray("urlimages");
                    List<String> listImageUrl = new ArrayList<>();
                    for (int i = 0; i < jsonArrayImages.length(); i++) {
                        String url = jsonArrayImages.getJSONObject(i).getString("urlimage");
                        listImageUrl.add(url);
                    }
                    if (listImageUrl.size() > 0) {
                        questionModel.setQuestionImgs(StringHelper.convertListToString(listImageUrl, ";|;"));
                    }
                }
                // For any type, an array "raw_categories" is mapped again here, replacing what
                // the type cases set.
                if (objQuestion.optJSONArray("raw_categories") != null) {
                    JSONArray rawCategories = objQuestion.optJSONArray("raw_categories");
                    Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                    questionModel.raw_categories = gson.fromJson(rawCategories.toString(), listType);
                }
                // The combined answer list is attached last, after every step that could throw, so
                // a failure earlier leaves the model's list unset.
                questionModel.setLstAnswer(lstNewAnswer);
            }
        } catch (Exception e) {
            // Any exception from the steps above lands here, and the models keep what was filled
            // so far.
            e.printStackTrace();
        }
        // Attached after the try, so the caller gets a questionModel even when "question" was
        // missing or parsing failed.
        taskQuestionModel.questionModel = questionModel;
        return taskQuestionModel;
    }

    /**
     * Copies the six vertical and horizontal piping keys onto the answer, with optString turning
     * each absent key into "". Only hanswers entries pass through here, in all three question
     * parsers.
     */
    private static void setPipingData(JSONObject jsonData, AnswerModel answer) {
        answer.vquestionid = jsonData.optString("vquestionid");
        answer.vis_selected = jsonData.optString("vis_selected");
        answer.vhanswerid = jsonData.optString("vhanswerid");
        answer.hhanswerid = jsonData.optString("hhanswerid");
        answer.hquestionid = jsonData.optString("hquestionid");
        answer.his_selected = jsonData.optString("his_selected");
    }

    /**
     * Maps an intro message payload into a MessageModel. document_name goes to attachmentName and
     * survey_name to title; attachment, content, video and surveyid are copied under their own
     * names, along with any next surveys and image URLs. Errors are printed, and the partly filled
     * message is still returned, never null.
     */
    public static MessageModel parseNewOffline(String response) {
        MessageModel message = new MessageModel();

        try {
            JSONObject jsonObject = new JSONObject(response);
            message.attachment = jsonObject.optString("attachment");
            message.attachmentName = jsonObject.optString("document_name");
            message.content = jsonObject.optString("content");
            message.title = jsonObject.optString("survey_name");
            message.video = jsonObject.optString("video");
            message.surveyid = jsonObject.optString("surveyid");
            message.surveyid = jsonObject.optString("surveyid");

            // has() is also true for a JSON null. optString then returns "null", which Gson maps
            // to a null list.
            if (jsonObject.has("next_survey")) {
                Gson gson1 = new Gson();
                Type listType = new TypeToken<ArrayList<NextSurvey>>() {}.getType();
                message.nextSurvey = gson1.fromJson(jsonObject.optString("next_survey"), listType);
            }

            // The images array is copied into a String array of the same length, with each item
            // converted to text.
            if (jsonObject.optJSONArray("images") != null) {
                message.images = new String[jsonObject.optJSONArray("images").length()];
                for (int i = 0; i < message.images.length; i++) {
                    message.images[i] = jsonObject.optJSONArray("images").optString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Builds one QuestionModel per entry of a "questions" array into arrQuestionModel, along with
     * the task-level fields. The survey comes from objectSurvey when given, else from the
     * response's "survey" object, else from the response's top level. Returns null only when
     * response is empty and objectSurvey is null. Otherwise it returns the task model holding
     * every question parsed before any failure.
     */
    public static TaskQuestionModel parseTaskOffline(String response, JSONObject objectSurvey) {
        // Logs, via AppUtils.calledFrom, where the call came from, at error level on every call.
        Log.e(TAG, "parseTaskOffline:" + AppUtils.calledFrom());
        TaskQuestionModel taskQuestionModel = new TaskQuestionModel();
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(response) && objectSurvey == null) {
            return null;
        }
        QuestionModel questionModel;
        try {
            JSONObject jsonObject = null;
            try {
                // Starting from an empty object keeps jsonObject non-null even when response is
                // empty or malformed, because the parse error is dropped. The survey selection
                // below then decides what is read.
                jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(response)) {
                    jsonObject = new JSONObject(response);
                }
            } catch (Exception ignored) {

            }
            JSONObject jsonSurvey;
            // objectSurvey takes precedence. Otherwise the response's nested "survey" object is
            // used if present, and failing that the response itself.
            if (objectSurvey != null) {
                jsonSurvey = objectSurvey;
            } else {
                jsonSurvey = jsonObject.optJSONObject("survey");
            }
            if (jsonSurvey != null) {
                jsonObject = jsonSurvey;
            }

            // Task-level fields come from the chosen survey object, not from the outer response.
            taskQuestionModel.existingproduct = jsonObject.optString("existingproduct");
            taskQuestionModel.existingproductid = jsonObject.optString("existingproductid");
            taskQuestionModel.surveytype = jsonObject.optString("surveytype");
            taskQuestionModel.surveyid = jsonObject.optString("surveyid");
            taskQuestionModel.businesspanelistid = jsonObject.optString("bz_panelistid");
            taskQuestionModel.basicquestionfilter = jsonObject.optString("basicquestionfilter");

            taskQuestionModel.parentsurveyid = jsonObject.optString("parentsurveyid");
            taskQuestionModel.surveyname = jsonObject.optString("survey_name");
            taskQuestionModel.jump_display = jsonObject.optString("jump_display");
            taskQuestionModel.delivery_type = jsonObject.optString("delivery_type");
            taskQuestionModel.repeat_survey = jsonObject.optString("repeat_survey");
            // getInt throws on non-numeric text, which ends the parse before any question is
            // added.
            if (jsonObject.has("ask_for_checkout")) {
                taskQuestionModel.ask_for_checkout = jsonObject.getInt("ask_for_checkout");
            }
            taskQuestionModel.audioSetting = parseAudioSettingFromArray(jsonObject);
            // As in the online parse, next_survey is read again by Gson from its text form.
            if (jsonObject.has("next_survey") && jsonObject.optString("next_survey").length() > 0) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<NextSurvey>>() {}.getType();
                taskQuestionModel.next_survey = gson.fromJson(jsonObject.optString("next_survey").toString(), listType);
            }

            taskQuestionModel.invite_consumer = jsonObject.optString("invite_consumer");
            // A missing or non-numeric value gives 0.
            taskQuestionModel.require_update = jsonObject.optInt("require_update");

            // Return if there are no questions
            boolean isQuestionsNull = jsonObject.isNull("questions");
            // An empty array returns only the task fields. When "questions" is missing or null
            // this check is false; the loop's getJSONArray then throws, and the outer catch
            // produces the same result: task fields with no questions.
            if (!isQuestionsNull && jsonObject.getJSONArray("questions").length() <= 0) {
                return taskQuestionModel;
            }

            // The array is looked up again on each pass, and every entry must be an object.
            for (int z = 0; z < jsonObject.getJSONArray("questions").length(); z++) {
                // Each question gets a fresh model, which is added to the list only at the end of
                // its pass. An exception therefore drops the current question and all later ones
                // but keeps the earlier ones.
                questionModel = new QuestionModel();
                JSONObject jsonData = jsonObject.getJSONArray("questions").getJSONObject(z);
                questionModel.lastquestion = jsonData.optString("lastquestion");
                questionModel.inputtype = jsonData.optString("inputtype");
                questionModel.categoryid = jsonData.optString("npscategory");
                questionModel.finalCheck = jsonData.optString("finalCheck");
                questionModel.price_type = jsonData.optString("price_type");

                // show_condition, whether a JSON string or an object, is turned by setValue into a
                // tree of ShowCondition rules. Failures are logged and leave showCondition unset.
                // Only this parser reads show_condition.
                boolean isShowNull = jsonData.isNull("show_condition");
                if (!isShowNull && !jsonData.optString("show_condition").equals("")) {
                    try {
                        String strShowCondition = jsonData.optString("show_condition");
                        JSONObject object = new JSONObject(strShowCondition);

                        questionModel.showCondition = setValue(object);
                    } catch (Throwable e) {
                        Log.e(TAG, "parseTaskOffline Throwable:" + e);
                    }

                }

                // Handled as in the online parse: getString throws when nextquestion is missing,
                // which ends the loop, and text containing "{" becomes a string map.
                if (!jsonData.getString("nextquestion").contains("{")) {
                    questionModel.nextquestion = jsonData.optString("nextquestion");
                } else {
                    try
                    {
                        String nextquestion = jsonData.optString("nextquestion");
                        questionModel.nextquestionJson = new Gson().fromJson(nextquestion, (new TypeToken<HashMap<String, String>>() {
                        }.getType()));
                    }catch (Exception ex){
                        Log.e(TAG, "parseTaskOffline 992 Exception:" + ex);
                    }
                }

                // Empty text is skipped. Otherwise the text is parsed and mapped with
                // setContradiction, and the text copy is kept only if that succeeds.
                if(!jsonData.isNull("contradiction_settings")){
                    String mysst = jsonData.optString("contradiction_settings");
                    if(!mysst.equals("")){
                        try
                        {
                            questionModel.contradictionSettingModel = setContradiction(new JSONObject(jsonData.optString("contradiction_settings")));
                            questionModel.contradictionSettingStr = jsonData.optString("contradiction_settings");

                        }catch (Throwable ex){
                            Log.e(TAG, "parseTaskOffline 1001 Exception:" + ex);
                        }

                    }

                }

                questionModel.dynamic_price = jsonData.optString("dynamic_price");
                questionModel.show = jsonData.optString("show");
                questionModel.order_repeating = jsonData.optString("order_repeating");
                questionModel.order_id = jsonData.optString("order_id");
                questionModel.data_redo_order_id = jsonData.optString("data_redo_order_id");
                questionModel.include_productcode = jsonData.optString("include_productcode");

                questionModel.description_flg = jsonData.optString("description_flg");

                if (questionModel.description_flg != null &&
                        questionModel.description_flg.equals("1")) {
                    if (!jsonData.isNull("description_images")) {

                        Type listType = new TypeToken<List<String>>() {}.getType();
                        questionModel.description_images = new Gson().fromJson(jsonData.optJSONArray("description_images").toString(), listType);
                    }

                }

                // Stored without the "null" filter used in the online parse, so a JSON null here
                // becomes the text "null".
                questionModel.value_max = jsonData.optString("value_max");
                questionModel.allow_gallery_image = jsonData.optString("allow_gallery_image");
                questionModel.value_min = jsonData.optString("value_min");


                questionModel.order_pricing_separately = jsonData.optString("order_pricing_separately");
                if (!jsonData.isNull("show_total_amount")) {
                    questionModel.show_total_amount = jsonData.optString("show_total_amount");
                }
                if (!jsonData.isNull("show_delivery_date")) {
                    questionModel.show_delivery_date = jsonData.optString("show_delivery_date");
                }
                if (!jsonData.isNull("po_comment_content")) {
                    questionModel.po_comment_content = jsonData.optString("po_comment_content");
                }
                if (!jsonData.isNull("po_comment")) {
                    questionModel.po_comment = jsonData.optString("po_comment");
                }
                if (!jsonData.isNull("generate_order_id")) {
                    questionModel.generate_order_id = jsonData.optString("generate_order_id");
                }
                if (!jsonData.isNull("calculate_amount")) {
                    questionModel.calculate_amount = jsonData.optString("calculate_amount");
                }
                if (!jsonData.isNull("storeTracking")) {
                    questionModel.storeTracking = jsonData.optString("storeTracking");
                }
                questionModel.skip = jsonData.optString("skip");
                questionModel.unit = jsonData.optString("unit");
                questionModel.description = jsonData.optString("description");
                // Piping is set only when the key is present and not null.
                if (!jsonData.isNull("piping")) {
                    questionModel.setPiping(jsonData.optString("piping"));
                }
                questionModel.show_box = jsonData.optString("show_box");
                questionModel.show_unit = jsonData.optString("show_unit");
                questionModel.compare_by_product = jsonData.optString("compare_by_product");
                questionModel.expiration_content = jsonData.optString("expiration_content");
                questionModel.main_product = jsonData.optString("main_product");
                questionModel.show_prev_qty = jsonData.optString("show_prev_qty");
                questionModel.allow_negative_qty = jsonData.optString("allow_negative_qty");
                questionModel.audiotype = jsonData.optString("audiotype");
                questionModel.list_in_product = jsonData.optString("list_in_product");
                questionModel.share_percent = jsonData.optString("share_percent");
                questionModel.include_other = jsonData.optString("include_other");
                questionModel.share_percent = jsonData.optString("share_percent");
                questionModel.include_other = jsonData.optString("include_other");
                questionModel.audioquestion = jsonData.optString("audioquestion");

                // One Gson per question, reused for the setting, redo data, jumps, addresses, raw
                // categories and answer copies.
                Gson gson = new Gson();
                JSONObject objSetting = jsonData.optJSONObject("setting");
                if (objSetting != null) {
                    questionModel.setting = gson.fromJson(objSetting.toString(), YesNoQuestionSetting.class);
                    // getString is strict here: a setting object without order_confirm_conditions
                    // throws, which ends parsing of this question and every later one.
                    String orderConfirmConditons = objSetting.getString("order_confirm_conditions");
                    if (orderConfirmConditons.startsWith("{")) {
                        questionModel.setting.yesNoOrderConfirmConditions =
                                gson.fromJson(orderConfirmConditons, YesNoOrderConfirmConditions.class);
                    }
                }

                // Same renaming as in the online parse: "answerid" goes to brandid and answerid,
                // "hanswerid" to productid, and "content" to number_unit and content.
                JSONArray jsonArrayDataRedo = jsonData.optJSONArray("data_redo");
                if (jsonArrayDataRedo != null && jsonArrayDataRedo.length() > 0) {
                    ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
                    for (int i = 0; i < jsonArrayDataRedo.length(); i++) {
                        AnswerSaleOut answer = new AnswerSaleOut();
                        answer.brandid = jsonArrayDataRedo.optJSONObject(i).optString("answerid");
                        answer.productid = jsonArrayDataRedo.optJSONObject(i).optString("hanswerid");
                        answer.number_box = jsonArrayDataRedo.optJSONObject(i).optString("number_box");
                        answer.number_unit = jsonArrayDataRedo.optJSONObject(i).optString("content");
                        answer.panelistanswerid = jsonArrayDataRedo.optJSONObject(i).optString("panelistanswerid");
                        answer.price_custom = jsonArrayDataRedo.optJSONObject(i).optString("price_custom");
                        answer.answerid = answer.brandid;
                        answer.content = answer.number_unit;
                        answer.content3 = jsonArrayDataRedo.optJSONObject(i).optString("content3");
                        answer.content2 = jsonArrayDataRedo.optJSONObject(i).optString("content2");
                        answer.prev_qty_box = jsonArrayDataRedo.optJSONObject(i).optString("prev_qty_box");
                        answer.prev_qty_unit = jsonArrayDataRedo.optJSONObject(i).optString("prev_qty_unit");
                        listAnswer.add(answer);
                    }
                    questionModel.data_redo = listAnswer;
                }
                // The object form is mapped only when data_redo was not an array, so the two
                // fields exclude each other.
                if (jsonArrayDataRedo == null) {
                    JSONObject jsonDataRedo = jsonData.optJSONObject("data_redo");
                    if (jsonDataRedo != null) {
                        questionModel.dataRedoObject = gson.fromJson(jsonDataRedo.toString(), DataRedoObject.class);
                    }
                }

                // Jumps are mapped whole by Gson here, so JumpList field names must match the JSON
                // keys.
                JSONArray jsonArrayJump = jsonData.optJSONArray("jump_list");
                if (jsonArrayJump != null && jsonArrayJump.length() > 0) {
                    Type listType = new TypeToken<List<JumpList>>() {
                    }.getType();
                    questionModel.jump_list = gson.fromJson(jsonArrayJump.toString(), listType);
                }

                JSONArray store_addresses = jsonData.optJSONArray("store_addresses");
                if (store_addresses != null && store_addresses.length() > 0) {
                    Type listType = new TypeToken<List<StoreAddressModel>>() {
                    }.getType();
                    questionModel.store_addresses = gson.fromJson(store_addresses.toString(), listType);
                }

                // Each question overwrites the shared decimal settings, so after the loop they
                // hold the last question's values.
                questionModel.allow_decimal = jsonData.optInt("allow_decimal");
                DataSingletonHelper.getInstance().allow_decimal_number = questionModel.allow_decimal;
                // Number format pattern with as many optional decimals as allowed
                StringBuilder formatBuider = new StringBuilder("#,###");

                // The pattern is built the same way as in the online parse; for example,
                // allow_decimal 2 gives "#,###.##".
                for (int i = 0; i < questionModel.allow_decimal; i++) {
                    if (i == 0) {
                        formatBuider.append(".");
                    }

                    formatBuider.append("#");
                }
                DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA = formatBuider.toString();

                questionModel.date_format = jsonData.optString("date_format");
                // An empty date_format falls back to "yyyy-MM-dd".
                questionModel.date_format = TextUtils.isEmpty(questionModel.date_format) ? "yyyy-MM-dd" : questionModel.date_format;

                questionModel.delivery_type = jsonData.optInt("delivery_type");
                questionModel.delivery_date = jsonData.optString("delivery_date");
                questionModel.expected_delivery_date = jsonData.optString("expected_delivery_date");
                questionModel.delivery_days_next = jsonData.optString("delivery_days");
                questionModel.parseToInputMultiModel(jsonData.optString("input_multiple"));
                questionModel.convertBy = jsonData.optInt("conversion_unit", 0);
                questionModel.roundMethod = jsonData.optInt("round_method", 0);
                questionModel.box_round_method = jsonData.optInt("box_round_method", 0);
                questionModel.dbPrice = jsonData.optBoolean("double_price", false);
                questionModel.displayEstInfo = jsonData.optString("display_information", "");

                // Responses are copied field by field under their own key names.
                JSONArray responses = jsonData.optJSONArray("responses");
                if (responses != null && responses.length() > 0) {
                    ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
                    for (int i = 0; i < responses.length(); i++) {
                        AnswerSaleOut answer = new AnswerSaleOut();
                        answer.brandname = responses.optJSONObject(i).optString("brandname");
                        answer.brandid = responses.optJSONObject(i).optString("brandid");
                        answer.productid = responses.optJSONObject(i).optString("productid");
                        answer.productname = responses.optJSONObject(i).optString("productname");
                        answer.product_code = responses.optJSONObject(i).optString("product_code");
                        answer.number_box = responses.optJSONObject(i).optString("number_box");
                        answer.number_unit = responses.optJSONObject(i).optString("number_unit");
                        answer.prev_qty_unit = responses.optJSONObject(i).optString("prev_qty_unit");
                        answer.prev_qty_box = responses.optJSONObject(i).optString("prev_qty_box");
                        listAnswer.add(answer);
                    }
                    questionModel.responses = listAnswer;
                }

                if (!jsonData.isNull("video_url")) {
                    questionModel.video_url = jsonData.optString("video_url");
                }

                // Every question gets the size of the questions array as its total, ignoring any
                // totalquestion key. With 5 entries, each question gets 5.
                questionModel.totalquestion = jsonObject.getJSONArray("questions").length();

                if (!jsonData.isNull("basic")) {
                    questionModel.isBaseQuestion = jsonData.optInt("basic");
                }

                if (!jsonData.isNull("keypadtype")) {
                    questionModel.keypadType = jsonData.optInt("keypadtype");
                }

                if (!jsonData.isNull("typefilter")) {
                    questionModel.typeFilter = jsonData.optString("typefilter");
                }

                if (!jsonData.isNull("lastquestion")) {
                    questionModel.endQuestion = jsonData.optInt("lastquestion");
                }

                if (!jsonData.isNull("endsurvey")) {
                    questionModel.endSurvey = jsonData.optInt("endsurvey");
                }

                questionModel.index = jsonData.optInt("index");
                questionModel.randomanswer = jsonData.optString("randomanswer");

                if (!jsonData.isNull("rewardpoint")) {
                    // getInt throws on non-numeric text and ends the loop, while the getString
                    // read below converts any value to text.
                    questionModel.RewardPoint = jsonData.getInt("rewardpoint");
                }

                if (!jsonData.isNull("nextpoint")) {
                    questionModel.NextPoint = jsonData.optInt("nextpoint");
                }

                if (!jsonData.isNull("maxanswer")) {
                    questionModel.maxanswer = jsonData.getString("maxanswer");
                }

                if (!jsonData.isNull("show_photo_icon")) {
                    questionModel.show_photo_icon = jsonData.optString("show_photo_icon");
                }

                // isLast is true only for the value 1.
                if (!jsonData.isNull("lastquestion")) {
                    questionModel.isLast = jsonData.optInt("lastquestion") == 1;
                }

                if (!jsonData.isNull("maxanswertype")) {
                    questionModel.maxanswertype = jsonData.optInt("maxanswertype");
                }

                // getString converts the value to text; a missing or null key clears the field.
                if (!jsonData.isNull("havedependquestion")) {
                    questionModel.havedependquestion = jsonData.getString("havedependquestion");
                } else {
                    questionModel.havedependquestion = null;
                }

                // The question's own surveyid wins; otherwise the survey-level one is used when
                // present.
                if (jsonData.isNull("surveyid")) {
                    if (jsonObject.has("surveyid") && jsonObject.optString("surveyid") != null) {
                        questionModel.setSurveyId(jsonObject.optString("surveyid"));
                    }
                } else {
                    questionModel.setSurveyId(jsonData.optString("surveyid"));
                }

                if (!jsonData.isNull("imageonly")) {
                    questionModel.setImageonly(jsonData.optString("imageonly"));
                }

                if (!jsonData.isNull("questionid")) {
                    questionModel.setQuestionId(jsonData.optString("questionid"));
                }

                questionModel.choose = jsonData.optString("choose");
                questionModel.numbertitle = jsonData.optString("numbertitle");

                if (!jsonData.isNull("fakecheck")) {
                    // Only exactly "1" switches on the fake check.
                    if (jsonData.getString("fakecheck").equals("1")) {
                        questionModel.isCheckFake = true;
                    }
                }

                questionModel.name = jsonData.optString("name");
                questionModel.name_html = jsonData.optString("name_html");
                questionModel.englishname = jsonData.optString("englishname");
                questionModel.englishname_html = jsonData.optString("englishname_html");

                // getString converts numbers to text, so numeric ids are stored as digits.
                if (!jsonData.isNull("video")) {
                    questionModel.setVideoId(jsonData.getString("video"));
                }

                if (!jsonData.isNull("ismatrixbar")) {
                    questionModel.setIsmatrixbar(jsonData.getString("ismatrixbar"));
                }

                if (!jsonData.isNull("otheranswerid")) {
                    questionModel.setOtherAnswerId(jsonData.getString("otheranswerid"));
                }

                if (!jsonData.isNull("othercomment")) {
                    questionModel.setOtherComment(jsonData.getString("othercomment"));
                }

                // Same per-type switch as the online parse. getInt throws on non-numeric type
                // text, which ends the loop.
                if (!jsonData.isNull("type")) {
                    questionModel.setType(jsonData.getString("type"));
                    List<String> arrUrlImagesResponse = new ArrayList<>();
                    List<String> arrAnswersResponse = new ArrayList<>();
                    switch (jsonData.getInt("type")) {
                        case 1:
                            // has() is checked before getString so a missing key does not throw,
                            // and an empty string is skipped.
                            if (jsonData.has("categories") && !TextUtils.isEmpty(jsonData.getString("categories")) && !jsonData.isNull("categories")) {
                                JSONArray jsonArrayCategory = jsonData.optJSONArray("categories");
                                if (jsonArrayCategory != null && jsonArrayCategory.length() != 0) {
                                    for (int i = 0; i < jsonArrayCategory.length(); i++) {
                                        QuestionCategory category = new QuestionCategory(jsonArrayCategory.optJSONObject(i).optString("name"),
                                                jsonArrayCategory.optJSONObject(i).optString("categoryid"));
                                        questionModel.categories.add(category);
                                    }
                                }
                            }

                            if (jsonData.has("answers") && !jsonData.isNull("answers")) {
                                JSONArray jsonArray = jsonData.optJSONArray("answers");
                                if (jsonArray != null && jsonArray.length() != 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AnswerProductModel brandProduct = new AnswerProductModel();
                                        String brandid = jsonArray.optJSONObject(i).optString("brandid");
                                        String brandname = jsonArray.optJSONObject(i).optString("brandname");
                                        brandProduct.brandid = brandid;
                                        brandProduct.brandname = brandname;

                                        JSONArray products = jsonArray.optJSONObject(i).optJSONArray("products");
                                        if (products != null) {
                                            for (int j = 0; j < products.length(); j++) {
                                                ProductModel product = new ProductModel();
                                                product.productid = products.optJSONObject(j).optString("productid");
                                                product.productname = products.optJSONObject(j).optString("productname");
                                                product.product_code = products.optJSONObject(j).optString("product_code");
                                                brandProduct.products.add(product);
                                            }
                                        }

                                        questionModel.answerProductModel.add(brandProduct);
                                    }
                                }
                            }
                            if (!jsonData.isNull("answerlengthmin")) {
                                // A non-integer minimum length falls back to 20, as in the
                                // online parse.
                                try {
                                    int lengthmin = Integer.parseInt(jsonData.getString("answerlengthmin"));
                                    questionModel.lengthmin = lengthmin;
                                } catch (Exception e) {
                                    questionModel.lengthmin = 20;
                                }
                            }
                            String contentResponse = "";
                            if (!jsonData.isNull("contentresponse")) {
                                contentResponse = jsonData.getString("contentresponse");
                            }

                            // Images in either array or string form are joined behind the free
                            // text, after the "freeTextPhotoTag" marker.
                            if (!jsonData.isNull("urlimagesresponse")) {
                                JSONArray jsonArray = new JSONArray(jsonData.getString("urlimagesresponse"));
                                int count = jsonArray.length();

                                for (int i = 0; i < count; i++) {
                                    arrUrlImagesResponse.add(jsonArray.get(i).toString());
                                }
                                questionModel.setAnswerValues(contentResponse + "freeTextPhotoTag"
                                        + StringHelper.convertListToString(arrUrlImagesResponse, ";|;"));
                            }
                            // parseInt has no fallback, so non-integer text throws and ends the
                            // loop.
                            if (!jsonData.isNull("numberofbox")) {
                                int numberofbox = Integer.parseInt(jsonData.getString("numberofbox"));
                                questionModel.numberofbox = numberofbox;
                            }

                            if (!jsonData.isNull("multiboxtype")) {
                                int multiboxtype = Integer.parseInt(jsonData.getString("multiboxtype"));
                                questionModel.multiboxtype = multiboxtype;
                            }

                            if (!jsonData.isNull("freeanswertype")) {
                                int freeanswertype = Integer.parseInt(jsonData.getString("freeanswertype"));
                                questionModel.freeanswertype = freeanswertype;
                            }
                            break;

                        case 4:
                        case 5:
                        case 6:
                            // Pairs are joined as "first-second" and separated by ";|;"; for
                            // example, [[2,5]] gives "2-5".
                            if (!jsonData.isNull("answeridresponse")) {
                                JSONArray jsonArray = new JSONArray(jsonData.getString("answeridresponse"));
                                String value = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray feeadbackArray = new JSONArray(jsonArray.get(i).toString());
                                    String materialId = feeadbackArray.get(0).toString();
                                    String answerId = feeadbackArray.get(1).toString();
                                    value += materialId + "-" + answerId;
                                    if (i < jsonArray.length() - 1) {
                                        value += ";|;";
                                    }
                                }
                                questionModel.setAnswerValues(value);

                            }
                            break;

                        case 7:
                            // Stores the raw text of the answers value.
                            if (!jsonData.isNull("answers")) {
                                questionModel.setAnswerValues(jsonData.getString("answers").toString());
                            }
                            break;

                        case 8:
                            // "[]" falls back to the first answerid in useranswerarr, and failures
                            // in that fallback are dropped.
                            String feedBackAnswer = "";
                            if (!jsonData.isNull("answeridresponse")) {
                                feedBackAnswer = jsonData.getString("answeridresponse");
                                questionModel.setAnswerValues(feedBackAnswer);
                            }

                            if (feedBackAnswer.equals("[]")) {
                                try {
                                    JSONObject objUsrAnser = new JSONArray(jsonData.getString("useranswerarr")).getJSONObject(0);
                                    String strValue = objUsrAnser.getString("answerid");
                                    questionModel.setAnswerValues(strValue);
                                } catch (Exception e) {

                                }
                            }
                            break;

                        case 9:
                            // getString throws when answers is missing, which ends the loop.
                            JSONArray jsonArrayNps = new JSONArray(jsonData.getString("answers"));
                            int countNps = jsonArrayNps.length();

                            for (int i = 0; i < countNps; i++) {
                                arrAnswersResponse.add(jsonArrayNps.get(i).toString());
                            }

                            String answerValues = "" + StringHelper.convertListToString(arrAnswersResponse, ";|;");
                            questionModel.setAnswerValues(answerValues);

                            try {
                                // Falls back to the user answer ids only when answers was empty.
                                if (arrAnswersResponse.size() < 1) {
                                    JSONArray jsonArrayUserAnswers = new JSONArray(jsonData.getString("useranswerarr"));
                                    int countUserAnswers = jsonArrayUserAnswers.length();
                                    for (int i = 0; i < countUserAnswers; i++) {
                                        arrAnswersResponse.add(jsonArrayUserAnswers.getJSONObject(i).getString("answerid"));
                                    }

                                    questionModel.setAnswerValues(answerValues + StringHelper.convertListToString(arrAnswersResponse, ";|;"));
                                }
                            } catch (Exception e) {

                            }
                            break;

                        case 16:
                        case 19:
                        case 20:
                        case 21:
                            // Mapped with the per-question Gson, and the value must be an array
                            // for optJSONArray. This parser has no later raw_categories pass, so
                            // only the types that handle it here get raw categories.
                            if (jsonData.has("raw_categories") && !TextUtils.isEmpty(jsonData.getString("raw_categories"))) {
                                Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                questionModel.setRaw_categories(gson.fromJson(jsonData.optJSONArray("raw_categories").toString(), listType));
                            }
                            break;
                        case 18:
                            // Type 18 has no try of its own here, so a failure ends the loop.
                            Log.d(TAG, "1420 case 18: objQuestion: " + jsonData);
                            Gson gson2 = new Gson();

                            if (jsonData.has("raw_categories") && !TextUtils.isEmpty(jsonData.getString("raw_categories"))) {
                                Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                questionModel.setRaw_categories(gson2.fromJson(jsonData.optJSONArray("raw_categories").toString(), listType));
                            }
                            break;
                        case 30:
                            Log.d(TAG, "1359 case 30: objQuestion: " + jsonData);
                            // Type 30 reads raw categories first and then the horizontal answers
                            // with contenttype "h", both inside a try that only logs.
                            questionModel.numberofpages = jsonData.optInt("numberofpages");

                            try {
                                Gson gsonDiscrete = new Gson();
                                if (jsonData.has("raw_categories") && !TextUtils.isEmpty(jsonData.getString("raw_categories"))) {
                                    Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                                    questionModel.setRaw_categories(gsonDiscrete.fromJson(jsonData.optJSONArray("raw_categories").toString(), listType));
                                }

                                if (jsonData.has("answers") && !TextUtils.isEmpty(jsonData.getString("answers")) && !jsonData.isNull("answers")) {
                                    JSONArray jsonArray1 = jsonData.optJSONArray("answers");
                                    if (jsonArray1 != null && jsonArray1.length() != 0) {

                                        questionModel.lstHorizontalAnswer = new ArrayList<>();
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            if (jsonArray1.optJSONObject(i) != null && (jsonArray1.optJSONObject(i).has("contenttype") && jsonArray1.optJSONObject(i).optString("contenttype").equals("h"))) {
                                                AnswerModel answer = gsonDiscrete.fromJson(jsonArray1.optJSONObject(i).toString(), AnswerModel.class);
                                                questionModel.lstHorizontalAnswer.add(answer);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "parseTaskOffline 1425 Exception:" + e);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Created after the switch; it collects answers first and hanswers after them.
                List<AnswerModel> lstNewAnswer = new ArrayList<>();

                // Normalised so that answer values are never null on the model.
                if (questionModel.getAnswerValues() == null) {
                    questionModel.setAnswerValues("");
                }

                JSONArray jsonArray = jsonData.optJSONArray("answers");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonAnswer = jsonArray.getJSONObject(i);

                        AnswerModel answer = new AnswerModel();

                        if (!jsonAnswer.isNull("mapping_id")) {
                            answer.setMappingId(jsonAnswer.getString("mapping_id"));
                        }
                        if (!jsonAnswer.isNull("mappingId")) {
                            answer.setMapping_Id(jsonAnswer.getString("mappingId"));
                        }

                        if (!jsonAnswer.isNull("answerid")) {
                            answer.setAnswerId(jsonAnswer.getString("answerid"));
                        }

                        if (!jsonAnswer.isNull("type")) {
                            answer.setType(jsonAnswer.getString("type"));
                        }

                        if (!jsonAnswer.isNull("questionid")) {
                            answer.setQuestionId(jsonAnswer.getString("questionid"));
                        }

                        answer.englishcontent = jsonAnswer.optString("englishcontent");
                        answer.imageContent = jsonAnswer.optString("imagecontent");

                        // content is assigned directly from optString, so a missing key gives ""
                        // and a JSON null gives "null", unlike the null-checked setters around it.
                        answer.content = jsonAnswer.optString("content");

                        if (!jsonAnswer.isNull("contenttype")) {
                            answer.setContentType(jsonAnswer.getString("contenttype"));
                        }

                        if (!jsonAnswer.isNull("position")) {
                            answer.setPosition(jsonAnswer.getString("position"));
                        }

                        if (!jsonAnswer.isNull("selected")) {
                            answer.setSelected(jsonAnswer.getString("selected"));
                        }

                        if (!jsonAnswer.isNull("name")) {
                            answer.setName(jsonAnswer.getString("name"));
                        }

                        if (!jsonAnswer.isNull("show")) {
                            answer.setShow(jsonAnswer.getString("show"));
                        }

                        if (!jsonAnswer.isNull("mandatory")) {
                            answer.setMandatory(jsonAnswer.getString("mandatory"));
                        }

                        if (!jsonAnswer.isNull("other")) {
                            answer.setOther(jsonAnswer.getString("other"));
                        }

                        if (!jsonAnswer.isNull("others")) {
                            answer.setOthers(jsonAnswer.getString("others"));
                        }

                        answer.answer_include_other = jsonAnswer.optString("answer_include_other");

                        if (!jsonAnswer.isNull("pageid")) {
                            answer.setPageId(jsonAnswer.getString("pageid"));
                        }

                        if (!jsonAnswer.isNull("templatetype")) {
                            answer.setTemplateType(jsonAnswer.getString("templatetype"));
                        }

                        if (!jsonAnswer.isNull("category")) {
                            answer.setCategory(jsonAnswer.getString("category"));
                        }

                        if (!jsonAnswer.isNull("pagename")) {
                            answer.setPageName(jsonAnswer.getString("pagename"));
                        }

                        if (!jsonAnswer.isNull("imagecontent")) {
                            answer.setImageContent(jsonAnswer.getString("imagecontent"));
                        }

                        if (!jsonAnswer.isNull("endsurvey")) {
                            answer.setEndSurvey(jsonAnswer.getString("endsurvey"));
                        } else {
                            answer.setEndSurvey("0");
                        }

                        answer.yes_no_type = jsonAnswer.optString("yes_no_type");

                        lstNewAnswer.add(answer);
                    }
                }



                JSONArray hanswers = jsonData.optJSONArray("hanswers");

                // Gson copies of both arrays, kept separate from lstNewAnswer.
                if(jsonArray != null){
                    Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
                    }.getType();
                    questionModel.answers = gson.fromJson(jsonArray.toString(), listType);
                }

                if(hanswers != null){
                    Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
                    }.getType();
                    questionModel.hanswers = gson.fromJson(hanswers.toString(), listType);
                }

                // hanswers are read with optString throughout and carry piping data.
                if (hanswers != null && hanswers.length() > 0) {

                    for (int i = 0; i < hanswers.length(); i++) {
                        JSONObject jsonHanswer = hanswers.optJSONObject(i);
                        AnswerModel answer = new AnswerModel();
                        if (!jsonHanswer.isNull("mapping_id")) {
                            answer.setMappingId(jsonHanswer.getString("mapping_id"));
                        }
                        if (!jsonHanswer.isNull("mappingId")) {
                            answer.setMapping_Id(jsonHanswer.getString("mappingId"));
                        }
                        answer.setAnswerId(jsonHanswer.optString("answerid"));
                        answer.setType(jsonHanswer.optString("type"));
                        answer.setQuestionId(jsonHanswer.optString("questionid"));
                        answer.englishcontent = jsonHanswer.optString("englishcontent");
                        answer.imageContent = jsonHanswer.optString("imagecontent");
                        answer.setContent(jsonHanswer.optString("content"));
                        answer.setContentType(jsonHanswer.optString("contenttype"));
                        answer.setPosition(jsonHanswer.optString("position"));
                        answer.setSelected(jsonHanswer.optString("selected"));
                        answer.setName(jsonHanswer.optString("name"));
                        answer.setShow(jsonHanswer.optString("show"));
                        answer.setMandatory(jsonHanswer.optString("mandatory"));
                        answer.setOther(jsonHanswer.optString("other"));
                        answer.setOthers(jsonHanswer.optString("others"));
                        answer.answer_include_other = jsonHanswer.optString("answer_include_other");
                        answer.setPageId(jsonHanswer.optString("pageid"));
                        answer.setTemplateType(jsonHanswer.optString("templatetype"));
                        answer.setCategory(jsonHanswer.optString("category"));
                        answer.setPageName(jsonHanswer.optString("pagename"));
                        answer.setImageContent(jsonHanswer.optString("imagecontent"));

                        if (!jsonHanswer.isNull("endsurvey")) {
                            answer.setEndSurvey(jsonHanswer.optString("endsurvey"));
                        } else {
                            answer.setEndSurvey("0");
                        }

                        answer.yes_no_type = jsonHanswer.optString("yes_no_type");

                        setPipingData(jsonHanswer, answer);

                        lstNewAnswer.add(answer);
                    }
                }


                // getJSONArray and getJSONObject are strict: a non-array value, or an entry
                // without "urlimage", throws and ends the loop.
                if (!jsonData.isNull("urlimages")) {
                    JSONArray jsonArrayImages = jsonData.getJSONArray("urlimages");
                    List<String> listImageUrl = new ArrayList<>();
                    for (int i = 0; i < jsonArrayImages.length(); i++) {
                        String url = jsonArrayImages.getJSONObject(i).getString("urlimage");
                        listImageUrl.add(url);
                    }
                    if (listImageUrl.size() > 0) {
                        questionModel.setQuestionImgs(StringHelper.convertListToString(listImageUrl, ";|;"));
                    }
                }
                // The answer list is attached first, then the finished question is appended, which
                // keeps the array order.
                questionModel.setLstAnswer(lstNewAnswer);
                taskQuestionModel.arrQuestionModel.add(questionModel);
            }
        } catch (Exception e) {
            // Parsing stops at the first failure, and questions already appended stay in the
            // result.
            Log.e(TAG, "parseTaskOffline 1694 Exception:" + e);
        }
        return taskQuestionModel;
    }

    /**
     * Builds contradiction settings from JSON, including their rules.
     */
    private static ContradictionSetting setContradiction(JSONObject object) {
        // Gson maps the whole object first, then setValue rebuilds the rules from the "rules"
        // object. A missing or non-object "rules" passes null to setValue, which throws. Every
        // caller catches Throwable and leaves the contradiction fields unset.
        Gson gson = new Gson();
        ContradictionSetting setting = gson.fromJson(object.toString(), ContradictionSetting.class);
        setting.setRules(setValue(object.optJSONObject("rules")));
        // The rules text that Gson read is handed to setRulesTextPiping.
        setting.setRulesTextPiping(setting.getRulesText());
        return setting;
    }


    /**
     * Builds a ShowCondition from JSON, parsing nested rules recursively.
     */
    private static ShowCondition setValue(JSONObject object) {
        // Recursive: each level is mapped by Gson, its "rules" array is rebuilt by calling this
        // method on every entry, and "value" is normalised to a list of integers. The recursion
        // depth matches the nesting in the JSON. A rules entry that is not an object reaches the
        // recursive call as null and throws.
        Gson gson = new Gson();
        ShowCondition showCondition = gson.fromJson(object.toString(), ShowCondition.class);
        if (object.optJSONArray("rules") != null) {
            JSONArray array = object.optJSONArray("rules");
            // The list built by recursion replaces whatever Gson put in rules.
            showCondition.rules = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ShowCondition showCondition1 = setValue(array.optJSONObject(i));
                    showCondition.rules.add(showCondition1);
                }
            }
        }

        // "value" ends up as a list in both cases. [1,3] gives [1, 3]; a single 2 or "2" gives [2]
        // through optInt; non-numeric text gives [0]. Without a "value" key, valueArr stays as
        // Gson set it.
        if (object.optJSONArray("value") != null) {
            Type listType = new TypeToken<List<Integer>>() {}.getType();
            showCondition.valueArr = gson.fromJson(object.optJSONArray("value").toString(), listType);
        }else{
            if(object.has("value")){
                showCondition.valueArr = new ArrayList<>();
                showCondition.valueArr.add(object.optInt("value"));
            }
        }

        return showCondition;
    }

    /**
     * Parses a bare question object, with no task wrapper, straight into a QuestionModel. There is
     * no surrounding try: some risky reads have their own try blocks, but others throw to the
     * caller. Examples are Integer.parseInt in type 1 and an answers entry that is not an object.
     */
    public static QuestionModel parseNextQuestion(JSONObject json) {
        QuestionModel questionModel = new QuestionModel();
        Gson gson = new Gson();
        questionModel.show_box = json.optString("show_box");
        questionModel.finalCheck = json.optString("finalCheck");
        questionModel.show_unit = json.optString("show_unit");
        questionModel.compare_by_product = json.optString("compare_by_product");
        questionModel.expiration_content = json.optString("expiration_content");
        questionModel.main_product = json.optString("main_product");
        // Only this parser reads show_soa.
        questionModel.show_soa = json.optString("show_soa");
        questionModel.audiotype = json.optString("audiotype");
        questionModel.list_in_product = json.optString("list_in_product");
        questionModel.show_prev_qty = json.optString("show_prev_qty");
        questionModel.allow_negative_qty = json.optString("allow_negative_qty");
        questionModel.share_percent = json.optString("share_percent");
        questionModel.include_other = json.optString("include_other");
        questionModel.audioquestion = json.optString("audioquestion");

        JSONObject objSetting = json.optJSONObject("setting");
        if (objSetting != null) {
            questionModel.setting = gson.fromJson(objSetting.toString(), YesNoQuestionSetting.class);
            // getString throws on a missing key, and the catch here keeps the rest of the parse
            // going.
            try {
                String orderConfirmConditons = objSetting.getString("order_confirm_conditions");
                if (orderConfirmConditons.startsWith("{")) {
                    questionModel.setting.yesNoOrderConfirmConditions =
                            gson.fromJson(orderConfirmConditons, YesNoOrderConfirmConditions.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Array entries are renamed as in the other parsers; the object form is used only when the
        // value is not an array.
        JSONArray jsonArray = json.optJSONArray("data_redo");
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                AnswerSaleOut answer = new AnswerSaleOut();
                answer.brandid = jsonArray.optJSONObject(i).optString("answerid");
                answer.productid = jsonArray.optJSONObject(i).optString("hanswerid");
                answer.number_box = jsonArray.optJSONObject(i).optString("number_box");
                answer.number_unit = jsonArray.optJSONObject(i).optString("content");
                answer.panelistanswerid = jsonArray.optJSONObject(i).optString("panelistanswerid");
                answer.price_custom = jsonArray.optJSONObject(i).optString("price_custom");
                answer.answerid = answer.brandid;
                answer.content = answer.number_unit;
                answer.content3 = jsonArray.optJSONObject(i).optString("content3");
                answer.content2 = jsonArray.optJSONObject(i).optString("content2");
                answer.prev_qty_box = jsonArray.optJSONObject(i).optString("prev_qty_box");
                answer.prev_qty_unit = jsonArray.optJSONObject(i).optString("prev_qty_unit");
                listAnswer.add(answer);
            }
            questionModel.data_redo = listAnswer;
        }
        if (jsonArray == null) {
            JSONObject jsonDataRedo = json.optJSONObject("data_redo");
            if (jsonDataRedo != null) {
                questionModel.dataRedoObject = gson.fromJson(jsonDataRedo.toString(), DataRedoObject.class);
            }
        }

        // Jumps are mapped whole by Gson.
        JSONArray jsonArrayJump = json.optJSONArray("jump_list");
        if (jsonArrayJump != null && jsonArrayJump.length() > 0) {
            Type listType = new TypeToken<List<JumpList>>() {
            }.getType();
            questionModel.jump_list = gson.fromJson(jsonArrayJump.toString(), listType);
        }

        JSONArray store_addresses = json.optJSONArray("store_addresses");
        if (store_addresses != null && store_addresses.length() > 0) {
            Type listType = new TypeToken<List<StoreAddressModel>>() {
            }.getType();
            questionModel.store_addresses = gson.fromJson(store_addresses.toString(), listType);
        }

        // Overwrites the shared decimal count and pattern, as the other parsers do; for example, 2
        // gives "#,###.##".
        questionModel.allow_decimal = json.optInt("allow_decimal");
        DataSingletonHelper.getInstance().allow_decimal_number = questionModel.allow_decimal;
        // Number format pattern with as many optional decimals as allowed
        StringBuilder formatBuider = new StringBuilder("#,###");

        for (int i = 0; i < questionModel.allow_decimal; i++) {
            if (i == 0) {
                formatBuider.append(".");
            }

            formatBuider.append("#");
        }
        DataSingletonHelper.getInstance().ALLOW_DECIMAL_COMMA = formatBuider.toString();

        questionModel.date_format = json.optString("date_format");
        // An empty date_format falls back to "yyyy-MM-dd".
        questionModel.date_format = TextUtils.isEmpty(questionModel.date_format) ? "yyyy-MM-dd" : questionModel.date_format;

        questionModel.delivery_type = json.optInt("delivery_type");
        questionModel.delivery_date = json.optString("delivery_date");
        questionModel.expected_delivery_date = json.optString("expected_delivery_date");
        questionModel.delivery_days_next = json.optString("delivery_days");
        questionModel.parseToInputMultiModel(json.optString("input_multiple"));
        questionModel.convertBy = json.optInt("conversion_unit", 0);
        questionModel.roundMethod = json.optInt("round_method", 0);
        questionModel.box_round_method = json.optInt("box_round_method", 0);
        questionModel.dbPrice = json.optBoolean("double_price", false);
        questionModel.displayEstInfo = json.optString("display_information", "");

        JSONArray responses = json.optJSONArray("responses");
        if (responses != null && responses.length() > 0) {
            ArrayList<AnswerSaleOut> listAnswer = new ArrayList<>();
            for (int i = 0; i < responses.length(); i++) {
                AnswerSaleOut answer = new AnswerSaleOut();
                answer.brandname = responses.optJSONObject(i).optString("brandname");
                answer.brandid = responses.optJSONObject(i).optString("brandid");
                answer.productid = responses.optJSONObject(i).optString("productid");
                answer.productname = responses.optJSONObject(i).optString("productname");
                answer.product_code = responses.optJSONObject(i).optString("product_code");
                answer.number_box = responses.optJSONObject(i).optString("number_box");
                answer.number_unit = responses.optJSONObject(i).optString("number_unit");
                answer.prev_qty_unit = responses.optJSONObject(i).optString("prev_qty_unit");
                answer.prev_qty_box = responses.optJSONObject(i).optString("prev_qty_box");
                listAnswer.add(answer);
            }
            questionModel.responses = listAnswer;
        }

        questionModel.dynamic_price = json.optString("dynamic_price");
        questionModel.show = json.optString("show");
        questionModel.order_repeating = json.optString("order_repeating");
        questionModel.order_id = json.optString("order_id");
        questionModel.data_redo_order_id = json.optString("data_redo_order_id");
        questionModel.include_productcode = json.optString("include_productcode");

        questionModel.description_flg = json.optString("description_flg");
        if (questionModel.description_flg != null && questionModel.description_flg.equals("1")) {
            if (!json.isNull("description_images")) {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                questionModel.description_images = gson.fromJson(json.optJSONArray("description_images").toString(), listType);
            }
        }

        // There is no "null" filter here, so a JSON null becomes the text "null".
        questionModel.value_max = json.optString("value_max");
        questionModel.allow_gallery_image = json.optString("allow_gallery_image");
        questionModel.value_min = json.optString("value_min");


        questionModel.order_pricing_separately = json.optString("order_pricing_separately");
        if (!json.isNull("show_total_amount")) {
            questionModel.show_total_amount = json.optString("show_total_amount");
        }
        if (!json.isNull("show_delivery_date")) {
            questionModel.show_delivery_date = json.optString("show_delivery_date");
        }
        if (!json.isNull("po_comment_content")) {
            questionModel.po_comment_content = json.optString("po_comment_content");
        }
        if (!json.isNull("po_comment")) {
            questionModel.po_comment = json.optString("po_comment");
        }
        if (!json.isNull("generate_order_id")) {
            questionModel.generate_order_id = json.optString("generate_order_id");
        }
        if (!json.isNull("calculate_amount")) {
            questionModel.calculate_amount = json.optString("calculate_amount");
        }
        if (!json.isNull("storeTracking")) {
            questionModel.storeTracking = json.optString("storeTracking");
        }
        questionModel.skip = json.optString("skip");
        questionModel.unit = json.optString("unit");
        questionModel.description = json.optString("description");
        if (!json.isNull("piping")) {
            questionModel.setPiping(json.optString("piping"));
        }

        questionModel.lastquestion = json.optString("lastquestion");
        questionModel.inputtype = json.optString("inputtype");
        questionModel.categoryid = json.optString("npscategory");
        questionModel.price_type = json.optString("price_type");

        if(!json.isNull("video_url")){
            questionModel.video_url = json.optString("video_url");
        }
        // Taken from the key, and 0 when it is absent.
        questionModel.totalquestion = json.optInt("totalquestion");

        if (!json.isNull("basic")) {
            questionModel.isBaseQuestion = json.optInt("basic");
        }

        if (!json.isNull("keypadtype")) {
            questionModel.keypadType = json.optInt("keypadtype");
        }

        if (!json.isNull("typefilter")) {
            questionModel.typeFilter = json.optString("typefilter");
        }

        if (!json.isNull("lastquestion")) {
            questionModel.endQuestion = json.optInt("lastquestion");
        }

        if (!json.isNull("endsurvey")) {
            questionModel.endSurvey = json.optInt("endsurvey");
        }

        questionModel.index = json.optInt("index");
        questionModel.randomanswer = json.optString("randomanswer");

        if (!json.isNull("rewardpoint")) {
            // optInt is used here, so a non-numeric reward point becomes 0 rather than throwing.
            questionModel.RewardPoint = json.optInt("rewardpoint");
        }

        if (!json.isNull("nextpoint")) {
            questionModel.NextPoint = json.optInt("nextpoint");
        }

        if (!json.isNull("maxanswer")) {
            questionModel.maxanswer = json.optString("maxanswer");
        }

        if (!json.isNull("show_photo_icon")) {
            questionModel.show_photo_icon = json.optString("show_photo_icon");
        }


        if (!json.isNull("lastquestion")) {
            questionModel.isLast = json.optInt("lastquestion") == 1;
        }

        if (!json.isNull("maxanswertype")) {
            questionModel.maxanswertype = json.optInt("maxanswertype");
        }
        if (!json.isNull("havedependquestion")) {
            questionModel.havedependquestion = json.optString("havedependquestion");
        } else {
            questionModel.havedependquestion = null;
        }
        if (!json.isNull("imageonly")) {
            questionModel.setImageonly(json.optString("imageonly"));
        }
        if (!json.isNull("questionid")) {
            questionModel.setQuestionId(json.optString("questionid"));
        }
        questionModel.choose = json.optString("choose");
        questionModel.numbertitle = json.optString("numbertitle");
        if (!json.isNull("fakecheck")) {
            if (json.optString("fakecheck") != null && json.optString("fakecheck").equals("1")) {
                questionModel.isCheckFake = true;
            }
        }
        questionModel.name = json.optString("name");
        questionModel.name_html = json.optString("name_html");
        questionModel.englishname = json.optString("englishname");
        questionModel.englishname_html = json.optString("englishname_html");
        if (!json.isNull("video") && json.optString("video") != null) {
            questionModel.setVideoId(json.optString("video"));
        }
        if (!json.isNull("ismatrixbar") && json.optString("ismatrixbar") != null) {
            questionModel.setIsmatrixbar(json.optString("ismatrixbar"));
        }
        if (!json.isNull("otheranswerid") && json.optString("otheranswerid") != null) {
            questionModel.setOtherAnswerId(json.optString("otheranswerid"));
        }
        if (!json.isNull("othercomment")) {
            questionModel.setOtherComment(json.optString("othercomment"));
        }
        if (!json.isNull("type")) {
            questionModel.setType(json.optString("type"));
            List<String> arrUrlImagesResponse = new ArrayList<>();
            List<String> arrAnswersResponse = new ArrayList<>();
            // optInt yields 0 for a non-numeric type, which matches no case and falls to default.
            switch (json.optInt("type")) {
                case 1:
                    if (json.has("categories") && !json.isNull("categories")) {
                        JSONArray jsonArrayCategory = json.optJSONArray("categories");
                        if (jsonArrayCategory != null && jsonArrayCategory.length() != 0) {
                            for (int i = 0; i < jsonArrayCategory.length(); i++) {
                                QuestionCategory category = new QuestionCategory(jsonArrayCategory.optJSONObject(i).optString("name"),
                                        jsonArrayCategory.optJSONObject(i).optString("categoryid"));
                                questionModel.categories.add(category);
                            }
                        }
                    }

                    if (json.has("answers") && !json.isNull("answers")) {
                        JSONArray jsonArray1 = json.optJSONArray("answers");
                        if (jsonArray1 != null && jsonArray1.length() != 0) {

                            for (int i = 0; i < jsonArray1.length(); i++) {
                                AnswerProductModel brandProduct = new AnswerProductModel();
                                String brandid = jsonArray1.optJSONObject(i).optString("brandid");
                                String brandname = jsonArray1.optJSONObject(i).optString("brandname");
                                brandProduct.brandid = brandid;
                                brandProduct.brandname = brandname;

                                JSONArray products = jsonArray1.optJSONObject(i).optJSONArray("products");
                                if (products != null) {
                                    for (int j = 0; j < products.length(); j++) {
                                        ProductModel product = new ProductModel();
                                        product.productid = products.optJSONObject(j).optString("productid");
                                        product.productname = products.optJSONObject(j).optString("productname");
                                        product.product_code = products.optJSONObject(j).optString("product_code");
                                        brandProduct.products.add(product);
                                    }
                                }

                                questionModel.answerProductModel.add(brandProduct);
                            }
                        }
                    }
                    if (!json.isNull("answerlengthmin")) {
                        try {
                            int lengthmin = Integer.parseInt(json.getString("answerlengthmin"));
                            questionModel.lengthmin = lengthmin;
                        } catch (Exception e) {
                            questionModel.lengthmin = 20;
                        }
                    }
                    // The free text is stored only with images, with the marker and the joined
                    // URLs appended to it. A malformed urlimagesresponse is logged, and the answer
                    // values then become "" below.
                    String contentResponse = "";
                    if (!json.isNull("contentresponse")) {
                        contentResponse = json.optString("contentresponse");
                    }

                    try {
                        if (!json.isNull("urlimagesresponse")) {
                            JSONArray jsonArray1 = new JSONArray(json.optString("urlimagesresponse"));
                            int count = jsonArray1.length();

                            for (int i = 0; i < count; i++) {
                                arrUrlImagesResponse.add(jsonArray1.get(i).toString());
                            }
                            contentResponse += "freeTextPhotoTag"
                                    + StringHelper.convertListToString(arrUrlImagesResponse, ";|;");
                            questionModel.setAnswerValues(contentResponse);
                        }
                    } catch (Exception e1) {
                        Log.e("ApiHelper", "Exception: " + e1);
                    }

                    if (!json.isNull("numberofbox")) {
                        // parseInt has no catch here, so a non-integer count is thrown to the
                        // caller.
                        int numberofbox = Integer.parseInt(json.optString("numberofbox"));
                        questionModel.numberofbox = numberofbox;
                    }

                    if (!json.isNull("multiboxtype")) {
                        int multiboxtype = Integer.parseInt(json.optString("multiboxtype"));
                        questionModel.multiboxtype = multiboxtype;
                    }

                    if (!json.isNull("freeanswertype")) {
                        int freeanswertype = Integer.parseInt(json.optString("freeanswertype"));
                        questionModel.freeanswertype = freeanswertype;
                    }
                    break;

                case 4:
                case 5:
                case 6:
                    // Pairs are joined as in the other parsers, so [[3,7]] gives "3-7", and
                    // failures are logged.
                    try {
                        if (!json.isNull("answeridresponse")) {
                            JSONArray jsonArray1 = new JSONArray(json.optString("answeridresponse"));
                            String value = "";
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONArray feeadbackArray = new JSONArray(jsonArray1.get(i).toString());
                                String materialId = feeadbackArray.get(0).toString();
                                String answerId = feeadbackArray.get(1).toString();
                                value += materialId + "-" + answerId;
                                if (i < jsonArray1.length() - 1) {
                                    value += ";|;";
                                }
                            }
                            questionModel.setAnswerValues(value);
                        }
                    } catch (Exception e) {
                        Log.e("ApiHelper", "Exception: " + e);
                    }
                    break;

                case 7:
                    if (!json.isNull("answers")) {
                        // Stores the raw text of the answers value.
                        questionModel.setAnswerValues(json.optString("answers"));
                    }
                    break;

                case 16:
                case 19:
                case 20:
                case 21:
                    // Failures in this branch are dropped silently.
                    Log.d(TAG, "2051 case 21: objQuestion: " + json);
                    try {
                        Gson gson2 = new Gson();

                        if (json.has("raw_categories") && !TextUtils.isEmpty(json.getString("raw_categories"))) {
                            Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                            questionModel.setRaw_categories(gson2.fromJson(json.optJSONArray("raw_categories").toString(), listType));
                        }
                    } catch (Exception e) {
                    }
                    Log.d(TAG, "2077 jsonArray: " + json);
                    break;

                case 18:
                    Log.d(TAG, "2146 case 18: objQuestion: " + json);
                    try {
                        Gson gson2 = new Gson();

                        if (json.has("raw_categories") && !TextUtils.isEmpty(json.getString("raw_categories"))) {
                            Type listType = new TypeToken<List<RawCategory>>() {}.getType();
                            questionModel.setRaw_categories(gson2.fromJson(json.optJSONArray("raw_categories").toString(), listType));
                        }
                    } catch (Exception e) {
                        Log.e("ApiHelper", "Exception: " + e);
                    }
                    break;

                case 8:
                    String feedBackAnswer = "";
                    if (!json.isNull("answeridresponse")) {
                        feedBackAnswer = json.optString("answeridresponse");
                        questionModel.setAnswerValues(feedBackAnswer);
                    }

                    // "[]" falls back to the first answerid in useranswerarr.
                    if (feedBackAnswer.equals("[]")) {
                        try
                        {
                            JSONObject objUsrAnser = new JSONArray(json.getString("useranswerarr")).getJSONObject(0);
                            String strValue = objUsrAnser.getString("answerid");
                            questionModel.setAnswerValues(strValue);
                        }catch (Exception ex)
                        {
                        }

                    }
                    break;

                case 9:
                    // The whole type 9 branch sits in a try that drops errors. A missing answers
                    // key therefore leaves the answer values unset, and they become "" below.
                    try {
                        JSONArray jsonArray1 = new JSONArray(json.optString("answers"));
                        int count = jsonArray1.length();

                        for (int i = 0; i < count; i++) {
                            arrAnswersResponse.add(jsonArray1.get(i).toString());
                        }

                        String answerValues = "" + StringHelper.convertListToString(arrAnswersResponse, ";|;");
                        questionModel.setAnswerValues(answerValues);

                        if (arrAnswersResponse.size() < 1) {
                            JSONArray jsonArrayUserAnswers = new JSONArray(json.getString("useranswerarr"));
                            int countUserAnswers = jsonArrayUserAnswers.length();
                            for (int i = 0; i < countUserAnswers; i++) {
                                arrAnswersResponse.add(jsonArrayUserAnswers.getJSONObject(i).getString("answerid"));
                            }

                            questionModel.setAnswerValues(answerValues + StringHelper.convertListToString(arrAnswersResponse, ";|;"));
                        }
                    } catch (Exception e) {

                    }
                    break;

                case 30:
                    Log.d(TAG, "2089 case 30: objQuestion: " + json);
                    questionModel.numberofpages = json.optInt("numberofpages");

                    try {
                        Gson gsonDiscrete = new Gson();
                        if (json.has("answers") && !json.isNull("answers")) {
                            JSONArray jsonArrayAnswers = json.optJSONArray("answers");
                            // length() is called without a null check, so a non-array answers
                            // value throws inside the try and is logged.
                            if (jsonArrayAnswers.length() != 0) {
                                questionModel.lstHorizontalAnswer = new ArrayList<>();
                                for (int i = 0; i < jsonArrayAnswers.length(); i++) {
                                    if (jsonArrayAnswers.optJSONObject(i) != null && (jsonArrayAnswers.optJSONObject(i).has("contenttype") && jsonArrayAnswers.optJSONObject(i).optString("contenttype").equals("h"))) {
                                        AnswerModel answer = gsonDiscrete.fromJson(jsonArrayAnswers.optJSONObject(i).toString(), AnswerModel.class);
                                        questionModel.lstHorizontalAnswer.add(answer);
                                    }
                                }
                            }
                        }

                        if (json.has("raw_categories") && !TextUtils.isEmpty(json.getString("raw_categories"))) {
                            Type listType = new TypeToken<List<RawCategory>>(){}.getType();
                            questionModel.setRaw_categories(gsonDiscrete.fromJson(json.optJSONArray("raw_categories").toString(), listType));
                        }
                    } catch (Exception e) {
                        Log.e("ApiHelper", "Exception: " + e);
                    }
                    break;

                default:
                    break;
            }
        }

        if (questionModel.getAnswerValues() == null) {
            questionModel.setAnswerValues("");
        }

        // Each entry must be an object: optJSONObject gives null for anything else, and the next
        // call on it throws to the caller.
        JSONArray jsonArrayAnswers = json.optJSONArray("answers");
        List<AnswerModel> lstNewAnswer = new ArrayList<>();
        if (jsonArrayAnswers != null) {
            for (int i = 0; i < jsonArrayAnswers.length(); i++) {
                JSONObject jsonAnswer = jsonArrayAnswers.optJSONObject(i);
                AnswerModel answer = new AnswerModel();
                if (!jsonAnswer.isNull("mapping_id")) {
                    answer.setMappingId(jsonAnswer.optString("mapping_id"));
                }
                if (!jsonAnswer.isNull("mappingId")) {
                    answer.setMapping_Id(jsonAnswer.optString("mappingId"));
                }
                if (!jsonAnswer.isNull("answerid")) {
                    answer.setAnswerId(jsonAnswer.optString("answerid"));
                }
                if (!jsonAnswer.isNull("type")) {
                    answer.setType(jsonAnswer.optString("type"));
                }
                if (!jsonAnswer.isNull("questionid")) {
                    answer.setQuestionId(jsonAnswer.optString("questionid"));
                }
                if (!jsonAnswer.isNull("content")) {
                    answer.setContent(jsonAnswer.optString("content"));
                }
                answer.englishcontent = jsonAnswer.optString("englishcontent");
                answer.imageContent = jsonAnswer.optString("imagecontent");
                if (!jsonAnswer.isNull("contenttype")) {
                    answer.setContentType(jsonAnswer.optString("contenttype"));
                }
                if (!jsonAnswer.isNull("position")) {
                    answer.setPosition(jsonAnswer.optString("position"));
                }
                if (!jsonAnswer.isNull("selected")) {
                    answer.setSelected(jsonAnswer.optString("selected"));
                }
                if (!jsonAnswer.isNull("name")) {
                    answer.setName(jsonAnswer.optString("name"));
                }
                if (!jsonAnswer.isNull("show")) {
                    answer.setShow(jsonAnswer.optString("show"));
                }
                if (!jsonAnswer.isNull("mandatory")) {
                    answer.setMandatory(jsonAnswer.optString("mandatory"));
                }
                if (!jsonAnswer.isNull("other")) {
                    answer.setOther(jsonAnswer.optString("other"));
                }
                if (!jsonAnswer.isNull("others")) {
                    answer.setOthers(jsonAnswer.optString("others"));
                }
                answer.answer_include_other = jsonAnswer.optString("answer_include_other");
                if (!jsonAnswer.isNull("pageid")) {
                    answer.setPageId(jsonAnswer.optString("pageid"));
                }
                if (!jsonAnswer.isNull("templatetype")) {
                    answer.setTemplateType(jsonAnswer.optString("templatetype"));
                }
                if (!jsonAnswer.isNull("category")) {
                    answer.setCategory(jsonAnswer.optString("category"));
                }
                if (!jsonAnswer.isNull("pagename")) {
                    answer.setPageName(jsonAnswer.optString("pagename"));
                }
                if (!jsonAnswer.isNull("imagecontent")) {
                    answer.setImageContent(jsonAnswer.optString("imagecontent"));
                }
                if (!jsonAnswer.isNull("endsurvey")) {
                    answer.setEndSurvey(jsonAnswer.optString("endsurvey"));
                } else {
                    answer.setEndSurvey("0");
                }
                answer.yes_no_type = jsonAnswer.optString("yes_no_type");
                lstNewAnswer.add(answer);
            }
            // The Gson copy is made inside the same check, so it exists whenever answers is an
            // array.
            Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
            }.getType();
            questionModel.answers = gson.fromJson(jsonArrayAnswers.toString(), listType);
        }

        JSONArray hanswers = json.optJSONArray("hanswers");
        if (hanswers != null) {
            Type listType = new TypeToken<List<ElearningQuestionAnswerModel>>() {
            }.getType();
            questionModel.hanswers = gson.fromJson(hanswers.toString(), listType);
        }

        // hanswers are appended after answers, together with their piping data.
        if (hanswers != null && hanswers.length() > 0) {
            for (int i = 0; i < hanswers.length(); i++) {
                JSONObject jsonData = hanswers.optJSONObject(i);
                AnswerModel answer = new AnswerModel();
                if (!jsonData.isNull("mapping_id")) {
                    answer.setMappingId(jsonData.optString("mapping_id"));
                }
                if (!jsonData.isNull("mappingId")) {
                    answer.setMapping_Id(jsonData.optString("mappingId"));
                }
                answer.setAnswerId(jsonData.optString("answerid"));
                answer.setType(jsonData.optString("type"));
                answer.setQuestionId(jsonData.optString("questionid"));
                answer.englishcontent = jsonData.optString("englishcontent");
                answer.imageContent = jsonData.optString("imagecontent");
                answer.setContent(jsonData.optString("content"));
                answer.setContentType(jsonData.optString("contenttype"));
                answer.setPosition(jsonData.optString("position"));
                answer.setSelected(jsonData.optString("selected"));
                answer.setName(jsonData.optString("name"));
                answer.setShow(jsonData.optString("show"));
                answer.setMandatory(jsonData.optString("mandatory"));
                answer.setOther(jsonData.optString("other"));
                answer.setOthers(jsonData.optString("others"));
                answer.answer_include_other = jsonData.optString("answer_include_other");
                answer.setPageId(jsonData.optString("pageid"));
                answer.setTemplateType(jsonData.optString("templatetype"));
                answer.setCategory(jsonData.optString("category"));
                answer.setPageName(jsonData.optString("pagename"));
                answer.setImageContent(jsonData.optString("imagecontent"));
                if (!jsonData.isNull("endsurvey")) {
                    answer.setEndSurvey(jsonData.optString("endsurvey"));
                } else {
                    answer.setEndSurvey("0");
                }
                answer.yes_no_type = jsonData.optString("yes_no_type");
                setPipingData(jsonData, answer);
                lstNewAnswer.add(answer);
            }
        }

        // Image URLs are joined with ";|;", and optString gives "" for an entry without
        // "urlimage".
        if (!json.isNull("urlimages")) {
            JSONArray jsonArrayImages = json.optJSONArray("urlimages");
            List<String> listImageUrl = new ArrayList<>();
            for (int i = 0; i < jsonArrayImages.length(); i++) {
                listImageUrl.add(jsonArrayImages.optJSONObject(i).optString("urlimage"));
            }
            if (listImageUrl.size() > 0) {
                questionModel.setQuestionImgs(StringHelper.convertListToString(listImageUrl, ";|;"));
            }
        }
        questionModel.setLstAnswer(lstNewAnswer);
        return questionModel;
    }

    /**
     * Parses an e-learning response: "result" and "endsurvey" are kept as text. Only when result
     * is "1" is the "question" object mapped by Gson into ElearningQuestionModel and copied, with
     * its answers, into a QuestionModel. The survey id and total count come from
     * DataSingletonHelper, and the built model is stored there as currentQuestionModel even when
     * result is not "1".
     */
    public static TaskQuestionModel parseElearningNextQuestion(String response) {
        TaskQuestionModel taskQuestionModel = new TaskQuestionModel();
        QuestionModel questionModel = new QuestionModel();
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(response);
            taskQuestionModel.result = jsonObject.optString("result");
            taskQuestionModel.endsurvey = jsonObject.optString("endsurvey");

            // Any other result leaves both question models empty.
            if (taskQuestionModel.result.equals("1")){
                List<AnswerModel> lstNewAnswer = new ArrayList<>();
                taskQuestionModel.question = gson.fromJson(jsonObject.getJSONObject("question").toString(), ElearningQuestionModel.class);

                questionModel.type = taskQuestionModel.question.type;
                questionModel.setSurveyId(DataSingletonHelper.getInstance().surveyId);
                questionModel.name = taskQuestionModel.question.name;

                questionModel.name_html = taskQuestionModel.question.name_html;
                // Falls back to the plain englishname when no HTML version was sent.
                questionModel.englishname_html = taskQuestionModel.question.englishname_html == null ? taskQuestionModel.question.englishname : taskQuestionModel.question.englishname_html;
                questionModel.randomanswer = taskQuestionModel.question.randomanswer;
                // Integer.valueOf throws for an empty or non-numeric endsurvey. The catch below
                // logs it, and the remaining fields stay unset.
                questionModel.endSurvey = Integer.valueOf(taskQuestionModel.endsurvey);
                questionModel.setVideoId(taskQuestionModel.question.video);
                questionModel.videotype = taskQuestionModel.question.videotype;
                questionModel.position = taskQuestionModel.question.position;
                questionModel.questionid = taskQuestionModel.question.questionid;
                // The question's position text becomes the index, so "3" gives 3; totalquestion is
                // converted from the singleton's value.
                questionModel.index = Integer.valueOf(taskQuestionModel.question.position);
                questionModel.totalquestion = Integer.valueOf(DataSingletonHelper.getInstance().totalquestion);

                for (int i = 0; i<taskQuestionModel.question.answers.size(); i++){
                    ElearningQuestionAnswerModel jsonAnswer = taskQuestionModel.question.answers.get(i);
                    AnswerModel answer = new AnswerModel();

                    // mappingId is preferred; when it is null or empty, the mapping_Id value is
                    // used.
                    if (!TextUtils.isEmpty(jsonAnswer.mappingId)) {
                        answer.setMappingId(jsonAnswer.mappingId);
                    } else {
                        answer.setMappingId(jsonAnswer.mapping_Id);
                    }

                    answer.setAnswerId(jsonAnswer.answerid);
                    answer.setContent(jsonAnswer.content);
                    answer.setImageContent(jsonAnswer.imagecontent);
                    answer.englishcontent = jsonAnswer.englishcontent;
                    // Every answer gets the response-level endsurvey and the question's id,
                    // whatever its own JSON held.
                    answer.setEndSurvey(taskQuestionModel.endsurvey);
                    answer.setQuestionId(taskQuestionModel.question.questionid);
                    answer.mandatory = jsonAnswer.mandatory;
                    lstNewAnswer.add(answer);
                }

                questionModel.setLstAnswer(lstNewAnswer);
                // The image models are joined into one string with ";|;".
                if (taskQuestionModel.question.list_image != null && taskQuestionModel.question.list_image.size()>0){
                    questionModel.setQuestionImgs(StringHelper.convertImageUrlModelListToString(taskQuestionModel.question.list_image, ";|;"));
                }

                // These four fields of the Gson-mapped question are overwritten from top-level
                // keys after questionModel was built. They therefore change
                // taskQuestionModel.question but not questionModel, and englishname receives the
                // top-level "englishname_html".
                taskQuestionModel.question.englishname = jsonObject.optString("englishname_html");
                taskQuestionModel.question.randomanswer = jsonObject.optString("randomanswer");
                taskQuestionModel.question.video = jsonObject.optString("video");
                taskQuestionModel.question.nextquestion = jsonObject.optString("nextquestion");

                // Contradiction settings come from the top level of the response; failures are
                // logged and leave them unset.
                if(!jsonObject.isNull("contradiction_settings")){
                    String mysst = jsonObject.optString("contradiction_settings");
                    if(!mysst.equals("")){
                        try{
                            questionModel.contradictionSettingModel = setContradiction(new JSONObject(jsonObject.optString("contradiction_settings")));
                            questionModel.contradictionSettingStr = jsonObject.optString("contradiction_settings");
                        }catch (Throwable throwable){
                            Log.e(TAG, throwable.toString());
                        }
                    }
                }
            }
        }catch (Exception ex){
            Log.e(TAG, ex.toString());
        }

        // Set outside the try, so the survey id and currentQuestionModel are updated even after a
        // parse failure.
        taskQuestionModel.surveyid = DataSingletonHelper.getInstance().surveyId;
        DataSingletonHelper.getInstance().currentQuestionModel = questionModel;
        taskQuestionModel.questionModel = questionModel;
        Log.e("Tester", "itemQuestion: " + questionModel.getQuestionId() );
        return taskQuestionModel;
    }

    /**
     * Converts an already parsed e-learning review question into a QuestionModel. position is
     * zero-based: 0 gives index 1 and position "1". Answers keep their choosen, correct_answer and
     * mandatory values. Any exception, such as a null answers list, is dropped silently and the
     * partly filled model is returned.
     */
    public static TaskQuestionModel parseElearningNextQuestion(GetElearningAnswerQuestionModel questionModelElearning, int position) {
        TaskQuestionModel taskQuestionModel = new TaskQuestionModel();
        QuestionModel questionModel = new QuestionModel();
        try {
            List<AnswerModel> lstNewAnswer = new ArrayList<>();

            questionModel.questionid = questionModelElearning.questionid;
            questionModel.type = questionModelElearning.type;
            questionModel.name = questionModelElearning.name;
            questionModel.name_html = questionModelElearning.name_html;
            questionModel.englishname_html = questionModelElearning.englishname_html;
            questionModel.setVideoId(questionModelElearning.video);
            questionModel.videotype = questionModelElearning.videotype;
            questionModel.index = position + 1;
            questionModel.setSurveyId(DataSingletonHelper.getInstance().surveyId);
            questionModel.position = String.valueOf(questionModel.index);

            // Each answer copies its id, content, question id and image from the review model.
            for (int i = 0; i<questionModelElearning.answers.size(); i++){
                GetElearningAnswerAnswerModel jsonAnswer = questionModelElearning.answers.get(i);
                AnswerModel answer = new AnswerModel();

                answer.setAnswerId(jsonAnswer.answerid);
                answer.setContent(jsonAnswer.content);
                answer.setQuestionId(jsonAnswer.questionid);
                answer.setImageContent(jsonAnswer.imagecontent);
                answer.choosen = jsonAnswer.choosen;
                answer.correct_answer = jsonAnswer.correct_answer;
                answer.mandatory = jsonAnswer.mandatory;

                lstNewAnswer.add(answer);
            }

            questionModel.setLstAnswer(lstNewAnswer);
            if (questionModelElearning.list_image != null && questionModelElearning.list_image.size()>0){
                questionModel.setQuestionImgs(StringHelper.convertImageUrlModelListToString(questionModelElearning.list_image, ";|;"));
            }


        } catch (Exception ex) {

        }

        // surveyid comes from the singleton, not from the passed model.
        taskQuestionModel.surveyid = DataSingletonHelper.getInstance().surveyId;
        taskQuestionModel.questionModel = questionModel;
        return taskQuestionModel;
    }

    /**
     * Reads "list_audio_settings" as text and maps it with Gson. A missing or empty value, or a
     * mapping failure, gives an empty list. A JSON null reads as the text "null", which Gson maps
     * to null, so null is returned in that case.
     */
    private static List<AudioSettingModel> parseAudioSettingFromArray(JSONObject object) {
        try {
            if (object.has("list_audio_settings") && object.optString("list_audio_settings").length() > 0) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<AudioSettingModel>>() {}.getType();
                return gson.fromJson(object.optString("list_audio_settings"), type);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Log.e("ApiHelper", "parseAudioSettingFromArray err-> " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
