package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads FASTQ records one at a time: an '@' header, sequence lines, a '+' line, then quality
 * lines.
 */
public class LoadFileFastq {
	private BufferedReader ri;
	private String currentSequenceName;
	private StringBuffer sb = new StringBuffer();
	private StringBuffer sq = new StringBuffer();
	private boolean isFinished;
	// The reading state lasts between calls, since a call returns after consuming the next header.
	// Lines read before any header are dropped.
	private boolean isReadingSequence = false;
	private boolean isReadingQuality = false;

	public LoadFileFastq() {
		currentSequenceName = null;
		isFinished = false;
	}

	public LoadFileFastq(String filename) {
		try {
			ri = new BufferedReader(new FileReader(filename));
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public LoadFileFastq(BufferedReader br) {
		ri = br;
	}

	public void close() {
		try {
			ri.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public BioSequence nextSequence() {
		if (isFinished)
			return null;

		Integer lineCounter = 0;

		String l;
		try {
			// Read line
			while ((l = ri.readLine()) != null) {

				// Ignore extra lines
				if (l.isEmpty())
					continue;

				// A quality line may itself start with '@' or '+', so until the quality is as long
				// as the sequence every line is read as quality.
				boolean isQualityLine = isReadingQuality && sq.length() < sb.length();

				if (!isQualityLine && l.charAt(0) == '@') {                   // name of sequence
					BioSequence b = null;

					// As with FASTA, a record is emitted when the next header arrives, and only if
					// it has sequence text.
					if (sb.length() != 0)
						b = new BioSequence(currentSequenceName, sb.toString(), sq.toString());

					// Get the name
					String[] p = l.split(" ");
					sb.delete(0, sb.length());
					sq.delete(0, sq.length());
					currentSequenceName = p[0].substring(1);

					isReadingSequence = true;
					isReadingQuality = false;

					if (b != null) {
						return b;
					}
				} else if (!isQualityLine && l.charAt(0) == '+') {               // Read quality
					isReadingSequence = false;
					isReadingQuality = true;
					continue;
				} else {
					lineCounter++;

					if (isReadingSequence)
						sb.append(l);

					if (isReadingQuality)
						sq.append(l);
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}

		// The last record is returned at end of input, if it has sequence text; after that every
		// call returns null.
		BioSequence b = (sb.length() != 0) ? new BioSequence(currentSequenceName, sb.toString(), sq.toString()) : null;
		isFinished = true;

		return b;
	}
}
