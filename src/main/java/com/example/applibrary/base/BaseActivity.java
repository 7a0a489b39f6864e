package com.example.applibrary.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    /**
     * The given view becomes the title bar: the window draws under the status bar and the view is
     * padded down by the status bar's height.
     */
    public void setActionBar(Activity activity, int id) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View bar = activity.findViewById(id);
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        bar.setPadding(0, resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0, 0, 0);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
