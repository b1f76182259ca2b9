/*
 * Shows one line of text in a plain layout. The text travels through the fragment arguments under
 * the "STR" key: newInstance sets it and onCreateView reads it back.
 */
package com.ralmebex.app.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class BlankFragment extends BaseFragment {
    private KHTextView txtInfo;

    public static BlankFragment newInstance(String info) {
        BlankFragment fragment = new BlankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("STR", info);
        fragment.setArguments(bundle);
        return fragment;
    }
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        txtInfo = (KHTextView) rootView.findViewById(R.id.txtInfo);
        // This relies on newInstance having set the arguments. A fragment created any other way
        // has none, and this call throws.
        txtInfo.setText(getArguments().getString("STR"));
        return rootView;
    }
}
