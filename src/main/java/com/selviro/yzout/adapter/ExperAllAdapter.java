/*
 * Tag adapter for a TagFlowLayout that renders each service as a text chip showing its name,
 * inflated from flow_change_tv.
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
import com.selviro.yzout.newdto.ProServiceDTO;

import java.util.List;

public class ExperAllAdapter extends TagAdapter<ProServiceDTO> {
   Context context;
   TagFlowLayout view;
   public ExperAllAdapter(Context context,List<ProServiceDTO> datas,TagFlowLayout view) {
      super(datas);
      this.context=context;
      this.view=view;
   }

   @Override
   public View getView(FlowLayout parent, int position, ProServiceDTO service) {
      // Inflating against the flow layout with attachToRoot false applies its layout parameters
      // without attaching the view, which is returned for the layout to place.
      TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.flow_change_tv,
              view, false);
      tv.setText(service.getName());
      return tv;
   }

}
