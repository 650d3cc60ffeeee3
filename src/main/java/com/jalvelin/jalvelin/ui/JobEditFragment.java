/*
 * onCreate reads the "job" and "jobType" extras before the view exists, so initViews can fill the
 * name field and mark the matching type. The type list is built from the JSON kept in the "jobs"
 * shared preferences. Picking a row goes through JobItemClickListener, which rewrites jobType and
 * redraws through jobAdapter; onConfirm then reads the field and jobType.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.JobType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a job name and an optional job type. Returns "job", plus "jobType" as an int only when the
 * incoming or picked type parses.
 */
public class JobEditFragment extends EditInfoBaseFragment{
	
	private View rootView;
	private EditText jobEdit;
	private ListView jobList;
	/**
	 * Package-visible so that JobItemClickListener can redraw it. It stays null if the stored JSON
	 * fails to parse.
	 */
	JobTypeAdapter jobAdapter;
	private String job;
	/**
	 * Key of the selected type, kept as a string. It starts as the incoming extra and is replaced
	 * on each row click.
	 */
	String jobType;
	/**
	 * Created with the field initializers, before the views exist; it touches the fragment only
	 * when a row is clicked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new JobItemClickListener(this);
	
	private void initViews(){
		jobEdit = (EditText)rootView.findViewById(R.id.etJob);
		jobList = (ListView)rootView.findViewById(R.id.lvJobType);
		jobList.setOnItemClickListener(itemClickListener);
		// The job types HomeAction keeps in the "jobs" prefs; the current one is checked.
		try {
			// Without a saved entry, the default "{}" is parsed. On a JSONException the list gets
			// no adapter, only the trace is printed, and showJob still runs.
			ArrayList<JobType> jobTypes = BeanTools.json2JobTypes(new JSONObject(getActivity()
					.getSharedPreferences("jobs", Context.MODE_PRIVATE).getString("jobs", "{}")));
			for (JobType type : jobTypes) {
				// A null jobType matches no key, so no row is checked.
				type.isChecked = type.key.equals(jobType);
			}
			jobAdapter = new JobTypeAdapter(getActivity(), jobTypes);
			jobList.setAdapter(jobAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showJob();
	}
	
	private void showJob(){
		jobEdit.setText(job);
	}

	@Override
	public void onConfirm() {
		String job = jobEdit.getText().toString();
		// Holds the picked key, or the incoming one when no row was clicked.
		String userType = this.jobType;
		Intent res = new Intent();
		res.putExtra("job", job);
		if (userType!=null) {
			try {
				int type = Integer.parseInt(userType);
				res.putExtra("jobType", type);
			} catch (Exception e) {
			}
		}
		setResultAndFinish(Activity.RESULT_OK, res);
		finishActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here rather than in initViews, so jobType is set before the list marks its checked
		// row.
		job = getIntentData().getStringExtra("job");
		jobType = getIntentData().getStringExtra("jobType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  rootView = inflater.inflate(R.layout.sp_edit_user_job, container, false);
		  initViews();
		  return rootView;
	}
}
