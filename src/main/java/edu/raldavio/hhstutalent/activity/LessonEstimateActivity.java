/*
 * Shows one lesson's course details above a list of rating items and lets the user give an overall
 * score plus a score per item, then submit them. init builds the views, reads the lesson from the
 * launching intent and starts a worker thread that fetches the current estimate. Both the fetch
 * and the submit run off the main thread and return their outcome as a Message to mHandler, which
 * updates the views on the main thread. The estimate field is the shared state: each successful
 * response replaces it, and the overall rating bar writes into it. While its status is Enable,
 * leaving the screen goes through a confirmation popup.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LessonEstimateAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.EstimateItemModel;
import edu.raldavio.hhstutalent.model.EstimateModel;
import edu.raldavio.hhstutalent.model.EstimateState;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestLessonEstimate;
import edu.raldavio.hhstutalent.model.ResponseLessonEstimate;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class LessonEstimateActivity extends ActivityBase {
    private TextView mTvCourseName;
    private TextView mTvCourseCode;
    private TextView mTvCourseTeacher;
    private TextView mTvCourseClass;
    private TextView mTvCourseTime;
    private TextView mTvCourseAddress;
    private TextView mTvCourseTip;
    private RelativeLayout mRlytCourseTip;
    private RelativeLayout mRlytReloadTip;
    private Button mBtnCommit;
    private RelativeLayout mRlytMultiple;
    private TextView mTvMultipleTitle;
    private RatingBar mRbScore;
    /**
     * Blocking progress dialog shown only while a submit is in flight; the handler closes it on
     * every submit outcome.
     */
    private ProgressDialog mDialog;
    /**
     * Confirmation popup reused for two texts: the leave-screen prompt and the tip that
     * commitResult shows for code 1004.
     */
    private PopupWindow pop;
    private TextView popTip;
    private View mDivider;
    private Button btnSure;
    private ListView mEstimateView;
    private LessonEstimateAdapter adapter;
    private List<EstimateItemModel> estimateItems;
    /**
     * Latest estimate from the server, null until the first fetch succeeds; every button and
     * listener checks it for null before use.
     */
    private EstimateModel estimate;
    private LessonModel lesson;

    /**
     * Fetch outcomes use 1 to 5 and submit outcomes use 16 to 20, so the single handler can tell
     * both request kinds apart by msg.what alone.
     */
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS = 1;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL = 2;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO = 3;
    private final int WHAT_ESTIMATE_DETAIL_RESPONSE_NULL = 4;
    private final int WHAT_ESTIMATE_DETAIL_ERROR = 5;

    private final int WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_SECCESS = 16;
    private final int WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_NULL = 17;
    private final int WHAT_COMMIT_ESTIMATE_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_COMMIT_ESTIMATE_RESPONSE_NULL = 19;
    private final int WHAT_COMMIT_ESTIMATE_ERROR = 20;

    /**
     * Fallback lesson id, used when the lesson's own id is 0; it stays 0 if the intent carries no
     * "courseTimeId" extra.
     */
    private int courseTimeId = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over only when an estimate is loaded and still editable; otherwise the
        // default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != estimate && estimate.getStatus() == EstimateState.Enable) {
                openDialog(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Both windows are dismissed here so neither stays attached to the activity once it
        // pauses.
        closeDialog();
        closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_lesson_estimate_layout);
        super.init();
        setHeader();
        initView();
        initPopupDialog();
        initProgressDialog();
        // Order matters: setEstimateListView needs mEstimateView from initView, loadDataView fills
        // header views that setEstimateListView inflates, and loadEstimate needs the lesson that
        // loadDataView reads.
        setEstimateListView();
        loadDataView();
        loadEstimate();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.lesson_estimate_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mFirstTvBack.setText("");
    }

    private void initView(){
        mRlytReloadTip = findViewById(R.id.lesson_estimate_rlyt_reload_tip);
        mEstimateView = findViewById(R.id.lesson_estimate_lv_list);
        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void setEstimateListView() {
        estimateItems = new ArrayList<>();
        // The adapter keeps this same list instance, so later updates must change it in place
        // rather than replace the field.
        adapter = new LessonEstimateAdapter(this,estimateItems,R.layout.lesson_estimate_item_layout);
        adapter.setEnableRate(true);
        setEstimateHeaderView();
        mEstimateView.setAdapter(adapter);
    }

    private void setEstimateHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.lesson_estimate_header_view_layout,null,false);
        mTvCourseName = view.findViewById(R.id.lesson_estimate_tv_name);
        mTvCourseCode = view.findViewById(R.id.lesson_estimate_tv_code);
        mTvCourseTeacher = view.findViewById(R.id.lesson_estimate_tv_teacher);
        mTvCourseClass = view.findViewById(R.id.lesson_estimate_tv_class);
        mTvCourseTime = view.findViewById(R.id.lesson_estimate_tv_time);
        mTvCourseAddress = view.findViewById(R.id.lesson_estimate_tv_address);
        mRlytCourseTip = view.findViewById(R.id.lesson_estimate_rlyt_tip);
        mTvCourseTip = view.findViewById(R.id.lesson_estimate_tv_tip);
        mRlytMultiple = view.findViewById(R.id.lesson_estimate_rlyt_multiple);
        mTvMultipleTitle = view.findViewById(R.id.lesson_estimate_tv_multiple_title);
        mBtnCommit = view.findViewById(R.id.lesson_estimate_btn_commit);
        mRbScore = view.findViewById(R.id.lesson_estimate_rb_multiple);
        mDivider = view.findViewById(R.id.lesson_estimate_divider);
        mRbScore.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
        mBtnCommit.setOnClickListener(mOnClickListener);
        // The header is added before setAdapter, which older ListView versions require;
        // isSelectable false keeps the header from reacting as a list row.
        mEstimateView.addHeaderView(view,null,false);
    }

    private void initPopupDialog() {
        View view = getLayoutInflater().inflate(R.layout.common_dialog_layout,null);
        view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
        btnSure = view.findViewById(R.id.common_dialog_btn_right);
        btnSure.setText(R.string.common_dialog_btn_ok_str);
        btnSure.setOnClickListener(mPopupClickListener);
        popTip = view.findViewById(R.id.common_dialog_tv_tip);
        // PopupDialog builds the window, and touchListener and keyListener close it on an outside
        // touch or on Back or Menu.
        pop = PopupDialog.getFullPopup(view,touchListener,keyListener);
    }

    private void openDialog(boolean isBackTip) {
        if(getActiveState() && !isFinishing()) {
            // The call toggles the popup: if it is already up, it is dismissed and no text is set.
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                if(isBackTip){
                    popTip.setText(R.string.lesson_estimate_back_tip_str);
                }else{
                    popTip.setText(R.string.lesson_estimate_time_out_tip_str);
                }
                // Shown centred in the window; the header layout serves only as the view whose
                // window token the popup needs.
                pop.showAtLocation((View) findViewById(R.id.lesson_estimate_llyt_header_layout), Gravity.CENTER, 0, 0);
            }
        }
    }

    private void closeDialog() {
        if (null != pop && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initProgressDialog(){
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message){
        if(null != mDialog){
            mDialog.setMessage(message);
            if(!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog(){
        // Skipped while finishing, and safe to call repeatedly because it acts only when the
        // dialog is showing.
        if(!isFinishing() && null != mDialog && mDialog.isShowing()){
            mDialog.cancel();
        }
    }

    private void loadDataView(){
        // The lesson is expected as a Serializable extra; if it is missing, the header stays blank
        // and loadEstimate makes no request.
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        courseTimeId = getIntent().getIntExtra("courseTimeId",0);
        if(lesson != null){
            mTvCourseName.setText(lesson.getName());
            mTvCourseCode.setText(lesson.getCourse().getCode());
            mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
            mTvCourseClass.setText(lesson.getCourse().getClasses());
            mTvCourseTime.setText(getArrayStr(lesson.getCourse().getTimes()));
            mTvCourseAddress.setText(getArrayStr(lesson.getCourse().getPositions()));
            // A current index of -1 means no current session; otherwise that entry of the times
            // list is formatted into the tip, e.g. index 1 of ["Mon 1-2", "Wed 3-4"] puts "Wed
            // 3-4" into the string resource.
            if (-1 != lesson.getCourse().getCurIndex()) {
                mTvCourseTip.setText(String.format(
                        getResources().getString(R.string.lesson_estimate_current_course_time_str),
                        lesson.getCourse().getTimes().get(lesson.getCourse().getCurIndex())
                ));
            }else{
                mTvCourseTip.setText("");
            }
        }
    }

    /**
     * Joins entries with newlines and no trailing newline, e.g. ["A", "B"] gives "A\nB"; an empty
     * list gives "".
     */
    private String getArrayStr(List<String> list){
        String result = "";
        for (int i = 0; i < list.size() ; i++) {
            if(i != (list.size() - 1)){
                result += list.get(i) + "\n";
            }else{
                result += list.get(i);
            }
        }
        return result;
    }

    private void updateEstimateListView(List<EstimateItemModel> data) {
        // A null or empty list leaves the current rows in place. Indexes are 1-based: the third
        // item gets 3.
        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setIndex(i + 1);
            }
            estimateItems.clear();
            // The rows become the same item objects the estimate holds, so scores set on them are
            // the ones checkCommit and the submit later read.
            estimateItems.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    private void setEstimateView(EstimateModel estimate,Boolean showPopup){
        mRlytMultiple.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        // Only Enable and Disenable are handled; any other status just shows the overall section
        // and leaves the rest unchanged.
        switch (estimate.getStatus()){
            case Enable:
                adapter.setEnableRate(true);
                // Editable mode: the rating bar takes input and no tap handlers are set, since
                // there is no tip to show.
                mRbScore.setIsIndicator(false);
                mRbScore.setRating(estimate.getScore());
                mBtnCommit.setEnabled(true);
                mRlytMultiple.setOnClickListener(null);
                adapter.setOnCustomItemClickListener(null);
                mTvMultipleTitle.setText(R.string.lesson_estimate_multiple_title_str);
                break;
            case Disenable:
                adapter.setEnableRate(false);
                mRbScore.setIsIndicator(true);
                mBtnCommit.setEnabled(false);
                // Read-only mode puts the server tip in the course tip view, replacing the
                // current-session text from loadDataView.
                mTvCourseTip.setText(estimate.getTip());
                mRbScore.setRating(estimate.getScore());
                if(showPopup){
                    mRlytMultiple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status is checked again at tap time because a later response may
                            // have replaced the estimate.
                            if(null != LessonEstimateActivity.this.estimate && LessonEstimateActivity.this.estimate.getStatus() == EstimateState.Disenable) {
                                showToastMessage(LessonEstimateActivity.this.estimate.getTip());
                            }
                        }
                    });
                    adapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
                }else{
                    mRlytMultiple.setOnClickListener(null);
                    adapter.setOnCustomItemClickListener(null);
                }
                mTvMultipleTitle.setText(R.string.lesson_estimate_my_multiple_title_str);
                break;
        }
    }

    /**
     * Submitting is allowed only if the overall score and every item score are above 0. Example:
     * overall 4 with items [3, 0, 5] fails on the second item; overall 4 with no items passes.
     */
    private boolean checkCommit(){
        boolean result = false;
        if(estimate.getScore() > 0){
            result = true;
            for (EstimateItemModel item : estimate.getItems()){
                if(item.getScore() <= 0){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    private EstimateModel test(){
        EstimateModel estimate = new EstimateModel();
        List<EstimateItemModel> items = new ArrayList<>();
        EstimateItemModel item1 = new EstimateItemModel();
        item1.setContent("这是测试评价1");
        item1.setIndex(1);
        EstimateItemModel item2 = new EstimateItemModel();
        item2.setContent("这是测试评价2");
        item2.setIndex(2);
        EstimateItemModel item3 = new EstimateItemModel();
        item3.setContent("这是测试评价3");
        item3.setIndex(3);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        estimate.setItems(items);
        return estimate;
    }

    private void searchResult(boolean isNull,int code){
        // The reload tip stays visible so the user can tap it to fetch again; both branches show
        // the same load-error toast.
        mRlytReloadTip.setVisibility(View.VISIBLE);
        if(isNull){
            showToast(R.string.lesson_estimate_load_error_tip);
        }else{
            showToast(R.string.lesson_estimate_load_error_tip);
         }
    }

    private void searchSuccess(EstimateModel estimate){
        // The reload tip is hidden even if estimate is null, in which case the views keep their
        // earlier state.
        mRlytReloadTip.setVisibility(View.GONE);
        if(null != estimate){
            this.estimate = estimate;
            setEstimateView(estimate,true);
            updateEstimateListView(estimate.getItems());
        }
    }

    private void commitResult(boolean isNull,int code){
        closeProgressDialog();
        if(isNull){
            showToast(R.string.lesson_estimate_commit_error_tip);
        }else{
            // Code 1004 opens the popup with the time-out text instead of a toast.
            if(code == 1004){
                openDialog(false);
            }else{
                showToast(R.string.lesson_estimate_commit_error_tip);
            }
        }
    }

    private void commitSuccess(EstimateModel estimate){
        closeProgressDialog();
        if(null != estimate) {
            this.estimate = estimate;
            setEstimateView(estimate,true);
            // Items are not reset here; the adapter is only redrawn with its current list and the
            // new enable state.
            adapter.notifyDataSetChanged();
            showToast(R.string.lesson_estimate_commit_success_tip);
        }
    }

    private void loadEstimate(){
        // Without a network or a lesson, no request starts and no message is sent, so the screen
        // stays as it is.
        if(checkNetwork() && null != lesson){
            new Thread(){
                @Override
                public void run() {
                    // The network call blocks on this worker thread; only the resulting Message
                    // goes back to the main thread.
                    mHandler.sendMessage(searchEstimateDetail());
                }
            }.start();
        }
    }

    /**
     * Always returns a Message: success carries the estimate, a non-done response carries itself
     * for its description, and any exception maps to the error code.
     */
    private Message searchEstimateDetail(){
        Message message = new Message();
        try {
            RequestLessonEstimate params = new RequestLessonEstimate();
            if (lesson.getLessonId() != 0) {
                params.setLessonId(lesson.getLessonId());
            } else {
                params.setLessonId(courseTimeId);
            }
            ResponseLessonEstimate response = AppHandler.getInstance().getLessonEstimateDetail(params);
            if(null != response){
                if(response.isDone()){
                    if(null != response.getEstimate()){
                        message.what = WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS;
                        message.obj = response.getEstimate();
                    }else{
                        message.what = WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL;
                    }
                }else{
                    message.what = WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO;
                    message.obj = response;
                }
            }else{
                message.what = WHAT_ESTIMATE_DETAIL_RESPONSE_NULL;
            }
        }catch (Exception e){
            message.what = WHAT_ESTIMATE_DETAIL_ERROR;
        }
        return message;
    }

    private void commitEstimate(){
        if(checkNetwork() && null != lesson && null != estimate){
            // Validation runs before the progress dialog opens, so a failed check only shows a
            // toast.
            if(checkCommit()) {
                openProgressDialog(getResources().getString(R.string.lesson_estimate_commit_progress_tip_str));
                new Thread() {
                    @Override
                    public void run() {
                        mHandler.sendMessage(commitEstimateDetail());
                    }
                }.start();
            }else{
                showToast(R.string.lesson_estimate_commit_check_error_str);
            }
        }
    }

    private Message commitEstimateDetail(){
        Message message = new Message();
        try {
            RequestLessonEstimate request = new RequestLessonEstimate();
            request.setLessonId(lesson.getLessonId() != 0 ? lesson.getLessonId() : courseTimeId);
            List<EstimateItemModel> items = new ArrayList<>();
            // The overall entry goes first, followed by the per-item entries in list order.
            items.add(estimate.getOverAll());
            items.addAll(estimate.getItems());
            request.setResults(items);
            ResponseLessonEstimate response = AppHandler.getInstance().commitLessonEstimate(request);
            if(null != response){
                if(response.isDone()){
                    if(null != response.getEstimate()){
                        message.what = WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_SECCESS;
                        message.obj = response.getEstimate();
                    }else{
                        message.what = WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_NULL;
                    }
                }else{
                    message.what = WHAT_COMMIT_ESTIMATE_RESPONSE_CODE_NOT_ZERO;
                    message.obj = response;
                }
            }else{
                message.what = WHAT_COMMIT_ESTIMATE_RESPONSE_NULL;
            }
        }catch (Exception e){
            message.what = WHAT_COMMIT_ESTIMATE_ERROR;
        }
        return message;
    }

    /**
     * Created on the main thread during field setup, so handleMessage runs on the main thread
     * where views may be changed.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_SECCESS:
                    searchSuccess((EstimateModel) msg.obj);
                    break;
                case WHAT_ESTIMATE_DETAIL_RESPONSE_DATA_NULL:
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                // A fetch rejected by the server also shows the reload tip, along with the
                // server's own description.
                case WHAT_ESTIMATE_DETAIL_RESPONSE_CODE_NOT_ZERO:
                    mRlytReloadTip.setVisibility(View.VISIBLE);
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_ESTIMATE_DETAIL_RESPONSE_NULL:
                    // A null response and an exception are treated the same way.
                    searchResult(true,0);
                    break;
                case WHAT_ESTIMATE_DETAIL_ERROR:
                    searchResult(true,0);
                    break;
                case WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_SECCESS:
                    commitSuccess((EstimateModel) msg.obj);
                    break;
                case WHAT_COMMIT_ESTIMATE_RESPONSE_DATA_NULL:
                    // Every submit outcome closes the progress dialog, either here or inside
                    // commitSuccess and commitResult.
                    closeProgressDialog();
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                case WHAT_COMMIT_ESTIMATE_RESPONSE_CODE_NOT_ZERO:
                    closeProgressDialog();
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_COMMIT_ESTIMATE_RESPONSE_NULL:
                    commitResult(true,0);
                    break;
                case WHAT_COMMIT_ESTIMATE_ERROR:
                    commitResult(true,0);
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that Utils.isFastDoubleClick rejects are dropped, which keeps a double tap from
            // starting two requests.
            if(!Utils.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.lesson_estimate_rlyt_reload_tip) {
                    // The tip is hidden before refetching; a failed fetch shows it again.
                    mRlytReloadTip.setVisibility(View.GONE);
                    loadEstimate();
                } else if (id == R.id.lesson_estimate_btn_commit) {
                    commitEstimate();
                } else if (id == R.id.common_first_header_llyt_back) {
                    // Same rule as the hardware Back key: an editable estimate asks for
                    // confirmation first.
                    if(null != estimate && estimate.getStatus() == EstimateState.Enable){
                        openDialog(true);
                    }else {
                        onBackPressed();
                    }
                }
            }
        }
    };

    RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if(null != estimate){
                // fromUser is not checked, so the setRating call in setEstimateView also writes
                // the same value back into the estimate.
                estimate.setScore(rating);
            }
        }
    };

    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_dialog_btn_left) {
                closeDialog();
            } else if (id == R.id.common_dialog_btn_right) {
                // Calling onBackPressed directly skips the onKeyDown override, so confirming does
                // not reopen the popup.
                closeDialog();
                onBackPressed();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With an outside touch the popup closes and the touch is consumed; other touches pass
            // to the popup's views.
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
            // Only the key-down event is handled, so Back or Menu closes the popup once per press
            // without reaching the activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                closeDialog();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Set on the adapter only for read-only estimates; an item tap shows the server tip, and a
     * long press does nothing.
     */
    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View v, int position, Object object) {
            if(null != LessonEstimateActivity.this.estimate && LessonEstimateActivity.this.estimate.getStatus() == EstimateState.Disenable) {
                showToastMessage(LessonEstimateActivity.this.estimate.getTip());
            }
        }

        @Override
        public void onCustomItemLongClick(View v, int position, Object object) {}
    };
}
