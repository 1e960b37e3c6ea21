import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// starts GameMidlet in MicroEmulator with no window, and presses its keys as a player would
class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	// the main menu: the MIDlet started, or the player back from where the last test left off
	static GameMain start() {
		if (GameMidlet.menuScreen == null) {
			// No window, and record stores kept in memory, so stores written by one test are seen
			// by the next.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "GameMidlet" });
		} else if (GameMidlet.gameScreen != null) {
			// Returns to the main menu from wherever the last test stopped.
			press(GameMidlet.gameScreen, RIGHT_SOFT);
		} else if (GameMidlet.menuScreen.state == GameMain.GAME) {
			// Game keys are ignored until PLAY, so the deal is ticked through first.
			tickUntil(GameMidlet.menuScreen, GameMain.PLAY);
			press(GameMidlet.menuScreen, RIGHT_SOFT);
		} else if (GameMidlet.menuScreen.state != GameMain.MENU) {
			press(GameMidlet.menuScreen, RIGHT_SOFT);
		}
		return GameMidlet.menuScreen;
	}

	// what a player finds after the phone is switched off and on: a new menu screen over the same record stores
	static GameMain restart() {
		// The record stores remain, so saved settings, game and hiscores come back.
		GameMidlet.menuScreen = new GameMain();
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
		if (menu.state != GameMain.MENU) throw new AssertionError("not at the main menu");
		// Must match the order of GameMain.ITEMS.
		int wanted = java.util.Arrays.asList("CONTINUE", "NEW_GAME", "SETTINGS", "HISCORES", "HELP", "EXIT").indexOf(entry);
		while (menu.menuIndex > wanted) action(menu, Canvas.UP);
		while (menu.menuIndex < wanted) action(menu, Canvas.DOWN);
		action(menu, Canvas.FIRE);
	}

	// runs the game's clock faster than the phone does
	static void tickUntil(GameMain game, int gameState) {
		// At most 5000 ticks, about 200 s of game time.
		for (int i = 0; i < 5000 && game.gameState != gameState; i++) game.tick();
		if (game.gameState != gameState) throw new AssertionError("never reached game state " + gameState);
	}

	static void newGame(GameMain menu, int mode) {
		choose(menu, "NEW_GAME");
		while (menu.menuIndex < mode) action(menu, Canvas.DOWN);
		action(menu, Canvas.FIRE);
		tickUntil(menu, GameMain.PLAY);
	}

	// moves the frame to card i and turns it
	static void turn(GameMain game, int i) {
		while (game.cursorX < (i & 7)) action(game, Canvas.RIGHT);
		while (game.cursorX > (i & 7)) action(game, Canvas.LEFT);
		while (game.cursorY < (i >> 3)) action(game, Canvas.DOWN);
		while (game.cursorY > (i >> 3)) action(game, Canvas.UP);
		action(game, Canvas.FIRE);
	}

	// turns the first pair the player would know of
	static void findPair(GameMain game) {
		int[] pair = pair(game.board, 0);
		turn(game, pair[0]);
		turn(game, pair[1]);
	}

	// the two face-down cards of one picture, the first picture found from card from
	static int[] pair(GameBoard board, int from) {
		for (int a = from; a < 64; a++)
			for (int b = a + 1; b < 64; b++)
				if (board.cardState[a] == 1 && board.cardState[b] == 1 && board.cardValues[a] == board.cardValues[b])
					return new int[] { a, b };
		return null;
	}

	// a pair of another picture than the pair given
	static int[] otherPair(GameBoard board, int[] pair) {
		int[] other = pair(board, pair[0] + 1);
		// If other is of the same picture as pair, the search goes on after it.
		return board.cardValues[other[0]] == board.cardValues[pair[0]] ? pair(board, other[0] + 1) : other;
	}

	static int faceDown(GameBoard board) {
		int count = 0;
		for (int i = 0; i < 64; i++) if (board.cardState[i] == 1) count++;
		return count;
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
		// At most 300 waits of 20 ms, about 6 s.
		for (int i = 0; i < 300 && !done.call(); i++) Thread.sleep(20);
		if (!done.call()) throw new AssertionError("timed out waiting for " + what);
	}
}
