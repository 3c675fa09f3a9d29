/*
 * Shows one page of yes/no answer rows in a RecyclerView, using an RVAdapterYesNoQuestion. The
 * page index and the two answer lists come from the arguments on first creation and from saved
 * state after recreation, in both cases as JSON. They are written back in onSaveInstanceState. The
 * question and item listener arrive through setters and must be set before onViewCreated, when
 * initData hands everything to the adapter.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.RVAdapterYesNoQuestion;
import com.torraro.retail.interfaces.ItemChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class YesNoQuestionMinorFragment extends Fragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    protected SurveyQuestionActivity activity;
    protected List<AnswerModel> lstAnswer;
    protected List<AnswerModel> lstHorizontalAnswer;
    protected ItemChangeListener itemChangeListener;
    /**
     * Page index passed to the adapter; the list-product subclass also uses it to pick its slice
     * of answers.
     */
    protected int order = 0;
    /**
     * Not written to saved state, so after recreation it stays null until setQuestion is called
     * again.
     */
    private QuestionModel questionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yes_no_question, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Type type = new TypeToken<List<AnswerModel>>() {
        }.getType();

        // Arguments are read only on first creation; on recreation the saved copies win. Missing
        // arguments leave both lists null and order 0.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                order = getArguments().getInt("order");
                lstAnswer = new Gson().fromJson(getArguments().getString("lst_answer"), type);
                lstHorizontalAnswer = new Gson().fromJson(getArguments().getString("lst_horizontal_answer"), type);
            }
        } else {
            order = savedInstanceState.getInt("order");
            lstAnswer = new Gson().fromJson(savedInstanceState.getString("lst_answer"), type);
            lstHorizontalAnswer = new Gson().fromJson(savedInstanceState.getString("lst_horizontal_answer"), type);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The lists are stored as JSON strings, so they round-trip through the same TypeToken in
        // onCreate.
        outState.putString("lst_answer", new Gson().toJson(lstAnswer));
        outState.putString("lst_horizontal_answer", new Gson().toJson(lstHorizontalAnswer));
        outState.putInt("order", order);
    }

    private void initData() {
        RVAdapterYesNoQuestion rvAdapterYesNoQuestion = new RVAdapterYesNoQuestion(activity);
        rvAdapterYesNoQuestion.setItemChangeListener(itemChangeListener);
        rvAdapterYesNoQuestion.setData(questionModel, lstAnswer, lstHorizontalAnswer);
        rvAdapterYesNoQuestion.setOrder(order);
        // Builds the layout manager from the activity's base context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getBaseContext());
        rv_content.setLayoutManager(layoutManager);
        rvAdapterYesNoQuestion.setListAnswer(lstAnswer);
        rv_content.setAdapter(rvAdapterYesNoQuestion);
        rv_content.setNestedScrollingEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails with ClassCastException if the host is not a SurveyQuestionActivity.
        activity = (SurveyQuestionActivity) context;
    }

    public void showWaiting() {
        if (activity != null) {
            activity.showWaiting();
        }
    }

    public void hideWaiting() {
        if (activity != null) {
            activity.hideWaiting();
        }
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public void scrollToItem(int previous) {
        if (rv_content != null) {
            // Does nothing before the view is bound.
            rv_content.scrollToPosition(previous);
        }
    }

    public void setQuestion(QuestionModel question) {
        this.questionModel = question;
    }
}
