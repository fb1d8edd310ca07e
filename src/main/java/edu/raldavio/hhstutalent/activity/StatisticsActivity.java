/*
 * A statistics home screen with four buttons, each opening StatisticsMainActivity with an "id"
 * extra from 1 to 4 that records which button was pressed; fanhui closes the screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.view.RoundImageView;

public class StatisticsActivity extends ActivityBase {
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private RoundImageView imageView;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves all four buttons and picks the extra from the clicked view's id;
            // for example, button3 sends id 3.
            int id = view.getId();
            Intent intent = null;
            if (id == R.id.button1) {
                intent = new Intent(StatisticsActivity.this, StatisticsMainActivity.class);
                intent.putExtra("id", 1);
            } else if (id == R.id.button2) {
                intent = new Intent(StatisticsActivity.this, StatisticsMainActivity.class);
                intent.putExtra("id", 2);
            } else if (id == R.id.button3) {
                intent = new Intent(StatisticsActivity.this, StatisticsMainActivity.class);
                intent.putExtra("id", 3);
            } else if (id == R.id.button4) {
                intent = new Intent(StatisticsActivity.this, StatisticsMainActivity.class);
                intent.putExtra("id", 4);
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_home_layout);
        initView();
    }

    private void initView() {
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button1.setOnClickListener(clickListener);
        button2.setOnClickListener(clickListener);
        button3.setOnClickListener(clickListener);
        button4.setOnClickListener(clickListener);
    }

    /**
     * Public and taking a View, the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void fanhui(View view) {
        this.finish();
    }
}
