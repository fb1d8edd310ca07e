/*
 * Loads a lesson's exam-setup data from the server on a worker thread and passes the outcome to
 * mHandler on the main thread. Depending on that outcome the handler fills a two-level checkable
 * list, offers a course-binding dialog, or shows a toast. mParentsDatas holds the groups and
 * childDatas holds each group's children, keyed by group name; the adapter, the click callbacks
 * and the submit step all share these same instances. On submit, the checked group ids and child
 * ids are joined into comma-separated strings and ExamDetailActivity is started for a result, and
 * a RESULT_OK reply closes this screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AddExamAdapter2;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnSelectListListener;
import edu.raldavio.hhstutalent.model.AddExamChildList;
import edu.raldavio.hhstutalent.model.AddExamCourses;
import edu.raldavio.hhstutalent.model.AddExamListModel;
import edu.raldavio.hhstutalent.model.AddExamModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Theme: 添加测验
 * </p>
 */
public class AddExamActivity extends ActivityBase {

    /**
     * Request code used when starting ExamDetailActivity; onActivityResult closes this screen only
     * when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_GOTO_EXAM = 100;
    /**
     * 课程包
     */
    private LessonModel lesson;
    /**
     * 课时ID
     */
    private int courseTimeId;
    /**
     * 列表
     */
    private ExpandableListView mListView;
    /**
     * 提交按钮
     */
    private Button mCommitButton;
    /**
     * 二级列表数据
     */
    private List<AddExamListModel> mParentsDatas;
    /**
     * 三级列表数据
     */
    private Map<String, List<AddExamChildList>> childDatas;
    /**
     * 二级列表
     */
    private AddExamAdapter2 mAddExamAdapter2;
    /**
     * 进度显示
     */
    private ProgressDialog mDialog;
    /**
     * 添加测验列表数据包装类
     */
    private AddExamModel addExamModel;
    /**
     * 考试ID
     **/
    private List<String> examIds;
    /**
     * 时间ID
     **/
    private List<String> timesIds;
    /**
     * 是否全选
     **/
    private boolean isAll = false;
    /**
     * 选中的ID
     **/
    private String idsStr = "";
    /**
     * 选中的时间ID
     **/
    private String timeIdsStr = "";
    /**
     * 未选中的二级列表个数
     **/
    private int count = 0;
    /**
     * 选了后面的子列表个数
     **/
    private int childCount = 0;

    /**
     * 课时ID字符串
     **/
    private String lessonsIds;
    /**
     * 时间ID字符串，逗号隔开
     **/
    private String timeIds;

    /**
     * 绑定课程对话框
     **/
    private AlertDialog bindDingDialog;
    /**
     * Filled by the MESSAGE_NO_BIND branch in the same order as items, so the dialog's index which
     * maps straight to courses.get(which).
     */
    private List<AddExamCourses> courses;

    /**
     * Handler状态常量
     */
    private final int MESSAGE_SUCCESS = 1;
    /**
     * Each code is the previous one plus one (1 to 5), so every outcome the handler switches on is
     * distinct.
     */
    private final int MESSAGE_NO_BIND = MESSAGE_SUCCESS + 1;
    private final int MESSAGE_BIND_SUCCESS = MESSAGE_NO_BIND + 1;
    private final int MESSAGE_BIND_NO_COURSE = MESSAGE_BIND_SUCCESS + 1;
    private final int MESSAGE_ERROR = MESSAGE_BIND_NO_COURSE + 1;


