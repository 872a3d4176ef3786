/*
 * Builds a unit quad centred on the origin in the z=0 plane, with texture coordinates, and draws
 * it as two indexed triangles through GL ES 1.x client arrays. draw does every step in one call.
 * bind, drawIndices and unbind split the same steps so that several draws can share one setup.
 */
package com.welvono.fslkernel.mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadMesh {

  private int[] scratchIds = new int[1];
  /**
   * Corners as x,y,z in this order: bottom-right, bottom-left, top-right, top-left.
   */
  private float[] vertexData = {
      .5f,-.5f,0,
      -.5f,-.5f,0,
      .5f,.5f,0,
      -.5f,.5f,0};
  /**
   * One u,v pair per vertex. The top vertices get v=0, so a bitmap's first row lands at y=+0.5.
   */
  private float[] texCoordData = {
      1,1,
      0,1,
      1,0,
      0,0
  };
  /**
   * Every index is below 4, so each one fits GL_UNSIGNED_BYTE.
   */
  private byte[] indexData = {
      3,2,0,3,1,0
  };
  private int indexCount=indexData.length;

  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private ByteBuffer indexBuffer;
  
  public QuadMesh()
  {
    // Four bytes per float. GL reads client arrays from a direct buffer in native byte order.
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertexData.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    vertexBuffer = vbb.asFloatBuffer();
    vertexBuffer.put(vertexData);
    // put leaves the position at the end, so it is rewound for GL to read from the first element.
    vertexBuffer.position(0);
    
    ByteBuffer tbb = ByteBuffer.allocateDirect(texCoordData.length * 4);
    tbb.order(ByteOrder.nativeOrder());
    texCoordBuffer = tbb.asFloatBuffer();
    texCoordBuffer.put(texCoordData);
    texCoordBuffer.position(0);

    indexBuffer = ByteBuffer.allocateDirect(indexData.length);
    indexBuffer.put(indexData);
    indexBuffer.position(0);
  }

  public void draw(GL10 gl)
  {
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);


    gl.glFrontFace(GL10.GL_CCW);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
    // Six indices make two triangles.
    gl.glDrawElements(GL10.GL_TRIANGLES, indexData.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);

    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

  }

  public void bind(GL10 gl)
  {
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);


    gl.glFrontFace(GL10.GL_CCW);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
  }

  public void unbind(GL10 gl)
  {
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
  }

  public void drawIndices(GL10 gl)
  {
      // Uses the pointers set by bind, so it must be called between bind and unbind.
      gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_BYTE, indexBuffer);
  }
}
