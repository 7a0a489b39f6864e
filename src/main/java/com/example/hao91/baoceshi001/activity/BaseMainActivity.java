/*
 * Subclasses give a layout containing layoutmain_vp and fill fraList with their pages; setView
 * must run after init has found the pager, or it dereferences null.
 */
package com.example.hao91.baoceshi001.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.example.applibrary.base.BaseActivity;
import com.example.hao91.baoceshi001.R;

import java.util.ArrayList;
import java.util.List;

/*底部导航主界面，fraList 中的页面显示在 layoutmain_vp 中*/
public abstract class BaseMainActivity extends BaseActivity {
    protected ViewPager layoutmain_vp;
    /**
     * The adapter reads this list live, so the page count always follows its current size.
     */
    protected List<Fragment> fraList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        layoutmain_vp = (ViewPager) findViewById(R.id.layoutmain_vp);
    }

    protected void setView() {
        // FragmentPagerAdapter keeps each fragment it creates in the fragment manager, so getItem
        // is only asked for a position the first time that page is needed.
        layoutmain_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fraList.get(position);
            }

            @Override
            public int getCount() {
                return fraList.size();
            }
        });
    }
}
