/*
 * Shows the detail screen for one financing ratio chosen earlier, taking which ratio was clicked
 * and its max and min from static fields of FinancingVolumeActivity. It titles the screen, fills
 * the list and draws a grid chart. onCreate must run initDefine, initOperation and displayChart in
 * that order, because each uses fields the step before it set. displayChart turns maxR and minR
 * into five left-axis labels. As a side effect it stores the step size and the zero-label index in
 * the static spacing and zeroPosition fields, which go to the chart and are exposed through
 * getters.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.FinancingChileAdapter;
import com.obdenix.brokermarkclient.widget.FinancingGridChart;
import com.obdenix.brokermarkclient.widget.MyCompanyReportLinearlayout;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * 这是查看详情的界面展示
 */
public class FinancingVolumeChildActivity extends BaseActivity 
{
    /**
     * Formats axis labels with exactly two decimals and at least one integer digit, e.g. 0.5
     * becomes 0.50.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
	private Button backBt;
	private TextView title;
	private TextView cutlinetv;
	private ListView listView;
	private FinancingChileAdapter adapter;
	private MyCompanyReportLinearlayout midTitle;
    private FinancingGridChart gridChart;
	
	/**
	 * Largest and smallest ratio for the chosen series; both stay 0 when lastClicked matches no
	 * case, which gives spacing 0 and five 0.00 labels.
	 */
	private float maxR;
	private float minR;
	/**提供给左边数组跟随使用，可见public*/
	public static int spacing;
	
