// Stand-in for an HBase table, which needs a table server that cannot run here. It keeps its rows
// in memory: row key, then "family:qualifier", then value.
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HTable {

	private Map<String, Map<String, byte[]>> rows = new HashMap<String, Map<String, byte[]>>();

	public HTable() {
	}

	public void put(List<Put> puts) {
		for (Put p : puts) {
			String key = Bytes.toString(p.getRow());
			if (!rows.containsKey(key))
				rows.put(key, new HashMap<String, byte[]>());
			rows.get(key).putAll(p.getCells());
		}
	}

	public Result[] get(List<Get> gets) {
		Result[] results = new Result[gets.size()];
		for (int i = 0; i < gets.size(); i++) {
			Get g = gets.get(i);
			Map<String, byte[]> row = rows.get(Bytes.toString(g.getRow()));
			Map<String, byte[]> cells = new HashMap<String, byte[]>();
			for (String column : g.getColumns()) {
				if (row != null && row.containsKey(column))
					cells.put(column, row.get(column));
			}
			results[i] = new Result(g.getRow(), cells);
		}
		return results;
	}
}
