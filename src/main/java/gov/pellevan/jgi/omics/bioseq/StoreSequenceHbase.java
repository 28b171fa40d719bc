/*
 * Buffers one HBase Put per BioSequence and sends them to an HTable in batches. initialize() must
 * run first to create the buffer. writeSequence() adds to it and sends it whenever it reaches 100
 * puts, and close() sends whatever remains and drops the buffer. Each row key is the sequence
 * name, and the sequence is stored under column 'osq' of the family passed to writeSequence.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;

public class StoreSequenceHbase {

    private HTable table;
    private String HbaseFamily;
    private List<Put> puts;

    @SuppressWarnings("deprecation")
	public StoreSequenceHbase()
    {
    }

    public StoreSequenceHbase(HTable table) {
        this();
        this.table = table;

    }

    public StoreSequenceHbase(HTable table, String family) {
        this();
        this.table = table;
        this.HbaseFamily = family;
    }

    public void initialize()
    {
        this.puts = new ArrayList<Put>();
    }

    /**
     * After close the buffer is null, so initialize() must run again before any further writes.
     */
    public void close()
    {
        this.putData();
        puts.clear();
        puts = null;
    }


    /**
     * With no table set, the buffered puts are kept; otherwise they are sent to the table and the
     * buffer is emptied.
     */
    private void putData()
    {
        if (this.getTable() == null){
            return;
        }
        try {
            this.table.put(this.puts);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.puts.clear();
    }

    public void writeSequence(BioSequence sequence, String family) {

        Put p = new Put(Bytes.toBytes(sequence.getSequenceName()));
        p.add(Bytes.toBytes(family),Bytes.toBytes("osq"), Bytes.toBytes(sequence.getSequence()));
        this.puts.add(p);

        // flush the buffered puts in batches of 100
        if(this.puts.size()==100)
        {
            // For example, 250 writes send batches at the 100th and 200th, and the last 50 go out
            // in close().
            this.putData();
        }
    }

    public void setTable(HTable table) {
        this.table = table;
    }

    public HTable getTable() {
        return table;
    }

    public void setHbaseFamily(String HbaseFamily) {
        this.HbaseFamily = HbaseFamily;
    }

    public String getHbaseFamily() {
        return HbaseFamily;
    }

}
