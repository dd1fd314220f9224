/*
 * Activity that adds the activity manager's pivid to its launching intent before the base onCreate
 * runs, and ignores exceptions thrown during destruction.
 */
package com.tencent.server.fore;

import android.content.Intent;
import android.os.Bundle;

import shared.BaseForeActivity;
import shared.ForeActivityManager;
import shared.ServiceRegistry;

public class QuickLoadActivity extends BaseForeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Falls back to the registry entry that the application's onCreate stored under this key.
        if (activityManager == null) {
            activityManager = (ForeActivityManager) ServiceRegistry.get("activity_manager");
        }

        // Added before super.onCreate so the base activity already sees it in the intent.
        intent.putExtra("pivid", activityManager.getPivid());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            // Failures during teardown are ignored
        }
    }
}
