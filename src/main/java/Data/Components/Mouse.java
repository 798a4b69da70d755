/*
 * Keeps, from the events Swing delivers on the content pane, the last pointer position and whether
 * a button is down, for a loop on another thread to poll.
 */
package Data.Components;

import Data.Location;

import Engine.Window;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Follows the mouse over the window's content pane, in the coordinates that the layers are drawn
 * in.
 */
public class Mouse extends MouseAdapter {
	/**
	 * Written on the event thread and read by the game loop, hence volatile.
	 */
	private volatile Location location = new Location(0, 0);
	private volatile boolean pressed = false;

	public Mouse(Window window) {
		window.getContentPane().addMouseListener(this);
		window.getContentPane().addMouseMotionListener(this);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		location = new Location(e.getX(), e.getY());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// A drag also moves the pointer, so the location follows it while a button is held.
		mouseMoved(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressed = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressed = false;
	}

	public Location getLocation() {
		return location;
	}

	public boolean isPressed() {
		return pressed;
	}
}
