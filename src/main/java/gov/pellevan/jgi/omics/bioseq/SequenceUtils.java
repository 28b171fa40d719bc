package gov.pellevan.jgi.omics.bioseq;

import org.apache.log4j.Logger;

public class SequenceUtils {

    static Logger logger = Logger.getLogger(SequenceUtils.class);

    /**
     * Transform a kmer into an integer
     * Every 2 bits represent a char in the kmer
     */
    public static Integer kmerToInteger(String kmer){
        // Kmers longer than 16 characters are cut to their first 16 before encoding.
        if (kmer.length()>16){
            kmer = kmer.substring(0, 16);
        }
        Integer bitInteger = 0;
        for (int i=0; i<kmer.length(); i++){
            char sequenceChar = kmer.charAt(i);
            int charBit;
            switch(Character.toLowerCase(sequenceChar)){
                case 'a':charBit=3;break;
                case 'c':charBit=1;break;
                case 'g':charBit=2;break;
                case 't':
                case 'u':charBit=0;break;
                // Any character other than a, c, g, t or u makes the whole kmer map to -1.
                default: return -1;
            }
            // The first character takes the lowest two bits, so "ca" gives 1 | (3 << 2) = 13.
            bitInteger |= charBit << (i * 2);
        }

        logger.debug("Kmer "+kmer+" becomes integer "+bitInteger);
        return bitInteger;
    }

}
