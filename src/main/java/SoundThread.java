// plays one sound effect without holding up the game
final class SoundThread extends Thread {
	private final SoundManager player;
	private final int priority;
	private final int soundId;

	SoundThread(SoundManager player, int priority, int soundId, int vibrateTime) {
		this.player = player;
		this.priority = priority;
		this.soundId = soundId;
	}

	public final void run() {
		player.playSoundWithPriority(soundId, priority);
	}
}
