/*
 * Runs the k-mer frequency, k-mer distance and oligomer tools on tiny inputs and checks their
 * exact output; makeDir runs once first because the file-based tests write under target/kmer.
 */
package jgi.omics;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import jgi.omics.kmerdistance.KmerDistance;
import jgi.omics.kmerfrequencies.KmerFrequencies;
import jgi.omics.oligos.Oligomers;

import org.junit.BeforeClass;
import org.junit.Test;

public class KmerToolsTest {

	@BeforeClass
	public static void makeDir() throws Exception {
		Files.createDirectories(Paths.get("target/kmer"));
	}

	@Test
	public void kmerFrequenciesMergesReverseComplementsPerWindow() throws Exception {
		Files.writeString(Paths.get("target/kmer/in.fa"), ">seq1\nttttaaaacgcg\n>seq2\ncccccccccc\n");
		Files.writeString(Paths.get("target/kmer/alt.txt"), "seq1\tscafA\tset1\n\n");
		KmerFrequencies.main(new String[] {"-i", "target/kmer/in.fa", "-o", "target/kmer/freq.txt",
				"-k", "2", "-w", "8", "-s", "2", "-a", "target/kmer/alt.txt"});
		// With k=2 the sixteen dinucleotides fold with their reverse complements into the ten
		// columns. Windows of 8 with step 2 give 1-8, 3-10 and 5-12 for the 12-letter seq1 and
		// stop at 3-10 for seq2. In ttttaaaa the seven 2-mers are tt, tt, tt, ta, aa, aa, aa: tt
		// folds into aa for 6 and ta stays 1. seq2 has no alternative-name line, so its own name
		// fills both columns.
		assertEquals("scaffold\talt_name\tset_name\trange\taa\tac\tag\tat\tca\tcc\tcg\tga\tgc\tta\n"
				+ "seq1\tscafA\tset1\t1-8\t6\t0\t0\t0\t0\t0\t0\t0\t0\t1\n"
				+ "seq1\tscafA\tset1\t3-10\t4\t1\t0\t0\t0\t0\t1\t0\t0\t1\n"
				+ "seq1\tscafA\tset1\t5-12\t3\t1\t0\t0\t0\t0\t2\t0\t1\t0\n"
				+ "seq2\tseq2\tseq2\t1-8\t0\t0\t0\t0\t0\t7\t0\t0\t0\t0\n"
				+ "seq2\tseq2\tseq2\t3-10\t0\t0\t0\t0\t0\t7\t0\t0\t0\t0\n",
				Files.readString(Paths.get("target/kmer/freq.txt")));
	}

	@Test
	public void kmerDistanceWritesEveryLaterPair() throws Exception {
		Files.writeString(Paths.get("target/kmer/dist.fa"), ">s\nacgt\n");
		KmerDistance.main(new String[] {"-i", "target/kmer/dist.fa", "-o", "target/kmer/dist.txt", "-k", "2"});
		// The three 2-mers of acgt give three lines, each pairing an earlier k-mer with a later
		// one.
		assertEquals("7\t9\t1\n7\t2\t2\n9\t2\t1\n", Files.readString(Paths.get("target/kmer/dist.txt")));
	}

	@Test
	public void singleLetterKmersAreCountedAndMerged() {
		HashMap<String, Integer> counts = new Oligomers(1).processSequence("aacgn");
		// n is dropped, and t and g count under their complements a and c.
		assertEquals(2, counts.size());
		assertEquals(Integer.valueOf(2), counts.get("a"));
		assertEquals(Integer.valueOf(2), counts.get("c"));
	}

	@Test
	public void proteinKmersUseFiveBitsAndAreNotMerged() {
		Oligomers o = new Oligomers(2, "Protein");
		HashMap<String, Integer> counts = o.processSequence("ACACX");
		// 400 = 20 × 20, so every pair over a twenty-letter alphabet is present, zeros included;
		// CX is dropped for X, and AC is not merged with CA.
		assertEquals(400, counts.size());
		assertEquals(Integer.valueOf(2), counts.get("AC"));
		assertEquals(Integer.valueOf(1), counts.get("CA"));
		assertEquals(Integer.valueOf(32), o.kmerToInteger("AC"));
	}
}
