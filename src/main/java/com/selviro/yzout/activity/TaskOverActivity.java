/*
 * Shows overdue tasks on two pages: those the user executes and those the user dispatched, each an
 * overdue-filtered fragment in a pager. The two radio buttons and the pager are kept in step, so a
 * button click moves the pager and a page change checks the matching button. The button labels
 * carry counts read from a CountDTO handed to the screen through getValue.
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
 * 逾期任务
 */
public class TaskOverActivity extends BaseActivity {

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.rg_activity)
	private RadioGroup rg_activity;
	@ViewInject(R.id.rb_launch_activity)
	private RadioButton rb_launch_activity;
	@ViewInject(R.id.rb_participant_activity)
	private RadioButton rb_participant_activity;
	@ViewInject(R.id.vp)
	private MyViewPager vp;
	List<Fragment> fragments;
	
	private TaskType type;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_over_task;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.over_task_text);
		fragments=new ArrayList<>();
		// Page order matters. Index 0 is the executed list, matched to rb_participant_activity,
		// and index 1 is the dispatched list, matched to rb_launch_activity, in both
		// MyOnclickListener and onPageSelected.
		fragments.add(new ExecuteTaskFragment(TaskType.OVERDUE));
		fragments.add(new DispatchTaskFragment(TaskType.OVERDUE));
		vp.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments));
		vp.setCurrentItem(0);
		
		// The cast assumes the launching screen passed a CountDTO. With getMyExcOverdue returning
		// 3, the first label reads 我执行的(3).
		CountDTO countDTO=(CountDTO) getValue();
		rb_participant_activity.setText("我执行的("+countDTO.getMyExcOverdue()+")");
		rb_launch_activity.setText("我派出的("+countDTO.getOverdue()+")");
		initClick();
	}
	
	private void initClick(){
		rb_participant_activity.setOnClickListener(new MyOnclickListener(0));
		rb_launch_activity.setOnClickListener(new MyOnclickListener(1));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int posotion) {
				// Only positions 0 and 1 exist. Any other value matches no case and leaves the
				// group unchanged.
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
	
	/**
	 * Binds a radio button to a fixed page index and switches the pager to that page on click.
	 */
	private class MyOnclickListener implements View.OnClickListener{
		
		private int index;
		public MyOnclickListener(int i){
			index=i;
		}
		
		@Override
		public void onClick(View v) {
			vp.setCurrentItem(index);
		}
	}
	
}
