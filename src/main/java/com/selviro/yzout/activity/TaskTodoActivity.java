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
 * 待办任务
 */
public class TaskTodoActivity extends BaseActivity {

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
        tb_title.setTitle(R.string.todo_task_text);
        fragments = new ArrayList<Fragment>();
        // The add order sets the page indexes that the click listeners and onPageSelected rely on.
        fragments.add(new ExecuteTaskFragment(TaskType.TODO));
        fragments.add(new DispatchTaskFragment(TaskType.TODO));
        vp.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
        vp.setCurrentItem(0);
        // A null or non-CountDTO value makes the label setup below throw.
        CountDTO countDTO = (CountDTO) getValue();
        // The executor tab shows getMyExcToBeDone and the dispatcher tab shows getToBeDone, each
        // wrapped in parentheses after the label text.
        rb_participant_activity.setText("我执行的"+"("+countDTO.getMyExcToBeDone()+")");
        rb_launch_activity.setText("我派出的"+"("+countDTO.getToBeDone()+")");
        initClick();
    }

    /**
     * 绑定点击事件
     */
    private void initClick() {
        // Index 0 and 1 must follow the fragment order built in init.
        rb_participant_activity.setOnClickListener(new MyOnclickListener(0));
        rb_launch_activity.setOnClickListener(new MyOnclickListener(1));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int posotion) {
                // Any position other than 0 or 1 leaves the radio group unchanged.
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
