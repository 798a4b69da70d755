package Data.Image;

import Data.Location;

import java.awt.image.BufferedImage;

/**
 * An image on a layer: its id, its location and its sprites, of which one is drawn at a time.
 */
public class Image {
	private String id;
	private Location location;
	private BufferedImage[] sprites;
	// Index of the sprite drawn now
	private int spriteState = 0;

	public Image(String id, Location location, BufferedImage... sprites) {
		this.id = id;
		this.location = location;
		this.sprites = sprites;
	}

	public String getId() {
		return id;
	}

	public Location getLocation() {
		return location;
	}

	// A layer keeps its images by location: tell it with the engine's updateImage
	public void setLocation(Location location) {
		this.location = location;
	}

	public void setSpriteState(int spriteState) {
		this.spriteState = spriteState;
	}

	public BufferedImage getSprite() {
		return sprites[spriteState];
	}
}
