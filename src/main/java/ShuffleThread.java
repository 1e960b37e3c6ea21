/**
 * Refreshes data on its own thread between beginTask and endTask, then shows view 2.
 */
final class ShuffleThread extends Thread{
	private final GameScreen screen;
	
	ShuffleThread(GameScreen g) {
		this.screen = g;
	}
	
	public final void run() {		
		screen.beginTask();	
		screen.refreshData();
		screen.setView(2);
		screen.endTask();
	}
}
