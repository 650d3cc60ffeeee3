/*
 * Lets the user mark sports from a list stored as JSON in shared preferences and reports the
 * chosen ids. Setup reads the preselected ids from the arguments, parses the stored list with Gson
 * and flags the matching models; SportsAdapter draws the flags, and row or icon taps flip them
 * through toggleSelection. getSelectedIds then rebuilds the id list from the flags.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SportsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView listView;
    private SportsAdapter adapter;
    private Gson gson;
    List<SportsModel> sports;
    private ArrayList<String> selectedIds;

    private boolean radioOnly = false;

    /**
     * Flips one model's flag and redraws; both the row click and the icon listener end here.
     */
    void toggleSelection(int position) {
        if (sports.get(position).isSelected) {
            sports.get(position).isSelected = false;
        } else {
            sports.get(position).isSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        listView = (ListView)rootView.findViewById(R.id.sportsList);
        listView.setOnItemClickListener(this);
        adapter = new SportsAdapter(this , getActivity());
        listView.setAdapter(adapter);
        loadSports();
    }

    private void loadSports() {
        // "ids" holds sport ids as strings; a missing list becomes empty so the matching loop
        // below runs over nothing.
        selectedIds = getArguments().getStringArrayList("ids");

        if (selectedIds == null) {
            selectedIds = new ArrayList<String>();
        }

        radioOnly = getArguments().getBoolean("is_radio" , false);

        String sportsJSON = getActivity().getSharedPreferences("sports", Context.MODE_PRIVATE).getString("sports", "");
        gson = new Gson();

        // An empty stored string shows a toast and leaves sports as it was, which is null on the
        // first load.
        if (!sportsJSON.equals("")) {
            try {
                sports = new ArrayList<SportsModel>();
                JSONObject data = new JSONObject(sportsJSON);
                JSONArray sportsArray = data.getJSONArray("sports");

                for (int i = 0; i < sportsArray.length(); ++i) {
                    SportsModel model = gson.fromJson(sportsArray.getString(i), SportsModel.class);
                    sports.add(model);
                }

                // Check selected
                for (String selected : selectedIds) {
                    for (SportsModel model : sports) {
                        // Ids are compared as strings, so a model with id 5 matches "5".
                        if (selected.equals(String.valueOf(model.id))) {
                            model.isSelected = true;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast("没有运动类型");
        }
    }

    public ArrayList<String> getSelectedIds(){
        // Before sports are loaded, the preselected ids come back unchanged.
        if (sports == null) {
            return selectedIds;
        }
        // Rebuilds the list in sports order: ids 3, 5 and 7 with 5 and 7 flagged give ["5", "7"].
        selectedIds.removeAll(selectedIds);
        for(SportsModel model : sports){
            if(model.isSelected){
                selectedIds.add(String.valueOf(model.id));
            }
        }
        return selectedIds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_select_spotype , null);
        }
        // Runs on every view creation, even when rootView is reused, so the adapter and flags are
        // rebuilt from arguments and preferences each time.
        initViews();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelection(position);
    }
}
