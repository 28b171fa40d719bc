/*
 * Exports protein sequences from an Oracle gene table into a FASTA file, picking up where earlier
 * runs stopped. Three side files are named after the output path: .last_gene_oid holds the last
 * gene_oid processed, .cksummap holds the hashes already written, and .genelist.full holds the
 * ascending gene_oid list. main restores the last id, builds the gene list from the file or the
 * database, and then, for the IMG-ER repository type, queries ranges of 10000 list entries. Each
 * range uses a fresh connection and goes to extractProteinsFromOracleDB. That method appends
 * sequences whose hash is new and rewrites both the last-id file and the checksum file after every
 * range.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ExtractSequencesIMG {
	
	static Logger logger = Logger.getLogger("main");
	protected File outputFile;
	protected File lastGidFile;
	protected File cksumFile;
	protected File genelistFile;
	/**
	 * The keys are BioSequence.getHash values. The stored value is always 1, since only the key's
	 * presence matters.
	 */
	protected HashMap<String,Integer> cksumKeys;
	/**
	 * The gene_oids in ascending order. Entries ten thousand apart serve as the bounds of each
	 * query range.
	 */
	protected Long[] genelist;
	/**
	 * The last gene_oid written. It stays 0 until getLastGID finds the side file.
	 */
	private Long last_gene_oid;

	public ExtractSequencesIMG(String outFile, String db) throws IOException, ClassNotFoundException, SQLException {
		outputFile = new File(outFile);
		cksumFile = new File(outFile + ".cksummap");
		lastGidFile = new File(outFile + ".last_gene_oid");	
		genelistFile = new File(outFile + ".genelist.full");
		last_gene_oid=0L;
		initializeCkSumMap();
	}

	public static void main(String[] args) throws ClassNotFoundException,
		SQLException, FileNotFoundException, IOException {
		// args[0] is the output path. args[1] is the repository type, and only "IMG-ER" (in any
		// case) runs the export.
		String outFileName = args[0];
		String repoType = args[1];

		ExtractSequencesIMG es = new ExtractSequencesIMG(outFileName,repoType);
		// This connection serves only to build the gene list and is closed before the batches
		// start.
		Connection conn = connectToIMGER();
	
		es.getLastGID();
		logger.info("Last gid=" + es.last_gene_oid);
		es.initializeGeneList(conn);
		conn.close();
		if (repoType.equalsIgnoreCase("IMG-ER")) {
			logger.info("Retrieving sequences from IMG-ER");
			logger.info("Size of gene list="+es.genelist.length);
			// The loop resumes at the list index of the last gene_oid. That gene is read again,
			// but its hash suppresses a second write. For example, a 25000-entry list starting at
			// index 0 queries [g0,g10000), [g10000,g20000) and [g20000,g24999+1).
			for (int i=es.getLastGIDidx(es.last_gene_oid);i<es.genelist.length;i+=10000) {
				Connection conni = connectToIMGER();
				logger.info("Querying gene for 10,000 rows starting at "+es.genelist[i]+"\n");
				// The last batch ends just past the last gene.
				long end = (i+10000 < es.genelist.length) ? es.genelist[i+10000] : es.genelist[es.genelist.length-1]+1;
				String queryString = "select gene_oid,aa_residue,aa_checksum from gene where gene_oid>="+es.genelist[i]+" and gene_oid<"+end;
					logger.info("Query="+queryString+"\n");
					// The label is non-empty, so the duplicate-hash check is active.
					es.extractProteinsFromOracleDB(conni,"AA_CHECKSUM",queryString);
					conni.close();
			}
		}
	}

	/**
	 * Expects the query to return gene_oid in column 1 and the residue CLOB in column 2. The
	 * CLOB's lines are joined with their line breaks dropped. The method also closes the
	 * connection it is given.
	 */
	public void extractProteinsFromOracleDB(Connection conn,
		String cksumLabel, String queryString) throws ClassNotFoundException,
		SQLException, FileNotFoundException, IOException {

		Statement statement;
		statement = conn.createStatement();
		ResultSet rs = statement.executeQuery(queryString);
		// Starts from the field, so a query that returns no rows writes the last gene_oid seen so far.
		long last_gene_oid=this.last_gene_oid;
		// Opens the file in append mode, so each batch and each run extends the same FASTA file.
		BufferedWriter out = new BufferedWriter(new FileWriter(outputFile,true));
		StoreSequenceFasta sf = new StoreSequenceFasta(out);

		while (rs.next()) {
			last_gene_oid = rs.getLong(1);
			BioSequence bs = new BioSequence(String.format("%d",last_gene_oid));
			Clob clob = rs.getClob(2);
			if (clob != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
				clob.getAsciiStream()));
				String read = null;
				while ((read = reader.readLine()) != null) {
					bs.appendSequence(read);
				}
				reader.close();
			}
			// A gene with no protein residues (an RNA gene) has nothing to write.
			if (bs.getSequence() == null) continue;
			System.out.println("Sequence "+bs.getSequenceName()+ " with hash "+bs.getHash());
			String cksum = bs.getHash();
			// Skip sequences whose hash has already been stored
			if (cksumLabel.isEmpty() || (!cksumKeys.containsKey(cksum) ) ) {
				cksumKeys.put(cksum, new Integer(1));
				logger.debug("Storing sequence " + bs.getSequenceName());
				sf.writeSequence(bs);
			}
		}
		sf.close();
		this.last_gene_oid=last_gene_oid;
		// Overwritten rather than appended, so the file holds one id, which getLastGID reads on
		// the next run.
		BufferedWriter outgid = new BufferedWriter(
			new FileWriter(lastGidFile));
		logger.info("Last gene OID=" + last_gene_oid);
		outgid.write(String.valueOf(last_gene_oid));
		outgid.close();
		// Rewritten in full from the map, which holds the hashes loaded at start-up plus every new
		// one, so the file keeps growing across runs.
		BufferedWriter outcksum = new BufferedWriter(new FileWriter(cksumFile));
		// Write the cksum keys to  a file
		Iterator it = cksumKeys.entrySet().iterator();
		System.out.println("Number of keys=" + cksumKeys.entrySet().size());
		int i = 0;
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			System.out.println("i=" + i + " " + pairs.toString());
			i++;
			
			if (pairs.getKey() != null) {
				System.out.println("Pair key=" + pairs.getKey().toString());
				outcksum.write(pairs.getKey().toString() + "\n");
			}
		}
		outcksum.close();
		conn.close();
	}

	protected void initializeGeneList(Connection conn) throws IOException,
		SQLException, ClassNotFoundException {
		logger.info("Connection=" + conn.toString());
		Statement statement = conn.createStatement();
		// Get the total number of genes
		String queryString = "select max(ROWNUM) from gene";
		ResultSet rs = statement.executeQuery(queryString);
		int num_genes = 0;
		while (rs.next()) {
			num_genes = rs.getInt(1);
		}
		genelist = new Long[num_genes];
		int lines_in_file = 0;	
	
		if (genelistFile.exists()) lines_in_file=Utilities.countLines(genelistFile);
		logger.info("Number of lines in genelist file="+lines_in_file);
		logger.info("Total number of genes="+num_genes);
	
		// The list is fetched again when the file is empty or missing, or when it has more than 10
		// fewer lines than the table. With 1000 genes, a 985-line file is refetched (985 < 990),
		// while a 995-line file is reused.
		if ( (genelistFile.exists() && lines_in_file < num_genes-10) || lines_in_file==0) {
			logger.info("Retrieving list of genes from database");
			queryString = "select gene_oid from gene where gene_oid>0 order by gene_oid asc";
			rs.close();
			rs = statement.executeQuery(queryString);		
			int idx = 0;
			System.out.println("Reading gene_oids");	
			BufferedWriter gfw = new BufferedWriter (new FileWriter (genelistFile));
			while (rs.next()) {
				genelist[idx] = rs.getLong(1);
				gfw.write(genelist[idx]+"\n");
				if (idx%100000==0) 
				System.out.println("Idx=" + idx + "/" + num_genes + ". Gene oid="
					+ genelist[idx]);
				idx++;
			}		
			gfw.close();
		} else if (genelistFile.exists()) {
			logger.info("Reading genelist from file");
			// The array is resized to the file's line count, one gene_oid per line.
			genelist = new Long[lines_in_file];
			BufferedReader gin = new BufferedReader(
				new FileReader(genelistFile));

			int idx=0;
			String gid = null;
			while ( (gid = gin.readLine())!= null) {
				genelist[idx]  = Long.parseLong(gid);
				
				if (idx%100000==0)
				System.out.println("Idx=" + idx + "/" + num_genes + ". Gene oid="
					+ genelist[idx]);
				idx++;
			}
		}
		
	}

	/**
	 * Loads one hash per line from the checksum file, so hashes written by earlier runs still
	 * block duplicates.
	 */
	protected void initializeCkSumMap() throws IOException {
		cksumKeys = new HashMap<String, Integer>();

		if (cksumFile.exists()) {
			BufferedReader ckin = new BufferedReader(
				new FileReader(cksumFile));

			String cksum = null;
			while ((cksum = ckin.readLine()) != null) {
				cksumKeys.put(cksum, new Integer(1));
			}

			ckin.close();
		}
	}

	protected void getLastGID() throws IOException {
		// Obtain the last gene_oid
		String last_gid = "";

		if (lastGidFile.exists()) {
			BufferedReader lgin = new BufferedReader(new FileReader(
				lastGidFile));

			// When the file has several lines, the last one wins.
			while ((last_gid = lgin.readLine()) != null) {
				last_gene_oid = Long.valueOf(last_gid);
			}

			lgin.close();
		}
	}

	/**
	 * A linear search. It returns 0 when gid is absent, so an unknown id such as the initial 0
	 * makes main start from the first gene.
	 */
	protected int getLastGIDidx(Long gid) {
		System.out.println("Looking for index of "+gid);

		for (int i = 0; i < genelist.length; i++) {
			if (genelist[i].compareTo(gid) == 0) {
				System.out.println("Comparing "+genelist[i]+" to "+gid+". Returning index "+i);
				return i;
			}
		}

		return 0;
	}

	/**
	 * The account is read from ExtractSequencesIMG.conf in the working directory. On a failure
	 * this prints a message and throws the error on.
	 */
	protected static Connection connectToIMGER() throws ClassNotFoundException,
		SQLException, IOException {
		Connection conn = null;

		try {
			String driverName = "oracle.jdbc.driver.OracleDriver";
			Class.forName(driverName);
			Properties account = new Properties();
			FileReader settings = new FileReader("ExtractSequencesIMG.conf");
			account.load(settings);
			settings.close();
			// The properties loaded from the settings file are passed to the driver as the
			// connection properties.
			conn = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1522:imgiprd",account);
		} catch (ClassNotFoundException e) {
			System.err.println("oracle.jdbc.driver.OracleDriver class not found");
			throw e;
		} catch (SQLException e) {
			System.err.println("SQl connection could not be established");
			throw e;
		}

		return conn;
	}
}
