package Data.Animation;

import Data.Events.Action;
import Data.Image.Image;

import Engine.Engine_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Animations with the same sync id show the same sprite frame. Only one member per group, the
 * driver, advances the shared index and sets the frame of every active member.
 */
public class SyncAnimation extends Animation {

	// Hashmap that stores all animations by their sync id
	private static HashMap<Integer, ArrayList<SyncAnimation>> syncedAnimation = new HashMap<>();
	// Saves for each id the animation that drives the sync
	private static HashMap<Integer, SyncAnimation> syncedAnimationDone = new HashMap<>();
	// Id of the group this animation is synced with
	private int syncId;

	/**
	 * The first animation created for a sync id becomes the driver of that group.
	 */
	public SyncAnimation(boolean newImage, int syncID, double duration, int layer, Image I, int... spriteIds) {
		super(newImage, duration, layer, I, spriteIds);
		// SyncID is set to syncId
		syncId = syncID;

		// If for the given syncId has no list, a new one is created
		if (!syncedAnimation.containsKey(syncId)) {
			// Creates list for syncId
			syncedAnimation.put(syncId, new ArrayList<>());
			// Sets animation for the given syncId
			syncedAnimationDone.put(syncId, this);

		}
		// Adds this instance to list of the given id
		syncedAnimation.get(syncId).add(this);
		// Sets the action performed each tick
		setAction(new Action() {

			@Override
			public void act(Object caller, Object... data) {
				// If no animation is saved for the given syncId, this one takes over
				if (syncedAnimationDone.get(syncId) == null) {
					// After the driver stopped or left, whichever member acts first becomes the
					// new driver.
					syncedAnimationDone.put(syncId, getSyncedAnimation());
				}

				// Returns if the animation saved for the given syncId is not this one
				if (!syncedAnimationDone.get(syncId).equals(getSyncedAnimation())) {
					// A member that is not the driver does nothing on its own tick, because the
					// driver sets its frame.
					return;
				}

				// Sets index to 0 if it is higher than index of spriteids
				if (index >= spriteIDs.length) {
					// Wraps before use, so with 4 sprite ids the frames run 0, 1, 2, 3, 0.
					index = 0;
				}

				// Iterates through every animation with the same syncId
				ArrayList<SyncAnimation> anims = syncedAnimation.get(syncId);
				for (int i = 0; i < anims.size(); i++) {
					// Updates animation image state if this animation is active
					if (anims.get(i).isActive()) {
						// Every active member gets the driver's sprite id at its index. Inactive
						// members keep their current frame.
						anims.get(i).image.setSpriteState(spriteIDs[index]);
					}
				}

				// Updates the engine
				Engine_2.getEngine(this, getClass()).update();
				// Increases index
				index++;
			}
		});
	}

	// Returns this instance of SyncAnimation
	protected SyncAnimation getSyncedAnimation() {
		return this;
	}

	// Stops animation
	@Override
	public void stop() {
		// Resets the sprite to state 0 and gives up the driver role, so another member can take
		// over on its next tick.
		active = false;
		image.setSpriteState(0);
		if (syncedAnimationDone.get(syncId) != null && syncedAnimationDone.get(syncId).equals(this)) {
			syncedAnimationDone.remove(syncId);
		}
	}

	// Moves this animation to another sync group and sets new sprite ids
	public void setIds(int syncedID, int... ids) {
		// If this was the driver, the old group has no driver until another member acts.
		syncedAnimation.get(syncId).remove(this);
		if (syncedAnimationDone.get(syncId) != null && syncedAnimationDone.get(syncId).equals(this)) {
			syncedAnimationDone.remove(syncId);
		}
		syncId = syncedID;

		if (!syncedAnimation.containsKey(syncId)) {
			syncedAnimation.put(syncId, new ArrayList<>());
			// Joining a new group makes this the driver. Joining an existing group leaves its
			// driver in place.
			syncedAnimationDone.put(syncId, this);

		}
		syncedAnimation.get(syncId).add(this);
		index = 0;
		spriteIDs = ids;
	}

	// Updates all animation images
	@Override
	public void setImage(int index) {
		// Sets the frame on every active member of the group, not only on this animation.
		ArrayList<SyncAnimation> anims = syncedAnimation.get(syncId);
		for (int i = 0; i < anims.size(); i++) {

			if (anims.get(i).isActive()) {
				anims.get(i).image.setSpriteState(index);
			}
		}
		Engine_2.getEngine(this, getClass()).update();
	}

}
