/*
 * Shows one page of list-product answers and refills it when a "filterCategory" broadcast carries
 * a new full answer list. Each broadcast replaces lstAnswer with this page's slice, given by order
 * and the page size NUM_OF_LIST, and hands it to an RVAdapterYesNoListProductQuestion. The
 * question is kept in this class's own field, since the parent's is private. The receiver is
 * registered in onCreate and unregistered in onDestroy, with isRegisterReceiver guarding both.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterYesNoListProductQuestion;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class YesNoQuestionMinorListProductFragment extends YesNoQuestionMinorFragment {

    IntentFilter filterReceiverFilter;
    BroadcastReceiver filterReceiver;
    /**
     * Full answer list from the latest broadcast, from which this page's slice is taken.
     */
    private List<AnswerModel> parentLstAnswer;
    private RVAdapterYesNoListProductQuestion rvAdapterYesNoQuestion;
    private QuestionModel questionModel;
    /**
     * Stops a second registration and an unregister call when not registered.
     */
    public boolean isRegisterReceiver;

    public RVAdapterYesNoListProductQuestion getRVAdapterYesNoEnhanceQuestion() {
        return rvAdapterYesNoQuestion;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterReceiverFilter = new IntentFilter("filterCategory");
        filterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Acts only once lstAnswer exists, meaning the arguments or saved state supplied
                // one.
                if (lstAnswer != null) {
                    parentLstAnswer = new ArrayList<>();
                    if (lstAnswer != null) {
                        lstAnswer.clear();
                    } else {
                        lstAnswer = new ArrayList<>();
                    }

                    // The default of 8 applies only when the intent has no extras. Bundle.getInt
                    // returns 0 for a missing "NUM_OF_LIST", which selects no items.
                    int numAnswer = 8;
                    Type type = new TypeToken<List<AnswerModel>>() {
                    }.getType();
                    if (bundle != null) {
                        List<AnswerModel> lstTemp = new Gson().fromJson(bundle.getString("lst_answer"), type);
                        if (lstTemp != null) {
                            parentLstAnswer.addAll(lstTemp);
                        }
                        numAnswer = bundle.getInt("NUM_OF_LIST");
                    }
                    for (int i = 0; i < numAnswer; i++) {
                        // Page order takes indices order*numAnswer up to numAnswer-1 beyond that.
                        // With order 2 and numAnswer 8, that is 16 to 23; if the full list holds
                        // 20, only 16 to 19 are added.
                        int index = order * numAnswer + i;
                        if (index < parentLstAnswer.size()) {
                            lstAnswer.add(parentLstAnswer.get(index));
                        }
                    }
                    // Before onViewCreated there is no adapter yet; initData shows lstAnswer later.
                    if (rvAdapterYesNoQuestion != null) {
                        rvAdapterYesNoQuestion.setListAnswerEnhance(lstAnswer);
                    }
                }
            }
        };
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no_question, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The parent's onViewCreated also runs its own private initData, which first installs an
        // RVAdapterYesNoQuestion; the initData below then replaces it.
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        rvAdapterYesNoQuestion = new RVAdapterYesNoListProductQuestion(activity);
        rvAdapterYesNoQuestion.setItemChangeListener(itemChangeListener);
        rvAdapterYesNoQuestion.setData(questionModel, lstAnswer, lstHorizontalAnswer);
        rvAdapterYesNoQuestion.setOrder(order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getBaseContext());
        rv_content.setLayoutManager(layoutManager);
        // Uses setListAnswerEnhance, the same call the receiver makes, so the first load and later
        // refills go through one path.
        rvAdapterYesNoQuestion.setListAnswerEnhance(lstAnswer);
        rv_content.setAdapter(rvAdapterYesNoQuestion);
        rv_content.setNestedScrollingEnabled(false);
    }

    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            // Registers through AppUtils.registerAppReceiver, but unregisterReceiver removes it
            // directly on the activity.
            AppUtils.registerAppReceiver(activity, filterReceiver, filterReceiverFilter);
        }
    }

    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(filterReceiver);
        }
    }

    @Override
    public void setQuestion(QuestionModel question) {
        this.questionModel = question;
    }
}
