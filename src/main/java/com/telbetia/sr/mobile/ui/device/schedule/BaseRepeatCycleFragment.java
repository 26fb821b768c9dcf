/*
 * Fragment base that takes its cycle listener from the host: onAttach demands that the context
 * implement RepeatCycleListener and throws a RuntimeException otherwise, and onDetach clears it,
 * so listener is set only while the fragment is attached.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;

import com.telbetia.sr.mobile.ui.base.BaseFragment;

public class BaseRepeatCycleFragment extends BaseFragment {
    public RepeatCycleListener listener;

    public interface RepeatCycleListener {
        void onCycleChosen(int repeatType, Object value);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RepeatCycleListener) {
            listener = (RepeatCycleListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
