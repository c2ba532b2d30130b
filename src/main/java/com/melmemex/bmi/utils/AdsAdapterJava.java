/*
 * RecyclerView adapter that reports zero items, so RecyclerView never asks it to create or bind a
 * row and it displays nothing.
 */
package com.melmemex.bmi.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdsAdapterJava extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
