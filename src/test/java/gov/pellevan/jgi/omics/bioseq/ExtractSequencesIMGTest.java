/*
 * Fills a gene table through connectToIMGER and runs ExtractSequencesIMG.main against it three
 * times, checking that each distinct protein is written once, that reruns resume from the saved
 * state, and that the last gene_oid file survives an empty batch. The output directory is emptied
 * first so no state from an earlier run is reused.
 */
package gov.pellevan.jgi.omics.bioseq;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Test;

public class ExtractSequencesIMGTest {

	@Test
	public void distinctProteinsAreExtractedOnceAndRunsResume() throws Exception {
		Connection conn = ExtractSequencesIMG.connectToIMGER();
		Statement st = conn.createStatement();
		st.execute("drop table if exists gene");
		st.execute("create table gene (gene_oid number primary key, aa_residue clob, aa_checksum varchar2(40))");
		PreparedStatement insert = conn.prepareStatement("insert into gene values (?, ?, ?)");
		// Every oid is above Integer.MAX_VALUE (2147483647), so the code must read and compare
		// them as long values.
		long[] oids = {2147483650L, 2147483651L, 2147483652L, 2147483655L, 2147483660L};
		String[] residues = {"MKTAYIAK", "MSLLTEVE", null, "MKTAYIAK", "MAHHHHHH"};
		for (int i = 0; i < oids.length; i++) {
			insert.setLong(1, oids[i]);
			insert.setString(2, residues[i]);
			insert.setString(3, "c" + i);
			insert.execute();
		}
		conn.close();

		File dir = new File("target/img");
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
		String[] args = {"target/img/proteins.faa", "IMG-ER"};
		// 2147483652 has no residue and 2147483655 repeats the residue of 2147483650 under another
		// checksum, so neither appears.
		String expected = ">2147483650\nMKTAYIAK\n>2147483651\nMSLLTEVE\n>2147483660\nMAHHHHHH\n";

		ExtractSequencesIMG.main(args);
		assertEquals(expected, Files.readString(Paths.get(args[0])));
		assertEquals("2147483660", Files.readString(Paths.get(args[0] + ".last_gene_oid")));

		ExtractSequencesIMG.main(args);
		// The rerun finds the saved state and must not append the records again.
		assertEquals(expected, Files.readString(Paths.get(args[0])));

		// A gene added since the gene list was saved: the saved list is reused.
		conn = ExtractSequencesIMG.connectToIMGER();
		conn.createStatement().execute("insert into gene values (2147483670, 'MNEW', 'c5')");
		conn.close();
		ExtractSequencesIMG.main(args);
		assertEquals(expected, Files.readString(Paths.get(args[0])));

		// A batch with no rows keeps the last gene_oid of the batch before it.
		ExtractSequencesIMG es = new ExtractSequencesIMG(args[0], "IMG-ER");
		String query = "select gene_oid,aa_residue,aa_checksum from gene where gene_oid";
		// This batch ends at 2147483650; the next matches no gene, so the file must still hold
		// 2147483650.
		es.extractProteinsFromOracleDB(ExtractSequencesIMG.connectToIMGER(), "AA_CHECKSUM", query + "<2147483651");
		es.extractProteinsFromOracleDB(ExtractSequencesIMG.connectToIMGER(), "AA_CHECKSUM", query + ">2147483670");
		assertEquals("2147483650", Files.readString(Paths.get(args[0] + ".last_gene_oid")));
	}
}
