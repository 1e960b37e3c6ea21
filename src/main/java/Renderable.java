/*
 * Drawing callbacks for a screen: the frame, both soft-key labels, plain or highlighted
 * rectangles, and a back action.
 */
import javax.microedition.lcdui.Graphics;

public interface Renderable {

	void render(Graphics g);

	void renderLeftSoftKey(Graphics g, String text);

	void renderRightSoftKey(Graphics g, String text);

	void renderRect(Graphics g, int x, int y, int w, int h);

	void renderRectState(Graphics g, int x, int y, int w, int h, boolean highlighted);

	void back();

}