	/**
	 * Index in the five-label array that holds 0.00: 4 when all data are non-negative, 0 when all
	 * are non-positive, and in between for mixed signs.
	 */
	public static int zeroPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Views must be bound before initOperation writes titles, and maxR and minR must be set
		// before displayChart builds the axis.
		initDefine();
		initOperation();
        displayChart();
	}
	
	@Override
	protected int initLayoutInflater() {
		return R.layout.financing_detail;
	}

	@Override
	protected void initParam() {
		
	}

	@Override
	protected void initView() {
		
	}
	
	public void initDefine() 
	{
		backBt = (Button) findViewById(R.id.FC_back_button);
		title = (TextView) findViewById(R.id.FC_top_title);
        cutlinetv=(TextView) findViewById(R.id.financing_cutline_Title);
		listView = (ListView) findViewById(R.id.financingDetailLV);
		midTitle=(MyCompanyReportLinearlayout)findViewById(R.id.financingDetailTitle);
		midTitle.setValues(getResources().getStringArray(R.array.financing_midTitle));
        gridChart = (FinancingGridChart) findViewById(R.id.financingGridChart);
		backBt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
	}

	public void initOperation() 
	{   
		//获取数据源
		switch (FinancingVolumeActivity.lastClicked) 
		{
			// Each case maps clicked index 0–3 to chart data code 1–4 and reads that code's bounds
			// from maxAndMin; an index outside 0–3 leaves titles and bounds unset.
			case 0:
				title.setText("融资买入额/日成交额");
                cutlinetv.setText("融资买入额/日成交额");
				gridChart.setDATA_CODE(1);
				maxR=FinancingVolumeActivity.maxAndMin.get(1).get("max").floatValue();
				minR=FinancingVolumeActivity.maxAndMin.get(1).get("min").floatValue();
				break;
			case 1:
				title.setText("融资偿还额/日成交额");
                cutlinetv.setText("融资偿还额/日成交额");
				gridChart.setDATA_CODE(2);
				maxR=FinancingVolumeActivity.maxAndMin.get(2).get("max").floatValue();
				minR=FinancingVolumeActivity.maxAndMin.get(2).get("min").floatValue();
				break;
			case 2:
				title.setText("融资融券余额日增减/日成交额");
                cutlinetv.setText("融资融券余额日增减/日成交额");
				gridChart.setDATA_CODE(3);
				maxR=FinancingVolumeActivity.maxAndMin.get(3).get("max").floatValue();
				minR=FinancingVolumeActivity.maxAndMin.get(3).get("min").floatValue();
				break;
			case 3:
				title.setText("融资余额/流通市值");
                cutlinetv.setText("融资余额/流通市值");
				gridChart.setDATA_CODE(4);
				maxR=FinancingVolumeActivity.maxAndMin.get(4).get("max").floatValue();
				minR=FinancingVolumeActivity.maxAndMin.get(4).get("min").floatValue();
				break;

			default:
				break;
		}
		adapter = new FinancingChileAdapter(this);
		listView.setAdapter(adapter);
	}
    private void displayChart() {
        int headViewHeight = 200;

        gridChart.setShowTopTitles(false);
        gridChart.setShowLowerChartTabs(true);
        gridChart.setLongitudeNum(3);
        gridChart.setLatitudeNum(4);
        // getMaxAndMinProportion must run before setZeroPositionR and setScaleValueSpacingR,
        // because it sets the static zeroPosition and spacing passed there.
        gridChart.setLeftTitle(getMaxAndMinProportion(maxR,minR));
        gridChart.setBottomDateArr(FinancingVolumeActivity.dateArr);
        gridChart.setMaxCount(FinancingVolumeActivity.cutlines.size());
        gridChart.setOtherViewHeight(headViewHeight);
        gridChart.setZeroPositionR(zeroPosition);
        gridChart.setScaleValueSpacingR(spacing);
        gridChart.freshPostInvalidate();
    }

    /**
     * Builds five left-axis labels, top to bottom, choosing a layout by sign: all non-negative,
     * all non-positive, or straddling zero. Each label is a multiple of spacing divided by 100,
     * e.g. max 120 and min 10 give spacing 50 and 2.00, 1.50, 1.00, 0.50, 0.00.
     */
    public String[] getMaxAndMinProportion(float max, float min) {
        String[] propArr = new String[5];
        spacing = 0;


        if (min >= 0) {
            spacing = getSpacingInfo(max);
            for (int i = propArr.length - 1; i >= 0; i--) {

                propArr[propArr.length - 1 - i] = "" + df.format((float) spacing * i / 100f);
            }
            zeroPosition = 4;
        } else if (max <= 0) {
        /*
         * 最大值比0小的情况：得到0应该在的位置，
         * */
            spacing = getSpacingInfo(Math.abs(max));
            for (int i = propArr.length - 1; i >= 0; i--) {

                // Index 0 holds 0.00 and the values fall downward, e.g. spacing 50 gives 0.00,
                // -0.50, -1.00, -1.50, -2.00.
                propArr[i] = "" + df.format((float) spacing * -i / 100f);
            }
            zeroPosition = 0;
        } else {
            // With mixed signs the whole span max - min sets the step, and setMaxEqualMin places
            // zero so that enough steps lie below it to reach min.
            spacing = getSpacingInfo(max - min);
            setMaxEqualMin(propArr, spacing, Math.abs(min));
        }

        return propArr;
    }

    /**
     * Rounds the value up to a multiple of 50 and raises it by 50 until it also divides by 4, then
     * returns a quarter of it. Example: 120 gives prop 3 and propMax 150, which is not divisible
     * by 4, so prop 4 gives 200 and spacing 50. Input 0 gives 0, and any positive input gives at
     * least 25.
     */
    private int getSpacingInfo(float max) {

        int prop = (int) (max % 50 != 0 ? max / 50 + 1 : max / 50);
        int propMax = prop * 50;
        while (propMax % 4 != 0) {
            prop += 1;
            propMax = prop * 50;
        }
        int spacing = propMax / 4;
        return spacing;
    }

    /**
     * prop is |min| divided by spacing, rounded up: the number of steps below zero. Each row gets
     * spacing times (i - prop) / 100, and the row where that is zero becomes 0.00 and sets
     * zeroPosition. Example: max 80 and min -30 give spacing 50 and prop 1, so 1.50, 1.00, 0.50,
     * 0.00, -0.50 with zeroPosition 3.
     */
    private void setMaxEqualMin(String[] propArr, int spacing, float data) {

        int prop = (int) (data % spacing != 0 ? data / spacing + 1 : data / spacing);

        for (int i = propArr.length - 1; i >= 0; i--) {
            if ((i - prop) > 0) {

                propArr[propArr.length - 1 - i] = "" + df.format((float) spacing * (i - prop) / 100f);
            } else if ((i - prop) == 0) {
                zeroPosition = propArr.length - 1 - i;
                propArr[propArr.length - 1 - i] = "0.00";
            } else {

                propArr[propArr.length - 1 - i] = "" + df.format((float) spacing * (i - prop) / 100f);
            }
        }
    }

    /**
     * Both getters return static values holding whatever the last getMaxAndMinProportion call
     * stored, whichever instance made it.
     */
    public static int getSpacing_left() {
        return spacing;
    }

    public int getZeroPosition_left() {
        return zeroPosition;
    }

}
