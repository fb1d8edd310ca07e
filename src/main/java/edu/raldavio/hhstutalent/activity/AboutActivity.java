/*
 * Shows an about screen with three text rows, and each row opens CommonWebBrowseActivity with a
 * fixed title and page address passed as the "title" and "url" extras. init installs the layout
 * first, then runs the base setup, fills the shared header and binds the rows. All three rows
 * share one click listener, which chooses the page by the id of the clicked view.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;

public class AboutActivity extends ActivityBase {
    private TextView mPrivacyTv;
    private TextView mAgreementTv;
    private TextView mCancellationTv;

    @Override
    protected void init() {
        // The content view must be set before super.init() and the findViewById calls that follow,
        // since views are only found once a layout is installed.
        setContentView(R.layout.activity_about_layout);
        super.init();
        setHeader();
        initView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.about_title_str);
        // The action icon is hidden and only the title and back area are shown; the back label is
        // blanked so the back control shows with no text.
        mFirstIvDo.setVisibility(View.GONE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mPrivacyTv = (TextView)findViewById(R.id.about_privacy_tv);
        mAgreementTv = (TextView)findViewById(R.id.about_user_agreement_tv);
        mCancellationTv = (TextView)findViewById(R.id.about_cacellation_tv);
        mPrivacyTv.setOnClickListener(mOnClickListener);
        mAgreementTv.setOnClickListener(mOnClickListener);
        mCancellationTv.setOnClickListener(mOnClickListener);
    }

    /**
     * A single listener serves all three rows. Each case builds an explicit intent to
     * CommonWebBrowseActivity carrying a title and a url extra, and any other id falls through to
     * default and does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_privacy_tv: {
                    Intent intent = new Intent();
                    intent.setClass(AboutActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "https://portal.talent.example/app/article/view?code=ce461eae-3a1b-40df-aea2-31012993abfc");
                    startActivity(intent);
                }
                break;
                case R.id.about_user_agreement_tv: {
                    Intent intent = new Intent();
                    intent.setClass(AboutActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("url", "https://portal.talent.example/app/article/view?code=74427723-5526-464a-8a15-19ddf89bb461");
                    startActivity(intent);
                }
                break;
                case R.id.about_cacellation_tv: {
                    Intent intent = new Intent();
                    intent.setClass(AboutActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "注销方式");
                    intent.putExtra("url", "https://portal.talent.example/app/article/view?code=b7e68719-4baa-419f-905d-d57fb641295f");
                    startActivity(intent);
                }
                break;
                default:break;
            }
        }
    };
}
