import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// the data the game's parts share: settings (kept in store "A"), texts, sounds and the score
final class GameData {
	static Font font;
	static Image[] previewImages = new Image[32];

	static int vibration = 1;
	static int soundVolume = 100;
	static int musicVolume = 50;
	static int toggleOption = 1;
	static boolean musicOn = false;
	static String[] menuValues = new String[4];

	static StringTable texts;
	static SoundManager soundPlayer;
	static int moveSpeed = 1;
	static int score = 0;
}
