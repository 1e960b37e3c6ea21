/*
 * Runs the menus, settings, help and the memory game on one full-screen canvas: a background
 * thread calls tick about every 40 ms and then repaints, while key presses arrive through
 * keyPressed. state picks the screen and gameState picks the phase of a game; tick, keyPressed and
 * paint are synchronized because all three read and change these fields. A level is dealt (DEAL),
 * played (PLAY), and broken by timed phases (WRONG, GLIMPSE, OVER) whose timer counts ticks down
 * before endWait resumes. Settings are kept in record store "A", and a game left through the menu
 * key is kept in store "B", which enables CONTINUE.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// the full-screen canvas of the menus and the game
public final class GameMain extends Canvas implements Runnable {

	/**
	 * paint titles each screen with TITLES[state - 1], so these numbers and that array's order
	 * must stay in step; the GAME entry is never read because paint draws the game first and
	 * returns.
	 */
	static final int MENU = 1, MODES = 2, GAME = 3, SETTINGS = 4, HELP = 5;
	// gameState: 10 deals the level or shows its finale (nextState 16)
	static final int DEAL = 10, PLAY = 11, WRONG = 12, GLIMPSE = 13, OVER = 14;
	/**
	 * Soft key codes; keyPressed handles them by code and gives them action 0, so getGameAction is
	 * not asked about them.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static final int TEXT_COLOR = 0xD28B09;
	private static final int HELP_WIDTH = 156;
	/**
	 * Indices match menuIndex and the cases of choose; row 0 is shown and reachable only when a
	 * game in store "B" can be continued.
	 */
	private static final String[] ITEMS = { "CONTINUE", "NEW_GAME", "SETTINGS", "HISCORES", "HELP", "EXIT" };
	// the title of each state but the game
	private static final String[] TITLES = { "TITLE", "NEW_GAME", "", "SETTINGS", "HELP" };
	private static final String[] SETTING_NAMES = { "VIBRATION", "SOUNDS", "MUSIC", "STATUS" };

	/**
	 * nextState 16 marks the finale of a level, during which gameState stays DEAL; menuIndex is
	 * shared by the main menu, the mode list and the settings.
	 */
	int state, gameState, nextState, menuIndex;
	String[] labels = new String[4];
	Image background, panel, barImage, bonusIcon;
	Sprite arrows, barSprite;
	/**
	 * Stars earned are spent by glimpse; livesLeft reaching 0 after a wrong pair ends the game.
	 */
	int bonusCount, livesLeft = 3;
	boolean showStatus;
	GameBoard board;
	int gameMode, levelNumber, pairLimit;
	long elapsedTime;
	/**
	 * Cards lie in an 8 by 8 grid stored as index column + row * 8, so card 19 is column 3, row 2;
	 * selectionCount tells how many of the two selected cards are turned.
	 */
	int cursorX, cursorY, selFirstCol, selFirstRow, selSecondCol, selSecondRow, selectionCount;

	private final SaveManager saver = new SaveManager();
	private Image cardBack, bigPicture;
	private boolean canContinue;
	/**
	 * Which cards have been face up this level; a wrong pair costs lives by this record.
	 */
	private boolean[] seen = new boolean[64];
	/**
	 * Both count ticks of run's loop: timer for the current timed phase, starTimer for the star
	 * animation.
	 */
	private int timer, starTimer;
	private long lastTick;
	private TextMarkup help;
	Vector helpLines;
	private int helpTop;

	/**
	 * Texts must exist before the mode labels are read, and settings from store "A" must load
	 * before they are passed to SoundManager; the thread starts last, so tick never meets a
	 * half-built screen.
	 */
	GameMain() {
		setFullScreenMode(true);
		GameData.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		GameData.texts = new StringTable();
		GameData.soundPlayer = new SoundManager();
		for (int i = 0; i < 4; i++) {
			labels[i] = GameData.texts.get("MODE" + i);
		}
		// Without a store "A" the defaults in GameData stand.
		if (SaveManager.canLoadGame("A")) {
			saver.loadGame("A");
		}
		SoundManager.vibrationEnabled = GameData.vibration == 1;
		SoundManager.setSoundVolume(GameData.soundVolume);
		SoundManager.setMusicVolume(GameData.musicVolume);
		GameData.musicOn = GameData.musicVolume > 0;
		showStatus = GameData.toggleOption == 1;
		try {
			background = Image.createImage("/background.png");
			panel = Image.createImage("/panel.png");
			Image arrowImage = Image.createImage("/arrows.png");
			arrows = new Sprite(arrowImage, arrowImage.getWidth() / 2, arrowImage.getHeight());
			barImage = Image.createImage("/bar.png");
			barSprite = new Sprite(barImage, 3, barImage.getHeight());
			bonusIcon = Image.createImage("/bonus.png");
			cardBack = Image.createImage("/karticka.png");
		} catch (IOException ex) {
			// A missing image only logs, and its field stays null.
			log("ERROR loading images: " + ex);
		}
		board = new GameBoard();
		openMenu();
		if (GameData.musicOn) {
			GameData.soundPlayer.playMusic();
		}
		new Thread(this).start();
	}

	static void log(String text) {
		System.out.println(text);
	}

	public void run() {
		lastTick = System.currentTimeMillis();
		while (true) {
			tick();
			repaint();
			try {
				// Each phase length is a tick count, so WRONG's 15 ticks last at least 600 ms.
				Thread.sleep(40);
			} catch (InterruptedException ex) {
			}
		}
	}

	synchronized void tick() {
		long now = System.currentTimeMillis();
		// Outside a game only lastTick moves, so time spent in menus is not added to elapsedTime.
		if (state != GAME) {
			lastTick = now;
			return;
		}
		elapsedTime += now - lastTick;
		lastTick = now;
		if (starTimer > 0) {
			starTimer--;
		}
		// Finale: turnCard sets timer to 60; 15 ticks later, at 45, the last pair turns up with
		// its picture, and at 0 the picture is dropped and the next level is dealt.
		if (gameState == DEAL && nextState == 16) {
			timer--;
			if (timer == 45) {
				turnLastPair();
			} else if (timer == 0) {
				nextState = 0;
				bigPicture = null;
				GameBoard.releasePreviewImages();
				levelNumber++;
				startLevel();
			}
		} else if (gameState == DEAL) {
			// While dealing, the board is stepped once per tick; once matched is set, gameState
			// becomes PLAY, the only phase in which keyPressed acts on game keys.
			board.revealStep(pairLimit + 1);
			if (board.pairCleared) {
				board.pairCleared = false;
				board.waitCounter = 0;
			}
			if (board.matched) {
				board.matched = false;
				GameBoard.releasePreviewImages();
				gameState = PLAY;
			}
		} else if (gameState != PLAY && --timer == 0) {
			endWait();
		}
	}

	private void endWait() {
		// The score must be appended and entryTable set between the two showHiscores calls, as
		// GameScreen.start decides from the score's length whether to ask for a name.
		if (gameState == OVER) {
			openMenu();
			GameMidlet.app.showHiscores(false);
			GameMidlet.gameScreen.score().append(GameData.score);
			GameMidlet.gameScreen.entryTable = gameMode;
			GameMidlet.app.showHiscores(true);
		} else if (gameState == GLIMPSE) {
			// The glimpsed cards go face down again (state 1).
			board.cardState[board.firstIndex] = 1;
			board.cardState[board.secondIndex] = 1;
			gameState = PLAY;
		} else {
			// The wrong pair goes face down; with no lives left, the saved game in store "B" is
			// deleted and GAME_OVER shows for 40 ticks.
			board.cardState[selFirstCol + (selFirstRow << 3)] = 1;
			board.cardState[selSecondCol + (selSecondRow << 3)] = 1;
			selectionCount = 0;
			gameState = PLAY;
			if (livesLeft == 0) {
				SaveManager.deleteSavedGame();
				gameState = OVER;
				timer = 40;
			}
		}
	}

	private void openMenu() {
		// The cursor starts on CONTINUE when store "B" holds a game, else on NEW_GAME.
		canContinue = SaveManager.canLoadGame("B");
		menuIndex = canContinue ? 0 : 1;
		state = MENU;
	}

	private void newGame(int mode) {
		gameMode = mode;
		levelNumber = 1;
		livesLeft = 3;
		bonusCount = 0;
		elapsedTime = 0;
		GameData.score = 0;
		state = GAME;
		startLevel();
	}

	private void startLevel() {
		// More pairs with each level and harder mode, never above 9: mode 1 level 2 gives 2 + 2 +
		// 1 = 5, and mode 3 level 5 gives 12, which is cut to 9.
		pairLimit = Math.min(9, levelNumber + 2 * gameMode + 1);
		// cardState 0 means face up, 1 face down and turnable, and 2 is the state a matched card
		// takes.
		board.setAllStates(2);
		board.shuffleCards();
		board.shufflePairOrder();
		board.resetZeroCounts();
		// only this level's pictures count as used
		for (int i = 0; i < 10; i++) {
			board.usedIds[i] = -1;
		}
		board.loadRandomCards();
		// Moves the pictures for which isUnused is false to the front of pairOrder in their old
		// order; for example, such entries at 3 and 7 end up at 0 and 1.
		for (int i = 0, front = 0; i < 32; i++) {
			if (!board.isUnused(board.pairOrder[i])) {
				GameBoard.swapEntries(board.pairOrder, i, front++);
			}
		}
		board.loopIndex = 0;
		board.waitCounter = 0;
		board.colA = -9999;
		// Fresh each level, so cards seen in an earlier level do not cost lives.
		seen = new boolean[64];
		selectionCount = 0;
		cursorX = 0;
		cursorY = 0;
		gameState = DEAL;
	}

	private void continueGame() {
		saver.loadGame("B");
		selectionCount = 0;
		// A face-up card in the saved game was a first pick left waiting, so it is restored as the
		// first selection; if there are several, the last one found wins.
		for (int i = 0; i < 64; i++) {
			if (board.cardState[i] == 0) {
				loadFace(i);
				seen[i] = true;
				selFirstCol = i & 7;
				selFirstRow = i >> 3;
				selectionCount = 1;
			}
		}
		state = GAME;
		gameState = PLAY;
	}

	private void loadFace(int i) {
		// Face images are cached by picture value, so each file "/<value>.png" is read once.
		int value = board.cardValues[i];
		if (GameBoard.faceImages[value] == null) {
			try {
				GameBoard.faceImages[value] = Image.createImage("/" + value + ".png");
			} catch (IOException ex) {
				log("ERROR loading card: " + ex);
			}
		}
	}

	// turns card i face up and counts its picture as seen
	private void turnUp(int i) {
		board.cardState[i] = 0;
		loadFace(i);
		seen[i] = true;
		countTurn(board.cardValues[i], 1);
	}

	// how often a picture of this level was turned, after adding add
	private int countTurn(int value, int add) {
		// usedIds and zeroCounts share an index; add 0 only reads the count, and a picture not
		// among this level's ids gives 0.
		for (int k = 0; k < 10; k++) {
			if (board.usedIds[k] == value) {
				return board.zeroCounts[k] += add;
			}
		}
		return 0;
	}

	private void turnCard() {
		int i = cursorX + (cursorY << 3);
		// Only face-down cards can be turned.
		if (board.cardState[i] != 1) {
			return;
		}
		turnUp(i);
		if (selectionCount == 0) {
			sound(4);
			selFirstCol = cursorX;
			selFirstRow = cursorY;
			selectionCount = 1;
			return;
		}
		selSecondCol = cursorX;
		selSecondRow = cursorY;
		selectionCount = 2;
		int first = selFirstCol + (selFirstRow << 3);
		// checkLastPair decides the pair; a match leaves the card in state 2.
		board.checkLastPair();
		if (board.cardState[i] == 2) {
			sound(1);
			// 10 points per pair times mode + 1, e.g. 30 in mode 2.
			GameData.score += 10 * (gameMode + 1);
			// Each turnUp adds 1, so a count of exactly 2 means both cards matched at their first
			// turn, which earns a star; a picture glimpsed earlier counts more and earns none.
			if (countTurn(board.cardValues[i], 0) == 2) {
				bonusCount++;
				starTimer = 24;
			}
			selectionCount = 0;
			// nextState 16 starts the finale that tick runs.
			if (nextState == 16) {
				gameState = DEAL;
				timer = 60;
			}
		} else {
			sound(2);
			if (GameData.vibration == 1) {
				SoundManager.vibrate(200);
			}
			// A life is lost for each other card with the first card's picture that was already
			// seen, so missing a partner that was seen once costs one life.
			for (int p = 0; p < 64; p++) {
				if (p != first && seen[p] && board.cardValues[p] == board.cardValues[first]) {
					livesLeft--;
				}
			}
			gameState = WRONG;
			timer = 15;
		}
	}

	// the game turns the last pair itself and shows its picture
	private void turnLastPair() {
		// Both cards stay face up while bigPicture, scaled to 120 by 120, is drawn over the board
		// until tick clears it.
		int first = selFirstCol + (selFirstRow << 3);
		board.cardState[first] = 0;
		board.cardState[selSecondCol + (selSecondRow << 3)] = 0;
		bigPicture = ImageScaler.scaleImage(GameData.previewImages[board.cardValues[first]], 120, 120);
		GameData.score += 10 * (gameMode + 1);
		sound(3);
	}

	// a star shows two random face-down cards for a moment
	private void glimpse() {
		// A glimpse needs a star and at least two hidden cards; the indices are set to -9999
		// before pickRandomPair fills them.
		board.countHidden();
		if (bonusCount == 0 || board.hiddenCount < 2) {
			return;
		}
		bonusCount--;
		board.firstIndex = -9999;
		board.secondIndex = -9999;
		board.pickRandomPair();
		// turnUp marks these cards as seen and counts their pictures, so a glimpse can later cost
		// lives and stars.
		turnUp(board.firstIndex);
		turnUp(board.secondIndex);
		gameState = GLIMPSE;
		timer = 20;
	}

	private void sound(int soundId) {
		// Volume 0 silences effects.
		if (GameData.soundVolume > 0) {
			GameData.soundPlayer.play(1, soundId, 0);
		}
	}

	private void openSettings() {
		// Display strings in SETTING_NAMES order, rebuilt each time the settings open.
		GameData.menuValues[0] = onOff(GameData.vibration);
		GameData.menuValues[1] = percent(GameData.soundVolume);
		GameData.menuValues[2] = percent(GameData.musicVolume);
		GameData.menuValues[3] = onOff(GameData.toggleOption);
		menuIndex = 0;
		state = SETTINGS;
	}

	private static String onOff(int value) {
		return GameData.texts.get(value == 1 ? "ON" : "OFF");
	}

	private static String percent(int volume) {
		// 0 reads as OFF; 50 gives "50%".
		return volume == 0 ? GameData.texts.get("OFF") : volume + "%";
	}

	private void changeSetting(int what) {
		// Music is started only when the change turns it on; what is 1 for FIRE, 2 for RIGHT and 3
		// for LEFT.
		boolean musicWasOn = GameData.musicOn;
		GameBoard.changeSetting(menuIndex, what);
		if (GameData.musicOn && !musicWasOn) {
			GameData.soundPlayer.playMusic();
		}
	}

	private void openHelp() {
		// The help text is wrapped and justified to 156 pixels once and then cached.
		if (help == null) {
			help = new TextMarkup();
			help.font = GameData.font;
			helpLines = help.justifyLines(help.wrapText(GameData.texts.get("HELP_TEXT"), HELP_WIDTH), HELP_WIDTH);
		}
		helpTop = 0;
		state = HELP;
	}

	private int helpRows() {
		// Number of help lines that fit in 160 pixels, e.g. 10 with a 16-pixel font.
		return 160 / GameData.font.getHeight();
	}

	private void moveIndex(int action, int min, int max) {
		if (action == UP && menuIndex > min) {
			menuIndex--;
		} else if (action == DOWN && menuIndex < max) {
			menuIndex++;
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		int action = keyCode == LEFT_SOFT || keyCode == RIGHT_SOFT ? 0 : getGameAction(keyCode);
		boolean select = action == FIRE || keyCode == LEFT_SOFT;
		switch (state) {
		case MENU:
			// The lowest index of 1 keeps CONTINUE out of reach when nothing is saved.
			moveIndex(action, canContinue ? 0 : 1, ITEMS.length - 1);
			if (keyCode == RIGHT_SOFT) {
				GameMidlet.quit();
			} else if (select) {
				choose();
			}
			break;
		case MODES:
			moveIndex(action, 0, 3);
			if (keyCode == RIGHT_SOFT) {
				openMenu();
			} else if (select) {
				newGame(menuIndex);
			}
			break;
		case SETTINGS:
			moveIndex(action, 0, 3);
			if (action == FIRE) {
				changeSetting(1);
			} else if (action == RIGHT) {
				changeSetting(2);
			} else if (action == LEFT) {
				changeSetting(3);
			} else if (keyCode == RIGHT_SOFT) {
				// Settings are saved to store "A" and applied only when leaving.
				saver.saveGame("A");
				showStatus = GameData.toggleOption == 1;
				SoundManager.vibrationEnabled = GameData.vibration == 1;
				openMenu();
			}
			break;
		case HELP:
			if (action == UP && helpTop > 0) {
				helpTop--;
			} else if (action == DOWN && helpTop < helpLines.size() - 2 - helpRows()) {
				helpTop++;
			} else if (keyCode == RIGHT_SOFT) {
				openMenu();
			}
			break;
		case GAME:
			// Keys do nothing during DEAL, WRONG, GLIMPSE and OVER.
			if (gameState != PLAY) {
				break;
			}
			if (action == LEFT && cursorX > 0) {
				cursorX--;
			} else if (action == RIGHT && cursorX < 7) {
				cursorX++;
			} else if (action == UP && cursorY > 0) {
				cursorY--;
			} else if (action == DOWN && cursorY < 7) {
				cursorY++;
			} else if (action == FIRE) {
				turnCard();
			} else if (keyCode == LEFT_SOFT) {
				glimpse();
			} else if (keyCode == RIGHT_SOFT) {
				// The game is saved to store "B", which makes CONTINUE appear.
				saver.saveGame("B");
				openMenu();
			}
			break;
		}
		repaint();
	}

	private void choose() {
		switch (menuIndex) {
		case 0:
			continueGame();
			break;
		case 1:
			menuIndex = 0;
			state = MODES;
			break;
		case 2:
			openSettings();
			break;
		case 3:
			GameMidlet.app.showHiscores(true);
			break;
		case 4:
			openHelp();
			break;
		default:
			// Index 5 is EXIT.
			GameMidlet.quit();
		}
	}

	protected synchronized void paint(Graphics g) {
		g.setFont(GameData.font);
		if (state == GAME) {
			paintGame(g);
			return;
		}
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(panel, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(TEXT_COLOR);
		g.drawString(GameData.texts.get(TITLES[state - 1]), 88, 9, Graphics.TOP | Graphics.HCENTER);
		String back = GameData.texts.get("BACK");
		if (state == MENU) {
			// Without CONTINUE the rows shift up, so NEW_GAME draws in row 0.
			int first = canContinue ? 0 : 1;
			for (int i = first; i < ITEMS.length; i++) {
				paintRow(g, i - first, GameData.texts.get(ITEMS[i]), null, i == menuIndex);
			}
			softKeys(g, GameData.texts.get("SELECT"), GameData.texts.get("EXIT"));
		} else if (state == MODES) {
			for (int i = 0; i < 4; i++) {
				paintRow(g, i, labels[i], null, i == menuIndex);
			}
			softKeys(g, GameData.texts.get("SELECT"), back);
		} else if (state == SETTINGS) {
			for (int i = 0; i < 4; i++) {
				paintRow(g, i, GameData.texts.get(SETTING_NAMES[i]), GameData.menuValues[i], i == menuIndex);
			}
			softKeys(g, null, back);
		} else {
			// Fewer rows are drawn near the end; the last two lines are never drawn.
			int rows = Math.min(helpRows(), helpLines.size() - 2 - helpTop);
			for (int i = 0; i < rows; i++) {
				help.drawMarkup((String) helpLines.elementAt(helpTop + i), 10, 36 + i * GameData.font.getHeight(),
						HELP_WIDTH, i, helpTop, g);
			}
			softKeys(g, null, back);
		}
	}

	private void paintRow(Graphics g, int row, String name, String value, boolean selected) {
		// Rows are 22 pixels apart from y 45, so row 2 is at 89; the selected row gets a black bar
		// 144 wide framed in the text colour, and a value moves the name left and sets the value
		// right.
		int y = 45 + row * 22;
		if (selected) {
			g.setColor(0x000000);
			g.fillRect(16, y - 3, 144, 20);
			g.setColor(TEXT_COLOR);
			g.drawRect(16, y - 3, 144, 20);
		}
		g.setColor(selected ? 0xFFFFFF : TEXT_COLOR);
		if (value == null) {
			g.drawString(name, 88, y, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.drawString(name, 24, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(value, 152, y, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void softKeys(Graphics g, String left, String right) {
		if (left != null) {
			StatusBar.drawStatusText(g, left, true);
		}
		StatusBar.drawStatusText(g, right, false);
	}

	private void paintGame(Graphics g) {
		board.paint(g, cursorX, cursorY);
		int center = Graphics.HCENTER | Graphics.VCENTER;
		// Over the board: the finale picture first; else, during dealing, the moving card back
		// while pickA is set; else the preview of the pair being dealt.
		if (bigPicture != null) {
			g.drawImage(bigPicture, 88, 100, center);
		} else if (gameState == DEAL && board.pickA != -9999) {
			g.drawImage(cardBack, board.curX, board.curY, Graphics.TOP | Graphics.LEFT);
		} else if (gameState == DEAL && nextState != 16 && board.loopIndex < 32
				&& GameData.previewImages[board.pairOrder[board.loopIndex]] != null) {
			g.drawImage(GameData.previewImages[board.pairOrder[board.loopIndex]], 88, 100, center);
		}
		g.setColor(TEXT_COLOR);
		if (showStatus && gameState != DEAL) {
			// Score, then minutes:seconds, e.g. 65 s gives "1:05" and 75 s gives "1:15".
			long seconds = elapsedTime / 1000;
			g.drawString(GameData.score + "  " + seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, 88, 0,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (starTimer > 0) {
			// Four frames cycle as starTimer counts down, drawn at x = bonusCount * 5 + 1.
			board.starsSprite.setFrame(starTimer % 4);
			board.starsSprite.setPosition(bonusCount * 5 + 1, 0);
			board.starsSprite.paint(g);
		}
		if (gameState == OVER) {
			g.setColor(0x000000);
			g.fillRect(38, 94, 100, 24);
			g.setColor(TEXT_COLOR);
			g.drawString(GameData.texts.get("GAME_OVER"), 88, 100, Graphics.TOP | Graphics.HCENTER);
		}
		if (gameState != DEAL && gameState != OVER) {
			// STAR is offered only in PLAY with stars left.
			softKeys(g, gameState == PLAY && bonusCount > 0 ? GameData.texts.get("STAR") : null, GameData.texts.get("MENU"));
		}
	}
}
