/*
 * A page fragment that gives BaseFragment its layout resource id and does no further view setup in
 * initView.
 */
package com.example.moduleprotection.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.applibrary.base.BaseFragment;
import com.example.moduleprotection.R;

public class FirstPageFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firstpage;
    }

    @Override
    protected void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }
}
