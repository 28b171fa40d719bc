/*
 * Holds two file helpers: a line counter, and a converter that reads a FASTA file and writes one
 * name-tab-length line per record. main runs the converter with the input and output paths as its
 * two arguments.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class Utilities {

    public static int countLines(File bigfileH) throws IOException {
        int linecnt = 0;
        LineNumberReader lnr = new LineNumberReader(new FileReader(bigfileH));
        // Skipping to the end reads the whole file; getLineNumber() counts line terminators, so a
        // last line without one is not counted.
        lnr.skip(Long.MAX_VALUE);
        linecnt = lnr.getLineNumber();
        lnr.close();
        return linecnt;
    }


    public static void getSeqLens(String faafilename, String outfilename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(new File(faafilename)));
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(outfilename)));
        String l = "";
        String gt = ">";
        int thislen = -1;
        while ((l = reader.readLine()) != null) {
            if (l.startsWith(gt)) { // header line
                if (thislen != -1) writer.write("\t" + thislen + "\n");
                thislen = 0;
                // Every '>' is removed, not only the leading one; the tab and length are appended
                // later.
                writer.write(l.replaceAll(gt, ""));
            } else { //sequence line
                // Lengths add up over wrapped lines, e.g. '>s1' then 'ACGT' and 'AC' give 's1\t6'.
                thislen = thislen + l.length();
            }
        }
        // Ends the last record; an empty file has none.
        if (thislen != -1) writer.write("\t" + thislen + "\n");

        reader.close();
        writer.close();
    }

    public static void main(String[] args) throws IOException {
        getSeqLens(args[0], args[1]);
    }


}
