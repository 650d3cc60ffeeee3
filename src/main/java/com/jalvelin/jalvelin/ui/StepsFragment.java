/*
 * Shows one day's calories, distance and steps as a page of a seven-day ViewPager, with the "day"
 * argument 0 to 6 counting from six days ago up to today. onCreateView builds the view, wires
 * clicks and binds data, which takes the day's StepModel from a local store or, for today, from
 * HomeTopFragment's current totals. The center circle shows one measure at a time: tapping it
 * cycles calories, distance and steps, and tapping a summary block selects that measure. The
 * arrows and today button move the pager given by setViewPager.
 */
package com.jalvelin.jalvelin.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.StepModel;
import com.jalvelin.jalvelin.database.MessageDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 运动循环列表
 * */
@SuppressLint("SimpleDateFormat")
public class StepsFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private ViewPager viewPager;
	private ImageView todayButton, circleView, leftArrow, rightArrow;
	private TextView centerTopText, centerBottomText, centerText, calText,
			kmText, stepsText, heightText, weightText, distanceText, timeText;
	private LinearLayout calLayout, kmLayout, stepsLayout;
	private MessageDao stepStore;
	private StepModel stepModel;
	private String dateText = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Measure shown in the center: 0 calories, 1 distance, 2 steps.
	 */
	private int mode = 0;

	private void loadDay(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Index 6 is today and each lower index is one day earlier: index 4 gives the date two
		// days back.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - (6 - index));
		dateText = dateFormat.format(calendar.getTime());

		// Today's figures come from HomeTopFragment's static values rather than the store, which
		// is read by date and the current user's id.
		if (index == 6) {
			stepModel = new StepModel();
			stepModel.step = HomeTopFragment.todaySteps;
			stepModel.distance = HomeTopFragment.todayDistance;
			stepModel.calories = HomeTopFragment.todayCalories;
		} else {
			stepModel = stepStore.getStepByDate(this.getActivity(), dateText,
					SportsApplication.getInstance().peopleInfo.id);
		}

	}

	private void initViews() {
		calLayout = (LinearLayout) rootView.findViewById(R.id.sports_cal_layout);
		kmLayout = (LinearLayout) rootView.findViewById(R.id.sports_km_layout);
		stepsLayout = (LinearLayout) rootView
				.findViewById(R.id.sports_steps_layout);

		todayButton = (ImageView) rootView
				.findViewById(R.id.sports_today_imageview);
		circleView = (ImageView) rootView
				.findViewById(R.id.sports_center_cricular_imageview);
		leftArrow = (ImageView) rootView.findViewById(R.id.sports_left);
		rightArrow = (ImageView) rootView.findViewById(R.id.sports_right);

		centerText = (TextView) rootView.findViewById(R.id.sports_center_text_center);
		centerTopText = (TextView) rootView.findViewById(R.id.sports_center_text_top);
		centerBottomText = (TextView) rootView.findViewById(R.id.sports_center_text_bottom);

		calText = (TextView) rootView
				.findViewById(R.id.sports_cal_text);
		kmText = (TextView) rootView.findViewById(R.id.sports_km_text);
		stepsText = (TextView) rootView.findViewById(R.id.sports_steps_text);

		heightText = (TextView) rootView
				.findViewById(R.id.sports_shenggao_text);
		weightText = (TextView) rootView.findViewById(R.id.sports_tizhong_text);
		distanceText = (TextView) rootView
				.findViewById(R.id.sports_distance_text);

		timeText = (TextView) rootView.findViewById(R.id.sports_time);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		todayButton.setOnClickListener(this);
		circleView.setOnClickListener(this);
		calLayout.setOnClickListener(this);
		kmLayout.setOnClickListener(this);
		stepsLayout.setOnClickListener(this);
		bindData();
	}

	private void bindData() {
		// Arrow hiding needs setViewPager called before the view is created; the first page hides
		// the left arrow, and the last page hides the right arrow and the today button.
		if (viewPager != null) {
			if (getArguments().getInt("day") == 6) {
				todayButton.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				if (getArguments().getInt("day") == 0) {
					leftArrow.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Must run before the texts below, which read the stepModel it sets.
		dispatchDay();

		calText.setText(stepModel.calories + "");
		kmText.setText(stepModel.distance + "");
		stepsText.setText(stepModel.step + "");
		distanceText.setText(stepModel.distance + "千米");
		// Height and weight come from the PeopleInfo passed as "data" in the arguments.
		heightText.setText("身高："
				+ ((PeopleInfo) getArguments().getSerializable("data")).height
				+ "cm");
		weightText.setText("体重："
				+ ((PeopleInfo) getArguments().getSerializable("data")).weight
				+ "kg");
		// Starts in calories mode, matching mode 0 in refreshCenter.
		centerText.setText(stepModel.calories + "");// 显示的数据是卡路里
		centerBottomText.setText("目标:" + 400 + "卡");// 底部设置的是卡路里目标
		centerTopText.setText("卡路里");
		timeText.setText(dateText);
	}

	private void dispatchDay() {
		// Each case passes its own day value on; any other value loads nothing.
		switch (getArguments().getInt("day")) {
		case 0:
			loadDay(0);
			break;
		case 1:
			loadDay(1);
			break;
		case 2:
			loadDay(2);
			break;
		case 3:
			loadDay(3);
			break;
		case 4:
			loadDay(4);
			break;
		case 5:
			loadDay(5);
			break;
		case 6:
			loadDay(6);
			break;
		default:
			break;
		}
	}

	private void refreshCenter() {
		// Each change of measure pulses the circle before the texts are replaced.
		playPulse();

		String centerTop = "";
		String centerBottom = "";
		String mainNum = "";
		if (mode == 0) {
			centerTop = "卡路里";
			mainNum = stepModel.calories + "";
			// Targets are fixed per measure: 400 calories, 4 km, 8000 steps.
			centerBottom = "目标:" + 400 + "卡";
		} else if (mode == 1) {
			centerTop = "距离";
			mainNum = stepModel.distance + "";
			centerBottom = "目标:" + 4 + "千米";
		} else if (mode == 2) {
			centerTop = "步数";
			mainNum = stepModel.step + "";
			centerBottom = "目标:" + 8000 + "步";
		}

		centerBottomText.setText(centerBottom);
		centerTopText.setText(centerTop);
		centerText.setText(mainNum);
	}

	private void cycleMode() {
		// Cycles 0, 1, 2 and back to 0.
		if (mode == 0) {
			mode = 1;
		} else if (mode == 1) {
			mode = 2;
		} else if (mode == 2) {
			mode = 0;
		}
	}

	private void playPulse() {
		// Scales from 90% to 110% around the view's center over 300 ms.
		Animation pulse = new ScaleAnimation(.9f, 1.1f, .9f, 1.1f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		pulse.setDuration(300);
		circleView.startAnimation(pulse);
	}

	public View getRootView() {
		return rootView;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.sports_today_imageview:
			// Page 6 is today.
			viewPager.setCurrentItem(6);
			break;
		case R.id.sports_center_cricular_imageview:
			cycleMode();
			refreshCenter();
			break;
		case R.id.sports_left:
			// Left and right move one page, that is one day.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.sports_right:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		case R.id.sports_cal_layout:
			// Summary blocks pick a measure directly instead of cycling.
			mode = 0;
			refreshCenter();
			
			break;
		case R.id.sports_km_layout:
			mode = 1;
			refreshCenter();
			
			break;
		case R.id.sports_steps_layout:
			mode = 2;
			refreshCenter();
			
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on every call, so the arrows start visible again and the texts
		// are rebound.
		rootView = inflater.inflate(R.layout.ui_jalvelin_layout, container,
				false);
		// The store is made before initViews because binding reads the day's steps from it.
		stepStore = new MessageDao(getActivity());
		initViews();

		return rootView;
	}

}
