/*
 * Base fragment that inflates the layout a subclass names and hands the new root view to initView
 * before returning it as the fragment's view.
 */
package com.example.applibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself, while
        // container still supplies layout parameters.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView, inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
