/*
 * Stand-in for the Udesk customer-service SDK, which no registry serves: its "leave a message"
 * screen. No service can take a message, so it shows the customer the message would be filed
 * under, one "field：value" line each, as UdeskSDKManager keeps it.
 */
package cn.udesk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.udesk.utils.UdeskSDKManager;

import java.util.Map;

public class UdeskCaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : UdeskSDKManager.getInstance().getUserInfo().entrySet()) {
            text.append(field.getKey()).append('：').append(field.getValue()).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text.toString().trim());
        setContentView(view);
    }
}
