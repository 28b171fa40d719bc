/*
 * Holds one sequence record: its residue text, a name, a description, an optional quality string
 * and a protein flag. The constructors chain to one another. The name-only constructor passes its
 * argument through setSequenceName, which splits it into a name and a description. getHash builds
 * a key from the residue text that other code uses to spot repeated sequences.
 */
package gov.pellevan.jgi.omics.bioseq;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

public class BioSequence {

	private String sequence;
	private String description;
	private String sequenceName;

	private String quality;

	boolean isProtein = false;

	public BioSequence() {
		// Starts the sequence, name and quality fields as null.
		flush();
	}

	// Creates a new BioSequence object copying values from another object
	public BioSequence(BioSequence obj) {
		// Runs flush first, so any null field in the source stays null in the copy.
		this();
	
		if (obj.getSequence() != null)
			this.sequence = new String(obj.getSequence());

		if (obj.getDescription() != null)
			this.description = new String(obj.getDescription());

		if (obj.getSequenceName() != null)
			this.sequenceName = new String(obj.getSequenceName());

		if (obj.getQuality() != null)
			this.quality = new String(obj.getQuality());

		this.isProtein = obj.isProtein;
	}

	public BioSequence(String name) {
		this();
		setSequenceName(name);
	}

	public BioSequence(String name, String sequence) {
		this(name);
		setSequence(sequence);
	}

	public BioSequence(String name, String sequence, String quality) {
		this(name, sequence);
		setQuality(quality);
	}

	public void flush() {
		sequence = null;
		sequenceName = null;
		quality = null;
	}

	public void clear() {
		flush();
	}

	public int getSequenceLength() {
		return sequence.length();
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getSequence() {
		return sequence;
	}

	public void appendSequence(String seq) {
		// The first call stores the piece as it is, and later calls concatenate onto it. A reader
		// can therefore build one sequence from many input lines.
		sequence = (sequence == null) ? seq : sequence + seq;
	}

	// The first word is the name, the remaining words form the description
	public void setSequenceName(String seqName) {
		// The name is split on single spaces. For example, "g12 kinase subunit" gives the name
		// "g12" and the description "kinase subunit". A one-word name gives an empty description.
		// seqName must not be null.
		String[] s = seqName.split(" ");

		sequenceName = s[0];
		setDescription(StringUtils.join(s, " ", 1, s.length));
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}
	public String getQuality() {
		return quality;
	}

	@Override
	public String toString() {
		return getSequenceName() + "\t" + getSequence();
	}

	public void setDescription(String sequenceDescription) {
		this.description = sequenceDescription;
	}

	public String getDescription() {
		return description;
	}

	public String getHash() {
		// The key is 32 MD5 hex characters followed by the length, right-aligned to width 5. A
		// 42-residue sequence ends in "   42". Lengths above 99999 widen the key. The sequence
		// must be non-null.
		return DigestUtils.md5Hex(getSequence()) + String.format("%5d", getSequenceLength());
	}
}
