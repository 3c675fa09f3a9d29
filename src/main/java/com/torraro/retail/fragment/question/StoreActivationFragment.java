/*
 * Shows a question where the user picks one brand and then one product from the question's option
 * list, and turns that pick into an answer to save and submit. initDataQuestion builds SaleOutView
 * and wires the date field, then sets up one of two modes. When show is "3", a grid lists every
 * option; otherwise a brand spinner is filled, and each brand selection refills the product
 * spinner. The fields selectedPosition, lstAnswerSaleOut and arrAnswerModel carry the pick and any
 * restored answer between the spinner callbacks and the methods that save or submit.
 * checkAndSubmitResponse builds a PostAnswerModel, continueNextQuestion stores it and posts or
 * moves on, and saveData writes the current pick when going back.
 */
package com.torraro.retail.fragment.question;

import android.app.DatePickerDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.adapters.CustomSpinnerAdapter;
import com.torraro.retail.adapters.CustomSpinnerBrandAdapter;
import com.torraro.retail.adapters.RVAdapterSaleOut;
import com.torraro.retail.adapters.RVAdapterSaleOutSimple;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.SpinnerBrandModel;
import com.torraro.retail.models.SpinnerProductModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.SaleOutView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Store Activation Question
 * input : none
 * output: 1 array of brand & product option
 */
public class StoreActivationFragment extends BaseQuestionFragment implements ItemActionChangeListener {

    /**
     * Brand spinner items: a placeholder at index 0, then one entry per distinct brandid in the
     * question's options, kept in option order.
     */
    private List<SpinnerBrandModel> arrBrand;
    /**
     * Product spinner items for the selected brand, with a placeholder at index 0; rebuilt by
     * every call to selectProduct.
     */
    private List<SpinnerProductModel> arrProduct;

    /**
     * Options of the selected brand, in the same order as arrProduct but shifted by one (no
     * placeholder); selectedPosition indexes this list.
     */
    private List<AnswerSaleOut> lstAnswerSaleOut = new ArrayList<>();
    /**
     * List handed to RVAdapterSaleOut when it is created; rlTempSave clicks add picks through the
     * adapter's lstRecordData.
     */
    private List<AnswerSaleOut> lstAddedAnswerSaleOut = new ArrayList<>();

    private LinearLayoutManager llm;
    private RVAdapterSaleOut adapter;
    private RVAdapterSaleOutSimple rvSaleOutSurveyAdapter;
    private SaleOutView saleOutView;

    private Calendar calendar;
    /**
     * Product spinner position minus one, so -1 means the placeholder is selected; save and submit
     * read lstAnswerSaleOut at this index.
     */
    private int selectedPosition = 0;
    /**
     * Scratch flag for the duplicate check in the rlTempSave click; it is reset to false at the
     * end of every click.
     */
    private Boolean isUpdated = false;
    /**
     * Set when the user touches a spinner or taps its proxy EditText, so the selection callback
     * calls checkAnswerChanged only for user-driven picks and not for programmatic setSelection
     * during restore.
     */
    private boolean isItemClick = false;
    /**
     * Previously saved answers; the first element's answerid is matched against brand ids and its
     * hanswerid against product ids to restore the spinners.
     */
    private List<PostAnswerAnswerModel> arrAnswerModel = new ArrayList<>();

    /**
     * Refills et0 with getPubDate() whenever the dialog reports a date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            saleOutView.et0.setText(getPubDate());
        }
    };

    /**
     * Order matters: initView creates saleOutView, which initialData then uses, and the mode setup
     * creates the adapter that hideBox and hideUnit call into, so it must run before them.
     */
    @Override
    protected void initDataQuestion() {

        arrProduct = new ArrayList<>();
        arrBrand = new ArrayList<>();

        initView();
        initialData();

        // Show value "3" selects the grid of all options; any other value selects the brand and
        // product spinners.
        if(mQuestionModel.show.equals("3")){
            initForGridSaleOutSurvey();
        }else{
            initForPullDownSaleOutSurvey();
        }

        // The date field is hidden, but its text is still read as pubdate when the answer is
        // built.
        saleOutView.et0.setVisibility(View.GONE);
        hideQTy();

        // Box and unit inputs stay visible only when show_box and show_unit are exactly "1".
        if(!mQuestionModel.show_box.equals("1")){
            hideBox();
        }
        if(!mQuestionModel.show_unit.equals("1")){
            hideUnit();
        }
        saleOutView.tv_expiration_info.setVisibility(View.GONE);


        // Registering here lets edits inside SaleOutView reach onItemChanged and mark the answer
        // changed.
        saleOutView.setItemActionChangeListener(this);
    }
    public void hideQTy() {
        if(saleOutView!= null){
        }
    }

