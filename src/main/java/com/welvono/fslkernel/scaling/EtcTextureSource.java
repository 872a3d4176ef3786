/*
 * Uploads an image file as an ETC1-compressed GL texture. The compressed data is kept as
 * cacheKey.etc1 in the app cache directory, so later uploads skip decoding and compression. upload
 * replaces the bitmap path of TextureSource, which is why createBitmap returns null. highQuality
 * picks the decode sample size.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.ETC1Util;
import android.os.SystemClock;
import android.util.Log;

import com.welvono.fslkernel.main.FSL;
import com.welvono.fslkernel.storage.MathUtils;
import com.welvono.fslsdk.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public class EtcTextureSource extends TextureSource {
	private String path,cacheKey;
	
	public EtcTextureSource(String path, String cacheKey){
		this.path = path;
		this.cacheKey = cacheKey;
		
	}

    /**
     * Packs the bitmap into tightly packed 3-byte RGB and drops alpha. Rows are width*3 bytes. For
     * example, 4x2 gives 24 bytes, and pixel (1,1) starts at 1*12+1*3=15. width and height must
     * not exceed the bitmap's size.
     */
    private Buffer toRgbBuffer(int width, int height, Bitmap bitmap) {
        final int pixelSize = 3;
        final int stride = pixelSize * width;
        ByteBuffer pixels = ByteBuffer.allocateDirect(height * stride)
            .order(ByteOrder.nativeOrder());

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                final int color = bitmap.getPixel(x, y);
                pixels.position(y * stride + x * pixelSize);
                pixels.put((byte) Color.red(color));
                pixels.put((byte) Color.green(color));
                pixels.put((byte) Color.blue(color));
            }
        }

        // Rewound so that compressTexture reads from the first byte.
        pixels.position(0);
        return pixels;
    }
	
	@Override
	public long upload(GL10 gl)
	{
		// An id is created only once. A texture that was uploaded before keeps its id.
		if (gl!=null && textureId<0){
			textureId = createTextureId(gl);
		}
		Log.d("FSL",String.format("Je charge %s (id=%d)", name, textureId));
		if (gl!=null && textureId!=-1){
		  // Set before anything is loaded, so fade timing starts here even when the upload later
		  // returns 0.
		  loadTime = SystemClock.elapsedRealtime();
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			// Only level 0 is uploaded, so the minification filter does not use mipmaps.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	        File cache=cacheFile(cacheKey);
	        // On a cache hit the file goes to GL unchanged, and memorySize is its byte length. A
	        // cache that can't be read is logged and deleted, and the texture is built again.
	        if (cache.exists()){
	        	DebugLog.debug("J'utilise le cache ETC1 pour la texture %s", name);
	        	try (FileInputStream in = new FileInputStream(cache)) {
					// GL_RGB with 5_6_5 is the format ETC1Util decodes to on devices that cannot
					// take ETC1 directly.
					ETC1Util.loadTexture(GL10.GL_TEXTURE_2D, 0, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, in);
					memorySize = cache.length();

					return memorySize;					
				} catch (Exception e) {
					DebugLog.error(e,"erreur chargement cache ETC1");
					if (cache.delete()) return upload(gl);
				}				
	        }
	        else
	        {
	        	DebugLog.debug("Pas de cache ETC1 pour la texture %s", name);
	        	BitmapFactory.Options options = new BitmapFactory.Options();
	        	// A bounds-only decode fills outWidth without allocating pixels. outWidth is
	        	// needed for the 512 check.
	        	options.inJustDecodeBounds=true;
	        	BitmapFactory.decodeFile(path, options);
	        	options.inJustDecodeBounds=false;
	        	if (highQuality)
	        	{
	        		// With highQuality, a 1024-wide image is decoded at 512 and a 512-wide image
	        		// at full size. Without it, sample size 16 turns 1024 into 64.
	        		if (options.outWidth > 512)
	        			options.inSampleSize = 2;
	        		else
	        			options.inSampleSize = 1;
	        	}
	        	else
	        		options.inSampleSize = 16;
	        	
	        	DebugLog.startTimer();
	        	Bitmap bitmap = BitmapFactory.decodeFile(path, options);
	        	DebugLog.stopTimer();
	        	Bitmap scaled=null;
	        	if (bitmap!=null){
	        		// Both sides go through MathUtils.nextPowerOfTwo, and the bitmap is
	        		// stretched to that size before compression.
	        		int width=MathUtils.nextPowerOfTwo(bitmap.getWidth()), height=MathUtils.nextPowerOfTwo(bitmap.getHeight());
		        	scaled = Bitmap.createScaledBitmap(bitmap, width,height, true);
		        	bitmap.recycle();
		        	// 3 bytes per pixel with a stride of width*3 matches the layout of
		        	// toRgbBuffer.
		        	ETC1Util.ETC1Texture tex1=ETC1Util.compressTexture(toRgbBuffer(width, height, scaled), width, height, 3, width*3);
		        	// A failed cache write is only logged. The texture is still loaded from tex1
		        	// below.
		        	try (FileOutputStream out=new FileOutputStream(cache)) {
						ETC1Util.writeTexture(tex1, out);
						out.flush();
						out.close();			        	
		        	}catch(Exception e) {
		        		DebugLog.error(e,"erreur sauvegarde cache ETC1");
					}
		        	ETC1Util.loadTexture(GL10.GL_TEXTURE_2D, 0, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, tex1);
		        	// A texel count, as in TextureSource.upload.
		        	memorySize=width*height;
		        	return memorySize;
	        	}
	        }
		}
		// Reached when gl is null, no id could be had, a bad cache could not be deleted, or the
		// decode returned null.
		return 0;
	}
	
	@Override
	public Bitmap createBitmap() {
		return null;
	}
	
	/**
	 * The file name comes from the cacheKey field, so sources with the same key share one file.
	 */
	private File cacheFile(String name)
	{
		return new File(FSL.getInstance().getCacheDir()+File.separator+cacheKey + ".etc1");
	}

}
