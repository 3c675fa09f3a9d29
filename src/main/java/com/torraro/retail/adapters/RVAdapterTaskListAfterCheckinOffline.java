/*
 * A subclass that changes only how a row is titled; selection, binding and the listener work as in
 * RVAdapterTaskListAfterCheckin.
 */
package com.torraro.retail.adapters;

import android.app.Activity;

import com.torraro.retail.models.SurveyIdModel;

/**
 * The surveys offered after an offline check-in, read from the downloaded default survey: the
 * same single-choice rows, titled with the survey name only.
 */
public class RVAdapterTaskListAfterCheckinOffline extends RVAdapterTaskListAfterCheckin {

    public RVAdapterTaskListAfterCheckinOffline(Activity activity) {
        super(activity);
    }

    @Override
    protected String getRowTitle(SurveyIdModel survey) {
        return survey.title;
    }
}
