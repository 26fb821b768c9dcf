/*
 * Flattens a list of sections into the single position space that RecyclerView works with.
 * getItemCount asks the subclass for each section's size, sums the sizes and fills two lookup
 * tables. These tables map a flat position to its section and to its index inside that section.
 * The view-type and bind calls read those tables and pass section coordinates to the subclass
 * hooks. The lookups are valid only for positions below the most recent getItemCount result.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 用于实现RecyclerView中的sections
 */
public abstract class RecyclerViewSectionAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Parallel arrays indexed by flat position. They only ever grow, so entries past the current
     * item count are stale.
     */
    private int[] sectionIndices = new int[0];
    private int[] positionsInSection = new int[0];

    /**
     * 获取指定 section 中的item 数量
     *
     * @param sectionIndex section 索引
     */
    public abstract int getItemCountInSection(int sectionIndex);

    /**
     * @return section 数量
     */
    public abstract int getSectionCount();

    /**
     * 仅仅当item类型变化时才需要重写该方法
     *
     * @return 默认返回0.
     */
    public int getSectionViewType(int sectionIndex, int positionInSection) {
        return 0;
    }

    /**
     * 某个位置item在其section中的位置
     */
    int getPositionInSection(int itemIndex) {
        return positionsInSection[itemIndex];
    }

    /**
     * 某个位置item所属的section索引
     */
    int getSectionIndex(int itemIndex) {
        return sectionIndices[itemIndex];
    }

    @Override
    final public int getItemCount() {
        int sectionCount = getSectionCount();
        int itemCount = 0;
        // getItemCountInSection is called twice per section, once here and once in the fill loop,
        // so it must return the same value both times.
        for (int i = 0; i < sectionCount; i++) {
            itemCount += getItemCountInSection(i);
        }

        // If arrays are too small, grow them:
        if (sectionIndices.length < itemCount) {
            growArrays(sectionIndices.length, itemCount);
        }

        // Example: sections of sizes 2 and 3 give an itemCount of 5, sectionIndices [0,0,1,1,1]
        // and positionsInSection [0,1,0,1,2].
        int index = 0;
        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            int sectionSize = getItemCountInSection(sectionIndex);
            for (int i = 0; i < sectionSize; i++) {
                sectionIndices[index] = sectionIndex;
                positionsInSection[index] = i;
                index += 1;
            }
        }
        return itemCount;
    }

    @Override
    final public int getItemViewType(int itemIndex) {
        int sectionIndex = getSectionIndex(itemIndex);
        int positionInSection = getPositionInSection(itemIndex);
        return getSectionViewType(sectionIndex, positionInSection);
    }

    @Override
    final public void onBindViewHolder(@NonNull VH holder, int position) {
        int sectionIndex = getSectionIndex(position);
        int positionInSection = getPositionInSection(position);
        onBindSectionViewHolder(holder, sectionIndex, positionInSection);
    }

    @Override
    final public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Final and delegating to the adapter's default, which ignores payloads and calls the
        // two-argument bind. Subclasses therefore always get a full bind through
        // onBindSectionViewHolder.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Same as {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}, but includes the
     * section and relative item position as arguments.
     */
    public abstract void onBindSectionViewHolder(@NonNull VH holder, int sectionIndex,
                                                 int relativePosition);

    /**
     * Existing entries are copied, although getItemCount overwrites every used slot right after.
     */
    private void growArrays(int oldSize, int newSize) {
        int[] newSectionIndices = new int[newSize];
        int[] newPositionsInSection = new int[newSize];
        System.arraycopy(sectionIndices, 0, newSectionIndices, 0, oldSize);
        System.arraycopy(positionsInSection, 0, newPositionsInSection, 0, oldSize);
        sectionIndices = newSectionIndices;
        positionsInSection = newPositionsInSection;
    }
}
