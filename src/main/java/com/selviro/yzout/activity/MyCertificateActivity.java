/*
 * Shows the user's certificates in a swipe list and lets the user add or delete one. init binds
 * the adapter, loads the list with getUsrCert and sets up a one-item swipe menu whose confirm
 * dialog calls del. Adding needs two inputs gathered apart: an authority picked in
 * SelAuthActivity, returned through onActivityResult into mCertDTO, and an uploaded image whose
 * name arrives in updataSuccess as imgUrl. submit sends both with saveUsrCert and closes the
 * screen on success.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.lib.ios.AlertDialog;
import com.zenvitor.lib.swip.listview.SwipeMenu;
import com.zenvitor.lib.swip.listview.SwipeMenuCreator;
import com.zenvitor.lib.swip.listview.SwipeMenuItem;
import com.zenvitor.lib.swip.listview.SwipeMenuListView;
import com.zenvitor.lib.utils.DisplayUtils;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.MyCertificateAdapter;
import com.selviro.yzout.base.ImageSelNewActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.CertDTO;
import com.selviro.yzout.newdto.UsrCertDTO;
import com.selviro.yzout.newenums.ResourceBusiness;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;

/**
 * 我的证书
 */
public class MyCertificateActivity extends ImageSelNewActivity {
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.lsv_bank)
	private SwipeMenuListView lsv_bank;

	@ViewInject(R.id.iv_cerfice)
	private ImageView iv_cerfice;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	/**
	 * Name of the latest uploaded image; while empty, submit refuses to send.
	 */
	private String imgUrl;
	MyCertificateAdapter adapter;
	/**
	 * Backing list for the rows. initNet replaces it with the server list and del shrinks it, so
	 * menu positions index straight into it.
	 */
	private ArrayList<UsrCertDTO> mCertifikList = new ArrayList<UsrCertDTO>();
	/**
	 * Choice returned from SelAuthActivity; while null, submit refuses to send.
	 */
	CertDTO mCertDTO;
	
	@Override
	protected int setLayoutId() {
		return R.layout.activity_my_certificate;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.my_certificate_text);
		// The adapter is set before initNet so the response has a place to land.
		adapter = new MyCertificateAdapter(this);
		lsv_bank.setAdapter(adapter);
		// 获取网络数据
		initNet();
		// 初始化滑动菜单
		initSwipe();
	}

	/**
	 * @method: initSwipe
	 * @description: 初始化滑动菜单
	 */
	private void initSwipe() {
		// The creator adds a single delete item, so index 0 is the only one the click listener
		// handles.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 添加item1
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyCertificateActivity.this);
				// 设置背景
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
								0x25)));
				// 设置宽度
				deleteItem.setWidth(DisplayUtils.dp2px(90,
						MyCertificateActivity.this));
				// 设置标题
				deleteItem.setTitle("删除");
				// 设置标题字体大小
				deleteItem.setTitleSize(18);
				// 设置标题字体颜色
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		lsv_bank.setMenuCreator(creator);
		lsv_bank.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// The dialog message reads the name at position from mCertifikList; only the
				// positive button calls del, and the negative one has an empty handler.
				switch (index) {
				case 0:
					// 删除证书
					AlertDialog dialog = new AlertDialog(
							MyCertificateActivity.this)
							.builder()
							.setTitle("删除证书")
							.setMsg(
									"确定要删除"
											+ mCertifikList.get(position)
													.getName() + "嘛?")
							.setPositiveButton("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									del(position);
								}
							})
							.setNegativeButton("", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * @method: selAuth
	 * @description: 选择发证机构
	 */
	@OnClick(R.id.rl_for_leader)
	private void selAuth(View view) {
		// Request code 100 is not checked on return; any result carrying a value extra is taken as
		// the chosen certificate.
		showActivityForResult(SelAuthActivity.class, 100);
	}

	/**
	 * @method: certifi
	 * @description: 点击上传照片点击事件
	 */
	@OnClick(R.id.rl_attachment)
	private void certifi(View view) {
		// The image pick and upload are run by the base class; this screen reacts only in
		// updataSuccess.
		showSelectImage(ResourceBusiness.ATTACH.toString(),false);
	}

	/**
	 * @method: submit
	 * @description: 确认更新用户证书
	 */
	@OnClick(R.id.btn_sure)
	private void submit(View view) {
		// The image is checked before the certificate, so with both missing only the image prompt
		// shows.
		if (StringUtils.isEmpty(imgUrl)) {
			// 拿不到图片路径
			ToastTool.showNormalShort(R.string.input_update_certificate_text);
		} else if (mCertDTO == null) {
			// 未选择证书
			ToastTool.showNormalShort(R.string.input_certificate_name_text);
		} else {
			// First argument is null; the name comes from the chosen CertDTO and the image as the
			// bare uploaded name.
			getHttp().saveUsrCert(null, mCertDTO.getName(), imgUrl, new RequestListener<MessageDTO>(true) {
				@Override
				public void onSuccess(MessageDTO data) {
					ToastTool.showNormalShort(R.string.update_certificate_success_text);
					// The screen closes without reloading the list.
					finish();
				}
			});
		}
	}

	private void del(int position) {
		// Guards a position past the end: with 3 items, position 3 gives 3 < 4 and returns.
		if (mCertifikList == null || mCertifikList.size() < position + 1) {
			return;
		}
		final Long id = mCertifikList.get(position).getId();

		getHttp().delUsrCert(id, new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				// Removes by the position captured when the dialog opened, then hands the same
				// list to the adapter to redraw.
				mCertifikList.remove(position);
				adapter.setList(mCertifikList);
			}
		});
	}

	// 获取网络数据
	private void initNet() {
		getHttp().getUsrCert(new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				// A null list leaves the earlier rows as they were.
				if (data.getList() != null) {
					// The cast expects the response list to hold UsrCertDTO items; the field now
					// refers to that list.
					mCertifikList = (ArrayList<UsrCertDTO>) data.getList();
					adapter.setList(mCertifikList);
				}
			}
		});
	}

	@Override
	public void updataSuccess(String url) {
		super.updataSuccess(url);
		// Kept as returned; Config.IMAGE_NEW_URL is prefixed only for display.
		this.imgUrl = url;
		MyApp.showPhoto(iv_cerfice, Config.IMAGE_NEW_URL + imgUrl,
				R.mipmap.ico_real_board);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored; a return without the value extra keeps the
		// earlier choice.
		if (data != null && data.hasExtra("value")) {
			mCertDTO = (CertDTO) data.getSerializableExtra("value");
			tv_name.setText(mCertDTO.getName());
		}
	}
}
