package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads FASTA records one at a time from a reader.
 */
public class LoadFileFasta {
	private BufferedReader ri;
	private String currentSequenceName;
	private StringBuffer sb = new StringBuffer();

	private boolean isFinished;

	public LoadFileFasta() {
		currentSequenceName = null;
		isFinished = false;
	}

	public LoadFileFasta(String filename) {
		try {
			ri = new BufferedReader(new FileReader(filename));
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public LoadFileFasta(BufferedReader br) {
		ri = br;
	}

	public void close() {
		try {
			ri.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A record is only complete once the next '>' header or the end of input is reached. The
	 * record is returned then, and the new header's name is kept for the following call.
	 */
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

				if (l.charAt(0) == '>') {                   // name of sequence
					BioSequence b = null;

					// A header followed by no sequence lines leaves the buffer empty, so that
					// record is skipped.
					if (sb.length() != 0) {
						b = new BioSequence(currentSequenceName, sb.toString());
					}

					// Get the name
					String[] p = l.split(" ");
					sb.delete(0, sb.length());
					currentSequenceName = p[0].substring(1);					

					if (b != null)
						return b;
				} else {
					lineCounter++;
					sb.append(l);
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		}

		// At end of input the last buffered record is returned once, if it has sequence lines;
		// after that every call returns null.
		BioSequence b = (sb.length() != 0) ? new BioSequence(currentSequenceName, sb.toString()) : null;
		isFinished = true;

		return b;
	}
}
