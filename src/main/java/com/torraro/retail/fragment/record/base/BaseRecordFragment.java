/*
 * Base fragment that keeps its host, cast to MainActivity, from either attach callback, and offers
 * a guarded string lookup plus a shared multi-click check.
 */
package com.torraro.retail.fragment.record.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.utils.SurveyQuestionSingleton;

public class BaseRecordFragment extends Fragment {
    protected static final String TAG = BaseRecordFragment.class.getSimpleName();
    protected MainActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) context;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (MainActivity) activity;

    }

    protected String getStringFromResource(int resource) {

        // getString fails on a detached fragment, so callers get an empty string instead.
        if (isAddedActivity())
            return this.getString(resource);
        return "";
    }

    protected boolean isAddedActivity() {

        return this.activity != null && isAdded();
    }

    protected boolean isMultiClicked() {
        return SurveyQuestionSingleton.getInstance().isMultiClicked();
    }
}
