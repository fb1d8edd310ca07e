/*
 * On launch, opens StartActivity and finishes itself. It reads isFirstUse (default true) from the
 * private "configInfo" preferences, and afterwards writes that flag as false.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import edu.raldavio.hhstutalent.base.ActivityBase;

public class WelcomeActivity extends ActivityBase {
    @Override
    protected void init() {
        boolean isFirstUse;
        SharedPreferences preferences = getSharedPreferences("configInfo", MODE_PRIVATE);
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if(isFirstUse){
            startActivity(new Intent(this, StartActivity.class));
        }else{
            startActivity(new Intent(this, StartActivity.class));
        }
        finish();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstUse",false);
        // commit writes the preference synchronously before init returns.
        editor.commit();
    }
}
