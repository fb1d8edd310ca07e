/*
 * Builds one list row per report item, picking a layout from the item's fields: an empty-state
 * layout when getEmpty() is 0, a label grid for "panel", a header grid over a row grid for
 * "table", and an MPAndroidChart bar chart for a "chart" of sub-type "bar". getView works in two
 * passes. The first pass reuses the recycled view only when its holder was built for an item with
 * the same code as the item at this position; otherwise it inflates a fresh layout and stores a
 * new holder in its tag. The second pass binds the name, the click handlers and the content to
 * that holder. For bar charts, initBarData turns the content into grouped entries and bar widths,
 * and showBarChart styles the axes, the formatters and the average line.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import edu.raldavio.hhstutalent.Entity.ReportItem;
import edu.raldavio.hhstutalent.Entity.ReportItemChartBarContent;
import edu.raldavio.hhstutalent.Entity.ReportItemPanelContent;
import edu.raldavio.hhstutalent.Entity.ReportItemTableContent;
import edu.raldavio.hhstutalent.Entity.ReportTab;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.activity.CommonWebBrowseActivity;
import edu.raldavio.hhstutalent.provider.StringUtils;
import edu.raldavio.hhstutalent.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计项adapter，区分不同种布局
 */
public class ReportItemViewAdapter extends BaseAdapter {

	/**
	 * Holder for the empty-state layout; getView fills in only name and emptyMessage, and it
	 * compares data by code to decide reuse.
	 */
	class EmptyItemView{
		private ReportItem data;

		private TextView name;
		private TextView emptyMessage;

		private ImageButton link;
		private ImageButton info;
	}

	/**
	 * Holder for the panel layout; gridView shows the content's label list through
	 * MyGridViewAdapter.
	 */
	class ReportItemPanelView{
		private ReportItem data;

		private TextView name;
		private ImageButton link;
		private ImageButton info;
		private MyGridView gridView;
	}

	/**
	 * Holder for the table layout: head holds the column titles and rows holds the cells, both set
	 * to the same column count when bound.
	 */
	class ReportItemTableView{
		private ReportItem data;
		private TextView name;
		private ImageButton link;
		private ImageButton info;
		private MyGridView head;
		private MyGridView rows;
	}

	/**
	 * Holder for the bar-chart layout; barData keeps the BarData that initBarData last built for
	 * this chart.
	 */
	class ReportItemChartBarView{
		private ReportItem data;
		private BarData barData;
		private TextView name;
		private ImageButton link;
		private ImageButton info;
		private BarChart barChart;
	}

	class BaseReportItemView{
		private TextView name;
		private ImageButton link;
		private ImageButton info;
	}


	/**
	 * Rows of the list, one per item; set only in the constructor, from the tab's content.
	 */
	private List<ReportItem> items;
	private ReportTab reportTab;
	private Context context;
	/**
	 * Label list last read by the bar chart's x-axis formatter; it is written again on every label
	 * lookup.
	 */
	List<String> list;

