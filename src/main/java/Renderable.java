import javax.microedition.lcdui.Graphics;

public interface Renderable {

	void render(Graphics g);

	void renderText(Graphics g, String text);

	void renderTitle(Graphics g, String title);

	void renderRect(Graphics g, int x, int y, int w, int h);

	void renderRectState(Graphics g, int x, int y, int w, int h, boolean focused);

	void update();

}
