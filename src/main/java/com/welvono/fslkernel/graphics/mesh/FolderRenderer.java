/*
 * Draws a textured cube as six separately textured quads on the GL10 fixed-function pipeline. The
 * constructor fills direct buffers with corner positions, texture coordinates and byte indices
 * once. Each draw call points GL's vertex and texture arrays at them, draws one face per six-index
 * slice, and then rebinds Tile.quadMesh so later tile drawing finds its own arrays in place.
 * drawFace relies on the caller having a texture bound, while drawFaces prepares one TextureSource
 * per face.
 */
package com.welvono.fslkernel.graphics.mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.welvono.fslkernel.scaling.TextureSource;
import com.welvono.fslkernel.tiles.Tile;

/**
 * Unit cube centred on the origin, one textured quad per face, for the spinning folder icon. It
 * draws with the caller's colour, matrices and blend/depth state, and leaves Tile.quadMesh bound.
 */
public class FolderRenderer {

  /**
   * Each face has four corners and six indices, so corner c of face f is vertex 4*f+c.
   */
  private static final int FACES = 6;
  private static final int INDICES_PER_FACE = 6;
  /**
   * Four corners per face, x,y,z each, in the order of QuadMesh as seen from outside the cube:
   * bottom-right, bottom-left, top-right, top-left. Faces: front, back, right, left, top, bottom.
   */
  private float[] vertexData = {
      .5f,-.5f,.5f,   -.5f,-.5f,.5f,   .5f,.5f,.5f,    -.5f,.5f,.5f,
      -.5f,-.5f,-.5f, .5f,-.5f,-.5f,   -.5f,.5f,-.5f,  .5f,.5f,-.5f,
      .5f,-.5f,-.5f,  .5f,-.5f,.5f,    .5f,.5f,-.5f,   .5f,.5f,.5f,
      -.5f,-.5f,.5f,  -.5f,-.5f,-.5f,  -.5f,.5f,.5f,   -.5f,.5f,-.5f,
      .5f,.5f,.5f,    -.5f,.5f,.5f,    .5f,.5f,-.5f,   -.5f,.5f,-.5f,
      .5f,-.5f,-.5f,  -.5f,-.5f,-.5f,  .5f,-.5f,.5f,   -.5f,-.5f,.5f};
  /**
   * V runs top-down as in QuadMesh, so every face shows its picture upright.
   */
  private float[] texCoordData = {
      1,1, 0,1, 1,0, 0,0,
      1,1, 0,1, 1,0, 0,0,
      1,1, 0,1, 1,0, 0,0,
      1,1, 0,1, 1,0, 0,0,
      1,1, 0,1, 1,0, 0,0,
      1,1, 0,1, 1,0, 0,0};
  /**
   * Two triangles per face, (0,2,3) and (3,1,0) from the face's first corner, counter-clockwise
   * seen from outside.
   */
  private byte[] indexData = new byte[FACES * INDICES_PER_FACE];

  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  private ByteBuffer indexBuffer;

  /**
   * Builds the buffers only, no GL calls, so it can run on any thread.
   */
  public FolderRenderer()
  {
    // Face f takes corners 4f to 4f+3; face 2 gives 8,10,11,11,9,8. The largest index is 23, so
    // the byte cast never overflows.
    for (int f = 0; f < FACES; f++) {
      int v = f * 4;
      int i = f * INDICES_PER_FACE;
      indexData[i] = (byte) v;
      indexData[i + 1] = (byte) (v + 2);
      indexData[i + 2] = (byte) (v + 3);
      indexData[i + 3] = (byte) (v + 3);
      indexData[i + 4] = (byte) (v + 1);
      indexData[i + 5] = (byte) v;
    }

    // Direct buffers in native order, as in QuadMesh, because GL reads them outside the Java heap.
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertexData.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    vertexBuffer = vbb.asFloatBuffer();
    vertexBuffer.put(vertexData);
    // put leaves the position at the end; rewinding it makes GL read from the first value.
    vertexBuffer.position(0);

    ByteBuffer tbb = ByteBuffer.allocateDirect(texCoordData.length * 4);
    tbb.order(ByteOrder.nativeOrder());
    texCoordBuffer = tbb.asFloatBuffer();
    texCoordBuffer.put(texCoordData);
    texCoordBuffer.position(0);

    // Single bytes need no byte order.
    indexBuffer = ByteBuffer.allocateDirect(indexData.length);
    indexBuffer.put(indexData);
    indexBuffer.position(0);
  }

  /**
   * Draws each face with its own texture; null entries are skipped.
   */
  public void drawFaces(GL10 gl, TextureSource[] faces)
  {
    bind(gl);
    // Stops at the shorter of six and the array length, so a short array draws only its first
    // faces.
    for (int i = 0; i < FACES && i < faces.length; i++) {
      if (faces[i] == null) continue;
      faces[i].ensureLoaded(gl);
      drawIndices(gl, i);
    }
    // Restores the shared quad's vertex and texture pointers that bind replaced.
    Tile.quadMesh.bind(gl);
  }

  /**
   * Draws face index again with the currently bound texture, on the same vertices as drawFaces.
   */
  public void drawFace(GL10 gl, int index)
  {
    bind(gl);
    drawIndices(gl, index);
    Tile.quadMesh.bind(gl);
  }

  private void bind(GL10 gl)
  {
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

    // Counter-clockwise front faces match the index winding, so culling, if enabled, keeps the
    // outer faces.
    gl.glFrontFace(GL10.GL_CCW);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
  }

  private void drawIndices(GL10 gl, int face)
  {
    // GL reads the indices from the buffer's position, so it is moved to the face and put back.
    indexBuffer.position(face * INDICES_PER_FACE);
    gl.glDrawElements(GL10.GL_TRIANGLES, INDICES_PER_FACE, GL10.GL_UNSIGNED_BYTE, indexBuffer);
    // Rewinding leaves the buffer at 0 for any later use.
    indexBuffer.position(0);
  }
}
