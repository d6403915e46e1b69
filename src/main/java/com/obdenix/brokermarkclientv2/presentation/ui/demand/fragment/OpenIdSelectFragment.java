/*
 * Shows a multi-select list built from GlobalCache.userOpenList and, on confirm, returns the ids
 * of the checked entries as one comma-separated string. onCreateView reads the "corpids" argument
 * and wires the list, the back button and the OK button in initControls. Tapping a row passes that
 * cache entry to the adapter's setCheckList, and the adapter keeps the checked entries in its
 * check-tag list. The OK button pops the back stack and then hands that list, joined by
 * getOpenIds, to OnmechanismSelectCallback; the back button only pops the stack.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.FilterMeetingOpenIdAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class OpenIdSelectFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View view;
    private ListView listMechanism;
    private TextView mDialog;

    private Map<String, String> mechanism = new HashMap<>();
    private OnmechanismSelectCallback onDateSelectCallback;
    private Handler mHandler;
    private FilterMeetingOpenIdAdapter meetingOpenIdAdapter;
    private String corpids;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_open_id, null);
        if (getArguments() != null) {
            corpids = getArguments().getString("corpids");
        }
        initControls();
        loadmechanism();
        return view;
    }

    private void loadmechanism() {
    }

    private void initControls() {
        mDialog = (TextView) view.findViewById(R.id.school_friend_dialog);
        listMechanism = (ListView) view.findViewById(R.id.listMechanism);
        listMechanism.setOnItemClickListener(this);
        // The adapter is given the cached list itself, so a row position in onItemClick maps to
        // the same index in GlobalCache.userOpenList.
        meetingOpenIdAdapter = new FilterMeetingOpenIdAdapter(getActivity(), GlobalCache.userOpenList);
        listMechanism.setAdapter(meetingOpenIdAdapter);

        TextView file_back = (TextView) view.findViewById(R.id.file_back);
        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
        Utils.setDrawable(getActivity(), file_back, getResources().getColor(R.color._cccccc), getString(R.string.Icon_back));
        file_back.setOnClickListener(this);
        txtOk.setOnClickListener(this);
    }

    private void initMap() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        meetingOpenIdAdapter.setCheckList(GlobalCache.userOpenList.get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.txtOk:
                // The stack is popped before the callback runs; when no callback is set, the
                // checked ids are simply not reported.
                getFragmentManager().popBackStack();
                if (onDateSelectCallback != null) {
                    onDateSelectCallback.onmechanismSelect(getOpenIds());
                }
                break;
        }
    }

    /**
     * Empties the adapter's check-tag list, which is the list getOpenIds reads when OK is pressed.
     */
    public void clearCheck() {

        meetingOpenIdAdapter.getCheckTagList().clear();
    }

    /**
     * Joins the "id" value of each checked entry in list order and adds a comma between entries
     * but not after the last; for example, ids 7 and 9 give "7,9", one entry gives "7", and an
     * empty list gives "".
     */
    private String getOpenIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < meetingOpenIdAdapter.getCheckTagList().size(); i++) {
            stringBuffer.append(((Map) meetingOpenIdAdapter.getCheckTagList().get(i)).get("id"));
            if (i != meetingOpenIdAdapter.getCheckTagList().size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    public void setOnmechanismSelectCallback(OnmechanismSelectCallback onDateSelectCallback) {
        this.onDateSelectCallback = onDateSelectCallback;
    }

    /**
     * Receives the joined string built by getOpenIds, which may be empty.
     */
    public interface OnmechanismSelectCallback {
        void onmechanismSelect(String openIds);
    }


}
