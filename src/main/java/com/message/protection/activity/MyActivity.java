/*
 * A tabbed main screen built on BaseMainActivity that hands off to CompileActivity at once. When
 * the base class asks for its layout id, it starts CompileActivity and finishes itself. init finds
 * the radio group views and hides the view layoutmain_btf. A tab change records the index in
 * fragmentIndex, recolors both tabs and moves layoutmain_vp to that page. A result for request
 * 4112 is passed to the fragment in fraList at fragmentIndex.
 */
package com.message.protection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.applibrary.BaseApplication;
import com.example.hao91.baoceshi001.activity.BaseMainActivity;
import com.example.moduleprotection.CompileActivity;
import com.example.moduleprotection.fragment.FirstPageFragment;
import com.message.protection.R;

public class MyActivity extends BaseMainActivity {
    RadioGroup layoutmain_rg;
    RadioButton layoutmain_3_one;
    RadioButton layoutmain_3_two;
    int fragmentIndex = 0;

    @Override
    protected int getLayoutId() {
        // finish() only marks the activity to close, so the layout id is still returned and
        // startup goes on.
        startActivity(new Intent(BaseApplication.getContext(), CompileActivity.class));
        finish();
        return R.layout.layout_myactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        layoutmain_rg = (RadioGroup) findViewById(R.id.layoutmain_rg);
        layoutmain_3_one = (RadioButton) findViewById(R.id.layoutmain_3_one);
        layoutmain_3_two = (RadioButton) findViewById(R.id.layoutmain_3_two);
        // true sets layoutmain_btf to GONE; false would make it VISIBLE.
        isHide(true);
    }

    private void fragmentList() {
        fraList.add(new FirstPageFragment());
        setView();
    }

    private void isHide(boolean is) {
        findViewById(R.id.layoutmain_btf).setVisibility(is ? View.GONE : View.VISIBLE);
    }

    private void viewListener() {
        layoutmain_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position = 0;
                // Any checked id other than layoutmain_3_two maps to position 0.
                switch (checkedId) {
                    case R.id.layoutmain_3_two:
                        position = 1;
                        break;
                }
                // Recoloring comes before the page change so fragmentIndex is already set when the
                // pager moves.
                setColor(position);
                layoutmain_vp.setCurrentItem(position);
            }
        });

    }

    private void setColor(int position) {
        fragmentIndex = position;
        // The selected tab is blue and the other is gray.
        layoutmain_3_one.setTextColor(Color.parseColor(position == 0 ? "#1296db" : "#707070"));
        layoutmain_3_two.setTextColor(Color.parseColor(position == 1 ? "#1296db" : "#707070"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4112:
                if (data != null) {
                    // fraList must hold an entry at fragmentIndex. fragmentList adds one fragment,
                    // so only index 0 exists after it runs.
                    fraList.get(fragmentIndex).onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }
}
