/**
 * Runs the score submission off the calling thread: it shows view 3, submits the typed name and
 * score, and on 0 shows view 5, stores the entry in names and scores, submits that slot, marks it
 * sent if that returns 0, reloads data and shows view 2. A positive final result ends on view 7, a
 * negative one on view 6, then endTask runs.
 */
final class MoveThread extends Thread {

	private final GameScreen screen;
	
	MoveThread(GameScreen gs) {
		this.screen = gs;
	}
	
    public final void run(){			
		screen.setView(3);
		
		// 0 means accepted, a positive or negative code selects the result view
		int result = screen.submit(screen.typedName().toString(), screen.score().toString());
		if (result == 0) {	
			screen.setView(5);
			
			screen.names()[screen.entryTable][screen.currentSlot()] = screen.typedName().toString();
			screen.scores()[screen.entryTable][screen.currentSlot()] = screen.score().toString();
			
			result = screen.submitSlot(screen.currentSlot());
			if (result == 0) {
				screen.submittedFlags()[screen.entryTable][screen.currentSlot()] = true;
			}
			
			screen.refreshData();

			if (result == 0) {			
				screen.setView(2);
			}									
		}
		
		if(result > 0){	
			screen.setView(7);
		}else if (result < 0){
			screen.setView(6);
		}
		
		screen.endTask();
	}
}
