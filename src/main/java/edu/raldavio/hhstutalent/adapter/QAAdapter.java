/*
 * Lists consultation questions; each row shows the category in brackets, the title and the ask
 * time. Below that it shows either the answer with its time or a placeholder layout. The state
 * given at construction decides how an unanswered question is detected: state 0 checks for empty
 * answer strings, and any other value checks for a null answer time. Rows are recycled through
 * QAHolder, so every bind sets the visibility of all three answer layouts.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.QADetailModel;

import java.util.List;

public class QAAdapter extends BaseAdapter {

    private Context context;
    private List<QADetailModel> data;
    /**
     * Fixed for the adapter's life: 0 selects the empty-string test, and every other value selects
     * the null-time test.
     */
    private int state;

    public QAAdapter(Context context, List<QADetailModel> data, int state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of throwing, and getCount reports 0.
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QAHolder mHolder = null;
        View view = null;
        if (convertView == null) {
            mHolder = new QAHolder();
            view = LayoutInflater.from(context).inflate(R.layout.question_and_answer_adapter_layout, null);
            mHolder.qAType = (TextView) view.findViewById(R.id.qa_adapter_type);
            mHolder.qATitle = (TextView) view.findViewById(R.id.qa_adapter_title);
            mHolder.createTimeTv = (TextView) view.findViewById(R.id.qa_adapter_creat_time);
            mHolder.emptyLy = (LinearLayout) view.findViewById(R.id.qa_empty_linear_layout);
            mHolder.unEmptyLy = (LinearLayout) view.findViewById(R.id.qa_adapter_un_empty_ly);
            mHolder.replyTv = (TextView) view.findViewById(R.id.qa_adapter_reply_content);
            mHolder.replyTmLy = (LinearLayout) view.findViewById(R.id.qa_non_empty_time_linear_layout);
            mHolder.replyTime = (TextView) view.findViewById(R.id.qa_adapter_reply_time);
            view.setTag(mHolder);
        } else {
            mHolder = (QAHolder) convertView.getTag();
            view = convertView;
        }

        mHolder.qAType.setText("[" + data.get(position).getConsult_name() + "]");
        mHolder.qATitle.setText(data.get(position).getTitle());
        mHolder.createTimeTv.setText(data.get(position).getAsk_time());

        if (state == 0) {
            // A question counts as unanswered only when both fields are empty. If just one is
            // filled, the answered layout shows, with an empty spot where the missing value goes.
            if ("".equals(data.get(position).getAnswer_content())
                    && "".equals(data.get(position).getAnswer_time())) {
                // All three layouts are set in each branch because a recycled row may still carry
                // the visibility left by a different question.
                mHolder.unEmptyLy.setVisibility(View.GONE);
                mHolder.emptyLy.setVisibility(View.VISIBLE);
                mHolder.replyTmLy.setVisibility(View.GONE);
            } else {
                mHolder.unEmptyLy.setVisibility(View.VISIBLE);
                mHolder.emptyLy.setVisibility(View.GONE);
                mHolder.replyTmLy.setVisibility(View.VISIBLE);
                /*设置回复文字颜色*/
                mHolder.replyTv.setText(Html.fromHtml("<u><font color= 'red'>" + "回复：" + "</font></u>" + data.get(position).getAnswer_content()));
                mHolder.replyTime.setText("回复时间：" + data.get(position).getAnswer_time());
            }
        } else {
            // In this mode only the answer time decides, so an empty-string time counts as
            // answered.
            if (data.get(position).getAnswer_time() == null) {
                mHolder.unEmptyLy.setVisibility(View.GONE);
                mHolder.emptyLy.setVisibility(View.VISIBLE);
                mHolder.replyTmLy.setVisibility(View.GONE);
            } else {
                mHolder.unEmptyLy.setVisibility(View.VISIBLE);
                mHolder.emptyLy.setVisibility(View.GONE);
                mHolder.replyTmLy.setVisibility(View.VISIBLE);

                // The reply label is wrapped in underline and red font tags, and the answer
                // content is appended to the same HTML string. Any markup inside the answer is
                // therefore rendered too.
                mHolder.replyTv.setText(Html.fromHtml("<u><font color= 'red'>" + "回复：" + "</font></u>" + data.get(position).getAnswer_content()));
                mHolder.replyTime.setText("回复时间：" + data.get(position).getAnswer_time());
            }
        }

        return view;
    }

    class QAHolder {
        /*type is question type, title is question title*/
        private TextView qAType, qATitle;
        /*create question time*/
        private TextView createTimeTv;
        private LinearLayout emptyLy, unEmptyLy;
        private TextView replyTv, replyTime;
        private LinearLayout replyTmLy;
    }
}
