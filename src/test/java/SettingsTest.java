/*
 * Changes every setting through key actions on the settings screen and then checks the values
 * after a restart. The menu values are, in order, vibration, sound volume, music volume and the
 * status toggle. Before restarting, the in-memory fields are overwritten, so the restart has to
 * load the settings from the store.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void settingsChangeOnScreenAndAreKeptOverARestart() throws Exception {
		GameMain menu = Phone.start();
		Phone.choose(menu, "SETTINGS");
		assertEquals(GameMain.SETTINGS, menu.state);
		assertArrayEquals(new String[] { "ON", "100%", "50%", "ON" }, GameData.menuValues);

		// Reflection reads the private static music player so that the one created at start can be
		// checked once music is switched back on.
		Field music = SoundManager.class.getDeclaredField("musicPlayer");
		music.setAccessible(true);
		Player startMusic = (Player) music.get(null);
		Phone.action(menu, Canvas.FIRE);
		Phone.action(menu, Canvas.DOWN);
		Phone.action(menu, Canvas.LEFT);
		Phone.action(menu, Canvas.RIGHT);
		Thread.sleep(200);
		Phone.action(menu, Canvas.LEFT);
		Phone.action(menu, Canvas.LEFT);
		Phone.action(menu, Canvas.DOWN);
		Phone.action(menu, Canvas.FIRE);
		assertEquals("music off", "OFF", GameData.menuValues[2]);
		Phone.action(menu, Canvas.RIGHT);
		assertEquals("music on again: the old player is closed", Player.CLOSED, startMusic.getState());
		Phone.action(menu, Canvas.DOWN);
		Phone.action(menu, Canvas.RIGHT);
		// These are the values that should be stored and reloaded after the restart.
		assertArrayEquals(new String[] { "OFF", "50%", "25%", "OFF" }, GameData.menuValues);
		Phone.press(menu, Phone.RIGHT_SOFT);
		assertEquals(GameMain.MENU, menu.state);
		// The status toggle, now OFF, shows up as showStatus false.
		assertFalse(menu.showStatus);

		// a new start finds the settings in store "A", not in memory
		GameData.vibration = 1;
		// These differ from the stored values, so the asserts below fail if the restart keeps the
		// memory values.
		GameData.soundVolume = 100;
		GameData.musicVolume = 50;
		GameData.toggleOption = 1;
		GameMain restarted = Phone.restart();
		assertEquals(0, GameData.vibration);
		// The sound classes get the stored percentages, 50 and 25, as plain numbers.
		assertEquals(50, SoundManager.soundVolume);
		assertEquals(25, SoundManager.musicVolume);
		assertTrue("music plays", GameData.musicOn);
		assertFalse("status hidden in the game", restarted.showStatus);
		Phone.choose(restarted, "SETTINGS");
		assertArrayEquals(new String[] { "OFF", "50%", "25%", "OFF" }, GameData.menuValues);
	}
}
