/*
 * Starts the application on one GameMain menu screen and switches the display between it and a
 * GameScreen used for the hiscore table. showHiscores builds that screen on first use, sizing it
 * from the menu panel. back returns to the menu and drops it, so the next call builds a fresh one.
 * As the Renderable, this class draws the panel, selection label, arrows and soft key text onto
 * that screen; render reads gameScreen and the stored panel size, so showHiscores must have run
 * first.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements Renderable {
	/**
	 * Set by the constructor; startApp, quit, back and showHiscores reach the Display through it.
	 */
	static GameMidlet app;
	static GameMain menuScreen=null;
	public static GameScreen gameScreen=null;
	static int leftSoftKey=-6;
	static int rightSoftKey=-7;

	static private int panelWidth=-1;
	static private int panelHeight=-1;
	static private Font font=null;

	public GameMidlet() {
		app=this;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	}
	public void startApp() {
		if (menuScreen==null)
			menuScreen = new GameMain();

		Display.getDisplay(app).setCurrent(menuScreen);

	}
	public void pauseApp() { }
	public void destroyApp(boolean unconditional) { }

	static void quit(){
		app.destroyApp(true);
		app.notifyDestroyed();
	}

	public final void back() {
		menuScreen.state=1;

		Display.getDisplay(app).setCurrent( menuScreen );

		gameScreen=null;
		System.gc();//uvolnit co nejde uz ...
	}

	/**
	 * The fill starts 1 px right and 2 px down and is 16 px narrower; the outline sits 1 px
	 * outside it, so a width of 100 gives a fill of 84 and an outline of 85.
	 */
	public final void renderRect(Graphics g,int x,int y,int szirka,int vyska) {
		g.setColor(0x000000);
		g.fillRect(x+1, y+2, szirka-16, vyska-3);

		g.setColor(0xD28B09);
		g.drawRect(x, y+1, szirka-15, vyska-2);

		g.setColor(0xD28B09);
	}

	public final void renderRightSoftKey(Graphics g,String text) {
		StatusBar.drawStatusText(g, text, false);
	}

	public final void render(Graphics g) {
		g.setClip(0, 0, 176, 220);//static velikost
		g.drawImage(menuScreen.background, 0,0, Graphics.LEFT | Graphics.TOP);
		int y=0;
		int x=8;
		g.setColor(0x000000);
		g.fillRect(x, y, panelWidth-16, panelHeight);

		g.setColor(0xD28B09);
		g.drawRect(x, y, panelWidth-16, panelHeight);

		// Selection 0 shows only the right arrow and selection 3 only the left one; the label is
		// centred at x 88, the middle of the 176 px clip.
		if (gameScreen.state==2) {
			g.drawString(menuScreen.labels[gameScreen.selected], 88, 5, Graphics.TOP | Graphics.HCENTER);

			// left arrow
			if (gameScreen.selected>0&&gameScreen.state==2) {
				menuScreen.arrows.setTransform(Sprite.TRANS_NONE);
				menuScreen.arrows.setFrame(0);
				menuScreen.arrows.setPosition(4, 10);
				menuScreen.arrows.paint(g);
			}
			// right arrow
			if (gameScreen.selected<3){
				menuScreen.arrows.setTransform(Sprite.TRANS_NONE);
				menuScreen.arrows.setFrame(1);
				menuScreen.arrows.setPosition(161, 10);
				menuScreen.arrows.paint(g);
			}
		}
	}
	public final void renderLeftSoftKey(Graphics g,String text) {
		StatusBar.drawStatusText(g, text, true);
	}

	public final void renderRectState(Graphics g,int x,int y,int szirka,int vyska,boolean pushed) {
		if (pushed)	{
			g.setColor(0x000000);
			g.fillRect(1, y+2, szirka-1, vyska-4);
			g.setColor(0xD28B09);
			g.drawLine(1, y, szirka-1, y);
			g.drawLine(1, y+vyska-2, szirka-1, y+vyska-2);
		}
	}

	public final void showHiscores(boolean show) {
		if (gameScreen==null) {
			panelWidth=menuScreen.panel.getWidth();
			panelHeight=menuScreen.panel.getHeight();
			gameScreen=new GameScreen("pairs", this, font, Math.abs(leftSoftKey), Math.abs(rightSoftKey), 4,0,35,176,220-panelHeight-40,176,220);
			gameScreen.setMargin(9);
			gameScreen.setRowSpacing(gameScreen.columnSpacing);
			gameScreen.setResultTop(9);
			// With a font 12 px high this is 9 + 6 + 12 + 2 = 29.
			gameScreen.setResultLeft(gameScreen.margin+6+font.getHeight()+2);

			gameScreen.frameColor=0xD28B09;
			gameScreen.textColor=0xD28B09;
		}

		if (show) {
			Display.getDisplay(app).setCurrent(gameScreen );
			gameScreen.start();
		}
	}
}
