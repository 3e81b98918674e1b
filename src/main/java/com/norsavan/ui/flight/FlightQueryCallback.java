/*
 * Receives the flight list requested by FlightFragment.query(), hides the progress dialog, sorts
 * the flights by time for the fragment's current mode, shows them, and scrolls to the first
 * upcoming flight. On a network error it shows a toast, hides the dialog and empties the list.
 */
package com.norsavan.ui.flight;

import com.norsavan.bag.R;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.util.ToastUtil;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

class FlightQueryCallback extends FlightListCallback {
    /**
     * The fragment whose dialog, adapter, mode and list this callback updates; it is set once per
     * query.
     */
    private final FlightFragment fragment;

    FlightQueryCallback(FlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Clearing the list on error keeps rows from an earlier query from staying on screen under
        // the error toast.
        super.onError(call, e, id);
        ToastUtil.toast(fragment.getContext(), fragment.getResources().getString(R.string.network_error));
        fragment.hidDialog();
        fragment.adapter.replaceData(new LinkedList<>());
    }

    @Override
    public void onResponse(List<Flight> response, int id) {
        fragment.hidDialog();
        // In arrival mode, flights are ordered by ETA, or by ETD for a flight without one. Otherwise
        // they are ordered by ETD. Flights with no such date go last.
        Collections.sort(response, (o1, o2) -> {
            // queryState is read when the response arrives, so it reflects the mode at that
            // moment.
            Date date1 = 1 == fragment.queryState && o1.getEta() != null ? o1.getEta() : o1.getEtd();
            Date date2 = 1 == fragment.queryState && o2.getEta() != null ? o2.getEta() : o2.getEtd();
            // Two missing dates compare equal; otherwise the side with no date sorts after the
            // dated one.
            if (date1 == null || date2 == null) {
                return date1 == date2 ? 0 : (date1 == null ? 1 : -1);
            }
            return date1.compareTo(date2);
        });
        fragment.adapter.replaceData(response);
        // Finds the first flight still ahead of now, using the sorted order. Position stays 0 when
        // no flight qualifies, so the list shows its top. Example: ETDs of 08:00, 10:00 and 14:00
        // checked at 11:00 give position 2.
        int position = 0;
        for (int i=0;i<response.size();i++) {
            Flight flight = response.get(i);
            // In arrival mode a future ETA qualifies; in either mode a future ETD also qualifies,
            // which covers arrivals that have no ETA.
            if ((1 == fragment.queryState && flight.getEta() != null && flight.getEta().after(new Date()))
                    || (flight.getEtd() != null && flight.getEtd().after(new Date()))) {
                position = i;
                break;
            }
        }
        fragment.recyclerView.scrollToPosition(position);
    }
}
