/*
 * Renders one survey question whose answer is typed text, a number, a date, a pick from one or two
 * dropdowns, several text boxes, or photos, chosen by the question model's inputtype, numberofbox
 * and isImageonly. The activity-based constructor binds child views in initView, configures them
 * in initData, then wires the photo and touch listeners; the hosting activity is expected to pass
 * picker and camera results back through activityResult. A photo goes straight into the local path
 * list while the activity reports offline work, or else is uploaded and its returned URL goes into
 * the server path list. Both lists feed the thumbnail adapter, the photo limit check and the
 * public getters, and getAnswerFreeText and checkValidValue read the typed answer back.
 */
package com.torraro.retail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.activities.CameraTestActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.adapters.ImageFreeTextAdapter;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerProductModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.ProductModel;
import com.torraro.retail.models.QuestionCategory;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.parser.SaveFileRetailAllowMultiple;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.ChoosePhotoDialog;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.ImageHelper;
import com.torraro.retail.utils.LoadingDialog;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View for a free-text style question that also acts as the delete callback of its own thumbnail
 * adapter, so removing a thumbnail also removes its path from the local or server list.
 */
@SuppressLint("DefaultLocale")
public class FreeTextQuestionView extends BaseQuestionView implements ImageFreeTextAdapter.DeletedListener {
    private static final String TAG = "FreeTextQuestionView";
    /**
     * English locale so grouping uses commas and the decimal mark is a dot, matching the dot that
     * formatString splits on; 1234567 formats as "1,234,567".
     */
    private final NumberFormat groupingFormat = NumberFormat.getInstance(Locale.ENGLISH);
    // photo
    private String mPhotoPath;
    /**
     * Paths of photos kept on the device, filled while the task is done offline or when restored
     * local files still exist; syncOfflineToOnline uploads and then empties it.
     */
    private final List<String> mLstLocalPaths = new ArrayList<>();
    /**
     * Local paths of photos recorded for a saved task; unlike mLstLocalPaths it is not cleared by
     * syncOfflineToOnline, and onSuccess in submitImage appends the uploaded file's path here.
     */
    private final List<String> mLstSaveTaskLocalPaths = new ArrayList<>();
    /**
     * URLs returned by the upload calls or restored from a saved answer; submitImage joins this
     * list with ";|;" into the question's answer values.
     */
    private final List<String> mLstServerPaths = new ArrayList<>();

    public CustomEditText edtFreeText;
    private MyCustomEditTextListener myCustomEditTextListener;
    private ImageView imgSelectPhoto;
    private ImageView imgSelectPhotoOnly;
    private ImageFreeTextAdapter adapter;

    private LoadingDialog loadingDialog;

    private ItemActionChangeListener itemActionChangeListener;
    private PostAnswerQuestionModel postAnswerQuestionModel;

    // multi edittext
    private List<CustomEditText> lstEdit; // for multi edittext

    // list
    private RelativeLayout rlTxt1, rlTxt2;
    public TextView et1, et2;
    public Spinner sp1, sp2;
    private TextView tv_currency_unit;
    private Calendar calendar;
    /**
     * Parallel to selectName by index when filled by showDropdown; for inputtype 6
     * showBrandDropdown fills it with brand names instead and uses it as the spinner data.
     */
    public final List<String> selectId = new ArrayList<>(); // for list
    private final List<String> selectName = new ArrayList<>(); // for list
    /**
     * Index last chosen in sp1, set by both the category and the brand spinner listeners.
     */
    public int selectedPosition;
    public EditText etComment;

