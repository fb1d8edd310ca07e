/*
 * Lets the user edit an existing course passed in the launching intent and send the changes to the
 * server. init builds the views and dialogs, then starts two worker threads: one builds name and
 * code autocomplete adapters, the other fetches the picker option lists. Both report to mHandler
 * on the main thread, which fills the form, the class and scene lists and the picker arrays.
 * Pickers return a chosen position through onActivityResult. Commit runs startCommit's checks,
 * maybe a confirm dialog, then a worker that posts a RequestCourse. The select indices tie the
 * picker results to the ids sent in the request.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseClassAdapter;
import edu.raldavio.hhstutalent.adapter.CourseSceneAdapter;
import edu.raldavio.hhstutalent.adapter.SearchAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseBeforeUpsertBean;
import edu.raldavio.hhstutalent.model.ResponseCourse;
import edu.raldavio.hhstutalent.model.SceneModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeCourseActivity extends ActivityBase 
{
	/**
	 * Result codes of the commit worker; mHandler sends SUCCESS to commitSuccess, and FAILED and
	 * ERROR to commitResult.
	 */
	private final int WHAT_COMMIT_SUCCESS=1;
	private final int WHAT_COMMIT_FAILED=2;
	private final int WHAT_COMMIT_ERROR=3;
	
	/**
	 * Result codes of searchBeforeUpsert. Only DATA_SECCESS keeps the response and builds the
	 * pickers; every other code clears beforeUpsertdata.
	 */
	private final int WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS=6;
	private final int WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL=7;
	private final int WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO=8;
	private final int WHAT_BEFORE_UPSERT_RESPONSE_NULL=9;
	private final int WHAT_BEFORE_UPSERT_EXCEPTION=10;
	
	/**
	 * Sent once the autocomplete adapters exist; its handler branch builds the lists and fills the
	 * form from course.
	 */
	private final int WHAT_COURSEINFO_OK=20;

	private View mClassDivider;
	private View mSceneDivider;
	
	private RelativeLayout mRlytAddClass;
	private RelativeLayout mRlytAddScene;
	
	private ScrollView mScrollView;
	private AutoCompleteTextView mTvName;
	private AutoCompleteTextView mTvCode;
	private TextView mTvCharacter;
	private EditText mTvNumber;
	private TextView mTvGrade;
	private TextView mTvInstitute;
	private TextView mTvSemester;
	private TextView mTvCampus;
	private EditText mTvScore;
	
	private WrapListView mWlvClass;
	private WrapListView mWlvScene;
	
	private Button mMenuDelete;
	private PopupWindow mMenuDialog;

	private PopupWindow mPopupDialog;
	private Button btnSure;
	private Button btnCancel;
	private TextView popTip;
	
	/**
	 * Positions in the matching picker arrays. They are set from course when the arrays are built
	 * and from DataPickerActivity results, then used by makeCommitCourseRequest to look up the ids
	 * it sends.
	 */
	private int characterSelectIndex=0;
	private int instituteSelectIndex=0;
	private int semesterSelectIndex=0;
	private int campusSelectIndex=0;
	private int gradeSelectIndex=0;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must be
	 * distinct.
	 */
	private final int MODIFY_TIME=1;
	private final int CHARACTER_CODE=2;
	private final int INSTITUTE_CODE=3;
	private final int SEMESTER_CODE=4;
	private final int CAMPUS_CODE=5;
	private final int GRADE_CODE=6;
	
	/**
	 * When false, the user has accepted an empty field through dialog type 5 or 6. startCommit
	 * then skips that prompt and the request sends -1 selections or 0.0 points. Each flag goes
	 * back to true once its field has text.
	 */
	private boolean checkNumber=true;
	private boolean checkScore=true;
	
	private String[] characterArray;
	private String[] instituteArray;
	private String[] semesterArray;
	private String[] campusArray;
	private String[] gradeArray;
	/**
	 * Per-campus and per-semester limits, stored at the same positions as campusArray and
	 * semesterArray.
	 */
	private int[] max_index;
	private int[] max_week;
	
	private List<ClassModel> classList;
	private List<SceneModel> sceneList;
	
	private CourseClassAdapter classAdapter;
	private CourseSceneAdapter sceneAdapter;
	
	private SearchAdapter<String> courseNameListAdapter;
	private SearchAdapter<String> courseCodeListAdapter;
	
	private ProgressDialog mDialog;
	private CourseModel course;
	/**
	 * Option lists fetched from the server; null until the fetch succeeds and reset to null on any
	 * failed fetch, in which case makeCommitCourseRequest sets no department, type or grade.
	 */
	private ResponseBeforeUpsertBean beforeUpsertdata;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back does not leave at once: dialog type 3 asks first, and its confirm button calls
		// onBackPressed. Returning true consumes the key so the base handling does not run.
		if(keyCode== KeyEvent.KEYCODE_BACK)
		{
			hideSoftKeyBoard();
			openDialog(3);//提示不修改  退出页面
			return true;
		}
		
    	return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Each picker returns the chosen position as "curIndex". Storing it in the select index
		// keeps the next picker launch and the commit request in step with the text shown.
		switch (requestCode) 
		{
			case MODIFY_TIME:
				if(resultCode==RESULT_OK)
				{
					// The edited scene is matched back by its 1-based index, so the list must not
					// be renumbered while CourseTimeActivity is open; editing scene 2 replaces the
					// element whose getIndex() is 2.
					SceneModel sceneModel=(SceneModel) data.getSerializableExtra("scene");
					for(int index=0;index<sceneList.size();index++)
					{
						if(sceneList.get(index).getIndex()==sceneModel.getIndex())
						{
							sceneList.set(index, sceneModel);
							sceneAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
				
			case CHARACTER_CODE:
				if(resultCode==RESULT_OK)
				{
					int curIndex=data.getExtras().getInt("curIndex");
					characterSelectIndex=curIndex;
					mTvCharacter.setText(characterArray[curIndex]);
				}
				break;
				
			case INSTITUTE_CODE:
				if(resultCode==RESULT_OK)
				{
					int curIndex=data.getExtras().getInt("curIndex");
					instituteSelectIndex=curIndex;
					mTvInstitute.setText(instituteArray[curIndex]);
				}
				break;
				
			case SEMESTER_CODE:
				if(resultCode==RESULT_OK)
				{
					int curIndex=data.getExtras().getInt("curIndex");
					semesterSelectIndex=curIndex;
					mTvSemester.setText(semesterArray[curIndex]);
				}
				break;
				
			case CAMPUS_CODE:
				if(resultCode==RESULT_OK)
				{
					int curIndex=data.getExtras().getInt("curIndex");
					campusSelectIndex=curIndex;
					mTvCampus.setText(campusArray[curIndex]);
				}
				break;
				
			case GRADE_CODE:
				if(resultCode==RESULT_OK)
				{
					int curIndex=data.getExtras().getInt("curIndex");
					gradeSelectIndex=curIndex;
					mTvGrade.setText(gradeArray[curIndex]);
				}
				break;
				
			default:
				break;
		}
	}
	@Override
	protected void onPause() 
	{
		// Both popups are dismissed whenever the activity pauses, so neither is still open when it
		// resumes.
		super.onPause();
		closeMenuDialog();
		closeDialog();
	}
	
	@Override
	protected void init() 
	{
		// The layout must be set before super.init(), since setHeader uses header views that this
		// class does not declare. initProgressDialog must run before getBeforeUpsert, which shows
		// that dialog.
		setContentView(R.layout.activity_change_course_layout);
		super.init();
		setHeader();
		initView();
		initCourseList();
		initMenuDialog();
		initPopupDialog();
		initProgressDialog();
		getBeforeUpsert();
	}
	private void initCourseList()
	{
		// Adapters are built off the main thread from StartActivity's shared lists and only
		// attached to the text views in mHandler, back on the main thread.
		Thread mThread=new Thread()
		{
			@Override
			public void run()
			{
				courseNameListAdapter= new SearchAdapter<String>(getApplicationContext(), R.layout.simple_dropdown_item_1line, StartActivity.courseNameList,-1);
				courseCodeListAdapter= new SearchAdapter<String>(getApplicationContext(), R.layout.simple_dropdown_item_1line, StartActivity.courseCodeList,-1);
				Message msg=new Message();
				msg.what=WHAT_COURSEINFO_OK;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}
	/**
	 * Also reads the course being edited from the intent extra "course"; if that extra is missing,
	 * course stays null, loadData fills nothing and startCommit stops with an error toast.
	 */
	private void setHeader()
	{
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.change_course_title_str);
		
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_commit_str);
		
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		course=(CourseModel) this.getIntent().getSerializableExtra("course");
	}
	private void initView()
	{
		mScrollView=(ScrollView) findViewById(R.id.change_course_scroll_view);
		mTvName=(AutoCompleteTextView) findViewById(R.id.change_course_tv_name);
		// Name and code reject emoji and are capped at 32 characters; number and score only get
		// the emoji filter.
		mTvName.setFilters(new InputFilter[]{Utils.emojiFilter,new InputFilter.LengthFilter(32)});
		mTvCode=(AutoCompleteTextView) findViewById(R.id.change_course_tv_code);
		mTvCode.setFilters(new InputFilter[]{Utils.emojiFilter,new InputFilter.LengthFilter(32)});
		mTvCharacter=(TextView) findViewById(R.id.change_course_tv_character);
		mTvCharacter.setOnClickListener(mOnClickListener);
		mTvNumber=(EditText) findViewById(R.id.change_course_tv_number);
		mTvNumber.setFilters(new InputFilter[]{Utils.emojiFilter});
		mTvGrade=(TextView) findViewById(R.id.change_course_tv_grade);
		mTvGrade.setOnClickListener(mOnClickListener);

		mTvInstitute=(TextView) findViewById(R.id.change_course_tv_institute);
		mTvInstitute.setOnClickListener(mOnClickListener);

		mTvSemester=(TextView) findViewById(R.id.change_course_tv_semester);
		mTvSemester.setOnClickListener(mOnClickListener);


		mTvCampus=(TextView) findViewById(R.id.change_course_tv_campus);
		mTvCampus.setOnClickListener(mOnClickListener);

		mTvScore=(EditText) findViewById(R.id.change_course_tv_score);
		mTvScore.setFilters(new InputFilter[]{Utils.emojiFilter});

		mRlytAddClass=(RelativeLayout) findViewById(R.id.change_course_rlyt_change_class);
		mRlytAddClass.setOnClickListener(mOnClickListener);
		
		mClassDivider=findViewById(R.id.change_course_class_divider);
		mWlvClass=(WrapListView) findViewById(R.id.change_course_wlv_class);
		
		mRlytAddScene=(RelativeLayout) findViewById(R.id.change_course_rlyt_change_scene);
		mRlytAddScene.setOnClickListener(mOnClickListener);
		mSceneDivider=findViewById(R.id.change_course_scene_divider);
		mWlvScene=(WrapListView) findViewById(R.id.change_course_wlv_scene);
	}

	/**
	 * classList and sceneList are created here and in setSceneView, which run only when
	 * WHAT_COURSEINFO_OK is handled, so code that reads the lists depends on that message having
	 * arrived.
	 */
	private void setClassView()
	{
		classList=new ArrayList<ClassModel>();
		classAdapter=new CourseClassAdapter(ChangeCourseActivity.this, classList, R.layout.course_class_item_layout);
		classAdapter.setOnCustomItemClickListener(mClassItemClickListener);
		mWlvClass.setAdapter(classAdapter);
		updateClassDivider();
	}
	private void setSceneView()
	{
		sceneList=new ArrayList<SceneModel>();
		sceneAdapter=new CourseSceneAdapter(ChangeCourseActivity.this, sceneList, R.layout.course_scene_item_layout,StartActivity.courseAdressList);
		sceneAdapter.setOnCustomItemClickListener(mSceneItemClickListener);
		mWlvScene.setAdapter(sceneAdapter);
		updateSceneDivider();
	}

	private void initMenuDialog()
	{
		// One popup with a single delete button serves both lists; touching its background, or
		// pressing back or menu, closes it.
		View view = getLayoutInflater().inflate(R.layout.common_menu_dialog_layout,null);
		mMenuDelete=(Button) view.findViewById(R.id.common_menu_dialog_btn_delete);
		View mViewBg = view.findViewById(R.id.common_menu_dialog_view);
		mMenuDialog=PopupDialog.getFullPopup(view,null,keyListener);
		
		mMenuDelete.setVisibility(View.VISIBLE);
		mMenuDelete.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
		mViewBg.setOnTouchListener(touchListener);
		mMenuDelete.setOnClickListener(mOnClickListener);
	}

	private void openMenuDialog(Message message)
	{
		// Acts as a toggle: a call while the menu is showing only dismisses it and leaves the
		// button as it was.
		if (mMenuDialog.isShowing()) 
		{
			mMenuDialog.dismiss();
		} 
		else 
		{
			setMenuDialogView(message);
			mMenuDialog.showAtLocation(mRlytAddClass, Gravity.CENTER, 0, 0);
		}
	}
	// arg1: 0 = class item, 1 = scene item
	private void setMenuDialogView(Message message)
	{
		// The label shows the item's 1-based index. The whole message becomes the button's tag, so
		// the delete click in mOnClickListener knows which list and item to remove.
		switch (message.arg1)
		{
			case 0:
				ClassModel classModel=(ClassModel) message.obj;
				mMenuDelete.setText(String.format(getResources().getString(R.string.common_menu_dialog_btn_delete_class_str),classModel.getIndex()));
				break;
				
			case 1:
				SceneModel sceneModel=(SceneModel) message.obj;
				mMenuDelete.setText(String.format(getResources().getString(R.string.common_menu_dialog_btn_delete_scene_str),sceneModel.getIndex()));
				break;
	
			default:
				break;
		}
		mMenuDelete.setTag(message);
	}
	private void closeMenuDialog()
	{
		if (mMenuDialog != null && mMenuDialog.isShowing()) 
		{
			mMenuDialog.dismiss();
		}
	}
	
	/**
	 * One confirm popup is reused for every dialog type; setDialogView rewrites its text before
	 * each show.
	 */
	private void initPopupDialog() 
	{
		View mView = getLayoutInflater().inflate(R.layout.common_dialog_layout,null);
		btnCancel = (Button) mView.findViewById(R.id.common_dialog_btn_left);
		btnCancel.setOnClickListener(mPopupClickListener);
		
		btnSure = (Button) mView.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		
		popTip = (TextView) mView.findViewById(R.id.common_dialog_tv_tip);
		mPopupDialog = PopupDialog.getFullPopup(mView,null,keyListener);
	}
	private void openDialog(int DIALOG_TYPE) 
	{
		// Nothing is shown unless getActiveState() is true and the activity is not finishing. Like
		// the menu popup, a call while the dialog is showing only dismisses it.
		if(getActiveState()&&(!isFinishing()))
		{
			if (mPopupDialog.isShowing()) 
			{
				mPopupDialog.dismiss();
			} 
			else 
			{
				setDialogView(DIALOG_TYPE);
				mPopupDialog.showAtLocation(mRlytAddClass, Gravity.CENTER, 0, 0);
			}
		}
	}
	private void setDialogView(int DIALOG_TYPE)
	{
		// Types 0 to 2 report missing classes or scenes, 3 asks before leaving, 4 shows the
		// modify-failed tip, and 5 and 6 ask about an empty number or score.
		switch (DIALOG_TYPE) 
		{
			case 0:
				popTip.setText(R.string.change_course_class_incomplete_tip_str);
				btnSure.setText(R.string.common_dialog_btn_ok_str);
				break;
				
			case 1:
				popTip.setText(R.string.change_course_scene_incomplete_tip_str);
				btnSure.setText(R.string.common_dialog_btn_ok_str);
				break;
				
			case 2:
				popTip.setText(R.string.change_course_class_scene_incomplete_tip_str);
				btnSure.setText(R.string.common_dialog_btn_ok_str);
				break;
				
			case 3:
				popTip.setText(R.string.common_dialog_change_course_exist_tip_str);
				btnSure.setText(R.string.common_dialog_btn_sure_str);
				break;

			case 4:
				popTip.setText(R.string.change_course_modify_faild_error_tip);
				btnSure.setText(R.string.common_dialog_btn_sure_str);
				break;
				
			case 5:
				popTip.setText(R.string.add_course_number_empty_and_commite_tip_str);
				btnSure.setText(R.string.common_dialog_btn_sure_str);
				break;
				
			case 6:
				popTip.setText(R.string.add_course_score_empty_and_commite_tip_str);
				btnSure.setText(R.string.common_dialog_btn_sure_str);
				break;

		default:
			break;
	}
		// The type becomes the confirm button's tag for sureBtnAction, even for an unknown type
		// that keeps the previous text.
		btnSure.setTag(DIALOG_TYPE);
	}
	private void closeDialog() 
	{
		if (mPopupDialog != null && mPopupDialog.isShowing()) 
		{
			mPopupDialog.dismiss();
		}
	}
	
	private void initProgressDialog()
	{
		// Not cancelable, so the user cannot dismiss it while a worker thread runs; only
		// closeProgressDialog closes it.
		mDialog=new ProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Shared by the load and the commit; a call while it is showing only replaces the message.
	 */
	private void openProgressDialog(String message)
	{
		if(mDialog!=null)
		{
			mDialog.setMessage(message);
			if(!mDialog.isShowing())
			{
				mDialog.show();
			}
		}
	}
	private void closeProgressDialog()
	{
		if(!isFinishing())
		{
			if(mDialog!=null&&mDialog.isShowing())
			{
				mDialog.cancel();
			}
		}
	}

	private void loadData()
	{
		// Runs after setClassView and setSceneView, so the lists already exist. Number and score
		// show the stored values as text, so a point of 2.5 shows as "2.5".
		if(course!=null)
		{
			mTvName.setText(course.getName());
			mTvCode.setText(course.getCode());
			mTvCharacter.setText(course.getType().getName());
			mTvNumber.setText(String.valueOf(course.getSelected()));
			mTvGrade.setText(course.getGrade());
			mTvInstitute.setText(course.getDepart().getName());
			mTvSemester.setText(course.getSemester().getName());
			mTvCampus.setText(course.getCampus().getName());
			mTvScore.setText(String.valueOf(course.getPoint()));
			loadClassView(course.getClassList());
			loadSceneView(course.getScenes());
		}
	}

	private void loadClassView(List<ClassModel> classList2)
	{
		// Items are numbered from 1 in list order before they are added, so the first class gets
		// index 1. The delete menu label shows these indices.
		if(classList2!=null)
		{
			for(int index=0;index<classList2.size();index++)
			{
				classList2.get(index).setIndex(index+1);
			}
			classList.addAll(classList2);
			classAdapter.notifyDataSetChanged();
		}
		updateClassDivider();
	}

	/**
	 * Same numbering as loadClassView; a scene's index is the key onActivityResult uses to put an
	 * edited scene back.
	 */
	private void loadSceneView(List<SceneModel> scenes)
	{
		if(scenes!=null)
		{
			for(int index=0;index<scenes.size();index++)
			{
				scenes.get(index).setIndex(index+1);
			}
			sceneList.addAll(scenes);
			sceneAdapter.notifyDataSetChanged();
		}
		updateSceneDivider();
	}
	
	/**
	 * A new blank class takes the next index, so with three classes it becomes 4.
	 */
	private void addClassModel()
	{
		ClassModel classModel=new ClassModel();
		classModel.setIndex(classList.size()+1);
		classList.add(classModel);
		classAdapter.notifyDataSetChanged();
		updateClassDivider();
	}
	private void removeClassModel(ClassModel classModel)
	{
		// The rest are renumbered from 1 so indices stay contiguous: removing class 2 from [1,2,3]
		// leaves classes numbered [1,2].
		classList.remove(classModel);
		for(int index=0;index<classList.size();index++)
		{
			classList.get(index).setIndex(index+1);
		}
		classAdapter.notifyDataSetChanged();
		updateClassDivider();
	}
	private void updateClassDivider()
	{
		if(classList.size()>0)
		{
			mClassDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			mClassDivider.setVisibility(View.GONE);
		}
	}

	private void addSceneModel()
	{
		SceneModel sceneModel=new SceneModel();
		sceneModel.setIndex(sceneList.size()+1);
		sceneList.add(sceneModel);
		sceneAdapter.notifyDataSetChanged();
		updateSceneDivider();
		
		// The scroll is posted so it runs after the list lays out the new row, bringing the new
		// scene at the bottom into view.
		mScrollView.post(new Runnable()
		{
			public void run()
			{
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
	private void removeSceneModel(SceneModel sceneModel)
	{
		sceneList.remove(sceneModel);
		for(int index=0;index<sceneList.size();index++)
		{
			sceneList.get(index).setIndex(index+1);
		}
		sceneAdapter.notifyDataSetChanged();
		updateSceneDivider();
	}
	private void updateSceneDivider()
	{
		if(sceneList.size()>0)
		{
			mSceneDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			mSceneDivider.setVisibility(View.GONE);
		}
	}

	private void hideSoftKeyBoard()
	{
		try
		{
			InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when nothing has focus. The catch swallows the
			// resulting exception, so callers never fail here.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private boolean checkClasses()
	{
		// False on an empty list, or when any class name is null or only spaces. Spaces are
		// removed before the empty test, so "  " counts as missing.
		if(classList.size()<=0)
		{
			return false;
		}
		for(ClassModel classModel:classList)
		{
			if(classModel.getName()==null ||((classModel.getName().toString().replaceAll(" ", ""))).equals(""))
			{
				return false;
			}
		}
		return true;
	}
	private boolean checkSceneTimes()
	{
		// Unlike checkScenes, this shows a toast naming the first scene with no time, and an empty
		// list passes.
		for(SceneModel sceneModel:sceneList)
		{
			if(sceneModel.getTime()==null||sceneModel.getTime().equals(""))
			{
				showToastMessage(String.format(getResources().getString(R.string.change_course_class_scene_time_empty_tip_str), sceneModel.getIndex()));
				return false;
			}
		}
		return true;
	}
	private boolean checkScenes()
	{
		// Needs at least one scene, and a time and a position on every scene; a scene with only
		// one of the two fails.
		if(sceneList.size()<=0)
		{
			return false;
		}
		for(SceneModel sceneModel:sceneList)
		{
			if((sceneModel.getTime()==null||sceneModel.getTime().equals(""))||(sceneModel.getPosition()==null||sceneModel.getPosition().equals("")))
			{
				return false;
			}
		}
		return true;
	}
	private List<ClassModel> getValidClassess()
	{
		List<ClassModel> classModelList=new ArrayList<ClassModel>();
		// Drops classes with a null or empty name; unlike checkClasses, a name of only spaces is
		// kept and sent.
		for(ClassModel classModel :classList)
		{
			if((classModel.getName()==null||classModel.getName().equals("")))
			{
				continue;
			}
			else
			{
				classModelList.add(classModel);
			}
		}
		return classModelList;
	}
	private List<SceneModel> getValidScenes()
	{
		List<SceneModel> sceneModelList=new ArrayList<SceneModel>();
		for(SceneModel sceneModel :sceneList)
		{
			// A scene is dropped only when both time and position are empty; one filled field is
			// enough to send it.
			if((sceneModel.getTime()==null||sceneModel.getTime().equals(""))&&(sceneModel.getPosition()==null||sceneModel.getPosition().equals("")))
			{
				continue;
			}
			else
			{
				sceneModelList.add(sceneModel);
			}
		}
		return sceneModelList;
	}
	private void goToCourseSchedule()
	{
		// Skipped when the activity is inactive or finishing. Otherwise it passes a message with
		// arg1 of 2 to AppHandler.enableUpdate, opens MainTabActivity and finishes this screen.
		if(getActiveState()&&(!isFinishing()))
		{
			Message msg=new Message();
    		msg.arg1=2;
    		AppHandler.getInstance().enableUpdate(msg, 1);
    		startActivity(new Intent(ChangeCourseActivity.this,MainTabActivity.class));
    		this.finish();
		}
	}

	private void sureBtnAction(int TYPE)
	{
		closeDialog();
		// For types 0 to 2 the user chose to send incomplete classes or scenes, so the request
		// goes out without rerunning startCommit. Type 3 leaves the screen. Type 4, like any
		// unlisted type, only closes the dialog.
		switch (TYPE) 
		{
			case 0:
				getCommitCourse();
				break;
				
			case 1:
				getCommitCourse();
				break;
				
			case 2:
				getCommitCourse();
				break;
			case 3:
				ChangeCourseActivity.this.onBackPressed();
				break;
					
			case 6:
				checkScore=false;
				startCommit();
				break;
				
			// Worked case: with an empty number, startCommit opens dialog 5; confirming sets
			// checkNumber false and reruns startCommit, which now passes that check, and the
			// request sends -1 selections.
			case 5:
				checkNumber=false;
				startCommit();
				break;
				
		default:
			break;
		}
	}

	private void showCharacterWheel()
	{
		hideSoftKeyBoard();
		// Each picker needs the options from getBeforeUpsert; while they are missing the array is
		// null and an error toast shows instead. The current position and options go to
		// DataPickerActivity, and the result returns under CHARACTER_CODE.
		if(characterArray!=null&&characterArray.length>0)
		{
			Intent intent=new Intent(ChangeCourseActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", characterSelectIndex);
			intent.putExtra("pickDatas", characterArray);
			intent.putExtra("title",this.getResources().getString(R.string.add_course_character_hint_str));
			startActivityForResult(intent,CHARACTER_CODE);
		}
		else
		{
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void showInstituteWheel()
	{
		hideSoftKeyBoard();
		if(instituteArray!=null&&instituteArray.length>0)
		{
			Intent intent=new Intent(ChangeCourseActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", instituteSelectIndex);
			intent.putExtra("pickDatas", instituteArray);
			intent.putExtra("title",this.getResources().getString(R.string.add_course_institute_hint_str));
			startActivityForResult(intent,INSTITUTE_CODE);
		}
		else
		{
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void showGradeWheel()
	{
		// Same pattern as the other pickers; the chosen grade returns under GRADE_CODE.
		hideSoftKeyBoard();
		if(gradeArray!=null&&gradeArray.length>0)
		{
			Intent intent=new Intent(ChangeCourseActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", gradeSelectIndex);
			intent.putExtra("pickDatas", gradeArray);
			intent.putExtra("title",this.getResources().getString(R.string.add_course_grade_hint_str));
			startActivityForResult(intent,GRADE_CODE);
		}
		else
		{
			showToast(R.string.common_exception_error_tip);
		}
	}
	
	private void showSemesterWheel()
	{
		hideSoftKeyBoard();
		if(semesterArray!=null&&semesterArray.length>0)
		{
			Intent intent=new Intent(ChangeCourseActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", semesterSelectIndex);
			intent.putExtra("pickDatas", semesterArray);
			intent.putExtra("title",getResources().getString(R.string.add_course_semester_hint_str));
			startActivityForResult(intent,SEMESTER_CODE);
		}
		else
		{
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void showCampusWheel()
	{
		hideSoftKeyBoard();
		if(campusArray!=null&&campusArray.length>0)
		{
			Intent intent=new Intent(ChangeCourseActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", campusSelectIndex);
			intent.putExtra("pickDatas", campusArray);
			intent.putExtra("title",getResources().getString(R.string.add_course_campus_hint_str));
			startActivityForResult(intent,CAMPUS_CODE);
		}
		else
		{
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void setCharacterPickerData()
	{
		// Builds the names in server order and records the position whose id equals the course's
		// type id, so the picker opens on it; with no match characterSelectIndex stays 0. The
		// guard reads getData().getTypesSize(), but the array size comes from getTypes().
		if(beforeUpsertdata!=null&&beforeUpsertdata.getData().getTypesSize()>0)
		{
			int size=beforeUpsertdata.getTypes().size();
			if(size>0)
			{	
				characterArray=new String[size];
				for(int i=0;i<size;i++)
				{
					characterArray[i]=beforeUpsertdata.getTypes().get(i).getName();
					if(course.getType()!=null&&beforeUpsertdata.getTypes().get(i).getId()==course.getType().getId())
					{
						characterSelectIndex=i;
					}
				}
			}
		}
	}

	private void setInstitutePickerData()
	{
		if(beforeUpsertdata!=null&&beforeUpsertdata.getData().getDepartmentsSize()>0)
		{
			int size=beforeUpsertdata.getDepartments().size();
			if(size>0)
			{	
				instituteArray=new String[size];
				for(int i=0;i<size;i++)
				{
					instituteArray[i]=beforeUpsertdata.getDepartments().get(i).getName();
					if(course.getDepart()!=null&&beforeUpsertdata.getDepartments().get(i).getId()==course.getDepart().getId())
					{
						instituteSelectIndex=i;
					}
				}
			}
		}
	}

	private void setSemesterPickerData()
	{
		// Same as the type picker, matched by semester id, and also stores each semester's max
		// week at the same position.
		if(beforeUpsertdata!=null&&beforeUpsertdata.getData().getSemestersSize()>0)
		{
			int size=beforeUpsertdata.getSemesters().size();
			if(size>0)
			{	
				max_week=new int[size];
				semesterArray=new String[size];
				for(int i=0;i<size;i++)
				{
					max_week[i]=beforeUpsertdata.getSemesters().get(i).getMax_week();
					semesterArray[i]=beforeUpsertdata.getSemesters().get(i).getName();
					if(course.getSemester()!=null&&beforeUpsertdata.getSemesters().get(i).getId()==course.getSemester().getId())
					{
						semesterSelectIndex=i;
					}
				}
			}
		}
	}

	private void setCampusPickerData()
	{
		// Same as the type picker, matched by campus id, and also stores each campus's max index
		// at the same position.
		if(beforeUpsertdata!=null&&beforeUpsertdata.getData().getCampusesSize()>0)
		{
			int size=beforeUpsertdata.getCampuses().size();
			if(size>0)
			{	
				campusArray=new String[size];
				max_index=new int[size];
				for(int i=0;i<size;i++)
				{
					max_index[i]=beforeUpsertdata.getCampuses().get(i).getMax_index();
					campusArray[i]=beforeUpsertdata.getCampuses().get(i).getName();
					if(course.getCampus()!=null&&beforeUpsertdata.getCampuses().get(i).getId()==course.getCampus().getId())
					{
						campusSelectIndex=i;
					}
				}
			}
		}
	}

	private void startCommit()
	{
		// Checks run in a fixed order and stop at the first failure: network, course, name and
		// code, type, number, grade, institute, semester, campus, score, class and scene lengths,
		// scene times, then completeness. Name and code each pass three Utils checks, the last
		// needing at least 2 characters once spaces are removed.
		hideSoftKeyBoard();
		if(!checkNetwork())
		{
			showToast(R.string.add_course_network_error_str);
			return;
		}
		if(course==null)
		{
			showToast(R.string.common_exception_error_tip);
			return;
		}
		if(Utils.isHasBalnk(mTvName.getText().toString()))
		{
			showToast(R.string.add_course_name_has_blank_str);
			return;
		}
		if(!Utils.isEditTextHasText(mTvName))
		{
			showToast(R.string.add_course_name_empty_str);
			return;
		}
		if(!Utils.isLengthRange(mTvName.getText().toString().replaceAll(" ", ""), 2))
		{
			showToast(R.string.add_course_name_too_short_str);
			return;
		}
		if(Utils.isHasBalnk(mTvCode.getText().toString()))
		{
			showToast(R.string.add_course_code_has_blank_str);
			return;
		}
		if(!Utils.isEditTextHasText(mTvCode))
		{
			showToast(R.string.add_course_code_empty_str);
			return;
		}
		if(!Utils.isLengthRange(mTvCode.getText().toString().replaceAll(" ", ""), 2))
		{
			showToast(R.string.add_course_code_too_short_str);
			return;
		}
		if(!Utils.isTextViewHasText(mTvCharacter))
		{
			showToast(R.string.add_course_character_empty_str);
			return;
		}
		
		// An empty number is not an error: dialog type 5 asks first, and confirming lets the rerun
		// pass here. Typing a number later sets checkNumber back, so the request parses the field
		// again.
		if((checkNumber)&&(!Utils.isEditTextHasText(mTvNumber)))
		{
			openDialog(5);
			return;
		}	
		if(Utils.isEditTextHasText(mTvNumber))
		{
			checkNumber=true;
		}
		if(!Utils.isTextViewHasText(mTvGrade))
		{
			showToast(R.string.add_course_grade_empty_str);
			return;
		}
		if((!Utils.isTextViewHasText(mTvInstitute)))
		{
			showToast(R.string.add_course_institute_empty_str);
			return;
		}
		if((!Utils.isTextViewHasText(mTvSemester)))
		{
			showToast(R.string.add_course_semester_empty_str);
			return;
		}

		if(!Utils.isTextViewHasText(mTvCampus))
		{
			showToast(R.string.add_course_mcampus_empty_str);
			return;
		}
		// Same two-step flow for the score, using dialog type 6 and checkScore.
		if(checkScore&&(!Utils.isEditTextHasText(mTvScore)))
		{
			openDialog(6);
			return;
		}
		
		if(Utils.isEditTextHasText(mTvScore))
		{
			checkScore=true;
		}
		// Only filled class names are length-checked: a name of 1 character, or more than 32,
		// stops the commit, and an empty one passes here.
		if(classList.size()>0)
		{
			for(ClassModel classModel:classList)
			{
				if(classModel.getName().length()>0&&(classModel.getName().length()<2||classModel.getName().length()>32))
				{
					showToast(R.string.add_course_class_name_length_error_str);
					return;
				}
			}
		}
		
		if(sceneList.size()>0)
		{
			for(SceneModel sceneModel:sceneList)
			{
				// Positions follow the same rule as class names: empty passes, and 1 or more than
				// 32 characters stops the commit.
				if(sceneModel.getPosition().length()>0&&(sceneModel.getPosition().length()<2||sceneModel.getPosition().length()>32))
				{
					showToast(R.string.add_course_class_position_length_error_str);
					return;
				}
			}
		}
		// Sends directly only when both checks pass. Otherwise the dialog type names what is
		// missing, and its confirm button sends anyway through sureBtnAction.
		if(checkSceneTimes())
		{
			boolean checkClasses=checkClasses();
			boolean checkScene=checkScenes();
			if(checkClasses)
			{
				if(checkScene)//班级和教室都填写了
				{
					getCommitCourse();
				}
				else//填写了班级   未填写教室 提示
				{
					openDialog(1);
				}
			}
			else //没有填写班级  到此步 班级信息要么未填写   要么就填写不完全
			{
				if(checkScene)//未填写班级   填写教室
				{
					openDialog(0);
				}
				else//班级都未填写   提示
				{
					openDialog(2);
				}
			}
		}
	}
	private boolean checkBeforeUpsert()
	{
		if(!checkNetwork())
		{
			showToast(R.string.visitor_regist_network_error_str);
			return false;
		}
		return true;
	}

	private Message searchBeforeUpsert()
	{
		// Runs on a worker thread and turns the AppHandler result into a message code. Any
		// exception becomes WHAT_BEFORE_UPSERT_EXCEPTION, so the thread always posts exactly one
		// message.
		Message backMsg=new Message();
		try 
		{
			
			ResponseBeforeUpsertBean beforeUpsertBean=AppHandler.getInstance().getBeforeUpsert();
				if(beforeUpsertBean!=null)
				{
					if(beforeUpsertBean.isDone())
					{
						if(beforeUpsertBean.getData()!=null)
						{
							backMsg.what=WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS;
							backMsg.obj=beforeUpsertBean;
						}
						else
						{
							backMsg.what=WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL;
						}
					}
					else
					{
						backMsg.what=WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO;
						backMsg.obj=beforeUpsertBean;
					}
				}
				else
				{
					backMsg.what=WHAT_BEFORE_UPSERT_RESPONSE_NULL;
				}
		} 
		catch (Exception e)
		{
			backMsg.what=WHAT_BEFORE_UPSERT_EXCEPTION;
		}
		return backMsg;
	}

	private void getBeforeUpsert()
	{	
		hideSoftKeyBoard();
		if(!checkBeforeUpsert())
		{
			return ;
		}
		// The progress dialog opened here is closed in mHandler by the COURSEINFO_OK or
		// CODE_NOT_ZERO branch; the success branch leaves it open.
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		Thread mThread=new Thread()
		{
			@Override
			public void run()
			{
				Message msg=searchBeforeUpsert();
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}

	private Message searchCommitCourse()
	{
		// Also runs on a worker thread. The request is built inside the try, so unparsable number,
		// score or grade text ends as WHAT_COMMIT_ERROR instead of escaping the thread.
		Message backMsg=new Message();
		try 
		{
			RequestCourse course = makeCommitCourseRequest();
				ResponseCourse responseCourse=AppHandler.getInstance().postModifyCourse(course);
				if(responseCourse!=null)
				{
					if(responseCourse.isDone())
					{
						backMsg.what=WHAT_COMMIT_SUCCESS;
					}
					else
					{
						backMsg.what=WHAT_COMMIT_FAILED;
						backMsg.obj=responseCourse;
					}
				}
				else
				{
					backMsg.what=WHAT_COMMIT_ERROR;
				}
		} 
		catch (AppException e) 
		{
			backMsg.what=WHAT_COMMIT_ERROR;
		}
		catch (Exception e)
		{
			backMsg.what=WHAT_COMMIT_ERROR;
		}
		return backMsg;
	}
	private RequestCourse makeCommitCourseRequest() 
	{
		RequestCourse commitModel=new RequestCourse();
			// Department and type ids come from the fetched lists at the current select indices,
			// so those indices must point into the lists that built the arrays. Grade is sent as
			// the integer parsed from the grade field's text.
			commitModel.setId(course.getId());
			if(beforeUpsertdata!=null&&instituteArray!=null)
			{
				commitModel.setDepartment_id(beforeUpsertdata.getDepartments().get(instituteSelectIndex).getId());
			}
			if(beforeUpsertdata!=null&&characterArray!=null)
			{
				commitModel.setType_id(beforeUpsertdata.getTypes().get(characterSelectIndex).getId());	
			}
			if(beforeUpsertdata!=null&&gradeArray!=null)
			{
				commitModel.setGrade(Integer.parseInt(mTvGrade.getText().toString()));
			}
			commitModel.setName(mTvName.getText().toString().trim());
			commitModel.setCode(mTvCode.getText().toString().trim());
			// With checkNumber false the count is sent as -1; with checkScore false the point is
			// sent as 0.0.
			if(checkNumber)
			{
				commitModel.setSelect_count(Integer.valueOf(mTvNumber.getText().toString().trim()));
			}
			else
			{
				commitModel.setSelect_count(-1);
			}
			if(checkScore)
			{
				commitModel.setPoint(Float.valueOf(mTvScore.getText().toString().trim()));
			}
			else
			{
				commitModel.setPoint(0.0F);
			}
			// Only named classes, and scenes with a time or a position, are sent.
			commitModel.setClasses(getValidClassess());
			commitModel.setScenes(getValidScenes());
		return commitModel;
	}
	private void setPickerData()
	{
		// Each builder fills its array only when its list is non-empty, leaving the array null and
		// the picker unavailable otherwise.
		setGradePickerData();
		setCharacterPickerData();
		setInstitutePickerData();
		setSemesterPickerData();
		setCampusPickerData();
	}

	private void setGradePickerData()
	{
		if(beforeUpsertdata!=null&&beforeUpsertdata.getData().getGradeSize()>0)
		{
			int size=beforeUpsertdata.getGrade().size();
			if(size>0)
			{	
				gradeArray=new String[size];
				for(int i=0;i<size;i++)
				{
					gradeArray[i]=beforeUpsertdata.getGrade().get(i).getName();
					// Grades match by name rather than by id, since the course holds its grade as
					// text; a course grade equal to the third option's name selects position 2.
					if(course.getGrade()!=null&&course.getGrade().equals(beforeUpsertdata.getGrade().get(i).getName()))
					{
						gradeSelectIndex=i;
					}
				}
			}
		}
	}

	private void getCommitCourse()
	{
		// The progress dialog stays up until commitSuccess or commitResult closes it.
		openProgressDialog(getResources().getString(R.string.change_course_commit_progress_tip_str));
		Thread mThread=new Thread()
		{
			@Override
			public void run()
			{
				Message msg=searchCommitCourse();
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}

	private void commitSuccess()
	{
		closeProgressDialog();
		showToast(R.string.change_course_commit_success_tip);
		// Asks AppHandler to reload, with code 4, before goToCourseSchedule leaves the screen.
		AppHandler.getInstance().enableReload(null, 4);
		goToCourseSchedule();
	}

	private void commitResult(boolean commitException,BaseResponse responseModel) 
	{
		closeProgressDialog();
		// True means there is no usable response, so responseModel may be null and is not read.
		if(commitException)
		{
			showToast(R.string.change_course_commit_error_tip);
		}
		else
		{
			int ERROR_CODE=responseModel.getCode();
			// these codes carry a message from the server worth showing as is
			switch (ERROR_CODE) 
			{
				case -4:
				case 1001:
				case 1007:
				case 2001:
					showToastMessage(responseModel.getDesc());
					break;
				
				default:
					showToast(R.string.change_course_commit_error_tip);
					break;
				}
			}
	}

	/**
	 * Created on the main thread, so every branch runs there and may touch views; the worker
	 * threads only send it messages.
	 */
	Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case WHAT_COMMIT_SUCCESS:
					commitSuccess();
					break;
				case WHAT_COMMIT_FAILED:
					commitResult(false, (BaseResponse)msg.obj);
					break;
				case WHAT_COMMIT_ERROR:
					commitResult(true, null);
					break;
				
				case WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS:
					// The option lists can arrive before or after WHAT_COURSEINFO_OK, since the
					// two threads are not ordered against each other.
					beforeUpsertdata=(ResponseBeforeUpsertBean) msg.obj;
					setPickerData();
					break;
					
				case WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL:
					beforeUpsertdata=null;
					break;
					
				case WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO:
					beforeUpsertdata=null;
					// Only this failure shows the server's description; the other failure codes
					// just clear the data.
					showToastMessage(((BaseResponse) msg.obj).getDesc());
					closeProgressDialog();
					break;
					
				case WHAT_BEFORE_UPSERT_RESPONSE_NULL:
					beforeUpsertdata=null;
					break;
					
				case WHAT_BEFORE_UPSERT_EXCEPTION:
					beforeUpsertdata=null;
					break;

				case WHAT_COURSEINFO_OK:
					// setClassView and setSceneView must run before loadData, which adds the
					// course's classes and scenes to the lists they create.
					mTvName.setAdapter(courseNameListAdapter);
					mTvCode.setAdapter(courseCodeListAdapter);
					setClassView();
					setSceneView();
					loadData();
					closeProgressDialog();
					break;
					
				default:
					break;
			}
		}
	};

	View.OnClickListener mOnClickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Taps that Utils.isFastDoubleClick flags are dropped before any action runs.
			if (Utils.isFastDoubleClick())
			{
                return;
            }
			switch (v.getId())
			{
				case R.id.common_first_header_llyt_back:
					hideSoftKeyBoard();
					openDialog(3);
					break;
					
				case R.id.common_first_header_tv_do:
					startCommit();
					break;
					
				case R.id.change_course_tv_character:
					showCharacterWheel();
					break;
					
				case R.id.change_course_tv_grade:
					showGradeWheel();
					break;

				case R.id.change_course_tv_institute:
					showInstituteWheel();
					break;

				// Semester and campus taps open dialog type 4 instead of a picker.
				case R.id.change_course_tv_semester:
					openDialog(4);
					break;

				case R.id.change_course_tv_campus:
					openDialog(4);
					break;

				case R.id.change_course_rlyt_change_class:
					addClassModel();
					break;

				case R.id.change_course_rlyt_change_scene:
					addSceneModel();
					break;
					
				case R.id.common_menu_dialog_btn_delete:
					closeMenuDialog();
					// The tag set by setMenuDialogView gives the list and the item: arg1 of 0
					// removes a class, 1 a scene.
					Message msg=(Message) v.getTag();
					switch (msg.arg1) 
					{
						case 0:
							removeClassModel((ClassModel) msg.obj);
							break;
							
						case 1:
							removeSceneModel((SceneModel) msg.obj);
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	OnCustomItemClickListener mClassItemClickListener=new OnCustomItemClickListener(){
		@Override
		public void onCustomItemLongClick(View v, int position, Object item)
		{
			// A long press on a class row opens the delete menu for that class; a plain tap does
			// nothing.
			if(item!=null)
			{
				hideSoftKeyBoard();
				Message msg=new Message();
				msg.arg1=0;
				msg.obj=item;
				openMenuDialog(msg);
			}
		}
		@Override
		public void onCustomItemClick(View v, int position, Object item)
		{
			
		}
	};
	
	OnCustomItemClickListener mSceneItemClickListener=new OnCustomItemClickListener()
	{
		@Override
		public void onCustomItemLongClick(View v, int position, Object item)
		{
			if(item!=null)
			{
				hideSoftKeyBoard();
				Message msg=new Message();
				msg.arg1=1;
				msg.obj=item;
				openMenuDialog(msg);
			}
		}
		@Override
		public void onCustomItemClick(View v, int position, Object item)
		{
			// Tapping a scene opens CourseTimeActivity with the course and that scene; the edited
			// scene returns under MODIFY_TIME.
			if(item!=null&&course!=null)
			{
				Intent intent=new Intent();
				intent.setClass(ChangeCourseActivity.this, CourseTimeActivity.class);
				intent.putExtra("course", course);
				intent.putExtra("scene", (SceneModel)item);
				startActivityForResult(intent, MODIFY_TIME);
			}
		}
	};

	View.OnClickListener mPopupClickListener = new View.OnClickListener()
	{

		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
				case R.id.common_dialog_btn_left:
					closeDialog();
					break;

				case R.id.common_dialog_btn_right:
					// The tag is the dialog type that setDialogView stored when the dialog opened.
					sureBtnAction((Integer) v.getTag());
					break;
			}
		}
	};
	private View.OnTouchListener touchListener=new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Touching the menu popup's background closes both popups and consumes the touch.
			closeDialog();
			closeMenuDialog();
			return true;
		}
	};
	
	private View.OnKeyListener keyListener=new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// Shared by both popups: back or menu on key down closes them, and other keys pass
			// through.
			if (event.getAction() == KeyEvent.ACTION_DOWN) 
			{
				if(keyCode == KeyEvent.KEYCODE_MENU||keyCode == KeyEvent.KEYCODE_BACK) 
				{
					closeDialog();
					closeMenuDialog();
					return true;
				}
			}
			return false;
		}
	};
}