    /**
     * Picks the widgets and adapter by the same show check used in initDataQuestion, so it depends
     * on the adapter for that mode already existing.
     */
    public void hideBox() {
        if(saleOutView!= null){
            if (!mQuestionModel.show.equals("3")) {
                saleOutView.etBox.setVisibility(View.GONE);
                saleOutView.tv_box_pull.setVisibility(View.GONE);
                adapter.hideBox(true);
            }else{
                saleOutView.tv_box.setVisibility(View.GONE);
                rvSaleOutSurveyAdapter.hideBox(true);
            }
        }
    }

    /**
     * Mirrors hideBox for the unit input and column, with the same dependency on the mode's
     * adapter.
     */
    public void hideUnit() {
        if(saleOutView!= null){
            if (!mQuestionModel.show.equals("3")) {
                saleOutView.etUnit.setVisibility(View.GONE);
                saleOutView.tv_unit_pull.setVisibility(View.GONE);
                adapter.hideUnit(true);
            }else{
                saleOutView.tv_unit.setVisibility(View.GONE);
                rvSaleOutSurveyAdapter.hideUnit(true);
            }
        }
    }

    /**
     * init view
     */
    private void initView() {
        String questionName = mQuestionModel.getName();

        // The view is sized from the screen width and gets the question's name, images and video
        // url.
        saleOutView = new SaleOutView(getActivity(), mQuestionModel.getQuestionId(),
                questionName, mQuestionModel.getQuestionImgs(),mQuestionModel, null,
                mQuestionModel.video_url,
                AppUtils.getScreenWidthPixels());
        // The temporary-save button and the result list are hidden for this question type.
        saleOutView.rlTempSave.setVisibility(View.GONE);
        saleOutView.llResultList.setVisibility(View.GONE);
    }

