package ixvinex.game.fruitcut3d.fruit.layer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.global.Constants;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

/**
 * The background chosen in the settings (bg01-bg03, 171-173), or game_background.png (123),
 * stretched over the whole screen.
 */
public class BackgroundLayer extends Layer {
	/**
	 * -1 matches no texture number, so the first choose always builds the frame.
	 */
	private int current = -1;
	private Texture texture;
	private Frame frame;

	public BackgroundLayer(GameContext context) {
		super(context);
	}

	/** Reads the chosen background again, so a change in the settings shows at once. */
	private void choose() {
		// Read every frame, with 123 when nothing is chosen. A new Frame is made only when the
		// number changes.
		int n = PrefferHelper.getPreffer(_context.activity, Constants.CONFIG_CHOOSE_BG, 123);
		if (n != current) {
			current = n;
			texture = _context.textures.getGLTexture(n);
			frame = new Frame(texture);
		}
	}

	@Override
	public void update(GameContext context) {
		choose();
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// Drawing can come before the first update, so the frame is set up here too.
		if (frame == null) {
			choose();
		}
		GL10 gl = perspective.gl;
		// The scale is pushed and popped so it does not reach the layers drawn after.
		gl.glPushMatrix();
		// Width and height are scaled separately, so the picture's aspect ratio is not kept.
		gl.glScalef(GameConstant.screenWidth / texture.width,
				GameConstant.screenHeight / texture.height, 1f);
		frame.drawing(perspective);
		gl.glPopMatrix();
	}
}
