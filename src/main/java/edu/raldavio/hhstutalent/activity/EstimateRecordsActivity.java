/*
 * Shows the estimate-records screen by inflating its layout in onCreate and does nothing more.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.os.Bundle;

import edu.raldavio.hhstutalent.R;

public class EstimateRecordsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_records_layout);
    }
}
