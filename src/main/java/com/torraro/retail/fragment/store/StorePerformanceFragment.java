/*
 * Builds a store performance and customer-survey screen in a RecyclerView from JSON kept in
 * DataSingletonHelper (customerInfo, statisticInfo, graphInfo and dataModel). The rows are rebuilt
 * whenever a "storeCustomerFragmentInfo" broadcast arrives, and a "customerPictureTaken" broadcast
 * pushes a newly taken store or owner photo straight into the adapter. When the adapter reports
 * submitted answers, local store images and then local owner images are uploaded one at a time.
 * Two Handlers share the imageIndex cursor for this, swapping each local path for the returned
 * URL. The whole form is then posted to /retail/SaveCustomerInfo.
 */
package com.torraro.retail.fragment.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterStorePerformance;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.SubmitCustomerInfoListener;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.models.storePerformance.ShareModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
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
 * Implements SubmitCustomerInfoListener so the adapter can hand back its edited rows through
 * submitData once it is registered with setSubmitListener.
 */
public class StorePerformanceFragment extends Fragment implements SubmitCustomerInfoListener {

    /**
     * Set in onAttach, so it is available to onCreate's registerReceiver. It is used for receiver
     * registration, the waiting indicator, file uploads and toasts.
     */
    MainActivity activity;

    private IntentFilter customerInfoIntentFilter;
    private BroadcastReceiver customerInfoReceiver;

    private IntentFilter takePictureFilter;
    private BroadcastReceiver takePictureReceiver;

    /**
     * Filled from statisticInfo "activities_top". A later refresh without that key keeps the
     * previous list, because the field is only overwritten when the array exists.
     */
    private List<String> performanceTitles;
    /**
     * Like performanceTitles, this keeps its last parsed value across refreshes when
     * "owner_photo_url" is absent.
     */
    private List<String> owner_photo_url;
    /**
     * Re-read from customerInfo on every refresh. submit sends it unless it is null or the literal
     * text "null".
     */
    private String ownerPhotoId;

    /**
     * Guards registerReceiver and unregisterReceiver so each receiver is registered at most once
     * and only unregistered while registered.
     */
    private boolean isRegisterReceiver;

    private RVAdapterStorePerformance rvAdapterStorePerformance;

    /**
     * Shared cursor into whichever image list is being uploaded. It is advanced by the upload
     * methods and both handlers, and reset to 0 when switching from store images to owner images.
     */
    int imageIndex;

    @BindView(R.id.rv_timeline_action)
    RecyclerView rv_timeline_action;

