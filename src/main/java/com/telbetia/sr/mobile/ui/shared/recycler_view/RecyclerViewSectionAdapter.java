/*
 * Maps each flat RecyclerView position to a section index and a position inside that section, so
 * subclasses count, type and bind items per section. getItemCount sums getItemCountInSection over
 * all sections and refills two parallel lookup tables. getItemViewType and onBindViewHolder read
 * those tables, so they reflect section data only as of the last getItemCount call.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The adapter used for {@link RecyclerViewSectionListDecoration}.
 */
public abstract class RecyclerViewSectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  /**
   * Parallel tables indexed by flat position: the section of each item and the item's index within
   * that section.
   */
  private int[] sectionIndexes = new int[0];
  private int[] positionsInSection = new int[0];

  /**
   * Grows both tables to newLength and keeps the first lastLength entries; getItemCount overwrites
   * every used entry right after.
   */
  private void resize(int lastLength, int newLength) {
    int[] newSectionIndexes = new int[newLength];
    int[] newPositionsInSection = new int[newLength];
    System.arraycopy(sectionIndexes, 0, newSectionIndexes, 0, lastLength);
    System.arraycopy(positionsInSection, 0, newPositionsInSection, 0, lastLength);
    sectionIndexes = newSectionIndexes;
    positionsInSection = newPositionsInSection;
  }

  /**
   * {@inheritDoc} In subclass, override {@link #getSectionCount()} instead and refer to
   * {@link #getItemCountInSection(int)}.
   */
  final public int getItemCount() {
    int sections = getSectionCount();
    int count = 0;
    for (int i = 0; i < sections; i++) {
      count += getItemCountInSection(i);
    }

    // resize array
    int length = sectionIndexes.length;
    // The tables only grow, so after the count shrinks, entries beyond count are left in place.
    if (length < count) {
      resize(length, count);
    }

    // Example: section sizes 2 and 1 give sectionIndexes 0,0,1 and positionsInSection 0,1,0 for
    // flat positions 0 to 2.
    int index = 0;
    for (int i = 0; i < sections; i++) {
      int size = getItemCountInSection(i);
      for (int j = 0; j < size; j++) {
        sectionIndexes[index] = i;
        positionsInSection[index] = j;
        index++;
      }
    }
    return count;
  }

  /**
   * @return the number of sections
   */
  public abstract int getSectionCount();

  /**
   * @param section the section index
   *
   * @return the size of items in a section.
   */
  public abstract int getItemCountInSection(int section);

  /**
   * {@inheritDoc} In subclass, override {@link #getViewType(int, int)} instead of
   * this method.
   */
  final public int getItemViewType(int position) {
    return getViewType(getSectionIndex(position), getPositionInSection(position));
  }

  /**
   * @see #getItemViewType(int)
   */
  public int getViewType(int sectionIndex, int positionIndex) {
    return 0;
  }

  @Override
  final public void onBindViewHolder(@NonNull VH holder, int position) {
    onBindViewHolder(holder, getSectionIndex(position), getPositionInSection(position));
  }

  @Override
  final public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
    // The base RecyclerView implementation forwards to onBindViewHolder(holder, position), so
    // payload binds also reach the section-aware bind.
    super.onBindViewHolder(holder, position, payloads);
  }

  /**
   * Reads the table built by the last getItemCount call; an index past the table's length throws.
   */
  int getPositionInSection(int position) {
    return positionsInSection[position];
  }

  int getSectionIndex(int position) {
    return sectionIndexes[position];
  }

  public abstract void onBindViewHolder(@NonNull VH holder, int sectionIndex, int positionIndex);
}
