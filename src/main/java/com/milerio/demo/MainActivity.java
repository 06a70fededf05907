/*
 * Launch screen that starts the RFID SDK singleton with the application context. When the init
 * callback reports, it opens the settings screen on success. On failure it shows a long toast and
 * stays on this screen.
 */
package com.milerio.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.listener.InitListener;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RFIDSDKManager.getInstance().init(getApplicationContext(), new InitListener() {
            @Override
            public void onStatus(final boolean status) {
                // Called on the connect thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status) {
                            startActivity(new Intent(MainActivity.this, SettingActivity.class));
                            // finish() takes this screen off the back stack, so Back from settings
                            // does not start init again here.
                            finish();
                        } else {
                            Toast.makeText(MainActivity.this, R.string.rfid_initialization_failure, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
