/*
 * Fetches the stored values under one column family and qualifier of an HBase table for a list of
 * row keys, and returns them as BioSequence objects. The table, column, qualifier and names must
 * all be set before the first nextSequence call, which sends every lookup as one batch through
 * GetSequences. result and listIndex act as a cursor over that batch. close drops result, so a
 * later nextSequence fetches all rows again and starts from the first.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;

/**
 * Reads back, one at a time, the sequences stored under the given names, column family and
 * qualifier. The rows are fetched in one call on the first nextSequence.
 */
public class ExtractSequenceHbase {

	private HTable htable;

	/**
	 * A null value means the rows have not been fetched yet. It is null again after close.
	 */
	Result[] result;

	private ArrayList<String> sequenceNames;

	private int listIndex;

	/**
	 * The column family and qualifier are kept as bytes, ready for the Get calls.
	 */
	private byte[] column, qual;

	Logger logger;

	public ExtractSequenceHbase() {
		logger = Logger.getLogger(ExtractSequenceHbase.class);
	}

	public ExtractSequenceHbase(HTable htable) {
		this();
		setHtable(htable);
	}

	public ExtractSequenceHbase(HTable htable, String column, String qualifier, ArrayList<String> sequences) {
		this(htable);
		setColumn(column);
		setQualifier(qualifier);
		setSequenceNames(sequences);
	}

	/**
	 * Builds one Get per name, each limited to column:qual. If the batch get fails, the stack
	 * trace is printed and an empty array is used, so nextSequence returns null instead of
	 * throwing.
	 */
	private void GetSequences() {
		ArrayList<Get> gets = new ArrayList<Get>();
		for (String name : sequenceNames) {
			Get g = new Get(Bytes.toBytes(name));
			g.addColumn(column, qual);
			gets.add(g);
		}
		logger.debug("Fetching " + gets.size() + " sequences");
		try {
			result = htable.get(gets);
		} catch (IOException e) {
			e.printStackTrace();
			result = new Result[0];
		}
		listIndex = 0;
	}

	public void close() {
		result = null;
	}

	/**
	 * A name with no row in the table is skipped. Returns null after the last row.
	 */
	public BioSequence nextSequence() {
		if (result == null)
			GetSequences();

		while (listIndex < result.length) {
			Result r = result[listIndex++];
			// The row key becomes the sequence name through setSequenceName. A key that contains
			// spaces is therefore split into a name and a description.
			if (r.getRow() != null)
				return new BioSequence(Bytes.toString(r.getRow()), Bytes.toString(r.getValue(column, qual)));
		}
		return null;
	}

	public void setHtable(HTable htable) {
		this.htable = htable;
	}
	public HTable getHtable() {
		return htable;
	}

	public void setSequenceNames(ArrayList<String> sequences) {
		this.sequenceNames = sequences;
	}
	public ArrayList<String> getSequenceNames() {
		return sequenceNames;
	}

	public void setColumn(String col) {
		column = Bytes.toBytes(col);
	}
	public String getColumn() {
		return Bytes.toString(column);
	}

	public void setQualifier(String col) {
		qual = Bytes.toBytes(col);
	}
	public String getQualifier() {
		return Bytes.toString(qual);
	}
}
