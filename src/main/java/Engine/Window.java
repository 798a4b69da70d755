package Engine;

import Data.Image.Image;
import Data.Location;

import Engine.Layer.GraphicOperation;
import Engine.Layer.Layer;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The frame that shows the engine's layers, in ascending id, on its content pane. The refresh
 * timer changes the layers on its thread while Swing paints them on its own, so both hold the lock
 * of the layer map.
 */
public class Window extends JFrame {
	private TreeMap<Integer, Layer> layers = new TreeMap<>();

	public Window(int width, int heigth, Engine_2 engine) {
		setSize(width, heigth);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setContentPane(new JPanel() {

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				synchronized (layers) {
					for (Layer layer : layers.values())
						layer.paint(g, getWidth(), getHeight());
				}
			}
		});
		setVisible(true);
	}

	// Changes one layer under the lock
	private void change(Integer layer, Consumer<Layer> change) {
		synchronized (layers) {
			change.accept(layers.get(layer));
		}
	}

	public void clear() {
		synchronized (layers) {
			for (Layer layer : layers.values())
				layer.clear();
		}
	}

	public boolean hasLayer(Integer layer) {
		synchronized (layers) {
			return layers.containsKey(layer);
		}
	}

	public void addLayer(Integer id, Boolean sorted, Boolean immovable, Boolean disabled) {
		synchronized (layers) {
			layers.put(id, new Layer(sorted, immovable, disabled));
		}
	}

	public void removeLayer(Integer layer) {
		synchronized (layers) {
			layers.remove(layer);
		}
	}

	public void clearLeyer(Integer layer) {
		change(layer, Layer::clear);
	}

	// A null flag stays as it is
	public void changeLayerState(Integer layer, Boolean enabled, Boolean sorted, Boolean immovable) {
		change(layer, l -> {
			if (enabled != null)
				l.disabled = !enabled;
			if (sorted != null)
				l.sorted = sorted;
			if (immovable != null)
				l.immovable = immovable;
		});
	}

	// An immovable layer stays where it is
	public void moveLayer(int dx, int dy, Integer layer) {
		change(layer, l -> {
			if (!l.immovable)
				l.offset = new Location(l.offset.getX() + dx, l.offset.getY() + dy);
		});
	}

	public void setLayerOffset(Integer layer, Location offset) {
		change(layer, l -> l.offset = offset);
	}

	public void addImage(Image image, Integer layer) {
		change(layer, l -> l.addImage(image));
	}

	public void removeImage(Integer layer, Image image) {
		change(layer, l -> l.removeImage(image));
	}

	public void removeImage(Integer layer, String id) {
		change(layer, l -> l.removeImage(id));
	}

	public void updateImage(Integer layer, Image image, Location oldLocation) {
		change(layer, l -> l.updateImage(image, oldLocation));
	}

	public void overwriteLayer(Integer layer, ArrayList<Image> images, Boolean idUsed) {
		change(layer, l -> l.overwrite(images, idUsed));
	}

	public void addGraphicOperation(GraphicOperation operation, Integer layer) {
		change(layer, l -> l.addGraphicOperation(operation));
	}
}
