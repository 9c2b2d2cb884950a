package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.IGameAdapter;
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
public class CoverMenu extends IGameAdapter {

	private Frame logo;
	private MoreButton more;
	private FruitButton[] buttons;
	private int[] messages = { 18, 17, 19 };
	private int pressed = -1;

	public CoverMenu(GameContext ctx, GameActivity activity, int id) {
		super(ctx, id);
		logo = new Frame(ctx.textures, 131);
		logo.setPosition(0, 120);

		FruitButton play = new FruitButton(18, ctx.textures, 116, 143);
		play.x = -200;
		FruitButton highScore = new FruitButton(17, ctx.textures, 115, 128);
		more = new MoreButton(19, ctx.textures, 117, 133, 134);
		more.x = 200;
		more.isVisible = activity.hasMore();
		buttons = new FruitButton[] { play, highScore, more };
		for (FruitButton b : buttons) {
			b.y = -90;
		}
		// MoreButton draws its text 38 below the button; the others follow it
		play.modifyTip(0, -38, 0);
		highScore.modifyTip(0, -38, 0);
	}

	@Override
	public void onStart() {
		pressed = -1;
		more.enLight();
	}

	@Override
	public void updateModel(GameContext context) {
		mContext.mBackground.update(context);
		more.update(context);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		mContext.mBackground.onDrawFrame(perspective);
		logo.drawing(perspective);
		for (FruitButton b : buttons) {
			b.drawing(perspective);
		}
	}

	@Override
	public void touched(float x, float y, int action) {
		if (action == 0) {
			pressed = find(x, y);
		} else if (action == 1) {
			if (pressed >= 0 && pressed == find(x, y)) {
				mContext.sendMessage(messages[pressed]);
			}
			pressed = -1;
		}
	}

	private int find(float x, float y) {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isVisible && buttons[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}
}
