/*
 * Filter button whose click toggles a full-screen drop-down holding an option list above a dimmed
 * overlay. setup fills the icons, label, items, selection listener and multiple-choice flag, and
 * the package-visible items, multiple and listener fields sit on the instance handed to
 * FilterItemAdapter. The popup is built on the first click only and afterwards just shown or
 * dismissed, so its list-height decision is taken once.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import java.util.ArrayList;
import java.util.Map;

public class SearchFilterButton extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private ImageView leftImage;
    private ImageView rightImage;
    private TextView textView;
    private ListView listView;
    private FilterItemAdapter adapter;
    public FilterPopupWindow dropDownPopup;

    private Context context;

    /**
     * Replaced by setup only when a non-null list is passed; otherwise the previous list stays.
     */
    ArrayList<Map<String, Object>> items = new ArrayList<>();
    Boolean multiple = false;
    SelectionListener listener;
    static final Integer SELECTED_TAG = 1;
    static final Integer UNSELECTED_TAG = 0;

    public SearchFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SearchFilterButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * A list view is built in code only when the inflated layout has none, and the adapter is
     * attached only in that case.
     */
    private void updateList(ArrayList<Map<String, Object>> items0) {
        if (items0 != null) {
            items = items0;
        }

        if (listView == null) {
            listView = new ListView(context);
            listView.setDivider(getResources().getDrawable(R.drawable.actionbar_bg));
            listView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.black));
            listView.setDividerHeight(1);

            adapter = new FilterItemAdapter(this, context);
            listView.setAdapter(adapter);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.sp_widget_searchfilgerbutton, this, true);

        leftImage = (ImageView) rootView.findViewById(R.id.leftImg);
        rightImage = (ImageView) rootView.findViewById(R.id.rightImg);
        textView = (TextView) rootView.findViewById(R.id.text);
        // Null when the layout lacks this id, in which case updateList creates one.
        listView = (ListView) rootView.findViewById(R.id.listview);

        setOnClickListener(this);
    }

    public void setup(int leftIconRes, int rightIconRes, String text, ArrayList<Map<String, Object>> items0, SelectionListener selectionListener0, Boolean multiple0) {
        listener = selectionListener0;
        multiple = multiple0;

        // Zero means no resource, keeping the layout's own icon.
        if (leftIconRes != 0) {
            leftImage.setImageResource(leftIconRes);
        }
        if (rightIconRes != 0) {
            rightImage.setImageResource(rightIconRes);
        }
        textView.setText(text);

        updateList(items0);
    }

    @Override
    public void onClick(View view) {
        // Popup content: the list on top, then a dimmed container filling the rest that handles
        // touches through OnOverlayTouchListener.
        if (dropDownPopup == null) {
            LinearLayout contentView = new LinearLayout(context);
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            contentView.setOrientation(LinearLayout.VERTICAL);

            // With more than six items the list gets a fixed height from search_filter_lv_height.
            // This is checked only when the popup is first built.
            if (items.size() > 6) {
                listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.search_filter_lv_height)));
            }

            LinearLayout containerView = new LinearLayout(context);
            containerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            containerView.setBackgroundColor(getResources().getColor(R.color.black_ban_bg));
            containerView.setOnTouchListener(new OnOverlayTouchListener(this));

            contentView.addView(listView);
            contentView.addView(containerView);

            // -1 for width and height equals MATCH_PARENT.
            dropDownPopup = new FilterPopupWindow(this, contentView, -1, -1);
            dropDownPopup.setOutsideTouchable(true);
            // The alpha byte is zero, so this background is fully transparent and only the
            // overlay's own colour shows.
            ColorDrawable cd = new ColorDrawable(0x000000);
            dropDownPopup.setBackgroundDrawable(cd);
        }

        // Each click toggles; the popup anchors below the button with no offset.
        if (dropDownPopup.isShowing()) {
            dropDownPopup.dismiss();
        } else {
            dropDownPopup.showAsDropDown(this, 0, 0);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
