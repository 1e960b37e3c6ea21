/*
 * Leaves a game in progress for the menu, restarts, and checks that Continue restores the saved
 * board, score, mode and level. Once the game is lost, Continue must disappear.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SaveTest {

	@Test
	public void aGameLeftToTheMenuComesBackWithContinueUntilGameOver() throws Exception {
		GameMain game = Phone.start();
		Phone.newGame(game, 3);
		Phone.findPair(game);
		int[] other = Phone.pair(game.board, 0);
		Phone.turn(game, other[0]);
		// Copies are kept because the restarted game gets a board of its own.
		int[] values = game.board.cardValues.clone();
		int[] states = game.board.cardState.clone();
		Phone.press(game, Phone.RIGHT_SOFT);
		assertEquals(GameMain.MENU, game.state);
		assertEquals("Continue is the first entry", 0, game.menuIndex);

		// Clearing the score and one face image means the later checks pass only if both are
		// rebuilt from saved data.
		GameData.score = 0;
		GameBoard.faceImages[values[other[0]]] = null;
		GameMain restarted = Phone.restart();
		assertNotSame(game.board, restarted.board);
		Phone.choose(restarted, "CONTINUE");
		assertEquals(GameMain.PLAY, restarted.gameState);
		assertArrayEquals(values, restarted.board.cardValues);
		assertArrayEquals(states, restarted.board.cardState);
		assertEquals(40, GameData.score);
		assertEquals(3, restarted.gameMode);
		assertEquals(1, restarted.levelNumber);
		assertNotNull("the face-up card shows its picture", GameBoard.faceImages[values[other[0]]]);
		Phone.draw(restarted);

		int[] wrong = Phone.otherPair(restarted.board, other);
		Phone.turn(restarted, wrong[0]);
		Phone.tickUntil(restarted, GameMain.PLAY);
		for (int i = 0; i < 3; i++) {
			Phone.turn(restarted, other[1]);
			Phone.turn(restarted, wrong[0]);
			Phone.tickUntil(restarted, i < 2 ? GameMain.PLAY : GameMain.OVER);
		}
		for (int i = 0; i < 100 && GameMidlet.gameScreen == null; i++) restarted.tick();
		assertEquals(GameMain.MENU, restarted.state);
		// Menu index 1 is New game, so the menu opens past the removed Continue entry.
		assertEquals("no Continue after game over", 1, restarted.menuIndex);
	}
}
