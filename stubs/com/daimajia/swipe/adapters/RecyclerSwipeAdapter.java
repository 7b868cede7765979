/*
 * Stand-in for the swipe library's RecyclerSwipeAdapter (com.daimajia.swipe.adapters), which no
 * package registry serves.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are SwipeLayouts.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);
}
