/*
 * Lets the user edit a single text value, such as a nickname or an email, and returns the trimmed
 * text to the caller. init sets the layout, configures the header with a confirm button, finds the
 * edit views and then applies limits from the Intent extras. A text watcher keeps a
 * remaining-character count current. The confirm click runs checkInput before returning the text
 * in the EditContent extra with RESULT_OK. The soft keyboard is hidden whenever the screen pauses.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.provider.Utils;

public class ContentEditActivity extends ActivityBase {

    /**
     * Values of the EditType extra; any other value, including the default -1, gets no title
     * change, single-line mode or filter.
     */
    private final int EDIT_USER_NICK = 1;
    private final int EDIT_USER_EMAIL = 2;
    private int mMaxLength = 0;
    private int mMinLength = 0;
    private EditText mEdtContent;
    private TextView mTvSurplus;
    private int mEditType = -1;
    private String mOriginContent = "";
    /**
     * Bound to the header's confirm text. After the fast double-click guard, the result is
     * returned only when checkInput passes; invalid input keeps the screen open with a toast.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastDoubleClick()) {
                return;
            }

            if (checkInput()) {
                String content = mEdtContent.getText().toString().trim();
                Intent data = new Intent();
                data.putExtra("EditContent", content);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts from the untrimmed text, so a limit of 30 with "ab " gives 27. For types
            // without a length filter, the count can go negative.
            int surplus = mMaxLength - s.toString().length();
            mTvSurplus.setText("" + surplus);
        }
    };

    @Override
    protected void onPause() {
        hideSoftKeyBoard();
        super.onPause();
    }

    protected void init() {
        setContentView(R.layout.activity_content_edit_layout);
        super.init();

        setHeader();
        initView();
        setEditLimit();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.content_edit_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.common_header_btn_ensure_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        mEdtContent = (EditText) findViewById(R.id.content_edit_edt_text);
        mTvSurplus = (TextView) findViewById(R.id.content_edit_tv_surplus);

    }

    private void setEditLimit() {
        // Defaults are type -1, maximum 30 and minimum 0; a missing EditContent extra is null and
        // is skipped below.
        mEditType = getIntent().getIntExtra("EditType", -1);
        mOriginContent = getIntent().getStringExtra("EditContent");
        mMaxLength = getIntent().getIntExtra("EditMaxLength", 30);
        mMinLength = getIntent().getIntExtra("EditMinLength", 0);

        switch (mEditType) {
            case EDIT_USER_NICK: {
                mFirstTvTitle.setText(R.string.content_edit_nick_title_str);
                mEdtContent.setSingleLine(true);
                // The length filter stops input beyond mMaxLength, so for nicknames and emails the
                // counter never drops below 0.
                mEdtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
            }
            break;

            case EDIT_USER_EMAIL: {
                mFirstTvTitle.setText(R.string.content_edit_email_title_str);
                mEdtContent.setSingleLine(true);
                // For email, Utils.emojiFilter runs ahead of the length filter.
                mEdtContent.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(mMaxLength)});
            }
            break;

            default:
                break;
        }
        if (mOriginContent != null) {
            mEdtContent.setText(mOriginContent);
        }

        // The counter is set here because the watcher is added only afterward, so the setText
        // above does not trigger it.
        int surplus = mMaxLength - mEdtContent.getText().toString().length();
        mTvSurplus.setText("" + surplus);

        mEdtContent.addTextChangedListener(mTextWatcher);
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when no view has focus; the catch absorbs that and
            // any other failure.
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInput() {
        String content = mEdtContent.getText().toString().trim();
        // Length is measured after trimming, so all-space input counts as 0 and gets the empty
        // message for nicknames and emails; for other types no toast is shown but confirm is still
        // refused. Example: with a minimum of 2, " a " trims to "a" and gets the nickname or email
        // error.
        if (content.length() < mMinLength) {
            switch (mEditType) {
                case EDIT_USER_NICK: {
                    if (content.length() == 0) {
                        showToast(R.string.content_edit_content_empty_str);
                    } else {
                        showToast(R.string.content_edit_nick_error_str);
                    }
                }
                break;

                case EDIT_USER_EMAIL: {
                    if (content.length() == 0) {
                        showToast(R.string.content_edit_content_empty_str);
                    } else {
                        showToast(R.string.content_edit_email_error_str);
                    }
                }
                break;

                default:
                    break;
            }

            return false;
        } else if (mEditType == EDIT_USER_EMAIL) {
            if (!Utils.isEmail(content)) {
                showToast(R.string.content_edit_email_invalid_str);
                return false;
            }
        }
        return true;
    }
}
