/*
 * Shows a customer information form for one store in a RecyclerView, fills it from the launching
 * intent plus a server fetch, and posts the answers back. onCreate binds the list first, then
 * addQuestion parses the extras into customerList and otherList before getCustomerInfo appends the
 * server's entries and hands everything to the adapter. submitData, given the collected answers,
 * uploads local store photos one at a time, then local owner photos, and finally calls submit to
 * send the save request. Each upload's handler writes the returned value over the local path
 * before starting the next upload. imageIndex and totalQuestionModel are shared by that whole
 * chain, which relies on one upload finishing before the next begins.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterCustomerInfo;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field values come from two sources: the intent extras read in addQuestion, and the
 * GetCustomerInfo reply, whose values then overwrite ownerPhotoId, businesspanelistid and
 * customer_surveyid.
 */
public class CustomerInfoActivity extends BaseActivity {

    @BindView(R.id.iv_close) ImageView iv_close;
    @BindView(R.id.rv_customer_info) RecyclerView rv_customer_info;
    /**
     * storelocationid and customer_info_businessid go out with both the fetch and the save. The
     * rest used by submit go only with the save. customer_survey_name is stored but not sent, and
     * customerinfo_updated is passed to the adapter.
     */
    String businesspanelistid, ownerPhotoId, storelocationid, customer_surveyid, customer_survey_name, customerinfo_updated, customer_info_businessid;
    RVAdapterCustomerInfo rvAdapterCustomerInfo;
    public String curImageUrl;
    /**
     * Both lists are filled first from extras and then appended to by the fetch reply, so the
     * adapter receives extras entries ahead of server entries.
     */
    ArrayList<QuestionModel> customerList ;
    ArrayList<QuestionModel> otherList;
    String customerListStr, otherListStr;
    int position;
    String storePhoto, storeName, address, record_id;
    ArrayList<String> arrURL;
    /**
     * The list passed to submitData. Element 0 also carries the storeImages and ownerImages lists,
     * which the upload chain rewrites in place.
     */
    ArrayList<QuestionModel> totalQuestionModel;
    /**
     * Position of the photo being uploaded within whichever image list the chain is on. It is
     * reset to 0 when the chain moves from store photos to owner photos.
     */
    int imageIndex;