    private void initialData() {

        // The calendar is captured once, so the date dialog always opens on the date current at
        // init time.
        calendar = Calendar.getInstance();
        saleOutView.et0.setText(getPubDate());

        saleOutView.et0.setOnClickListener(view -> {
            new DatePickerDialog(getActivity(), myDateListener, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                    .show();
            // Runs when the dialog is opened, not when a date is chosen.
            checkAnswerChanged();
        });

        mBoxQuestion.addView(saleOutView.getView());

        // Called after the view is attached to mBoxQuestion.
        saveRedoData();
    }

    /**
     * init data for pull down srvey sale out
     */
    private void initForPullDownSaleOutSurvey() {
        saleOutView.llGridSaleOutSurvey.setVisibility(View.GONE);
        saleOutView.svPullDownSaleOutSurvey.setVisibility(View.VISIBLE);

        // A stored answer in the local database takes priority; only when none exists and an
        // offline task list is being edited is the first offline record's answer_data used.
        QuestionDataModel model = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        if (model != null) {
            PostAnswerQuestionModel postAnswerQuestionModel =
                    new Gson().fromJson(model.useranswer, PostAnswerQuestionModel.class);
            if(postAnswerQuestionModel != null){
                arrAnswerModel = postAnswerQuestionModel.answers;
            }
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            Gson gson = new Gson();
            List<AnswerOfflineModel> lstAnswerOfflineModel =
                    AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                            mQuestionModel.getQuestionId());
            if (lstAnswerOfflineModel != null && lstAnswerOfflineModel.size() > 0) {
                PostAnswerModel answerModel = gson.fromJson(lstAnswerOfflineModel.get(0).answer_data,
                        PostAnswerModel.class);
                arrAnswerModel = answerModel.questions.answers;
            }
        }
        // Must run after arrAnswerModel is loaded, because selectBrand and selectProduct restore
        // the spinners from it.
        selectBrand();

        llm = new LinearLayoutManager(getActivity());
        saleOutView.rc.setLayoutManager(llm);

        adapter = new RVAdapterSaleOut(lstAddedAnswerSaleOut, getActivity());
        saleOutView.rc.setAdapter(adapter);
        // Adds the selected option to the adapter's records unless one with the same brandname and
        // productname is already there; the placeholder (-1) only shows a toast.
        saleOutView.rlTempSave.setOnClickListener(view -> {
            AppHelper.hideKeyboard(getActivity());
            if (selectedPosition == -1) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_select_product), Toast.LENGTH_SHORT).show();
                return;
            }
            AnswerSaleOut data = lstAnswerSaleOut.get(selectedPosition);
            //Check whether record already exists in list
            for (int i = 0; i < adapter.lstRecordData.size(); i++) {
                if (adapter.lstRecordData.get(i).brandname.equals(data.brandname) &&
                        adapter.lstRecordData.get(i).productname.equals(data.productname)) {
                    adapter.notifyDataSetChanged();
                    isUpdated = true;
                    break;
                } else {
                    isUpdated = false;
                }
            }
            //If not exits then add produc details to list of adapter
            if (!isUpdated) {
                adapter.lstRecordData.add(data);
                adapter.notifyDataSetChanged();
            }
            isUpdated = false;
            checkAnswerChanged();

        });

        // detect editText is clicked
        saleOutView.et1.setOnClickListener(v -> {
            saleOutView.sp1.performClick();
            isItemClick = true;
        });

        saleOutView.et2.setOnClickListener(v -> {
            saleOutView.sp2.performClick();
            isItemClick = true;
        });
    }

    /**
     * init data for grid srvey sale out
     */
    private void initForGridSaleOutSurvey() {
        // Grid mode uses the question's whole option list both as the rows and as the adapter's
        // record data; no stored answer is restored here.
        saleOutView.llGridSaleOutSurvey.setVisibility(View.VISIBLE);
        saleOutView.svPullDownSaleOutSurvey.setVisibility(View.GONE);

        llm = new LinearLayoutManager(getActivity());
        saleOutView.rvSaleOutSurvey.setLayoutManager(llm);

        List<AnswerSaleOut> lstAnswer = mQuestionModel.getLstAnswerSaleOutModelStoreActivation();
        rvSaleOutSurveyAdapter = new RVAdapterSaleOutSimple(lstAnswer);
        saleOutView.rvSaleOutSurvey.setAdapter(rvSaleOutSurveyAdapter);
        rvSaleOutSurveyAdapter.setLstRecordData(lstAnswer);
    }

    /**
     * select brand to fill brand spinner
     */
    private void selectBrand() {
        // Clearing first means repeated calls rebuild the list instead of appending.
        arrBrand.clear();

        SpinnerBrandModel spinnerBrandModel = new SpinnerBrandModel();
        // The placeholder sits at position 0, so arrBrand indexes line up with brand spinner
        // positions.
        spinnerBrandModel.brandid = "";
        spinnerBrandModel.brandname = getResources().getString(R.string.key_select_brand);
        arrBrand.add(spinnerBrandModel);
        if (mQuestionModel.getLstAnswerSaleOutModelStoreActivation() != null) {
            for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModelStoreActivation().size(); i++) {
                AnswerSaleOut answerSaleOut = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i);
                // A one-element array serves as a mutable flag set by the scan below.
                final boolean[] isExist = {false};

                //Check if brand already exist in brand list then does not add it again
                for (int j = 0; j < arrBrand.size(); j++) {
                    if (arrBrand.get(j).brandid.equals(answerSaleOut.brandid)) {
                        isExist[0] = true;
                    }
                }
                if (isExist[0]) {
                    continue;
                }

                SpinnerBrandModel spinnerBrand = new SpinnerBrandModel();
                spinnerBrand.brandid = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).brandid;
                spinnerBrand.brandname = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).brandname;

                arrBrand.add(spinnerBrand);
            }
        }

        CustomSpinnerBrandAdapter dataAdapter =
                new CustomSpinnerBrandAdapter(getActivity(),android.R.layout.simple_spinner_item, arrBrand);
        saleOutView.sp1.setAdapter(dataAdapter);

        // On ACTION_UP the touch is marked as user-driven; returning false lets the spinner still
        // handle the event and open normally.
        saleOutView.sp1.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                isItemClick = true;
            }
            return false;
        });

        saleOutView.sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates the brand text, moves the checked mark to the chosen brand and refills
                // the product spinner; picking the placeholder at position 0 refills products for
                // the placeholder brand. Any exception is printed and ignored.
                try {
                    //set selected brand text for brand EditText
                    saleOutView.et1.setText(arrBrand.get(position).brandname);

                    for (int i = 0; i < arrBrand.size(); i++) {
                        arrBrand.get(i).isChecked = false;
                    }
                    //get selected brand to filter product list
                    selectProduct(arrBrand.get(position));
                    arrBrand.get(position).isChecked = true;

                    if (isItemClick) {
                        isItemClick = false;
                        checkAnswerChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Restore order: the saved answer's answerid first, then the first data_redo entry, then
        // the redo list held by DataSingletonHelper. setSelection reaches onItemSelected with
        // isItemClick still false unless the user has touched, so restoring does not mark the
        // answer changed.
        if (arrAnswerModel != null && arrAnswerModel.size() > 0) {
            for (int i = 0; i < arrBrand.size(); i++) {
                if (arrAnswerModel.get(0).answerid.equals(arrBrand.get(i).brandid)) {
                    saleOutView.sp1.setSelection(i);
                    break;
                }
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {

            for (int i = 0; i < arrBrand.size(); i++) {
                if (mQuestionModel.data_redo.get(0).brandid.equals(arrBrand.get(i).brandid)) {
                    saleOutView.sp1.setSelection(i);
                    break;
                }
            }

        } else {
            List<AnswerSaleOut> lstSaleOut = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
            if (lstSaleOut != null && !lstSaleOut.isEmpty() && lstSaleOut.get(0) != null) {
                for (int i = 0; i < arrBrand.size(); i++) {
                    if (lstSaleOut.get(0).brandid.equals(arrBrand.get(i).brandid)) {
                        saleOutView.sp1.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * select products from brand to fill product spinner
     *
     * @param spinnerBrandModel brand object for filter products
     */
    private void selectProduct(SpinnerBrandModel spinnerBrandModel) {
        // Both lists are cleared together so their one-position offset stays aligned.
        arrProduct.clear();
        lstAnswerSaleOut.clear();

        // The placeholder sits at position 0 of arrProduct but has no entry in lstAnswerSaleOut,
        // which is why arrProduct is always one longer.
        SpinnerProductModel spinnerProductModel = new SpinnerProductModel();
        spinnerProductModel.productName = getResources().getString(R.string.key_select_product);
        spinnerProductModel.isChecked = true;
        arrProduct.add(spinnerProductModel);

        //Fill in priducts list of selected brand
        for (int i = 0; i < mQuestionModel.getLstAnswerSaleOutModelStoreActivation().size(); i++) {

            if (mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).brandid.equals(spinnerBrandModel.brandid)) {

                SpinnerProductModel spinnerProduct = new SpinnerProductModel();
                spinnerProduct.productName = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).productname;

                spinnerProduct.productCode = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).product_code;
                spinnerProduct.productid = mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i).productid;

                arrProduct.add(spinnerProduct);
                lstAnswerSaleOut.add(mQuestionModel.getLstAnswerSaleOutModelStoreActivation().get(i));

            }
        }

        // A new adapter and new listeners are set on every brand change, replacing the previous
        // ones.
        CustomSpinnerAdapter productAdapter = new CustomSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, arrProduct);
        saleOutView.sp2.setAdapter(productAdapter);

        saleOutView.sp2.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                isItemClick = true;
            }
            return false;
        });

        saleOutView.sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // For example, position 2 gives index 1, which is (b1,p2) in lstAnswerSaleOut,
                    // and the placeholder at position 0 gives -1.
                    selectedPosition = position - 1;
                    //set selected product text for product EditText
                    saleOutView.et2.setText(arrProduct.get(position).productName);

                    for (int i = 0; i < arrProduct.size(); i++) {
                        arrProduct.get(i).isChecked = false;
                    }
                    arrProduct.get(position).isChecked = true;

                    if (isItemClick) {
                        isItemClick = false;
                        checkAnswerChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Set Brand and Product in Spinner
        if (arrAnswerModel != null && arrAnswerModel.size() > 0) {
            for (int i = 0; i < arrProduct.size(); i++) {
                if (arrAnswerModel.get(0).hanswerid.equals(arrProduct.get(i).productid)) {
                    saleOutView.sp2.setSelection(i);
                    // Clearing the restored answer after the first match means a later change of
                    // brand does not jump back to the saved product; brand restoration in
                    // selectBrand also stops matching once this list is empty.
                    arrAnswerModel.clear();
                    break;
                }
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            for (int i = 0; i < arrProduct.size(); i++) {
                if (mQuestionModel.data_redo.get(0).productid.equals(arrProduct.get(i).productid)) {
                    saleOutView.sp2.setSelection(i);
                    arrAnswerModel.clear();
                    break;
                }
            }

        }
    }


    @Override
    protected void checkAndSubmitResponse(boolean isEndSurvey) {

        boolean notAnswer = false;
        List<PostAnswerAnswerModel> productModels = new ArrayList<>();
        if (selectedPosition == -1) {
            if (mQuestionModel.skip == null || !mQuestionModel.skip.equals("1")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.key_select_product), Toast.LENGTH_SHORT).show();
                return;
            } else {
                notAnswer= true;
            }
        }
        // The stored answer holds the brand id as answerid and the product id as hanswerid;
        // selectBrand, selectProduct and isAnswerChanged read them back in that order.
        if (mQuestionModel.show.equals("3")) {
            // The grid keeps its rows and record data in the question's option list.
            for (AnswerSaleOut data : mQuestionModel.getLstAnswerSaleOutModelStoreActivation()) {
                productModels.add(new PostAnswerAnswerModel(data.brandid, data.productid));
            }
        } else if(!notAnswer) {
            // Pull-down mode sends a single entry for the picked option.
            AnswerSaleOut data = lstAnswerSaleOut.get(selectedPosition);
            productModels.add(new PostAnswerAnswerModel(data.brandid, data.productid));
        }
        // The pubdate comes from the text of the hidden date field.
        PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(
                saleOutView.et0.getText().toString(),
                mQuestionModel.inputtype,
                mQuestionModel.imageonly + "",
                mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                mQuestionModel.endQuestion + "",
                productModels,
                mQuestionModel.getType());
        if(notAnswer)
            postAnswerQuestionModel.isSkiped="1";
        else
            postAnswerQuestionModel.isSkiped = "0";
        // Survey context comes from DataSingletonHelper's current task model; a null
        // questionAnswered is replaced by an empty array.
        PostAnswerModel postAsn = new PostAnswerModel(mQuestionModel.lastquestion,
                getSp().getString("userid", ""),
                mQuestionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                postAnswerQuestionModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered == null ? new String[0] :
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                DataSingletonHelper.getInstance().rd_id);

        // The built answer goes to getContradictionMessage instead of being submitted directly
        // from here.
        getContradictionMessage(mQuestionModel, postAsn);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAsn, boolean isEndSurvey) {
        // The answer is stored locally first, under the survey and question ids, so
        // initForPullDownSaleOutSurvey and isAnswerChanged can read it back.
        QuestionDataModel model = new QuestionDataModel();
        model.pubdate = postAsn.questions.pubdate;
        model.surveyid = postAsn.surveyid;
        model.panelistid = postAsn.panelistid;
        model.questionid = postAsn.questions.questionid;
        model.useranswer = new Gson().toJson(postAsn.questions);
        AppHelper.dbHelper.createQuestionRecord(model);

        // Online, the answer is posted; offline, the flow moves straight to the next question.
        if (!isDoingTaskOffline()) {
            // doing task on online sumbit & navigate
            postAnswerQuestion(postAsn);
        } else {
            goNextQuestion(postAsn, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
        }
    }

    /**
     * The base class handles going back first, and the current pick is then written to the local
     * database.
     */
    @Override
    public void goBackQuestion() {
        super.goBackQuestion();
        saveData();
    }

    /**
     * Save data to DB
     */

    @Override
    public void saveData() {
        // Builds the same single-entry answer as a pull-down submit but sets no skip flag; a
        // placeholder pick writes nothing, and any exception is logged and swallowed.
        try {
            if (selectedPosition == -1) {
                return;
            }
            List<PostAnswerAnswerModel> productModels = new ArrayList<>();

            // Only a pull-down pick can be saved, because lstAnswerSaleOut is filled only by
            // selectProduct.
            AnswerSaleOut data = lstAnswerSaleOut.get(selectedPosition);
            productModels.add(new PostAnswerAnswerModel(data.brandid, data.productid));

            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(
                    saleOutView.et0.getText().toString(),
                    mQuestionModel.inputtype,
                    mQuestionModel.imageonly + "",
                    mQuestionModel.categoryid,
                    mQuestionModel.typeFilter,
                    mQuestionModel.getQuestionId(),
                    mQuestionModel.endQuestion + "",
                    productModels,
                    mQuestionModel.getType());
            PostAnswerModel postAsn = new PostAnswerModel(mQuestionModel.lastquestion,
                    getSp().getString("userid", ""),
                    mQuestionModel.totalquestion + "",
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                    postAnswerQuestionModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered == null ? new String[0] :
                            DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    DataSingletonHelper.getInstance().rd_id);

            // The record is keyed like the one in continueNextQuestion, but panelistid is read
            // from AppHelper.sp.
            QuestionDataModel model = new QuestionDataModel();
            model.pubdate = getPubDate();
            model.pubdate = postAsn.questions.pubdate;
            model.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
            model.panelistid = AppHelper.sp.getString("userid", "");
            model.questionid = mQuestionModel.getQuestionId();
            model.useranswer = new Gson().toJson(postAsn.questions);
            AppHelper.dbHelper.createQuestionRecord(model);
        }catch (Exception ex){
            Log.e("Exception","Exception: "+ex);
        }

    }

    @Override
    public boolean isAnswerChanged() {
        // With no stored record, the answer counts as unchanged.
        if (saleOutView != null && mQuestionModel != null) {
            QuestionDataModel model = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (model != null) {
                PostAnswerQuestionModel postAnswerQuestionModel =
                        new Gson().fromJson(model.useranswer, PostAnswerQuestionModel.class);

                // When both a pick and a stored answer exist, it is changed if either the brand id
                // or the product id differs from the stored pair.
                if (selectedPosition!= -1 && selectedPosition< lstAnswerSaleOut.size() && postAnswerQuestionModel.answers != null && postAnswerQuestionModel.answers.size() > 0) {
                    AnswerSaleOut data = lstAnswerSaleOut.get(selectedPosition);
                    return !data.brandid.equals(postAnswerQuestionModel.answers.get(0).answerid) ||
                            !data.productid.equals(postAnswerQuestionModel.answers.get(0).hanswerid);
                } else{
                    // Since && binds tighter than ||, this is true when exactly one side exists; a
                    // pick with no stored answers gives true, and the placeholder with no stored
                    // answers gives false.
                    return  selectedPosition!= -1 &&
                            selectedPosition< lstAnswerSaleOut.size() ||
                                    postAnswerQuestionModel.answers != null &&
                                            postAnswerQuestionModel.answers.size() > 0;

                }
            }
        }
        return false;
    }

    /**
     * Edits reported by SaleOutView are treated like any other change to the answer.
     */
    @Override
    public void onItemChanged() {

        checkAnswerChanged();
    }
    /**
     * Sets the shared isChanged flag before calling answerChange, so the base class sees the flag
     * already set.
     */
    private void checkAnswerChanged() {
        isChanged = true;
        answerChange();
    }
}
