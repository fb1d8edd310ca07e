/*
 * Shows the community screen with a titled header and keeps the back key from closing it. The
 * content view is set before super.init runs, and setHeader then uses the inherited header fields.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.KeyEvent;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;

public class CommunityActivity extends ActivityBase {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching ActivityBase; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void init() {
        setContentView(R.layout.activity_community_layout);
        super.init();

        setHeader();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.community_title_str);
    }
}
