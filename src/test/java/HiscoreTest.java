/*
 * Drives the hiscore screen as a player would after a game: an empty name is refused, multi-tap
 * typing builds the name, and the saved row is read back from the record store when the tables are
 * reopened from the menu. A second test checks where submit places a score and when it refuses
 * one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HiscoreTest {

	// as GameMain opens it after game over
	private static GameScreen entry(int score, int mode) throws Exception {
		// Same order as GameMain's game over: close, fill in the score and table, then open, so
		// start sees a pending score.
		GameMidlet.app.showHiscores(false);
		GameScreen screen = GameMidlet.gameScreen;
		screen.score().append(score);
		screen.entryTable = mode;
		GameMidlet.app.showHiscores(true);
		Phone.waitFor("the name entry", () -> screen.state == 4);
		return screen;
	}

	@Test
	public void aNameTypedAfterAGameIsSavedAndReadBack() throws Exception {
		Phone.start();
		GameScreen screen = entry(120, 2);
		Phone.action(screen, Canvas.FIRE);
		// FIRE with no name gives the empty-name view 6, and any key returns to typing.
		Phone.waitFor("the empty name message", () -> screen.state == 6);
		Phone.press(screen, Canvas.KEY_NUM5);
		assertEquals("back to typing", 4, screen.state);
		// 2, 2 within a second gives B, then 6 adds M.
		Phone.press(screen, Canvas.KEY_NUM2);
		Phone.press(screen, Canvas.KEY_NUM2);
		Phone.press(screen, Canvas.KEY_NUM6);
		assertEquals("BM", screen.typedName().toString());
		Phone.action(screen, Canvas.FIRE);
		Phone.waitFor("the table", () -> screen.state == 2);
		assertEquals(2, screen.selected);
		assertTrue("the new row is marked", screen.submittedFlags()[2][0]);
		Image image = Image.createImage(176, 220);
		screen.paint(image.getGraphics());
		assertEquals("the title panel", 0x000000, Phone.pixel(image, 20, 15));
		Phone.press(screen, Phone.RIGHT_SOFT);
		assertNull(GameMidlet.gameScreen);
		assertEquals(GameMain.MENU, GameMidlet.menuScreen.state);

		Phone.choose(GameMidlet.menuScreen, "HISCORES");
		GameScreen table = GameMidlet.gameScreen;
		Phone.waitFor("the tables", () -> table.state == 2);
		// Reopened from the menu, the tables come from the store, and the other tables stay empty.
		assertEquals("BM", table.names()[2][0]);
		assertEquals("120", table.scores()[2][0]);
		assertEquals("", table.names()[0][0]);
		Phone.action(table, Canvas.RIGHT);
		assertEquals(1, table.selected);
	}

	@Test
	public void aScoreTakesItsPlaceInTheTableOrIsTooLow() throws Exception {
		Phone.start();
		GameScreen screen = entry(0, 0);
		// Fills table 0 with 50, 40, 30, 20 and 10.
		for (int i = 0; i < GameScreen.ROWS; i++) screen.scores()[0][i] = "" + (50 - 10 * i);
		assertTrue("empty name", screen.submit(" ", "60") < 0);
		assertTrue("below the whole table", screen.submit("LOW", "10") > 0);
		// 35 beats 30 at slot 2, so 30 and 20 move to rows 3 and 4, and 10 drops off.
		assertEquals(0, screen.submit("MID", "35"));
		assertEquals(2, screen.currentSlot());
		assertEquals("lower rows move down", "30", screen.scores()[0][3]);
		assertEquals("20", screen.scores()[0][4]);
	}
}
