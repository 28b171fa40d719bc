/*
 * Command-line tool that reads a FASTA file and, for each sequence, writes one line per pair of
 * kmer start positions, earlier one first: the first kmer's integer code, the second's, and how
 * far apart they start. Arguments are parsed into static fields first. main then opens the output
 * and the input, streams sequences through LoadFileFasta and converts each kmer with Oligomers set
 * to the chosen alphabet. Overlapping pairs are included, so the number of lines grows with the
 * square of the sequence length.
 */
package jgi.omics.kmerdistance;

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

import jgi.omics.oligos.Oligomers;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * For every pair of kmer positions in each sequence, write both kmers
 * as integers and their distance
 * Input:
 * -i input fasta file
 * -k kmer size
 * -o output file
 * -t type of input data (dna/protein)
 */
public class KmerDistance {

	static String ToolName 			= "KmerDistance";
	static String ToolVersion 		= "0.1 March 2012 by A.Sample";
	/**
	 * Default kmer size when neither -k nor --kmer is given.
	 */
	static Integer kmerSize 		= 2;
	static String inputFilename;
	static String outputFilename;

	static Logger logger = Logger.getLogger("main");
	/**
	 * Set by parseArguments; it is 'dna' unless -t or --type is given.
	 */
	static String alphabetType;
	
	HashMap<String, Integer> oligos = new HashMap<String, Integer>();

	
	public static void main(String[] args) {
		// Log4j is configured from this file in the working directory before anything logs.
		PropertyConfigurator.configure("KmerFrequencies.conf");

		parseArguments(args);
		
		Oligomers o = new Oligomers();
		o.setAlphabetType(alphabetType);

		Boolean save = false;

		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			// The output is opened before the input, so a missing input file still leaves an empty
			// output file behind before the exit with status 1.
			bw = new BufferedWriter(new FileWriter(outputFilename));
		} catch (IOException e1) {
			e1.printStackTrace();
			System.exit(1);
		}		
		try {
			br = new BufferedReader(new FileReader(inputFilename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
		LoadFileFasta loader = new LoadFileFasta(br);
		BioSequence b = null;
		while ((b = loader.nextSequence()) != null)
		{
			// Load sequence
			Integer seqSize = b.getSequenceLength();

			logger.info("Processing sequence "+b.getSequenceName());
			logger.info("  sequence size "+b.getSequenceLength()+" nt");

			// A start is valid while the kmer fits, so a sequence of length L has L-k+1 kmers; a
			// sequence shorter than k produces no lines.
			for(int start=0; start + kmerSize <= b.getSequenceLength(); start++)
			{
				String dimer1 = b.getSequence().substring(start, start + kmerSize);
				// Only later starts are paired, so each pair is written once with a positive
				// distance. For L=5 and k=2 there are 4 kmers and 6 lines, with distances
				// 1,2,3,1,2,1.
				for (int inStart=start+1; inStart + kmerSize <= b.getSequenceLength(); inStart++)
				{
					String dimer2 = b.getSequence().substring(inStart, inStart + kmerSize);
					Integer distance = inStart - start;
					try {
						// A failed write is printed and the loop goes on with the next pair.
						bw.write(o.kmerToInteger(dimer1) +"\t" +o.kmerToInteger(dimer2)+"\t"+distance);
						bw.write(String.format("%n"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the static settings from the command line, exiting with status 1 when -o or -i is
	 * absent or parsing fails.
	 */
	private static void parseArguments(String[] args) {
		Options options = constructOptions();
		// Create a parser
		CommandLineParser parser = new GnuParser();
		try {
			// Parse the program arguments
			CommandLine cmd = parser.parse( options, args );
			// Help is checked first, so -h alone prints it and exits with status 0.
			if (cmd.hasOption("h") || cmd.hasOption("help")){
				System.out.println("Help");
				printHelp(options);
				System.exit(0);
			}
			if (cmd.hasOption("o"))			outputFilename 	= cmd.getOptionValue("o");
			else if (cmd.hasOption("output"))	outputFilename 	= cmd.getOptionValue("output");
			else {
				System.out.println("Please provide the output file");
				printHelp(options);
				System.exit(1);
			}

			if (cmd.hasOption("i"))			inputFilename 	= cmd.getOptionValue("i");
			else if (cmd.hasOption("input"))	inputFilename 	= cmd.getOptionValue("input");
			else {
				System.out.println("Please provide the input file");
				printHelp(options);
				System.exit(1);
			}

			// A non-numeric value throws NumberFormatException, which the ParseException handler
			// below does not catch.
			if (cmd.hasOption("k"))			kmerSize 		= Integer.parseInt(cmd.getOptionValue("k"));
			else if (cmd.hasOption("kmer"))	kmerSize		= Integer.parseInt(cmd.getOptionValue("kmer"));

			if (cmd.hasOption("t")) 		alphabetType 	= cmd.getOptionValue("t");
			else if (cmd.hasOption("type")) 	alphabetType 	= cmd.getOptionValue("type");
			else 							alphabetType	= "dna";
		} catch(ParseException e ) { // Invalid command line arguments
			System.out.println ("Problem parsing the command line arguments "+e.getMessage() );
			System.exit(1);
		}

		logger.info("Input file    :" + inputFilename);
		logger.info("Output file   :" + outputFilename);
		logger.info("Oligomer size :" + kmerSize);
		logger.info("Alphabet is   :" + alphabetType);

	}


	/**
	 * Each option has a short and a long name; only -h takes no value.
	 */
	private static Options constructOptions() {
		Options options = new Options();
		options.addOption("i","input", true, "input fasta file with sequences");
		options.addOption("o","output",true, "output file with kmer frequencies");
		options.addOption("t","type",true, "type of sequence [dna]/protein");
		options.addOption("k","kmer",true, "kmer size [4]");
		options.addOption("h","help",false, "this page");
		return options;
	}

	/**
	 * Prints a one-line usage summary at width 80, headed by the tool name and version.
	 */
	private static void printUsage(Options options) {
		PrintWriter writer = new PrintWriter(System.out);
		HelpFormatter usageFormatter = new HelpFormatter();
		usageFormatter.printUsage(writer, 80, ToolName + " ("+ToolVersion+")"+String.format("%n"), options );
		writer.flush();
		writer.close();
	}

	/**
	 * HelpFormatter prints the tool name and version followed by every option and its description.
	 */
	private static void printHelp(Options options) {
		System.out.println ("In printHelp");
		PrintWriter writer = new PrintWriter(System.out);
		HelpFormatter usageFormatter = new HelpFormatter();
		usageFormatter.printHelp(ToolName + ToolVersion, options );
		writer.flush();
		writer.close();
	}

}
