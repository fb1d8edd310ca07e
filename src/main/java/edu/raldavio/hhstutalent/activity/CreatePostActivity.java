/*
 * Lets the user write a post with a title, body text and up to nine photos, then sends it by one
 * of several routes. init sets up the header, reads the intent extras (course, role flags,
 * prefilled text) and builds a photo strip. The strip's list always ends with a null placeholder
 * that serves as the "add" cell. Tapping the strip asks for media permissions and opens the album;
 * the chosen paths come back through onActivityResult and go in before the placeholder. Commit
 * checks the input and builds a RequestDiscuss, then either uploads it through PostUploader or
 * hands it to a teacher or counsellor send screen whose result finishes this one.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PostPhotoAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.PostUploader;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.model.TeletextBlockModel;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.HorizontalListView;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class CreatePostActivity extends ActivityBase {
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; IMAGE_SELECT and
	 * SEND_SELECT act on RESULT_OK, but TEACHER_SEND_SELECT finishes only when the result code is
	 * 2.
	 */
	private static final int IMAGE_SELECT = 1;
	private static final int SEND_SELECT = 2;
	private static final int TEACHER_SEND_SELECT = 3;
	private PopupWindow pop;
	private EditText edtTitle;
	private EditText edtContent;
	private HorizontalListView hlvPhotos;
	
	/**
	 * Selected photos followed by one trailing null placeholder added in setPhotosView, so
	 * size()-1 throughout this class is the real photo count.
	 */
	private List<GroupModel> postPhotos;
	private PostPhotoAdapter postAdapter;

	private CourseModel course;
	/**
	 * Stays -1 when the "lectureflag" extra is absent; only creatPostWithScheme reads it, and
	 * there the value 2 marks the request special.
	 */
	private int lectureFlag=-1;
	private String titleStr,contentStr;
	/**
	 * Comma-joined ids of the course's classes, e.g. ids 3 and 7 give "3,7"; stays null when the
	 * course has no classes.
	 */
	private String classesStr;
	private String schemeStr;
	private boolean isTeacher=false;
	private int photoLimit = 9;
	private Boolean isnotice=false;
	private Boolean isCounsellor=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideSoftKeyBoard();
			openDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	protected void onPause() {
		// Dismisses any open popup before the activity pauses.
		closeDialog();
		super.onPause();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				// When the result is RESULT_OK, the album's result intent is expected to carry the
				// "imagesPath" list of chosen file paths.
				List<String> pathList = data.getExtras().getStringArrayList("imagesPath");
				addSelectImages(pathList);
			}
			break;
		case SEND_SELECT:
			if(resultCode == Activity.RESULT_OK){
				finish();
			}
			break;
		case TEACHER_SEND_SELECT:
			// The teacher send screen reports success with result code 2; any other code keeps
			// this screen open for editing.
			if(resultCode == 2){
				finish();
			}
		}
		
	}

	@Override
	protected void init() {
		// The layout is set first because the steps that follow look up views in it.
		setContentView(R.layout.activity_create_post_layout);
		super.init();
		setHeader();
		initView();
		initPopupDialog();
		setEditLimit();
		setPhotosView();
	}
	
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.create_post_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_commit_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		// Besides the header, every intent extra is read here, and initView depends on course,
		// titleStr and contentStr, so setHeader must run before it.
		lectureFlag=getIntent().getIntExtra("lectureflag", -1);
		course = (CourseModel) getIntent().getSerializableExtra("course");
		isTeacher = getIntent().getBooleanExtra("isSelect", false);
		isCounsellor = getIntent().getBooleanExtra("iscounsellor", false);
		titleStr = getIntent().getStringExtra("title");
		contentStr = getIntent().getStringExtra("content");
		schemeStr = getIntent().getStringExtra("scheme");
		isnotice = getIntent().getBooleanExtra("isnotice",false);
	}
	
	
	private void initView(){
		edtTitle = (EditText) findViewById(R.id.create_post_edt_title);
		edtContent = (EditText) findViewById(R.id.create_post_edt_content);
		hlvPhotos = (HorizontalListView) findViewById(R.id.create_post_hlv_photos);
    	
		

		// Prefilled text is applied only when non-null and non-empty.
		if(titleStr!=null&&!"".equals(titleStr)){
			edtTitle.setText(titleStr);
		}
		if(contentStr!=null&&!"".equals(contentStr)){
			edtContent.setText(contentStr);
		}
		// course comes from the "course" extra and is dereferenced without a null check, so
		// callers must always pass it.
		List<ClassModel> classes=course.getClassList();
		if(classes!=null&&classes.size()>0){
			StringBuilder sBuilder=new StringBuilder();
			// Each class is marked selected and its id appended with a trailing comma, which is
			// then removed; one class with id 5 builds "5," and yields "5".
			for(ClassModel classModel:classes){
				sBuilder.append(classModel.getId()).append(',');
				classModel.setSelect(true);
			}
			// One class whose id is empty leaves just ",", so classesStr becomes "".
			if(sBuilder.length()>1){
				classesStr=sBuilder.deleteCharAt(sBuilder.length()-1).toString();
			}else{
				classesStr="";
			}
		}
		
	}
	
	private void setEditLimit(){
		edtTitle.setSingleLine(true);
		// The title is single-line, filtered for emoji and capped at 200 characters; the body is
		// capped at 10000.
		edtTitle.setFilters(new InputFilter[]{Utils.emojiFilter,new InputFilter.LengthFilter(200)});
		edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
	}
	
	private void setPhotosView() {
		postPhotos = new ArrayList<>();
		// The null entry makes the adapter show an add cell after the photos; addSelectImages and
		// getRequest both rely on it staying last.
		postPhotos.add(null);
	
		postAdapter = new PostPhotoAdapter(this, postPhotos);
		postAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
		hlvPhotos.setAdapter(postAdapter);
		
	}

	
	
	private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.common_dialog_btn_left) {
				closeDialog();
			} else if (id == R.id.common_dialog_btn_right) {
				// The confirm button closes the popup and calls onBackPressed directly, which does
				// not pass through onKeyDown, so the screen actually leaves.
				closeDialog();
				onBackPressed();
			}
		}
	};
	

	
	private void initPopupDialog() {
		View popView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		popView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
		popView.findViewById(R.id.common_dialog_btn_right).setOnClickListener(mPopupClickListener);
		TextView tip=(TextView)popView.findViewById(R.id.common_dialog_tv_tip);
		tip.setText(R.string.lesson_estimate_back_post_tip_str);
		// The popup is built once; touchListener and keyListener let an outside touch or Back/Menu
		// close it.
		pop = PopupDialog.getFullPopup(popView, touchListener, keyListener);
	}

	private void openDialog() {
		// Toggles the popup: dismisses it if showing, otherwise centres it on the header; nothing
		// happens when getActiveState() is false or the activity is finishing.
		if (getActiveState() && !isFinishing()) {
			if (pop.isShowing())
				pop.dismiss();
			else
				pop.showAtLocation((View) findViewById(R.id.create_post_llyt_header_layout), Gravity.CENTER, 0, 0);
		}
	}

	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}



	
	
	OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {

		@Override
		public void onCustomItemClick(View view, int position, Object data) {
			hideSoftKeyBoard();
			// Any cell opens the picker, not only the add cell; with 4 photos the list size is 5,
			// 4 < 9, so the album opens, while at 9 photos a count toast is shown.
			if ((postPhotos.size()-1) < photoLimit) {
				XXPermissions.with(CreatePostActivity.this)
						.permission(Permission.READ_MEDIA_IMAGES)
						.permission(Permission.READ_MEDIA_VIDEO)
						.permission(Permission.READ_MEDIA_AUDIO)
						.interceptor(new PermissionInterceptor("获取存储权限，用于完成文件选择、发布功能。"))
						.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean all) {
						Intent intent = new Intent();
						intent.putExtra("type", 1);
						// Passes the remaining slots: with 4 photos, 9 - 5 + 1 = 5.
						intent.putExtra("limit", photoLimit - postPhotos.size() + 1);
						intent.setClass(CreatePostActivity.this, AlbumActivity.class);
						CreatePostActivity.this.startActivityForResult(intent, IMAGE_SELECT);
					}

					@Override
					public void onDenied(List<String> permissions, boolean never) {
						showToastMessage("若要正常使用改功能，请打开存储权限");		
					}
				});
			} else {
				showToast(R.string.create_post_photo_count_tip_str);
			}

		}

		@Override
		public void onCustomItemLongClick(View view, int position, Object data) {
			
		}
	};
	
	
	private void hideSoftKeyBoard() {
		// getCurrentFocus() returns null when no view has focus; the catch absorbs the resulting
		// exception so hiding the keyboard never aborts the caller.
		try {
			 ((InputMethodManager) CreatePostActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addSelectImages(List<String> images) {
		for (String s : images) {
			GroupModel model = new GroupModel();
			model.setTopPath(s);
			// Inserting at size()-1 puts each new photo before the placeholder, keeping it last
			// and preserving selection order.
			postPhotos.add(postPhotos.size()-1,model);
		}
		postAdapter.notifyDataSetChanged();
	}
	
	
	private boolean checkPost() {
		// Checks run in order (network, non-blank title, non-blank body, title length at most
		// 200), and the first failure shows its toast and returns false.
		if (!checkNetwork()) {
			showToast(R.string.create_post_network_error_str);
			return false;
		}
		if (Utils.isNull(edtTitle) || Utils.isBlank(edtTitle.getText().toString())) {
			showToast(R.string.create_post_verify_title_empty_str);
			return false;
		}
		if (Utils.isNull(edtContent) || Utils.isBlank(edtContent.getText().toString())) {
			showToast(R.string.create_post_verify_content_empty_str);
			return false;
		}
		if (edtTitle.getText().length() > 200) {
			showToast(R.string.create_post_title_count_tip_str);
			return false;
		}
		return true;
	}
	
	
	private RequestDiscuss getRequest() {
		RequestDiscuss request = new RequestDiscuss();
		List<ImageModel> imageList = new ArrayList<>();
		// The loop stops before the placeholder; each path is marked local.
		for (int i=0;i<postPhotos.size()-1;i++){
			ImageModel imageModel=new ImageModel();
			imageModel.setUrl(postPhotos.get(i).getTopPath());
			imageModel.setLocal(true);
			imageList.add(imageModel);
		}
		TeletextBlockModel teletext = new TeletextBlockModel();
		teletext.setImages(imageList);
		teletext.setText(edtContent.getText().toString());
		request.setTitle(edtTitle.getText().toString());
		request.setCourseId(course.getId());
		request.setState(true);
		request.setContent(teletext);
		// Special courses post as type 1, others as type 0.
		if(course.getSpecial())
			request.setType(1);
		else
			request.setType(0);
		return request;
	}
	
	
	private ImageModel getPostCover(RequestDiscuss request) {
		if (request.getImages() != null && request.getImages().size() > 0) {
			// Returns clone() of the request's first image, or null when it has none, so callers
			// attach a cover only when there is a photo.
			return (ImageModel) request.getImages().get(0).clone();
		}
		return null;
	}
	
	private void gotoLoginPage(){
		Intent intent=new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Routing: non-teachers upload directly and finish; a teacher with a scheme and the notice
	 * flag uploads directly and finishes; counsellors and other teachers go to a send screen, and
	 * this one waits for its result.
	 */
	private void excuteSendPost() {
		hideSoftKeyBoard();
		if (checkPost()) {
			if(isTeacher) {
				if(schemeStr != null && !"".equals(schemeStr) && isnotice) {
					creatPostWithScheme();
					finish();
				}else if(isCounsellor) {
					CounsellorPostSend();
				}else {
					TeacherPostSend();
				}
			}
			else {
				createPost();
				finish();
			}
		}
	}
	/**
	 * Not logged in opens the login page instead of uploading.
	 */
	private void creatPostWithScheme(){
		if(!AppHandler.getInstance().isLogin()){
			gotoLoginPage();
		}
		else{
			final PostUploader postUploader = new PostUploader();
			postUploader.init();
			RequestDiscuss request = getRequest();
			ImageModel cover = getPostCover(request);
			if (cover != null) {
					postUploader.setCover(cover);
			}
			// A scheme post carries the scheme as document id, targets classes (to_class 1) with
			// classesStr, and sets is_special only when lectureFlag was supplied: 2 gives 1,
			// anything else 0.
			request.setDocumentId(schemeStr);
            if(-1 !=lectureFlag){
            	if(2==lectureFlag){
            		request.setIs_special(1);
            	}
            	else{
            		request.setIs_special(0);
            	}
			}
            request.setTo_class(1);
            request.setClasses(classesStr);
            postUploader.setRequest(request);			
			postUploader.setUpdateId(AppHandler.getInstance().getUserInfo().getId());
			postUploader.setTimes(2);
			postUploader.start();
		} 
	}
	
	private void CounsellorPostSend() {
        Intent intent = new Intent();
        intent.setClass(this, CounsellorPostSendActivity.class);
        RequestDiscuss request = getRequest();
        // Counsellor posts target classes and also pass the scheme and course on to the send
        // screen.
        request.setTo_class(1);
        intent.putExtra("request", request);
        ImageModel cover = getPostCover(request);
        if (cover != null) {
            intent.putExtra("cover", cover);
        }
        intent.putExtra("scheme", schemeStr);
        intent.putExtra("course", course);
        startActivityForResult(intent, SEND_SELECT);
    }
	
    private void TeacherPostSend() {
        Intent intent = new Intent(this, TeacherPostSendActivity.class);
        RequestDiscuss request = getRequest();
        intent.putExtra("request", request);
        ImageModel cover = getPostCover(request);
        if (cover != null) {
            intent.putExtra("cover", cover);
        }
        startActivityForResult(intent, TEACHER_SEND_SELECT);
    }

	
	private void createPost() {
		if(!AppHandler.getInstance().isLogin()){
			gotoLoginPage();
		}
		else{
			final PostUploader postUploader = new PostUploader();
			postUploader.init();
			RequestDiscuss request = getRequest();
			ImageModel cover = getPostCover(request);
			if (cover != null) {
					postUploader.setCover(cover);
			}
            // A plain post targets no classes and is never special.
            request.setTo_class(0);
            request.setIs_special(0);
			postUploader.setCurTabForUpdate(2);
			postUploader.setRequest(request);
			postUploader.setUpdateId(AppHandler.getInstance().getUserInfo().getId());
			postUploader.setTimes(2);
			postUploader.start();
		} 
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps that isFastDoubleClick reports as too quick are ignored, so one tap cannot
			// submit twice.
			if (!Utils.isFastDoubleClick()) {
				int id = v.getId();
				if (id == R.id.common_first_header_tv_do) {
					excuteSendPost();
				} else if (id == R.id.common_first_header_llyt_back) {
					hideSoftKeyBoard();
					openDialog();
				}
			}
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup closes it and is consumed.
			if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
				closeDialog(); 
				return true;  
			}
			return false;
		}
	};
	
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Back or Menu pressed while the popup has focus closes it and is consumed, so it does
			// not reach onKeyDown and reopen the popup.
			if((keyCode == KeyEvent.KEYCODE_MENU|| keyCode == KeyEvent.KEYCODE_BACK) 
          && event.getAction() == KeyEvent.ACTION_DOWN)
          {
              closeDialog();
              return true;
          }
			return false;
		}
	};
    

}
