/*
 * Turns touches into messages for the menus built on it: a subclass fills buttons, drawButtons
 * draws them, and touched sends a button's id through the context when both the press and the
 * release land on that button.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.FruitButton;

/**
 * A menu over the background. A button answers a press and a release inside it with its id as
 * the message.
 */
public abstract class ButtonMenu extends IGameAdapter {

	protected FruitButton[] buttons;
	private FruitButton pressed;

	public ButtonMenu(GameContext ctx, int id) {
		super(ctx, id);
	}

	@Override
	public void onStart() {
		// Drops a press left over from an earlier showing, so its release cannot fire a button.
		pressed = null;
	}

	@Override
	public void updateModel(GameContext context) {
		mContext.mBackground.update(context);
	}

	protected void drawButtons(GLPerspective perspective) {
		for (FruitButton b : buttons) {
			b.drawing(perspective);
		}
	}

	@Override
	public void touched(float x, float y, int action) {
		if (action == 0) {
			pressed = find(x, y);
		} else if (action == 1) {
			if (pressed != null && pressed == find(x, y)) {
				mContext.sendMessage(pressed.id);
			}
			pressed = null;
		}
	}

	private FruitButton find(float x, float y) {
		for (FruitButton b : buttons) {
			// Hidden buttons never match, and where buttons overlap, the earlier one in the array
			// wins.
			if (b.isVisible && b.contains(x, y)) {
				return b;
			}
		}
		return null;
	}
}
