/*
 * Inflates the signature question layout and binds it with ButterKnife, which wires the layout's
 * next button to nextBtnClicked.
 */
package com.torraro.retail.fragment.question.signatureQuestion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torraro.retail.R;

public class SignatureQuestionFragment extends Fragment {
    View rootView;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment.
     */
    public SignatureQuestionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signature, container, false);
        // Binding happens before initValue so that bound views exist when it runs.
        ButterKnife.bind(this, rootView);
        initValue();
        return rootView;
    }

    private void initValue() {

    }

    public void nextBtnClicked() {

    }
}
