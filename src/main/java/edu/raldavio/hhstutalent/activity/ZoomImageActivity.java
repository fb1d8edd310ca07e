/*
 * Full-screen image pager that closes on a single tap. The "zoomType" extra picks the source: 0
 * shows the current user's avatar, 1 shows the "images" list starting at "imgPosition", and 2
 * shows one "url", optionally closing itself after "time" seconds. Any other value shows the
 * user's avatar with the normal display options. MyAdapter reads zoomType and imageList, which
 * setView fills before the adapter is attached. getCount reports the list size for type 1 and one
 * page otherwise. A running timer is cancelled in onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.view.imageviewpager.ImagePagerAdapter;
import edu.raldavio.hhstutalent.view.imageviewpager.ImageViewPager;
import edu.raldavio.hhstutalent.view.imageviewpager.ImageViewTouchForPager;

import java.util.List;

public class ZoomImageActivity extends Activity {
    private ImageViewPager viewPager;
    private List<ImageModel> imageList = null;
    private int startPosition;
    private MyAdapter adapter;

    private CountDownTimer timer;
    private int zoomType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_layout);
        setView();
    }

    @SuppressWarnings("unchecked")
    private void setView() {
        Bundle bundle = getIntent().getExtras();
        // A missing "zoomType" key reads as 0, which shows the user's avatar.
        zoomType = bundle.getInt("zoomType");
        switch (zoomType) {
            case 0:
                viewPager = (ImageViewPager) findViewById(R.id.viewpager);
                adapter = new MyAdapter(this);
                viewPager.setAdapter(adapter);
                break;
            case 1:
                // Only type 1 reads the image list and start page here. Type 2 uses the default
                // setup and reads its url and time later, in setupImageView.
                imageList = (List<ImageModel>) getIntent().getSerializableExtra("images");
                startPosition = getIntent().getIntExtra("imgPosition", 0);
                viewPager = (ImageViewPager) findViewById(R.id.viewpager);
                adapter = new MyAdapter(this);
                viewPager.setAdapter(adapter);
                // The start page is selected after the adapter is set so that the page exists. A
                // null list gives a count of 0.
                viewPager.setCurrentItem(startPosition);
                break;
            default:
                viewPager = (ImageViewPager) findViewById(R.id.viewpager);
                adapter = new MyAdapter(this);
                viewPager.setAdapter(adapter);
                break;
        }
    }

    private class MyAdapter extends ImagePagerAdapter {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected void setupImageView(ImageViewTouchForPager imageView, int position) {
            switch (zoomType) {
                case 0:
                    UserModel userModel = AppHandler.getInstance().getUserInfo();
                    if (userModel == null) {
                        finish();
                    } else {
                        ImageProvider.Loader.displayImage(userModel.getUrl(), imageView, ImageProvider.NormalHeaderOptions);
                    }
                    break;
                case 1:
                    ImageModel imageModel = imageList.get(position);
                    if (imageModel.getLocal()) {
                        ImageProvider.Loader.displayImage("file://" + imageModel.getUrl(), imageView, ImageProvider.NormalOptions);
                    } else {
                        ImageProvider.Loader.displayImage(imageModel.getUrl(), imageView, ImageProvider.NormalOptions);
                    }
                    break;
                case 2:
                    String url = getIntent().getStringExtra("url");
                    int time = getIntent().getIntExtra("time", 0);
                    if (time != 0) {
                        // close the viewer shortly before the given display time runs out
                        timer = new CountDownTimer(1000 * (time - 2), 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        }.start();
                    }
                    ImageProvider.Loader.displayImage(url, imageView, ImageProvider.NormalOptions);
                    break;
                default:
                    UserModel user = AppHandler.getInstance().getUserInfo();
                    if (user == null) {
                        finish();
                    } else {
                        ImageProvider.Loader.displayImage(user.getUrl(), imageView, ImageProvider.NormalOptions);
                    }
                    break;
            }
            // A confirmed single tap closes the viewer. Double-tap handlers return false, leaving
            // those gestures to the image view.
            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
        }

        @Override
        public int getCount() {
            // Type 1 has one page per image, or none without a list. Every other type has a single
            // page.
            if (zoomType == 1) {
                if (imageList == null) {
                    return 0;
                } else {
                    return imageList.size();
                }
            } else {
                return 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling finish after the activity is destroyed. The field
        // is cleared so the timer is not cancelled twice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
