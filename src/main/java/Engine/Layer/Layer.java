package Engine.Layer;

import Data.Image.Image;
import Data.Location;

import Engine.Engine_2;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One layer of the window: its images, kept in chunks of the engine's chunk size, and its graphic
 * operations, drawn at the layer's offset. The window changes its flags and offset.
 */
public class Layer {
	public boolean sorted, immovable, disabled;
	public Location offset = new Location(0, 0);

	// Images by the chunk that holds their location
	private HashMap<Point, ArrayList<Image>> chunks = new HashMap<>();
	// Graphic operations in the order added
	private ArrayList<GraphicOperation> operations = new ArrayList<>();

	public Layer(boolean sorted, boolean immovable, boolean disabled) {
		this.sorted = sorted;
		this.immovable = immovable;
		this.disabled = disabled;
	}

	private static Point chunkOf(int x, int y) {
		Dimension size = Engine_2.getChunkSize();
		return new Point(Math.floorDiv(x, size.width), Math.floorDiv(y, size.height));
	}

	private static Point chunkOf(Location location) {
		return chunkOf(location.getX(), location.getY());
	}

	public void addImage(Image image) {
		chunks.computeIfAbsent(chunkOf(image.getLocation()), c -> new ArrayList<>()).add(image);
	}

	public void removeImage(Image image) {
		for (ArrayList<Image> chunk : chunks.values())
			chunk.remove(image);
	}

	public void removeImage(String id) {
		for (ArrayList<Image> chunk : chunks.values())
			chunk.removeIf(image -> image.getId().equals(id));
	}

	// Moves an image from the chunk of its old location to the chunk of its new one
	public void updateImage(Image image, Location oldLocation) {
		ArrayList<Image> chunk = chunks.get(chunkOf(oldLocation));
		if (chunk != null && chunk.remove(image))
			addImage(image);
	}

	// With idUsed each image takes the place of the one with its id, else they become all images
	public void overwrite(ArrayList<Image> images, boolean idUsed) {
		if (!idUsed)
			chunks.clear();
		for (Image image : images) {
			if (idUsed)
				removeImage(image.getId());
			addImage(image);
		}
	}

	public void addGraphicOperation(GraphicOperation operation) {
		operations.add(operation);
	}

	public void clear() {
		chunks.clear();
		operations.clear();
	}

	public void paint(Graphics g, int width, int height) {
		if (disabled)
			return;
		Point from = chunkOf(-offset.getX(), -offset.getY());
		Point to = chunkOf(width - 1 - offset.getX(), height - 1 - offset.getY());
		ArrayList<Image> shown = new ArrayList<>();
		// An image may reach into the chunk right of and below its own, so one more chunk is read
		// to the left and above
		for (int x = from.x - 1; x <= to.x; x++)
			for (int y = from.y - 1; y <= to.y; y++)
				shown.addAll(chunks.getOrDefault(new Point(x, y), new ArrayList<>()));
		if (sorted)
			shown.sort(Comparator.comparingInt(image -> image.getLocation().getY()));
		for (Image image : shown)
			g.drawImage(image.getSprite(), image.getLocation().getX() + offset.getX(),
					image.getLocation().getY() + offset.getY(), null);
		for (GraphicOperation operation : operations)
			operation.draw(g, offset);
	}
}
