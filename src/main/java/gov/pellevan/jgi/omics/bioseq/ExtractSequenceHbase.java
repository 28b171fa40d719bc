package gov.pellevan.jgi.omics.bioseq;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import unnamed.HTable;
import unnamed.Result;

/**
 * Every constructor and method here throws java.lang.Error, so callers cannot create or use an
 * instance.
 */
public class ExtractSequenceHbase {

	private HTable htable;

	Result[] result;

	private ArrayList<String> sequenceNames;

	private int listIndex;

	private byte[] column, qual;

	Logger logger;

	public ExtractSequenceHbase() {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n");
	}

	public ExtractSequenceHbase(HTable htable) {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n");
	}

	public ExtractSequenceHbase(HTable htable, String column, String qualifier, ArrayList<String> sequences) {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tThe import org.apache.hadoop cannot be resolved\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n\tBytes cannot be resolved\n");
	}

	private void GetSequences() {
		throw new Error("Unresolved compilation problems: \n\tHTable cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tGet cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tHTable cannot be resolved to a type\n\tResult cannot be resolved to a type\n");
	}

	public void close() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public BioSequence nextSequence() {
		throw new Error("Unresolved compilation problems: \n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tBytes cannot be resolved\n\tResult cannot be resolved to a type\n\tResult cannot be resolved to a type\n");
	}

	public void setHtable(HTable htable) {
		throw new Error("Unresolved compilation problems: \n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n");
	}
	public HTable getHtable() {
		throw new Error("Unresolved compilation problems: \n\tHTable cannot be resolved to a type\n\tHTable cannot be resolved to a type\n");
	}

	public void setSequenceNames(ArrayList<String> sequences) {
		throw new Error("Unresolved compilation problem: \n");
	}
	public ArrayList<String> getSequenceNames() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setColumn(String col) {
		throw new Error("Unresolved compilation problem: \n\tBytes cannot be resolved\n");
	}
	public String getColumn() {
		throw new Error("Unresolved compilation problem: \n\tBytes cannot be resolved\n");
	}

	public void setQualifier(String col) {
		throw new Error("Unresolved compilation problem: \n\tBytes cannot be resolved\n");
	}
	public String getQualifier() {
		throw new Error("Unresolved compilation problem: \n\tBytes cannot be resolved\n");
	}
}
