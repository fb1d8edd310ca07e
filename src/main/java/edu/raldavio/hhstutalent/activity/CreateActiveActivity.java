/*
 * Builds the form for creating an activity: eight text fields and a horizontal strip of photos to
 * attach. The strip's list always ends with a null entry, which the adapter receives along with
 * the photos. Tapping any strip item hides the keyboard and opens AlbumActivity for a result. The
 * request asks only for as many images as the limit still allows. Returned paths are inserted
 * ahead of the null entry, so the count of real photos is always the list size minus one.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PostPhotoAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建活动页面
 *
 */
public class CreateActiveActivity extends ActivityBase {

    /**
     * Request code that ties the album result back to onActivityResult.
     */
    private static final int IMAGE_SELECT = 1;

    private HorizontalListView photoSelectView;
    private PostPhotoAdapter postAdapter;
    private List<GroupModel> postPhotos;
    /**
     * Maximum number of real photos, not counting the trailing null entry.
     */
    private int photoLimit = 9;

    private EditText atvName,atvClassification,atvScore,atvTime;
    private EditText atvNumber,atvAdress,atvSponsor,atvDetail;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful album result is used; its "imagesPath" extra holds the chosen file
        // paths.
        if(requestCode == IMAGE_SELECT && resultCode == RESULT_OK){
            addSelectImages(data.getExtras().getStringArrayList("imagesPath"));
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_create_active_layout);
        super.init();
        setHeader();
        initView();
        // Must follow initView, which finds the strip this method gives its adapter.
        setPhotoView();
    }

    /**
     * 初始化选择图片列表
     */
    private void setPhotoView() {
        postPhotos = new ArrayList<>();
        // The null entry stays last and is never counted as a photo.
        postPhotos.add(null);
        postAdapter = new PostPhotoAdapter(this, postPhotos);
        postAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
        photoSelectView.setAdapter(postAdapter);
    }

    private void initView() {

        photoSelectView = (HorizontalListView)findViewById(R.id.create_activite_select_photo);
        atvName = (EditText)findViewById(R.id.create_activite_editor_name);
        atvClassification = (EditText)findViewById(R.id.create_activite_editor_classification);
        atvScore = (EditText)findViewById(R.id.create_activite_editor_score);
        atvTime = (EditText)findViewById(R.id.create_activite_editor_time);
        atvNumber = (EditText)findViewById(R.id.create_activite_editor_number);
        atvAdress = (EditText)findViewById(R.id.create_activite_editor_adress);
        atvSponsor = (EditText)findViewById(R.id.create_activite_editor_sponer);
        atvDetail = (EditText)findViewById(R.id.create_activite_editor_detail);

    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activity_creat_active_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }


    /*********************************************************************import***********************************************************************/

    /**
     * 添加选中图片
     * @param paths
     */
    private void addSelectImages(List<String> paths){
        for(String path : paths){
            GroupModel groupModel = new GroupModel();
            groupModel.setTopPath(path);
            // Inserting at size - 1 keeps the null entry last and keeps paths in order: [null]
            // plus A then B gives [A, null], then [A, B, null].
            postPhotos.add(postPhotos.size() - 1, groupModel);
        }
        postAdapter.notifyDataSetChanged();
    }

    /********************************************************************listener***********************************************************************/

    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View v, int position, Object data) {

            hideSoftKeyBoard();

            // The click position is ignored, so tapping any item opens the album. With 3 photos
            // the size is 4 and 3 < 9 passes. With 9 photos, 9 < 9 fails and a toast is shown
            // instead.
            if (postPhotos.size() - 1 < photoLimit) {
                Intent intent = new Intent();
                intent.putExtra("type",1);
                // Remaining quota is photoLimit - (size - 1): with 3 photos, 9 - 4 + 1 = 6 more
                // may be picked.
                intent.putExtra("limit",photoLimit-postPhotos.size()+1);
                intent.setClass(CreateActiveActivity.this, AlbumActivity.class);
                CreateActiveActivity.this.startActivityForResult(intent, IMAGE_SELECT);
            }else{
                showToast(R.string.create_post_photo_count_tip_str);
            }
        }

        @Override
        public void onCustomItemLongClick(View v, int position, Object data) {

        }
    };
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus() returns null, and the resulting exception
            // is caught and printed instead of stopping the click.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
