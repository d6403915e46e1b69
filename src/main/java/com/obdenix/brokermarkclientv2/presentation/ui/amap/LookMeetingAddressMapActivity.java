/*
 * Shows a meeting location on an AMapView map and offers a route search from the action bar.
 * Intent extras address, meetingName, x and y are copied into fields in initView, which has to run
 * before mapView.onCreate receives them; missing extras leave the fields as empty strings. Each
 * activity lifecycle callback overridden here is forwarded to the matching map method, including
 * saving instance state.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.amap;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.widget.AMapView;

public class LookMeetingAddressMapActivity extends BaseActivity {

    private String address="";
    private String meetingName="";
    private String x="";
    private String y="";
    private AMapView mapView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView fills the four fields; calling it after mapView.onCreate would hand the map the
        // empty defaults instead of the intent values.
        initView();
        mapView = (AMapView)findViewById(R.id.map);
        mapView.onCreate(savedInstanceState,address,meetingName,x,y);
        // initParam only sets the middle title to the address label.
        initParam();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.road_line_menu, menu);
        return true;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_look_meeting_address_layout;
    }

    @Override
    protected void initParam() {
        setMiddleTitle("地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.Resume();
    }

    @Override
    protected void initView() {
        // Each extra is copied only when present, so a missing one keeps its "" default rather
        // than becoming null.
        if(getIntent().getStringExtra("address")!=null){
            address=getIntent().getStringExtra("address");
        }
        if(getIntent().getStringExtra("meetingName")!=null){
            meetingName=getIntent().getStringExtra("meetingName");
        }
        if(getIntent().getStringExtra("x")!=null){
            x=getIntent().getStringExtra("x");
        }
        if(getIntent().getStringExtra("y")!=null){
            y=getIntent().getStringExtra("y");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the menu item action_item1 starts a route search; every other id falls through
            // and does nothing.
            case R.id.action_item1:
                mapView.routeSearch(2,0);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.Pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its own state into the same bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceStates(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed after the activity's own teardown, matching the forwarding done in
        // onResume and onPause.
        mapView.Destroy();
    }
}
