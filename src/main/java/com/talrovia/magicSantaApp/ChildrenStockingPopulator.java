package com.talrovia.magicSantaApp;

import android.content.Context;

import com.talrovia.magicSantaApp.database.DatabaseHandler;
import com.talrovia.magicSantaApp.database.StockingHelper;

/**
 * Gives the stocking and initial letter art of the stored children, in the order of
 * DatabaseHandler.getChildrenNames().
 */
public class ChildrenStockingPopulator {
	Context context;

	public ChildrenStockingPopulator(Context context) {
		this.context = context;
	}

	/**
	 * @return the stocking id of each child
	 */
	public int[] getTile() {
		DatabaseHandler db = new DatabaseHandler(context);
		Integer[] stockings = db.getChildrenStocking();
		db.closeDB();
		int[] tile = new int[stockings.length];
		for (int i = 0; i < stockings.length; i++) {
			tile[i] = stockings[i];
		}
		return tile;
	}

	/**
	 * @return the stocking drawable of each child
	 */
	public int[] getStocking() {
		int[] tile = getTile();
		int[] stocking = new int[tile.length];
		for (int i = 0; i < tile.length; i++) {
			stocking[i] = StockingHelper.getStockingResourceFromId(tile[i]);
		}
		return stocking;
	}

	/**
	 * @return the letter drawable for the first letter of the name, or stocking_square when it is
	 *         not a letter from a to z
	 */
	public int getInitialAlphabet(String name) {
		switch (Character.toLowerCase(name.charAt(0))) {
		case 'a':
			return R.drawable.stocking_a;
		case 'b':
			return R.drawable.stocking_b;
		case 'c':
			return R.drawable.stocking_c;
		case 'd':
			return R.drawable.stocking_d;
		case 'e':
			return R.drawable.stocking_e;
		case 'f':
			return R.drawable.stocking_f;
		case 'g':
			return R.drawable.stocking_g;
		case 'h':
			return R.drawable.stocking_h;
		case 'i':
			return R.drawable.stocking_i;
		case 'j':
			return R.drawable.stocking_j;
		case 'k':
			return R.drawable.stocking_k;
		case 'l':
			return R.drawable.stocking_l;
		case 'm':
			return R.drawable.stocking_m;
		case 'n':
			return R.drawable.stocking_n;
		case 'o':
			return R.drawable.stocking_o;
		case 'p':
			return R.drawable.stocking_p;
		case 'q':
			return R.drawable.stocking_q;
		case 'r':
			return R.drawable.stocking_r;
		case 's':
			return R.drawable.stocking_s;
		case 't':
			return R.drawable.stocking_t;
		case 'u':
			return R.drawable.stocking_u;
		case 'v':
			return R.drawable.stocking_v;
		case 'w':
			return R.drawable.stocking_w;
		case 'x':
			return R.drawable.stocking_x;
		case 'y':
			return R.drawable.stocking_y;
		case 'z':
			return R.drawable.stocking_z;
		default:
			return R.drawable.stocking_square;
		}
	}
}
