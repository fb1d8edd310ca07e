/*
 * Lets the user find a school by name, or use the typed text itself, and returns the chosen name
 * to the caller as the "school" extra with RESULT_OK. Each text change resets paging, bumps
 * mSearchSeq and starts a first-page request on a worker thread; replies come back through
 * mHandler, which fills the list and sets the footer to "load more" or "all loaded". Tapping the
 * footer's load-more text fetches the next page behind a progress dialog. init must build the
 * list, adapter, header and footer before loadData, because pre-filling the field fires the text
 * watcher that uses them.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchoolAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.RequestSchoolList;
import edu.raldavio.hhstutalent.model.ResponseSchoolList;
import edu.raldavio.hhstutalent.model.SchoolModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends ActivityBase{
    private LinearLayout mBackLlyt;
    private ListView mSchoolView;
    private List<SchoolModel> schoolList;
    private SchoolAdapter schoolAdapter;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private TextView mHeaderTip;
    private TextView mFooterTip;
    private EditText mKeyEditText;
    private ImageView mKeyClear;
    private ProgressDialog mDialog;

    /**
     * Message codes that requestSchools sets on the worker thread and mHandler reads on the main
     * thread.
     */
    private final int WHAT_SCHOOLS_SUCCESS = 1;
    private final int WHAT_SCHOOLS_RESPONSE_CODE_NOT_ZERO = 2;
    private final int WHAT_SCHOOLS_FAILED = 3;
    private final int WHAT_SCHOOLS_ERROR = 4;

    /**
     * Maximum length of the search field, applied through the LengthFilter in initViews.
     */
    private int mInputSize = 32;
    private String mIntentKey = null;

    /**
     * Next page to request. It is reset to 0 on every text change and advanced only when a full
     * page arrives.
     */
    private int curPage = 0;
    /**
     * Page length; requestSchools multiplies the page number by it to get the offset.
     */
    private int pageSize = 100;
    /**
     * Generation of the search text, incremented on each text change and stamped into replies as
     * arg2.
     */
    private int mSearchSeq = 0;

    /**
     * arg1 of every message is the request's opt: 1 for a new search, 2 for load more. The
     * progress dialog is only opened for opt 2, so it is only closed for those.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_SCHOOLS_SUCCESS:
                    // arg2 holds the text generation the request was made for. Results for
                    // older text are dropped.
                    if (msg.arg2 == mSearchSeq) {
                        searchSchoolsSuccess((List<SchoolModel>) msg.obj,msg.arg1);
                    } else if (msg.arg1 == 2) {
                        closeProgressDialog();
                    }
                    break;
                case WHAT_SCHOOLS_RESPONSE_CODE_NOT_ZERO:
                    closeProgressDialog();
                    // For this code obj is the whole response, so its desc can be shown.
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_SCHOOLS_FAILED:
                case WHAT_SCHOOLS_ERROR:
                    // Failures and errors show nothing to the user; only a load-more request has a
                    // dialog to close.
                    switch (msg.arg1){
                        case 1:
                            break;
                        case 2:
                            closeProgressDialog();
                            break;
                        default:
                            break;
                    }
            }
        }
    };

    @Override
    protected void initHeader() {
    }

    @Override
    protected void onPause() {
        // Closing here keeps the dialog from staying up while the activity is paused.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_choose_school_layout);
        super.init();
        initViews();
        // Must run before loadData: setting the intent's text triggers the watcher, which touches
        // the adapter, header and footer.
        setLocationView();
        initProgressDialog();
        loadData();
    }

    private void initViews() {
        mKeyClear = (ImageView) findViewById(R.id.choose_school_header_iv_clear);
        mKeyEditText = (EditText) findViewById(R.id.choose_school_header_edt_name);
        mBackLlyt = (LinearLayout)findViewById(R.id.choose_school_header_llyt_back);
        mSchoolView = (ListView) findViewById(R.id.choose_school_lv_result);

        mKeyClear.setOnClickListener(mOnClickListener);
        mBackLlyt.setOnClickListener(mOnClickListener);
        // Input is capped at 32 characters and passed through Utils.emojiFilter.
        mKeyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputSize), Utils.emojiFilter});
        mKeyEditText.addTextChangedListener(mTextWatcher);
        mKeyEditText.clearFocus();
    }

    private void setLocationView() {
        schoolList = new ArrayList<SchoolModel>();
        schoolAdapter = new SchoolAdapter(this, schoolList, R.layout.choose_school_item_layout);
        addHeaderView();
        addFooterView();
        mSchoolView.setAdapter(schoolAdapter);
        mSchoolView.setOnItemClickListener(mOnItemClickListener);
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.choose_school_header_view_layout, null, false);
        mHeaderTip = (TextView) headerView.findViewById(R.id.choose_school_header_view_tv_name);
        mHeaderLayout = (LinearLayout) headerView.findViewById(R.id.choose_school_header_view_llyt_content);
        mHeaderLayout.setVisibility(View.GONE);
        mHeaderTip.setOnClickListener(mOnClickListener);
        // The header is not selectable and takes list position 0, which is why item clicks
        // subtract one.
        mSchoolView.addHeaderView(headerView, null, false);
    }

    private void addFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.choose_school_footer_view_layout, null, false);
        mFooterTip = (TextView) footerView.findViewById(R.id.choose_school_footer_view_tv_tip);
        mFooterLayout = (LinearLayout) footerView.findViewById(R.id.choose_school_footer_view_llyt_content);
        mFooterLayout.setVisibility(View.GONE);
        mFooterTip.setOnClickListener(mOnClickListener);
        // Added before setAdapter, as older ListView versions require for headers and footers.
        mSchoolView.addFooterView(footerView, null, false);
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            // The message is replaced even if the dialog is already showing.
            mDialog.setMessage(msg);
            if (!mDialog.isShowing())
                mDialog.show();
        }
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void loadData() {
        mIntentKey = getIntent().getStringExtra("school");
        // A non-empty extra goes into the field, and the watcher then shows the header and starts
        // a first-page search; otherwise the list starts empty.
        if (mIntentKey != null && !mIntentKey.equals("")) {
            mKeyEditText.setText(mIntentKey);
        } else {
            loadBrowse();
        }
    }

    private void setHeaderView(Boolean isVisibility, String key) {
        if (isVisibility) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            // The string resource is a format pattern that receives the typed key.
            mHeaderTip.setText(String.format(getResources().getString(R.string.choose_school_header_use_tip_str), key));
        } else {
            mHeaderLayout.setVisibility(View.GONE);
        }
    }

    // type: 1 = clear browse history, 2 = load more, 3 = all loaded
    private void setFooterView(Boolean isVisibility, int type) {
        if (isVisibility) {
            mFooterLayout.setVisibility(View.VISIBLE);
            // The tag lets the click listener pick the footer's action; types outside 1 to 3 hide
            // the footer.
            mFooterTip.setTag(type);
            switch (type) {
                case 1:
                    mFooterTip.setText(R.string.choose_school_footer_clear_browse_str);
                    break;
                case 2:
                    mFooterTip.setText(R.string.choose_school_footer_load_more_str);
                    break;
                case 3:
                    mFooterTip.setText(R.string.choose_school_footer_load_over_str);
                    break;
                default:
                    mFooterLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            mFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the name to the caller through the result intent and closes the screen.
     */
    private void createSchool(String key) {
        hideSoftKeyBoard();
        saveBrowseSchools(key);
        Intent mIntent = new Intent();
        mIntent.putExtra("school", key);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void saveBrowseSchools(String key){
    }

    /**
     * Empties the list and hides both header and footer, the state for an empty search field.
     */
    private void loadBrowse() {
        schoolList.clear();
        schoolAdapter.notifyDataSetChanged();
        setHeaderView(false, "");
        setFooterView(false, 1);
    }

    private void clearBrowseSchools() {
        schoolList.clear();
        schoolAdapter.notifyDataSetChanged();
        setFooterView(false, 1);
    }

    private String getKey() {
        return mKeyEditText.getText().toString().trim();
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when nothing has focus; the resulting exception is
            // caught and printed.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInput() {
        if (getKey().length() == 0) {
            showToast(R.string.choose_school_input_hint_tip_str);
            return false;
        }
        return true;
    }

    /**
     * opt 1 replaces the list, opt 2 appends. A page of 100 with pageSize 100 advances curPage and
     * offers load more; a page of 37 shows all loaded. An empty first page hides the footer, while
     * an empty extra page shows all loaded. A null list leaves the list as is but still closes the
     * dialog for opt 2.
     */
    private void searchSchoolsSuccess(List<SchoolModel> schoolLists, int opt) {
        if (schoolLists != null) {
            if (opt == 1) {
                schoolList.clear();
                schoolList.addAll(schoolLists);
                schoolAdapter.notifyDataSetChanged();
            } else {
                schoolList.addAll(schoolLists);
                schoolAdapter.notifyDataSetChanged();
            }
            if (schoolLists.size() > 0) {
                if (schoolLists.size() >= pageSize) {
                    curPage++;
                    setFooterView(true, 2);
                } else
                    setFooterView(true, 3);
            } else {
                if (opt == 1)
                    setFooterView(false, 3);
                else
                    setFooterView(true, 3);
            }
        }
        if (opt == 2) {
            closeProgressDialog();
        }
    }

    private void searchSchoolByKey(final String key, final int index, final int count, final int opt) {
        // Nothing is sent without network or with an empty key, and then no dialog is opened
        // either.
        if (checkNetwork() && key != null && !key.equals("")) {
            if (opt == 2) {
                openProgressDialog(getResources().getString(R.string.choose_school_search_loading_tip_str));
            }
            // Captured on the main thread, so any text change after this point makes the reply
            // stale.
            final int seq = mSearchSeq;
            new Thread() {
                @Override
                public void run() {
                    // The network call runs on this worker thread; only the Message crosses to the
                    // main thread.
                    Message message = requestSchools(key, index, count, opt);
                    message.arg2 = seq;
                    mHandler.sendMessage(message);
                }
            }.start();
        }
    }

    /**
     * index is a page number turned into an offset, e.g. page 1 with count 100 asks from item 100.
     * A done response yields its school list, a not-done one is passed whole for its description,
     * a null response means failed and any exception means error.
     */
    private Message requestSchools(String key, int index, int count, int opt) {
        Message message = new Message();
        message.arg1 = opt;
        try {
            RequestSchoolList schoolListRequest = new RequestSchoolList();
            schoolListRequest.setKey(key);
            schoolListRequest.setIndex(index * count);
            schoolListRequest.setCount(count);
            ResponseSchoolList registScheoolsResponse = AppHandler.getInstance().getRegistSchools(schoolListRequest);
            if (registScheoolsResponse != null) {
                if (registScheoolsResponse.isDone()) {
                    message.what = WHAT_SCHOOLS_SUCCESS;
                    message.obj = registScheoolsResponse.getSchools();
                } else {
                    message.what = WHAT_SCHOOLS_RESPONSE_CODE_NOT_ZERO;
                    message.obj = registScheoolsResponse;
                }
            } else {
                message.what = WHAT_SCHOOLS_FAILED;
            }
        } catch (Exception e) {
            message.what = WHAT_SCHOOLS_ERROR;
        }
        return message;

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are ignored.
            if (!Utils.isFastDoubleClick()) {
                int id = v.getId();
                if (id == R.id.choose_school_header_llyt_back) {
                    onBackPressed();
                } else if (id == R.id.choose_school_header_iv_clear) {
                    mKeyEditText.getText().clear();
                } else if (id == R.id.choose_school_header_view_tv_name) {
                    if (checkInput()) {
                        createSchool(getKey());
                    }
                } else if (id == R.id.choose_school_footer_view_tv_tip) {
                    // Tag 1 clears the list, tag 2 loads the next page for the current key, and
                    // tag 3 does nothing.
                    int tag = (int) v.getTag();
                    switch (tag) {
                        case 1:
                            clearBrowseSchools();
                            break;
                        case 2:
                            searchSchoolByKey(getKey(), curPage, pageSize, 2);
                            break;
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // offset by the list header view
            int pos = position - 1;
            if (pos >= 0 && pos <= schoolList.size()) {
                SchoolModel mLocationUseModel = schoolList.get(pos);
                if (mLocationUseModel != null && !mLocationUseModel.equals("")) {
                    createSchool(mLocationUseModel.getName());
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text offers the raw text in the header and hides the footer until results
            // arrive; empty text returns to the empty list.
            if (s.length() > 0) {
                setHeaderView(true, s.toString());
                setFooterView(false, 3);
            }else {
                loadBrowse();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reset and generation bump happen before searching so replies for earlier text are
            // discarded. Text of only spaces passes the length check but trims to empty, so no
            // request is sent.
            curPage = 0;
            mSearchSeq++;
            if (s.length() > 0) {
                searchSchoolByKey(s.toString().trim(), curPage, pageSize, 1);
            }
        }
    };
}
