package ixvinex.game.layer;

import ixvinex.game.fruitcut3d.fruit.GameContext;

/**
 * One drawing layer of the play field.
 */
public abstract class Layer {
	protected GameContext _context;

	/**
	 * Keeps the context handed in, so a layer can read it before any update call.
	 */
	public Layer(GameContext context) {
		_context = context;
	}

	/** Advances the layer by the frame's stride. */
	public void update(GameContext context) {
	}

	/**
	 * The base draws nothing, so a layer with nothing to draw can leave this out.
	 */
	public void onDrawFrame(GLPerspective perspective) {
	}

	/** Returns the layer to its starting state. */
	public void reset() {
	}
}
