/*
 * Lets the user pick service cities from a two-level province and city list read from the bundled
 * city.json, shows the zones already saved on the cached account as tags, and submits the new
 * choice. The choice lives in cityValue as a comma-terminated string that city taps toggle and
 * that submit trims. Tapping a province only swaps the city list, so picks from different
 * provinces add to the same string. On success the cached "account" object gets the new zone and
 * the screen closes.
 */
package com.selviro.yzout.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.lib.flowlayout.TagFlowLayout;
import com.zenvitor.lib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.CityAdapter;
import com.selviro.yzout.adapter.ProvinceAdapter;
import com.selviro.yzout.adapter.SuccessExperAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.bean.City;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.utils.ObjectAccountIO;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ToastTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnswerAreaActivity extends BaseActivity {

    @ViewInject(R.id.tflv_success_city)
    private TagFlowLayout tflv_success_city;
    @ViewInject(R.id.lv_province)
    private ListView lv_province;
    @ViewInject(R.id.lv_city)
    private ListView lv_city;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.right_btn)
    private TextView right_btn;
    UsrAuthDTO useAuthDTO;
    ArrayList<City> citys;
    ProvinceAdapter mProvinceAdapter;
    CityAdapter mCityAdapter;
    SuccessExperAdapter mSuccessAdapter;
    /**
     * Zones saved earlier, one entry per tag; initValue rebuilds this list from the cached
     * account.
     */
    List<String> mZoneList = new ArrayList<String>();
    /**
     * Every chosen name is followed by a comma, e.g. "A,B,"; an empty string means nothing is
     * chosen.
     */
    public String cityValue = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_answer_area;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.answer_area_text);
        tb_title.setRightBtnText(R.string.submit_text);
        useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(this, "UsrAuthDTO");
        //获取省份数据
        citys = getCity();
        //设置省份适配器
        mProvinceAdapter = new ProvinceAdapter(this);
        mProvinceAdapter.setList(citys);
        lv_province.setAdapter(mProvinceAdapter);
        // setSelection only scrolls and fires no item click, so the next lines fill the city list
        // for the first province themselves.
        lv_province.setSelection(0);
        //设置城市适配器
        mCityAdapter = new CityAdapter(this);
        mCityAdapter.setList(citys.get(0).getSub());
        lv_city.setAdapter(mCityAdapter);

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswerArea();
            }
        });
        // Runs after both adapters are set, so the saved-zone tags are built once the lists exist.
        initValue();
        initClick();

    }

    private void initClick() {
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the city adapter's data changes; cityValue is left alone, so cities picked
                // under another province stay chosen.
                mCityAdapter.setList(citys.get(position).getSub());
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getAdapter().getItem(position);
                // Tapping a selected city removes it, tapping again adds it back. Matching is by
                // whole name between commas, so "B," inside "AB," is not taken for "B".
                if ((","+cityValue).contains(","+city.getName()+",")){
                    // Example with cityValue "A,B," and a tap on A: the prefix gives ",A,B,", the
                    // replace gives ",B,", and substring(1) leaves "B,".
                    cityValue = (","+cityValue).replace(","+city.getName()+",", ",").substring(1);
                }else {
                    // Appending name plus comma keeps the comma-terminated form that the match
                    // above depends on.
                    cityValue += city.getName()+",";
                }
                // Redraws the city rows after the selection string changes.
                mCityAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Splits the cached account's workZone on commas, so "A,B" becomes two tags, A and B; with no
     * account or no workZone the list stays empty.
     */
    private void initValue() {
        // Clearing first means a repeated call replaces the tags and does not duplicate them.
        mZoneList.clear();

        UsrAccountDTO dto = (UsrAccountDTO) ObjectAccountIO.readObject(this, "account");
        if (dto != null && dto.getWorkZone()!=null){
            String[] zones = dto.getWorkZone().split(",");
            for (int i = 0; i < zones.length; i++) {
                mZoneList.add(zones[i]);
            }
        }

        // With no saved zones the tag area is removed from the layout instead of being shown
        // empty.
        if (mZoneList.size() != 0){
            tflv_success_city.setVisibility(View.VISIBLE);
            mSuccessAdapter = new SuccessExperAdapter(this, mZoneList, tflv_success_city);
            tflv_success_city.setAdapter(mSuccessAdapter);
        }else {
            tflv_success_city.setVisibility(View.GONE);
        }
    }

    private void saveAnswerArea() {
        // Drops the trailing comma so "A,B," is sent as "A,B"; cityValue keeps it for later taps.
        final String zone = cityValue.endsWith(",") ? cityValue.substring(0,cityValue.length()-1) : cityValue;
        // With nothing chosen, only a prompt is shown and no request is sent.
        if (StringUtils.isEmpty(zone)){
            ToastTool.showNormalShort(R.string.input_answer_area_text);
            return;
        }
        getHttp().updateWorking(null, zone, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Reads the cached account again at success time and creates a new one if none
                // exists, so the zone is still stored.
                UsrAccountDTO dto = (UsrAccountDTO) ObjectAccountIO.readObject(AnswerAreaActivity.this, "account");
                if (dto == null){
                    dto = new UsrAccountDTO();
                }
                dto.setWorkZone(zone);
                // Writes under the same "account" key that initValue reads, so the next visit
                // shows the new zone as tags.
                ObjectAccountIO.writeObject(AnswerAreaActivity.this, "account", dto);
                ToastTool.showNormalShort(R.string.alter_success_text);
                finish();
            }
        });
    }

    // 从assets中的city.json读取省市数据
    private ArrayList<City> getCity(){
        // Stays null if the package context or the asset cannot be opened.
        ArrayList<City> citys = null;
        try {
            Context c = this.createPackageContext("com.selviro.yzout", Context.CONTEXT_IGNORE_SECURITY);
            AssetManager assetManager = c.getAssets();
            try {
                InputStream is = assetManager.open("city.json");
                // The buffer is sized by available() and filled by one read call.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                String json = new String(buffer,"utf-8");
                is.close();
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds City objects and
                // not plain maps.
                citys = gson.fromJson(json, new TypeToken<List<City>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return citys;
    }


}
