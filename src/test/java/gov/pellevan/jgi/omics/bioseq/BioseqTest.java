/*
 * Round-trips records through the FASTA, FASTQ and Stockholm readers and the FASTA and FASTQ
 * writers over in-memory text. It also stores and extracts sequences through an HBase table whose
 * put and get are answered from a map, and checks name splitting, hashing, k-mer packing and the
 * length report. Each loop reads until nextSequence returns null, then closes the writer so its
 * buffer reaches the StringWriter before the assertion.
 */
package gov.pellevan.jgi.omics.bioseq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

public class BioseqTest {

	@Test
	public void fastaIsReadAndWrittenBack() {
		LoadFileFasta in = new LoadFileFasta(new BufferedReader(new StringReader(
				">s1 first record\nACGT\nAC\n\n>empty\n>s2\nGG\n")));
		StringWriter out = new StringWriter();
		StoreSequenceFasta sf = new StoreSequenceFasta(new BufferedWriter(out));
		BioSequence b;
		while ((b = in.nextSequence()) != null)
			sf.writeSequence(b);
		sf.close();
		assertEquals(">s1\nACGTAC\n>s2\nGG\n", out.toString());
	}

	@Test
	public void fastqRecordsKeepTheirSequenceAndQuality() {
		// The quality lines @III and +!## begin with the header and separator characters, so the
		// output matches only if they are kept as quality.
		String fastq = "@r1\nACGT\n+\n@III\n@r2\nGGCC\n+\n+!##\n@r3\nTTA\n+\nABC\n";
		LoadFileFastq in = new LoadFileFastq(new BufferedReader(new StringReader(fastq)));
		StringWriter out = new StringWriter();
		StoreSequenceFastq sq = new StoreSequenceFastq(new BufferedWriter(out));
		BioSequence b;
		while ((b = in.nextSequence()) != null)
			sq.writeSequence(b);
		sq.close();
		assertEquals(fastq, out.toString());
	}

	@Test
	public void stockholmRowsAreReadUpToTheEndMarker() {
		LoadFileStockholm in = new LoadFileStockholm(new BufferedReader(new StringReader(
				"# STOCKHOLM 1.0\n#=GF ID test\nseqA  AC-GT\n\nseqB  ACCGT\n//\nseqC  TTTTT\n")));
		BioSequence b = in.nextSequence();
		assertEquals("seqA", b.getSequenceName());
		assertEquals("AC-GT", b.getSequence());
		assertEquals("ACCGT", in.nextSequence().getSequence());
		assertNull(in.nextSequence());
		assertNull(in.nextSequence());
	}

	@Test
	public void hbaseStoredSequencesAreExtractedByName() throws Exception {
		// No HBase server runs here: the table keeps each row's cells in memory.
		HTable table = mock(HTable.class);
		Map<String, Result> rows = new HashMap<String, Result>();
		doAnswer(call -> {
			for (Put p : call.<List<Put>>getArgument(0))
				rows.put(Bytes.toString(p.getRow()), Result.create(p.get(Bytes.toBytes("fam"), Bytes.toBytes("osq"))));
			return null;
		}).when(table).put(anyList());
		doAnswer(call -> {
			List<Get> gets = call.getArgument(0);
			Result[] found = new Result[gets.size()];
			for (int i = 0; i < found.length; i++)
				found[i] = rows.getOrDefault(Bytes.toString(gets.get(i).getRow()), Result.EMPTY_RESULT);
			return found;
		}).when(table).get(anyList());
		StoreSequenceHbase store = new StoreSequenceHbase(table);
		store.initialize();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < 150; i++) {
			store.writeSequence(new BioSequence("seq" + i, "ACGT" + i), "fam");
			names.add("seq" + i);
		}
		store.close();
		// missing sits second in the list, yet the loop below expects the 150 stored sequences in
		// order, so a name without a row must be skipped.
		names.add(1, "missing");

		ExtractSequenceHbase extract = new ExtractSequenceHbase(table, "fam", "osq", names);
		for (int i = 0; i < 150; i++) {
			BioSequence b = extract.nextSequence();
			assertEquals("seq" + i, b.getSequenceName());
			assertEquals("ACGT" + i, b.getSequence());
		}
		assertNull(extract.nextSequence());
	}

	@Test
	public void nameLineIsSplitAndHashCarriesLength() {
		BioSequence b = new BioSequence("gene1 putative kinase", "ACGT");
		assertEquals("gene1", b.getSequenceName());
		assertEquals("putative kinase", b.getDescription());
		// The expected hash ends with the length 4, padded with spaces.
		assertEquals("f1f8f4bf413b16ad135722aa4591043e    4", b.getHash());
	}

	@Test
	public void kmerToIntegerPacksFirstLetterLowest() {
		assertEquals(Integer.valueOf(13), SequenceUtils.kmerToInteger("ca"));
		assertEquals(Integer.valueOf(13), SequenceUtils.kmerToInteger("CA"));
		// Case does not change the value, and a letter outside the alphabet, here n, gives -1.
		assertEquals(Integer.valueOf(-1), SequenceUtils.kmerToInteger("cn"));
	}

	@Test
	public void utilitiesWritesEachRecordLength() throws Exception {
		Files.createDirectories(Paths.get("target/bioseq"));
		Files.writeString(Paths.get("target/bioseq/in.fa"), ">s1 first\nACGT\nACGT\n>s2\nAC\n");
		Utilities.main(new String[] {"target/bioseq/in.fa", "target/bioseq/lengths.txt"});
		// The description stays after the name, and s1's length sums its two lines, 4 + 4 = 8.
		assertEquals("s1 first\t8\ns2\t2\n", Files.readString(Paths.get("target/bioseq/lengths.txt")));
	}
}