    /**
     * Month arrives zero-based, hence the +1, and day and month are zero-padded to two digits: day
     * 5 with month index 0 gives "05/01/" followed by the year.
     */
    private final DatePickerDialog.OnDateSetListener myDateListener = (arg0, year, month, dayOfMonth) -> edtFreeText.setText("" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth) + "/" + ((month < 9) ? "0" + (month + 1) : (month + 1)) + "/" + year);

    /**
     * Layout-inflation constructors only call super; they do not run initView or initData, so the
     * child views and lists set there stay unassigned.
     */
    public FreeTextQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeTextQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kept as a field so the photo chooser dialog created by the click listener stays referenced
     * after the listener returns.
     */
    private ChoosePhotoDialog chooseDialog;

    /**
     * Order matters here: initView must run first because the listeners below touch the views it
     * binds, and initData must run after the touch listener exists because it attaches that
     * listener to any extra text boxes it inflates.
     */
    public FreeTextQuestionView(Activity activity, String parentId, String idQuestionnaire, String idTask, QuestionModel questionModel, String idTaskItem, String token) {
        super(activity, R.layout.view_question_free_text, parentId, idQuestionnaire, idTask, idTaskItem, token, questionModel);
        mQuestionModel = questionModel;
        initView(parentId);

        View.OnClickListener onClickListener = view -> {
            // Without camera permission the click does nothing, not even the item-change
            // notification.
            if (!PermissionUtil.checkCameraPermissionGranted(activity)) return;

            // check limitation maxanswer here.
            if (checkLimitedUploadingPhoto(false)) {
                return;
            }

            /*
                - Khi allow_gallery_image = 1 sẽ cho vào thư viện ảnh
                - Khi allow_gallery_image = 0 sẽ bật camera lên như bình thường
             */
            if (mQuestionModel.allow_gallery_image != null && mQuestionModel.allow_gallery_image.equals("1")) {
                chooseDialog = new ChoosePhotoDialog(activity);
                chooseDialog.setShowAlbum(true);
                chooseDialog.showDialog();
            } else {
                openCamera();
            }
            // Notifies the listener after the dialog or camera has been started, whether or not a
            // photo is eventually taken.
            handleItemChange();
        };
        imgSelectPhoto.setOnClickListener(onClickListener);
        imgSelectPhotoOnly.setOnClickListener(onClickListener);
        // Despite the name this is a touch listener: it reports an item change and, 800 ms later,
        // scrolls the grandparent ScrollView to the bottom so the field is not hidden by the
        // keyboard.
        View.OnTouchListener onFocusChangeListener = (v, event) -> {
            try {
                handleItemChange();

                // Assumes the view's grandparent is a ScrollView; if the cast fails, the exception
                // is swallowed and only the scroll is skipped.
                ScrollView scrollView = (ScrollView) view.getParent().getParent();
                scrollView.postDelayed(() -> {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    Log.d(TAG,"Into Text Touch.=====>");
                }, 800);
            } catch (Exception ignored) {
            }
            // Returning false leaves the touch unconsumed, so the text field still gets focus and
            // places the cursor normally.
            return false;
        };
        initData(onFocusChangeListener);
        edtFreeText.setOnTouchListener(onFocusChangeListener);

        // hand "Placeholder show photo from camera" else
        final boolean isShowPhotoPlaceholder = "1".equals(mQuestionModel.show_photo_icon);
        // Runs after initData, so this setting replaces whatever visibility initData gave the
        // photo placeholder for any input type.
        imgSelectPhoto.setVisibility(isShowPhotoPlaceholder ? View.VISIBLE : View.GONE);

        // Called last so the helper sees the fully configured view tree.
        AppHelper.setupUIwithTouch(view, mActivity);
    }

    /**
     * Picks one layout per question: image-only questions show the photo-only button, plus a
     * comment box for inputtype "8" or a category dropdown for "9"; other questions branch on
     * inputtype. Afterwards it restores photos from postAnswerQuestionModel if one was set before
     * this runs.
     */
    private void initData(View.OnTouchListener onFocusChangeListener) {
        if (mQuestionModel != null) {
            if (mQuestionModel.isImageonly()) {
                // Compares inputtype directly, so a null inputtype on an image-only question
                // throws here.
                if (mQuestionModel.inputtype.equals("8")) {
                    etComment.setVisibility(View.VISIBLE);
                } else if (mQuestionModel.inputtype.equals("9")) {
                    rlTxt1.setVisibility(View.VISIBLE);
                    showDropdown(mQuestionModel.categories);
                }
                imgSelectPhoto.setVisibility(View.GONE);
                edtFreeText.setVisibility(View.GONE);
                imgSelectPhotoOnly.setVisibility(View.VISIBLE);
            } else {
                switch (mQuestionModel.inputtype) {
                    case "1":
                    case "2":
                        // Not focusable and not long-clickable, so no keyboard or paste menu
                        // appears and the date can only come from the picker, which opens on
                        // today's date from calendar.
                        edtFreeText.setFocusable(false);

                        edtFreeText.setOnClickListener(view -> {
                            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, myDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.show();
                            handleItemChange();
                        });

                        edtFreeText.setLongClickable(false);

                        rlTxt1.setVisibility(View.GONE);
                        rlTxt2.setVisibility(View.GONE);
                        imgSelectPhoto.setVisibility(View.GONE);
                        break;
                    case "50":
                    case "3":
                    case "4":
                    case "5":
                    case "52":
                        // Types 3, 4 and 5 accept decimals and a sign and get the grouping
                        // watcher; 50 and 52 accept digits only and keep their raw text.
                        if (mQuestionModel.inputtype.equals("3") || mQuestionModel.inputtype.equals("4") || mQuestionModel.inputtype.equals("5")) {
                            edtFreeText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        } else {
                            edtFreeText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }
                        edtFreeText.requestFocus();
                        rlTxt1.setVisibility(View.GONE);
                        rlTxt2.setVisibility(View.GONE);
                        tv_currency_unit.setVisibility(View.VISIBLE);
                        imgSelectPhoto.setVisibility(View.GONE);

                        if (mQuestionModel.inputtype.equals("3") || mQuestionModel.inputtype.equals("4") || mQuestionModel.inputtype.equals("5")) {
                            // Only this numeric group is reformatted while typing, which is why
                            // getAnswerFreeText trims a trailing dot only for these types.
                            edtFreeText.addTextChangedListener(myCustomEditTextListener);
                        }
                        break;
                    case "6":
                        edtFreeText.setVisibility(View.GONE);
                        etComment.setVisibility(View.GONE);
                        imgSelectPhotoOnly.setVisibility(View.GONE);
                        rlTxt1.setVisibility(View.VISIBLE);
                        rlTxt2.setVisibility(View.VISIBLE);
                        imgSelectPhoto.setVisibility(View.GONE);
                        // Brand dropdown drives a second product dropdown, so both rows are shown
                        // and the text field is hidden.
                        showBrandDropdown(mQuestionModel.answerProductModel);
                        imgSelectPhoto.setVisibility(View.GONE);
                        break;
                    case "53":
                        edtFreeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        imgSelectPhoto.setVisibility(View.GONE);
                        edtFreeText.requestFocus();
                        rlTxt1.setVisibility(View.GONE);
                        rlTxt2.setVisibility(View.GONE);
                        break;
                    case "51":
                        imgSelectPhoto.setVisibility(View.GONE);
                        break;
                    default:
                        // Extra boxes are appended to the layout two levels above edtFreeText,
                        // next to the original field, which is then hidden.
                        LinearLayout linear = (LinearLayout) edtFreeText.getParent().getParent();
                        // The isImageonly test is always true at this point because image-only
                        // questions never reach this switch.
                        if (mQuestionModel.numberofbox > 1 && !mQuestionModel.isImageonly()) {
                            edtFreeText.setVisibility(View.GONE);
                            imgSelectPhoto.setVisibility(View.GONE);
                            // Each inflated box gets the same touch listener as the main field and
                            // is kept in lstEdit, which getAnswerFreeText, setTextForBoxes and
                            // checkValidValue walk in this order.
                            for (int i = 0; i < mQuestionModel.numberofbox; i++) {
                                View shape = mActivity.getLayoutInflater().inflate(R.layout.customedittext, null);
                                CustomEditText customEditText = shape.findViewById(R.id.edt_free_text);
                                if (customEditText != null) {
                                    customEditText.setHint(mActivity.getResources().getString(R.string.hint_enter_your_message));
                                    customEditText.setTextSize(16.0f);
                                    customEditText.setOnTouchListener(onFocusChangeListener);
                                    // freeanswertype 0 turns each box into a four-line multi-line
                                    // field with an internal scrollbar; other values keep the
                                    // layout's single-line default.
                                    if (mQuestionModel.freeanswertype == 0) {
                                        customEditText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        customEditText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        customEditText.setGravity(Gravity.TOP | Gravity.LEFT);
                                        customEditText.setSingleLine(false);
                                        customEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                        customEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                        customEditText.setLines(4);
                                        customEditText.setMaxLines(4);
                                        customEditText.setVerticalScrollBarEnabled(true);
                                        customEditText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                                    }
                                    lstEdit.add(customEditText);
                                }
                                linear.addView(shape);
                            }
                        } else {
                            // A single box with freeanswertype 0 becomes a four-line field and
                            // shows the photo placeholder; the constructor then sets that
                            // placeholder again from show_photo_icon.
                            if (mQuestionModel.numberofbox == 1) {
                                edtFreeText.setVisibility(View.VISIBLE);
                                if (mQuestionModel.freeanswertype == 0) {
                                    imgSelectPhoto.setVisibility(View.VISIBLE);
                                    edtFreeText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    edtFreeText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    edtFreeText.setGravity(Gravity.TOP | Gravity.LEFT);
                                    edtFreeText.setSingleLine(false);
                                    edtFreeText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                    edtFreeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    edtFreeText.setLines(4);
                                    edtFreeText.setMaxLines(4);
                                    edtFreeText.setVerticalScrollBarEnabled(true);
                                    edtFreeText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                                } else {
                                    imgSelectPhoto.setVisibility(View.GONE);
                                }
                            } else {
                                // numberofbox of zero or less falls here and gets a plain
                                // single-line text field.
                                edtFreeText.setVisibility(View.VISIBLE);
                                edtFreeText.setInputType(InputType.TYPE_CLASS_TEXT);
                            }
                        }
                        edtFreeText.requestFocus();
                        rlTxt1.setVisibility(View.GONE);
                        rlTxt2.setVisibility(View.GONE);
                        break;
                }
                // Every non-image-only type ends with the comment field and photo-only button
                // hidden, including types that showed them nowhere.
                etComment.setVisibility(View.GONE);
                imgSelectPhotoOnly.setVisibility(View.GONE);
            }
        }
        edtFreeText.setTextSize(16.0f);

        // Restores photos saved with the answer: blank entries are skipped, an existing file is
        // added as local only while working offline, and a path with no file behind it is treated
        // as a server URL.
        if (postAnswerQuestionModel != null && postAnswerQuestionModel.urlimage != null) {
            for (int i = 0; i < postAnswerQuestionModel.urlimage.size(); i++) {
                if (TextUtils.isEmpty(postAnswerQuestionModel.urlimage.get(i))) {
                    continue;
                }
                File file = new File(postAnswerQuestionModel.urlimage.get(i));
                if (file.exists()) {
                    //with add local doing offline
                    if (((SurveyQuestionActivity) mActivity).isDoingTaskOffline()) {
                        adapter.addPathImage(postAnswerQuestionModel.urlimage.get(i));
                        mLstLocalPaths.add(postAnswerQuestionModel.urlimage.get(i));
                    }
                } else {
                    //open from saved
                    addRowPhoto(null, postAnswerQuestionModel.urlimage.get(i));
                }
            }
        }
    }

    /**
     * Binds every child view and creates the lists, calendar, adapter and loading dialog that the
     * other methods assume are non-null.
     */
    private void initView(String parentId) {
        lstEdit = new ArrayList<>();
        calendar = Calendar.getInstance();
        edtFreeText = view.findViewById(R.id.edt_free_text);
        imgSelectPhoto = view.findViewById(R.id.img_select_photo);
        imgSelectPhotoOnly = view.findViewById(R.id.img_select_photo_only);
        LinearLayout linear = view.findViewById(R.id.linearContent);
        etComment = view.findViewById(R.id.etComment);
        rlTxt1 = view.findViewById(R.id.rlTxt1);
        rlTxt2 = view.findViewById(R.id.rlTxt2);
        et1 = view.findViewById(R.id.et1);
        sp1 = view.findViewById(R.id.sp1);
        et2 = view.findViewById(R.id.et2);
        tv_currency_unit = view.findViewById(R.id.tv_currency_unit);
        sp2 = view.findViewById(R.id.sp2);
        // The tag combines a fixed prefix with parentId, so each question's content container
        // carries a distinct tag.
        linear.setTag("baseQuestionViewFreeTextPhotoById" + parentId);

        // The watcher is created here but only attached to edtFreeText by initData for input types
        // 3, 4 and 5.
        myCustomEditTextListener = new MyCustomEditTextListener(edtFreeText);

        // init RecyclerView images in free text question
        RecyclerView rv_images = view.findViewById(R.id.rv_images);
        // Thumbnails scroll horizontally; this view is passed as the adapter's delete listener so
        // onDeleted keeps the path lists in step.
        adapter = new ImageFreeTextAdapter(mActivity, new ArrayList<>(), this);
        rv_images.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv_images.setAdapter(adapter);

        // init LoadingDialog
        loadingDialog = new LoadingDialog(mActivity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // The loading dialog cannot be dismissed by touch or back key, so it stays up until
        // dismissLoading runs from an upload callback.
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
    }

    /**
     * Appends to selectId and selectName rather than replacing them, so calling it twice would
     * duplicate entries; initData calls it once for image-only inputtype "9".
     */
    private void showDropdown(ArrayList<QuestionCategory> categories) {
        for (int i = 0; i < categories.size(); i++) {
            selectId.add(categories.get(i).categoryid);
            selectName.add(categories.get(i).name);
        }
        CustomSpinnerIconAdapter area_Adapter = new CustomSpinnerIconAdapter(mActivity, android.R.layout.simple_spinner_item, selectName);
        area_Adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        sp1.setAdapter(area_Adapter);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Looks the name up in the model's categories by position, which matches the
                    // spinner because selectName was built from that list in the same order.
                    et1.setText(mQuestionModel.categories.get(position).name);
                    selectedPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Counts local plus server photos against maxanswer; an empty maxanswer means no limit. With
     * maxanswer "3" and three photos, a new shot is refused (3 >= 3) but finishing is allowed (3 >
     * 3 is false); a fourth photo would block finishing.
     */
    public boolean checkLimitedUploadingPhoto(boolean isDone) {
        if (TextUtils.isEmpty(mQuestionModel.maxanswer)) {
            return false;
        }
        //Page: take photo then done
        if (isDone && (mLstLocalPaths.size() + mLstServerPaths.size()) > Integer.valueOf(mQuestionModel.maxanswer)) {
            showLimitedUploadingPhoto();
            return true;
        }

        //Page: before take photo
        if (!isDone && (mLstLocalPaths.size() + mLstServerPaths.size()) >= Integer.valueOf(mQuestionModel.maxanswer)) {
            showLimitedUploadingPhoto();
            return true;
        }
        return false;
    }

    /**
     * Fills sp1 with one entry per brand; choosing a brand rebuilds sp2 with that brand's products
     * through showProductDropdown.
     */
    private void showBrandDropdown(ArrayList<AnswerProductModel> answerProductModels) {
        for (int i = 0; i < answerProductModels.size(); i++) {
            selectId.add(answerProductModels.get(i).brandname);
        }
        CustomSpinnerIconAdapter area_Adapter = new CustomSpinnerIconAdapter(mActivity, android.R.layout.simple_spinner_item, selectId);
        area_Adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        sp1.setAdapter(area_Adapter);
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                try {
                    et1.setText(mQuestionModel.answerProductModel.get(i).brandname);
                    selectedPosition = i;
                    // Each brand selection replaces sp2's adapter, so the product list always
                    // belongs to the current brand.
                    showProductDropdown(mQuestionModel.answerProductModel.get(i).products);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds a fresh list each call, so earlier brands' products do not linger; the listener reads
     * names from the products argument captured here.
     */
    private void showProductDropdown(ArrayList<ProductModel> products) {
        List<String> productNames = new ArrayList<>(); // for list
        for (int i = 0; i < products.size(); i++) {
            productNames.add(products.get(i).productname);
        }
        CustomSpinnerIconAdapter area_Adapter = new CustomSpinnerIconAdapter(mActivity, android.R.layout.simple_spinner_item, productNames);
        area_Adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        sp2.setAdapter(area_Adapter);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    et2.setText(products.get(position).productname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Launches the in-app camera with request code 555, which activityResult handles, and records
     * in preferences that the app is leaving for another screen.
     */
    private void openCamera() {
        Intent camera = new Intent(mActivity, CameraTestActivity.class);
        try {
            mActivity.startActivityForResult(camera, 555);
        } catch (Exception e) {
            GeneralHelper.showLogcat("TEST CM", e.toString());
        }
        PreferenceHelper preference = PreferenceHelper.getInstance(mActivity);
        preference.setGotoOtherApp(true);
    }

    /**
     * Dispatches on request code: 555 carries a file path from the camera screen, 444 a list of
     * selected file paths, and 666 a Bundle holding a bitmap under "data".
     */
    public void activityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 555:
                // A null intent or missing extra leaves the path empty or null, and the isEmpty
                // check below then skips the upload.
                mPhotoPath = data != null ? data.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH") : "";
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    submitImage(mPhotoPath);
                }
                break;
            case 444:
                try {
                    ArrayList<String> select = data.getStringArrayListExtra("selectedItems");
                    // Offline, the chosen files are shown and kept locally without upload; online
                    // they go through uploadMultiImage and only reach the lists once the server
                    // replies.
                    if (((SurveyQuestionActivity) mActivity).isDoingTaskOffline()) {
                        adapter.addMultiPathImage(select);
                        if (select != null) {
                            mLstLocalPaths.addAll(select);
                        }
                    } else {
                        uploadMultiImage(select);
                    }
                } catch (Exception e) {
                    AppUtils.logD("activityResult " + e.getMessage());
                }
                break;
            case 666:
                try {
                    // Any failure while reading or uploading the bitmap is silently ignored.
                    uploadImage(data.getExtras());
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads several files in one call and shows the blocking loading dialog; callbacks hop to
     * the UI thread before touching views or lists.
     */
    private void uploadMultiImage(List<String> paths) {
        showLoading();
        BaseObserver<String> callback = new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable t, String errorMsg) {
                // A null activity means there is nothing to update, so the callback returns
                // without dismissing the dialog.
                if (mActivity == null) {
                    return;
                }
                if (t instanceof FileNotFoundException) {
                    mActivity.runOnUiThread(() -> {
                        dismissLoading();
                        AlertDialog dialogAlert = DialogUtils.showAlertDialogOneButton(mActivity, "File not found");
                        if (dialogAlert != null) {
                            dialogAlert.show();
                        }
                    });
                } else {
                    mActivity.runOnUiThread(() -> {
                        dismissLoading();
                        // Only a failure whose message is exactly "ERROR" brings up the
                        // retry-or-go-offline popup; other failures just close the loading dialog.
                        if ("ERROR".equals(t.getMessage())) { // check fail socket, api
                            showPopupUploadFailure();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(JSONObject object, String result) {
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    dismissLoading();
                    Gson gson = new Gson();
                    try {
                        // The reply is parsed into SaveFileRetailAllowMultiple; result 1 means
                        // success and its URLs join the adapter and server list, any other result
                        // shows the server's message. Parse errors are swallowed.
                        SaveFileRetailAllowMultiple multiImage = gson.fromJson(result, SaveFileRetailAllowMultiple.class);
                        if (multiImage != null) {
                            if (multiImage.getResult() == 1) {
                                adapter.addMultiPathImage(multiImage.getUrl());
                                mLstServerPaths.addAll(multiImage.getUrl());
                            } else {
                                DialogUtils.showAlertDialogOneButton(mActivity, multiImage.msg, null, true);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                });
            }
        };
        // Marks the request as allowed to run in offline mode; what that means is decided by
        // BaseObserver and the client.
        callback.setIsSupportOffline(true);
        HttpRetrofitClientBase.getInstance().executeUploadMultiImages(paths, callback);
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and deletions.
     */
    public List<String> getAnswerLstPathPhotosServer() {
        return mLstServerPaths;
    }

    public List<String> getAnswerLstPathPhotosLocal() {
        return mLstLocalPaths;
    }

    public List<String> getLstPathSaveTaskPhotosLocal() {
        return mLstSaveTaskLocalPaths;
    }

    /**
     * Description: set data câu trả lời cho 1 Answer
     */
    public void setPostAnswerQuestionModel(PostAnswerQuestionModel answer, boolean isSaveTask) {
        // Stored for initData, which reads it only if it was set before initData ran in the
        // constructor.
        postAnswerQuestionModel = answer;
        if (answer != null) {
            if (answer.urlimage != null) {
                Log.e("Alex", "setPostAnswerQuestionModel: " + answer.urlimage);
                for (int i = 0; i < answer.urlimage.size(); i++) {
                    // Local files: in save-task mode they are recorded for the save task (and also
                    // as local answers when editing an offline task list); otherwise they are
                    // shown through addRowPhoto, which drops them if the file no longer exists.
                    if (AppUtils.hasLocalImage(answer.urlimage.get(i))) {
                        if (isSaveTask) {
                            if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                                mLstLocalPaths.add(answer.urlimage.get(i));
                            }
                            if (mLstSaveTaskLocalPaths != null) {
                                mLstSaveTaskLocalPaths.add(answer.urlimage.get(i));
                            }
                        } else {
                            addRowPhoto(answer.urlimage.get(i), null);
                        }
                    } else if (AppUtils.isURL(answer.urlimage.get(i))) {
                        // Server URLs are shown only while online; offline they are skipped here.
                        if (!((SurveyQuestionActivity) mActivity).isDoingTaskOffline()) {
                            //with online
                            addRowPhoto(null, answer.urlimage.get(i));
                        }
                    }
                }
            }

            if (answer.urlOnlineImages != null) {
                for (int i = 0; i < answer.urlOnlineImages.size(); i++) {
                    if (AppUtils.isURL(answer.urlOnlineImages.get(i))) {
                        addRowPhoto(null, answer.urlOnlineImages.get(i));
                    }
                }
            }

            // In save-task mode, any local paths gathered above are uploaded immediately.
            if (isSaveTask) {
                syncOfflineToOnline();
            }
        }
    }

    /**
     * Uploads all local photos in one batch and then empties the local list; successful uploads
     * come back as URLs in the server list through uploadMultiImage's success callback.
     */
    public void syncOfflineToOnline() {
        if (mLstLocalPaths != null && !mLstLocalPaths.isEmpty()) {
            showLoading();
            uploadMultiImage(mLstLocalPaths);
            mLstLocalPaths.clear();
        }
    }

    /**
     * Blank entries are skipped and every other entry is treated as a server URL, with no
     * existence check.
     */
    public void setImages(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                if (!TextUtils.isEmpty(urls.get(i))) {
                    addRowPhoto(null, urls.get(i));
                }
            }
        }
    }

    /**
     * Sorts each entry by form: URLs go to the server list, anything else is a local path added
     * only if that file exists.
     */
    public void setLocalImages(List<String> images) {
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (!TextUtils.isEmpty(images.get(i))) {
                    if (AppUtils.isURL(images.get(i))) {
                        addRowPhoto(null, images.get(i));
                    } else {
                        addRowPhoto(images.get(i), null);
                    }
                }
            }
        }
    }

    /**
     * Selects the first category whose name equals value exactly; with no match the spinner keeps
     * its current selection.
     */
    public void setSpinner(String value) {
        if (value != null && !value.equals("")) {
            if (selectName != null && selectName.size() > 0 && sp1 != null) {
                for (int i = 0; i < selectName.size(); i++) {
                    if (selectName.get(i).equals(value)) {
                        sp1.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Splits on the literal ";-" separator that getAnswerFreeText joins with; "a;-;-b" restores
     * "a", "" and "b" into three boxes, and boxes beyond the pieces are left unchanged.
     */
    public void setTextForBoxes(String value) {
        String[] lstValue = value.split("\\;-");
        for (int i = 0; i < lstEdit.size(); i++) {
            if (i < lstValue.length)
                lstEdit.get(i).setText(lstValue[i]);
        }
    }

    /**
     * Classifies the path the same way as setLocalImages, so a URL is removed from the server list
     * and anything else from the local list; then listeners are told the answer changed.
     */
    @Override
    public void onDeleted(String pathPhoto) {
        if (AppUtils.isURL(pathPhoto)) {
            mLstServerPaths.remove(pathPhoto);
        } else {
            mLstLocalPaths.remove(pathPhoto);
        }
        handleItemChange();
    }

    /**
     * Exactly one argument is expected to be non-null: a null server path means a local file,
     * which is shown and recorded only if it exists, while a server path is added unchecked.
     */
    private void addRowPhoto(String pathPhotoLocal, String pathPhotoServer) {
        if (pathPhotoServer == null) {
            File file = new File(pathPhotoLocal);
            if (file.exists()) {
                adapter.addPathImage(pathPhotoLocal);
                mLstLocalPaths.add(pathPhotoLocal);
            }
        } else {
            adapter.addPathImage(pathPhotoServer);
            mLstServerPaths.add(pathPhotoServer);
        }
    }

    /**
     * Offline, the photo is stored as a local path without uploading; online it is uploaded and
     * only the returned URL is recorded.
     */
    private void submitImage(String pathPhoto) {
        if (((SurveyQuestionActivity) mActivity).isDoingTaskOffline()) {
            addRowPhoto(pathPhoto, null);
        } else {
            showLoading();

            BaseObserver<String> callback = new BaseObserver<String>(true) {
                @Override
                public void onFailure(Throwable t, String errorMsg) {
                    Log.e("Alex", "onError called onFailure " + t + "\n errorMsg: " + errorMsg);
                    if (mActivity == null) {
                        return;
                    }
                    if (t instanceof FileNotFoundException) {
                        mActivity.runOnUiThread(() -> {
                            dismissLoading();
                            AlertDialog dialogAlert = null;
                            dialogAlert = DialogUtils.showAlertDialogOneButton(mActivity, "File not found: \n" + pathPhoto);
                            dialogAlert.show();
                        });
                    } else {
                        mActivity.runOnUiThread(() -> {
                            dismissLoading();
                            // On an "ERROR" failure the local copy is dropped from the lists and
                            // deleted from disk, so a later retry must take the photo again.
                            if ("ERROR".equals(t.getMessage())) { // check fail socket, api
                                showPopupUploadFailure();
                                // delete cached image
                                if (mLstLocalPaths.contains(pathPhoto)) {
                                    try {
                                        mLstLocalPaths.remove(pathPhoto);
                                        adapter.notifyDataSetChanged();
                                        deleteFileAfterUploadFailure(pathPhoto);
                                        if (mLstSaveTaskLocalPaths != null) {
                                            mLstSaveTaskLocalPaths.remove(pathPhoto);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "remove : " + e);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(JSONObject object, String result) {
                    if (mActivity == null) {
                        return;
                    }
                    mActivity.runOnUiThread(() -> {
                        dismissLoading();
                        try {
                            // Expects the reply to carry the uploaded file's address under "url";
                            // a missing key shows a generic error instead of adding a row.
                            String url = object.getString("url");
                            addRowPhoto(null, url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String msg = AppHelper.getMessageError(mActivity, "");
                            GeneralHelper.showAlertDialog(mActivity, mActivity.getString(R.string.info_title), msg);
                        }
                    });
                    // Runs on the UI thread through the view's queue and rewrites the question's
                    // answer values from the whole server list joined by ";|;", for example
                    // "u1;|;u2".
                    imgSelectPhotoOnly.post(() -> {
                        List<String> list = getAnswerLstPathPhotosServer();
                        mQuestionModel.setAnswerValues(StringHelper.convertListToString(list, ";|;"));
                    });
                    mLstSaveTaskLocalPaths.add(pathPhoto);
                }
            };
            callback.setIsSupportOffline(true);
            // A single-file upload; the same success and failure handling applies whether the
            // photo came from the camera or from a gallery bitmap.
            HttpRetrofitClientBase.getInstance().executeUploadImage(pathPhoto, callback);
        }
    }

    /**
     * Removes the cached photo so a failed upload leaves no stray file; a missing file or failed
     * delete is ignored.
     */
    private void deleteFileAfterUploadFailure(String fileName) {
        File imageFile = new File(fileName);
        if (imageFile.exists()) {
            if (imageFile.delete()) {
                Log.d(TAG, "file.delete()");
            }
        }
    }

    /**
     * Skipped while the activity is finishing to avoid dismissing a dialog whose window is being
     * torn down.
     */
    private void dismissLoading() {
        if (!mActivity.isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Converts the returned bitmap into a content Uri and reuses the Uri path, so gallery bitmaps
     * get the same size and URL checks as other files.
     */
    private void uploadImage(Bundle data) {
        if (data == null) {
            return;
        }
        // get data picture
        Bitmap bitmap = (Bitmap) data.getParcelable("data");
        if (bitmap == null) {
            return;
        }
        Uri tempUri = ImageHelper.getImageUri(mActivity, bitmap);
        uploadImage(tempUri);
    }

    @SuppressLint("SetTextI18n")
    private void uploadImage(Uri tempUri) {
        if (tempUri != null) {
            try {
                File file = new File(GeneralHelper.getPathFromUri(mActivity, tempUri));
                // A resolved path containing "http:" or "https:" is a remote address, not a
                // readable file, so it is rejected with a warning.
                if (file.getPath().toLowerCase().contains("http:") || file.getPath().toLowerCase().contains("https:")) {
                    GeneralHelper.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.warningTitle), mActivity.getResources().getString(R.string.error_image_path_wrong));
                    return;
                }
                // Integer division rounds down to whole megabytes, so a 6,000,000-byte file counts
                // as 5 MB and is accepted, while anything from 6 MiB upward is refused.
                long fileSizeInMB = file.length() / (1024 * 1024);
                if (fileSizeInMB <= 5) {
                    mPhotoPath = GeneralHelper.getPathFromUri(mActivity, tempUri);
                    if (!TextUtils.isEmpty(mPhotoPath)) {
                        submitImage(mPhotoPath);
                    }
                } else {
                    GeneralHelper.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.warningTitle), mActivity.getResources().getString(R.string.ERROR_CODE_0502));
                }
            } catch (Exception e) {
                GeneralHelper.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.warningTitle), mActivity.getResources().getString(R.string.ERROR_CODE_0502));
            }
        }
    }


    /**
     * Multi-box answers join every box with ";-" in lstEdit order, empty boxes included ("a", "",
     * "b" gives "a;-;-b"); single-field answers return the text, minus a trailing dot for input
     * types 3, 4 and 5, so "1,234." becomes "1,234".
     */
    public String getAnswerFreeText() {
        String text = "";
        if (mQuestionModel.numberofbox > 1 && mQuestionModel.isImageonly()) { // for cmt & cmt 8
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lstEdit.size(); i++) {
                if (i > 0) {
                    sb.append(";-");
                    sb.append(lstEdit.get(i).getText());
                } else {
                    sb.append(lstEdit.get(i).getText());
                }
            }
            text = sb.toString();
        } else if (mQuestionModel.numberofbox > 1 && !mQuestionModel.isImageonly()) { // edt, cmt & edt
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lstEdit.size(); i++) {
                if (i > 0) {
                    sb.append(";-");
                    sb.append(lstEdit.get(i).getText());
                } else {
                    sb.append(lstEdit.get(i).getText());
                }
            }
            text = sb.toString();
        } else {
            text = edtFreeText.getText() != null ? edtFreeText.getText().toString() : "";
            try {
                if ((mQuestionModel.inputtype.equals("3") || mQuestionModel.inputtype.equals("4") || mQuestionModel.inputtype.equals("5")) && text.length() > 0 && text.indexOf('.') == text.length() - 1) {
                    text = text.substring(0, text.length() - 1);
                }
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    /**
     * Returns 0 when the input fails a check (a toast explains why), 1 when the question may be
     * skipped and nothing was entered, and 2 when there is an answer. Length checks apply only
     * when multiboxtype is 1 and inputtype is "0".
     */
    public int checkValidValue() {
        // skip "1" makes empty answers acceptable; only too-short text is rejected.
        if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
            if (mQuestionModel.numberofbox > 1 && !mQuestionModel.isImageonly()) {
                boolean isHasAnswer = false;
                for (int i = 0; i < lstEdit.size(); i++) {
                    CustomEditText cus = lstEdit.get(i);
                    if (cus != null && cus.getText() != null) {
                        // In this branch lengths are counted without trimming; with lengthmin 5, a
                        // box holding "abc" returns 0 while an empty box is ignored.
                        if (cus.getText().length() > 0 && cus.getText().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.freeanswertype == 1 && mQuestionModel.inputtype.equals("0")) {
                            Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                            return 0;
                        } else if (cus.getText().length() > 0 && cus.getText().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.freeanswertype == 0 && mQuestionModel.inputtype.equals("0")) {
                            Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                            return 0;
                        } else if (cus.getText().length() > 0) {
                            isHasAnswer = true;
                        }
                    }
                }
                if (isHasAnswer) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                if (edtFreeText.getText() != null && edtFreeText.getText().toString().trim().length() > 0 && edtFreeText.getText().toString().trim().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.inputtype.equals("0")) {
                    Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                    return 0;
                } else if (edtFreeText.getText() != null && edtFreeText.getText().toString().trim().length() == 0 && !hasImages()) {
                    return 1;
                } else
                    return 2;
            }
        }

        // When skipping is not allowed, every extra box must hold non-blank text; one blank box
        // makes the method return 0 after all boxes are checked.
        if (mQuestionModel.numberofbox > 1 && !mQuestionModel.isImageonly()) {
            boolean isHasAnswer = true;
            for (int i = 0; i < lstEdit.size(); i++) {
                CustomEditText cus = lstEdit.get(i);
                if (cus != null && cus.getText() != null) {
                    if (cus.length() > 0 && cus.getText().toString().trim().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.freeanswertype == 1 && mQuestionModel.inputtype.equals("0")) {
                        Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (cus.getText().toString().trim().length() > 0 && cus.getText().toString().trim().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.freeanswertype == 0 && mQuestionModel.inputtype.equals("0")) {
                        Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (cus.getText().toString().trim().length() == 0) {
                        isHasAnswer = false;
                    }
                }
            }
            if (!isHasAnswer) {
                Toast.makeText(mActivity, mActivity.getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
                return 0;
            }
            return 2;
        } else {
            if (edtFreeText.getText() != null && edtFreeText.getText().toString().trim().length() > 0 && edtFreeText.getText().toString().trim().length() < mQuestionModel.lengthmin && mQuestionModel.multiboxtype == 1 && mQuestionModel.inputtype.equals("0")) {
                Toast.makeText(mActivity, String.format(mActivity.getResources().getString(R.string.key_text_free_text_self_survey_multi_boxes), mQuestionModel.lengthmin), Toast.LENGTH_SHORT).show();
                return 0;
            } else if (edtFreeText.getText() != null && edtFreeText.getText().toString().trim().length() == 0) {
                Toast.makeText(mActivity, mActivity.getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
                return 0;
            } else
                return 2;
        }
    }

    /**
     * Checks the local list while offline and the server list otherwise; if the activity is not a
     * SurveyQuestionActivity, the cast fails and the result is false.
     */
    private boolean hasImages() {
        boolean hasImage = false;
        try {
            List<String> imagesPath = (mActivity != null && ((SurveyQuestionActivity) mActivity).isDoingTaskOffline()) ? getAnswerLstPathPhotosLocal() : getAnswerLstPathPhotosServer();
            if (imagesPath.size() > 0) {
                hasImage = true;
            }
        } catch (Exception ignored) {
        }
        return hasImage;
    }

    /**
     * Hides the unit label when the unit is null, blank, or the literal text "null".
     */
    public void setUnit() {
        if (mQuestionModel != null && mQuestionModel.unit != null && mQuestionModel.unit.trim().length() > 0 && !mQuestionModel.unit.equals("null")) {
            tv_currency_unit.setText(mQuestionModel.unit);
        } else {
            tv_currency_unit.setVisibility(View.GONE);
        }
    }

    /**
     * Reformats numeric input on every change into comma-grouped whole digits with at most two
     * decimals, keeping a leading minus sign.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private final CustomEditText et_number;
        boolean isEditing;

        MyCustomEditTextListener(CustomEditText et_number) {
            this.et_number = et_number;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // setText below fires afterTextChanged again; the flag makes that nested call return
            // at once instead of recursing without end.
            if (isEditing) {
                return;
            }
            isEditing = true;
            String str = formatString(s.toString());
            et_number.setText(str);
            // Moves the cursor to the end, since replacing the text would otherwise leave it at
            // the start.
            et_number.setSelection(str.length());
            isEditing = false;
        }

        /**
         * Worked case: "-1234.567" keeps the sign, truncates the decimals "567" to "56", strips
         * the integer part to "1234", groups it to "1,234" and returns "-1,234.56". A lone "."
         * becomes "0." and a lone "-" is kept so typing can continue.
         */
        private String formatString(String s) {
            String val = "";
            if (s == null || s.equals("")) {
                return val;
            }
            try {
                String sign = s.startsWith("-") ? "-" : "";
                if (s.equals(".")) {
                    val = "0.";
                } else if (s.equals("-")) {
                    val = "-";
                } else if (!s.contains(".")) {
                    // Non-digits, including grouping commas added by an earlier pass, are
                    // stripped before parsing; a leading minus sign is kept and put back in
                    // front.
                    double amt = Double.parseDouble(s.replaceAll("[^\\d]", ""));
                    val = sign + groupingFormat.format(amt);
                } else {
                    String decval = "";
                    try {
                        decval = s.substring(s.indexOf(".") + 1);
                        if (decval.length() > 2) {
                            decval = decval.substring(0, 2);
                        }

                    } catch (Exception ex1) {
                        decval = "";
                    }
                    // Grouping commas left by an earlier pass are stripped here too; if nothing
                    // numeric remains, parseDouble throws and the field is cleared to "".
                    double amt = Double.parseDouble(s.substring(0, s.indexOf(".")).replaceAll("[^\\d]", ""));
                    val = sign + groupingFormat.format(amt) + "." + decval;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
            return val;
        }
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    /**
     * Central notification used by clicks, touches, the date picker and deletions; nothing happens
     * if no listener was set.
     */
    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Without a connection the activity is switched to offline mode silently; with one, a popup is
     * shown and offline mode starts only when its button is pressed.
     */
    private void showPopupUploadFailure() {
        if (mActivity == null) {
            return;
        }
        if (!AppHelper.hasInternetConnection()) {
            ((SurveyQuestionActivity) mActivity).setIsDoingTaskOffline(true);
            return;
        }
        AppUtils.showPopupCallApiFailure(mActivity, (dialog, which) -> {
            dialog.dismiss();
            ((SurveyQuestionActivity) mActivity).setIsDoingTaskOffline(true);
        });
    }

    private void showLimitedUploadingPhoto() {
        if (mActivity == null) {
            return;
        }
        // Fills maxanswer into the localized limit message; the dialog helper's result is shown
        // directly.
        DialogUtils.showAlertDialogOneButton(mActivity, String.format(AppUtils.getResourceString(mActivity, R.string.key_maximum_image), mQuestionModel.maxanswer)).show();
    }
}
