/*
 * Writes BioSequence records to a supplied BufferedWriter in FASTA layout: a '>' name line
 * followed by the whole sequence on a single line. Records with no name or an empty sequence are
 * skipped without notice. close() only flushes, leaving the writer open for whoever supplied it.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedWriter;
import java.io.IOException;

public class StoreSequenceFasta {
    private BufferedWriter bw;

    public StoreSequenceFasta(){

    }

    public StoreSequenceFasta(BufferedWriter bw){
        this();
        this.bw = bw;
    }

    public void initialize(){

    }

    public void close(){
        try {
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeSequence(BioSequence sequence){
        if (sequence == null){
            return;
        }
        if (sequence.getSequenceName()==null ||
                sequence.getSequenceName().isEmpty() ||
                sequence.getSequenceName().length()==0){
            return;
        }
        if (sequence.getSequence()==null ||
                sequence.getSequence().isEmpty() ||
                sequence.getSequenceLength()==0){
            return;
        }
        // %n yields the platform line separator, so output line endings follow the host system.
        String eof = String.format("%n");
        try {
            bw.write(">"+sequence.getSequenceName()+eof);
            bw.write(sequence.getSequence()+eof);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
