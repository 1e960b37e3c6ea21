/*
 * Checks that the help text is laid out to the 156-pixel width without losing or reordering words,
 * and that it scrolls and closes back to the menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {

	private static String words(String text) {
		// Strips colour marks (~c# with six hex digits and one more character) and the ~b, ~d, ~l
		// and ~u marks, then joins the words with single spaces.
		return text.replaceAll("~c#[0-9A-F]{6}.", "").replaceAll("~[bdlu]", "").trim().replaceAll("\\s+", " ");
	}

	@Test
	public void theHelpTextIsLaidOutToTheScreenWidthAndScrolls() throws Exception {
		GameMain menu = Phone.start();
		Phone.choose(menu, "HELP");
		assertEquals(GameMain.HELP, menu.state);
		StringBuffer laidOut = new StringBuffer();
		int lines = menu.helpLines.size() - 2;
		for (int i = 0; i < lines; i++) {
			String line = words((String) menu.helpLines.elementAt(i));
			assertTrue(line, GameData.font.stringWidth(line) <= 156);
			laidOut.append(line).append(' ');
		}
		assertEquals(words(GameData.texts.get("HELP_TEXT")), laidOut.toString().trim().replaceAll("\\s+", " "));
		assertTrue(GameData.texts.get("HELP_TEXT").indexOf("~c#") > 0);

		// Presses DOWN past the end and paints each time, which must not throw.
		for (int i = 0; i < lines; i++) {
			Phone.action(menu, Canvas.DOWN);
			Phone.draw(menu);
		}
		Phone.action(menu, Canvas.UP);
		Phone.draw(menu);
		Phone.press(menu, Phone.RIGHT_SOFT);
		assertEquals(GameMain.MENU, menu.state);
	}
}
