/*
 * Feeds a grid with sticky section headers from a list of GridItem records. Each cell shows a
 * thumbnail loaded from the item's icon URL, a selection mark, a name, a time and a duration.
 * Cells and headers are inflated once and then recycled, with their child views cached in holder
 * objects stored as view tags. Items that share a section value are grouped under one header whose
 * text is the item's date. The list is held by reference, so the grid reflects whatever the caller
 * later puts in it.
 */
package com.ixbebex.recorder2021.device.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.device.entity.GridItem;
import com.ixbebex.recorder2021.device.views.gridview.MyImageView;
import com.ixbebex.recorder2021.device.views.gridview.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class FileListAdapter extends BaseAdapter
		implements StickyGridHeadersSimpleAdapter {

	private LayoutInflater mInflater;
	private List<GridItem> mItems;
	private Context mContext;
	private int screenWidth;
	private int screenHeight;
	private GridView mGridView;
	/**
	 * Overwritten by the measure listener of every cell's icon, so it holds the size of whichever
	 * icon was measured last rather than one size per cell.
	 */
	private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
	private boolean editor;
	/**
	 * Number of columns assumed when sizing each icon; it is not read from the grid itself.
	 */
	private int spanCount = 4;
	
	public void SetEditorModel(boolean editor){
		this.editor = editor;
	}

	public FileListAdapter(Context context, List<GridItem> items, int screenWidth, int screenHeight,
						   GridView mGridView) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mItems = items;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.file_manage_item, parent,
					false);
			holder.mIcon = (MyImageView) convertView
					.findViewById(R.id.iv_pic_icon);
			holder.iv_icon_select = (ImageView) convertView
					.findViewById(R.id.iv_pic_icon_native);
			holder.tv_pic_file_name = (TextView) convertView.findViewById(R.id.tv_pic_file_name);
			holder.tv_pic_time=(TextView)convertView.findViewById(R.id.tv_pic_time);
			// The icon is then sized from the screen width. With a width of 1080, (1080 - 20) / 4
			// gives 265 px wide and 265 * 9 / 16 gives 149 px high, with integer division
			// truncating each step.
			holder.ll_pic_time_bg=(RelativeLayout)convertView.findViewById(R.id.ll_pic_time_bg);
			//取需要动态赋值的xml的layout params
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mIcon.getLayoutParams();
			//设置ImageView的宽
			layoutParams.width = (screenWidth - 20) / spanCount;

			//高度按16:9比例
			layoutParams.height = (screenWidth - 20) / spanCount * 9 / 16;
			//重新设置layout params
			holder.mIcon.setLayoutParams(layoutParams);
			holder.tv_video_time=(TextView)convertView.findViewById(R.id.tv_video_time);
			holder.tv_video_time.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
			//给ImageView设置尺寸监听
			holder.mIcon.setOnMeasureListener(new MyImageView.OnMeasureListener() {

				@Override
				public void onMeasureSize(int width, int height) {
					//把mPoint对象的x和y赋值为imageview的宽和高
					mPoint.set(width, height);
				}
			});
		} else {
			// A recycled view must be one created above, since its tag is cast to ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bind starts a fresh Glide load into the reused icon, and the placeholder shows
		// until the image arrives.
		String urlpath = mItems.get(position).getIconURL();
		Glide.with(mContext).load(urlpath)
				.centerCrop() //设置CenterCrop模式
				.placeholder(R.drawable.pre_view_no_photo) //占位图
				.into(holder.mIcon); //显示到哪个控件上
		// Visibility is set in both branches because a recycled cell keeps the mark of the item it
		// showed before.
		if(mItems.get(position).getSelect())
			holder.iv_icon_select.setVisibility(View.VISIBLE);
		else
			holder.iv_icon_select.setVisibility(View.GONE);
		holder.tv_pic_file_name.setText(mItems.get(position).getName());
		holder.tv_pic_time.setText(mItems.get(position).getTime());
		holder.tv_video_time.setText(mItems.get(position).getDuration());
		return convertView;
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(
					R.layout.file_manage_item_title, parent, false);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.header);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		holder.mTextView.setText(mItems.get(position).getDate());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		// Adjacent positions that return the same section value are placed under a single header.
		return mItems.get(position).getSection();
	}

	public static class ViewHolder {
		TextView tv_pic_file_name;
		TextView tv_video_time;
		TextView tv_pic_time;
		RelativeLayout ll_pic_time_bg;
		public MyImageView mIcon;
		public ImageView iv_icon_select;
	}

	private static class HeaderViewHolder {
		TextView mTextView;
	}
}
