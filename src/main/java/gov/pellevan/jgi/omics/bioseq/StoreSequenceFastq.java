/*
 * Writes BioSequence records to a supplied BufferedWriter as four-line FASTQ entries: '@' name,
 * sequence, a bare '+' separator and the quality string. A record is skipped unless it has a name,
 * a non-empty sequence and a non-empty quality. close() flushes without closing the writer, so its
 * owner must close it.
 */
package gov.pellevan.jgi.omics.bioseq;

import java.io.BufferedWriter;
import java.io.IOException;

public class StoreSequenceFastq {
    private BufferedWriter bw;

    public StoreSequenceFastq(){

    }

    public StoreSequenceFastq(BufferedWriter bw){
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
        if (sequence.getQuality()==null ||
                sequence.getQuality().isEmpty()){
            return;
        }
        String eof = String.format("%n");
        try {
            bw.write("@"+sequence.getSequenceName()+eof);
            bw.write(sequence.getSequence()+eof);
            // The '+' line leaves out the optional repeat of the sequence name.
            bw.write("+"+eof);
            bw.write(sequence.getQuality()+eof);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
