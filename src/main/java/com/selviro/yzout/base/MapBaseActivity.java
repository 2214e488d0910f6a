package com.selviro.yzout.base;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ResourceDTO;
import com.selviro.yzout.newenums.ResourceBusiness;
import com.selviro.yzout.newenums.ResourceType;

/**
 * 定位基类: init() starts the location client, and myLocation holds the latest fix (null until the
 * first one). selImage takes the photo of an order step and uploads it; updataSuccess gets the key.
 */
public abstract class MapBaseActivity extends BaseActivity {
    /**
     * Replaced by every fix from the listener, so it always holds the latest one.
     */
    public BDLocation myLocation;
    private LocationClient mLocationClient;
    private final ImagePicker mPicker = new ImagePicker(this, null);

    @Override
    protected void init() {
        // The application context keeps the client from holding this activity. Subclasses that
        // override init must call super.init, or no location is requested.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                myLocation = location;
            }
        });
        LocationClientOption option = new LocationClientOption();
        // Baidu bd09ll coordinates; a fix every 5000 ms with GPS on; "all" also asks for the
        // address.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // Stopped here so that no fixes arrive after destroy. The null check covers an activity
        // whose init never ran.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /** Opens the camera and/or the gallery, as asked. */
    public void selImage(boolean camera, boolean album) {
        mPicker.pick(camera, album, false);
    }

    /** 上传成功, url = the server's name of the file. */
    public void updataSuccess(String url) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = mPicker.result(requestCode, resultCode, data);
        if (path != null) {
            // Uploaded under the ATTACH business; updataSuccess gets the URL the server returns.
            getHttp().upload(ResourceBusiness.ATTACH.toString(), ResourceType.IMAGE.toString(), path, new RequestListener<ResourceDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    updataSuccess(((ResourceDTO) data.getData()).getUrl());
                }
            });
        }
    }
}
