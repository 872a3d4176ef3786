package com.welvono.fslkernel.walls;

import com.welvono.fslkernel.tiles.ApplicationTile;
import com.welvono.fslkernel.tiles.Tile;

class SearchFilterTask implements Runnable
{
    final SearchWall wall;
    final String query;

    SearchFilterTask(SearchWall wall, String query)
    {
        this.wall = wall;
        this.query = query;
    }
    public void run() {
        for (Tile tile : wall.getTiles()) {
            if (tile instanceof ApplicationTile) {
                final String label = ((ApplicationTile)tile).getAppLabel();
                if (label != null) {
                    // Case-insensitive substring match; a null query enables every tile. Tiles
                    // that are not application tiles, or have no app label, are left unchanged.
                    if (query == null || label.toLowerCase().contains(query.toLowerCase())) {
                        tile.enable();
                    } else {
                        tile.disable();
                    }
                }
            }
        }
        wall.rearrangeTiles();
    }
}
