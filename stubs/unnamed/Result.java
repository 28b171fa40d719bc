// Stand-in for the HBase client's Result: the cells read for one Get. A row that is not in the
// table, or holds none of the asked columns, gives a Result whose getRow() is null.
package unnamed;

import java.util.Map;

public class Result {

	private byte[] row;
	private Map<String, byte[]> cells;

	Result(byte[] row, Map<String, byte[]> cells) {
		this.row = cells.isEmpty() ? null : row;
		this.cells = cells;
	}

	static String column(byte[] family, byte[] qualifier) {
		return Bytes.toString(family) + ":" + Bytes.toString(qualifier);
	}

	public byte[] getRow() {
		return row;
	}

	public byte[] getValue(byte[] family, byte[] qualifier) {
		return cells.get(column(family, qualifier));
	}
}
