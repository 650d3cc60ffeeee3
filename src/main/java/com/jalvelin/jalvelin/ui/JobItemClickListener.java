package com.jalvelin.jalvelin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.bean.JobType;

/**
 * Redraws the job type list whenever an item is clicked.
 */
class JobItemClickListener implements AdapterView.OnItemClickListener {
	final JobEditFragment fragment;
	JobItemClickListener(JobEditFragment theParent){
		this.fragment = theParent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long rowid) {
		JobType j = (JobType)adapterView.getItemAtPosition(position);
		fragment.jobAdapter.notifyDataSetChanged();
	}
}
