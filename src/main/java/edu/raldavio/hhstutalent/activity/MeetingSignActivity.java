/*
 * Shows a meeting check-in success screen built on the student call layout. setHeader reads the
 * serialized MeetingModel from the extra "meeting" and sets up the title and back views, then
 * initView hides the two top status views and fills the four label and value rows with the
 * meeting's name, place, time range and department.
 */
package edu.raldavio.hhstutalent.activity;

import android.view.View;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.MeetingModel;

/**
 * 会议签到结果页面
 */
public class MeetingSignActivity extends ActivityBase {

   private MeetingModel meetingModel;

    @Override
    protected void init() {
        setContentView(R.layout.activity_student_call_layout);
        super.init();

        // initView reads meetingModel, so setHeader must run first; without a "meeting" extra the
        // model is null and initView fails at its first getter.
        setHeader();
        initView();

    }

    /**
     * 设置页面Header
     */
    private void setHeader(){
        meetingModel = (MeetingModel) this.getIntent().getSerializableExtra("meeting");

        // Header根布局
        mFirstHeader.setVisibility(View.VISIBLE);
        // Header的Title
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.meeting_sign_title_str);
        // Header的Back
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView(){
        // 顶部签到状态展示
        TextView mResultTv = (TextView) findViewById(R.id.student_call_tv_estimate);
        TextView mResultExTv = (TextView) findViewById(R.id.student_call_tv_tip);
        // 底部签到结果提示
        TextView mResultTipTv = (TextView) findViewById(R.id.student_call_success_tips);
        TextView mClassTipTv = (TextView) findViewById(R.id.student_call_tv_tip_name);
        TextView mClassTv = (TextView) findViewById(R.id.student_call_tv_name);
        TextView mTeacherTipTv = (TextView) findViewById(R.id.student_call_tv_tip_teacher);
        TextView mTeacherTv = (TextView) findViewById(R.id.student_call_tv_teacher);
        TextView mSignTypeTipTv = (TextView) findViewById(R.id.student_call_tv_tip_address);
        TextView mSignTypeTv = (TextView) findViewById(R.id.student_call_tv_address);
        // These ids come from the student layout, so their names differ from the meeting labels
        // put into them.
        TextView mSignPlaceTipTv = (TextView) findViewById(R.id.student_call_tv_tip_class);
        TextView mSignPlaceTv = (TextView) findViewById(R.id.student_call_tv_class);

        // 隐藏掉上面得不到的提示信息
        mResultTv.setVisibility(View.GONE);
        mResultExTv.setVisibility(View.GONE);
        mResultTipTv.setText("签到成功");
        mClassTipTv.setText("会议名称：");
        mClassTv.setText(meetingModel.getMeetingName());
        mTeacherTipTv.setText("会议地点：");
        mTeacherTv.setText(meetingModel.getMeetingAddress());
        mSignTypeTipTv.setText("会议时间：");
        // Shows the date, a space, then start and end time joined by a dash.
        mSignTypeTv.setText(meetingModel.getMeetingDate() +" "+ meetingModel.getStartTime() +"-"+meetingModel.getEndTime());
        mSignPlaceTipTv.setText("发起部门：");
        mSignPlaceTv.setText(meetingModel.getDepartmentName());
    }
}
