final class MoveThread extends Thread {

	private final GameScreen screen;
	
	MoveThread(GameScreen gs) {
		this.screen = gs;
	}
	
    public final void run(){			
		screen.setPicturesView(3);
		
		// 0 means accepted, a positive or negative code selects the result view
		int score = screen.submit(screen.firstEntry().toString(), screen.secondEntry().toString());
		if (score == 0) {	
			screen.setPicturesView(5);
			
			screen.firstEntries()[screen.currentRow][screen.currentSlot()] = screen.firstEntry().toString();
			screen.secondEntries()[screen.currentRow][screen.currentSlot()] = screen.secondEntry().toString();
			
			score = screen.submitSlot(screen.currentSlot());
			if (score == 0) {
				screen.submittedFlags()[screen.currentRow][screen.currentSlot()] = true;
			}
			
			screen.refreshData();

			if (score == 0) {			
				screen.setPicturesView(2);
			}									
		}
		
		if(score > 0){	
			screen.setPicturesView(7);
		}else if (score < 0){
			screen.setPicturesView(6);
		}
		
		screen.endTask();
	}
}
