// Stand-in for the wrapping list view library (com.custom.vg.list), not served: a tap on one item of a CustomListView.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    /** adapterView is null: a CustomListView is no AdapterView. */
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
