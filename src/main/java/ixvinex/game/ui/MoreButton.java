/*
 * Extends a fruit button with an optional highlight sprite that bobs up and down beside its tip.
 * enLight starts the bob at zero moving up, and update moves it each frame by speed times the
 * context stride. drawingTip draws the tip and then, when highlighted, the sprite shifted by the
 * current offset. Shrink and disableLight switch the highlight off.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;

public class MoreButton extends FruitButton
{
	private float _hlOffset=0;
private boolean _increase=true;
private float _maxOffset=4;
private float _offsetSpeed=0.66f;
private boolean _isHightLight=false;
private Frame tipHighLight;
public MoreButton(int id, GLTextures glTextureManager, int buttonTexResId,
		int inCloseTextResId,int hightlightresid) {
	super(id, glTextureManager, buttonTexResId, inCloseTextResId);
tipHighLight=new Frame(glTextureManager, hightlightresid);
this.tipHighLight.setOffset(-4, 0);
this.tipHighLight.setPosition(22, 22);
this.tipHighLight.mScale=0.7f;
}
@Override
public void modifyTip(float x, float y,float tipdegree) {
	super.modifyTip(x, y,tipdegree);
	
}

 @Override
 public void drawingTip(GLPerspective pers)
 {
	 if (isVisible) {

			GL10 gl = pers.gl;

			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0.0f);
			if (mScale != 1) {
				gl.glScalef(mScale, mScale, mScale);
			}	
			gl.glPushMatrix();
		 if(tipDegree!=0)
	 gl.glRotatef(tipDegree, 0f, 0f, 1f);
		 // The tip is raised 38 units and rotated on its own pushed matrix, so the highlight drawn
		 // after it is scaled with the button but not rotated.
		 gl.glTranslatef(tipx, tipy-38, 0);
		 tip.drawing(pers);
		 gl.glPopMatrix();
		 if(this._isHightLight)
		 {
			 gl.glTranslatef(0, this._hlOffset, 0);
			 this.tipHighLight.drawing(pers);
		 }
		 gl.glPopMatrix();
	 }
 }
@Override
public void Shrink() {
	super.Shrink();
	this._isHightLight=false;
}
public void enLight()
{
	
	_isHightLight=true;
	_increase=true;
	this._hlOffset=0;
}
public void disableLight()
{
	_isHightLight=false;
}
public void update(GameContext context)
{

	// bounce the highlight offset between 0 and _maxOffset
	if(this._increase)
	{
		// Overshoot is reflected back into range. At offset 3.8 with stride 1, 3.8+0.66=4.46
		// passes 4 and becomes 8-4.46=3.54, and the offset now descends.
		_hlOffset=_hlOffset+_offsetSpeed*context.getStride();
		if(_hlOffset>_maxOffset)
		{
			_hlOffset=_maxOffset*2-_hlOffset;
			_increase=false;
		}
	}
	else
	{
		_hlOffset=_hlOffset-_offsetSpeed*context.getStride();
		if(_hlOffset<0)
		{
			// Reflects a dip below zero back to positive and turns upward again.
			_hlOffset=-_hlOffset;
			_increase=true;
		}
	}
	
}
}
