/*
 * Lists the courses the user can estimate and keeps each row's state current. loadCourses fetches
 * the list on a new thread while a progress dialog is shown, and searchData turns the AppHandler
 * response into a Message. On the main thread, mHandler uses that message's what code to fill the
 * list, show an empty tip or show the reload tip. Tapping a course that still has a url opens
 * CourseMultipleEstimateActivity for a result; on return, searchEstimateState asks the server for
 * that course's state on another thread, and updateCourseState swaps in the new row when its url
 * changed.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MultipleEstimateCourseAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.EstimateCourseModel;
import edu.raldavio.hhstutalent.model.RequestEstimateCheck;
import edu.raldavio.hhstutalent.model.ResponseEstimateCheck;
import edu.raldavio.hhstutalent.model.ResponseEstimateCourses;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultipleEstimateActivity extends ActivityBase {
    private RelativeLayout mRlytReloadTip;
    private ListView courseView;
    private MultipleEstimateCourseAdapter adapter;

    /**
     * Shared with the adapter, which receives this list in setListView. searchSuccess refills it
     * in place rather than replacing it, so the adapter keeps seeing the current items.
     */
    private List<EstimateCourseModel> courses;

    /**
     * Load codes 1 to 4 and estimate codes 5, 6 and 17 to 19 go through the same handler, so a new
     * code must not reuse any of these values.
     */
    private final int WHAT_LOAD_SUCCESS = 1;
    private final int WHAT_LOAD_EMPTY = 2;
    private final int WHAT_LOAD_FAILED = 3;
    private final int WHAT_LOAD_ERROR = 4;

    private final int WHAT_ESTIMATE_SUCCESS = 5;
    private final int WHAT_ESTIMATE_RESPONSE_DATA_NULL = 17;
    private final int WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_ESTIMATE_RESPONSE_NULL = 19;
    private final int WHAT_ESTIMATE_ERROR = 6;

    /** The request code for CourseMultipleEstimateActivity. */
    private final int COURSE_ESTIMATE = 1;

    private ProgressDialog mDialog;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_LOAD_SUCCESS:
                    // obj holds the course list from the response, which searchData sets only when
                    // the list is non-empty.
                    searchSuccess((List<EstimateCourseModel>)msg.obj);
                    break;
                case WHAT_LOAD_EMPTY:
                    searchEmpty();
                    break;
                case WHAT_LOAD_FAILED:
                    searchResult(false, (BaseResponse)msg.obj);
                    break;
                case WHAT_LOAD_ERROR:
                    searchResult(true, null);
                    break;

                case WHAT_ESTIMATE_SUCCESS:
                    updateCourseState((EstimateCourseModel)msg.obj);
                    break;
                case WHAT_ESTIMATE_ERROR:
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_ESTIMATE_RESPONSE_DATA_NULL:
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                case WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO:
                    // For this code obj is the check response itself, and its description is shown
                    // as the toast text.
                    showToastMessage(((BaseResponse)msg.obj).getDesc());
                    break;
                case WHAT_ESTIMATE_RESPONSE_NULL:
                    showToast(R.string.common_exception_error_tip);
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too soon after the previous one are dropped, so a double tap cannot
            // start the reload twice.
            if(Utils.isFastDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.multiple_estimate_rlyt_reload_tip:
                    // The tip is hidden before reloading; if the device is still offline,
                    // loadCourses shows it again straight away.
                    mRlytReloadTip.setVisibility(View.GONE);
                    loadCourses();
                    break;
                default:
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position < courses.size()) {
                EstimateCourseModel course = courses.get(position);
                // Courses without a url get a tip instead of the estimate screen. The request code
                // lets onActivityResult recognise the return.
                if (course.getUrl() != null && !course.getUrl().equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(MultipleEstimateActivity.this, CourseMultipleEstimateActivity.class);
                    intent.putExtra("course", course);
                    startActivityForResult(intent, COURSE_ESTIMATE);
                } else {
                    showToast(R.string.multiple_estimate_has_estimated_tip);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // closeProgressDialog only cancels a dialog that is showing, so later calls from the
        // handler after this do nothing.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; the result code is not. Any return from the estimate
        // screen that carries data triggers a recheck.
        if(requestCode == COURSE_ESTIMATE && data != null) {
            // The returned course is used only for its id; the server check decides the row's new
            // state.
            EstimateCourseModel course = (EstimateCourseModel)data.getExtras().get("course");
            if(course != null) {
                searchEstimateState(course);
            }
        }
    }

    @Override
    protected void init() {
        // Order matters here. The layout precedes super.init(), and the dialog must exist before
        // loadCourses, because openProgressDialog does nothing while mDialog is null. The list and
        // adapter are created before any load result can arrive.
        setContentView(R.layout.activity_multiple_estimate_layout);
        super.init();

        setHeader();
        initView();
        initProgressDialog();
        setListView();
        loadCourses();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.multiple_estimate_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mRlytReloadTip = (RelativeLayout)findViewById(R.id.multiple_estimate_rlyt_reload_tip);
        courseView = (ListView)findViewById(R.id.multiple_estimate_list_course);

        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void setListView() {
        courses = new ArrayList<>();
        adapter = new MultipleEstimateCourseAdapter(this, courses, R.layout.multiple_estimate_course_item_layout);
        courseView.setOnItemClickListener(mOnItemClickListener);
        courseView.setAdapter(adapter);
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);

        // Back can cancel the dialog, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if(mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // The dialog is left alone while the activity is finishing, and cancel is called only when
        // the dialog is showing.
        if(!isFinishing()) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.cancel();
                }
            }
        }
    }

    /**
     * The reload tip appears for every failure. A thrown exception or a null response gives the
     * generic load error. A failed response with code -4 shows the server's own description, and
     * any other code shows the generic tip. br is read only when isError is false, which matches
     * how the handler calls this method.
     */
    private void searchResult(boolean isError, BaseResponse br) {
        closeProgressDialog();
        mRlytReloadTip.setVisibility(View.VISIBLE);
        if(isError) {
            showToast(R.string.multiple_estimate_load_error_tip);
        } else if(br.getCode() != -4) {
            showToast(R.string.multiple_estimate_load_error_tip);
        } else {
            showToastMessage(br.getDesc());
        }
    }

    /**
     * An empty result hides the reload tip but leaves any courses already listed in place.
     */
    private void searchEmpty() {
        closeProgressDialog();
        mRlytReloadTip.setVisibility(View.GONE);
        showToast(R.string.multiple_estimate_load_empty_tip);
    }

    private void searchSuccess(List<EstimateCourseModel> list) {
        closeProgressDialog();
        mRlytReloadTip.setVisibility(View.GONE);
        courses.clear();
        courses.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows are matched by id, and only the first match is considered. The row is replaced and the
     * adapter notified only when the url differs, so a course whose url went from a link to empty
     * is redrawn, while an unchanged one is not. A course whose id is not in the list is ignored.
     */
    private void updateCourseState(EstimateCourseModel course) {
        if(course == null)
            return;

        for(int i = 0; i < courses.size(); i++) {
            if(courses.get(i).getId() == course.getId()) {
                if (!courses.get(i).getUrl().equals(course.getUrl())) {
                    courses.set(i, course);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * When offline, the method shows the reload tip and returns without showing the dialog.
     */
    private void loadCourses() {
        if(!checkNetwork()) {
            mRlytReloadTip.setVisibility(View.VISIBLE);
            return;
        }

        // The dialog opened here is closed by whichever of searchSuccess, searchEmpty or
        // searchResult handles the outcome.
        openProgressDialog(getResources().getString(R.string.multiple_estimate_load_progress_tip_str));
        new Thread() {
            public void run() {
                mHandler.sendMessage(searchData());
            }
        }.start();
    }

    /**
     * Runs on the worker thread, and exceptions never escape it. A null response or any exception
     * maps to LOAD_ERROR, and a response that is not done maps to LOAD_FAILED with the response
     * attached. A done response with no courses maps to LOAD_EMPTY, and any other response maps to
     * LOAD_SUCCESS with the list.
     */
    private Message searchData() {
        Message msg = new Message();

        try {
            ResponseEstimateCourses re = AppHandler.getInstance().getEstimateCourses();
            if (re != null) {
                if (re.isDone()) {
                    if (re.getCourses() == null || !(re.getCourses().size() > 0)) {
                        msg.what = WHAT_LOAD_EMPTY;
                    } else {
                        msg.what = WHAT_LOAD_SUCCESS;
                        msg.obj = re.getCourses();
                    }
                } else {
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = re;
                }
            } else {
                msg.what = WHAT_LOAD_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_LOAD_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }

        return msg;
    }

    private void searchEstimateState(final EstimateCourseModel course) {
        // Offline, the recheck is skipped without any message, so the row keeps its old state.
        if(!checkNetwork()) {
            return;
        }

        new Thread() {
            public void run() {
                mHandler.sendMessage(searchState(course));
            }
        }.start();

    }

    /**
     * Follows the same pattern as searchData for the recheck. A null response, a not-done
     * response, a done response without a course and a done response with a course each get their
     * own code, and the thrown cases share WHAT_ESTIMATE_ERROR.
     */
    private Message searchState(EstimateCourseModel course) {

        Message msg = new Message();

        try {
            RequestEstimateCheck rec = new RequestEstimateCheck();
            rec.setCourseId(course.getId());
            ResponseEstimateCheck rc = AppHandler.getInstance().checkCourseEstimate(rec);
            if(rc != null) {
                if(rc.isDone()) {
                    if(rc.getCourse() == null) {
                        msg.what = WHAT_ESTIMATE_RESPONSE_DATA_NULL;
                    } else {
                        msg.what = WHAT_ESTIMATE_SUCCESS;
                        msg.obj = rc.getCourse();
                    }
                } else {
                    msg.what = WHAT_ESTIMATE_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = rc;
                }
            } else {
                msg.what = WHAT_ESTIMATE_RESPONSE_NULL;
            }

        } catch (Error e) {
            // Error is caught as well as exceptions, so even then the handler receives a message
            // and shows the generic error toast.
            msg.what = WHAT_ESTIMATE_ERROR;
        } catch (AppException e) {
            msg.what = WHAT_ESTIMATE_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_ESTIMATE_ERROR;
        }


        return msg;
    }
}
