package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

/**
 * Pipeline for players whose best is under GameConstant.PIPELINE_TIP_SCORE: the help (help_1 to
 * help_3) and the guide pointing at the head of the belt show while the score is under it.
 */
public class PipelineHelperAdapter extends PipelineGameAdapter {

	private Frame[] helps;

	public PipelineHelperAdapter(GameContext context) {
		super(context);
		Texture ui = context.textures.getGLTexture(114);
		// The origin is the screen centre, so screenWidth / 2 is the right edge. left is where
		// texture 114 starts when kept marginRight inside that edge.
		float left = GameConstant.screenWidth / 2 - ui.width - marginRight;
		float bottom = GameConstant.screenHeight / 2 - ui.height - marginTop;

		Frame help1 = new Frame(context.textures, 125);
		// Half its own width and 5 more to the left of left, at the middle height of texture 114.
		help1.setPosition(left - context.textures.getGLTexture(125).width / 2 - 5, bottom + ui.height / 2);
		Frame help2 = new Frame(context.textures, 126);
		// help2 and help3 are centred across the screen, 110 and 60 above the bottom edge.
		help2.setPosition(0, -GameConstant.screenHeight / 2 + 110);
		Frame help3 = new Frame(context.textures, 127);
		help3.setPosition(0, -GameConstant.screenHeight / 2 + 60);
		// under the head of the belt, where the fruit to cut next waits
		Frame guide = new Frame(context.textures, 165);
		guide.setPosition(left + 10 + fruitExit, bottom - 50);
		helps = new Frame[] { help1, help2, help3, guide };
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		// Shown only during play. The tips go away once the score reaches PIPELINE_TIP_SCORE or
		// the game ends.
		if (status == STATUS_GAMING && score < GameConstant.PIPELINE_TIP_SCORE) {
			for (Frame f : helps) {
				f.drawing(perspective);
			}
		}
	}
}
