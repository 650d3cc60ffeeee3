/*
 * Step record for one user: step count, time, duration, and float distance and calories.
 */
package com.jalvelin.jalvelin.bean;

public class StepModel {
   public int step;
   public String time;
   public int duration;
   public float distance;
   public float calories;
   public int id;
   public int user_id;
}