    /**
     * Read from extras and passed through unchanged to EndActivity after a successful save.
     */
    boolean isFromTaskListAfterCheckinActivity;
    private boolean isRegisterReceiver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        // Binding must come before initData, which sets up the bound RecyclerView.
        ButterKnife.bind(this);
        // initData must attach the adapter before addQuestion runs, because addQuestion ends in
        // getCustomerInfo, whose reply calls rvAdapterCustomerInfo.addStatistic.
        initData();
        addQuestion();
        // Stores the start in preferences under starting_time. onDestroy resets it to 0.
        saveStartingTime();
    }

    /**
     * Copies the launch extras into fields and parses the two list strings. It ends by starting
     * the server fetch.
     */
    private void addQuestion() {
        Bundle extras = getIntent().getExtras();
        isFromTaskListAfterCheckinActivity = extras.getBoolean("isFromTaskListAfterCheckinActivity");
        storelocationid = extras.getString("storelocationid");
        businesspanelistid = extras.getString("businesspanelistid");
        customer_info_businessid = extras.getString("customer_info_businessid");
        storePhoto = extras.getString("store_image");
        ownerPhotoId = extras.getString("owner_photo_id");
        customer_surveyid = extras.getString("customer_surveyid");
        record_id = extras.getString("record_id");
        storeName = extras.getString("store_name");
        address = extras.getString("address");
        customerListStr = extras.getString("customer_list");
        otherListStr = extras.getString("other_list");
        customerList = new ArrayList<>();
        otherList = new ArrayList<>();
        Gson gson = new Gson();

        // customer_list entries are mapped by Gson using the field names. Entries whose inputtype
        // marks the store name or address get their answer filled in from the store_name and
        // address extras.
        if(customerListStr != null) {
            try {
                JSONArray customerArray = new JSONArray(customerListStr);
                for (int i = 0; i < customerArray.length(); i++) {
                    QuestionModel model = gson.fromJson(customerArray.getJSONObject(i).toString(), QuestionModel.class);
                    if(model.inputtype.equals(AppConstant.STORE_INFO_NAME)) {
                        model.answer_content = storeName;
                    } else if(model.inputtype.equals(AppConstant.STORE_INFO_ADDRESS)) {
                        model.answer_content = address;
                    }
                    customerList.add(model);
                }
            } catch (JSONException e) {
                // A malformed element stops parsing at that point. Entries parsed before it stay
                // in customerList.
                e.printStackTrace();
            }
        }

        if(otherListStr != null) {
            try {
                JSONArray otherArray = new JSONArray(otherListStr);
                for (int i = 0; i < otherArray.length(); i++) {
                    // other_list entries are parsed with ApiHelper.parseNextQuestion rather than
                    // Gson. questionid is then set from getQuestionId so submit can send it in the
                    // questions object.
                    QuestionModel model = ApiHelper.parseNextQuestion(otherArray.getJSONObject(i));
                    model.questionid = model.getQuestionId();
                    otherList.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fetch starts only after both extras lists exist, so its reply appends to them rather
        // than replacing them.
        getCustomerInfo();
    }
    private void initData() {
        LinearLayoutManager llm = new LinearLayoutManager(CustomerInfoActivity.this);
        rv_customer_info.setLayoutManager(llm);
        rvAdapterCustomerInfo = new RVAdapterCustomerInfo(CustomerInfoActivity.this);
        rv_customer_info.setAdapter(rvAdapterCustomerInfo);
    }

    /**
     * Leaves for MainActivity and finishes this screen without saving anything. onBackPressed
     * routes here as well.
     */
    @OnClick(R.id.iv_close)
    public void ivCloseClick() {
        Intent i = new Intent(CustomerInfoActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data == null && AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && !(resultCode == RESULT_CANCELED)) {
            if(requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO) { // Activated from owner
                rvAdapterCustomerInfo.setStoreOwnerPhoto(AppHelper.mCurrentPhotoPath);
            } else if(requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO) { // Activated from store
                rvAdapterCustomerInfo.setStorePhoto(AppHelper.mCurrentPhotoPath);
            }
        } else if (data != null && data.getData() != null && !(resultCode == RESULT_CANCELED)) {
            String filePath = AppUtils.getRealPathFromURI(this, data.getData());
            if(requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO) {
                rvAdapterCustomerInfo.setStoreOwnerPhoto(filePath);
            } else if(requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO) {
                rvAdapterCustomerInfo.setStorePhoto(filePath);
            }
        }
    }

    /**
     * A null or empty list is ignored. Otherwise the waiting indicator is shown and the chain
     * starts at the first stage with work: store photos, then owner photos, then submit directly.
     * Within this chain only submit's result callbacks clear the indicator, so it stays up through
     * every upload.
     */
    public void submitData(ArrayList<QuestionModel> totalQuestionModel) {
        if(totalQuestionModel != null && totalQuestionModel.size() > 0) {
            showWaiting();
            // Kept in a field because the handlers, which run after each asynchronous upload, read
            // it from here.
            this.totalQuestionModel = totalQuestionModel;
            if (this.totalQuestionModel.get(0).storeImages != null && this.totalQuestionModel.get(0).storeImages.size() > 0) {    // upload store photos
                imageIndex = 0;
                uploadStorePhotoNew(this.totalQuestionModel.get(0).storeImages, storeNewHandler);
            } else if (this.totalQuestionModel.get(0).ownerImages != null && this.totalQuestionModel.get(0).ownerImages.size() > 0) { // upload owner photos
                imageIndex = 0;
                uploadOwnerPhotoNew(this.totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(this.totalQuestionModel);
            }
        }
    }

    /**
     * Handles the single entry at imageIndex and expects imageIndex to be within the list. An
     * entry without http is uploaded and the reply goes to handler. An entry containing http
     * counts as already hosted, so the method moves to the next index at once. For example, with a
     * hosted entry at 0 and a local path at 1, index 0 is skipped, imageIndex becomes 1, and the
     * local path is uploaded.
     */
    private void uploadStorePhotoNew(List<String> storePhotos, final Handler handler) {
        if(!storePhotos.get(imageIndex).contains("http")) {
            // Both photo kinds use the same endpoint and the form field file. The handler passed
            // in decides which list receives the reply.
            String url = AppConstant.URL_MAIN + "/File/SaveFileRetail";
            CustomRequest.ExcuteUploadFileToPhpServer excuteUploadFileToPhpServer = new CustomRequest.ExcuteUploadFileToPhpServer(this, handler, url, "file", storePhotos.get(imageIndex));
            excuteUploadFileToPhpServer.execute();
        } else {
            imageIndex ++;
            // When the remaining store entries are all hosted, the chain moves on to owner photos
            // or straight to submit, matching what the handler does after the last upload.
            if(imageIndex < storePhotos.size()) {
                uploadStorePhotoNew(totalQuestionModel.get(0).storeImages, storeNewHandler);
            } else if(totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                imageIndex = 0;
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
        }
    }

    /**
     * Owner photos are the last photo stage, so running past the last entry here always leads to
     * submit.
     */
    private void uploadOwnerPhotoNew(ArrayList<String> ownerPhotos, Handler handler) {
        if(!ownerPhotos.get(imageIndex).contains("http")) {
            String url = AppConstant.URL_MAIN + "/File/SaveFileRetail";
            CustomRequest.ExcuteUploadFileToPhpServer excuteUploadFileToPhpServer = new CustomRequest.ExcuteUploadFileToPhpServer(CustomerInfoActivity.this, handler, url, "file", ownerPhotos.get(imageIndex));
            excuteUploadFileToPhpServer.execute();
        } else {
            imageIndex ++;
            if(imageIndex < ownerPhotos.size()) {
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
        }
    }

    /**
     * Receives each store upload's reply. msg.obj is read as a HashMap, and its msg key holds the
     * returned value. A reply without that key leaves data empty and takes the drop path. For
     * example, with list [a, b, c], imageIndex 1 and an empty reply, b is removed to give [a, c],
     * and the index goes to 0 and back to 1, so c is uploaded next.
     */
    public Handler storeNewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg != null) {
                String data = "";
                if(msg.obj != null && ((HashMap<String, Object>)msg.obj).containsKey("msg")) {
                    data = ((HashMap<String, Object>) msg.obj).get("msg").toString();
                }

                if(data != null && !data.equals("") && !data.equals("null")) {
                    // Replacing in place keeps the photo order and lets submit send returned
                    // values instead of local paths.
                    totalQuestionModel.get(0).storeImages.remove(imageIndex);
                    totalQuestionModel.get(0).storeImages.add(imageIndex, data);
                } else {
                    // An empty or "null" reply drops the entry, which shifts every later photo
                    // down one place. imageIndex is stepped back so the increment below lands on
                    // the photo that slid into this slot.
                    totalQuestionModel.get(0).storeImages.remove(imageIndex);
                    imageIndex --;
                }

                imageIndex ++;
                // The next step depends on what remains: another store photo, then the owner stage
                // if it has entries, otherwise the save.
                if(imageIndex < totalQuestionModel.get(0).storeImages.size()) {
                    uploadStorePhotoNew(totalQuestionModel.get(0).storeImages, storeNewHandler);
                } else if(totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                    imageIndex = 0;
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            } else {
                // A null message skips all the remaining store photos and goes on to the owner
                // stage or the save.
                if(totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                    imageIndex = 0;
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Receives each owner upload's reply and handles it like the store handler. Every path past
     * the last owner entry ends in submit.
     */
    public Handler storeOwnerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg != null) {
                String data = "";
                if(msg.obj != null && ((HashMap<String, Object>)msg.obj).containsKey("msg")) {
                    data = ((HashMap<String, Object>)msg.obj).get("msg").toString();
                }

                // Same replace-or-drop rule as the store handler. A drop steps imageIndex back so
                // the increment below lands on the next owner photo.
                if(data != null && !data.equals("") && !data.equals("null")) {
                    totalQuestionModel.get(0).ownerImages.remove(imageIndex);
                    totalQuestionModel.get(0).ownerImages.add(imageIndex, data);
                } else {
                    totalQuestionModel.get(0).ownerImages.remove(imageIndex);
                    imageIndex --;
                }

                imageIndex ++;
                if(imageIndex < totalQuestionModel.get(0).ownerImages.size()) {
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            } else {
                // A null message leaves the current owner entry unchanged and continues with the
                // next one.
                imageIndex ++;
                if(imageIndex < totalQuestionModel.get(0).ownerImages.size()) {
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the SaveCustomerInfo parameters as a string map. It sends the ids and location, the
     * two photo lists from element 0 as comma-joined strings, and two JSON array strings built
     * from the questions. Each element is sorted by its type into customer_list or other_list.
     * Elements with any other type are left out.
     */
    private void submit(ArrayList<QuestionModel> totalQuestionModel) {
        Map<String, String> params = new HashMap<>();

        String client_time = "";
        // client_time is sent only when a value is stored under that preference key.
        // AppUtils.setTimeToDate converts it first.
        if (!AppHelper.sp.getString("client_time", "").equals("")) {
            client_time = AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", ""));
            params.put("client_time", client_time);
        }

        // The coordinates default to empty strings when never stored and are sent either way.
        String clientCurrentLatitude = AppHelper.sp.getString("current_latitude", "");
        String clientCurrentLongtitude = AppHelper.sp.getString("current_longitude", "");

        params.put("latitude", clientCurrentLatitude);
        params.put("longitude", clientCurrentLongtitude);
        params.put("owner_photo_id", ownerPhotoId);
        params.put("businesspanelistid", businesspanelistid);

        if(record_id != null)
            params.put("record_id", record_id);

        QuestionModel questionModel = totalQuestionModel.get(0);
        String imageURLs = "";
        // Joins the entries with commas and no trailing comma. For [a, b, c], the loop adds a and
        // b each with a comma, and c is appended alone to give a,b,c. A null or empty list sends
        // an empty string.
        if(questionModel.storeImages != null && questionModel.storeImages.size() > 0) {
            for (int i = 0; i < questionModel.storeImages.size()-1; i++) {
                imageURLs = imageURLs + questionModel.storeImages.get(i) + ",";
            }
            imageURLs = imageURLs + questionModel.storeImages.get(questionModel.storeImages.size() - 1);
        }
        params.put("store_image_new", imageURLs);

        imageURLs = "";
        if(questionModel.ownerImages != null && questionModel.ownerImages.size() > 0) {
            for (int i = 0; i < questionModel.ownerImages.size()-1; i++) {
                imageURLs = imageURLs + questionModel.ownerImages.get(i) + ",";
            }
            imageURLs = imageURLs + questionModel.ownerImages.get(questionModel.ownerImages.size() - 1);
        }
        params.put("owner_photo_url", imageURLs);

        if(storelocationid != null)
            params.put("storelocationid", storelocationid);

        if(customer_surveyid != null)
            params.put("customer_surveyid", customer_surveyid);

        JSONArray customerInfoListData = new JSONArray();
        JSONArray otherListData = new JSONArray();
        for (int i = 0; i < totalQuestionModel.size(); i++) {
            // Customer info rows are encoded according to answer_type.
            if (totalQuestionModel.get(i).type.equals(AppConstant.CUSTOMER_INFO_0_STR) || totalQuestionModel.get(i).type.equals(AppConstant.CUSTOMER_INFO_1_STR)) {
                QuestionModel question = totalQuestionModel.get(i);
                JSONObject questionObj = new JSONObject();
                try {
                    questionObj.put("inputtype", question.inputtype);
                    questionObj.put("questionid", question.questionid);
                    questionObj.put("type", question.type);

                    // For answer_type 7, content is the id of a chosen select_list option. Index 0
                    // is never considered. If several options are chosen, the last one wins
                    // because put replaces the key. With one option or none, no content is
                    // written.
                    if(question.answer_type.equals("7")) {
                        if(question.select_list != null && question.select_list.size() > 1) {
                            for (int j = 1; j < question.select_list.size(); j++) {
                                if(question.select_list.get(j).isChosen == true) {
                                    questionObj.put("content", question.select_list.get(j).id);
                                }
                            }
                        }
                    } else if(question.answer_type.equals("7") || question.answer_type.equals("6") || question.answer_type.equals("5")) {
                        JSONArray subAnsList = new JSONArray();
                        for (int j = 0; j < question.answers.size(); j++) {
                            JSONObject subAns = new JSONObject();
                            subAns.put("answerid", question.answers.get(j).answerid);
                            subAns.put("content",  question.answers.get(j).customerAnswerContent);
                            subAnsList.put(subAns);
                        }
                        questionObj.put("answers", subAnsList);
                    } else if(question.answer_type.equals("4")) {
                        if(question.answers != null && question.answers.size() > 0) {
                            JSONArray subAnsList = new JSONArray();
                            for (int j = 0; j < question.answers.size(); j++) {
                                JSONObject subAns = new JSONObject();
                                subAns.put("answerid", question.answers.get(j).answerid);
                                subAns.put("content",  question.answers.get(j).customerAnswerContent);
                                subAnsList.put(subAns);
                            }
                            questionObj.put("answers", subAnsList);
                        } else {
                            questionObj.put("content", question.answer_content);
                        }
                    } else {
                        questionObj.put("content", question.answer_content);
                    }

                    customerInfoListData.put(questionObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (totalQuestionModel.get(i).type.equals("2") || totalQuestionModel.get(i).type.equals("3") || totalQuestionModel.get(i).type.equals("1")) {
                final Calendar c = Calendar.getInstance();
                // pubdate is today's date as day/month/year, with day and month padded to two
                // digits. Calendar.MONTH starts at 0, hence the +1. For example, day 5 with month
                // index 2 gives 05/03/ followed by the year.
                String mdate = (c.get(Calendar.DATE) < 10 ? ("0"+c.get(Calendar.DATE)) : (c.get(Calendar.DATE)))
                        + "/" + ((c.get(Calendar.MONTH) + 1) < 10 ? ("0"+ (c.get(Calendar.MONTH) + 1)) : ((c.get(Calendar.MONTH) + 1)))
                        + "/" + c.get(Calendar.YEAR);
                QuestionModel question = totalQuestionModel.get(i);
                JSONObject otherObj = new JSONObject();
                try {
                    // do_task_only is always 1 here. finish carries the question's lastquestion
                    // value.
                    otherObj.put("do_task_only", "1");
                    otherObj.put("finish", question.lastquestion);
                    otherObj.put("surveyid", customer_surveyid);
                    otherObj.put("panelistid", AppHelper.sp.getString("userid", ""));

                    JSONObject subObj = new JSONObject();
                    subObj.put("categoryid", question.categoryid);
                    subObj.put("endsurvey", question.endSurvey);
                    subObj.put("imageonly", question.imageonly);
                    subObj.put("pubdate", mdate);
                    subObj.put("questionid", question.questionid);
                    subObj.put("type", question.type);
                    subObj.put("typefilter", question.typeFilter);
                    subObj.put("inputtype", question.inputtype);

                    // Type 2 sends the ids of the chosen answers. answer_content is added to
                    // answercontents once for each chosen answer whose others flag is 2, provided
                    // it is not blank.
                    if (question.type.equals("2")) {
                        JSONArray answers = new JSONArray();
                        JSONArray mCustomerAnswerContent = new JSONArray();
                        for (int j = 0; j < question.lstAnswer.size(); j++) {
                            if (question.lstAnswer.get(j).isChosen) {
                                JSONObject subAns = new JSONObject();
                                subAns.put("answerid", question.lstAnswer.get(j).answerId);
                                answers.put(subAns);
                                if (question.lstAnswer.get(j).others != null) {
                                    if ((question.lstAnswer.get(j).others.equals("2")) && (question.answer_content != null && question.answer_content.trim().length() > 0)) {
                                        mCustomerAnswerContent.put(question.answer_content);
                                    }
                                }
                            }
                        }
                        subObj.put("answers", answers);
                        subObj.put("answercontents", mCustomerAnswerContent);
                    } else if (question.type.equals("3")) {
                        JSONArray answers = new JSONArray();
                        for (int j = 0; j < question.lstAnswer.size(); j++) {
                            if (question.lstAnswer.get(j).isChosen) {
                                JSONObject subAns = new JSONObject();
                                subAns.put("answerid", question.lstAnswer.get(j).answerId);
                                if (question.lstAnswer.get(j).others != null) {
                                    if ((question.lstAnswer.get(j).others.equals("2")) && (question.answer_content != null && question.answer_content.trim().length() > 0)) {
                                        subAns.put("content", question.answer_content);
                                    }
                                }
                                answers.put(subAns);
                            }
                        }
                        subObj.put("answers", answers);
                    } else if (question.type.equals("1") && question.inputtype.equals("100")) {
                        JSONArray answers = new JSONArray();
                        for (int j = 0; j < question.lstAnswer.size(); j++) {
                            if (question.lstAnswer.get(j).number != null
                                    && !question.lstAnswer.get(j).number.equals("") && !question.lstAnswer.get(j).number.equals("0")) {
                                JSONObject subAns = new JSONObject();
                                subAns.put("answerid", question.lstAnswer.get(j).answerId);
                                subAns.put("content", question.lstAnswer.get(j).number);
                                answers.put(subAns);
                            }
                        }
                        subObj.put("answers", answers);
                    } else {
                        subObj.put("content", question.answer_content);
                    }
                    otherObj.put("questions", subObj);

                    otherListData.put(otherObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if(customer_info_businessid != null) {
            params.put("customer_info_businessid", customer_info_businessid);
        }
        // Both arrays travel as JSON text inside single string parameters.
        params.put("customer_list", customerInfoListData.toString());
        params.put("other_list", otherListData.toString());
        params.put("duration", String.valueOf(AppUtils.getTaskDoneDuration()));

        // On success, EndActivity is opened with the isFromTaskListAfterCheckinActivity flag, and
        // this screen finishes through runOnUiThread so both happen on the main thread. On failure
        // only the indicator is cleared. The user stays on the form, and the lists keep the
        // uploaded values already written into them.
        BaseObserver baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject mRawBody, String mResult) {
                hideWaiting();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(CustomerInfoActivity.this, EndActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromTaskListAfterCheckinActivity", isFromTaskListAfterCheckinActivity);
                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String mErrorCode) {
                hideWaiting();
            }
        };
        HttpRetrofitClientBase.getInstance().executePost("/retail/SaveCustomerInfo", params, baseObserver);
    }

    /**
     * Fetches the saved customer info for this store and business. On the main thread it reads the
     * photo lists, ids and two question lists from the raw reply body, ignoring mResult, and
     * passes them to the adapter.
     */
    public void getCustomerInfo() {
        showWaiting();

        Map<String, String> params = new HashMap<>();
        params.put("storelocationid", storelocationid);
        params.put("customer_info_businessid", customer_info_businessid);

        BaseObserver baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject mRawBody, String mResult) {
                hideWaiting();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        Type listOfObjectType = new TypeToken<List<String>>(){}.getType();
                        ArrayList<String> storePhotoList = new ArrayList<>();
                        // A missing array leaves an empty list, so addStatistic never receives a
                        // null photo list.
                        if(mRawBody.optJSONArray("owner_photo_url") != null) {
                            storePhotoList = gson.fromJson(mRawBody.optJSONArray("owner_photo_url").toString(), listOfObjectType);
                        }
                        ArrayList<String> storePhotoJsArrayList = new ArrayList<>();
                        if(mRawBody.optJSONArray("store_image") != null) {
                            storePhotoJsArrayList = gson.fromJson(mRawBody.optJSONArray("store_image").toString(), listOfObjectType);
                        }

                        // optString returns an empty string for an absent key, so these fields are
                        // overwritten even when the reply lacks them.
                        ownerPhotoId = mRawBody.optString("owner_photo_id");
                        businesspanelistid = mRawBody.optString("businesspanelistid");
                        customer_surveyid = mRawBody.optString("customer_surveyid");
                        customer_survey_name = mRawBody.optString("customer_survey_name");
                        customerinfo_updated = mRawBody.optString("customerinfo_updated");

                        try {
                            JSONArray customerArray = mRawBody.optJSONArray("customer_list");
                            if (customerArray != null) {
                                for (int i = 0; i < customerArray.length(); i++) {
                                    // These entries are appended after any taken from extras.
                                    // Unlike addQuestion, no store name or address is filled in
                                    // here.
                                    QuestionModel model = gson.fromJson(customerArray.getJSONObject(i).toString(), QuestionModel.class);
                                    customerList.add(model);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray otherArray = mRawBody.optJSONArray("other_list");
                            if(otherArray != null) {
                                for (int i = 0; i < otherArray.length(); i++) {
                                    QuestionModel model = ApiHelper.parseNextQuestion(otherArray.getJSONObject(i));
                                    model.questionid = model.getQuestionId();
                                    otherList.add(model);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        rvAdapterCustomerInfo.customerinfo_updated = customerinfo_updated;
                        // addStatistic takes the store_image list first, then ownerPhotoId, then
                        // the owner_photo_url list, then the two question lists.
                        rvAdapterCustomerInfo.addStatistic(storePhotoJsArrayList, ownerPhotoId, storePhotoList, customerList, otherList);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String mErrorCode) {
                // addStatistic is not called on failure, so the adapter never receives the lists
                // built from extras.
                hideWaiting();
            }
        };
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetCustomerInfo_over19", params, baseObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        ivCloseClick();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Both exits, the close button and a successful save, call finish, so starting_time is
        // reset on either path.
        super.onDestroy();
        deletePrefValue();
    }

    private void saveStartingTime() {
        AppHelper.sp.edit().putLong("starting_time", Calendar.getInstance().getTimeInMillis()).apply();
    }

    private void deletePrefValue() {
        AppHelper.sp.edit().putLong("starting_time", 0L).apply();
    }

}
