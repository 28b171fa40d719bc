// Stand-in for the HBase client's Put: one row's cells to be written to an HTable.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Put {

	private byte[] row;
	private Map<String, byte[]> cells = new HashMap<String, byte[]>();

	public Put(byte[] row) {
		this.row = row;
	}

	public Put add(byte[] family, byte[] qualifier, byte[] value) {
		cells.put(Result.column(family, qualifier), value);
		return this;
	}

	byte[] getRow() {
		return row;
	}

	Map<String, byte[]> getCells() {
		return cells;
	}
}
