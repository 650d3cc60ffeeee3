package com.jalvelin.jalvelin.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.bean.JobType;

/**
 * Makes the clicked job type the only checked one and the fragment's job type, then redraws the
 * list.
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
		for (int i = 0; i < adapterView.getCount(); i++) {
			((JobType) adapterView.getItemAtPosition(i)).isChecked = false;
		}
		j.isChecked = true;
		fragment.jobType = j.key;
		fragment.jobAdapter.notifyDataSetChanged();
	}
}
