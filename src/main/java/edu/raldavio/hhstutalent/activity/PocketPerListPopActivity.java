/*
 * Shows the entries loaded in the list screen as swipeable cards in a ViewPager, starting at the
 * tapped entry. It takes the count and start position from the intent and reads the list that the
 * list screen published in DataHolder under "data". If that list is gone while the count is
 * positive, it finishes instead of building pages. Pages are four fifths of the window width, with
 * clipping turned off so neighbouring cards show. Touches on the surrounding layout are forwarded
 * to the pager.
 */
package edu.raldavio.hhstutalent.activity;

import android.os.Build;
import android.os.Bundle;
import android.transition.Explode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PocketPerPopViewPagerAdapter;
import edu.raldavio.hhstutalent.fragment.PocketPerPopFragment;
import edu.raldavio.hhstutalent.model.DataHolder;
import edu.raldavio.hhstutalent.model.PocketPerModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.RotationPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class PocketPerListPopActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ImageView mClose;
    private List<PocketPerModel.PocketPer.ListBeanX> mPocketDatas;
    private List<Fragment> mDatas;
    private int size;
    private int position;
    private LinearLayout mLinearLayout;
    private ViewGroup.LayoutParams layoutParams;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pocket_per_list_pop_close) {
                finish();
            }
        }
    };
    @Override
    public void onBackPressed() {
    super.onBackPressed();
    finish();
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_per_list_pop_layout);
        // Plays a 500 ms explode enter transition, available only from API 21, to match the scene
        // transition the list screen starts.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setEnterTransition(new Explode().setDuration(500));
        }
        initView();
        if (mPocketDatas == null && size > 0) {
            // The in-memory list is gone, e.g. after the process was recreated.
            finish();
            return;
        }
        initData();
    }

    private void initView() {
        size = getIntent().getIntExtra("size", 0);
        position = getIntent().getIntExtra("position", 0);
        mPocketDatas = (List<PocketPerModel.PocketPer.ListBeanX>) DataHolder.getInstace().getData("data");
        mLinearLayout = findViewById(R.id.pocket_per_list_pop_llyt);
        mViewPager = findViewById(R.id.pocket_per_list_pop_viewpager);
        mClose=findViewById(R.id.pocket_per_list_pop_close);
        mClose.setOnClickListener(mOnClickListener);
        // Turning clipping off on both the container and the pager lets the neighbouring pages
        // draw outside the pager's narrowed bounds.
        mLinearLayout.setClipChildren(false);
        mViewPager.setClipChildren(false);
        layoutParams = mViewPager.getLayoutParams();
        // Divides before multiplying, using integers. A 1080 px window gives 216 * 4 = 864, and a
        // 1079 px window gives 215 * 4 = 860.
        layoutParams.width = Utils.getWindowWidth(this) / 5 * 4;
        mViewPager.setLayoutParams(layoutParams);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // Builds one fragment per entry up to size, so size must not exceed the list length. The
        // list screen passes its own current size.
        for (int i = 0; i < size; i++) {
            PocketPerModel.PocketPer.ListBeanX bean = mPocketDatas.get(i);
            mDatas.add(PocketPerPopFragment.newInstance(layoutParams.width, bean));
        }
        mViewPager.setAdapter(new PocketPerPopViewPagerAdapter(getSupportFragmentManager(), mDatas));
        // The position arrives already shifted by one for the list header.
        mViewPager.setCurrentItem(position);
        mViewPager.setPageMargin(10);
        // Keeps two pages on each side alive, so the visible neighbours stay built.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageTransformer(true, new RotationPageTransformer());
        // Swipes that start in the visible margins outside the pager are passed to it, so those
        // areas also scroll the cards.
        mLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }
}
