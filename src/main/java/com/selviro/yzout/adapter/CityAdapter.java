/*
 * City list for AnswerAreaActivity, where each row shows a city name and a checkbox. The box is
 * ticked when the name appears in the activity's comma-separated cityValue string. Rows reuse
 * views through a ViewHolder kept in the tag.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.AnswerAreaActivity;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.bean.City;

public class CityAdapter extends ArrayListAdapter<City> {
   AnswerAreaActivity areaActivity;
   public CityAdapter(Activity c) {
      super(c);
      // The context must be an AnswerAreaActivity, because rend reads its cityValue field.
      areaActivity= (AnswerAreaActivity) c;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
         convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_sel, null);
         viewHolder = new ViewHolder(convertView);
         convertView.setTag(viewHolder);
      } else {
         viewHolder = (ViewHolder) convertView.getTag();
      }
      rend(viewHolder, mList.get(position));
      return convertView;
   }

   private void rend(ViewHolder holder, City item) {
      if (item != null) {
         holder.tv_city.setText(item.getName());
         // Wrapping the name in commas matches whole names only. With cityValue "Foo,Bar,", the
         // text ",Foo,Bar," contains ",Bar," but not ",Ba,". A name matches only when a comma
         // follows it in cityValue.
         if ((","+areaActivity.cityValue).contains(","+item.getName()+",")){
            // The checked state is set in both branches because recycled rows keep the previous
            // row's state.
            holder.ck_sel.setChecked(true);
         }else{
            holder.ck_sel.setChecked(false);
         }
      }
   }

   private class ViewHolder {
      @ViewInject(R.id.tv_city)
      public TextView tv_city;
      @ViewInject(R.id.ck_sel)
      public CheckBox ck_sel;

      private ViewHolder(View view) {
         ViewUtils.inject(this, view);
      }
   }
}
