/*
 * Activity that only shows the layout_actvity_setting_home layout and keeps no state.
 */
package lh.uniplugin.activity;

import android.app.Activity;
import android.os.Bundle;

import uni.dcloud.io.uniplugin_module.R;

public class ActivitySettingHome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_actvity_setting_home);


    }
}