    /**
     * Copy of the submitted rows with the statistic and month rows removed. Element 0 is read for
     * storeImages and ownerImages. The list is reused and cleared on each submission.
     */
    private List<QuestionModel> totalQuestionModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registerReceiver, because it creates the filters and receivers that
        // registerReceiver hands to the activity.
        initData();
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_timeline_action, container, false);

        ButterKnife.bind(this, view);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        // The fragment registers itself as the adapter's submit listener, which routes the
        // adapter's submission into submitData.
        rvAdapterStorePerformance = new RVAdapterStorePerformance(activity);
        rvAdapterStorePerformance.setSubmitListener(this);

        rv_timeline_action.setLayoutManager(llm);
        rv_timeline_action.setAdapter(rvAdapterStorePerformance);

        // Runs after the adapter is created, because setCustomerInfo writes adapter fields and
        // passes the assembled rows to it.
        setCustomerInfo();
        return view;
    }

    /**
     * Rebuilds every adapter row from the singleton. It collects store images, the owner photo id
     * and URLs, and the customer and other question lists from customerInfo. It then builds a
     * statistic row from statisticInfo and a month row from graphInfo. Each source is optional: a
     * missing object or key leaves that part empty or at its defaults.
     */
    private void setCustomerInfo() {
        List<QuestionModel> customer = new ArrayList<>();
        List<QuestionModel> next = new ArrayList<>();
        List<String> store_image = new ArrayList<>();
        if (DataSingletonHelper.getInstance().customerInfo != null) {
            ownerPhotoId = DataSingletonHelper.getInstance().customerInfo.optString("owner_photo_id");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();

            // Checking has() and then the optJSONArray null result means a key holding a non-array
            // value is ignored, rather than failing the refresh.
            if (DataSingletonHelper.getInstance().customerInfo.has("owner_photo_url")) {
                JSONArray jsonArrayOwnerPhotoUrl = DataSingletonHelper.getInstance().customerInfo.optJSONArray("owner_photo_url");
                if (jsonArrayOwnerPhotoUrl != null) {
                    // The array is re-serialised to text so Gson can map it onto List<String>
                    // through the TypeToken type.
                    owner_photo_url = gson.fromJson(jsonArrayOwnerPhotoUrl.toString(), listType);
                }
            }

            if (DataSingletonHelper.getInstance().customerInfo.has("store_image")) {
                // image array
                JSONArray jsonArrayStoreImage = DataSingletonHelper.getInstance().customerInfo.optJSONArray("store_image");
                if (jsonArrayStoreImage != null) {
                    store_image = gson.fromJson(jsonArrayStoreImage.toString(), listType);
                }
            }

            // The two lists parse in separate try blocks, so a bad element in customer_list does
            // not stop other_list. A failure still drops the rest of its own list, while items
            // added before the failure stay.
            try {
                JSONArray jsonArray = DataSingletonHelper.getInstance().customerInfo.optJSONArray("customer_list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // customer_list entries map directly onto QuestionModel through Gson,
                        // while other_list entries go through ApiHelper.parseNextQuestion instead.
                        QuestionModel questionModel = gson.fromJson(jsonObject.toString(), QuestionModel.class);
                        customer.add(questionModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONArray jsonArray = DataSingletonHelper.getInstance().customerInfo.optJSONArray("other_list");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        QuestionModel questionModel = ApiHelper.parseNextQuestion(jsonObject);
                        // Copies the getter's value into the questionid field, which is the field
                        // submit writes out under "questionid".
                        questionModel.questionid = questionModel.getQuestionId();
                        next.add(questionModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The statistic row is always created with type "10008", even when statisticInfo is null.
        // In that case only name and address from dataModel, if present, are filled in.
        QuestionModel statistic = new QuestionModel();
        statistic.type = "10008";
        if (DataSingletonHelper.getInstance().dataModel != null) {
            statistic.name = DataSingletonHelper.getInstance().dataModel.name;
            statistic.address = DataSingletonHelper.getInstance().dataModel.address;
        }
        Gson gson = new Gson();
        if (DataSingletonHelper.getInstance().statisticInfo != null) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            if (DataSingletonHelper.getInstance().statisticInfo.has("activities_top")) {
                JSONArray jsonArrayActivitiesTop = DataSingletonHelper.getInstance().statisticInfo.optJSONArray("activities_top");
                if (jsonArrayActivitiesTop != null) {
                    performanceTitles = gson.fromJson(jsonArrayActivitiesTop.toString(), listType);
                }
            }

            // getTopItems returns an empty list rather than null when "top_items" is missing, so
            // the adapter always receives a list here.
            rvAdapterStorePerformance.topTitles = getTopItems(DataSingletonHelper.getInstance().statisticInfo);

            if (DataSingletonHelper.getInstance().statisticInfo.has("data")) {
                JSONObject jsonObjectData = DataSingletonHelper.getInstance().statisticInfo.optJSONObject("data");
                if (jsonObjectData != null) {
                    // Only these six graph fields are copied onto the statistic row. Any other
                    // GraphDataModel content is dropped.
                    GraphDataModel graphData = gson.fromJson(jsonObjectData.toString(), GraphDataModel.class);
                    if (graphData != null) {
                        statistic.checkin = graphData.checkin;
                        statistic.task = graphData.task;
                        statistic.sale = graphData.sale;
                        statistic.incentive = graphData.incentive;
                        statistic.incentive_data = graphData.incentive_data;
                        statistic.qty = graphData.qty;
                        statistic.type = "10008";
                    }
                }
            }
        }
        // The month row is likewise always created, with type "10007". graphInfo only adds its
        // share block and its graph data list.
        QuestionModel month = new QuestionModel();
        month.type = "10007";
        if (DataSingletonHelper.getInstance().graphInfo != null) {
            if (DataSingletonHelper.getInstance().graphInfo.has("share")) {
                JSONObject jsonObjectShare = DataSingletonHelper.getInstance().graphInfo.optJSONObject("share");
                if (jsonObjectShare != null) {
                    month.share = gson.fromJson(jsonObjectShare.toString(), ShareModel.class);
                }
            }
            if (DataSingletonHelper.getInstance().graphInfo.has("data")) {
                JSONArray jsonArray = DataSingletonHelper.getInstance().graphInfo.optJSONArray("data");
                if (jsonArray != null) {
                    // Unlike statisticInfo's "data" object, graphInfo's "data" is an array, so it
                    // is parsed as a list of GraphDataModel.
                    Type listType = new TypeToken<List<GraphDataModel>>() {}.getType();
                    month.graphDataModel = gson.fromJson(jsonArray.toString(), listType);
                    month.type = "10007";
                }
            }
        }
        if (rvAdapterStorePerformance != null) {
            // Titles are assigned just before the rows are handed over. addStatistic receives, in
            // order: the month row, the statistic row, store images, owner photo id, owner URLs,
            // customer questions and other questions.
            rvAdapterStorePerformance.performanceTitles = performanceTitles;
            rvAdapterStorePerformance.addStatistic(month, statistic, store_image, ownerPhotoId, owner_photo_url,
                    customer, next);
        }
    }

    /**
     * Creates the two intent filters and receivers. It registers nothing itself; registerReceiver
     * does that.
     */
    private void initData() {
        customerInfoIntentFilter = new IntentFilter("storeCustomerFragmentInfo");
        customerInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast triggers a full rebuild that re-reads the singleton, so the rows
                // reflect whatever the singleton holds at that moment.
                setCustomerInfo();
            }
        };
        takePictureFilter = new IntentFilter("customerPictureTaken");
        takePictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default is false, so a broadcast without the extra is treated as a store
                // photo.
                boolean isOwner = intent.getBooleanExtra("isOwner", false);
                if (isOwner) {
                    //owner
                    String ownerPhotoLocal = intent.getStringExtra("ownerPhotoLocal");
                    // The adapter receives the local file path. Uploading happens only later, when
                    // the form is submitted.
                    rvAdapterStorePerformance.setStoreOwnerPhoto(ownerPhotoLocal);
                } else if (!isOwner) {
                    //store
                    String storePhotoLocalNew = intent.getStringExtra("storePhotoLocalNew");
                    rvAdapterStorePerformance.setStorePhoto(storePhotoLocalNew);
                }
            }
        };

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy releases the activity-level receivers. The flag
        // makes this a no-op if they were never registered.
        unregisterReceiver();
        super.onDestroy();
    }

    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            // Registration goes through the activity, so the receivers stay active for the
            // fragment's whole life from onCreate to onDestroy, not just while it is visible.
            activity.registerReceiver(customerInfoReceiver, customerInfoIntentFilter);
            activity.registerReceiver(takePictureReceiver, takePictureFilter);
        }
    }

    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(customerInfoReceiver);
            activity.unregisterReceiver(takePictureReceiver);
        }
    }

    @Override
    public void submitData(List<QuestionModel> costumerInfo) {
        if (costumerInfo != null && DataSingletonHelper.getInstance().customerInfo != null) {
            if (totalQuestionModel != null) {
                totalQuestionModel.clear();
            } else {
                totalQuestionModel = new ArrayList<>();
            }
            totalQuestionModel.addAll(costumerInfo);

            // Iterates backwards so removals do not shift unvisited items. For types [10007,
            // 10008, 10000], indices 1 and 0 are removed and the 10000 row becomes element 0.
            for (int i = totalQuestionModel.size() - 1; i >= 0; i--) {
                if (totalQuestionModel.get(i).type.equals("10008") || totalQuestionModel.get(i).type.equals("10007")) {
                    totalQuestionModel.remove(i);
                }
            }

            // Every branch below ends in submit, whose success and failure callbacks hide the
            // indicator again.
            activity.showWaiting();
            if (totalQuestionModel.get(0).storeImages != null && totalQuestionModel.get(0).storeImages.size() > 0) {
                imageIndex = 0;
                uploadStorePhotoNew(totalQuestionModel.get(0).storeImages, storeNewHandler);
            } else if (totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                imageIndex = 0;
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
        }
    }

    /**
     * Entries containing "http" count as already uploaded and are skipped synchronously. A local
     * path starts an asynchronous upload whose result reaches the handler, which continues the
     * chain. The recursive call re-reads the same list from totalQuestionModel.
     */
    private void uploadStorePhotoNew(List<String> storeImages, Handler handler) {
        if (!storeImages.get(imageIndex).contains("http")) {
            // Posts the file under the form field "file" to the file server's /File/SaveFileRetail
            // endpoint. The given handler receives the response.
            new CustomRequest.ExcuteUploadFileToPhpServer(activity, handler, CustomRequest.getBaseFileUrl() + "/File/SaveFileRetail", "file", storeImages.get(imageIndex)).execute();
        } else {
            imageIndex++;
            if (imageIndex < storeImages.size()) {
                uploadStorePhotoNew(totalQuestionModel.get(0).storeImages, storeNewHandler);
            } else if (totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                imageIndex = 0;
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
        }
    }

    /**
     * Mirrors uploadStorePhotoNew for owner images. Since owner images are the last stage,
     * reaching the end always leads to submit.
     */
    private void uploadOwnerPhotoNew(List<String> ownerImages, Handler handler) {
        if (!ownerImages.get(imageIndex).contains("http")) {
            new CustomRequest.ExcuteUploadFileToPhpServer(activity, handler, CustomRequest.getBaseFileUrl() + "/File/SaveFileRetail", "file", ownerImages.get(imageIndex)).execute();
        } else {
            imageIndex++;
            if (imageIndex < ownerImages.size()) {
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
        }
    }

    /**
     * Receives each store-image upload result. On success the local path at imageIndex is replaced
     * with the returned URL; on failure that entry is removed. For example, with [local1, http2,
     * local3], local1 becomes URL1 and the cursor moves to 1. http2 is skipped in
     * uploadStorePhotoNew. If local3 then fails, it is removed, the cursor goes 2→1→2, and since
     * size is now 2 the chain moves to owner images.
     */
    public Handler storeNewHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg != null) {
                String url = "";
                // The response object is read as a HashMap whose "msg" entry holds the uploaded
                // URL. A missing entry leaves url as "", which takes the removal branch.
                if (msg.obj != null && ((HashMap) msg.obj).containsKey("msg")) {
                    url = ((HashMap) msg.obj).get("msg").toString();
                }

                if (url != null && !url.equals("") && !url.equals("null")) {
                    totalQuestionModel.get(0).storeImages.remove(imageIndex);
                    totalQuestionModel.get(0).storeImages.add(imageIndex, url);
                } else {
                    // The post-decrement removes the current entry and then steps the cursor back,
                    // so the increment below lands on the element that slid into this slot.
                    totalQuestionModel.get(0).storeImages.remove(imageIndex--);
                }
                imageIndex++;
                if (imageIndex < totalQuestionModel.get(0).storeImages.size()) {
                    uploadStorePhotoNew(totalQuestionModel.get(0).storeImages, storeNewHandler);
                } else if (totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                    imageIndex = 0;
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            } else if (totalQuestionModel.get(0).ownerImages != null && totalQuestionModel.get(0).ownerImages.size() > 0) {
                imageIndex = 0;
                uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
            } else {
                submit(totalQuestionModel);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Same replace-or-remove logic as storeNewHandler, applied to ownerImages. When the cursor
     * passes the end, the form is submitted.
     */
    public Handler storeOwnerHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg != null) {
                String url = "";
                if (msg.obj != null && ((HashMap) msg.obj).containsKey("msg")) {
                    url = ((HashMap) msg.obj).get("msg").toString();
                }

                if (url != null && !url.equals("") && !url.equals("null")) {
                    totalQuestionModel.get(0).ownerImages.remove(imageIndex);
                    totalQuestionModel.get(0).ownerImages.add(imageIndex, url);
                } else {
                    totalQuestionModel.get(0).ownerImages.remove(imageIndex--);
                }

                imageIndex++;
                if (imageIndex < totalQuestionModel.get(0).ownerImages.size()) {
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            } else {
                // With no message, the cursor simply advances past the current owner image and
                // leaves the list unchanged.
                imageIndex++;
                if (imageIndex < totalQuestionModel.get(0).ownerImages.size()) {
                    uploadOwnerPhotoNew(totalQuestionModel.get(0).ownerImages, storeOwnerHandler);
                } else {
                    submit(totalQuestionModel);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Flattens the rows into form fields. Store and owner images come from element 0, joined with
     * commas. Rows of type "10000"/"10001" become customer_list JSON, rows of type "1"/"2"/"3"
     * become other_list JSON, and other types are ignored. The map is posted to
     * /retail/SaveCustomerInfo.
     */
    public void submit(List<QuestionModel> customerQuestionModel) {
        Map<String, String> map = new HashMap<>();
        if (ownerPhotoId != null && !ownerPhotoId.equals("null")) {
            map.put("owner_photo_id", ownerPhotoId);
        }
        map.put("businesspanelistid", DataSingletonHelper.getInstance().customerInfo.optString("businesspanelistid"));
        QuestionModel model = customerQuestionModel.get(0);
        StringBuilder store = new StringBuilder();
        StringBuilder owner = new StringBuilder();
        // Joins all but the last with trailing commas, then appends the last. For example, [u1,
        // u2, u3] gives "u1,u2,u3". A null or empty list leaves "" while the key is still sent.
        if (model.storeImages != null && model.storeImages.size() > 0) {
            for (int i = 0; i < model.storeImages.size() - 1; i++) {
                store.append(model.storeImages.get(i));
                store.append(",");
            }
            store.append(model.storeImages.get(model.storeImages.size() - 1));
        }
        map.put("store_image_new", store.toString());
        if (model.ownerImages != null && model.ownerImages.size() > 0) {
            for (int i = 0; i < model.ownerImages.size() - 1; i++) {
                owner.append(model.ownerImages.get(i));
                owner.append(",");
            }
            owner.append(model.ownerImages.get(model.ownerImages.size() - 1));
        }
        map.put("owner_photo_url", owner.toString());

        map.put("storelocationid", DataSingletonHelper.getInstance().dataModel.storelocationid);
        map.put("customer_surveyid", DataSingletonHelper.getInstance().customerInfo.optString("customer_surveyid"));
        JSONArray customer_list = new JSONArray();
        JSONArray other_list = new JSONArray();

        for (int i = 0; i < customerQuestionModel.size(); i++) {
            if (customerQuestionModel.get(i).type.equals("10000") || customerQuestionModel.get(i).type.equals("10001")) {
                QuestionModel questionModel = customerQuestionModel.get(i);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("inputtype", questionModel.inputtype);
                    jsonObject.put("questionid", questionModel.questionid);
                    jsonObject.put("type", questionModel.type);
                    // For answer_type "7", the id of the chosen select_list entry becomes
                    // "content". If several are chosen, put overwrites, so the last chosen id is
                    // kept.
                    if (questionModel.answer_type.equals("7")) {
                        if (questionModel.select_list != null && questionModel.select_list.size() > 0) {
                            for (int j = 0; j < questionModel.select_list.size(); j++) {
                                if (questionModel.select_list.get(j).isChosen) {
                                    jsonObject.put("content", questionModel.select_list.get(j).id);
                                }
                            }
                        }
                    } else if (questionModel.answer_type.equals("6") || questionModel.answer_type.equals("5") || (questionModel.answer_type.equals("4") && questionModel.answers != null && questionModel.answers.size() > 0)) {
                        JSONArray riasAnswers = new JSONArray();
                        for (int j = 0; j < questionModel.answers.size(); j++) {
                            JSONObject o = new JSONObject();
                            o.put("answerid", questionModel.answers.get(j).answerid);
                            o.put("content", questionModel.answers.get(j).customerAnswerContent);
                            riasAnswers.put(o);
                        }
                        jsonObject.put("answers", riasAnswers);
                    } else {
                        jsonObject.put("content", questionModel.answer_content);
                    }
                    customer_list.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (customerQuestionModel.get(i).type.equals("2")
                    || customerQuestionModel.get(i).type.equals("3")
                    || customerQuestionModel.get(i).type.equals("1")) {

                Calendar calendar = Calendar.getInstance();
                // Builds a zero-padded day/month/year string. Day 5 of month index 2 gives
                // "05/03/" followed by the four-digit year. MONTH is zero-based, hence the +1.
                String date = "" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                        (calendar.get(Calendar.MONTH) + 1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : calendar.get(Calendar.MONTH) + 1)
                        + "/" + calendar.get(Calendar.YEAR);

                QuestionModel questionModel = customerQuestionModel.get(i);
                JSONObject jsonObject = new JSONObject();

                try {
                    // Each other_list entry wraps a "questions" object with task flags, the survey
                    // id from customerInfo and the panelist id from shared preferences "userid",
                    // which defaults to "".
                    jsonObject.put("do_task_only", "1");
                    jsonObject.put("finish", questionModel.lastquestion);
                    jsonObject.put("surveyid", DataSingletonHelper.getInstance().customerInfo.optString("customer_surveyid"));
                    jsonObject.put("panelistid", AppHelper.sp.getString("userid", ""));
                    JSONObject questions = new JSONObject();
                    questions.put("categoryid", questionModel.categoryid);
                    questions.put("endsurvey", questionModel.endSurvey);
                    questions.put("imageonly", questionModel.imageonly);
                    questions.put("pubdate", date);
                    questions.put("questionid", questionModel.questionid);
                    questions.put("type", questionModel.type);
                    questions.put("typefilter", questionModel.typeFilter);
                    questions.put("inputtype", questionModel.inputtype);

                    // Type "2" sends the ids of all chosen answers. For each chosen answer whose
                    // others is "2", the shared answer_content is added to answercontents when it
                    // is non-blank.
                    if (questionModel.type.equals("2")) {
                        JSONArray riasAnswers = new JSONArray();
                        JSONArray answercontents = new JSONArray();
                        for (int j = 0; j < questionModel.lstAnswer.size(); j++) {
                            if (questionModel.lstAnswer.get(j).isChosen) {
                                JSONObject o = new JSONObject();
                                o.put("answerid", questionModel.lstAnswer.get(j).answerId);
                                riasAnswers.put(o);
                                if (questionModel.lstAnswer.get(j).others != null && questionModel.lstAnswer.get(j).others.equals("2")) {
                                    if (questionModel.answer_content != null && questionModel.answer_content.trim().length() > 0) {
                                        answercontents.put(questionModel.answer_content);
                                    }
                                }
                            }
                        }
                        questions.put("answers", riasAnswers);
                        questions.put("answercontents", answercontents);
                    } else if (questionModel.type.equals("3")) {
                        JSONArray riasAnswers = new JSONArray();
                        for (int j = 0; j < questionModel.lstAnswer.size(); j++) {
                            if (questionModel.lstAnswer.get(j).isChosen) {
                                JSONObject o = new JSONObject();
                                o.put("answerid", questionModel.lstAnswer.get(j).answerId);
                                if (questionModel.lstAnswer.get(j).others != null && questionModel.lstAnswer.get(j).others.equals("2")) {
                                    if (questionModel.answer_content != null && questionModel.answer_content.trim().length() > 0) {
                                        o.put("content", questionModel.answer_content);
                                    }
                                }
                                riasAnswers.put(o);
                            }
                        }
                        questions.put("answers", riasAnswers);
                    } else if (questionModel.type.equals("1") && questionModel.inputtype.equals("100")) {
                        JSONArray riasAnswers = new JSONArray();
                        for (int j = 0; j < questionModel.lstAnswer.size(); j++) {
                            if (questionModel.lstAnswer.get(j).number != null && !questionModel.lstAnswer.get(j).number.equals("") && !questionModel.lstAnswer.get(j).number.equals("0")) {
                                JSONObject o = new JSONObject();
                                o.put("answerid", questionModel.lstAnswer.get(j).answerId);
                                o.put("content", questionModel.lstAnswer.get(j).number);
                                riasAnswers.put(o);
                            }
                        }
                        questions.put("answers", riasAnswers);
                    } else {
                        questions.put("content", questionModel.answer_content);
                    }
                    jsonObject.put("questions", questions);
                    other_list.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        map.put("customer_info_businessid", DataSingletonHelper.getInstance().dataModel.customer_info_businessid);
        map.put("customer_list", customer_list.toString());
        map.put("other_list", other_list.toString());
        // The duration is always sent as "0".
        map.put("duration", "0");

        // The observer is constructed with true. Only the success path shows a message; failure
        // just clears the waiting state.
        HttpRetrofitClientBase.getInstance().executePost("/retail/SaveCustomerInfo", map, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                // Returns early if no activity was attached, which skips hiding the indicator and
                // showing the toast.
                if (activity == null) {
                    return;
                }
                try {
                    activity.hideWaiting();
                    // The toast is posted through runOnUiThread, and the try block keeps an
                    // exception from getString or the toast inside this callback.
                    activity.runOnUiThread(() -> Toast.makeText(activity, getString(R.string.key_save_successfully), Toast.LENGTH_SHORT).show());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                if (activity != null) {
                    activity.hideWaiting();
                }
            }
        });
    }

    /**
     * Reads the "top_items" array of the given object into PerformanceTopItem objects through
     * Gson. A null object or missing array returns an empty, non-null list.
     */
    private List<PerformanceTopItem> getTopItems(JSONObject jsonObjectData) {
        List<PerformanceTopItem> topItems = new ArrayList<>();

        if (jsonObjectData != null) {
            JSONArray jsonTopItemArray = jsonObjectData.optJSONArray("top_items");
            if (jsonTopItemArray != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<PerformanceTopItem>>() {
                }.getType();
                topItems = gson.fromJson(jsonTopItemArray.toString(), listType);
            }
        }

        return topItems;
    }
}
