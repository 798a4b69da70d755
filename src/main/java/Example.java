import Data.Animation.SyncAnimation;
import Data.Components.Mouse;
import Data.Events.InputManager;
import Data.Image.Image;
import Data.Location;

import Engine.Engine_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

/**
 * Starts the engine as a game would: a background, two images that change frame together and a
 * line of text. The arrow keys scroll the picture; the title shows the mouse.
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		Engine_2 engine = new Engine_2(640, 480, new Dimension(64, 64));
		engine.setTitle("Engine_2");
		// Background, sorted sprites and immovable text
		engine.addLayer(false, false, false, 0);
		engine.addLayer(true, false, false, 1);
		engine.addLayer(false, true, false, 2);
		engine.drawVierEck_notMoving(new Location(0, 0), 640, 480, 0, new Color(40, 100, 60));
		Image first = new Image("first", new Location(200, 200), blocks(Color.RED, Color.ORANGE, Color.YELLOW, Color.WHITE));
		Image second = new Image("second", new Location(360, 200), blocks(Color.BLUE, Color.CYAN, Color.MAGENTA, Color.WHITE));
		engine.addImage(first, 1);
		engine.addImage(second, 1);
		engine.write("Arrow keys scroll, the title shows the mouse", 20, 30, new Font("SansSerif", Font.BOLD, 18), 2,
				Color.WHITE);
		// One group: both images show the same sprite
		new SyncAnimation(false, 1, 400, 1, first, 0, 1, 2, 3);
		new SyncAnimation(false, 1, 400, 1, second, 0, 1, 2, 3);

		InputManager keys = Engine_2.getInputManager();
		Mouse mouse = Engine_2.getMouse();
		while (true) {
			int dx = (keys.isPressed(KeyEvent.VK_RIGHT) ? 4 : 0) - (keys.isPressed(KeyEvent.VK_LEFT) ? 4 : 0);
			int dy = (keys.isPressed(KeyEvent.VK_DOWN) ? 4 : 0) - (keys.isPressed(KeyEvent.VK_UP) ? 4 : 0);
			if (dx != 0 || dy != 0) {
				// The text layer is immovable and stays
				engine.move(dx, dy, 0, 1, 2);
			}
			engine.setTitle("Mouse " + mouse.getLocation().getX() + ", " + mouse.getLocation().getY()
					+ (mouse.isPressed() ? ", pressed" : ""));
			Thread.sleep(20);
		}
	}

	// One plain block of each colour, as the sprites of one image
	private static BufferedImage[] blocks(Color... colors) {
		BufferedImage[] sprites = new BufferedImage[colors.length];
		for (int i = 0; i < colors.length; i++) {
			sprites[i] = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics g = sprites[i].getGraphics();
			g.setColor(colors[i]);
			g.fillRect(0, 0, 64, 64);
		}
		return sprites;
	}
}
