/*
 * Makes one tag view per string for a TagFlowLayout by inflating flow_change_tv and setting the
 * string as its text.
 */
package com.selviro.yzout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.lib.flowlayout.FlowLayout;
import com.zenvitor.lib.flowlayout.TagAdapter;
import com.zenvitor.lib.flowlayout.TagFlowLayout;
import com.selviro.yzout.R;

import java.util.List;

/**
 * Tags of saved values (names as plain strings); ExperAllAdapter does the same for services.
 */
public class SuccessExperAdapter extends TagAdapter<String> {
   Context context;
   TagFlowLayout view;
   public SuccessExperAdapter(Context context,List<String> datas,TagFlowLayout view) {
      super(datas);
      this.context=context;
      this.view=view;
   }

   @Override
   public View getView(FlowLayout parent, int position, String s) {
      // The stored TagFlowLayout serves only as the parent for layout params; attachToRoot is
      // false, so the view is returned unattached.
      TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_change_tv,
              view, false);
      tv.setText(s);
      return tv;
   }

}
