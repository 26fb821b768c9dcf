/*
 * Base for repeat-cycle picker fragments: on attach it binds the host activity as the listener
 * that subclasses report to with a type code and data, and it clears that listener on detach.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;

import com.iflytek.hi_panda_parent.ui.base.BaseFragment;

public class BaseRepeatCycleFragment extends BaseFragment {

	public OnFragmentInteractionListener listener;

	public interface OnFragmentInteractionListener {

		void onFragmentInteraction(int type, Object data);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			// The host must implement the interface, or attaching fails at once.
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so callbacks after detach see null; subclasses check for null before reporting.
		listener = null;
	}
}
