package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 * 统计 中心 模型
 */
public class BaseSportsData implements Serializable {
	// 步数
	public int steps;

	// 出动天数
	public int days;

	public int distance;

	// 消耗热量
	public int calories;

	public int duration;

	public int rank;

	public String most_period;

	// 最高连续天数
	public int most_consecutive;

	// 连续天数
	public int consecutive;
}
