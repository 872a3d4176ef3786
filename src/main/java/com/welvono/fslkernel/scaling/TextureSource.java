/*
 * Base for anything that becomes a GL texture. Subclasses supply createBitmap, and upload turns
 * that bitmap into the texture bound to textureId. upload records the load time, size and memory,
 * notifies the listener, then recycles the bitmap. ensureLoaded and preload go through
 * TextureCache, and invalidate forgets the id so that the next upload allocates a new one.
 */
package com.welvono.fslkernel.scaling;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.Log;

import com.welvono.fslkernel.render.TextureCache;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureSource {
  /**
   * -1 means no GL texture name is held yet.
   */
  public int textureId=-1;
  public String name;
  
  public long memorySize;
  public long loadTime;
  public long lastUsed;
  
  public boolean highQuality;
  
  /**
   * The size of the uploaded bitmap. sourceWidth and sourceHeight give the drawn area inside it.
   */
  protected int textureWidth, textureHeight;
  public int sourceWidth=0, sourceHeight=0;
  
  public int priority;
  public abstract Bitmap createBitmap();
  
  public boolean ensureLoaded(GL10 gl)
  {
	  return TextureCache.ensureLoaded(gl, this);
  }
  
  public int createTextureId(GL10 gl)
  {
    	// glGenTextures writes one name into intTex[0]. Without a gl, the method returns -1.
    	int[] intTex = new int[1]; 
    	if (gl!=null)
    	{
        	gl.glGenTextures(1, intTex, 0);
	    	return intTex[0];
    	}
    	else
    		return -1;
  }
  
  public long upload(GL10 gl){	  
	  if (gl!=null){
		  Bitmap bitmap=null;
		  try{
			  // An exception from createBitmap is treated like a null bitmap: the method returns 0
			  // and allocates no id.
			  bitmap = createBitmap();
		  }catch(Exception e){}
		  if (bitmap!=null){
			  if (gl!=null && textureId<0){			 
				  textureId = createTextureId(gl);
			  }
		      // The start of the fade that CompositeSource measures.
		      loadTime = SystemClock.elapsedRealtime(); 
			  gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			    
			  // Error checking from previous call
			  if (gl.glGetError() != GL10.GL_NO_ERROR);
			  {
			  }
			    
			  // Set texture filtering method
			  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			    
			  // Set texture wrap mode
			  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			  gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			    
			  // Set the environment
			  gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

			  // Read before recycle, because a recycled bitmap cannot be used.
			  textureWidth = bitmap.getWidth();
			  textureHeight =bitmap.getHeight();
			  
			  // Finally set the texture image
			  if (!bitmap.isRecycled())
			  {
				  GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	
				  int gl_error = gl.glGetError();
				  if (gl_error != GL10.GL_NO_ERROR) {
				    Log.e("LAUNCHER", "load Image2D GLError: " + gl_error);
				  }
		  	      
				  // Called before recycle, so the listener still sees a usable bitmap.
				  if (listener!=null)
					  listener.onTextureLoaded(this);
				  
				  // Whatever createBitmap returned is recycled here, so createBitmap must return a
				  // bitmap nothing else keeps using.
				  bitmap.recycle();
				  memorySize=textureWidth * textureHeight;
				  return memorySize;
			  }
		  }
	  }
	  return 0;
  }
  
  
  private TextureListener listener;
  public void setListener(TextureListener listener)
  {
	  this.listener=listener;
  }
  
  public void invalidate()
  {
	  // Only the id is forgotten. The next upload calls createTextureId again.
	  textureId = -1;
  }
  
  public void preload(GL10 gl)
  {
	  TextureCache.preload(gl,this);
  }

public boolean isAnimating() {
	return false;
}

public float getFadeProgress() {
	return 0;
}

public void drawLayer(GL10 gl, int layerIndex) {}
}
