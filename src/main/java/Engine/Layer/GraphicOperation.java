package Engine.Layer;

import Data.Location;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A drawing on a layer beside its images: a text or a filled rectangle (Viereck).
 */
public class GraphicOperation {
	public static final int Type_Text = 0, Type_Viereck = 1;

	private int type;
	private Location location;
	private Dimension size;
	private String text;
	private Font font;
	private Color color;

	public GraphicOperation(int type, Location location, Dimension size, String text, Font font, Color color) {
		this.type = type;
		this.location = location;
		this.size = size;
		this.text = text;
		this.font = font;
		this.color = color;
	}

	public GraphicOperation(int type, Location location, Dimension size, Color color) {
		this(type, location, size, null, null, color);
	}

	// Draws at its location plus the offset of its layer
	public void draw(Graphics g, Location offset) {
		int x = location.getX() + offset.getX(), y = location.getY() + offset.getY();
		g.setColor(color);
		if (type == Type_Text) {
			g.setFont(font);
			g.drawString(text, x, y);
		} else {
			g.fillRect(x, y, size.width, size.height);
		}
	}
}
