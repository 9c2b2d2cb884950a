package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;

/**
 * One Shot for new players: shows how to play (task_help1) while the stage is below
 * GameConstant.TASK_TIP_STAGE.
 */
public class TaskHelperAdapter extends TaskGameAdapter {

	private Frame help;

	public TaskHelperAdapter(GameContext ctx) {
		super(ctx);
		help = new Frame(ctx.textures, 154);
		// Centred across the screen, 60 above the bottom edge.
		help.setPosition(0, -GameConstant.screenHeight / 2 + 60);
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		super.onDrawFrame(gl);
		// getStage counts from 0, so the tip shows during the first TASK_TIP_STAGE stages, and
		// only during play.
		if (status == STATUS_GAMING && getStage() < GameConstant.TASK_TIP_STAGE) {
			help.drawing(gl);
		}
	}
}
