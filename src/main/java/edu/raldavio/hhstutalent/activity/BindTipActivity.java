/*
 * Shows the signed-in user's phone number and avatar, both taken from the launching intent, and
 * offers a button that opens ChangePhoneActivity for a result. setHeader reads the isSports extra,
 * which tints the header, and the click listener passes the same flag on to ChangePhoneActivity.
 * When that screen returns RESULT_OK, this screen returns RESULT_OK to its own caller and closes.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CircleImageView;

public class BindTipActivity extends ActivityBase {

    /**
     * Request code for ChangePhoneActivity, checked again in onActivityResult.
     */
    private static final int CHANGE_PHONE = 1;

    private TextView mTvPhone;

    private CircleImageView mCivHeaderView;

    private Button mBtnChange;

    private boolean isSports;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps flagged by Utils.isFastDoubleClick are dropped, so a quick double tap starts
            // only one ChangePhoneActivity.
            if (!Utils.isFastDoubleClick()) {
                if (v.getId() == R.id.bind_tip_btn_change) {
                    Intent intent = new Intent();
                    intent.setClass(BindTipActivity.this,ChangePhoneActivity.class);
                    intent.putExtra("isSports", isSports);
                    BindTipActivity.this.startActivityForResult(intent,CHANGE_PHONE);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out of ChangePhoneActivity, leaves this
        // screen open.
        if (requestCode == CHANGE_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void init() {
        // The layout is set before super.init, and the header fields inherited from ActivityBase
        // are used only after that call.
        setContentView(R.layout.activity_bind_tip_layout);
        super.init();

        setHeader();
        initView();
        setView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);

        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.bind_tip_title_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");

        // This must be set before any click, because the listener forwards it. A missing extra
        // counts as false and keeps the default header colour.
        isSports = getIntent().getBooleanExtra("isSports",false);
        if (isSports) {
            mFirstHeader.setBackgroundColor(Color.parseColor("#334186"));
        }
    }

    private void initView() {
        mTvPhone = (TextView) findViewById(R.id.bind_tip_tv_phone);
        mCivHeaderView = (CircleImageView) findViewById(R.id.bind_tip_iv_header_view);
        mBtnChange = (Button) findViewById(R.id.bind_tip_btn_change);
        mBtnChange.setOnClickListener(mOnClickListener);
    }

    private void setView() {
        // The caller must put a UserModel under "user"; without it user is null and the getPhone
        // call throws.
        UserModel user = (UserModel) getIntent().getSerializableExtra("user");
        mTvPhone.setText(user.getPhone());

        ImageProvider.Loader.displayImage(user.getUrl(), mCivHeaderView, ImageProvider.HeaderOptions);

    }
}
