/*
 * Builds and reads a delimited text record: a count header ending in ';', that many groups each
 * closed by '#', and a final '$', with fields inside a group preceded by '~'. A record made with
 * the no-argument constructor is written in place through writeGroup, insertMarks and insertAt. A
 * record made from a string is read with countMarks and readField. Every locator walks the text
 * the same way, cutting one group per step, so writeGroup must run before any insert, and read
 * text must start with the count header.
 */
package unnamed;

public class DelimitedRecord {
    /**
     * Text of a record being written; null in read mode, so the write methods need the no-argument
     * constructor.
     */
    private StringBuffer buffer;
    /**
     * Text of a record being read; null in write mode, so readField and countMarks need the string
     * constructor.
     */
    private String source;

    public DelimitedRecord() {        
        this.buffer = new StringBuffer();
        this.source = null;
    }        
    public DelimitedRecord(String s) {        
    	source = s;    	
    	buffer = null;
    }        
    /**
     * Appends the header and empty group slots after any existing text: writeGroup(3) on an empty
     * buffer gives "3;###$". Always returns true.
     */
    public boolean writeGroup(int group) {        
    	buffer.append(group).append(';');
        for (int i=0; i < group; i++) {
            buffer.append('#');
        }
        buffer.append('$');
        return true;
    }    
    public boolean insertMarks(int group, int mark) {
        // Rejects a group above the header count, which is parsed from the text before the first
        // ';'. A group equal to the count passes.
        if (group > parseNumber(buffer.toString().substring(0, indexInBuffer((char)';')))) {
            logError("out of pack define range");
            return false;
        }
        int grpOffset = 0;
        String tmp = buffer.toString();
        // Each step drops the text through the next '#', so grpOffset ends just after the group-th
        // '#'. For "3;###$" and group 1, the first '#' is at 2, so three characters are cut and
        // grpOffset becomes 3.
        for (int i = 0; i < group; i++) {
            int grpLen = (tmp.indexOf('#')==0 ? 1 : tmp.indexOf('#'));
            if (tmp.indexOf('#') == 0) {
                tmp = tmp.substring(grpLen);
                grpOffset += grpLen;
            } else {
                tmp = new String(tmp.substring(grpLen + 1));
                grpOffset += (grpLen + 1);
            }
        }
        // Inserting repeatedly at one offset puts the marks right after that '#': insertMarks(1,
        // 2) on "3;###$" gives "3;#~~##$".
        for (int i = 0; i < mark; i++) {
            buffer.insert(grpOffset, '~');
        }
        return true;
    }    
    public boolean insertAt(int group, int number, String value) {
        if (group > parseNumber(buffer.toString().substring(0, indexInBuffer((char)';')))) {
            logError("out of pack define range");
            return false;
        }
        String tmp = buffer.toString();
        for (int i = 0; i < group; i++) {
            int grpLen =(tmp.indexOf('#') == 0 ? 1 : tmp.indexOf('#'));
            if (tmp.indexOf('#') == 0) {
                tmp = tmp.substring(grpLen);
            } else {
                tmp = new String(tmp.substring(grpLen + 1));
            }
        }  
        // Each field step cuts through the next '~', but the first step cuts only up to it, so tmp
        // starts just after the number-th mark.
        for (int i = 0; i < number; i++) {
        	int msgLen = (tmp.indexOf('~')==0 ? 1 : tmp.indexOf('~'));
        	if ((i == 0) || tmp.indexOf('~') == 0) {
                tmp = new String(tmp.substring(msgLen));
            } else {
                tmp = new String(tmp.substring(msgLen + 1));
            }
        }        
        // The insertion point is where the remaining tail first appears in the whole buffer. On
        // "3;#~~##$", insertAt(1, 1, "ab") leaves the tail "~##$", found at index 4, giving
        // "3;#~ab~##$".
        buffer.insert(buffer.toString().indexOf(tmp), value);
        return true;
    }    
    /**
     * Counts the '~' marks in one group of a read-mode record, scanning from the group's start
     * until the next '#' or '$'. On "3;#~ab~##$", group 1 yields 2.
     */
    public int countMarks(int group) {
        String tmp = source;
        int grpOffset = 0;
        for (int i = 0; i < group; i++) {
            int grpLen =(tmp.indexOf('#')==0 ? 1 : tmp.indexOf('#'));            
            if (tmp.indexOf('#') == 0) {
                tmp = tmp.substring(grpLen);
            } else {
                tmp = new String(tmp.substring(grpLen + 1));
            }
        }
        grpOffset++;
        char[] toCharArray = tmp.toCharArray();
        int m = 0;
        int i = 0;
        while (toCharArray[i] != '#' && toCharArray[i] != '$' && i < toCharArray.length) {
            if (toCharArray[i++] == '~') {
                m++;
            }
        }
        return m;
    }    
    public String readField(int group, int number) {
        if (group > parseNumber(source.substring(0, indexInSource(';')))) {
        	logError("out of pack define range");
            return null;
        }
        String tmp = source;
        for (int i = 0; i < group; i++) {
            int grpLen =(tmp.indexOf('#') == 0 ? 1 :tmp.indexOf('#'));
            if (tmp.indexOf('#') == 0) {
                tmp = tmp.substring(grpLen);
            } else {
                tmp = new String(tmp.substring(grpLen + 1));
            }
        }
        for (int i = 0; i < number; i++) {
            int msgLen =(tmp.indexOf('~') == 0 ? 1 : tmp.indexOf('~'));
            if ((i == 0) ||(tmp.indexOf('~') == 0)) {          	
                tmp = new String(tmp.substring(msgLen));
            } else {                
                tmp = new String( tmp.substring(msgLen + 1));
            }
        }
        // Picks a first end at the first '~', else '#', else '$'. The backward scan below
        // overrides this choice.
        int firstFieldEnd = tmp.indexOf('~');
        if (firstFieldEnd == -1) {
            firstFieldEnd = tmp.indexOf('#');
        }
        if (firstFieldEnd == -1) {
            firstFieldEnd = tmp.indexOf('$');
        }                
        char[] charTmp = tmp.toCharArray();
        // Settles on the lowest delimiter index of 1 or more, so the field runs from tmp's start
        // to the first '~', '#' or '$' after position 0. On "3;#~ab~##$", readField(1, 1) reaches
        // "ab~##$" and returns "ab".
        for (int i = charTmp.length - 1; i > 0; i--) {
            if (charTmp[i] == '~') {
                firstFieldEnd = i;
            } else if (charTmp[i] == '#' || charTmp[i] == '$') {
            	firstFieldEnd = i;
            }
        }
        return new String(tmp.substring(0,firstFieldEnd));
    }    
    /**
     * Returns the written text in write mode and the given text in read mode.
     */
    public String toString() {
        return (buffer != null ? buffer.toString() : source);
    }    
    private int parseNumber(String value) {
        return Integer.parseInt(value);
    }
    
	private void logError(String errString) {	
		System.out.println("ERROR" + errString);
	
	}

    private int indexInBuffer(char ch) {        
    	return buffer.toString().indexOf(ch);
    }
    private int indexInSource(char ch) {        
    	return source.indexOf(ch) ;
    }   
}
