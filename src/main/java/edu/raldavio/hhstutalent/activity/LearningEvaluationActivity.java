/*
 * Shows the students of one course as a list and lets the teacher open a per-student popup to add
 * points or view assessment details. onResume triggers a one-time load: a worker thread fetches
 * the course's assessment list, fills datas and signals handler, which builds the adapter and the
 * header row on the main thread. Tapping a row saves its position and view holder, then shows the
 * shared popup built once in initPopupDialog. The add option starts LearningEvaluationEditActivity
 * for a result, and onActivityResult adds the returned score to the saved row's plus or reduction
 * count.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LearningEvaluationAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.LearningEvaluationModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class LearningEvaluationActivity extends ActivityBase {

    /**
     * Request code for the edit screen; onActivityResult only applies results that come back under
     * this code.
     */
    private static final int SCORE_RESULT_CODE=100;

    private ListView listView;
    private LearningEvaluationAdapter adapter;
    /**
     * Raw ListView position of the last tapped row, header included, so the matching entry in
     * datas is clickPostion-1.
     */
    private int clickPostion;
    /**
     * Holder of the last tapped row; onActivityResult writes the new totals into its text views.
     */
    private LearningEvaluationAdapter.ViewHolder holder;
    //弹窗相关
    private View titleDivider;
    private View plusDivider;
    private View reductionDivider;
    private TextView titleText;
    private TextView plusText;
    private TextView reductionText;
    private TextView canelBtu;
    private TextView sureBtu;

    private PopupWindow popupWindow;

    private int courseId;    //课程id

    /**
     * Reset to 0 once a result is applied, and sent to the edit screen as its starting value.
     */
    private int resultId=0;  //1-减分  2-加分

    private List<LearningEvaluationModel.DataBean> datas;

    private LearningEvaluationModel model;

    /**
     * Turned on by the first row tap, so a result that arrives before any row was tapped (holder
     * still null) is ignored.
     */
    private boolean onresumeFlag=false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every check must pass: the edit screen finished with RESULT_OK, the request was the
        // score request, and a row has been tapped.
        if (resultCode==RESULT_OK&&requestCode==SCORE_RESULT_CODE&&onresumeFlag){
            int score=data.getIntExtra("score",0);
            resultId=data.getIntExtra("resultId",0);
            if (resultId==1){
                // The returned score is added to the number already shown; if the row shows 3 and
                // the score is 2, it now shows 5. A reduction also raises this counter.
                int s=Integer.parseInt(holder.reduction.getText().toString());
                holder.reduction.setText(String.valueOf(s+score));
                resultId=0;
            }else if (resultId==2){
                int s=Integer.parseInt(holder.plus.getText().toString());
                holder.plus.setText(String.valueOf(s+score));
                resultId=0;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // count starts at 0 and is set to 1 after the first load, so later resumes (for example,
        // returning from the edit screen) don't fetch again or rebuild the list.
        if (count==0) {
            initData();
            count=1;
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_learning_evaluation);
        super.init();
        setHeader();
        initView();
        initPopupDialog();
    }

    private int count = 0;

    /**
     * Builds the popup once; showPupDialog only changes its texts and shows it again for each row.
     */
    private void initPopupDialog() {
        LayoutInflater inflater= getLayoutInflater();
        View contentView=inflater.inflate(R.layout.common_dialog_mutil_tip_layout,null);
        titleText= contentView.findViewById(R.id.common_dialog_mutil_tip_tv_title);
        plusText= contentView.findViewById(R.id.common_dialog_mutil_tip_tv_tip1);
        reductionText= contentView.findViewById(R.id.common_dialog_mutil_tip_tv_tip2);
        titleDivider=contentView.findViewById(R.id.common_dialog_mutil_title_bottom_divider);
        titleDivider.setVisibility(View.VISIBLE);
        plusDivider=contentView.findViewById(R.id.common_dialog_mutil_tip1_bottom_divider);
        plusDivider.setVisibility(View.VISIBLE);
        reductionDivider=contentView.findViewById(R.id.common_dialog_mutil_tip2_bottom_divider);
        reductionDivider.setVisibility(View.VISIBLE);

        canelBtu= contentView.findViewById(R.id.common_dialog_mutil_tip_btn_left);
        canelBtu.setOnClickListener(onClickListener);
        sureBtu= contentView.findViewById(R.id.common_dialog_mutil_tip_btn_right);
        // With the right button hidden, the left button is the only button in the popup.
        sureBtu.setVisibility(View.GONE);

        // The touch and key listeners are passed in here, so a touch outside the popup or the back
        // or menu key closes it.
        popupWindow= PopupDialog.getFullPopup(contentView, touchListener, keyListener);

    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller didn't send a course id.
        courseId = intent.getIntExtra("courseId", 0);
        datas = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                try {
                    // GET request for all assessment entries of the course, sent with the current
                    // session value.
                    String responseMsg = HttpProvider.getJsonMessageWithStatus("https://portal.example/app/course/assessment/allList?courseId=" + courseId,
                            AppHandler.getInstance().getSessionValue());
                    if (responseMsg != null) {
                        model = JsonProvider.parseJson(responseMsg, LearningEvaluationModel.class);
                        // A null or empty data list gives a toast instead, and the list is never
                        // built.
                        if(model.getData()!=null&&model.getData().size()>0) {
                            datas.addAll(model.getData());
                            // The list is built through the handler because Android only lets the
                            // main thread change views.
                            handler.sendEmptyMessage(0);
                        }else{
                            // The toast is shown on the main thread, so this worker ends.
                            AppHandler.getInstance().showToast(R.string.learning_evaluation_data_null);
                        }
                    }
                } catch (Exception e) {
                    // Network and parse failures are only printed, so the screen stays without a
                    // list.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; any message builds the list from the current datas.
            setDataInfoListView();
        }
    };


    private void setDataInfoListView() {
        adapter = new LearningEvaluationAdapter(datas, getApplicationContext());
        // The header is added before the adapter is attached, so it takes position 0 and the data
        // rows start at position 1.
        setHeaderView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and gets no popup; position 3, for example, maps to
                // datas.get(2).
                if (position!=0) { //排除headerview
                    onresumeFlag=true;
                    clickPostion = position;
                    // The holder is read from the tapped row view's tag, so onActivityResult can
                    // update this row without rebuilding the list.
                    holder = (LearningEvaluationAdapter.ViewHolder) view.getTag();
                    showPupDialog(position);
                }
            }
        });
    }

    private void showPupDialog(int position) {
        // The popup title is the student's school id code and name, separated by two spaces.
        titleText.setText(datas.get(position-1).getSchool_idcode() + "  " + datas.get(position-1).getStudent_name());
        titleText.setVisibility(View.VISIBLE);
        plusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
        plusText.setOnClickListener(onClickListener);
        plusText.setText(getResources().getString(R.string.learning_evaluation_pop_plus));
        // The plain string is set first, then replaced by a styled copy with size 15 and the same
        // color used for every option below.
        plusText.setText(Utils.setTextSameStyle(plusText.getText().toString(), getApplicationContext(), 15F, ColorStateList.valueOf(0xff45bce3)));
        reductionText.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
        reductionText.setOnClickListener(onClickListener);
        reductionText.setText(getResources().getString(R.string.learning_evaluation_pop_detail));
        reductionText.setText(Utils.setTextSameStyle(reductionText.getText().toString(), getApplicationContext(), 15F, ColorStateList.valueOf(0xff45bce3)));
        reductionText.setVisibility(View.VISIBLE);

        canelBtu.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
        canelBtu.setOnClickListener(onClickListener);
        canelBtu.setText(getResources().getString(R.string.learning_evaluation_pop_canel));
        canelBtu.setText(Utils.setTextSameStyle(canelBtu.getText().toString(), getApplicationContext(), 15F, ColorStateList.valueOf(0xff45bce3)));

        // Shown centered over the whole window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    private void setHeaderView() {
        LayoutInflater inflater= LayoutInflater.from(this);
        View view=inflater.inflate(R.layout.learning_evaluation_header_view_layout,null,false);
        listView.addHeaderView(view);
    }

    private void initView() {
        listView = findViewById(R.id.learning_evaluation_detail);
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.learning_evaluation_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_dialog_mutil_tip_tv_tip1) { //加分
                Intent intent_plus=new Intent();
                intent_plus.setClass(getApplicationContext(), LearningEvaluationEditActivity.class);
                intent_plus.putExtra("courseId",courseId);
                // Course and student come from the row saved at tap time; resultId is passed on as
                // it stands.
                intent_plus.putExtra("studentId",datas.get(clickPostion-1).getStudent_id());
                intent_plus.putExtra("resultId",resultId);
                startActivityForResult(intent_plus,SCORE_RESULT_CODE);
                closeMutilDialog();
            } else if (id == R.id.common_dialog_mutil_tip_tv_tip2) { //评学详情
                Intent intent_reduction=new Intent();
                intent_reduction.setClass(getApplicationContext(),CommonWebBrowseActivity.class);
                // The details page is opened in the web view screen, with course and student ids
                // as query parameters.
                String url="https://portal.example/wap/assessment/detailView?"+"courseId="+courseId+"&studentId="+datas.get(clickPostion-1).getStudent_id();
                intent_reduction.putExtra("title","评学详情");
                intent_reduction.putExtra("url",url);
                startActivity(intent_reduction);
                closeMutilDialog();
            } else if (id == R.id.common_dialog_mutil_tip_btn_left) { //取消
                closeMutilDialog();
            }
        }
    };

    private void closeMutilDialog() {
        // The null and isShowing checks let every listener call this, even when the popup is
        // already closed.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup closes it and is consumed.
            if (event.getAction()==MotionEvent.ACTION_OUTSIDE){
                closeMutilDialog();
                return true;
            }
            return false;
        }
    };

    private View.OnKeyListener keyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction()==KeyEvent.ACTION_DOWN){
                // Only the key-down of back or menu closes the popup; any other key is passed on.
                if (keyCode==KeyEvent.KEYCODE_MENU||keyCode==KeyEvent.KEYCODE_BACK){
                    closeMutilDialog();
                    return true;
                }
            }
            return false;
        }
    };
}
