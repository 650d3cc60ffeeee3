/*
 * Slide-in search filter panel with a keyword field, a three-way gender choice and a list of
 * cached sports that can be marked selected. It starts hidden; show pre-fills the keyword and
 * marks sports by id, then animates in, while hide clears every sport mark and animates out.
 * Selection lives in the isSelected flag of the SportsModel objects in sportsList, and
 * submitFilter turns keyword, gender and marked sports into the values passed to a
 * SelectionCallback. The context must be an Activity, since inflation and the adapter cast it.
 */
package com.jalvelin.jalvelin.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.SportsFilterAdapter;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * -1 means no gender filter, 1 male and 0 female; onClick maps the views to these codes.
     */
    private int gender = -1;

    public SearchFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SearchFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SearchFilterLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * index follows genderViews order (male 0, none 1, female 2), not the gender field's codes.
     */
    private void selectGender(int index) {
        for (int i = 0; i < genderViews.size(); i++) {
            TextView tv = genderViews.get(i);
            if (i == index) {
                tv.setTextAppearance(context, R.style.ui_search_filter_gender_press);
                tv.setBackgroundResource(R.drawable.ui_search_filter_gender_bg);
            } else {
                tv.setTextAppearance(context, R.style.ui_search_filter_gender);
                // setBackground needs API level 16 or higher.
                tv.setBackground(null);
            }
        }
    }

    private View contentView;

    private void initView() {
        setVisibility(View.GONE);
        // Inflated without a parent and then added, so the layout root's own layout parameters are
        // not applied.
        contentView = ((Activity)context).getLayoutInflater().inflate(R.layout.ui_search_filter_popu, null);
        addView(contentView);
        findViews();
    }

    private RelativeLayout keywordLayout;
    private LinearLayout genderLayout;
    private EditText keywordInput;
    private TextView maleText;
    private TextView noneText;
    private TextView femaleText;
    private ListView sportsListView;

    private void findViews() {
        keywordLayout = (RelativeLayout) contentView.findViewById(R.id.search_filter_keyword_ly);
        genderLayout = (LinearLayout) contentView.findViewById(R.id.search_filter_gender_ly);

        maleText = (TextView) contentView.findViewById(R.id.search_filter_gender_m);
        noneText = (TextView) contentView.findViewById(R.id.search_filter_gender_none);
        femaleText = (TextView) contentView.findViewById(R.id.search_filter_gender_f);
        keywordInput = (EditText) contentView.findViewById(R.id.search_filter_keyword);
        sportsListView = (ListView) contentView.findViewById(R.id.search_filter_sports_listview);

        // Must follow the lookup of sportsListView, which loadSports fills.
        loadSports();

        // Order matches selectGender's index: male, none, female.
        genderViews = new ArrayList<>();
        genderViews.add(maleText);
        genderViews.add(noneText);
        genderViews.add(femaleText);

        maleText.setOnClickListener(this);
        noneText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
    }

    private List<SportsModel> sportsList;
    private SportsFilterAdapter adapter;

    private void loadSports() {
        // These model objects carry the selection state read by submitFilter, show and hide.
        sportsList = Tools.getCachedSports(context);
        adapter = new SportsFilterAdapter(sportsList, (Activity) context);
        sportsListView.setAdapter(adapter);
        Tools.fitListViewHeight(sportsListView);
    }

    public void hideGenderLayout() {
        genderLayout.setVisibility(View.GONE);
    }

    private List<TextView> genderViews;

    public void submitFilter(SelectionCallback callback) {
        // An empty keyword is reported as null.
        String kw = null;
        if (keywordInput.getText().toString().length() > 0) {
            kw = keywordInput.getText().toString();
        }
        String id = "";
        String gg = null;
        // gender 0 maps to "f", 1 to "m", and -1 leaves gg null.
        if (gender == 0) {
            gg = "f";
        } else if (gender == 1) {
            gg = "m";
        }
        for (SportsModel sports : sportsList) {
            if (sports.isSelected) {
                // Each marked id is followed by a comma and the last one is cut below. For
                // example, ids 3 and 7 give "3,7," then "3,7", and no marked sport gives null.
                id += sports.id + ",";
            }
        }

        callback.onValuesChosen(kw, gg, id.equals("") ? null : id.substring(0, id.length() - 1));
    }

    public void show(String keyword, String sportsIds) {
        // Only non-empty values are pre-filled, so a keyword already in the field stays otherwise.
        if (keyword != null && !"".equals(keyword)) {
            keywordInput.setText(keyword);
            keywordInput.setSelection(keyword.length());
        }

        if (sportsIds != null && !"".equals(sportsIds)) {
            // Ids are resolved through Tools.getSportsByIds and matched against sportsList by id.
            // Matching entries are marked, and existing marks are not cleared.
            String[] ids = sportsIds.split(",");
            List<SportsModel> sports = Tools.getSportsByIds(context, ids);
            for (SportsModel model1 : sports) {
                for (SportsModel model2 : sportsList) {
                    if (model1.id == model2.id) {
                        model2.isSelected = true;
                    }
                }
            }
        }

        setVisibility(View.VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.search_filter_in));
    }

    public void hide() {
        // Clears every sport mark, while keyword and gender remain for the next show.
        for (SportsModel model : sportsList) {
            model.isSelected = false;
        }
        adapter.notifyDataSetChanged();
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.search_filter_out));
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_filter_gender_m:
                selectGender(0);
                // The male view is index 0 in genderViews but is stored as gender 1.
                gender = 1;
                break;
            case R.id.search_filter_gender_none:
                selectGender(1);
                gender = -1;
                break;
            case R.id.search_filter_gender_f:
                selectGender(2);
                gender = 0;
                break;
            default:
                break;
        }
    }
}
