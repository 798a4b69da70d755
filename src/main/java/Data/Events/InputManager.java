package Data.Events;

import Engine.Window;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps which keys are down, from the key events that reach the window.
 */
public class InputManager extends KeyAdapter {
	// Key codes of the keys that are down
	private Set<Integer> pressed = ConcurrentHashMap.newKeySet();

	public InputManager(Window window) {
		window.addKeyListener(this);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		pressed.add(e.getKeyCode());
	}

	@Override
	public void keyReleased(KeyEvent e) {
		pressed.remove(e.getKeyCode());
	}

	// Takes a KeyEvent key code, such as KeyEvent.VK_LEFT
	public boolean isPressed(int keyCode) {
		return pressed.contains(keyCode);
	}
}
