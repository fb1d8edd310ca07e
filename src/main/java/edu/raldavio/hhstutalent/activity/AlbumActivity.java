/*
 * Lets the user pick photos from the device's external storage, either several at once or a single
 * one, and take a new photo with the camera, then returns the chosen paths to the calling
 * activity. On start, a background thread queries the media store and groups the image paths by
 * parent folder name. When it finishes, a message to a handler on the main thread fills the grid
 * and builds the folder popup. Picks made in the grid collect in a shared selection list that
 * drives the confirm button and is sent back in goBack. Camera shots go through a detail screen
 * before being returned as the only selection.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AlbumGroupAdapter;
import edu.raldavio.hhstutalent.adapter.AlbumPhotoAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.config.AppConfig;
import edu.raldavio.hhstutalent.handler.SortComparator;
import edu.raldavio.hhstutalent.model.AlbumMode;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumActivity extends ActivityBase {
	/**
	 * Request codes for the camera app and for the photo detail screen that follows it;
	 * onActivityResult switches on them.
	 */
	private static final int CAMERA_REQ = 1;
	private static final int CAMERA_DETAILS = 2;

	/**
	 * Set from the "type" extra, defaulting to 1. Mode 1 gives multi-check with returnLimit and
	 * mode 2 gives single-check; other values leave the adapter mode unset.
	 */
	private int returnType;
	private int returnLimit = -1;
	private TextView mChooseDir;
	private GridView mGridView;
	private PopupWindow pop;
	private ListView popListView;
	private ProgressDialog mProgressDialog;
	/**
	 * Target file of the current camera shot, set just before the camera intent starts and kept
	 * across instance-state save and restore.
	 */
	private String photoPath;

	/**
	 * The same list instance is handed to the grid adapter once and then cleared and refilled, so
	 * the adapter always sees the current folder.
	 */
	private List<String> curPhotos;
	private List<GroupModel> groups;
	/**
	 * Index 0 is always an empty string that the grid shows as the camera entry; real paths start
	 * at index 1, newest first.
	 */
	private List<String> photoList;
	/**
	 * Paths currently checked, in check order; this is the list returned to the caller.
	 */
	private List<String> selectPhotos;
	/**
	 * Maps a parent folder's name, not its full path, to its image paths, so two folders with the
	 * same name share one group.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();

	private AlbumGroupAdapter groupAdapter;
	private AlbumPhotoAdapter adapter;

	@Override
	protected void init() {
		setContentView(R.layout.activity_album_layout);
		super.init();
		setHeader();
		initView();
		getIntentData();
		// Runs after initView and getIntentData because its completion handler fills the grid and
		// sets the adapter mode from returnType.
		getImages();
	}

	/* 拍照返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// On success the new file is announced to the media scanner and opened in the detail
		// screen; a cancelled shot leaves the album entirely.
		case CAMERA_REQ:
			if (resultCode == RESULT_OK) {
				/* 将照片通过媒体库广播通知 */
				fileScan(photoPath);
				Intent intent = new Intent();
				intent.putExtra("imagePath", photoPath);
				intent.setClass(AlbumActivity.this, PhotoDetailActivity.class);
				startActivityForResult(intent, CAMERA_DETAILS);
			} else {
				onBackPressed();
			}
			break;
		case CAMERA_DETAILS:
			// The detail screen sends back a path; a non-empty one replaces any selection and is
			// returned at once.
			if (resultCode == RESULT_OK) {
				/* 获得图片信息面板返回值 */
				String pPath = data.getExtras().getString("imagePath");
				if (pPath != null && !pPath.equals("")) {
					selectPhotos.clear();
					selectPhotos.add(pPath);
					goBack();
				}
			} else {
				onBackPressed();
			}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the confirm button from the current selection each time the screen comes back.
		setSelectShow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 关闭图片文件夹列表 */
		closeDialog();
		/* 关闭读取进度框 */
		closeProgressDialog();
	}

	/* 保存拍照路径，Activity被回收后可恢复 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The camera app may run long enough for this activity to be destroyed, so the shot path
		// is saved here and read back in onRestoreInstanceState.
		super.onSaveInstanceState(outState);
		/* 保存现场，若拍过照 ,保存路径 */
		if (photoPath != null && !photoPath.equals(""))
			outState.putString("cameraImageUri", photoPath.toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		/* 若为拍照，获得保存的路径 */
		if ((photoPath == null || photoPath.equals("")) && savedInstanceState.containsKey("cameraImageUri")) {
			photoPath = savedInstanceState.getString("cameraImageUri");
		}
	}

	/* 初始化控件 */
	private void initView() {
		mChooseDir = (TextView) findViewById(R.id.album_tv_dir);
		mGridView = (GridView) findViewById(R.id.album_gv_photos);
		/* 设置图片文件夹选择点击监听 */
		mChooseDir.setOnClickListener(mClickListener);
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.album_title_str);

		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText(R.string.common_header_btn_cancel_str);

		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_ensure_str);
		mFirstTvDo.setOnClickListener(mClickListener);
	}

	/* 获取他人启动相册并期望的返回类型 */
	private void getIntentData() {
		Intent intent = getIntent();
		returnType = intent.getIntExtra("type", 1);
		returnLimit = intent.getIntExtra("limit", -1);
	}

	/* 开子线程读取手机中存储的所有照片 */
	private void getImages() {
		// Created before the storage check, so the selection list exists even when loading is
		// skipped.
		selectPhotos = new ArrayList<String>();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.album_has_no_external_storage_str);
			return;
		}
		// The progress dialog stays up until the handler or onPause dismisses it.
		mProgressDialog = ProgressDialog.show(AlbumActivity.this, null, getResources().getString(R.string.album_load_photos_progress_str));
		new Thread(new Runnable() {
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = AlbumActivity.this.getContentResolver();

				// Only JPEG and PNG rows, newest added first, so every folder list also ends up
				// newest first.
				Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_ADDED + " DESC");
				photoList = new ArrayList<String>();
				photoList.add("");
				if (mCursor != null) {
					while (mCursor.moveToNext()) {
						String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
						if (path == null)
							continue;
						File f = new File(path);
						/* 仅当文件所属目录不是缓存文件夹时才进行添加 */
						if (f.getParent() != null && !AppConfig.getInstance().isCacheFolder(f.getParent())) {
							photoList.add(path);
							String parentName = f.getParentFile().getName();
							if (!mGruopMap.containsKey(parentName)) {
								List<String> childList = new ArrayList<String>();
								childList.add(path);
								mGruopMap.put(parentName, childList);
							} else {
								mGruopMap.get(parentName).add(path);
							}
						}
					}
					mCursor.close();
				}
				// Groups are built on this thread; the handler message then moves the UI work back
				// to the main thread.
				groups = createGroups();
				mHandler.sendEmptyMessage(0);
			}

		}).start();
	}

	/* 创建文件夹分组 */
	private List<GroupModel> createGroups() {
		// One group per folder, counted from its list, with the folder's first (newest) path as
		// its cover.
		List<GroupModel> groups = new ArrayList<GroupModel>();
		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			String groupName = entry.getKey();
			List<String> items = entry.getValue();
			if (items.size() <= 0)
				continue;
			GroupModel group = new GroupModel();
			group.setGroupName(groupName);
			group.setCount(items.size());
			group.setTopPath(items.get(0));
			groups.add(group);
		}
		try {
			/* 分组排序 */
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(groups, new SortComparator());
		} catch (Exception e) {
		}
		/* 添加全部图片的文件夹 */
		GroupModel group = new GroupModel();
		String allGroupName = getResources().getString(R.string.album_all_photos_str);
		group.setGroupName(allGroupName);
		// The camera placeholder is not counted: with 5 real photos photoList has 6 entries and
		// the count is 5, and the cover is index 1.
		group.setCount(photoList.size() - 1);
		group.setSelected(true);
		if (photoList.size() > 1) {
			group.setTopPath(photoList.get(1));
		}
		// The all-photos group is always at index 0 and starts selected; the handler and the
		// folder click listener rely on that position.
		groups.add(0, group);
		return groups;
	}

	/* 显示文件夹下的图片 */
	private void setCurPhotos(List<String> photos, String groupName) {
		// Switching folders drops every selection and resets the confirm button.
		selectPhotos.clear();
		setSelectShow();
		/* 设置当前文件夹显示名 */
		mChooseDir.setText(groupName);
		// The first call creates the adapter, sets its mode and listeners, and attaches it to the
		// grid; later calls only swap the list contents.
		if (curPhotos == null) {
			curPhotos = new ArrayList<String>();
			adapter = new AlbumPhotoAdapter(this, curPhotos);
			switch (returnType) {
			case 1:
				adapter.setMode(AlbumMode.MutiCheck);
				adapter.setLimit(returnLimit);
				break;
			case 2:
				adapter.setMode(AlbumMode.SingleCheck);
				break;
			}
			mGridView.setAdapter(adapter);
			adapter.setOnCheckListener(mOnCheckListener);
			mGridView.setOnItemClickListener(mPhotosOnItemClickListener);
		} else {
			curPhotos.clear();
			adapter.clearSelectItems();
		}
		curPhotos.addAll(photos);
		adapter.notifyDataSetChanged();
		mGridView.smoothScrollToPosition(0);
	}

	/* 设置图片选中显示 */
	private void setSelectShow() {
		if (selectPhotos.size() > 0) {
			// With 3 selected photos the confirm label is formatted with 3 and enabled; with none
			// it shows the plain label and is disabled.
			mFirstTvDo.setText(String.format(getResources().getString(R.string.common_header_btn_ensure_select_str), selectPhotos.size()));
			mFirstTvDo.setEnabled(true);
		} else {
			mFirstTvDo.setText(R.string.common_header_btn_ensure_str);
			mFirstTvDo.setEnabled(false);
		}
	}

	/* 设置图片存储路径 */
	private void setPhotoPath() {
		DateFormat df = new DateFormat();
		String imageName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		// The file name comes from the current time to the second, so two shots in the same second
		// get the same path.
		photoPath = AppConfig.getInstance().getPhotoFolder() + imageName;
	}

	/* 向媒体中心注册 Uri */
	private void fileScan(String path) {
		try {
			// Builds a file URI from the raw path and asks the media scanner to index it; any
			// failure is ignored.
			Uri newUri = Uri.parse("file://" + path);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
		} catch (Exception e) {
		}
	}

	/* 返回选中照片路径给上一级 */
	private void goBack() {
		/* 返回数据给调用方 */
		Intent data = new Intent();
		// The cast holds because selectPhotos is always created as an ArrayList. Both return types
		// send the same result and finish.
		data.putStringArrayListExtra("imagesPath", (ArrayList<String>) selectPhotos);
		switch (returnType) {
		case 1:
			/* 返回 */
			setResult(RESULT_OK, data);
			finish();
			break;
		case 2:
			/* 返回 */
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	/* 初始化popupwindow(popdialog) */
	private void initPopupDialog() {
		View layout = getLayoutInflater().inflate(R.layout.album_popup_group_layout, null);
		popListView = (ListView) layout.findViewById(R.id.album_popup_lv_group);
		// Uses the grid's current height, so this has to run after the grid has been laid out.
		popListView.setLayoutParams(getCurParams());
		groupAdapter = new AlbumGroupAdapter(this, groups);
		popListView.setAdapter(groupAdapter);
		popListView.setOnItemClickListener(mGalleryOnItemClickListener);
		pop = PopupDialog.getFitPopup(layout, getResources().getDrawable(R.color.picmask_color), touchListener, keyListener);
	}

	/* 显示PopupWindow */
	private void openDialog() {
		/* 图片尚未加载时弹窗还未创建 */
		if (pop == null) {
			return;
		}
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			// Toggles the popup, anchored at the bottom and raised 48dp so it sits above the
			// footer bar.
			pop.showAtLocation((View) findViewById(R.id.album_rlyt_footer), Gravity.BOTTOM, 0, Utils.dip2px(this, 48.0F));
		}
	}

	/* 关闭PopupWindow */
	private void closeDialog() {
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	}

	/* 关闭进度框 */
	private void closeProgressDialog() {
		// Dismisses the dialog whenever it is still showing, also while the activity is finishing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/* 获取图片目录的布局参数 */
	private LinearLayout.LayoutParams getCurParams() {
		int gridHeight = mGridView.getHeight();
		// The list takes the lower two thirds of the grid height: a 900 px grid gives a 600 px
		// list with a 300 px top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight * 2 / 3);
		params.topMargin = gridHeight - params.height;
		return params;
	}

	/*
	 * ---------------------------------------------各类点击事件
	 * 分割线---------------------------------------------
	 */
	/* 加载本地图片完成句柄 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread after loading. groups.get(0) is always the all-photos group,
			// so the full list is shown first.
			closeProgressDialog();
			setCurPhotos(photoList, groups.get(0).getGroupName());
			initPopupDialog();
		}

	};
	/* 点击弹窗外部时关闭弹窗 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Taps outside the popup close it and are consumed.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Menu or Back on key-down only closes the popup; the key is consumed so the
				// activity does not also react.
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	/* 点击事件 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			/* 点击头布局上的确定按钮，返回选中图片 */
			case R.id.common_first_header_tv_do:
				goBack();
				break;
			case R.id.album_tv_dir:
				// 打开选择图片目录弹窗
				openDialog();
				break;
			default:
				break;
			}
		}
	};

	/* 文件夹列表点击事件 */
	AdapterView.OnItemClickListener mGalleryOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			/* 判断是否为第一个:所有图片 */
			if (position == 0) {
				/* 显示所有图片 */
				setCurPhotos(photoList, groups.get(position).getGroupName());
			} else {
				// Folder groups are looked up by name in the map, so their lists have no camera
				// placeholder.
				String dirName = groups.get(position).getGroupName();
				setCurPhotos(mGruopMap.get(dirName), dirName);
			}
			closeDialog();
			// Only the tapped group stays marked as selected.
			for (int i = 0; i < groups.size(); i++) {
				if (position == i) {
					groups.get(i).setSelected(true);
				} else {
					groups.get(i).setSelected(false);
				}
			}
		}
	};

	/* 选中状态改变监听 */
	AlbumPhotoAdapter.OnCheckListener mOnCheckListener = new AlbumPhotoAdapter.OnCheckListener() {
		@Override
		public void onCheck(Object adapter, int position, Boolean isCheck, Object checkObj) {
			// In single mode the grid is redrawn first so the previous check is cleared, and the
			// new path replaces the whole selection.
			if (AlbumActivity.this.adapter.getMode() == AlbumMode.SingleCheck) {
				AlbumActivity.this.adapter.notifyDataSetChanged();
				if (!selectPhotos.contains(checkObj)) {
					selectPhotos.clear();
					selectPhotos.add((String) checkObj);
				}
			} else {
				if (isCheck) {
					// The contains check keeps a path from being added twice when the adapter
					// reports it again.
					if (!selectPhotos.contains(checkObj)) {
						selectPhotos.add((String) checkObj);
					}
				} else {
					selectPhotos.remove((String) checkObj);
				}
			}
			// 重新设置选择提示
			setSelectShow();
		}
	};

	AdapterView.OnItemClickListener mPhotosOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the first grid item is handled here, and only when it is the empty camera
			// entry; other items change state through the adapter's check listener.
			if (position == 0) {
				Object obj = adapter.getItem(position);
				/* 第一项为空时表示拍照入口 */
				if (obj == null || String.valueOf(obj).equals("")) {
					setPhotoPath();
					try {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full-size image straight to photoPath. Any
						// exception thrown while starting it, such as when no camera app handles
						// the intent, is ignored.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
						startActivityForResult(intent, CAMERA_REQ);
					} catch (Exception e) {
					}
				}
			}
		}
	};

}
