/*
 * Launches the MIDlet in the emulator, checks that the main menu is shown and drawn with its
 * soft-key bars, and then quits through Exit.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

	@Test
	public void startsAtTheMainMenuWithSoftKeysAndExitQuits() throws Exception {
		GameMain menu = Phone.start();
		Phone.waitFor("the menu on the display", () -> Display.getDisplay(GameMidlet.app).getCurrent() == menu);
		assertEquals(GameMain.MENU, menu.state);
		// With no saved game the Continue slot is skipped.
		assertEquals("no game kept: the menu starts at New game", 1, menu.menuIndex);
		Image screen = Phone.draw(menu);
		assertEquals(0x3D0000, Phone.pixel(screen, 88, 190));
		assertEquals("left soft-key bar", 0x101010, Phone.pixel(screen, 1, 218));
		assertEquals("right soft-key bar", 0x101010, Phone.pixel(screen, 174, 218));
		// These are fixed pixel samples from the rendered menu frame.
		assertEquals("selected entry", 0x000000, Phone.pixel(screen, 18, 60));

		Phone.choose(menu, "EXIT");
		// After Exit the emulator no longer reports the game as the current MIDlet.
		assertNotSame("the emulator's launcher takes over", GameMidlet.app, MIDletBridge.getCurrentMIDlet());
	}
}
