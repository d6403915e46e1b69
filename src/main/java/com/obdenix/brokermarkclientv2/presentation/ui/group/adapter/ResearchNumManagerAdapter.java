/*
 * Shows ResearchNumManagerVO entries as rows with a name, a status label and a three-line list of
 * customer ids and names, using the mList, mInflater and mContext fields of AbsListViewAdapter.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;

public class ResearchNumManagerAdapter extends AbsListViewAdapter<ResearchNumManagerVO>{
    public ResearchNumManagerAdapter(Context context, ArrayList<ResearchNumManagerVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if(convertView==null){
            vh= new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_research_num_manager, null);
            vh.industory= (TextView) convertView.findViewById(R.id.industory);
            vh.name= (TextView) convertView.findViewById(R.id.name);
            vh.status= (TextView) convertView.findViewById(R.id.status);
            // The icon font is set once per inflated row, and recycled rows keep it; it applies to
            // the R.string.go text appended to the status 1 label.
            TypefaceHelper.getInstance().setTypeface(vh.status,"iconfont.ttf");
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        ResearchNumManagerVO researchNumManagerVO=mList.get(position);
        vh.name.setText(researchNumManagerVO.name);
        // Status -1 shows the under-approval label, -2 the approval-rejected label and 1 the valid
        // label; any other value is shown as its number.
        if(researchNumManagerVO.status== -1) {
            vh.status.setText("审批中");
        }else if(researchNumManagerVO.status== -2) {
            vh.status.setText("审批未通过");
        }else if(researchNumManagerVO.status== 1){
            vh.status.setText("有效"+mContext.getResources().getString(R.string.go));
        }else{
            vh.status.setText(String.valueOf(researchNumManagerVO.status));
        }
        vh.industory.setText(getIndustory(researchNumManagerVO));
        return convertView;
    }
    /**
     * Builds three lines of id.name pairs, each part passed through Tool.getString first; ids 12,
     * 7 and 3 with names A, B and C give 12.A, 7.B and 3.C on separate lines.
     */
    private String getIndustory(ResearchNumManagerVO researchNumManagerVO){
        String industroy="";
        industroy=Tool.instance().getString(researchNumManagerVO.customerId1)+"."+Tool.instance().getString(researchNumManagerVO.customerName1);
        industroy=industroy+"\n"+Tool.instance().getString(researchNumManagerVO.customerId2)+"."+Tool.instance().getString(researchNumManagerVO.customerName2);
        industroy=industroy+"\n"+Tool.instance().getString(researchNumManagerVO.customerId3)+"."+Tool.instance().getString(researchNumManagerVO.customerName3);
        return industroy;
    }
    class ViewHolder {
        private TextView name,status,industory;
    }
}
