/*
 * Opens a map screen centred on the coordinates passed in, with a header back button that closes
 * it. The activity's resume, pause and destroy are passed on to the map view.
 */
package com.dalvavio.customer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dalvavio.customer.R;

/**
 * Shows a place on the map, centred on the "latitude" and "longitude" extras.
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        ((TextView) findViewById(R.id.activity_header_common_title)).setText("地图");
        findViewById(R.id.activity_header_common_back).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        mapView = (MapView) findViewById(R.id.baidu_map_view);
        // A missing latitude or longitude extra reads as 0.0, and the map centres on that value.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng(extras.getDouble("latitude"), extras.getDouble("longitude"))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // On pause and destroy, the map view is told before the activity's own handling, the
        // reverse of the order on resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_header_common_back) {
            finish();
        }
    }
}
