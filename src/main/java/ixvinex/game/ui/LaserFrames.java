/*
 * Draws growing, rotated white trapezoid beams around the frame's position. Beams live in a flat
 * float array of (angle, start time) pairs: createLaser sizes it and addLaser appends to it.
 * drawing walks the pairs up to end, skips beams whose start time is still ahead of timeused, and
 * reuses one vertex array for every beam. timeused is never advanced here, so the caller must
 * raise it between draws; reset swaps in a new array and sets the clock back to zero.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.utils.ByteUtil;

public class LaserFrames extends Frame
{
	private static final int DEGREE=0;
	private static final int STARTTIME=1;
private static final int UNIT=2;
/**
 * Sixteen ones make opaque white RGBA for each of the four trapezoid corners.
 */
protected static float[] colors={1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
public float widthHeightRate=0;
public float wideRate=0;
public float baselength=0;
public float speed=100;
public float maxDelay=0;
public float timeused=0;
public float []lasers=null;
public int end=0;
public float testDegree=0f;
public LaserFrames(float[] lasers,int end)
{
	super();
	
	mColorBuffer=ByteUtil.floatBuffer(16);
	mColorBuffer.put(colors);
	mColorBuffer.position(0);
 	
	rectVectexes=new float[12];
	this.lasers=lasers;
	this.end=end;
	
}



/**
 * Writes one beam at float offset end and returns the next free offset, so the array needs room
 * for two more floats.
 */
public static  int addLaser(float[] laserarray,int end,float starttime,float deg)
{
	laserarray[end+STARTTIME]=starttime;
	laserarray[end+DEGREE]=deg;
	return end+UNIT;
}
@Override
 
 public void drawing(GLPerspective pers) 
 {
	 GL10 gl=pers.gl;
	 gl.glPushMatrix();
	 gl.glTranslatef(this.x, this.y, 0);
	 for(int i=0;i<this.end;i+=UNIT)
		 {
		 float degree=this.lasers[i+DEGREE];
		 // Time since this beam's start; a negative value means it has not begun and is skipped.
		 float befortime=timeused-this.lasers[i+STARTTIME];
		 if(befortime>=0)
	 	{
		 // trapezoid: narrow edge at the origin, wide edge at -height
		 float increase=befortime*this.speed;
		 // Length grows linearly with elapsed time on top of baselength. With elapsed 0.5, speed
		 // 100, baselength 20, wideRate 0.1 and widthHeightRate 0.2 this gives increase 50, height
		 // 70, widthtop 5 and widthbottom 19, so the corners are (-2.5,0), (-9.5,-70), (9.5,-70)
		 // and (2.5,0).
		 float height=increase+this.baselength;
		 float widthtop=increase*this.wideRate;
		 float widthbottom=widthtop+this.widthHeightRate*height;
		 // Only the x and y slots are written; the z slots keep the zeros from the constructor's
		 // new array.
		 this.rectVectexes[0]=-widthtop/2;
		 this.rectVectexes[1]=0;
		 this.rectVectexes[3]=-widthbottom/2;
		 this.rectVectexes[4]=-height;
		 this.rectVectexes[6]=-this.rectVectexes[3];
		 this.rectVectexes[7]=-height;
		 this.rectVectexes[9]=-this.rectVectexes[0];
		 this.rectVectexes[10]=0;
		 
		 this.mVerticesBuffer.position(0);
		 this.mVerticesBuffer.put(rectVectexes, 0, 12);
		 this.mVerticesBuffer.position(0);
		 
		 // Colour-only pass: texturing is off for this draw and switched back on afterwards.
		 gl.glDisable(GL10.GL_TEXTURE_2D); 
			gl.glPushMatrix();
			 gl.glRotatef(degree, 0f,0f, 1f);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
			 gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
			 gl.glColorPointer(4, GL10.GL_FLOAT, 0, mColorBuffer);
	 		 
			 gl.glDrawElements(GL10.GL_TRIANGLES, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_SHORT,
			                 mIndicesBuffer);

			 gl.glPopMatrix();
				  gl.glEnable(GL10.GL_TEXTURE_2D);
	 	}
		 }
	 
	 gl.glPopMatrix();
 }

public static float[] createLaser(int num)
{
	return new float[num*UNIT];
}
public void reset(float[] laser,int end)
{
	this.lasers=laser;
	this.end=end;
	this.timeused=0;
}
}