	/**
	 * A tab whose content is null yields an empty list, so the list shows no rows.
	 */
	public ReportItemViewAdapter(ReportTab reportTab,Context context){
		this.reportTab = reportTab;
		if(reportTab != null){
			if(reportTab.getContent() == null){
				this.items = new ArrayList<>();
			}else{
				this.items = reportTab.getContent();
			}
		}
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null for an empty list instead of calling get on it.
		return (items!=null&&items.size()>0?items.get(i):null);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per item. ListView reads this when the adapter is set, so it reflects the
		// item count at that time, and is at least 1.
		return items.size() > 0 ? items.size() : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {


		// At most one holder is non-null when binding starts; binding chooses its branch from the
		// item's own fields and then uses the matching holder.
		EmptyItemView emptyItemView = null;
		ReportItemPanelView panelView = null;
		ReportItemTableView tableView = null;
		ReportItemChartBarView barView = null;

		ReportItem data = null;
		// Set only when the recycled view's holder was built for an item with the same code as the
		// item now at this position; in that case data is taken from the holder rather than from
		// the list.
		boolean isReuse = false;
		if(convertView != null){
			data = items.get(position);
			if(convertView.getTag() instanceof EmptyItemView){
				emptyItemView = (EmptyItemView)convertView.getTag();
				if(data != null && emptyItemView.data != null && emptyItemView.data.getCode().equals(data.getCode())){
					isReuse = true;
					data = emptyItemView.data;
				}
			}else
			if(convertView.getTag() instanceof ReportItemPanelView){
				panelView = (ReportItemPanelView)convertView.getTag();
				if(data != null && panelView.data != null && panelView.data.getCode().equals(data.getCode())){
					isReuse = true;
					data = panelView.data;
				}
			}else
			if(convertView.getTag() instanceof ReportItemTableView){
				tableView = (ReportItemTableView)convertView.getTag();
				if(data != null && tableView.data!= null && tableView.data.getCode().equals(data.getCode())){
					isReuse = true;
					data = tableView.data;
				}
			}else if(convertView.getTag()instanceof ReportItemChartBarView){
				barView = (ReportItemChartBarView)convertView.getTag();
				if(data != null && barView.data!= null && barView.data.getCode().equals(data.getCode())){
					isReuse = true;
					data = barView.data;
				}
			}
			//不能复用时丢弃旧的holder
			if(!isReuse){
				emptyItemView = null;
				panelView = null;
				tableView = null;
				barView = null;
			}
		}

		// Without a match the recycled view is dropped and a new layout is inflated, even if it
		// has the right layout type.
		if(!isReuse){
			convertView = null;
			data = items.get(position);
			// An item with getEmpty() of 0 takes the empty layout whatever its type.
			if(data.getEmpty() == 0){
				// Inflated with no parent, so the list supplies the row's layout params when it
				// attaches the view.
				convertView = LayoutInflater.from(context).inflate(R.layout.statistics_empty_layout,null);
				emptyItemView = new EmptyItemView();

				emptyItemView.name = convertView.findViewById(R.id.empty_name);

				emptyItemView.emptyMessage = convertView.findViewById(R.id.empty_type);
				emptyItemView.data = data;
				convertView.setTag(emptyItemView);
			}else if(data.getType().equals("panel")){
				convertView = LayoutInflater.from(context).inflate(R.layout.panel_layout,null);
				panelView = new ReportItemPanelView();

				panelView.name = convertView.findViewById(R.id.statistics_tab_details_title1);
				panelView.link = convertView.findViewById(R.id.panel_more);
				panelView.info = convertView.findViewById(R.id.panel_wenhao);


				// The info button is made visible only when there is info text, and the link
				// button only when the link has at least 2 characters; otherwise both keep the
				// visibility the layout gives them.
				if(data.getInfo().length()>=1){
					panelView.info.setVisibility(View.VISIBLE);
				}
				if(data.getLink().length()>=2){
					panelView.link.setVisibility(View.VISIBLE);
				}


				panelView.gridView = convertView.findViewById(R.id.myGridView);
				panelView.data = data;
				convertView.setTag(panelView);
			}else if(data.getType().equals("table")){
				convertView = LayoutInflater.from(context).inflate(R.layout.table_gridview_layout,null);
				tableView = new ReportItemTableView();

				tableView.name = convertView.findViewById(R.id.table_title);
				tableView.link = convertView.findViewById(R.id.table_more);
				tableView.info = convertView.findViewById(R.id.table_wenhao);

				if(data.getInfo().length()>=1){
					tableView.info.setVisibility(View.VISIBLE);
				}
				if(data.getLink().length()>=2){
					tableView.link.setVisibility(View.VISIBLE);
				}

				tableView.head = convertView.findViewById(R.id.chart_mygridview_head);
				tableView.rows = convertView.findViewById(R.id.chart_mygridview_rows);
				tableView.data = data;
				convertView.setTag(tableView);
			}else if(data.getType().equals("chart")){
				// Only the bar sub-type has a layout; any other chart sub-type leaves convertView
				// null here.
				if(data.getSub_type().equals("bar")){
					convertView = LayoutInflater.from(context).inflate(R.layout.barchart_layout,null);
					barView = new ReportItemChartBarView();

					barView.barChart = convertView.findViewById(R.id.bar_chart);
					barView.name = convertView.findViewById(R.id.bar_chart_name);
					barView.link = convertView.findViewById(R.id.barchart_more);
					barView.info = convertView.findViewById(R.id.barchart_wenhao);

					//动态获取屏幕宽度
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					// Display width in pixels; with the factor 0.75 below, a 1080-pixel-wide
					// screen makes the chart container 810 pixels tall, which keeps a 4:3 shape on
					// any screen.
					int width = wm.getDefaultDisplay().getWidth();
					LinearLayout barChartLinearLayout = convertView.findViewById(R.id.bar_chart_item);
					// 得到barChartLinearLayout布局参数
					ViewGroup.LayoutParams linearParams = barChartLinearLayout.getLayoutParams();
					//设置barChart高度
					linearParams.height = (int)(width*0.75);
					barChartLinearLayout.setLayoutParams(linearParams);//使设置好的布局参数应用到控件上

					if(data.getInfo().length()>=1){
						barView.info.setVisibility(View.VISIBLE);
					}
					if(data.getLink().length()>=2){
						barView.link.setVisibility(View.VISIBLE);
					}
					barView.data = data;
					convertView.setTag(barView);
				}
			}
			// An item of an unknown type or chart sub-type gets an empty placeholder View, so the
			// list always receives a row, and no binding branch below fills it.
			if(convertView == null){
				convertView = new View(context);
			}
		}

		// Binding runs for both fresh and reused views, so the text, the listeners and the
		// adapters are set again each time a row is shown.
		if(data.getEmpty() == 0){
			emptyItemView.name.setText(data.getName());
			ReportItemPanelContent panelContent = panelView != null ? (ReportItemPanelContent) data.getContent() : null;
			if(panelContent != null){
				panelView.gridView.setAdapter(new MyGridViewAdapter(panelContent.getLabelList(), context));
			}
		}else if(data.getType().equals("panel")){
			panelView.name.setText(data.getName());
			// Final copy so the listeners can capture the item; they read its link and info when
			// tapped, not when bound.
			final ReportItem reportItem = data;
			// Opens CommonWebBrowseActivity and passes the item's link under the "url" extra; each
			// bind replaces the previous listener.
			panelView.link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(context, CommonWebBrowseActivity.class);
					intent.putExtra("url",reportItem.getLink());
					context.startActivity(intent);
				}
			});
			panelView.info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// A new popup is built on each tap, inflated from popwindow_layout with the
					// item's info text, and shown just below the tapped info button.
					final PopupWindow popupWindow = new PopupWindow(context);
					popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout,null);
					popupWindow.setContentView(popView);
					TextView textView = popupWindow.getContentView().findViewById(R.id.popwindow_text);
					textView.setText(reportItem.getInfo());

					// The transparent background leaves only the inflated layout visible, and
					// focusable lets the popup take key input such as the back key.
					popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					popupWindow.setOutsideTouchable(false);
					popupWindow.setFocusable(true);

					popupWindow.showAsDropDown(view);

				}
			});
			// A null content leaves the grid's earlier adapter in place; on a reused view that
			// adapter belongs to the same item, because reuse requires a matching code.
			ReportItemPanelContent panelContent = (ReportItemPanelContent) data.getContent();
			if(panelContent != null){
				panelView.gridView.setAdapter(new MyGridViewAdapter(panelContent.getLabelList(), context));
			}
		}else if(data.getType().equals("table")){
			tableView.name.setText(data.getName());
			ReportItemTableContent tableContent = (ReportItemTableContent) data.getContent();
			if(tableContent != null){
				// The header size sets the column count so cells line up under their titles; for
				// example, a 3-entry header gives both grids 3 columns and also passes 3 to
				// TableRowAdapter.
				tableView.head.setNumColumns(tableContent.getHead() != null ? tableContent.getHead().size() : 0);
				tableView.rows.setNumColumns(tableContent.getRows() != null ? tableContent.getHead().size() : 0);

				// The link and info listeners are attached only inside this branch, that is, only
				// when the table has content.
				final ReportItem reportItem = data;
				tableView.link.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick(View view) {
					   Intent intent = new Intent();
					   intent.setClass(context, CommonWebBrowseActivity.class);
					   intent.putExtra("url",reportItem.getLink());
					   context.startActivity(intent);
				   }
			   });
				tableView.info.setOnClickListener(new View.OnClickListener() {
				   @Override
				   public void onClick( final View view) {
					   final PopupWindow popupWindow = new PopupWindow(context);
					   popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					   popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					   View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout,null);
					   popupWindow.setContentView(popView);
					   TextView textView = popupWindow.getContentView().findViewById(R.id.popwindow_text);
					   textView.setText(reportItem.getInfo());

					   popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					   popupWindow.setOutsideTouchable(false);
					   popupWindow.setFocusable(true);
					   popupWindow.showAsDropDown(view);

				   }
			   });

				tableView.head.setAdapter(new TableHeadAdapter(tableContent.getHead(), context));
				tableView.rows.setAdapter(new TableRowAdapter(tableContent.getRows(), context,tableContent.getHead().size()));
			}
		}else if(data.getType().equals("chart")){
			// Any exception while building the chart, such as a color string that cannot be parsed
			// or content of another type, is printed, and the row is still returned with whatever
			// was bound up to that point.
			try {
				if(data.getSub_type().equals("bar")){
					barView.name.setText(data.getName());

					final ReportItem reportItem = data;
					barView.link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setClass(context, CommonWebBrowseActivity.class);
                            intent.putExtra("url",reportItem.getLink());
                            context.startActivity(intent);
                        }
                    });
					barView.info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( final View view) {
                            final PopupWindow popupWindow = new PopupWindow(context);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            View popView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout,null);
                            popupWindow.setContentView(popView);
                            TextView textView = popupWindow.getContentView().findViewById(R.id.popwindow_text);
                            textView.setText(reportItem.getInfo());

                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindow.setOutsideTouchable(false);
                            popupWindow.setFocusable(true);

                            popupWindow.showAsDropDown(view);

                        }
                    });

					// The BarData is rebuilt from the content on every bind and kept on the
					// holder, and showBarChart then applies it together with all the styling.
					barView.barData = initBarData((ReportItemChartBarContent) data.getContent());
					showBarChart(barView.barChart,barView.barData,data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}


	/**
	 * 显示柱形图
	 */
	private void showBarChart(BarChart barChart, BarData barData,final ReportItem reportItem) {
		// Styles the chart in place and attaches barData; the reportItem must carry a
		// ReportItemChartBarContent, which supplies the x labels, the value type and the average
		// line.
		barChart.setDrawBorders(false);  //是否添加边框
		barChart.setDrawGridBackground(false);// 格子背景是否显示
		barChart.setGridBackgroundColor(0x70FFFFFF);// 格子的颜色
		barChart.setTouchEnabled(true); // 设置是否可以触摸
		barChart.setDragEnabled(true);// 是否可以拖拽
		barChart.setScaleEnabled(true);// 是否可以缩放
		barChart.setPinchZoom(false);//设置x轴和y轴能否同时缩放
		barChart.setHighlightFullBarEnabled(false);

		barChart.setDrawBarShadow(false);
		barChart.setData(barData);//设置数据

		barChart.getAxisRight().setEnabled(false);
		Description des = new Description();
		des.setText("");
		barChart.setDescription(des);

		//最多显示6个柱子
		barChart.setVisibleXRangeMinimum(0);
		// Called after setData, which the visible-range limit depends on; groups sit 1 apart on x,
		// so a range of 6 shows about six groups and the rest are reached by dragging.
		barChart.setVisibleXRangeMaximum(6);
		barChart.setScaleYEnabled(false);
		YAxis leftY = barChart.getAxisLeft();
		// The later setLabelCount(6) on this same left axis replaces the 10 set here.
		leftY.setLabelCount(10,false);
		//设置图表四周偏移量
		barChart.setExtraTopOffset(15f);
		barChart.setExtraBottomOffset(20f);
		barChart.setExtraLeftOffset(-5f);
		//去除图例显示
		Legend legend = barChart.getLegend();
		legend.setEnabled(false);

		final XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示在底部，默认是顶部
		xAxis.setDrawGridLines(false);//去除x轴网格线
		xAxis.setGranularityEnabled(true); //使能够设置间隔量
		xAxis.setLabelRotationAngle(45f);//标签倾斜
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setGranularityEnabled(true);
		xAxis.setGranularity(1f);

		//x轴设置
		xAxis.setDrawLabels(true);//是否显示X坐标轴上的刻度，默认是true
		xAxis.setAxisLineWidth(2f);//轴粗细
		xAxis.setTextSize(10f);//字体刻度
		xAxis.setXOffset(0f);//标签偏移量
		xAxis.setTypeface(Typeface.MONOSPACE);  //字体样式

		xAxis.setAvoidFirstLastClipping(true);//图表将避免第一个和最后一个标签条目被减掉在图表或屏幕的边缘
		xAxis.setDrawLabels(true);
		xAxis.setTextSize(10f);
		xAxis.setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				ReportItemChartBarContent barContent = (ReportItemChartBarContent) reportItem.getContent();
				list = barContent.getxAxis();
				// Maps an axis value to a label by its share of the axis range; with 4 labels and
				// a range of 4, the value 2 gives 2/4 = 0.5 and the index (int)(4 × 0.5) = 2.
				float pro = value / xAxis.mAxisRange;
				int positons = (int) (list.size() * pro);
				return "" + list.get(positons);
			}
		});

		// The average sets the height of the limit line, and b is its text for the label.
		ReportItemChartBarContent barContent = (ReportItemChartBarContent) reportItem.getContent();
		Integer a = barContent.getAverage();
		String b = String.valueOf(a);
		xAxis.setGranularityEnabled(true);//禁止缩放时标签重叠

		YAxis leftYA = barChart.getAxisLeft();//左侧Y轴

		leftYA.setDrawGridLines(false);
		leftYA.setStartAtZero(true);//设置坐标轴是否从0开始，默认是true
		leftYA.setLabelCount(6);

		// For "percent" data the axis top is fixed at 103, just above 100, and the labels get a
		// percent sign after truncation to an int, so 49.9 shows as 49%.
		if("percent".equals(barContent.getType())){
			leftYA.setAxisMaximum(103);
			leftYA.setLabelCount(6);
            //设置百分比
            leftYA.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return (int)value+"%" ;
                }
            });
        }

		// An average of 0 draws no line; any other value adds a dashed orange line at that height,
		// labelled with the average.
		if(barContent.getAverage() !=0){
            LimitLine ll = new LimitLine(a,"平均值："+b);//平均值参考线
            ll.setLineColor(Color.parseColor("#f3a908"));
            ll.setTextColor(Color.parseColor("#f3a908"));
            ll.setTextSize(12);
            ll.enableDashedLine(15f, 15f, 0f); //虚线
            leftYA.addLimitLine(ll); //添加线
        }
		// invalidate redraws the chart with the new settings, and notifyDataSetChanged recomputes
		// the chart's bounds from the attached data.
		barChart.invalidate(); //刷新图表
        barChart.notifyDataSetChanged();
	}

	/**
	 * 将数据设置到柱状图的数据源里面
	 */
	private BarData initBarData(ReportItemChartBarContent barContent) {
		//显示数据的集合
		ArrayList<BarEntry> barEntries  = new ArrayList<>();

		List<BarEntry> xVals = new ArrayList<BarEntry>();   //对应x轴
		List xValues = barContent.getxAxis();
		for (int i = 0; i < xValues.size(); i++) {
			String a  = (String) xValues.get(i);

		}

		// Each inner list is one series, indexed by group, so yValues.get(j).get(i) is the value
		// of series j in group i; each series therefore needs at least as many values as there are
		// x labels.
		List<List<Integer>> yValues = barContent.getyAxis(); //数据源

		// With 2 series the offsets are (0 − 0.5)/2 = −0.25 and (1 − 0.5)/2 = 0.25, so group 3 has
		// bars at x 2.75 and 3.25; with 1 series the offset is 0 and the bar sits on i.
		for (int i = 0; i < xValues.size(); i++) {
			for (int j = 0; j < yValues.size(); j++) {
				int a = yValues.get(j).get(i);
				// Series j stands at its own place in group i, so the bars of a group sit side by side.
				barEntries.add(new BarEntry(i + (j - (yValues.size() - 1) / 2f) / yValues.size(), a)) ;

			}
		}

		// All series share one data set and are told apart only by their colors.
		BarDataSet barDataSet = new BarDataSet(barEntries, null);  //标题
		//柱子上面显示的数字，将数值转换为string类型
		barDataSet.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				String newValue = StringUtils.double2String(value,0);
				return newValue;
			}
		});
		// The set uses its colors in turn, one bar after another, so series j takes color j.
		// Every entry must be a string that Color.parseColor accepts.
		int[] colors = new int[barContent.getColor().size()];
		for (int i = 0; i < barContent.getColor().size(); i++) {
			colors[i] = Color.parseColor(barContent.getColor().get(i));
			barDataSet.setColors(colors);     //设置柱子颜色
		}

		List<IBarDataSet> dataSet = new ArrayList<>();   //选需要显示数据set
		dataSet.add(barDataSet);


		BarData barData = new BarData(dataSet);  //传入dataSet进行关联
		//关闭点击高亮
		barData.setHighlightEnabled(false);
		//设置字体大小
		barData.setValueTextSize(10f);
		// Widths are in x units, where groups sit 1 apart: 2 for a single group, 0.6 for 2 to 6
		// groups, and 0.75 above 6, shared by the series of a group.
		if(xValues.size() == 1){
			barData.setBarWidth(2);
		}else if(xValues.size() >1 && xValues.size()<=6) {
			barData.setBarWidth(0.6f);
		}else {
			barData.setBarWidth(0.75f);
		}
		// Each series gets an equal share; for example, 4 groups and 2 series give 0.6 / 2 = 0.3
		// per bar, so bars at i − 0.25 and i + 0.25 leave a gap of 0.2 both within a group and
		// between groups.
		barData.setBarWidth(barData.getBarWidth() / yValues.size());

		return barData;
	}


}
