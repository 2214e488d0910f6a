/*
 * Shows the tasks of type TaskType.TOACCEPTANCE on two pager pages, one built by
 * ExecuteTaskFragment and one by DispatchTaskFragment, with two radio buttons acting as tabs. The
 * order in which init adds the fragments fixes page 0 to rb_participant_activity and page 1 to
 * rb_launch_activity. Button taps move the pager, and page changes check the matching button, so
 * the two stay in step. Each button label carries a count read from the CountDTO handed to the
 * activity.
 */
package com.selviro.yzout.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.PageAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.MyViewPager;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.CountDTO;
import com.selviro.yzout.enums.TaskType;
import com.selviro.yzout.fragment.DispatchTaskFragment;
import com.selviro.yzout.fragment.ExecuteTaskFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待验收任务
 */
public class TaskToAcceptanceActivity extends BaseActivity {

    @ViewInject(R.id.vp)
    private MyViewPager vp;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.rb_launch_activity)
    private RadioButton rb_launch_activity;
    @ViewInject(R.id.rb_participant_activity)
    private RadioButton rb_participant_activity;
    @ViewInject(R.id.rg_activity)
    private RadioGroup rg_activity;
    List<Fragment> fragments;
    private TaskType type;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_over_task;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.toacceptance_task_text);
        fragments = new ArrayList<Fragment>();
        // The order of these two adds fixes the page indexes that initClick and onPageSelected
        // depend on: index 0 is the executor page and index 1 is the dispatcher page.
        fragments.add(new ExecuteTaskFragment(TaskType.TOACCEPTANCE));
        fragments.add(new DispatchTaskFragment(TaskType.TOACCEPTANCE));
        vp.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        vp.setCurrentItem(0);
        // The value passed in must be a CountDTO. Any other type fails this cast, and a null value
        // throws on the next line when the label is built.
        CountDTO countDTO = (CountDTO) getValue();
        // The page-0 button shows getMyExcWaitForCheck and the page-1 button shows
        // getWaitForCheck. For example, a count of 3 gives the label 我执行的(3).
        rb_participant_activity.setText("我执行的"+"("+countDTO.getMyExcWaitForCheck()+")");
        rb_launch_activity.setText("我派出的"+"("+countDTO.getWaitForCheck()+")");
        initClick();
    }

    /**
     * 绑定点击事件
     */
    private void initClick() {
        // The indexes passed here must match the fragment order in init. Swapping the adds would
        // make each button open the other page.
        rb_participant_activity.setOnClickListener(new MyOnclickListener(0));
        rb_launch_activity.setOnClickListener(new MyOnclickListener(1));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int posotion) {
                // Only positions 0 and 1 exist because the adapter holds two fragments. Checking
                // the button here keeps the tab highlight right after a swipe.
                switch (posotion) {
                    case 0:
                        rg_activity.check(rb_participant_activity.getId());
                        break;
                    case 1:
                        rg_activity.check(rb_launch_activity.getId());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private class MyOnclickListener implements View.OnClickListener {
        private int index;

        public MyOnclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            vp.setCurrentItem(index);
        }
    }

}
