/*
 * Shows one page of matrix image options as a RecyclerView inside a SurveyQuestionActivity.
 * onAttach stores the activity. onCreateView inflates the layout, binds rvItems and calls
 * initData. initData reads the page and question indexes, the row models, the earlier answers and
 * the input type from the arguments, then builds and fills the adapter. Item changes from the
 * adapter are forwarded to the ItemActionChangeListener set by the host, which reads results back
 * through getAnswers and questionId.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.RVAdapterMatrixMultiImage;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.models.ItemOptionModel;

import java.util.ArrayList;
import java.util.List;

public class MatrixSingleImageMinorFragment extends Fragment implements OnItemChangeClickListener {

    /**
     * Assigned by the binding class during onCreateView; it is package-private so that class can
     * set it.
     */
    RecyclerView rvItems;
    private RVAdapterMatrixMultiImage rvAdapterMatrixMultiImage;
    private ItemActionChangeListener itemActionChangeListener;

    SurveyQuestionActivity activity;
    private int pageIndex;
    private int questionIndex;
    private String questionNumberTitle;
    private ArrayList<ItemOptionModel> lstItemRows;
    private String inputType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matrix_multi_image_choice_item, container, false);
        ButterKnife.bind(this, view);
        initData();

        return view;
    }

    private void initData() {
        Bundle b = getArguments();
        // Without arguments the adapter is never created, and getAnswers then returns an empty
        // list.
        if (b != null) {
            pageIndex = b.getInt("page_index");
            questionIndex = b.getInt("question_index");
            questionNumberTitle = b.getString("question_number_title");

            // These are the earlier answers. They are handed to the adapter only after its
            // listener is registered.
            ArrayList listAnswerOfOrigin = (ArrayList) b.getSerializable("lst_answer");
            lstItemRows = (ArrayList<ItemOptionModel>) b.getSerializable("lst_question");

            this.inputType = b.getString("inputtype");
            // initView must run first, because it creates the adapter used on the next two lines.
            initView();
            rvAdapterMatrixMultiImage.setOnItemChangeClickListener(this);
            rvAdapterMatrixMultiImage.setData(listAnswerOfOrigin);
        }
    }

    private void initView() {
        rvAdapterMatrixMultiImage = new RVAdapterMatrixMultiImage(activity, true);
        rvAdapterMatrixMultiImage.pageIndex = pageIndex;
        rvAdapterMatrixMultiImage.questionIndex = questionIndex;
        rvAdapterMatrixMultiImage.questionNumberTitle = questionNumberTitle;
        LinearLayoutManager layoutManager;
        // An inputType of "0" gives a GridLayoutManager with one span, and every item spans 1, so
        // items stack one per row. Null or any other value gives a plain LinearLayoutManager. The
        // variable is typed LinearLayoutManager because GridLayoutManager extends it.
        if (inputType != null && inputType.equals("0")) {
            layoutManager = new GridLayoutManager(activity, 1);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

        } else {
            layoutManager = new LinearLayoutManager(activity);
        }
        rvItems.setLayoutManager(layoutManager);
        rvItems.setAdapter(rvAdapterMatrixMultiImage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host activity. onAttach runs before
        // onCreateView, so activity is set by the time initView builds the adapter.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemChanged() {
        // The listener is optional; with none set, the change notification is dropped.
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    public List<ItemOptionModel> getAnswers() {
        if (rvAdapterMatrixMultiImage != null) {
            return rvAdapterMatrixMultiImage.getAnswers();
        }
        return new ArrayList<>();
    }

    public String questionId() {
        // The row is chosen by pageIndex, so the "lst_question" argument must hold more than
        // pageIndex entries. lstItemRows stays null when no arguments were given.
        return lstItemRows.get(pageIndex).getId();
    }

    public void setOnItemChangeListener(ItemActionChangeListener changeListener) {
        this.itemActionChangeListener = changeListener;
    }
}
