import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// starts GameMidlet in MicroEmulator with no window, and presses its keys as a player would
class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static GameMain start() {
		if (GameMidlet.menuScreen == null) {
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "GameMidlet" });
		}
		return GameMidlet.menuScreen;
	}

	// what a player finds after the phone is switched off and on: a new menu screen over the same record stores
	static GameMain restart() {
		GameMidlet.menuScreen = null;
		GameMidlet.app.startApp();
		return GameMidlet.menuScreen;
	}

	static void press(GameMain screen, int keyCode) {
		screen.keyPressed(keyCode);
	}

	static void press(GameScreen screen, int keyCode) {
		screen.keyPressed(keyCode);
	}

	static void action(GameMain screen, int gameAction) {
		press(screen, screen.getKeyCode(gameAction));
	}

	static void action(GameScreen screen, int gameAction) {
		press(screen, screen.getKeyCode(gameAction));
	}

	// FIRE on the main menu entry of that text
	static void choose(GameMain menu, String entry) {
		int wanted = java.util.Arrays.asList("CONTINUE", "NEW_GAME", "SETTINGS", "HISCORES", "HELP", "EXIT").indexOf(entry);
		while (menu.menuIndex > wanted) action(menu, Canvas.UP);
		while (menu.menuIndex < wanted) action(menu, Canvas.DOWN);
		action(menu, Canvas.FIRE);
	}

	static Image draw(GameMain screen) {
		Image image = Image.createImage(176, 220);
		screen.paint(image.getGraphics());
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) Thread.sleep(20);
		if (!done.call()) throw new AssertionError("timed out waiting for " + what);
	}
}
