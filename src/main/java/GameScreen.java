/*
 * Shows a hiscore table for each game mode and takes a name for a new score, keeping each table as
 * one record of UTF name and score pairs in the record store called name, with table t at record t
 * + 1. state selects the painted view: the table of selected, a message, or name entry. Keys
 * switch tables, type a name by multi-tap, and leave through renderable.back. start marks a
 * pending score and starts a ShuffleThread, and FIRE in name entry starts a MoveThread. submit
 * places a score among entryTable's rows, and submitSlot writes that table back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// the hiscore screen: a table of names and scores for each game mode, kept in a record store
public final class GameScreen extends Canvas {

	// views: 1 loading, 2 the table, 3 saving, 4 typing the name, 5 saved, 6 empty name, 7 score too low
	static final int ROWS = 5;
	/**
	 * Letters of keys 0 to 9, indexed by keyCode - KEY_NUM0; a first press appends the first
	 * letter, and a quick repeat cycles through the rest.
	 */
	private static final String[] KEY_CHARS = { " 0", ".-1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8",
			"WXYZ9" };
	/**
	 * Message keys indexed by view; the table view 2 is painted as rows instead.
	 */
	private static final String[] MESSAGES = { "", "LOADING", "", "SAVING", "ENTER_NAME", "SAVED", "EMPTY_NAME",
			"LOW_SCORE" };

	int state = 1;
	int selected;
	int entryTable;
	int margin, columnSpacing = 8, frameColor, textColor;

	private final String name;
	private final Renderable renderable;
	private final Font font;
	/**
	 * Soft key codes are kept negated, so 6 given becomes -6.
	 */
	private final int leftSoftKey, rightSoftKey, tables, x, y, width, height;
	private int rowSpacing, resultTop, resultLeft, slot;
	private final String[][] names, scores;
	/**
	 * One flag per row, passed to renderRectState; submit clears the entry table's flags.
	 */
	private final boolean[][] flags;
	private final StringBuffer typedName = new StringBuffer();
	private final StringBuffer score = new StringBuffer();
	/**
	 * Set while a score waits for a name; views 5 and 7 clear it.
	 */
	private boolean pending;
	private int lastKey;
	private long lastKeyTime;

	GameScreen(String name, Renderable renderable, Font font, int leftSoftKey, int rightSoftKey, int tables, int x,
			int y, int width, int height, int screenWidth, int screenHeight) {
		setFullScreenMode(true);
		this.name = name;
		this.renderable = renderable;
		this.font = font;
		this.leftSoftKey = -leftSoftKey;
		this.rightSoftKey = -rightSoftKey;
		this.tables = tables;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		names = new String[tables][ROWS];
		scores = new String[tables][ROWS];
		flags = new boolean[tables][ROWS];
	}

	void setMargin(int margin) {
		this.margin = margin;
	}

	void setRowSpacing(int spacing) {
		rowSpacing = spacing;
	}

	void setResultTop(int top) {
		resultTop = top;
	}

	void setResultLeft(int left) {
		resultLeft = left;
	}

	StringBuffer typedName() {
		return typedName;
	}

	StringBuffer score() {
		return score;
	}

	String[][] names() {
		return names;
	}

	String[][] scores() {
		return scores;
	}

	boolean[][] submittedFlags() {
		return flags;
	}

	int currentSlot() {
		return slot;
	}

	// shows the tables; with a score given, the player types a name for the table entryTable
	void start() {
		// A score in the buffer means name entry follows, with the entry table shown first.
		pending = score.length() > 0;
		if (pending) {
			selected = entryTable;
		}
		new ShuffleThread(this).start();
	}

	void beginTask() {
		setView(1);
	}

	void endTask() {
		// When the work ends with the table shown and a score pending, name entry opens.
		if (pending && state == 2) {
			state = 4;
		}
		repaint();
	}

	void setView(int view) {
		state = view;
		if (view == 5 || view == 7) {
			pending = false;
		}
		repaint();
	}

	// reads the tables from the record store, writing empty ones the first time
	void refreshData() {
		try {
			// Missing records are added first, written from empty rows as empty strings, so
			// records 1 to tables exist before reading.
			RecordStore store = RecordStore.openRecordStore(name, true);
			for (int t = store.getNumRecords(); t < tables; t++) {
				byte[] empty = writeTable(t);
				store.addRecord(empty, 0, empty.length);
			}
			for (int t = 0; t < tables; t++) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(t + 1)));
				for (int i = 0; i < ROWS; i++) {
					names[t][i] = in.readUTF();
					scores[t][i] = in.readUTF();
				}
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			GameMain.log("ERROR reading hiscores: " + ex);
		}
	}

	private byte[] writeTable(int table) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < ROWS; i++) {
			out.writeUTF(names[table][i] == null ? "" : names[table][i]);
			out.writeUTF(scores[table][i] == null ? "" : scores[table][i]);
		}
		return bytes.toByteArray();
	}

	// 0: the score gets into the table entryTable at currentSlot(), lower rows move down;
	// negative: no name; positive: the score is below the whole table
	int submit(String entryName, String entryScore) {
		// Blank names are refused; a score that is not a number throws NumberFormatException.
		if (entryName.trim().length() == 0) {
			return -1;
		}
		int value = Integer.parseInt(entryScore);
		String[] tableScores = scores[entryTable];
		for (slot = 0; slot < ROWS; slot++) {
			// The first empty row or lower score takes the slot, so an equal score goes below:
			// with 50, 40, 30, 20, 10, a score of 35 gets slot 2.
			if (tableScores[slot].length() == 0 || value > Integer.parseInt(tableScores[slot])) {
				break;
			}
		}
		if (slot == ROWS) {
			return 1;
		}
		// Rows below the slot move down one and the last one drops off; the slot row itself is not
		// written here.
		for (int i = ROWS - 1; i > slot; i--) {
			names[entryTable][i] = names[entryTable][i - 1];
			tableScores[i] = tableScores[i - 1];
		}
		for (int i = 0; i < ROWS; i++) {
			flags[entryTable][i] = false;
		}
		return 0;
	}

	// writes the table entryTable, 0 when done
	int submitSlot(int entrySlot) {
		// Rewrites the whole record of entryTable, returning -1 when the store fails.
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = writeTable(entryTable);
			store.setRecord(entryTable + 1, data, 0, data.length);
			store.closeRecordStore();
			return 0;
		} catch (Exception ex) {
			GameMain.log("ERROR writing hiscores: " + ex);
			return -1;
		}
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == rightSoftKey) {
			renderable.back();
			return;
		}
		// The left soft key acts as FIRE; the right one always leaves.
		int action = keyCode == leftSoftKey ? FIRE : getGameAction(keyCode);
		if (state == 2 && action == LEFT && selected > 0) {
			selected--;
		} else if (state == 2 && action == RIGHT && selected < tables - 1) {
			selected++;
		} else if (state == 4 && keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			type(keyCode);
		} else if (state == 4 && action == LEFT && typedName.length() > 0) {
			typedName.setLength(typedName.length() - 1);
		} else if (state == 4 && action == FIRE) {
			new MoveThread(this).start();
		} else if (state == 6) {
			state = 4;
		} else if (state == 7) {
			state = 2;
		}
		repaint();
	}

	// phone keys: a key pressed again soon takes its next letter
	private void type(int keyCode) {
		String chars = KEY_CHARS[keyCode - KEY_NUM0];
		long now = System.currentTimeMillis();
		int last = typedName.length() - 1;
		// The same key within a second changes the last letter, so 2, 2 gives "B"; a letter not on
		// the key restarts at the key's first letter (indexOf -1 + 1 = 0).
		if (keyCode == lastKey && now - lastKeyTime < 1000 && last >= 0) {
			int next = (chars.indexOf(typedName.charAt(last)) + 1) % chars.length();
			typedName.setCharAt(last, chars.charAt(next));
		} else if (last < 9) {
			typedName.append(chars.charAt(0));
		}
		lastKey = keyCode;
		lastKeyTime = now;
	}

	protected void paint(Graphics g) {
		renderable.render(g);
		g.setFont(font);
		renderable.renderRect(g, x + margin - 1, y, width, height);
		int rowHeight = font.getHeight() + rowSpacing;
		if (state == 2) {
			for (int i = 0; i < ROWS; i++) {
				// Rows step by font height plus rowSpacing, starting from resultTop.
				int rowY = y + resultTop + i * rowHeight;
				renderable.renderRectState(g, x, rowY - rowSpacing / 2, width, rowHeight + 2, flags[selected][i]);
				g.setColor(textColor);
				g.drawString((i + 1) + ".", x + margin + 6, rowY, Graphics.TOP | Graphics.LEFT);
				g.drawString(names[selected][i] == null ? "" : names[selected][i], x + resultLeft + 8, rowY,
						Graphics.TOP | Graphics.LEFT);
				g.drawString(scores[selected][i] == null ? "" : scores[selected][i], x + width - margin - 12, rowY,
						Graphics.TOP | Graphics.RIGHT);
			}
		} else {
			g.setColor(textColor);
			// Message text sits one row above the middle, with the name box and the score below
			// it.
			int middle = y + height / 2 - rowHeight;
			g.drawString(GameData.texts.get(MESSAGES[state]), x + width / 2, middle, Graphics.TOP | Graphics.HCENTER);
			if (state == 4) {
				g.setColor(frameColor);
				g.drawRect(x + margin + 10, middle + rowHeight, width - 2 * margin - 20, rowHeight);
				g.drawString(typedName.toString() + "_", x + width / 2, middle + rowHeight + rowSpacing / 2,
						Graphics.TOP | Graphics.HCENTER);
				g.drawString(score.toString(), x + width / 2, middle + 2 * rowHeight + rowSpacing,
						Graphics.TOP | Graphics.HCENTER);
				renderable.renderLeftSoftKey(g, GameData.texts.get("OK"));
			}
		}
		renderable.renderRightSoftKey(g, GameData.texts.get("BACK"));
	}
}
