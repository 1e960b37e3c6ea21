/*
 * Drives whole games through the Phone helper and checks the rules by reading GameMain and
 * GameBoard fields directly. Each test starts its own game with a mode number, turns cards by
 * board index and then ticks the game until an expected state is reached. Card states as asserted
 * here are 0 face up, 1 face down and 2 removed; the last test moves a GameBoard position on its
 * own.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class PlayTest {

	@Test
	public void aLevelIsDealtPlayedAndTheNextDealsMorePairs() throws Exception {
		GameMain game = Phone.start();
		Phone.newGame(game, 0);
		GameBoard board = game.board;
		assertEquals(1, game.levelNumber);
		// The dealt count is 2 * (pairLimit + 1), so pairLimit is one less than the number of
		// pairs; level 2 deals 8 cards, which gives pairLimit 3 there.
		assertEquals("every pair of the level is dealt", 2 * (game.pairLimit + 1), Phone.faceDown(board));

		int[] pair = Phone.pair(board, 0);
		Phone.turn(game, pair[0]);
		assertEquals("face up", 0, board.cardState[pair[0]]);
		Phone.turn(game, pair[1]);
		// Turning the matching second card removes both cards at once and scores 10 points.
		assertEquals("a pair is removed", 2, board.cardState[pair[0]]);
		assertEquals(2, board.cardState[pair[1]]);
		assertEquals(10, GameData.score);
		assertEquals("found at first sight: a star", 1, game.bonusCount);

		while (Phone.faceDown(board) > 2) Phone.findPair(game);
		// The loop stops with two cards still face down, so the game deals the final pair itself
		// instead of the player turning it.
		assertEquals("the last pair is the game's", GameMain.DEAL, game.gameState);
		// A board index is cursorX + cursorY * 8, so the index has eight columns per row.
		assertEquals("the frame goes to the last pair", 1, board.cardState[game.cursorX + (game.cursorY << 3)]);
		Phone.tickUntil(game, GameMain.PLAY);
		assertEquals(2, game.levelNumber);
		assertEquals("level 2 deals one pair more", 2 * (game.pairLimit + 1), Phone.faceDown(board));
		assertEquals(8, Phone.faceDown(board));
		assertTrue(GameData.score > 20);
	}

	@Test
	public void aWrongPairCostsALifeOnlyWhenThePartnerWasSeenAndThreeEndTheGame() throws Exception {
		GameMain game = Phone.start();
		Phone.newGame(game, 1);
		GameBoard board = game.board;
		int[] first = Phone.pair(board, 0);
		int[] other = Phone.otherPair(board, first);

		Phone.turn(game, first[0]);
		Phone.turn(game, other[0]);
		assertEquals(GameMain.WRONG, game.gameState);
		// Only the first card of a mismatch had been seen before, so no life is lost yet.
		assertEquals("the partner was not seen", 3, game.livesLeft);
		Phone.tickUntil(game, GameMain.PLAY);
		assertEquals("turned back", 1, board.cardState[first[0]]);
		assertEquals(1, board.cardState[other[0]]);

		// Each turn of first[1] pairs it with a seen partner, so every mismatch costs one life (2,
		// 1, 0), and the third one ends in OVER.
		for (int lives = 2; lives >= 0; lives--) {
			Phone.turn(game, first[1]);
			Phone.turn(game, other[0]);
			assertEquals(lives, game.livesLeft);
			Phone.tickUntil(game, lives > 0 ? GameMain.PLAY : GameMain.OVER);
		}
		// Ticks at most 100 times while waiting for the hiscore screen to be created, so a missing
		// screen fails the test instead of hanging it.
		for (int i = 0; i < 100 && GameMidlet.gameScreen == null; i++) game.tick();
		GameScreen hiscores = GameMidlet.gameScreen;
		Phone.waitFor("the hiscore entry", () -> hiscores.state == 4);
		// No pair was ever matched, so the score handed on is 0.
		assertEquals("the score goes to the hiscore entry", "0", hiscores.score().toString());
		assertEquals(1, hiscores.entryTable);
		Phone.waitFor("the hiscores shown", () -> Display.getDisplay(GameMidlet.app).getCurrent() == hiscores);
	}

	@Test
	public void aStarGlimpsesTwoFaceDownCards() throws Exception {
		GameMain game = Phone.start();
		Phone.newGame(game, 2);
		Phone.findPair(game);
		int hidden = Phone.faceDown(game.board);
		Phone.press(game, Phone.LEFT_SOFT);
		assertEquals(0, game.bonusCount);
		assertEquals(GameMain.GLIMPSE, game.gameState);
		// Spending the star turns exactly two face-down cards up, and the GLIMPSE state turns them
		// back down.
		assertEquals("two cards shown", hidden - 2, Phone.faceDown(game.board));
		Phone.tickUntil(game, GameMain.PLAY);
		assertEquals(hidden, Phone.faceDown(game.board));
	}

	@Test
	public void aCardFliesToATargetInItsOwnRowOrColumn() throws Exception {
		Phone.start();
		GameBoard board = new GameBoard();
		board.curX = 2;
		board.curY = 24;
		// 132 pixels at 3 per call take 44 calls, well inside the 100-call bound, and y must stay
		// on the row.
		for (int i = 0; i < 100 && board.curX != 134; i++) board.moveToward(134, 24, 3);
		assertEquals(134, board.curX);
		assertEquals(24, board.curY);
		// The 88-pixel drop is not a multiple of 3, so curY reaches 112 only if the last step
		// stops on the target.
		for (int i = 0; i < 100 && board.curY != 112; i++) board.moveToward(134, 112, 3);
		assertEquals(134, board.curX);
		assertEquals(112, board.curY);
	}
}
