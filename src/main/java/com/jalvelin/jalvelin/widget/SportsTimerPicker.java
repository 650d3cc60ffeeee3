/*
 * Duration picker made of an hour wheel (0 to 24) and a minute wheel limited to 0, 15, 30, 45 and
 * 60. Wheel positions are indices into hourValues and minuteValues. onValueChange converts them to
 * numbers in hour and minute and reports both to the NumberPickedListener on each user change. The
 * setters move the wheels programmatically and update the fields themselves.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class SportsTimerPicker extends LinearLayout implements
        NumberPicker.Formatter, NumberPicker.OnValueChangeListener {

    private Context context;
    private NumberPickedListener timeChangedListener;
    private NumberPicker hourPicker, minutePicker;

    private int hour, minute;

    /**
     * Position i shows i, so an hour value doubles as its wheel index.
     */
    private String[] hourValues = new String[]{"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24"};
    /**
     * Position 2 shows 30, for example; the minute wheel's max value of 4 matches these five
     * entries.
     */
    private String[] minuteValues = new String[]{"0", "15", "30", "45", "60"};

    public SportsTimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        addView(getHourPicker());
        addView(getMinutePicker());
    }

    /**
     * Matches by text, e.g. 30 is valid and 20 is not; a null argument becomes "null" and fails.
     */
    private boolean isValidMinute(Integer minuteGet) {
        boolean valid = false;
        for (String m1 : minuteValues) {
            if (m1.equals("" + minuteGet)) {
                valid = true;
                break;
            }
        }

        return valid;
    }

    private NumberPicker getHourPicker() {
        hourPicker = new NumberPicker(context);
        hourPicker.setFormatter(this);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setDisplayedValues(hourValues);
        hourPicker.setMinValue(0);
        // Max 24 matches the 25 entries of hourValues; NumberPicker needs displayed values
        // covering the whole min-to-max range.
        hourPicker.setMaxValue(24);
        hourPicker.setValue(0);

        return hourPicker;
    }

    private NumberPicker getMinutePicker() {
        minutePicker = new NumberPicker(context);
        minutePicker.setFormatter(this);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setDisplayedValues(minuteValues);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(4);
        minutePicker.setValue(0);

        LinearLayout.LayoutParams minuteParam = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10 pixels of left margin separate the two wheels.
        minuteParam.setMargins(10, 0, 0, 0);
        minutePicker.setLayoutParams(minuteParam);

        return minutePicker;
    }

    @Override
    public String format(int value) {
        return "" + value;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == hourPicker) {
            // newVal is a position, so it is looked up: minute position 3 gives 45.
            hour = Integer.parseInt(hourValues[newVal]);
        } else if (picker == minutePicker) {
            minute = Integer.parseInt(minuteValues[newVal]);
        }
        // The listener must be set before a user turns a wheel; it receives both current values
        // whichever wheel moved.
        timeChangedListener.onValueChanged(picker, hour, minute);
    }

    /**
     * Accepts 0 to 24, where value equals index. NumberPicker.setValue does not fire
     * onValueChange, so hour is stored directly.
     */
    public void setCurrentHour(Integer hourGet) {
        hour = hourGet;
        hourPicker.setValue(hourGet);
    }

    /**
     * Finds the position of an allowed minute, e.g. 45 gives position 3; any other value resets
     * both field and wheel to 0.
     */
    public void setCurrentMinute(Integer minuteGet) {
        try {
            if (isValidMinute(minuteGet)) {
                minute = minuteGet;
                for (int i = 0; i < minuteValues.length; i++) {
                    String value = String.valueOf(minuteGet);
                    if (value.equals(minuteValues[i])) {
                        minutePicker.setValue(i);
                    }
                }
            } else {
                //invalid value, set zero
                minute = 0;
                minutePicker.setValue(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTimeChangedListener(NumberPickedListener listener) {
        timeChangedListener = listener;
    }
}
