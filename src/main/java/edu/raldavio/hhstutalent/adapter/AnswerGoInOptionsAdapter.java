/*
 * Supplies a question's answer options to a list, each row showing the option content, a mark
 * drawn from option_true or option_error, and a background chosen by a flag. Rows are recycled
 * through an OptionHolder stored as the view's tag, and every getView call sets the text, mark and
 * background so nothing carries over from a recycled row.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SubjectModel;

import java.util.List;

/**
 * 考试抢答答题选项适配器
 */
public class AnswerGoInOptionsAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectModel.Subject.QuestionItemList> mDatas;

    public AnswerGoInOptionsAdapter(Context mContext, List<SubjectModel.Subject.QuestionItemList> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Throws if the list is null; it is held by reference.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionHolder mHolder = null;
        if (convertView == null){
            mHolder = new OptionHolder();
            // Inflated with a null root, so the row's top-level layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.options_adapter_layout,null);
            mHolder.mOptions = (TextView) convertView.findViewById(R.id.answer_go_in_option_content);
            mHolder.mIsTrue = (ImageView) convertView.findViewById(R.id.answer_go_in_option_istrue);
            mHolder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.answer_go_in_item_background);
            convertView.setTag(mHolder);
        }else{
            mHolder = (OptionHolder) convertView.getTag();
        }
        mHolder.mOptions.setText(mDatas.get(position).getContent());
        // isTrue 1 shows option_true, 2 shows option_error, and any other value hides the mark
        // without reserving space.
        if(mDatas.get(position).getIsTrue() == 1){
            mHolder.mIsTrue.setVisibility(View.VISIBLE);
            mHolder.mIsTrue.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_true));
        }else if(mDatas.get(position).getIsTrue() == 2){
            mHolder.mIsTrue.setVisibility(View.VISIBLE);
            mHolder.mIsTrue.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_error));
        }else{
            mHolder.mIsTrue.setVisibility(View.GONE);
        }
        // jdkSign 1 selects the eggs_dati_item background; every other value selects dati_item.
        if(mDatas.get(position).getJdkSign() == 1){
            mHolder.mItemLayout.setBackgroundResource(R.drawable.eggs_dati_item);
        }else{
            mHolder.mItemLayout.setBackgroundResource(R.drawable.dati_item);
        }
        return convertView;
    }

    /**
     * Views looked up once per inflated row so findViewById is not repeated on reuse.
     */
    private class OptionHolder{
        private TextView mOptions;
        private ImageView mIsTrue;
        private RelativeLayout mItemLayout;
    }
}
