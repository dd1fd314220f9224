/*
 * Activity that, before the base onCreate runs, sets the launching intent's extras class loader to
 * the activity manager's plugin class loader, so extras holding classes from that loader can be
 * unparceled. onResume and onStop only pass through.
 */
package com.tencent.server.fore;

import android.content.Intent;
import android.os.Bundle;

import shared.BaseForeActivity;
import shared.ForeActivityManager;
import shared.ServiceRegistry;

public class StandardActivity extends BaseForeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activityManager == null) {
            activityManager = (ForeActivityManager) ServiceRegistry.get("activity_manager");
        }
        Intent intent = getIntent();
        ClassLoader hostLoader = activityManager.getPluginClassLoader();
        // When no plugin loader exists, the intent keeps its default extras class loader.
        if (null != hostLoader) {
            intent.setExtrasClassLoader(hostLoader);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
