/*
 * Hands over a pick-up order in two steps on one content frame. onSearch posts the task's survey
 * id, page and keyword to the order-finder list and shows the result in a PupReceiptFragment,
 * reusing that fragment when it is already shown; a scan result reruns the search with the code as
 * keyword. confirmClick acts on whichever fragment is current. From the list it fetches the order
 * detail and pushes a PupReceiptDetailFragment on the back stack, hiding the scan icon; from the
 * detail it submits the order and closes. Back pops the detail and shows the scan icon again, or
 * closes the screen at the list.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.torraro.retail.R;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.pup.fragment.PupReceiptDetailFragment;
import com.torraro.retail.pup.fragment.PupReceiptFragment;
import com.torraro.retail.pup.model.OrderDetailResult;
import com.torraro.retail.pup.model.OrderFinderReceiptModel;
import com.torraro.retail.pup.model.OrderFinderResult;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hands a pick-up order to the customer (push delivery type 5): the orders of the task, searched by
 * text or by a scanned code (PupReceiptFragment), the chosen order's detail
 * (PupReceiptDetailFragment), and its confirmation.
 */
public class PupReceiptActivity extends BaseActivity implements PupReceiptFragment.OnSearchListener {

    /**
     * The bar views: tv_title gets the task's title and then the list's title, and iv_scan is
     * hidden on the detail step and shown again on back.
     */
    ImageView iv_close;

    TextView tv_title;

    AppCompatImageView iv_scan;

    /**
     * Taken from DataSingletonHelper or, if that is absent, built from the survey_id extra; its
     * surveyid is sent with every request.
     */
    private TaskModel taskModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createView());
        // Binding must follow setContentView, because the views are looked up in the tree that
        // createView just built.
        ButterKnife.bind(this);
        taskModel = DataSingletonHelper.getInstance().taskModel;
        if (taskModel == null) {
            // Fallback when no task is shared: only surveyid is filled, so title is null and the
            // title text stays empty until the list's title arrives.
            taskModel = new TaskModel();
            taskModel.surveyid = getIntent().getStringExtra("survey_id");
        }
        tv_title.setText(taskModel.title);
        // Loads the first page with no keyword as soon as the screen opens.
        onSearch(0, "");
    }

    /**
     * The pick-up screen's bar (close, title, scan), the fragment container and the confirm
     * button, built in code with the ids the binding reads.
     */
    private View createView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        ImageView close = new ImageView(this);
        close.setId(R.id.iv_close);
        close.setImageResource(R.drawable.ic_button_close_orange_new);
        bar.addView(close);
        TextView title = new TextView(this);
        title.setId(R.id.tv_title);
        // Weight 1 with zero width lets the title fill the bar between the close and scan icons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        AppCompatImageView scan = new AppCompatImageView(this);
        scan.setId(com.torraro.retail.R.id.iv_scan);
        scan.setImageResource(R.drawable.ic_scan_barcode);
        bar.addView(scan);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        // Zero height with weight 1 makes the fragment frame fill everything between the bar and
        // the confirm text.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView confirm = new TextView(this);
        confirm.setId(R.id.tv_confirm);
        confirm.setText(R.string.key_confirm_order);
        root.addView(confirm);
        return root;
    }

    /**
     * Page 0 replaces the list, a later page is added to it.
     */
    @Override
    public void onSearch(int page, String keyword) {
        showWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("survey_id", taskModel.surveyid);
        params.put("page", String.valueOf(page));
        // A null keyword is sent as an empty string, the same as the initial load.
        params.put("keyword", keyword == null ? "" : keyword);
        HttpRetrofitClientBase.getInstance().executePost("/retail/OrderFinderList", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject result, String message) {
                hideWaiting();
                OrderFinderResult orderFinderResult = new Gson().fromJson(result.toString(), OrderFinderResult.class);
                // Fragment transactions and view updates are posted to the UI thread.
                runOnUiThread(() -> {
                    tv_title.setText(orderFinderResult.getTitle());
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                    // An existing list fragment takes the new result through loadData; otherwise,
                    // as on the first load, a new one replaces the frame's content without a back
                    // stack entry.
                    if (fragment instanceof PupReceiptFragment) {
                        ((PupReceiptFragment) fragment).loadData(orderFinderResult);
                    } else {
                        // commitAllowingStateLoss keeps a reply that arrives after the activity
                        // saved its state from throwing, though the change is then lost on
                        // restore.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.content, PupReceiptFragment.Companion.newInstance(orderFinderResult))
                                .commitAllowingStateLoss();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // A failed search only clears the waiting indicator; the list on screen stays as
                // it was.
                hideWaiting();
            }
        });
    }

    public void ivCloseClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A back stack entry exists only after the detail step, which is also where the scan icon
        // was hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            iv_scan.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Looks up an order by its scanned code.
     */
    public void startScan() {
        // Scans with CustomScannerActivity, no beep and free orientation; the code comes back
        // through onActivityResult.
        new IntentIntegrator(this).setCaptureActivity(CustomScannerActivity.class).setBeepEnabled(false)
                .setOrientationLocked(false).setPrompt(getString(R.string.key_scan_tutorial)).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A scanned code restarts the search at page 0 with the code as keyword; a cancelled scan
        // or another request goes to the superclass.
        if (result != null && result.getContents() != null) {
            onSearch(0, result.getContents());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On the list: opens the chosen order's detail. On the detail: hands the order over.
     */
    public void confirmClick() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof PupReceiptFragment) {
            OrderFinderReceiptModel answer = ((PupReceiptFragment) fragment).getAnswer();
            // If nothing is chosen, show an alert and send nothing.
            if (answer == null) {
                DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_please_select)).show();
                return;
            }
            requestOrder("/retail/OrderFinderDetail", answer.getId(), true);
        } else if (fragment instanceof PupReceiptDetailFragment) {
            OrderDetailResult detail = ((PupReceiptDetailFragment) fragment).getAnswer();
            // A detail without order_info submits a null order id.
            requestOrder("/retail/SubmitOrderFinder", detail.getOrder_info() == null ? null : detail.getOrder_info().getOrder_id(), false);
        }
    }

    private void requestOrder(String url, String orderId, boolean isDetail) {
        showWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("survey_id", taskModel.surveyid);
        // orderId can be null when submitting from a detail that has no order info.
        params.put("order_id", orderId);
        HttpRetrofitClientBase.getInstance().executePost(url, params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject result, String message) {
                hideWaiting();
                runOnUiThread(() -> {
                    // true is the detail step, which pushes the detail on the back stack so back
                    // returns to the list; false is the submit step, which toasts success and
                    // closes.
                    if (isDetail) {
                        iv_scan.setVisibility(View.GONE);
                        getSupportFragmentManager().beginTransaction().addToBackStack(null)
                                .replace(R.id.content, PupReceiptDetailFragment.Companion.newInstance(
                                        new Gson().fromJson(result.toString(), OrderDetailResult.class)))
                                .commitAllowingStateLoss();
                    } else {
                        customToast(PupReceiptActivity.this, getString(R.string.key_save_successfully), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // Failure only hides the waiting indicator and leaves the user on the same step.
                hideWaiting();
            }
        });
    }
}
