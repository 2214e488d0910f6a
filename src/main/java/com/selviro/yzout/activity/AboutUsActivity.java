/*
 * Shows the about-us screen: BaseActivity takes the layout id from setLayoutId, and init then sets
 * the title bar text from a string resource.
 */
package com.selviro.yzout.activity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;

public class AboutUsActivity extends BaseActivity {

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.about_us_text);
	}

}