    /**
     * The collections are created here, before any lifecycle call, so the adapter, the handler and
     * the click callbacks all work on the same list and map objects.
     */
    public AddExamActivity() {
        mParentsDatas = new ArrayList<AddExamListModel>();
        childDatas = new HashMap<String, List<AddExamChildList>>();
        examIds = new ArrayList<String>();
        timesIds = new ArrayList<String>();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // goToAddExamDetail only appends to these lists and strings. Clearing them here means that
        // coming back from the detail screen and submitting again does not repeat earlier ids. It
        // also leaves lessonsIds and timeIds as "" rather than null if nothing is selected.
        examIds.clear();
        idsStr = "";
        timesIds.clear();
        timeIdsStr = "";
        lessonsIds = "";
        timeIds = "";

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled detail screen, leaves this screen open so the user
        // can choose again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GOTO_EXAM:
                    AddExamActivity.this.finish();
                    break;
            }
        }

    }

    @Override
    protected void init() {
        // getData must run before initData, because the request URL is built from lesson and
        // courseTimeId.
        setContentView(R.layout.activity_add_exam_layout);
        super.init();
        getData();
        setHeader();
        initProgressDialog();
        initData();
        initView();
    }

    /**
     * 获取上一界面传递过来的数据
     */
    private void getData() {
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        // courseTimeId falls back to 0 when the extra is missing; a missing lesson leaves lesson
        // null, and initData then loads nothing.
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
    }

    /**
     * 加载数据列表
     */
    private void initData() {

        // With no lesson, no request is sent and addExamModel stays null, so the submit button
        // returns without doing anything.
        if (null != lesson) {

            openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));

            //参数格式：courseId={courseId}&courseTimeId={courseTimeId}
            new Thread() {
                @Override
                public void run() {
                    try {
                        Message message = new Message();
                        //如果返回的结果不为空，则解析返回的结果
                        String responseResult = HttpProvider.postEmptyMessageWithSendStatus(
                                "https://app.example/app/courseTest/teacher/add/before?courseId="
                                        + lesson.getCourse().getId() + "&courseTimeId=" + courseTimeId, AppHandler.getInstance().getSessionValue());
                        // A null or empty response sends no message, so the progress dialog stays
                        // until the user cancels it with back.
                        if (null != responseResult && !responseResult.isEmpty()) {
                            addExamModel = JsonProvider.parseJson(responseResult, AddExamModel.class);
                            //加载成功了才去加载表头和课时列表的展开列表
                            if (null != addExamModel && addExamModel.getCode() == 0) {

                                // Any bind value other than the exact string "false", null
                                // included, counts as bound and fills the list. For example,
                                // "true" leads to MESSAGE_SUCCESS, while "false" goes on to check
                                // coursesFlag.
                                if (!"false".equals(addExamModel.getData().getBind())) {
                                    message.what = MESSAGE_SUCCESS;
                                    mHandler.sendMessage(message);

                                } else {

                                    //bind等于false ,检验课程包是否绑定
                                    if (!"false".equals(addExamModel.getData().getCoursesFlag())) {
                                        //存在可以绑定的测验课程
                                        message.what = MESSAGE_NO_BIND;
                                    } else {
                                        //没有可以绑定的测验课程
                                        message.what = MESSAGE_BIND_NO_COURSE;
                                    }
                                    mHandler.sendMessage(message);
                                }

                            } else {
                                // Reached when parsing gives null or the server code is not 0; the
                                // handler only closes the progress dialog.
                                message.what = MESSAGE_ERROR;
                                mHandler.sendMessage(message);
                            }
                        }

                    } catch (IOException e) {
                        // An I/O failure sends no message; the dialog is closed directly and the
                        // stack trace printed.
                        closeProgressDialog();
                        e.printStackTrace();
                    }
                }

            }.start();
        }

    }

    /**
     * 初始化页面视图
     */
    private void initView() {

        //查找列表控件
        mListView = (ExpandableListView) findViewById(R.id.add_exam_listview);
        //查找提交按钮并设置点击事件
        mCommitButton = (Button) findViewById(R.id.add_exam_button);
        // The same listener is also set on the header action view, but its switch only acts on
        // add_exam_button.
        mCommitButton.setOnClickListener(mOnClickListener);
        // Rounded blue background with a 10-pixel corner radius, built in code instead of from a
        // drawable resource.
        GradientDrawable shape = new GradientDrawable();
        //设置背景的圆角
        shape.setCornerRadius(10);
        //设置背景的颜色
        shape.setColor(getResources().getColor(R.color.blue_color));
        mCommitButton.setBackgroundDrawable(shape);

        // The adapter is given the activity's own list and map, so the handler and the check
        // callbacks only need notifyDataSetChanged after changing them.
        mAddExamAdapter2 = new AddExamAdapter2(getApplicationContext(), mParentsDatas, childDatas);
        mAddExamAdapter2.setOnOpenListListener(mOnSelectListListener);
        mListView.setAdapter(mAddExamAdapter2);

        //设置二级列表的点击事件
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets ExpandableListView expand or collapse the group itself.
                return false;
            }
        });

        //设置三级列表的点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Toggles the tapped child and updates its group's check state; returning false
                // keeps the default click handling.
                seleceChild(i, i1);
                return false;
            }
        });

    }

    /**
     * Description: 三级列表的选中点击事件
     */
    private void seleceChild(int groupPos, int childPos) {

        // 改变三级列表的状态
        if (!childDatas.get(mParentsDatas.get(groupPos).getName()).get(childPos).isChecked()) {
            // Children are looked up by the group's name, so two groups with the same name would
            // share one child list.
            childDatas.get(mParentsDatas.get(groupPos).getName()).get(childPos).setChecked(true);
        } else {
            childDatas.get(mParentsDatas.get(groupPos).getName()).get(childPos).setChecked(false);
        }

        // 判断列表是否全选了
        int count = 0; // 标识
        // Counts the unchecked children to set the group's state. Example: three children with two
        // checked gives count 1, which is partial, so the group stays unchecked. All checked gives
        // 0, so the group is checked. An empty child list gives 0, which equals its size, so the
        // group is unchecked.
        for (int i = 0; i < childDatas.get(mParentsDatas.get(groupPos).getName()).size(); i++) {
            if (!childDatas.get(mParentsDatas.get(groupPos).getName()).get(i).isChecked()) {
                count++;
            }
        }
        // 当count等于childs的长度时，全都没选中
        if (count == childDatas.get(mParentsDatas.get(groupPos).getName()).size()) {
            // 二级列表就应该是未选中状态
            mParentsDatas.get(groupPos).setChecked(false);
            // 当count等于0时，全都选中了
        } else if (count == 0) {
            mParentsDatas.get(groupPos).setChecked(true);
            // 当二级列表在半选状态下
        } else {
            mParentsDatas.get(groupPos).setChecked(false);
        }

        mAddExamAdapter2.notifyDataSetChanged();

    }

    /**
     * Description: 二级列表的选中的接口回调，处理全选的逻辑
     */
    OnSelectListListener mOnSelectListListener = new OnSelectListListener() {
        // Tapping a group's check toggles it and forces every child to the same state. Example: an
        // unchecked group with children A and B becomes checked, with A and B checked too.
        @Override
        public void openList(int groupPos) {

            //如果二级列表不是选中的状态
            if (!mParentsDatas.get(groupPos).isChecked()) {
                //改变二级列表的状态
                mParentsDatas.get(groupPos).setChecked(true);

                //改变三级列表的状态
                for (int i = 0; i < childDatas.get(mParentsDatas.get(groupPos).getName()).size(); i++) {

                    childDatas.get(mParentsDatas.get(groupPos).getName()).get(i).setChecked(true);

                }
            } else {

                mParentsDatas.get(groupPos).setChecked(false);

                for (int i = 0; i < childDatas.get(mParentsDatas.get(groupPos).getName()).size(); i++) {

                    childDatas.get(mParentsDatas.get(groupPos).getName()).get(i).setChecked(false);
                }

            }

            mAddExamAdapter2.notifyDataSetChanged();
        }
    };

    /**
     * 点击提交按钮，跳转到测验创建界面
     */
    private void goToAddExamDetail() {

        // count is a field, not a local; it adds one per unchecked group, while each checked
        // group's id goes into examIds.
        int listSize = mParentsDatas.size();
        for (int j = 0; j < listSize; j++) {
            if (mParentsDatas != null) {
                //如果没选中，则累加
                if (!mParentsDatas.get(j).isChecked()) {
                    count++;
                } else {
                    //选中的课时列表Id记录下来
                    examIds.add(String.valueOf(mParentsDatas.get(j).getId()));
                }
            }
        }

        // The map values are the same childList objects the handler stored, so looping by
        // getChildList().size() matches the map's list length.
        for (int i = 0; i < mParentsDatas.size(); i++) {

            // 判断子布局的勾选状态
            if (mParentsDatas.get(i).getChildList().size() > 0) {

                for (int j = 0; j < mParentsDatas.get(i).getChildList().size(); j++) {

                    //如果有子列表选中
                    if (childDatas.get(mParentsDatas.get(i).getName()).get(j).isChecked()) {
                        childCount++;
                        //记录下选中的时间ID
                        timesIds.add(String.valueOf(childDatas.get(mParentsDatas.get(i).getName()).get(j).getId()));
                    }
                }

            }
        }

        // Joins ids with a trailing comma, for example ids 3 and 7 become "3,7,"; the comma is
        // removed further down.
        for (int i = 0; i < examIds.size(); i++) {
            idsStr += examIds.get(i) + ",";
        }
        for (int j = 0; j < timesIds.size(); j++) {
            timeIdsStr += timesIds.get(j) + ",";
        }


        //根据选中的情况做相应的处理
        if (count == listSize && childCount == 0) {
            //都没选的情况
            showToastMessage(getResources().getString(R.string.add_exam_select_null));
        } else {
            // The trailing comma is dropped only when something was added. Example: "3,7," becomes
            // "3,7". If no group is checked, lessonsIds stays "" from onResume. For example, with
            // only one child checked, submission still goes ahead with lessonsIds "" and timeIds
            // "5".
            if (!idsStr.isEmpty()) {
                lessonsIds = idsStr.substring(0, idsStr.length() - 1);
            }
            if (!timeIdsStr.isEmpty()) {

                timeIds = timeIdsStr.substring(0, timeIdsStr.length() - 1);
            }

            Intent i = new Intent();
            i.setClass(getApplicationContext(), ExamDetailActivity.class);
            // A non-zero lessonId on the lesson takes priority over the courseTimeId passed in the
            // intent.
            if (lesson.getLessonId() != 0) {
                i.putExtra("lesson", lesson);
                i.putExtra("courseTimeId", lesson.getLessonId());//课时Id
            } else {
                i.putExtra("lesson", lesson);
                i.putExtra("courseTimeId", courseTimeId);
            }

            //传递选择的时间Id到创建界面
            i.putExtra("timeIds", timeIds);

            //传递测验的Id和选中的课时Id到测验创建界面
            i.putExtra("courseTestId", addExamModel.getData().getCourseTestId());
            i.putExtra("lessonsIds", lessonsIds);//选中的课时id
            // The detail screen's reply comes back to onActivityResult under this request code.
            startActivityForResult(i, REQUEST_CODE_GOTO_EXAM);

        }

        //重置计数
        count = 0;
        // Both counters are reset so the next submit counts from zero; the id lists are cleared in
        // onResume instead.
        childCount = 0;

    }

    /**
     * items and courses must be filled before this is called, which the MESSAGE_NO_BIND branch
     * does. Tapping an entry binds that course at once; row 0 is pre-selected but nothing is sent
     * until a tap.
     */
    public void showBindAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.add_exam_bind_course));

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //绑定所选的课程
                goToBind(lesson.getCourse().getId(), courses.get(which).getId());

            }

        });
        builder.setPositiveButton("返回添加测验", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bindDingDialog.dismiss();
                finish();
            }
        });

        // Kept in a field so the MESSAGE_BIND_SUCCESS branch can dismiss it. Because the dialog
        // cannot be cancelled, the only ways out are choosing a course or the button that finishes
        // the screen.
        bindDingDialog = builder.create();

        //设置dialog不能取消
        bindDingDialog.setCancelable(false);

        bindDingDialog.show();
    }

    private String[] items;

    /**
     * Posts the binding and, when the reply's code is 0, sends MESSAGE_BIND_SUCCESS. A failure of
     * any kind, including a reply that cannot be parsed, is caught and printed, and no message is
     * sent.
     */
    private void goToBind(final int lessonId, final int subjectId) {

        openProgressDialog(getResources().getString(R.string.add_exam_bind_now));

        new Thread() {
            @Override
            public void run() {
                try {
                    String bindResult = HttpProvider.postEmptyMessageWithSendStatus("https://app.example/app/courseTest/teacher/course_subject_save?courseId=" + lessonId + "&subjectCourseId=" + subjectId, AppHandler.getInstance().getSessionValue());

                    int code = JSON.parseObject(bindResult).getIntValue("code");
                    if (code == 0 && null != bindResult) {
                        Message message = new Message();
                        message.what = MESSAGE_BIND_SUCCESS;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * 设置头部视图的信息
     */
    private void setHeader() {

        // The header shows the title and back area; the action view gets text and a listener but
        // is hidden with GONE.
        mFirstHeader.setVisibility(View.VISIBLE);


        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.questions_title_add_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");

        mFirstTvDo.setVisibility(View.GONE);
        mFirstTvDo.setText(getResources().getString(R.string.add_exam_all));
        mFirstTvDo.setOnClickListener(mOnClickListener);

    }

    /**
     * 点击监听事件
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.add_exam_button:
                    // addExamModel is null until a load has parsed, so early taps or a failed load
                    // do nothing.
                    if (addExamModel == null) {
                        return;
                    }
                    // Only the exact string "true" goes through selection gathering. Any other
                    // value opens the detail screen with empty lessonsIds and no timeIds extra.
                    if ("true".equals(addExamModel.getData().getBind())) {
                        //bind为true,已经绑定了课程包,进入测验创建界面
                        goToAddExamDetail();
                    } else {
                        //bind等于false了,未绑定课程包,跳转测验创建界面
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), ExamDetailActivity.class);
                        if (lesson.getLessonId() != 0) {
                            i.putExtra("lesson", lesson);
                            i.putExtra("courseTimeId", lesson.getLessonId());//课时Id
                        } else {
                            i.putExtra("lesson", lesson);
                            i.putExtra("courseTimeId", courseTimeId);
                        }
                        //传递测验的Id和选中的课时Id到测验创建界面
                        i.putExtra("courseTestId", addExamModel.getData().getCourseTestId());
                        i.putExtra("lessonsIds", "");//选中的课时id
                        startActivityForResult(i, REQUEST_CODE_GOTO_EXAM);
                    }
                    break;
            }
        }
    };

    /**
     * Handler 处理消息
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Worker threads only send a code; the list changes and dialogs happen here, on the
            // thread that created mHandler.
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    //加载成功了才去加载表头和课时列表的展开列表
                    closeProgressDialog();
                    //表头和课时的列表
                    int size1 = addExamModel.getData().getLessons().size();
                    // Appends each lesson as a group and maps its name to its childList. The inner
                    // loop repeats the same put, which leaves the same entry. If two lessons share
                    // a name, the later one's children replace the earlier one's.
                    for (int i = 0; i < size1; i++) {
                        mParentsDatas.add(addExamModel.getData().getLessons().get(i));
                        for (int j = 0; j < mParentsDatas.size(); j++) {
                            childDatas.put(addExamModel.getData().getLessons().get(i).getName(), addExamModel.getData().getLessons().get(i).getChildList());
                        }
                    }
                    //加载完了，就更新
                    mAddExamAdapter2.notifyDataSetChanged();
                    break;
                case MESSAGE_NO_BIND:
                    closeProgressDialog();
                    // courses and items are built in the same order, so dialog positions line up
                    // with course ids.
                    courses = addExamModel.getData().getCourses();
                    items = new String[courses.size()];
                    for (int i = 0; i < courses.size(); i++) {
                        items[i] = courses.get(i).getName();
                    }
                    showBindAlertDialog();
                    break;
                case MESSAGE_BIND_SUCCESS:
                    closeProgressDialog();
                    // After binding, the dialog is closed and initData reloads; the server should
                    // then report the course as bound and the list gets filled.
                    bindDingDialog.dismiss();
                    initData();
                    break;
                case MESSAGE_BIND_NO_COURSE:
                    // No dialog is shown here; the user only sees the toast and stays on an empty
                    // list.
                    showToastMessage(getResources().getString(R.string.add_exam_bind_no_course));
                    closeProgressDialog();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    break;
            }
        }
    };

    /**
     * 设置进度弹出框
     */
    private void initProgressDialog() {

        // The user can dismiss the dialog with back, but not by touching outside it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Description: 打开进度加载框
     *
     * @param content 加载信息
     */
    private void openProgressDialog(String content) {
        // One dialog is reused: its message is replaced, and show runs only if it is not already
        // visible, as in the reload after binding.
        if (mDialog != null) {
            mDialog.setMessage(content);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Description: 关闭进度加载框
     */
    private void closeProgressDialog() {
        // The isFinishing check avoids touching the dialog while the activity is closing.
        if (!isFinishing() && null != mDialog && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

}
