/*
 * Runs against one shared engine that has layer 1, and reads sprite ids back from images. Every
 * image draws from the same five distinct sprites, so the sprite an image shows gives the id its
 * animation set. next polls until that sprite changes, so a frame is seen only when a tick moves
 * to a different id.
 */
package Data.Animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import Data.Image.Image;
import Data.Location;

import Engine.Engine_2;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Runs animations on the engine's own timer and reads which sprite their images show.
 */
public class AnimationTest {
	private static final BufferedImage[] sprites = new BufferedImage[5];

	@Rule
	public Timeout timeout = Timeout.seconds(20);

	@BeforeClass
	public static void start() {
		new Engine_2(100, 100, new Dimension(64, 64)).addLayer(false, false, false, 1);
		for (int i = 0; i < sprites.length; i++)
			sprites[i] = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	}

	private static Image image() {
		return new Image("image", new Location(0, 0), sprites);
	}

	// Waits for the next frame of image and returns its sprite, which other shows too
	private static int next(Image image, Image other) throws InterruptedException {
		BufferedImage shown = image.getSprite();
		while (image.getSprite() == shown)
			Thread.sleep(1);
		// The pause lets the other animation of a group reach the same frame before the two are
		// compared, and it is well under the 100 ms frame duration the tests use.
		Thread.sleep(30);
		assertSame(image.getSprite(), other.getSprite());
		// indexOf finds the shown sprite among the five, turning it back into its id.
		return Arrays.asList(sprites).indexOf(image.getSprite());
	}

	private static List<Integer> frames(Image image, Image other) throws InterruptedException {
		return Arrays.asList(next(image, other), next(image, other), next(image, other));
	}

	@Test
	public void groupShowsTheSameIdsInOrder() throws InterruptedException {
		Image a = image(), b = image();
		new SyncAnimation(true, 1, 100, 1, a, 3, 1, 4);
		new SyncAnimation(true, 1, 100, 1, b, 3, 1, 4);
		assertEquals(Arrays.asList(3, 1, 4), frames(a, b));
		assertEquals(3, next(a, b));
	}

	@Test
	public void stoppedDriverShowsZeroAndAnotherTakesOver() throws InterruptedException {
		Image a = image(), b = image();
		SyncAnimation driver = new SyncAnimation(true, 2, 100, 1, a, 3, 1, 4);
		new SyncAnimation(true, 2, 100, 1, b, 3, 1, 4);
		next(a, b);
		driver.stop();
		// Checked at once after stop, without waiting for a frame.
		assertSame(sprites[0], a.getSprite());
		next(b, b);
		next(b, b);
		assertSame(sprites[0], a.getSprite());
	}

	@Test
	public void setIdsMovesToAnotherGroup() throws InterruptedException {
		Image a = image(), b = image();
		SyncAnimation moved = new SyncAnimation(true, 3, 100, 1, a, 3, 1, 4);
		new SyncAnimation(true, 3, 100, 1, b, 3, 1, 4);
		moved.setIds(4, 2, 1);
		assertEquals(Arrays.asList(2, 1, 2), frames(a, a));
	}

	@Test
	public void animationsGoOnWhileOthersAreAddedAndRemoved() throws InterruptedException {
		Image a = image();
		new Animation(true, 100, 1, a, 2, 4);
		List<Animation> others = new ArrayList<>();
		// Builds and then removes 5000 animations while the timer keeps ticking a, to check that
		// ticking survives the churn.
		for (int i = 0; i < 5000; i++)
			others.add(new Animation(false, 100, 1, image(), 1));
		for (Animation other : others)
			AnimationManager.remove(other);
		// Waits until the timeout if the animation timer stopped
		assertNotEquals(next(a, a), next(a, a));
	}

	@Test
	public void plainAnimationCyclesItsIds() throws InterruptedException {
		Image a = image();
		new Animation(true, 100, 1, a, 2, 4);
		// The image starts on sprite 0, and the default action shows spriteIDs[index] and wraps
		// index at the end, so each 100 ms brings 2, then 4, then 2 again.
		assertEquals(Arrays.asList(2, 4, 2), frames(a, a));
	}
}
