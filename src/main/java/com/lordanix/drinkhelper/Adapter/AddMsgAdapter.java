/*
 * Feeds a list of strings to a grid or list view, one item_add_msg row per string, with the text
 * in tv_msg. A null list counts as zero rows. Recycled views are reused and only their text is
 * replaced.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;

import java.util.List;

/**
 * 快捷留言列表
 */
public class AddMsgAdapter extends BaseAdapter {
	private List<String> msgList;
	private Context context;

	public AddMsgAdapter(List<String> msgList, Context context) {
		this.msgList = msgList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since rows have no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_msg, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(msgList.get(position));
		return convertView;
	}
}
