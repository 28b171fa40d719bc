// Stand-in for the HBase client's Get: the row and columns to read from an HTable.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Get {

	private byte[] row;
	private List<String> columns = new ArrayList<String>();

	public Get(byte[] row) {
		this.row = row;
	}

	public Get addColumn(byte[] family, byte[] qualifier) {
		columns.add(Result.column(family, qualifier));
		return this;
	}

	byte[] getRow() {
		return row;
	}

	List<String> getColumns() {
		return columns;
	}
}
