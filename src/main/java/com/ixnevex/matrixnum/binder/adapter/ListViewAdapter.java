/*
 * Feeds DialogUtils.CheckBean entries to a ListView, reusing inflated rows through a ViewHolder
 * stored in each row's tag. Each row shows the bean's title plus either a right-side icon or a
 * check mark, and addList replaces the contents and refreshes the list.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private List<DialogUtils.CheckBean> checkBeans = new ArrayList<>();

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it affect the rows shown
	 * after the next refresh.
	 */
	public List<DialogUtils.CheckBean> getCheckBeans() {
		return checkBeans;
	}

	@Override
	public int getCount() {
		return checkBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return checkBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// stored as the tag; otherwise the tag holds the holder made earlier.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_layout_dialog_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		DialogUtils.CheckBean checkBean = checkBeans.get(position);
		holder.title.setText(checkBean.getTitle());
		// Only this one exact title gets the right icon; every other row hides it and shows the
		// check mark only when isChecked is true.
		if ("我有话要说".equals(checkBean.getTitle())){
			holder.iv_right.setVisibility(View.VISIBLE);
		}else {
			holder.iv_right.setVisibility(View.GONE);
			if (checkBean.isChecked()){
				holder.iv_checked.setVisibility(View.VISIBLE);
			}else {
				holder.iv_checked.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void addList(List<DialogUtils.CheckBean> checkBeanList){
		this.checkBeans.clear();
		this.checkBeans.addAll(checkBeanList);
		notifyDataSetChanged();
	}

	class ViewHolder{
		private TextView title;
		private ImageView iv_right;
		private ImageView iv_checked;
	}
}
