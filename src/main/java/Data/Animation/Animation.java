package Data.Animation;

import Data.Events.Action;
import Data.Image.Image;

import Engine.Engine_2;

/**
 * Shows the sprites of an image one after another. AnimationManager ticks it, and its action runs
 * once duration milliseconds have passed since its last frame.
 */
public class Animation {
	protected Image image;
	protected int[] spriteIDs;
	// Position in spriteIDs of the next frame
	protected int index = 0;
	protected boolean active = true;
	private double duration;
	// Time of the last frame in milliseconds
	private long lastFrame = System.currentTimeMillis();
	// Unless another is set, the action shows the next sprite id on the own image
	private Action action = (caller, data) -> {
		if (index >= spriteIDs.length) {
			index = 0;
		}
		setImage(spriteIDs[index++]);
	};

	public Animation(boolean newImage, double duration, int layer, Image I, int... spriteIds) {
		image = I;
		spriteIDs = spriteIds;
		this.duration = duration;
		if (newImage) {
			Engine_2.getEngine(this, getClass()).addImage(I, layer);
		}
		AnimationManager.register(this);
	}

	public boolean isActive() {
		return active;
	}

	public void start() {
		active = true;
	}

	public void stop() {
		active = false;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void tick() {
		long now = System.currentTimeMillis();
		if (now - lastFrame >= duration) {
			lastFrame = now;
			action.act(this);
		}
	}

	// Shows the given sprite state on the image
	public void setImage(int state) {
		image.setSpriteState(state);
		Engine_2.getEngine(this, getClass()).update();
	}
}
