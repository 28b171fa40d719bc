/*
 * Counts k-mers in a string over a DNA or protein alphabet and folds each DNA k-mer together with
 * its reverse complement. Construction sets the alphabet type and k; buildOligos then enumerates
 * every k-mer into h, mapping it to the array slot that kmerToInteger packs from its letters. Each
 * processSequence call fills a fresh count array from the input by that same packing, then walks h
 * in sorted order to build the returned map. Letter lookups ignore case, and a k-mer containing a
 * letter outside the alphabet is not counted.
 */
package jgi.omics.oligos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class Oligomers {

	static Logger logger = Logger.getLogger("oligomers");
	
  /**
   * Every k-mer over the alphabet, mapped to its slot in oligosArray; built once and reused by
   * every processSequence call.
   */
  private HashMap<String,Integer> h = new HashMap<String,Integer>();
  /**
   * Count array, replaced with a fresh one on each processSequence call.
   */
  private int[] oligosArray;
  /**
   * Letters appended by setAlphabet; buildOligos extends strings with them in list order.
   */
  private ArrayList<String> alphabet = new ArrayList<String>();
  private Integer kmerSize;
  private String alphabetType;

  /**
   * Lowercases on every read, so a type given as DNA or Protein still matches the comparisons; the
   * type must be set before any method that calls this.
   */
  public String getAlphabetType() {
  		return alphabetType.toLowerCase();
  }

  public void setAlphabetType(String alphabetType) {
      this.alphabetType = alphabetType;
      logger.debug("The alphabet type is set to " + this.alphabetType);
  }

  /**
   * Leaves type and k unset, so a caller using it must call setAlphabetType, setKmerSize and then
   * buildOligos before processSequence.
   */
  public Oligomers() {

  }

  public Oligomers(Integer kmerSize) {
      this();  // Call the default constructor
      setAlphabetType("dna");  // default
      setKmerSize(kmerSize);
      buildOligos();
  }
  
  /**
   * Type and size are set before buildOligos because setAlphabet and kmerToInteger read the type
   * and the number of passes is k.
   */
  public Oligomers(Integer kmerSize, String alphabet) {
      this();  // Call the default constructor
      setAlphabetType(alphabet);
      setKmerSize(kmerSize);
      buildOligos();
  }
  public HashMap<String, Integer> processSequence(String bs) {

      // Determine the size of the array for the oligomers
      Integer base = 0;

      if (getAlphabetType().equals("dna")) base = 2;
      if (getAlphabetType().equals("protein")) base = 5;

      // Each letter takes base bits, so DNA with k = 4 needs 2^8 = 256 slots and protein with k =
      // 4 needs 2^20 = 1,048,576; a type other than dna or protein gives base 0 and a single slot.
      Integer arraySize = (int) Math.pow(2,base*getKmerSize());
      logger.debug("The size of the array for the kmers is " + arraySize);
      oligosArray = new int[arraySize];
      for (int j = 0; j < arraySize; j++) oligosArray[j] = 0;
      Integer i;
      // Every overlapping start is counted, so a window of length L gives L - k + 1 k-mers and one
      // shorter than k gives none; in acgta with k = 4 the k-mers are acgt and cgta.
      for (i = 0; i <= bs.length() - getKmerSize(); i++) {
          Integer index = kmerToInteger(bs.substring(i, i+getKmerSize()));
          // kmerToInteger returns -1 for a k-mer with any letter outside the alphabet, such as n,
          // and that k-mer is left out of the counts.
          if ( index != -1) {
              oligosArray[index]++;
          }
      }

      // Merge each oligo with its reverse complement
      HashMap finalHash = new HashMap();
      // Keys come in sorted order, so the alphabetically first k-mer of each pair is kept and the
      // second's count is added to it: aaac is stored, then gttt finds its reverse complement aaac
      // and adds. A palindrome such as acgt is met once and counted once, and for DNA at k = 4 the
      // 256 k-mers fold into 136 keys. For protein the reverse complement is the k-mer itself,
      // which is never already in the map, so every k-mer keeps its own entry.
      for (Object s : new TreeSet(h.keySet())) {
          int index = h.get(s.toString());
          int value = oligosArray[index];
          logger.debug("processing oligo " + s.toString());
          if (finalHash.containsKey(reverseComplement(s.toString()))) {
            int previousValue = (Integer) finalHash.get(reverseComplement(s.toString()));
            finalHash.put(reverseComplement(s.toString()), (value+previousValue));
            logger.debug("hash contained the rc " + reverseComplement(s.toString()));
            logger.debug("   the new value is " + previousValue + "+" + value);

          }
          else {
            finalHash.put(s.toString(),value);
            logger.debug("hash does not contain " + reverseComplement(s.toString()));
            logger.debug("   the new value is " + value);
          }
      }
      return finalHash;
  }

  /**
   * Returns h itself rather than a copy, so a change made through it alters the keys
   * processSequence reports.
   */
  public HashMap<String, Integer> getOligoHash() {
        return h;
  }

  /**
   * Extends every string, starting from the empty one, by one letter per pass, so DNA with k = 4
   * goes 4, 16, 64, 256. Only the final length is stored in h.
   */
  public void buildOligos() {


      // Set up the alphabet
      try {
          setAlphabet();
      } catch (Exception e) {
          e.printStackTrace();
      }

      ArrayList<String> temp = new ArrayList<String>(Collections.singletonList(""));
      int index;
      logger.debug("building oligos for size of " + getKmerSize());
      // With k = 0 no pass runs and h stays empty, so processSequence returns an empty map.
      for (Integer i = 0; i < getKmerSize(); i++) {
          ArrayList<String> temp2 = new ArrayList<String>();
          for (String tempOligo : temp) {
              for (String al : alphabet) {
                  String oligo = tempOligo.concat(al);
                  logger.debug("Intermediate oligo is " + oligo);
                  if (i == getKmerSize() - 1) {
                     // The stored value is the same packed index that processSequence computes, so
                     // h maps each k-mer straight to its count slot.
                     index = kmerToInteger(oligo);
                     h.put(oligo,index);
                  }
                  else
                  temp2.add(oligo);
              }

          }
          temp = temp2;
      }
  }

  /**
   * Appends without clearing. A type other than dna or protein adds nothing, so buildOligos then
   * yields no k-mers. The protein letters follow the order of the codes 0 to 19 in kmerToInteger.
   */
  public void setAlphabet() throws Exception {
      logger.debug("Alphabet is set to " + getAlphabetType());
      if (getAlphabetType().equals("dna")) {
    	  logger.debug("Setting the dna alphabet");
          alphabet.add("a");
          alphabet.add("t");
          alphabet.add("c");
          alphabet.add("g");
      }
      if (getAlphabetType().equals("protein")) {
    	  logger.debug("Setting the protein alphabet");
          alphabet.add("A");
          alphabet.add("C");
          alphabet.add("D");
          alphabet.add("E");
          alphabet.add("F");
          alphabet.add("G");
          alphabet.add("H");
          alphabet.add("I");
          alphabet.add("K");
          alphabet.add("L");
          alphabet.add("M");
          alphabet.add("N");
          alphabet.add("P");
          alphabet.add("Q");
          alphabet.add("R");
          alphabet.add("S");
          alphabet.add("T");
          alphabet.add("V");
          alphabet.add("W");
          alphabet.add("Y");
      }

  }

  /**
   * Reverses, then complements each letter through rc, so the result is lowercase: AACG becomes
   * cgtt.
   */
  private String reverseComplement(String forward) {

      if (getAlphabetType().equals("protein")) return(forward);

      StringBuffer returnString = new StringBuffer(forward).reverse();
      for (int i = 0; i < returnString.length(); i++) {
          returnString.setCharAt(i, rc(returnString.charAt(i)));
      }
      logger.debug("Input sequence :" + forward + " reverse complement:" + returnString.toString());
      return  returnString.toString() ;
  }
  
  /**
   * Complements a, c, g and t in either case and always returns lowercase, matching the DNA keys
   * in h; any other character, u included, becomes n.
   */
  private char rc(char charAt) {
        switch (charAt) {
            case 'A':
                return 't';
            case 'a':
                return 't';
            case 'c':
                return 'g';
            case 'C':
                return 'g';
            case 'G':
                return 'c';
            case 'g':
                return 'c';
            case 'T':
                return 'a';
            case 't':
                return 'a';
        }
        return 'n';
    }

  public void setKmerSize(Integer kmerSize) {
        this.kmerSize = kmerSize;
    }

  public Integer getKmerSize() {
        return kmerSize;
    }

  /**
   * Packs one code per letter, with the first letter in the lowest bits. DNA uses 2 bits (a 3, g
   * 2, c 1, t and u 0), so acgt is 3 | 1<<2 | 2<<4 | 0<<6 = 39. Protein uses 5 bits with codes 0
   * to 19, and any other alphabet type returns 0 for every k-mer.
   */
  public Integer kmerToInteger(String kmer) {
        Integer bitInteger = 0;
        int bit;
        Integer i=0;
        char sequenceChar;

        if (getAlphabetType().equals("dna"))
        for (i=0; i< kmer.length(); i++) { // each position of the kmer
            // determine bit to add
            sequenceChar = kmer.charAt(i);

            switch (Character.toLowerCase(sequenceChar)) {
                case 'a': bit = 3; break;
                case 'g': bit = 2; break;
                case 'c': bit = 1; break;
                case 't':
                case 'u': bit = 0; break;
                default: return(-1);
            }
            bitInteger = bitInteger | (bit << (i*2));
        }
        if (getAlphabetType().equals("protein")) {

            for (i=0; i< kmer.length(); i++) { // each position of the kmer
                // determine bit to add
                sequenceChar = kmer.charAt(i);
                switch (Character.toUpperCase(sequenceChar)) {
                    case 'A': bit = 0; break;
                    case 'C': bit = 1; break;
                    case 'D': bit = 2; break;
                    case 'E': bit = 3; break;
                    case 'F': bit = 4; break;
                    case 'G': bit = 5; break;
                    case 'H': bit = 6; break;
                    case 'I': bit = 7; break;
                    case 'K': bit = 8; break;
                    case 'L': bit = 9; break;
                    case 'M': bit = 10; break;
                    case 'N': bit = 11; break;
                    case 'P': bit = 12; break;
                    case 'Q': bit = 13; break;
                    case 'R': bit = 14; break;
                    case 'S': bit = 15; break;
                    case 'T': bit = 16; break;
                    case 'V': bit = 17; break;
                    case 'W': bit = 18; break;
                    case 'Y': bit = 19; break;

                    default: return(-1);
                }
                bitInteger = bitInteger | (bit << (i*5));
            }
        }

        logger.debug("Kmer " + kmer + " becomes integer " + bitInteger);
        return bitInteger;
    }
    
    /**
     * Logs each k-mer of h with a 1-based running number and its slot index, in sorted order, at
     * debug level.
     */
    public void printOligoContents() {
  		Integer i = 0;
        logger.debug("The oligo contents are :");
        for (Object s : new TreeSet(h.keySet())) {
            logger.debug(++i + " " + s.toString() + " " + h.get(s));
        }    
  	}

}
