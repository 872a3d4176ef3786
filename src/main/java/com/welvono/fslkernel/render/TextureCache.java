/*
 * Static GPU texture manager: up to 128 slots and a byte budget (memoryLimit) track the uploaded
 * TextureSources. ensureLoaded first deletes sources queued by scheduleRecycle. It then binds a
 * texture that is already uploaded, or uploads it into a free slot if throttling allows; otherwise
 * the blank texture is bound. When no slot or budget is left, it evicts the least recently used
 * slot and returns false so a later call can succeed. preload and loadWithRetry skip throttling
 * and evict and retry instead. registered lets invalidateAll and releaseAll reset every source.
 */
package com.welvono.fslkernel.render;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.welvono.fslfree.R;
import com.welvono.fslkernel.scaling.PowerOfTwoResourceSource;
import com.welvono.fslkernel.scaling.TextureSource;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TextureCache {

    /**
     * A budget of 32,000,000 bytes, checked before each upload, so one large upload can push
     * usedMemory past it.
     */
    private static long memoryLimit = 32000000;
    private static long usedMemory;
    private static long lastHighQualityUploadTime;
    private static long lastUploadTime;
    /**
     * The minimum gap in milliseconds between two uploads of textures that are not high quality.
     */
    private static long checkIntervalMs = 4;
    private static TextureSource slots[] = new TextureSource[128];
    private static long lastUsed[] = new long[128];
    /**
     * A queue that defers deletion until the next ensureLoaded, where a GL10 is at hand.
     */
    private static CopyOnWriteArrayList<TextureSource> pendingRecycle = new CopyOnWriteArrayList<TextureSource>();
    private static CopyOnWriteArrayList<TextureSource> registered = new CopyOnWriteArrayList<TextureSource>();
    /**
     * Bound in place of any texture that is not yet available.
     */
    public static PowerOfTwoResourceSource blankTexture = new PowerOfTwoResourceSource(R.drawable.blank);

    static {
        blankTexture.highQuality = true;

        for (int i = 0; i < 128; i++)
        {
            lastUsed[i] = 0;
            slots[i] = null;
        }
    }

    public static void register(TextureSource t) {
        registered.add(t);
    }

    public static void invalidateAll() {
        for (TextureSource t : registered) {
            t.invalidate();
        }
    }

    /**
     * Deletes every slotted texture, subtracts its size and then invalidates all registered
     * sources so they re-upload on next use.
     */
    public static void releaseAll (final Context context, GL10 gl) {

        blankTexture.upload(gl);
        int localTextureId[] = new int[1];

        for (int i = 0; i < 128; i++)
        {
            if (slots[i] == null)
                continue;

            localTextureId[0] = slots[i].textureId;
            gl.glDeleteTextures(1, localTextureId, 0);
            usedMemory -= slots[i].memorySize ;
            slots[i] = null;
        }

        for (TextureSource t : registered) {
            if (t != null) {
                t.invalidate();
            }
        }
    }

    public static boolean ensureLoaded(GL10 gl, TextureSource texture) {

        if (pendingRecycle.size() > 0) {
            for (TextureSource source : pendingRecycle) {
                for (int i = 0; i < 128; i++)
                {
                    if (slots[i] == null)
                        continue;

                    // Clears every slot holding this source, so it cannot be evicted or deleted
                    // twice.
                    if (slots[i].equals(source))
                        slots[i] = null;
                }
                if (source != null) {

                    usedMemory = usedMemory - source.memorySize;

                    int ids[] = new int[1];
                    ids[0] = source.textureId;
                    gl.glDeleteTextures(1, ids, 0);

                    source.invalidate();

                }
                // Only what was handled goes: a source scheduled meanwhile stays for the next pass.
                pendingRecycle.remove(source);
            }
        }

        // A texture that is already uploaded only has its lastUsed refreshed, which keeps it away
        // from eviction.
        if (texture.textureId != -1) {
            texture.lastUsed = SystemClock.elapsedRealtime();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
            return true;
        }

        // The blank texture stands in this frame; false tells the caller the real texture is
        // missing.
        if (isThrottled(texture)) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, blankTexture.textureId);
            return false;
        }

        for (int i = 0; i < 128; i++)
        {

            // Takes the first free slot, but only while under budget; an upload size of 0 leaves
            // the slot free and binds blank, and either way true is returned.
            if (slots[i] == null && (usedMemory < memoryLimit)) {

                long time = SystemClock.elapsedRealtime();
                long uploadSize = texture.upload(gl);
                usedMemory += uploadSize;

                if (uploadSize > 0)  {
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
                    texture.lastUsed = time;
                    slots[i] = texture;
                }
                else{
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, blankTexture.textureId); 
                }

                return true;
            }
        }

        // No free slot or no budget: one eviction frees room for a later call, and this call
        // reports failure.
        evictLeastRecent(gl);
        return false;
    }

    /**
     * Scans the slots for the smallest lastUsed, deletes that texture, subtracts its size and sets
     * its textureId to -1 so ensureLoaded re-uploads it when it is next needed.
     */
    private static final void evictLeastRecent(GL10 gl) {

        Log.d("LAUNCHER", "Plus de place ou plus de memoire");
        Log.d("LAUNCHER", java.lang.String.format("Memoire utilis\ufffde %d / Memoire restante %d",usedMemory,(memoryLimit-usedMemory)));

        long oldest = Long.MAX_VALUE;
        int oldestId = -1;
        TextureSource oldestTex = null;

        for (int i = 0; i < 128; i++)
        {
            if (slots[i] != null)
                if (slots[i].lastUsed < oldest) {
                    oldestTex = slots[i];
                    oldest = slots[i].lastUsed;
                    oldestId = i;
                }
        }
        if (oldestTex != null) {
            Log.d("LAUNCHER", java.lang.String.format("Je libere la texture %s",oldestTex.name));
            int localTextureId[] = new int[1];
            localTextureId[0] = oldestTex.textureId;
            gl.glDeleteTextures(1, localTextureId, 0);
            usedMemory -= oldestTex.memorySize;
            slots[oldestId] = null;
            oldestTex.textureId = -1;
        }
    }

    // Returns true while the upload of this texture has to wait (throttled by time)
    private static boolean isThrottled(TextureSource t) {

        // result is true when an upload may go ahead now.
        boolean result = false;
        boolean bkgLoad = false;

        // A priority above 0 marks a background load, which is never throttled.
        if (t.priority > 0) {
            result = true;
            bkgLoad = true;
        }

        // High-quality uploads are allowed at most once per 500 ms; a second one within that
        // window waits, and the timestamp moves only when an upload is allowed.
        if (!bkgLoad && t.highQuality) {
            long time  = SystemClock.elapsedRealtime();
            if (Math.abs(time - lastHighQualityUploadTime) > 500){
                result = true;
                lastHighQualityUploadTime = SystemClock.elapsedRealtime();
            }
        }

        else if (!bkgLoad) {
            long time  = SystemClock.elapsedRealtime();
            // Other uploads share a separate timestamp and need at least checkIntervalMs (4 ms)
            // between them.
            if (Math.abs(time - lastUploadTime) > checkIntervalMs){
                result = true;
                lastUploadTime = SystemClock.elapsedRealtime();
            }
        }

        return (result==false);
    }

    public static void scheduleRecycle(TextureSource t) {
        pendingRecycle.add(t);
    }

    public static void preload(GL10 gl, TextureSource texture)
    {
        if (gl != null && texture != null) {
            loadWithRetry(gl, texture, 0);
        }
    }

    /**
     * Uploads without throttling. With no slot, it evicts and recurses, making at most six
     * attempts (tryCount 0 to 5) before binding the blank texture.
     */
    public static void loadWithRetry(GL10 gl, TextureSource texture, int tryCount)
    {
        if (texture.textureId != -1) {
            texture.lastUsed = SystemClock.elapsedRealtime();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

            return;
        }
        boolean placeFound = false;
        // Stops at the first free slot within budget, so only one upload happens per attempt.
        for (int i = 0; i < 128 && !placeFound; i++)
        {
            if (slots[i] == null && (usedMemory < memoryLimit)) {
                placeFound = true;

                long time = SystemClock.elapsedRealtime();
                long uploadSize = texture.upload(gl);
                usedMemory += uploadSize;

                if (uploadSize > 0)  {
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
                    texture.lastUsed = time;
                    slots[i] = texture;
                }
                else{
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, blankTexture.textureId); 
                }
            }
        }


        if (!placeFound) {
            evictLeastRecent(gl);
            if (tryCount < 5) {
                loadWithRetry(gl, texture, tryCount + 1);
            }
            else {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, blankTexture.textureId);

            }
        }

    }

}
