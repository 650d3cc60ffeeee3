/*
 * Adapts a list of JobType objects to checkbox rows, each showing the type's label and its
 * isChecked flag. The list is held by reference, so JobItemClickListener's changes to isChecked
 * appear after notifyDataSetChanged.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.JobType;

import java.util.List;

class JobTypeAdapter extends BaseAdapter {
	
	private Context context;
	private List<JobType> jobs;
	
	JobTypeAdapter(Context context, List<JobType> jobs) {
		this.context = context;
		this.jobs = jobs;
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycles convertView when one is given and rebinds both the checked state and the text,
		// so a reused row never keeps the previous row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sp_edit_user_job_adapter, null);
		}
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.cbJob);
		JobType job = jobs.get(position);
		checkBox.setChecked(job.isChecked);
		checkBox.setText(job.type);
		return convertView;
	}
}
