/*
 * Listener interface receiving the ArrayList of chosen SurveyIdModel entries.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.SurveyIdModel;

import java.util.ArrayList;

public interface TaskListAfterCheckinListener {
    void onChosen(ArrayList<SurveyIdModel> lstSurveyId);
}
