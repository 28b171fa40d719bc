/*
 * Reads a Stockholm alignment and returns one BioSequence per sequence line. Each line is split on
 * whitespace into a name and aligned text. Blank and annotation lines are skipped. A "//" line
 * sets isFinished, so that call and every later one return null.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LoadFileStockholm {
	private BufferedReader ri;

	private boolean isFinished;

	public LoadFileStockholm() {
		isFinished = false;
	}

	public LoadFileStockholm(String filename) {
		try {
			ri = new BufferedReader(new FileReader(filename));
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public LoadFileStockholm(BufferedReader br) {
		ri = br;
	}
	public BioSequence nextSequence() {
		if (isFinished)
			return null;

		String l;

		try {
			// Read line, skipping comment lines
			while (true) {
				if ( (l = ri.readLine()) == null)
					return null;

				// Blank lines and lines starting with '#' (annotation) are skipped. A "//" line ends
				// the alignment.
				if (l.isEmpty() || l.charAt(0) == '#') {
					continue;
				} else {
					if (l.equals("//")) {
						isFinished = true;
						return null;
					} else {
						break;
					}
				}
			}

			// For example, "seq1/1-50   ACG--T" gives the name "seq1/1-50" and the sequence
			// "ACG--T". Each line needs at least two fields.
			String[] data = l.split("\\s+");

			BioSequence b = new BioSequence();
			
			b.setSequence(data[1]);
			 // data[0] holds no spaces, so the description comes out empty.
			 b.setSequenceName(data[0]);
			return b;
		} catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
