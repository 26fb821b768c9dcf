/*
 * Forms a tree of option lists in which the options a node shows depend on what its parent has
 * selected. An option with no parent tags is always shown; a tagged option shows only when one of
 * its tags is among the parent's selected names. Each change to a node's options or selection
 * rebuilds the shown names and selections of its children recursively, and a node with children
 * picks its first shown option when nothing else is chosen, so the nodes below have something to
 * filter on. Nodes join the tree through attachToParent, and the tree is parcelled top-down, with
 * parents linked again on read.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class SelectionNode implements Parcelable
{
    private String label;

    private boolean singleChoice;

    /**
     * Full option list; each entry supplies a tag and the parent tags it depends on.
     */
    private ArrayList<TagChoiceGroup> options = new ArrayList<>();

    /**
     * Tags of the options shown under the parent's current selection, rebuilt by refreshSelection.
     */
    private ArrayList<String> optionNames = new ArrayList<>();

    /**
     * Chosen tags; toggleOption and setSelectedNames only add names that are in optionNames.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

    private SelectionNode parent;

    private ArrayList<SelectionNode> children = new ArrayList<>();

    public SelectionNode() {

    }

    /**
     * Read order must match writeToParcel. Only children are written; each child read back gets
     * this node as its parent.
     */
    private SelectionNode(Parcel in) {
        label = in.readString();
        singleChoice = in.readByte() != 0;
        options = in.createTypedArrayList(TagChoiceGroup.CREATOR);
        in.readStringList(optionNames);
        in.readStringList(selectedNames);
        // Reads back the null written for the parent slot; the real parent is set by the loop
        // below in the enclosing node.
        parent = in.readParcelable(SelectionNode.class.getClassLoader());
        children = in.createTypedArrayList(SelectionNode.CREATOR);
        if (children != null) {
            for (SelectionNode child : children) {
                child.parent = this;
            }
        }
    }

    public static final Creator<SelectionNode> CREATOR = new Creator<SelectionNode>() {
        @Override
        public SelectionNode createFromParcel(Parcel in) {
            return new SelectionNode(in);
        }

        @Override
        public SelectionNode[] newArray(int size) {
            return new SelectionNode[size];
        }
    };

    private boolean isSingleChoice() { return singleChoice; }

    /**
     * Example: with parent selection [A] and options X (no parent tags), Y (tags A and B) and Z
     * (tag C), optionNames becomes [X, Y]; the break keeps Y from being added twice when both its
     * tags match. The current selection is then cleared, so each refresh drops what was picked on
     * this node.
     */
    private void refreshSelection(@NonNull ArrayList<String> parentNames) {
        optionNames.clear();
        for (TagChoiceGroup option : options) {
            if (option.getParentTags().isEmpty()) {
                optionNames.add(option.getTag());
            } else {
                for (String parentName : option.getParentTags()) {
                    if (parentNames.contains(parentName)) {
                        optionNames.add(option.getTag());
                        break;
                    }
                }
            }
        }

        selectedNames.clear();

        if (children != null) {
            if (!children.isEmpty()) {
                // selectedNames was just cleared, so this only checks that some option is shown;
                // the first one becomes the default that the children filter on.
                if (selectedNames.isEmpty() && !optionNames.isEmpty()) {
                    selectedNames.add(optionNames.get(0));
                }

                for (SelectionNode node : children) {
                    node.refreshSelection(selectedNames);
                }
            }
        }
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    public ArrayList<TagChoiceGroup> getOptions() {
        return options;
    }

    public ArrayList<String> getOptionNames() {
        return optionNames;
    }

    /**
     * Names that are not currently shown are ignored. On a node with children, each toggle
     * refreshes every child, which also resets the children's own selections.
     */
    public void toggleOption(final String option) {
        if (optionNames.contains(option)) {
            if (children != null && !children.isEmpty()) {
                // The singleChoice branch keeps only one selection when children exist; the other
                // branch toggles, but never removes the only selected entry.
                if (isSingleChoice()) {
                    if (!selectedNames.contains(option)) {
                        selectedNames.clear();
                        selectedNames.add(option);
                    }
                } else {
                    // Example: with [a] selected, toggling a does nothing; with [a, b], toggling a
                    // leaves [b]; toggling c adds it.
                    if (selectedNames.size() != 1 || !selectedNames.contains(option)) {
                        if (selectedNames.contains(option)) {
                            selectedNames.remove(option);
                        } else {
                            selectedNames.add(option);
                        }
                    }
                }
                for (SelectionNode node : children) {
                    node.refreshSelection(selectedNames);
                }
            } else {
                if (selectedNames.contains(option)) {
                    selectedNames.remove(option);
                } else {
                    // For a leaf, singleChoice also replaces the selection rather than adding to
                    // it.
                    if (isSingleChoice()) {
                        selectedNames.clear();
                    }
                    selectedNames.add(option);
                }
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Links this node under appNode only when at least one of its options has parent tags, then
     * filters its options by appNode's current selection, and returns whether it linked; a node
     * whose options all lack parent tags stays detached.
     */
    public boolean attachToParent(SelectionNode appNode) {
        boolean contains = false;
        for (TagChoiceGroup option : options) {
            if (!option.getParentTags().isEmpty()) {
                contains = true;
                break;
            }
        }

        if (contains) {
            parent = appNode;
            appNode.children.add(this);

            refreshSelection(appNode.getSelectedNames());
        }

        return contains;
    }

    /**
     * Keeps only the given names that are currently shown, in the given order; if the node has
     * children and none remain, the first shown option is selected instead, and then each child is
     * refreshed.
     */
    public void setSelectedNames(@NonNull ArrayList<String> selectedNames) {
        this.selectedNames.clear();
        for (String selectedName : selectedNames) {
            if (optionNames.contains(selectedName)) {
                this.selectedNames.add(selectedName);
            }
        }

        if (children != null) {
            if (!children.isEmpty()) {
                if (this.selectedNames.isEmpty() && !optionNames.isEmpty()) {
                    this.selectedNames.add(optionNames.get(0));
                }

                for (SelectionNode node : children) {
                    node.refreshSelection(this.selectedNames);
                }
            }
        }
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Stores the given list itself and recomputes the shown names at once: against the parent's
     * selection, or against an empty list for a root, where only options without parent tags
     * appear.
     */
    public void setOptions(@NonNull ArrayList<TagChoiceGroup> choiceGroups) {
        options = choiceGroups;

        if (parent != null) {
            refreshSelection(parent.selectedNames);
        } else {
            refreshSelection(new ArrayList<String>());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeByte((byte) (singleChoice ? 1 : 0));
        parcel.writeTypedList(options);
        parcel.writeStringList(optionNames);
        parcel.writeStringList(selectedNames);
        // A null goes in the parent slot, since writing the parent would write its children again
        // and loop; the reading constructor sets each child's parent instead.
        parcel.writeParcelable(null, i);
        parcel.writeTypedList(children);
    }
}
