/*
 * Shows a web page named by the "url" intent extra under a shortened title, and builds a
 * ShareModel from the title, that url and a cover image path in the app's files directory.
 * onCreate reads the extras before building the views, so the model is ready before the first
 * onResume. Each onResume passes the model to ShareHelper.setShareContent2, while the share button
 * passes it to setShareContent.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.handler.ShareHelper;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.ShareModel;

import java.io.File;

public class ShareActivity extends Activity {
    private LinearLayout shareButton;
    private TextView shareTitle;
    private WebView shareWeb;
    private ShareModel shareModel;
    private String title;
    private String url;
    @Override
    protected void onResume() {
        super.onResume();
        setShare();
    }

    /**
     * 分享
     * 
     */
    private void setShare() {
        // shareModel is created in initView during onCreate, which always runs before the first
        // onResume.
        if (shareModel != null) {
            ShareHelper.getInstance().setShareContent2(ShareActivity.this,
                    shareModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        // initData must come first because initView reads title and url.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    private void initView() {
        shareTitle = (TextView) findViewById(R.id.share_title);
        shareWeb = (WebView) findViewById(R.id.share_web);
        shareButton = (LinearLayout) findViewById(R.id.share_button);

        // 分享信息
        
        shareModel = new ShareModel();
        if (title!=null) {
            // A 20-character title shows its first 13 characters plus "...", 16 in all; 13 or
            // fewer are shown unchanged. The model still gets the full title as both title and
            // content.
            if (title.length()>13) {
                shareTitle.setText(title.substring(0,13)+"...");
            }
            else {
                shareTitle.setText(title);
            }
            shareModel.setTitle(title);
            shareModel.setContent(title);
        }
        
        // A null or empty url leaves the model's url unset.
        if (url!=null && !"".equals(url)) {
            shareModel.setUrl(url);
        }
        
        // 分享封面图片
        String fileName = "ic_launcher.png";
        // Only the path is stored, e.g. the files directory followed by "/ic_launcher.png";
        // whether the file exists is not checked here.
        String path = this.getFilesDir() + File.separator + fileName;
        ImageModel imageModel = new ImageModel();
        imageModel.setImage(path);

        shareModel.setCover(imageModel);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShareHelper.getInstance().setShareContent(ShareActivity.this,
                        shareModel);
            }
        });
        
        shareWeb.loadUrl(url);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        shareWeb.setWebViewClient(new WebViewClient());
    }

    /**
     * Takes a View so it can serve as a click handler; it just closes this screen.
     */
    public void back(View v){
        finish();
    }
}
