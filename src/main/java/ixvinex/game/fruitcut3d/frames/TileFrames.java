/*
 * Draws a horizontal row of equally sized textured quads, one per character slot, from a shared
 * texture. init builds every quad's vertices and triangle indices once, so a full constructor must
 * run before anything is drawn. update then picks the tile for each visible slot through a
 * TileMapper and copies that tile's texture coordinates. drawing renders only the first count
 * quads, shifted by the alignment percentages set with setAline.
 */
package ixvinex.game.fruitcut3d.frames;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.CommonFrame;
import ixvinex.game.utils.ByteUtil;

public class TileFrames extends CommonFrame {
	
	protected TileFrames(){
		
	}
	public TileFrames(Texture texture,float width,float height,float margin,int charNumbers){
		init(texture,width,height,margin,charNumbers);
	}
	
	public TileFrames(Texture texture,float margin,int charNumbers){
		init(texture,texture.getSplitWidth(),texture.getSplitHeight(),margin,charNumbers);
	}
	
	/**
	 * Vertex indices are stored as shorts, so charNumbers * 4 must stay within the short range.
	 */
	protected void init(Texture t,float width,float height,float margin,int charNumbers){
		mMaxChars = charNumbers;
		this.margin = margin;
		mTexture = t;
		initAsMultyFrames(charNumbers);
		mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		indicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		mWidth = width;
		mHeight = height;
		this.charwidth = width;
		this.charheight = height;
		// Every quad shares the same vertical span, so only the x span changes inside the loop.
		alineY(mHeight,0);
		
		// one quad (4 vertices, 6 indices) per character, laid out left to right
		final int unit = 4;
		int index = 0;
		short array[] = new short[6];
		float left = 0;
		float right;
		mVerticesBuffer.position(0);
		// Quad i uses vertices 4i to 4i+3. For width 10 and margin 2, three quads span 0-10, 12-22
		// and 24-34.
		for(int i=0;i<charNumbers;i++){
			right = left+width;
			alineX(left,right);
			left = right+margin;
			mVerticesBuffer.put(rectVectexes);
			for(int j=0;j<6;j++){
				array[j] = (short)(INDEIE_ARRAY[j]+index);
			}
			indicesBuffer.put(array);
			index += unit;
		}
		indicesBuffer.position(0);
		mVerticesBuffer.position(0);
	}
	
	public int charcount = 0;
	protected float charheight = 0.0f;
	protected float charwidth = 0.0f;
	public float margin = 0.0f;
	protected FloatBuffer mVerticesBuffer = null;

	protected Texture mTexture;
	protected ShortBuffer indicesBuffer = null;
	
	
	
	
	public void setAline(float percentX,float percentY){
		mPercentX = percentX;
		mPercentY = percentY;
	}
	
	protected float mPercentX = 0.0f;
	protected float mPercentY = 0.0f;
	
	public void setMapper(TileMapper mapper){
		if(mapper!=null)
			mTileMapper = mapper;
	}
	
	protected TileMapper mTileMapper = SequentTileMapper.instance;
	
	public int mMaxChars=0;
	/**
	 * count must not exceed mMaxChars, because only that many quads and coordinate slots exist.
	 */
	public void update(int[] array,int start,int count){
		int end = start + count;
		// The mapper runs on the slice before its values are read as tile indices.
		mTileMapper.mapping(array, start, count);
		mTextureBytes.position(0);
		// each tile holds 32 bytes of texture coordinates
		for(int i=start;i<end;i++){
			// 32 bytes are 8 floats: 2 texture coordinates for each of the quad's 4 vertices.
			mTextureBytes.put(mTexture.tileBytes,array[i]*32,32);
		}
		
		mTextureBytes.position(0);
		mWidth = getWidth(count);
		// Six indices per quad, so drawing renders only the first count quads.
		mIndexNumber = count * 6;
	}
	
	public float getWidth(int count){
		// No margin is added after the last quad. For charwidth 10, margin 2 and count 3: 12 * 3 -
		// 2 = 34.
		return (charwidth+margin) * count - margin;
	}

	@Override
	public void aline(float percentX, float percentY) {
		// Uses the percentages stored by setAline. With mWidth 34 and mPercentX -0.5, mOffsetX is
		// -17.
		mOffsetX = mWidth * mPercentX;
		mOffsetY =  mHeight * mPercentY;
		isDirty = true;
	}
	
	@Override
	public void aline(float percentX, float percentY,float x, float y) {
		mOffsetX = x - mWidth * percentX;
		mOffsetY =  y - mHeight * percentY;
		isDirty = true;
	}
	
	@Override
	public void drawing(GLPerspective perspective){
		GL10 gl = perspective.gl;
		aline(mPercentX,mPercentY);
		// Color is scaled by alpha in all four channels, then reset to opaque white after drawing.
		final boolean isBlendColor = (mAlpha != 1.0f);
		if(isBlendColor){
			gl.glColor4f(mAlpha, mAlpha, mAlpha, mAlpha);
		}
		
		perspective.bindTexture(mTexture);
        gl.glPushMatrix();
		gl.glTranslatef(x,y,z);
		if(mScale!=1.0f)
			gl.glScalef(mScale, mScale, mScale);
		if(mDegree!=0.0f)
			gl.glRotatef(mDegree, 0, 0, 1);
		// The offset is applied after the scale and rotation, so it moves the row in its own
		// scaled, rotated frame.
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0 ,mTextureBytes);	
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexNumber, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();

		if(isBlendColor){
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		
	}
}
