package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.FruitButton;
import ixvinex.game.ui.MoreButton;

/**
 * The cover: the logo over the background, and Play (message 18), High score (17) and More games
 * (19, shown when the activity has more games). A button answers a press and a release inside it.
 */
public class CoverMenu extends ButtonMenu {

	private Frame logo;
	private MoreButton more;

	public CoverMenu(GameContext ctx, GameActivity activity, int id) {
		super(ctx, id);
		logo = new Frame(ctx.textures, 131);
		logo.setPosition(0, 120);

		FruitButton play = new FruitButton(18, ctx.textures, 116, 143);
		play.x = -200;
		FruitButton highScore = new FruitButton(17, ctx.textures, 115, 128);
		more = new MoreButton(19, ctx.textures, 117, 133, 134);
		more.x = 200;
		// Set once here; later starts do not look again.
		more.isVisible = activity.hasMore();
		buttons = new FruitButton[] { play, highScore, more };
		for (FruitButton b : buttons) {
			// All three share one row. Only play and more are moved sideways.
			b.y = -90;
		}
		// MoreButton draws its text 38 below the button; the others follow it
		play.modifyTip(0, -38, 0);
		highScore.modifyTip(0, -38, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Done on every start, after the pressed button is cleared.
		more.enLight();
	}

	@Override
	public void updateModel(GameContext context) {
		super.updateModel(context);
		// The more button is updated every frame along with the background.
		more.update(context);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		mContext.mBackground.onDrawFrame(perspective);
		logo.drawing(perspective);
		drawButtons(perspective);
	}
}
