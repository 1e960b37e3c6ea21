/*
 * Plays short WAV effects and one looping MIDI track through the Mobile Media API, keeping every
 * player and setting in static fields shared by all instances. Effects are rebuilt per call in
 * playSoundWithPriority; music is built in playMusic with this object as its listener, so
 * playerUpdate handles looping and cleanup. Volume setters store a level and apply it to a live
 * player.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {

	private static boolean enabled = true;
	public static int soundVolume = 100;
	/****** 常駐Player ******/


	/* 音效全域變數 */
	private static int currentPriority = -1;
	private static String soundFile;
	private static InputStream soundStream = null;
	private static int currentSoundId = -1;

	/* 音效常駐 */
	private static Player sfxPlayer = null;
	private static Thread playThread = null;
	public static int musicVolume = 0;

	/* 音樂常駐 */
	private static Player musicPlayer = null;
	/**
	 * -1 makes playerUpdate restart the track at end of media; any other value closes it there.
	 */
	private static int musicLoop;

	SoundManager() {
	}


	/**
	 * Reacts only to events from the music player. A STOPPED event closes it, and the resulting
	 * CLOSED event clears the reference; rewinding on end of media reapplies the stored volume
	 * before restarting.
	 */
	public final void playerUpdate(Player player, String event, Object o) {

		if (player == musicPlayer) {
			if (event.compareTo(PlayerListener.END_OF_MEDIA) == 0) {

				if (musicLoop == -1) {
					// 直接 Loop 回到音樂檔的開頭以無窮 loop 方式播放

					try {
						musicPlayer.setMediaTime(0);
						setMusicVolume(musicVolume);
						musicPlayer.start();
					} catch (Exception ex) {

					}
				}

				else {
					musicPlayer.close();
				}

			} else if (event.compareTo(PlayerListener.STOPPED) == 0) {
				musicPlayer.close();
			} else if (event.compareTo(PlayerListener.CLOSED) == 0) {
				musicPlayer = null;
			}

		}
	}

	public final void play(int priority, int soundId, int vibrateTime) {

		// Only one sound thread runs at a time; a call made while the previous one is alive is
		// dropped.
		if (playThread != null && playThread.isAlive())
			return;

		playThread = new SoundThread(this, 1, soundId, 0);
		playThread.start();
		Thread.yield();

	}

	final void playSoundWithPriority(int soundId, int priority) {

		if (!enabled)
			return;

		try {
			System.out.println("priority: " + priority);
			System.out.println("currentSoundPriority: " + currentPriority);
			// The previous effect is stopped and closed, so each call builds a fresh player for
			// the requested sound.
			stopPlayer(sfxPlayer);

			if (sfxPlayer != null)
				sfxPlayer.close();
			sfxPlayer = null;
			if (sfxPlayer != null && currentSoundId != soundId) {

				if (sfxPlayer.getState() == Player.PREFETCHED) {
					sfxPlayer.close();
				}
			}
			// Ids 1 to 4 select a WAV file; the names have no leading slash, so they resolve
			// inside this class's package.
			switch (soundId) {
				case 1 :
					soundFile = "good.wav";
					break;

				case 2 :
					soundFile = "bad.wav";
					break;
				case 3 :
					soundFile = "win.wav";
					break;
				case 4 :
					soundFile = "card.wav";
					break;
				default :
					soundFile = "";
					break;
			}

			if (sfxPlayer == null) {
				soundStream = this.getClass().getResourceAsStream(soundFile);

				sfxPlayer = Manager.createPlayer(soundStream, "audio/x-wav");
				sfxPlayer.prefetch();
			} else {
				stopPlayer(sfxPlayer);
			}
			// If prefetching did not reach PREFETCHED the player is dropped and nothing plays;
			// priority and id are recorded only after a successful start.
			if (sfxPlayer.getState() != Player.PREFETCHED) {
				sfxPlayer.close();
				sfxPlayer = null;
				return;
			}

			System.out.println("sndID: " + soundId);
			System.out.println("currentSound: " + currentSoundId);
			sfxPlayer.start();

			currentPriority = priority;
			currentSoundId = soundId;

		} catch (Throwable ex) {

			System.out.println("playSound Exception ...");
			System.out.println(ex.toString());
		}
	}

	/**
	 * Stores the level even without a player; applied now only if the current effect exposes
	 * VolumeControl.
	 */
	public static void setSoundVolume(int volume) {

		if (sfxPlayer != null) {
			VolumeControl vc = (VolumeControl) sfxPlayer.getControl("VolumeControl");
			if (vc != null) vc.setLevel(volume);
		}
		soundVolume = volume;
	}

	public static void setMusicVolume(int volume) {

		if (musicPlayer != null) {
			VolumeControl vc = (VolumeControl) musicPlayer.getControl("VolumeControl");
			vc.setLevel(volume);
		}

		musicVolume = volume;
	}

	static boolean vibrationEnabled = false;

	/**
	 * Uses GameMidlet.app's display; does nothing unless vibrationEnabled, and any failure is
	 * ignored.
	 */
	static void vibrate(int vibrateTime) {

		if (vibrationEnabled)
			try {
				Display.getDisplay(GameMidlet.app).vibrate(vibrateTime);

			} catch (Throwable ex) {

			}
		else {
			return;
		}

	}

	static void stopMusic() {
		try {

			if (musicPlayer != null)
				musicPlayer.stop();

		} catch (Throwable ex) {

		}
	}

	/**
	 * Blocks by spinning until the player's state leaves STARTED, so callers can close it
	 * afterwards.
	 */
	private static void stopPlayer(Player player) {
		if (player != null) {

			if (player.getState() == Player.STARTED) {
				try {
					player.stop();
				} catch (Throwable ex) {
					System.out.println(ex);
				}
			}
			// 等待 Player 離開 STARTED 狀態

			while (player.getState() == Player.STARTED) {
			};
		}
	}

	/**
	 * Replaces any current track with the absolute resource /pexeso1.mid; the listener is added
	 * before start so end of media reaches playerUpdate, and musicLoop -1 requests endless repeat.
	 */
	final void playMusic() {

		String fileName = "/pexeso1.mid";

		stopMusic();
		if (musicPlayer != null)
			musicPlayer.close();

		try {
			musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(fileName), "audio/midi");
			musicPlayer.addPlayerListener(this);
			musicPlayer.realize();
			musicPlayer.prefetch();
			setMusicVolume(musicVolume);
			musicLoop = -1;
			musicPlayer.start();

		} catch (Throwable ex) {
			System.out.println(ex.toString());
		}

	}

}
