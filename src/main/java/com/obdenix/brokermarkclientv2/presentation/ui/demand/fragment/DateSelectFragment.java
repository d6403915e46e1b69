/*
 * Shows a single-choice list of date options copied from GlobalCache.listDateitem and marks the
 * row whose id equals the "dateId" argument. onCreateView reads the arguments, then initControls
 * builds the adapter and calls initMap to apply that mark. Tapping a row toggles its "txtIsOK"
 * flag between "1" and "0" and sets every other row to "0"; choosing a row reports its id and name
 * through OnDateSelectCallback and pops the back stack. The back button pops the stack too, unless
 * a different listener was set with setListener before the view was created.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.ListSimpleAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.Map;

public class DateSelectFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View view;
    private ListView listData;
    private TextView file_back;
    private ListSimpleAdapter adapterData;

    private String dateName = "";
    private String dateId;
    private View.OnClickListener listener;
    private OnDateSelectCallback onDateSelectCallback;

    /**
     * Must be called before onCreateView, because initControls only reads this field once, when
     * the view is built; after that a new listener has no effect on the back button.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_date, null);
        if (getArguments() != null) {
            dateName = getArguments().getString("dateName");
            dateId = getArguments().getString("dateId");
        }
        initControls();
        return view;
    }

    private void initControls() {

        TextView fileBack = (TextView) view.findViewById(R.id.file_back);
        // With no external listener, the fragment's own onClick handles the back button.
        if (listener == null) {
            listener = this;
        }
        Utils.setDrawable(getActivity(), fileBack, getResources().getColor(R.color._cccccc), getString(R.string.Icon_back));
        fileBack.setOnClickListener(listener);
        listData = (ListView) view.findViewById(R.id.listData);
        adapterData = new ListSimpleAdapter(getActivity(), R.layout.list_item_data);
        // The adapter works on a copy of the cached rows, so the flags it sets land in
        // adapterData.arrayList and the lists are not shared as the same object.
        Utils.copyList(adapterData.arrayList, GlobalCache.listDateitem);
        listData.setAdapter(adapterData);
        listData.setOnItemClickListener(this);
        initMap();
    }

    private void initMap() {
        // Walks every row and sets the "1" flag on each one whose R.id.id value equals dateId,
        // which is null when no arguments were given.
        for (int i = 0; i < adapterData.getCount(); i++) {

            Map<Integer, Object> map = adapterData.arrayList.get(i);
            if (map.get(R.id.id).equals(dateId)) {
                adapterData.arrayList.get(0).remove(R.id.txtIsOK);
                map.put(R.id.txtIsOK, "1");
            }
        }
        adapterData.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < adapterData.arrayList.size(); i++) {
            // Only the tapped position is toggled; for example, tapping row 2 whose flag is "0"
            // sets it to "1" and reports its id and name, while rows 0, 1, 3 and so on are forced
            // to "0".
            if (i == position) {
                Map<Integer, Object> map = adapterData.arrayList.get(position);
                if (map.get(R.id.txtIsOK) != null) {
                    if ("0".equals(map.get(R.id.txtIsOK).toString())) {
                        map.put(R.id.txtIsOK, "1");

                        dateName = map.get(R.id.name).toString();
                        dateId = map.get(R.id.id).toString();
                        save(dateId, dateName);
                    } else {
                        // Tapping the row that is already selected clears the stored id and name
                        // without calling save, so no callback fires and the fragment stays open.
                        dateId = "";
                        dateName = "";
                        map.put(R.id.txtIsOK, "0");
                    }
                } else {
                    // A row that has no flag yet counts as unselected and is selected the same way
                    // as a "0" row.
                    dateName = map.get(R.id.name).toString();
                    dateId = map.get(R.id.id).toString();
                    map.put(R.id.txtIsOK, "1");
                    save(dateId, dateName);
                }

            } else {
                Map<Integer, Object> map = adapterData.arrayList.get(i);
                map.put(R.id.txtIsOK, "0");
            }
        }
        adapterData.notifyDataSetChanged();
    }

    /**
     * Reports the choice first and then pops the back stack, so the callback runs while this
     * fragment is still attached.
     */
    private void save(String dateId, String dateName) {
        if (onDateSelectCallback != null) {
            onDateSelectCallback.onDateSelect(dateId, dateName);
        }
        getFragmentManager().popBackStack();
    }

    public void setOnDateSelectCallback(OnDateSelectCallback onDateSelectCallback) {
        this.onDateSelectCallback = onDateSelectCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_back) {
            getFragmentManager().popBackStack();

        }
    }

    /**
     * Receives the id and name read from the chosen row's R.id.id and R.id.name entries.
     */
    public interface OnDateSelectCallback {
        void onDateSelect(String dateId, String dateName);
    }
}
