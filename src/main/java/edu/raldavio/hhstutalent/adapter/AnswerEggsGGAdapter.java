/*
 * Binds a subject's billboard entries to a RecyclerView, each item showing an image loaded with
 * Glide, a top status text and a bottom text. The top text also picks the status background
 * colour, and when a click listener has been registered each item reports clicks with its current
 * position and its status view.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SubjectModel;

import java.util.List;

/**
 * 考试抢答页面的广告板块Adapter
 */

public class AnswerEggsGGAdapter extends RecyclerView.Adapter<AnswerEggsGGAdapter.GGHolder>{

    private Context mContext;
    private List<SubjectModel.Subject.Billboard> mDatas;
    private AnswerEggsGGAdapter.OnItemClickListener mOnItemClickListener;


    public AnswerEggsGGAdapter(Context mContext, List<SubjectModel.Subject.Billboard> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public AnswerEggsGGAdapter.GGHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the item take its layout parameters
        // while RecyclerView adds the view itself.
        GGHolder mHolder = new GGHolder(LayoutInflater.from(mContext).inflate(R.layout.answer_goin_pop_advertisement_layout,parent,false));
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final GGHolder holder, final int position) {
        // Falls back to the empty_photo drawable if loading fails, and center-crops into the image
        // view.
        Glide
                .with(mContext)
                .load(mDatas.get(position).getImg())
                .error(R.drawable.empty_photo)
                .centerCrop()
                .into(holder.mGGimg);
        // Only the exact literal 待领取 gets org_color; any other text, including null, gets
        // gray_color.
        if(("待领取").equals(mDatas.get(position).getTopText())){
            holder.mState.setBackgroundColor(mContext.getResources().getColor(R.color.org_color));
        }else {
            holder.mState.setBackgroundColor(mContext.getResources().getColor(R.color.gray_color));
        }
        holder.mState.setText(mDatas.get(position).getTopText());
        holder.mBottomText.setText(mDatas.get(position).getBottomText());
        // The click listener is attached only if one was registered before this item was bound.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time rather than using the bound position, so the reported
                    // index reflects later moves of the item.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.OnItemClick(holder.itemView,pos,holder.mState);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Register before items are bound; items already bound without a listener get none until
     * rebound.
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickLitener){
        this.mOnItemClickListener = onItemClickLitener;
    }

    public interface OnItemClickListener{
        void OnItemClick(View view, int position, TextView mState);
    }

    class GGHolder extends RecyclerView.ViewHolder{
        private ImageView mGGimg;
        private RelativeLayout mLayout;
        private TextView mState;
        private TextView mBottomText;
        private GGHolder(View itemView) {
            super(itemView);
            mGGimg = (ImageView) itemView.findViewById(R.id.answer_goin_pop_gg_img);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.answer_goin_pop_gg_rlyout);
            mState = (TextView) itemView.findViewById(R.id.answer_goin_pop_gg_state);
            mBottomText = (TextView) itemView.findViewById(R.id.answer_goin_pop_gg_bottom_text);
        }
    }
}
