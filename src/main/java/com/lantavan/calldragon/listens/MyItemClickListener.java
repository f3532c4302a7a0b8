package com.lantavan.calldragon.listens;

import android.view.View;

/**
 * Click on a list row: the view clicked and the row's position.
 */
public interface MyItemClickListener {
    void onItemClick(View view, int postion);
}
