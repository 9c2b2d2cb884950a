package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.FruitButton;

/**
 * The mode menu: Classic (message 81), Time (82), Pipeline (83) and One Shot (79). A button
 * answers a press and a release inside it.
 */
public class StartMenu extends ButtonMenu {

	private Frame title;

	public StartMenu(GameContext ctx, int id) {
		super(ctx, id);
		title = new Frame(ctx.textures, 132);
		title.setPosition(0, 130);

		// Array order sets the left-to-right order on screen.
		buttons = new FruitButton[] {
				new FruitButton(81, ctx.textures, 168, 119),
				new FruitButton(82, ctx.textures, 167, 158),
				new FruitButton(83, ctx.textures, 170, 142),
				new FruitButton(79, ctx.textures, 169, 140) };
		for (int i = 0; i < buttons.length; i++) {
			// Gives x = -270, -90, 90 and 270: 180 apart, centred.
			buttons[i].x = -270 + 180 * i;
			buttons[i].y = -40;
			// the mode's name under its picture
			buttons[i].modifyTip(0, -70, 0);
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		mContext.mBackground.onDrawFrame(perspective);
		title.drawing(perspective);
		drawButtons(perspective);
	}
}
