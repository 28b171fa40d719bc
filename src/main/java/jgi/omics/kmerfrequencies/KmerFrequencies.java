/*
 * Reads FASTA sequences, slides a fixed window along each one and writes one tab-separated row per
 * window with the k-mer counts for that window. parseArguments must run first: it fills the static
 * settings, and the Oligomers counter is built from the k-mer size and alphabet type it sets. An
 * optional tab-separated names file fills the altNames and setNames maps, which are read for each
 * row. The header's count columns come from the first window's keys in sorted order, and every row
 * prints its counts in that same order.
 */
package jgi.omics.kmerfrequencies;

import gov.pellevan.jgi.omics.bioseq.BioSequence;
import gov.pellevan.jgi.omics.bioseq.LoadFileFasta;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.TreeSet;

import jgi.omics.oligos.Oligomers;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class KmerFrequencies {

    static String ToolName = "KmerFrequencies";
    static String ToolVersion = "0.1 February 2012 by J.Sample";
    /**
     * Defaults used when the matching option is absent; parseArguments overwrites them.
     */
    static Integer windowSize = 5000;
    static Integer windowStep = 500;
    static Integer kmerSize = 4;
    static String inputFilename, outputFilename;
    static String altNamesFilename = null;
    static String alphabetType;
    HashMap oligos = new HashMap();
    /**
     * Both maps are keyed by the sequence name as it appears in the FASTA file; altNames holds the
     * second column of the names file and setNames the third.
     */
    static HashMap altNames = new HashMap();
    static HashMap setNames = new HashMap();


    public static void main(String[] args) {
        parseArguments(args);
        Oligomers kmers = new Oligomers(kmerSize,alphabetType);
        kmers.printOligoContents();

        // Process the sequences
        Boolean headerWritten = false;

        BufferedReader br = null;
        BufferedWriter bw = null;

        try {
            // A failure to open either file ends the run with status 1; the output is opened
            // first, so it is created or emptied even when the input then cannot be opened.
            bw = new BufferedWriter(new FileWriter(outputFilename));
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
        }

        try {
            br = new BufferedReader(new FileReader(inputFilename));
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            System.exit(1);
        }

        // A names file that fails partway is reported, and the run goes on with whatever entries
        // were read before the failure.
        if (altNamesFilename != null) {
            try {
                loadAltNames(altNamesFilename,altNames,setNames);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Sequences are read one at a time until nextSequence returns null; a sequence shorter
        // than windowSize yields no rows, since every start is skipped.
        LoadFileFasta lff = new LoadFileFasta(br);
        BioSequence bs;
        while ((bs = lff.nextSequence()) != null) {
            int len = bs.getSequenceLength();
            // Windows start at 0 and advance by windowStep; a window that would run past the end
            // is skipped. With len 12000, size 5000 and step 500 the last start is 7000, giving
            // range 7001-12000.
            for (int i=0; i < len; i = i + windowStep) {
              int ub;
              // A window size of zero or less makes each window run from the start i to the end of
              // the sequence: with len 1200 and step 500 the ranges are 1-1200, 501-1200 and
              // 1001-1200.
              if (windowSize > 0) {
                ub = i + windowSize;
                if (ub > len) continue;
              }
              else {
                ub = len;
              }
              // The returned map has one count per canonical k-mer and the same keys on every
              // call, which keeps the header and the rows aligned.
              HashMap h = kmers.processSequence(bs.getSequence().substring(i,ub));
              // The header is written once, on the first window of the run, so if no sequence
              // yields a window the output stays empty.
              if (! headerWritten) {
                  headerWritten = true;
                  try {
                      bw.write("scaffold\talt_name\tset_name\trange");
                  } catch (IOException e) {
                      // Write errors are printed and the run carries on, unlike the open errors
                      // above, which end it with status 1.
                      e.printStackTrace();
                  }
                  // Keys are sorted with a TreeSet here and again for each row, so header names
                  // and counts line up column by column.
                  for (Object s : new TreeSet(h.keySet())) {
                      try {
                          bw.write('\t' + s.toString());
                      } catch (IOException e) {
                          e.printStackTrace();
                      }
                  }
                  try {
                      bw.write(String.format("%n"));
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              // Both lookups use the FASTA name: setname is resolved before altname is
              // overwritten, or the set lookup would be keyed by the alternative name. A name
              // absent from a map falls back to the FASTA name.
              String altname = bs.getSequenceName();
              String setname = altname;
              if (setNames.containsKey(altname)) {
                setname = (String) setNames.get(altname);
              }
              if (altNames.containsKey(altname)) {
                altname = (String) altNames.get(altname);
              }
              try {
                  // The range is 1-based and inclusive: a window starting at i = 500 with ub =
                  // 5500 prints 501-5500.
                  bw.write(bs.getSequenceName() + "\t" + altname + "\t" + setname + "\t" + (i+1) + "-" + ub);
              } catch (IOException e) {
                  e.printStackTrace();
              }
              for (Object s : new TreeSet(h.keySet())) {
                  try {
                      bw.write("\t" + h.get(s));
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              try {
                  bw.write(String.format("%n"));
              } catch (IOException e) {
                  e.printStackTrace();
              }
            }
        }

        try {
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Closing the BufferedWriter flushes the rows still in its buffer; without it the tail
            // of the output would not be written.
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a tab-separated file in which a line with at least two fields maps its first field to
     * an alternative name, and a line with exactly three also maps it to a set name, so a
     * four-field line sets only the alternative name. Blank lines and one-field lines add nothing,
     * and a later line with the same first field replaces the earlier entry.
     */
    private static void loadAltNames(String filename, HashMap altNames, HashMap setNames) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(filename));
        String line;
        while ((line = br.readLine()) != null) {
            if (line.equals("")) continue;  // Skip empty lines
            String[] fields = line.split("\t");
            if (fields.length >= 2) {
                altNames.put(fields[0],fields[1]);
            }
            if (fields.length == 3) {
                setNames.put(fields[0],fields[2]);
            }
        }
        br.close();
    }

    /**
     * For each setting the short option is checked before the long one. Help exits with status 0;
     * a missing output or input file, or an unreadable command line, exits with status 1.
     */
    private static void parseArguments(String[] args) {
        Options options;
        options = constructOptions();

        CommandLineParser clp = new GnuParser();

        try {
            CommandLine line = clp.parse(options, args );

            if( line.hasOption("h") || line.hasOption("help") ) {
                System.out.println("Help");
                printHelp(options);
                System.exit(0);
            }

            if( line.hasOption("o")) {
                outputFilename = line.getOptionValue("o");
            }
            else if (line.hasOption("output")) {
                outputFilename = line.getOptionValue("output");
            }
            else {
                System.out.println("Please provide the output file");
                printHelp(options);
                System.exit(1);
            }

            if( line.hasOption("i")) {
                inputFilename = line.getOptionValue("i");
            }
            else if (line.hasOption("input")) {
                inputFilename = line.getOptionValue("input");
            }
            else {
                System.out.println("Please provide the input file");
                printHelp(options);
                System.exit(1);
            }
            if( line.hasOption("k")) {
                // The k-mer size also fixes the count array in Oligomers at 2^(2k) slots for DNA,
                // e.g. 256 at k = 4.
                kmerSize = Integer.parseInt(line.getOptionValue("k"));
            }
            else if (line.hasOption("kmer")) {
                kmerSize = Integer.parseInt(line.getOptionValue("kmer"));
            }

            if( line.hasOption("w")) {
                windowSize = Integer.parseInt(line.getOptionValue("w"));
            }
            else if (line.hasOption("window")) {
                windowSize = Integer.parseInt(line.getOptionValue("window"));
            }

            if( line.hasOption("s")) {
                windowStep = Integer.parseInt(line.getOptionValue("s"));
            }
            else if (line.hasOption("step")) {
                windowStep = Integer.parseInt(line.getOptionValue("step"));
            }

            if( line.hasOption("a")) {
                altNamesFilename = line.getOptionValue("a");
            }
            else if (line.hasOption("altnames")) {
                altNamesFilename = line.getOptionValue("altnames");
            }


            // The type string is passed on as given; Oligomers lowercases it before comparing, so
            // DNA and dna both select the nucleotide alphabet.
            if( line.hasOption("t")) {
               alphabetType = line.getOptionValue("t");
            }
            else if (line.hasOption("type")) {
                alphabetType = line.getOptionValue("type");
            }
            else {
                alphabetType = "dna";
            }

        }
        catch( ParseException exp ) {
            System.out.println( "Problem parsing the command line arguments " + exp.getMessage());
            System.exit(1);
        }


    }

    /**
     * Every option has a one-letter and a long name, and all but help take a value; the bracketed
     * defaults in the descriptions match the static field initialisers.
     */
    private static Options constructOptions() {
        Options options = new Options();
        options.addOption("i","input", true, "input fasta file with sequences");
        options.addOption("o","output", true, "output file with kmer frequencies");
        options.addOption("w","window", true, "window size [5000]. If set to 0 the whole sequence is processed");
        options.addOption("t","type", true, "type of sequence [dna]/protein");
        options.addOption("s","step", true, "step [500]");
        options.addOption("k","kmer", true, "kmer size [4]");
        options.addOption("a","altname", true, "alternative names for the scaffolds");
        options.addOption("h", "help", false, "this page");
        return options;
    }

    /**
     * Prints only the one-line usage summary, headed by the tool name and version, to standard
     * output.
     */
    private static void printUsage(Options optspro) {

        PrintWriter pw = new PrintWriter(System.out);

        HelpFormatter formatter = new HelpFormatter();
        formatter.printUsage(pw, 80, ToolName  + " (" + ToolVersion + ")" + String.format("%n"), optspro);

        pw.flush();
        pw.close();
    }

    /**
     * HelpFormatter.printHelp with a syntax string and options writes the full option table
     * straight to standard output, with the tool name and version run together as the syntax line.
     */
    private static void printHelp(Options optspro) {
        System.out.println("In printHelp");
        PrintWriter pw = new PrintWriter(System.out);

        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(ToolName + ToolVersion, optspro);

        pw.flush();
        pw.close();
    }
}
