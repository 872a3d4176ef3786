/*
 * Holds a single static transition shared by all callers. addTile attaches a TileEffect to each
 * tile, setDuration and start set up the clock, and update advances it every frame until reset
 * ends it.
 */
package com.welvono.fslkernel.core;

import com.welvono.fslkernel.effect.TileEffect;
import com.welvono.fslkernel.tiles.Tile;

import java.util.ArrayList;

public class TileTransition {
    public static float progress;
    public static float elapsed;
    public static float remaining;
    public static float duration;
    private static boolean running;
    private static ArrayList<Tile> tiles = new ArrayList<Tile>();

    public static void reset() {
        running = false;
        progress = 0f;
        elapsed = 0f;
        remaining = 0f;

        // Detach effect from tiles
        for (Tile tile : tiles) {
            tile.setTransform(null);
        }
        tiles.clear();
    }

    public static void addTile(Tile tile, TileEffect transformer) {
        tile.setTransform(transformer);
        tiles.add(tile);
    }

    /**
     * delta must be in the same unit as duration. Once elapsed passes duration, reset detaches every
     * effect and zeroes the counters.
     */
    public static void update(float delta) {
        if (running) {
            elapsed += delta;
            remaining = duration - elapsed;
            // For example, elapsed 250 with duration 1000 gives progress 0.25. On the last frame
            // before reset, progress can go past 1, and a duration of 0 makes it infinite or NaN.
            progress = elapsed / duration;

            if (elapsed > duration)
                reset();
        }
    }

    public static void start() {
        // Only elapsed is zeroed here, so progress and remaining keep their old values until the
        // next update.
        elapsed = 0.0f;
        running = true;
    }

    public static void setDuration(float duration) {
        TileTransition.duration = duration;
        TileTransition.remaining = TileTransition.duration - elapsed;
    }

}
