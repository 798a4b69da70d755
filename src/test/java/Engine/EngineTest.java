/*
 * Drives one shared engine, made with 64 by 64 chunks, through its public calls and checks the
 * colours its content pane paints. Each test builds the layers it needs among 1 to 3. shot waits
 * for the queued calls to run and then paints the pane into an image. removeLayers drops those
 * layers after every test, so the next test starts without them.
 */
package Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Data.Image.Image;
import Data.Location;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls the engine as a game does and reads what the window's content pane paints.
 */
public class EngineTest {
	private static Engine_2 engine;
	private static Window window;

	@BeforeClass
	public static void start() {
		engine = new Engine_2(200, 200, new Dimension(64, 64));
		// The engine's window is taken as the first open frame, so no other frame may be opened
		// before it.
		window = (Window) Frame.getFrames()[0];
	}

	@After
	public void removeLayers() throws InterruptedException {
		for (int layer = 1; layer <= 3; layer++)
			engine.removeLayer(layer);
		Thread.sleep(200);
	}

	private static BufferedImage block(Color color) {
		BufferedImage block = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = block.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 16, 16);
		return block;
	}

	// What the content pane paints once the refresh timer has run the queued calls
	private static BufferedImage shot() throws InterruptedException {
		Thread.sleep(200);
		Container pane = window.getContentPane();
		BufferedImage shot = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting the pane draws all layers in ascending id onto the image, under the lock of the
		// layer map.
		pane.paint(shot.getGraphics());
		return shot;
	}

	private static Color at(int x, int y) throws InterruptedException {
		return new Color(shot().getRGB(x, y));
	}

	@Test
	public void drawsLayersImageRectangleAndTextAddedInOneGo() throws InterruptedException {
		// Ids 2 and 1 in one call: layer 1's blue rectangle is drawn first and layer 2's 16 by 16
		// red image at 20,20 on top, so 5,5 is blue and 25,25 red.
		engine.addLayer(false, false, false, 2, 1);
		engine.drawVierEck_notMoving(new Location(0, 0), 200, 200, 1, Color.BLUE);
		engine.addImage(new Image("red", new Location(20, 20), block(Color.RED)), 2);
		engine.write("Text", 100, 150, new Font("SansSerif", Font.BOLD, 30), 2, Color.GREEN);
		BufferedImage shot = shot();
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(5, 5));
		assertEquals(Color.RED.getRGB(), shot.getRGB(25, 25));
		boolean text = false;
		// Text is drawn from its baseline at y 150, so the glyphs of a 30 point font lie above it,
		// and the scan looks for any green pixel there.
		for (int x = 100; x < 190; x++)
			for (int y = 120; y < 155; y++)
				text |= shot.getRGB(x, y) == Color.GREEN.getRGB();
		assertTrue(text);
	}

	@Test
	public void moveShiftsMovableLayersAndSetLayerOffsetPlacesThem() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		engine.addLayer(false, true, false, 2);
		engine.drawVierEck_notMoving(new Location(50, 50), 10, 10, 1, Color.RED);
		engine.drawVierEck_notMoving(new Location(100, 50), 10, 10, 2, Color.BLUE);
		engine.move(20, 0, 1, 2);
		BufferedImage shot = shot();
		// The red rectangle spans x 50 to 59. Red at 35 and not at 55 means layer 1 moved 20 to
		// the left, while the immovable layer 2 keeps its blue at 100 to 109.
		assertEquals(Color.RED.getRGB(), shot.getRGB(35, 55));
		assertNotEquals(Color.RED.getRGB(), shot.getRGB(55, 55));
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(105, 55));
		engine.setLayerOffset(1, new Location(0, 40));
		// Offset 0,40 replaces the moved offset rather than adding to it, so the rectangle lands
		// at x 50 to 59, y 90 to 99.
		assertEquals(Color.RED, at(55, 95));
	}

	@Test
	public void disableEnableClearAndRemoveLayers() throws InterruptedException {
		engine.addLayer(false, false, false, 1, 2);
		engine.drawVierEck_notMoving(new Location(0, 0), 50, 50, 1, Color.RED);
		engine.drawVierEck_notMoving(new Location(100, 0), 50, 50, 2, Color.BLUE);
		engine.disableLayer(1);
		assertNotEquals(Color.RED, at(10, 10));
		engine.enableLayer(1);
		assertEquals(Color.RED, at(10, 10));
		engine.clearLayer(1);
		BufferedImage shot = shot();
		assertNotEquals(Color.RED.getRGB(), shot.getRGB(10, 10));
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(110, 10));
		engine.removeLayer(2);
		assertNotEquals(Color.BLUE, at(110, 10));
		assertFalse(engine.hasLayer(2));
		engine.drawVierEck_notMoving(new Location(0, 0), 50, 50, 1, Color.RED);
		engine.clear();
		assertNotEquals(Color.RED, at(10, 10));
		// clear empties every layer but keeps them all, so layer 1 still exists.
		assertTrue(engine.hasLayer(1));
	}

	@Test
	public void removeImageByObjectAndById() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		Image red = new Image("red", new Location(0, 0), block(Color.RED));
		engine.addImage(red, 1);
		engine.addImage(new Image("blue", new Location(50, 0), block(Color.BLUE)), 1);
		// This confirms both images were drawn, so whatever vanishes afterwards is due to the two
		// removals.
		assertEquals(Color.BLUE, at(55, 5));
		engine.removeImage(1, red);
		engine.removeImage(1, "blue");
		BufferedImage shot = shot();
		assertNotEquals(Color.RED.getRGB(), shot.getRGB(5, 5));
		assertNotEquals(Color.BLUE.getRGB(), shot.getRGB(55, 5));
	}

	@Test
	public void overwriteLayerByIdOrWhole() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		engine.addImage(new Image("a", new Location(0, 0), block(Color.RED)), 1);
		engine.addImage(new Image("b", new Location(50, 0), block(Color.RED)), 1);
		engine.overwriteLayer(1, new ArrayList<>(Arrays.asList(new Image("a", new Location(0, 0), block(Color.BLUE)))), true);
		BufferedImage shot = shot();
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(5, 5));
		// With idUsed true only the image with id a is replaced, and b at 50,0 stays red.
		assertEquals(Color.RED.getRGB(), shot.getRGB(55, 5));
		engine.overwriteLayer(1, new ArrayList<>(Arrays.asList(new Image("c", new Location(100, 0), block(Color.GREEN)))), false);
		shot = shot();
		// With idUsed false the layer keeps only the given images, so a and b are both gone.
		assertNotEquals(Color.BLUE.getRGB(), shot.getRGB(5, 5));
		assertNotEquals(Color.RED.getRGB(), shot.getRGB(55, 5));
		assertEquals(Color.GREEN.getRGB(), shot.getRGB(105, 5));
	}

	@Test
	public void updateImageMovesItToTheChunkOfItsNewLocation() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		Image red = new Image("red", new Location(10, 10), block(Color.RED));
		engine.addImage(red, 1);
		assertEquals(Color.RED, at(15, 15));
		Location old = red.getLocation();
		red.setLocation(new Location(300, 10));
		// With the 64 by 64 chunks passed to the engine, x 300 falls in chunk column 4, not column
		// 0 where the image was added.
		engine.updateImage(1, red, old);
		// Shows x from 250 on, so the chunk of the old location is not read
		engine.setLayerOffset(1, new Location(-250, 0));
		// The image is drawn at 300 - 250 = 50 and, being 16 wide, covers 55. Paint reads chunk
		// columns from 2 upward, one left of column 3 where x 250 falls.
		assertEquals(Color.RED, at(55, 15));
	}

	@Test
	public void sortedLayerDrawsImagesByTheirY() throws InterruptedException {
		engine.addLayer(true, false, false, 1);
		engine.addImage(new Image("lower", new Location(20, 28), block(Color.RED)), 1);
		engine.addImage(new Image("higher", new Location(24, 20), block(Color.BLUE)), 1);
		// Both 16 by 16 blocks cover 30,30. Sorted by y, blue at y 20 is drawn before red at y 28,
		// so red ends on top even though it was added first.
		assertEquals(Color.RED, at(30, 30));
	}

	@Test
	public void mistakesChangeNothingAndDrawingGoesOn() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		engine.drawVierEck_notMoving(new Location(0, 0), 50, 50, 1, Color.BLUE);
		// Layer 3 does not exist, and the test expects this call to change nothing and to let
		// later calls run.
		engine.addImage(new Image("red", new Location(0, 0), block(Color.RED)), 3);
		// Finds no removeImageP for an Integer: its stack trace is printed
		engine.removeImage(1, 42);
		engine.drawVierEck_notMoving(new Location(100, 0), 50, 50, 1, Color.GREEN);
		BufferedImage shot = shot();
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(10, 10));
		assertEquals(Color.GREEN.getRGB(), shot.getRGB(110, 10));
		assertFalse(engine.hasLayer(3));
	}

	@Test
	public void everyCallOfABusyGameIsRun() throws InterruptedException {
		engine.addLayer(false, false, false, 1);
		// The rectangle is one pixel wide at x 500050, and 500000 moves of one each bring it to x
		// 50 only if no single move is lost.
		engine.drawVierEck_notMoving(new Location(500050, 50), 1, 10, 1, Color.RED);
		// Many of these calls come while a flush runs
		for (int i = 0; i < 500000; i++)
			engine.move(1, 0, 1);
		assertEquals(Color.RED, at(50, 55));
	}

	@Test
	public void keysAndMouseReachTheGame() {
		// Events are dispatched straight to the window and its pane, and the state is read right
		// after.
		window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		assertTrue(Engine_2.getInputManager().isPressed(KeyEvent.VK_LEFT));
		window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		assertFalse(Engine_2.getInputManager().isPressed(KeyEvent.VK_LEFT));
		Container pane = window.getContentPane();
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0, 30, 40, 0, false));
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 40, 1, false));
		assertEquals(30, Engine_2.getMouse().getLocation().getX());
		assertEquals(40, Engine_2.getMouse().getLocation().getY());
		assertTrue(Engine_2.getMouse().isPressed());
	}
}
