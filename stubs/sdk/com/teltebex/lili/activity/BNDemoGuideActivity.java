/*
 * Part of the stand-in for the Baidu navigation SDK, which no registry serves: the screen that
 * would hold the SDK's turn-by-turn guidance. Navigation is not rebuilt, so it is a plain screen
 * that names the start of the route it was given.
 */
package com.teltebex.lili.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.teltebex.lili.fragment.map.CoachesMapFragment;

public class BNDemoGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BNRoutePlanNode start = (BNRoutePlanNode) getIntent().getSerializableExtra(CoachesMapFragment.ROUTE_PLAN_NODE_KEY);
        TextView view = new TextView(this);
        view.setText(start == null ? "导航" : String.format("导航：从 %.5f, %.5f 出发", start.getLatitude(), start.getLongitude()));
        setContentView(view);
    }
}
