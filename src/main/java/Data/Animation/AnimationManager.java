package Data.Animation;

import Engine.Engine_2;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared list of animations and ticks every active one from a timer thread started by
 * the constructor.
 */
public class AnimationManager {
	// All animations that are registered. The timer walks a copy, so the game may register and
	// remove while it ticks.
	private static CopyOnWriteArrayList<Animation> Anims = new CopyOnWriteArrayList<>();
	// Raised by one for each registered animation, so that each gets a unique id
	private static int LastID = 0;

	/**
	 * The period is 1000 / fps milliseconds in integer division, so 500 fps gives 2 ms.
	 */
	public AnimationManager() {
		// Creates a new timer that ticks all active animations
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// True if there is at least one animation that is active
				boolean hasRun = false;
				Iterator<Animation> iterator = Anims.iterator();
				while (iterator.hasNext()) {
					Animation anim = iterator.next();
					if (anim.isActive()) {
						// Updates animation
						anim.tick();
						hasRun = true;
					}
				}
				// If no animation has run, the engine is not updated
				if (hasRun) {
					// The engine is only flagged for a redraw when at least one animation ticked,
					// so idle animations cause no repaint.
					Engine_2.getEngine(this, getClass()).update();
				}
			}
		};

		// Schedules the task at the engine's frame rate
		timer.schedule(task, 1000 / Engine_2.getEngine(this, getClass()).getFps(),
				1000 / Engine_2.getEngine(this, getClass()).getFps());
	}

	// Registers an animation and returns its id
	public static int register(Animation anim) {
		// LastId changes to create a new unique id
		LastID++;

		// Registers animation
		Anims.add(anim);
		// Ids start at 1. The id is not stored, and remove works by object, not by id.
		return LastID;
	}

	public static void remove(Animation anim) {
		// Removes the first entry equal to the given animation.
		Anims.remove(anim);
	}
}
