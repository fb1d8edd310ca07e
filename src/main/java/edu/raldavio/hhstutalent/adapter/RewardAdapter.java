/*
 * Shows a list of reward records. Each row gets the record's date, match name and text, and then
 * either a money amount or an egg image, chosen by the record's state. A row is inflated once and
 * then recycled, with a holder kept in the view tag, so a reused row only needs its values set
 * again.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.RewardModel;

import java.util.List;

public class RewardAdapter extends BaseAdapter{
	/**
	 * This is the caller's list itself, not a copy, so getCount and getView always see its current
	 * contents.
	 */
	private List<RewardModel.Reward> mDatas;
	private Context context;
	
	public RewardAdapter(List<RewardModel.Reward> mDatas, Context context) {
		this.mDatas = mDatas;
		this.context = context;
	}
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		RewardHolder holder;
		// A null convertView means there is no row to recycle. The layout is inflated and its five
		// child views are looked up once and cached in a new holder.
		if(convertView == null){
			holder = new RewardHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.reward_adapter_layout, null);
			holder.mTime = (TextView) convertView.findViewById(R.id.reward_adapter_time);
			holder.mName = (TextView) convertView.findViewById(R.id.reward_adapter_name);
			holder.mStyle = (TextView) convertView.findViewById(R.id.reward_adapter_style);
			holder.mMoney = (TextView) convertView.findViewById(R.id.reward_adapter_money);
			holder.mEgg = (ImageView) convertView.findViewById(R.id.reward_adapter_egg);
			convertView.setTag(holder);
		}else{
			holder = (RewardHolder) convertView.getTag();
		}
		holder.mTime.setText(mDatas.get(position).getDate());
		holder.mName.setText(mDatas.get(position).getMatchName());
		// getText goes through String.valueOf, so a value that is not a String is still shown as
		// text.
		holder.mStyle.setText(String.valueOf(mDatas.get(position).getText()));
		// In state 1 the amount is shown and the egg is hidden. In state 2 the egg is shown and
		// the amount is hidden. Both views are set in each branch because a recycled row may still
		// have the other state's visibility.
		if(mDatas.get(position).getState()==1){
			holder.mMoney.setVisibility(View.VISIBLE);
			holder.mEgg.setVisibility(View.GONE);
			holder.mMoney.setText(mDatas.get(position).getReward());
		}else if(mDatas.get(position).getState()==2){
			holder.mMoney.setVisibility(View.GONE);
			holder.mEgg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	private class RewardHolder{
		private TextView mTime;
		private TextView mName;
		private TextView mStyle;
		private TextView mMoney;
		private ImageView mEgg;
	}
}
