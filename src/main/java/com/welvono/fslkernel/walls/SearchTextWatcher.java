/*
 * Text listener that refilters the search wall on every edit and starts a half-second tile
 * transition.
 */
package com.welvono.fslkernel.walls;

import android.text.Editable;
import android.text.TextWatcher;

import com.welvono.fslkernel.core.TileTransition;
import com.welvono.fslsdk.util.DebugLog;

class SearchTextWatcher implements TextWatcher
{
    final SearchWall wall;

    SearchTextWatcher(SearchWall wall)
    {
        this.wall = wall;
    }
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        DebugLog.logCaller();
        // The transition is reset before the filter is queued, then given 0.5 seconds and started.
        TileTransition.reset();
        // filterByText only queues the work on the GL thread, so tiles may not yet be enabled or
        // disabled when updateBounds runs below.
        wall.filterByText(s.toString());
        TileTransition.setDuration(0.5f);
        TileTransition.start();
        wall.updateBounds();
    }
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    public void afterTextChanged(Editable s) {
    }
}
