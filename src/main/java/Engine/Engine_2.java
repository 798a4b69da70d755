/*
 * Engine_2 draws the game through a window and queues most of its drawing and layer calls instead
 * of running them at once. Each public call stores its method name and arguments, and a timer
 * running at the frame rate later calls the matching protected P method by reflection, then
 * repaints the window. update() only raises a flag; a tick does nothing until that flag is set.
 * The static engine, input manager, mouse and chunk size come from the most recently constructed
 * engine.
 */
package Engine;

import Data.Animation.AnimationManager;
import Data.Components.ComponetManager;
import Data.Components.Mouse;
import Data.Events.InputManager;
import Data.Image.Image;
import Data.Light;
import Data.Location;

import Engine.Layer.GraphicOperation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Engine_2 {

	public void addLight(Light light) {
		lights.add(light);
	}

	public ArrayList<Light> getLights() {
		return lights;
	}

	private ArrayList<Light> lights = new ArrayList<>();

	public void clear() {
		addMethodsInvoked("clearP");
	}
	
	protected void clearP() {
		window.clear();
	}

	public void setTitle(String title) {
		window.setTitle(title);
	}

	private static Engine_2 engine;

	/**
	 * The arguments are ignored. This returns the instance stored by the latest constructor, or
	 * null if none has been built yet.
	 */
	public static Engine_2 getEngine(Object o, Class<?>... classes) {
		return engine;
	}

	private static InputManager InputM;

	public static InputManager getInputManager() {
		return InputM;
	}

	private static Dimension CHUNKSIZE;

	public static Dimension getChunkSize() {
		return CHUNKSIZE;
	}

	private Window window;

	/**
	 * The frame rate is read when the timers are scheduled in the constructor, so setFps
	 * afterwards does not change their period.
	 */
	private int fps = 500;
	private AnimationManager AnimM;
	private ComponetManager ComponentM;
	private boolean changed = false;

	/**
	 * The map is keyed by method name, with one argument array per queued call. Emptied lists are
	 * kept, not removed, so a name keeps the position it got when it was first ever queued. The
	 * map is also the lock and wait monitor shared with the refresh timer.
	 */
	private LinkedHashMap<String, ArrayList<Object[]>> MethodsInvoked = new LinkedHashMap<>();

	/**
	 * This is true while the timer is flushing the queue. Callers that see it go down the waiting
	 * path.
	 */
	private Boolean working = false;

	private static Mouse mouse;

	public static Mouse getMouse() {
		return mouse;
	}

	/**
	 * engine must be set before AnimationManager is built, because that constructor reads the
	 * frame rate through getEngine.
	 */
	public Engine_2(int width, int heigth, Dimension chunkSize) {
		engine = this;
		CHUNKSIZE = chunkSize;
		this.lights.add(new Light(45.0, 198.0));

		window = new Window(width, heigth, this);
		// Start Manager Classes
		ComponentM = new ComponetManager();
		AnimM = new AnimationManager();
		InputM = new InputManager(window);
		mouse = new Mouse(window);
		// Start Refresh
		startFrameRefresh();
	}

	// Queues a call of the named method, which the refresh timer invokes by reflection
	private void addMethodsInvoked(String name, Object... objects) {
		if(objects == null) {
			System.out.println("stop");
		}
		// If no flush is running, the call is queued under the lock and the change flag is set.
		if (!working) {
			// The map's lock keeps it unchanged while a flush walks it
			synchronized (MethodsInvoked) {
				if (!MethodsInvoked.containsKey(name))
					MethodsInvoked.put(name, new ArrayList<>());

				
				MethodsInvoked.get(name).add(objects);
				try {
					if (MethodsInvoked.get(name).get(MethodsInvoked.get(name).size() - 1) == null) {
						System.out.println("Gay2");
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
			update();
		} else {
			// While a flush runs, the caller waits on the map until the timer notifies at the end
			// of the flush.
			synchronized (MethodsInvoked) {
				try {
					// The flush may have ended since working was read, and then no notify comes
					if (working)
						MethodsInvoked.wait();
				} catch (InterruptedException | IllegalMonitorStateException e) {
					// After an interrupt the call is retried from the start, which reads working
					// again.
					addMethodsInvoked(name, objects);
					// The call above has queued it
					return;
				}
				if (!MethodsInvoked.containsKey(name))
					MethodsInvoked.put(name, new ArrayList<>());
				MethodsInvoked.get(name).add(objects);
				int size = MethodsInvoked.get(name).size();
				try {
					if (MethodsInvoked.get(name).get(size - 1) == null) {
						System.out.println("Gay1");
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				update();
			}
		}
	}

	private void startFrameRefresh() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				if (engine.changed) {
					// Cleared before the flush, so that a call queued while it runs flags the next one
					changed = false;
					// Starts the invoked methods that include some actions
					if (MethodsInvoked.size() > 0) {
						// This is set before the lock is taken, so callers arriving now wait
						// instead of adding to the map while it is being walked.
						working = true;

						// Calls are grouped by method name. Calls with the same name run in queue
						// order, and names run in the order each was first queued.
						// Callers wait for the map's lock, so it does not change while it is walked
						synchronized (MethodsInvoked) {
							for (String Bezeichnung : MethodsInvoked.keySet()) {
								ArrayList<Object[]> objectsArray = MethodsInvoked.get(Bezeichnung);
								while (objectsArray.size() > 0) {
									if(objectsArray.get(0) == null)
									{
										System.out.println("Error");
										objectsArray.remove(0);
										continue;
									}
									try {
										// The lookup uses the exact runtime class of each
										// argument, so P methods take wrapper types such as
										// Integer. For example, move(3, 4, 1, 2) queues [3, 4,
										// Integer[]{1, 2}], which resolves to moveP(Integer,
										// Integer, Integer[]).
										engine.getClass().getDeclaredMethod(Bezeichnung, ToClass(objectsArray.get(0)))
												.invoke(engine, objectsArray.get(0));
									} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
											| NoSuchMethodException | SecurityException e) {
										e.printStackTrace();
									}
									// A call that failed is dropped like one that ran
									objectsArray.remove(0);
								}
							}
						}

						// working is cleared under the same lock as notify, and notify wakes one
						// caller waiting on the map.
						synchronized (MethodsInvoked) {
							MethodsInvoked.notify();
							working = false;
						}
					}
					// A repaint happens on every flagged tick, even with an empty queue, as after
					// an animation update.
					window.repaint();
				}
			}

			// This maps each argument to its runtime class, in the same order, to form the
			// parameter list for getDeclaredMethod.
			private Class<?>[] ToClass(Object[] obj) {
				 if(obj == null)
				 {
					 System.out.println("Error");
					 System.exit(0);
				 }
				Class[] objC = new Class[obj.length];
				for (int i = 0; i < obj.length; i++) {
					objC[i] = obj[i].getClass();
				}
				return objC;

			}
		};
		// The period is 1000 / fps milliseconds with integer division, so 500 fps gives a tick
		// every 2 ms.
		timer.schedule(task, 1000 / fps, 1000 / fps);
	}

	public void addImage(Image image, Integer layer) {
		addMethodsInvoked("addImageP", image, layer);
	}

	/**
	 * The image is dropped if its layer does not exist when the flush runs. Names run in the order
	 * they were first queued, so if addImageP was first queued before addLayerP, an image queued
	 * in the same flush as its layer is dropped.
	 */
	protected void addImageP(Image image, Integer layer) {
		if (window.hasLayer(layer)) {
			window.addImage(image, layer);
		}
	}

	public void write(String text, Integer x, Integer y, Font f, Integer layer, Color c) {
		addMethodsInvoked("writeP", text, x, y, f, layer, c);
	}

	protected void writeP(String text, Integer x, Integer y, Font f, Integer layer, Color c) {
		if (window.hasLayer(layer))
			window.addGraphicOperation(
					new GraphicOperation(GraphicOperation.Type_Text, new Location(x, y), null, text, f, c), layer);
	}

	public void drawVierEck_notMoving(Location loc, Integer width, Integer heigth, Integer layer, Color c) {
		addMethodsInvoked("drawVierEck_notMovingP", loc, width, heigth, layer, c);
	}

	protected void drawVierEck_notMovingP(Location loc, Integer width, Integer heigth, Integer layer, Color c) {
		if (window.hasLayer(layer)) {
			window.addGraphicOperation(new GraphicOperation(GraphicOperation.Type_Viereck, loc,
					new Dimension(width, heigth), c), layer);
		}
	}

	public void addGraphicOperation(GraphicOperation gO, Integer layer) {
		addMethodsInvoked("addGraphicOperationP", gO, layer);
	}

	protected void addGraphicOperationP(GraphicOperation gO, Integer layer) {
		if (window.hasLayer(layer))
			window.addGraphicOperation(gO, layer);
	}

	public void move(Integer x, Integer y, Integer... layers) {
		// The varargs array is queued as one element, which matches the Integer[] parameter of
		// moveP.
		addMethodsInvoked("moveP", x, y, layers);
	}

	/**
	 * Offsets are negated, so move(5, 0, 1) shifts layer 1 by -5 horizontally.
	 */
	protected void moveP(Integer x, Integer y, Integer... layers) {
		for (Integer l : layers) {
			if (window.hasLayer(l)) {
				window.moveLayer(-x, -y, l);
			}
		}
	}

	public void overwriteLayer(Integer layer, ArrayList<Image> Images, Boolean idUsed) {
		addMethodsInvoked("overwriteLayerP", layer, Images, idUsed);
	}

	protected void overwriteLayerP(Integer layer, ArrayList<Image> Images, Boolean idUsed) {
		if (window.hasLayer(layer)) {
			window.overwriteLayer(layer, Images, idUsed);
		}
	}

	public void removeLayer(Integer layer) {
		addMethodsInvoked("removeLayerP", layer);
	}

	protected void removeLayerP(Integer layer) {
		if (window.hasLayer(layer)) {
			window.removeLayer(layer);
		}
	}

	public void addLayer(Boolean sorted, Boolean immovable, Boolean disabled, Integer... ids) {
		addMethodsInvoked("addLayerP", sorted, immovable, disabled, ids);
	}

	/**
	 * Ids that already exist as layers are skipped, so their flags are left as they are.
	 */
	protected void addLayerP(Boolean sorted, Boolean immovable, Boolean disabled, Integer... ids) {
		for (Integer id : ids) {
			if (!window.hasLayer(id)) {
				window.addLayer(id, sorted, immovable, disabled);
			}
		}
	}

	public boolean hasLayer(Integer layer) {
		return window.hasLayer(layer);
	}

	public void setLayerOffset(Integer layer, Location location) {
		addMethodsInvoked("setLayerOffsetP", layer, location);
	}

	protected void setLayerOffsetP(Integer layer, Location location) {
		if (window.hasLayer(layer)) {
			window.setLayerOffset(layer, location);
		}
	}

	public void clearLayer(Integer layer) {
		addMethodsInvoked("clearLayerP", layer);
	}

	protected void clearLayerP(Integer layer) {
		if (window.hasLayer(layer)) {
			window.clearLeyer(layer);
		}
	}

	public void enableLayer(Integer layer) {
		addMethodsInvoked("enableLayerP", layer);
	}

	protected void enableLayerP(Integer layer) {
		if (window.hasLayer(layer)) {
			// Only the enabled state is given here; the two nulls pass no value for the other
			// layer states.
			window.changeLayerState(layer, true, null, null);
		}
	}

	public void disableLayer(Integer layer) {
		addMethodsInvoked("disableLayerP", layer);
	}

	protected void disableLayerP(Integer layer) {
		if (window.hasLayer(layer)) {
			window.changeLayerState(layer, false, null, null);
		}
	}

	/**
	 * The runtime class of o selects the overload at flush time: removeImageP(Integer, Image) or
	 * removeImageP(Integer, String).
	 */
	public void removeImage(Integer layer, Object o) {
		addMethodsInvoked("removeImageP", layer, o);
	}

	protected void removeImageP(Integer layer, Image o) {
		if (window.hasLayer(layer)) {
			window.removeImage(layer, o);
		}
	}

	protected void removeImageP(Integer layer, String o) {
		if (window.hasLayer(layer)) {
			window.removeImage(layer, o);
		}
	}

	/**
	 * No work is done here. The refresh timer sees the flag on its next tick, clears it, and then
	 * flushes the queue and repaints.
	 */
	public void update() {
		changed = true;

	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public int getWidth() {
		return window.getWidth();
	}

	public int getHeight() {
		return window.getHeight();
	}

	public void updateImage(Integer layer, Image I, Location oldLocation) {
		addMethodsInvoked("updateImageP", layer, I, oldLocation);
	}

	protected void updateImageP(Integer layer, Image I, Location oldLocation) {
		if (window.hasLayer(layer)) {
			window.updateImage(layer, I, oldLocation);
		}
	}

}
