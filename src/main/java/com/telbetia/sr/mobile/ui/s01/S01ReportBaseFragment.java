package com.telbetia.sr.mobile.ui.s01;

import com.telbetia.sr.mobile.ui.base.BaseFragment;

/**
 * A page of S01ReportActivity. The activity reads the page's scroll progress to set its toolbar
 * when the page becomes current.
 */
public abstract class S01ReportBaseFragment extends BaseFragment {

    /**
     * @return 0 while the header is fully shown, up to 1 once it has scrolled under the toolbar
     */
    public abstract float getScrollProgress();
}
