/*
 * Shows one page of a multi-image matrix question as a RecyclerView of options. onAttach stores
 * the hosting SurveyQuestionActivity. onCreateView then binds the list, and initData reads the
 * page's arguments, builds an RVAdapterMatrixMultiImage with them and loads the option list. The
 * adapter reports changes through onItemChanged, which passes them on to the listener set with
 * setOnItemChangeListener. Callers read the chosen options through getAnswers and the row's id
 * through questionId.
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

public class MatrixMultiImageMinorFragment extends Fragment implements OnItemChangeClickListener {

    RecyclerView rvItems;
    SurveyQuestionActivity activity;
    private String questionNumberTitle;
    private RVAdapterMatrixMultiImage rvAdapterMatrixMultiImage;
    private int pageIndex;
    private int questionIndex;
    private List<ItemOptionModel> lstItemOptions;
    private List<ItemOptionModel> lstItemRows;
    private String inputType;
    private ItemActionChangeListener itemActionChangeListener;
    public MatrixMultiImageMinorFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matrix_multi_image_choice_item, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    /**
     * Arguments must be read before initView, because initView copies pageIndex, questionIndex,
     * the title and inputType into the adapter and the layout choice; without arguments these stay
     * at 0 or null and the adapter receives a null list.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageIndex = arguments.getInt("page_index");
            questionIndex = arguments.getInt("question_index");
            questionNumberTitle = arguments.getString("question_number_title");
            // The two serializable lists hold the answer options shown as items and the question
            // rows, and the rows are used only by questionId.
            lstItemOptions = (List<ItemOptionModel>) arguments.getSerializable("lst_answer");
            lstItemRows = (ArrayList<ItemOptionModel>) arguments.getSerializable("lst_question");
            inputType = arguments.getString("inputtype");
        }
        initView();
        rvAdapterMatrixMultiImage.setData(lstItemOptions);
        rvAdapterMatrixMultiImage.setOnItemChangeClickListener(this);
    }

    private void initView() {

        rvAdapterMatrixMultiImage = new RVAdapterMatrixMultiImage(activity, false);
        rvAdapterMatrixMultiImage.pageIndex = this.pageIndex;
        rvAdapterMatrixMultiImage.questionIndex = this.questionIndex;
        rvAdapterMatrixMultiImage.questionNumberTitle = this.questionNumberTitle;
        LinearLayoutManager manager;
        // An inputType of "0" gives a grid with one span in which every item takes that span, so
        // items still lie in a single column; any other value, including null, gives a plain
        // vertical list.
        if (inputType != null && inputType.equals("0")) {
            int spanCount = 1;
            manager = new GridLayoutManager(activity, spanCount);
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        } else {
            manager = new LinearLayoutManager(activity);
        }
        rvItems.setLayoutManager(manager);
        rvItems.setAdapter(rvAdapterMatrixMultiImage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity; the stored activity is later passed to the adapter and the layout managers.
        activity = (SurveyQuestionActivity) context;
    }

    public void showWaiting() {
        if (activity != null)
            activity.showWaiting();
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
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    /**
     * Before onCreateView has built the adapter, this returns a new empty list rather than null.
     */
    public List<ItemOptionModel> getAnswers() {

        if (rvAdapterMatrixMultiImage != null) {
            return rvAdapterMatrixMultiImage.getAnswers();
        }
        return new ArrayList<>();
    }

    public String questionId() {
        // Requires initData to have filled lstItemRows and pageIndex to lie within it; otherwise
        // the call throws.
        return lstItemRows.get(pageIndex).getId();
    }

    public void setOnItemChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }
}
