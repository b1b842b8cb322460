// Stand-in for the Acp runtime-permission library (com.mylhyl:acp): its transparent request screen.
package com.mylhyl.acp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Transparent screen that shows the system permission prompt and hands the answer back to
 * {@link Acp}. Declared in the app's manifest with a translucent theme.
 */
public class AcpActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "acp_permissions";

    private static final int REQUEST_CODE = 0x2a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            Acp.getInstance(this).onRequestPermissionsResult(permissions, grantResults);
            finish();
        }
    }
}
