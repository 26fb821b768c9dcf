package com.telbetia.sr.mobile.ui.group;

import com.telbetia.sr.mobile.controller.family.FamilyDetail;

/**
 * One row of the group list: the family whose chat group it shows.
 */
public class GroupItem {

    /**
     * This is null until setFamily is called.
     */
    private FamilyDetail family;

    public FamilyDetail getFamily() {
        return family;
    }

    public void setFamily(FamilyDetail family) {
        this.family = family;
    }
}
