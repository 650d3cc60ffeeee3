/*
 * Search selector with type, level and gender buttons above one shared option list. Each button's
 * label starts at its category's first entry, and options starts as a copy of the type set with
 * currentButton on the type button. Clicks on buttons and list rows are handled by
 * SearchTypeClickListener and SearchOptionItemClickListener, each constructed with this view.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;

import java.util.ArrayList;

/**
 * Type, level and gender buttons that share one option list. currentButton and options track
 * which set the list shows.
 */
public class SearchSelectView extends LinearLayout {

    private View rootView = null;
    private Button typeButton = null;
    private Button levelButton = null;
    private Button genderButton = null;
    Button currentButton = null;
    ListView contentListView = null;
    Context context = null;

    SearchOptionAdapter contentAdapter = null;

    /**
     * Shared static label sets: type (all, coach, sparring partner), level (any, professional,
     * amateur) and gender (any, male, female). The first entry of each is the no-restriction
     * label.
     */
    static ArrayList<String> typeItems = new ArrayList<>();
    static ArrayList<String> levelItems;
    static ArrayList<String> genderItems;
    ArrayList<String> options = null;

    static {
        typeItems.add("全部类型");
        typeItems.add("教练");
        typeItems.add("陪练");
        levelItems = new ArrayList<>();
        levelItems.add("级别不限");
        levelItems.add("专业");
        levelItems.add("业余");
        genderItems = new ArrayList<>();
        genderItems.add("性别不限");
        genderItems.add("男");
        genderItems.add("女");
    }


    public SearchSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's children here and returns this view
        // itself as rootView.
        rootView = inflate(context, R.layout.sp_search_select_layout, this);
        setOrientation(VERTICAL);
        initViews();
    }

    final void selectButton(Button button) {

    }

    /**
     * Field initializers run before the constructor body, so these listeners exist when initViews
     * attaches them.
     */
    private OnClickListener clickListener = new SearchTypeClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SearchOptionItemClickListener(this);

    private void initViews() {
        typeButton = (Button) rootView.findViewById(R.id.search_people_type);
        levelButton = (Button) rootView.findViewById(R.id.search_people_level);
        genderButton = (Button) rootView.findViewById(R.id.search_people_gender);

        typeButton.setOnClickListener(clickListener);
        typeButton.setText(typeItems.get(0));

        levelButton.setOnClickListener(clickListener);
        levelButton.setText(levelItems.get(0));

        genderButton.setOnClickListener(clickListener);
        genderButton.setText(genderItems.get(0));

        currentButton = typeButton;

        options = new ArrayList<>();
        // A copy, so changes to options leave the static typeItems unchanged.
        options.addAll((ArrayList) typeItems.clone());
        currentButton.setText(options.get(0));

        // Created after currentButton and options are set.
        contentAdapter = new SearchOptionAdapter(this);

        contentListView = (ListView) rootView.findViewById(R.id.search_select_content_listview);
        contentListView.setAdapter(contentAdapter);
        contentListView.setOnItemClickListener(itemClickListener);
    }


}
