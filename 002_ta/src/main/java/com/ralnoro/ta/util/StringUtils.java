package com.ralnoro.ta.util;

import java.util.Collection;
import java.util.List;

/**
 * Utility methods for working with Strings and character data.
 */
public class StringUtils {
    
    /**
     * This is a utility class, so it should not be instantiated outside of itself.
     */
    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * Replaces whitespace and non-word characters in a "name" with safe characters.
     *
     * @param name "name" value of an object being created.
     * @return The "name" value with invalid characters replaced with underscores.
     */
    public static String buildSafeName(final String name) {
        // Each run of whitespace or non-word characters becomes a single underscore. For example,
        // "my  report-2" gives "my_report_2". The '|' in the class is already matched by \W. A
        // null name throws NullPointerException.
        return (name.replaceAll("[\\s|\\W]+", "_"));
    }

    /**
     * Assembles a fully-qualified dataset reference using the specified inputs.
     *
     * @param libRef the library reference.
     * @param dataSetName the dataset name.
     * @return a fully-qualified dataset reference.
     */
    public static String generateFullyQualifiedDatasetRef(
                    final String libRef,
                    final String dataSetName) {

        // Joins the values with no checks. For example, ("work", "t1") gives "work.t1", and a null
        // part is appended as "null".
        StringBuilder fullyQualifiedDataSetRef = new StringBuilder();

        fullyQualifiedDataSetRef
            .append(libRef)
            .append(".")
            .append(dataSetName);

        return(fullyQualifiedDataSetRef.toString());
    }

    /**
     * If <code>dataSetName</code> starts with an underscore, it is used as-is.
     * Otherwise, <code>dataSetName</code> is prefixed with <code>libRef</code>
     * (with a period separator).
     * 
     * @param libRef The libref value to prepend to <code>dataSetName</code> with a
     *        period separator, if it does not start with an underscore.
     * @param dataSetName the <code>dataSetName</code> value, which may or may not be
     *        prefixed with a libref.
     * @return The value for <code>dataSetName</code>
     */
    public static String addLibrefIfNecessary(final String libRef, final String dataSetName) {
        // Only a leading underscore skips the libref. For example, ("lib", "_tmp") gives "_tmp"
        // and ("lib", "t") gives "lib.t".
        if (dataSetName.startsWith("_")) {
            // names starting with an underscore are used as-is
            return (dataSetName);
        } else {
            return(generateFullyQualifiedDatasetRef(libRef, dataSetName));
        }
    }

    /**
     * Convert a <code>Boolean</code> value to a string.
     *
     * @param bool the value to convert.
     * @return <code>"Y"</code> for <code>true</code>, <code>"N"</code> for
     * <code>false</code>
     */
    public static String translateBooleanToYN(final Boolean bool) {
        // A null Boolean throws NullPointerException when it is unboxed.
        return bool ? "Y" : "N";
    }

    /**
     * Builds a <code>String</code> by iterating over the contents of <code>subStrs</code>
     * and delimiting each element using the specified <code>separator</code>.
     * <p>
     *
     * <strong>Example:</strong>
     * <p> <code><pre>
     *
     * List&lt;String&gt; subStrs = new ArrayList&lt;String&gt;();
     * subStrs.add("Chicken");
     * subStrs.add("Salmon");
     * subStrs.add("Bananas");
     *
     * buildStr(subStrs, "|");
     * </pre></code> <p> would generate the <code>String</code>: <code>"|Chicken|Salmon|Bananas|"</code>
     *
     * @param subStrs The <code>String</code> elements to put into another string, delimited by <code>separator</code>.
     * @param separator separator to apply to each element.
     * @return The <code>String</code>.
     * @throws IllegalArgumentException if <code>subStrs</code> or <code>separator</code>
     * if <code>null</code>.
     */
    public static String buildStr(final List<String> subStrs, final String separator) {

        if (null == subStrs) {
            throw (new IllegalArgumentException("'subStrs' cannot be null."));
        }

        if (null == separator) {
            throw (new IllegalArgumentException("'separator' cannot be null."));
        }
        
        // The separator appears both first and last. An empty list gives just the separator, and a
        // null element is appended as "null".
        StringBuilder str = new StringBuilder(separator);
        for (final String subStr : subStrs) {
            str.append(subStr).append(separator);
        }
        
        return (str.toString());
    }
    
    /**
     * Escape backslash characters in a string.
     * 
     * @param str String that may contain backslash characters.
     * @return String with escaped backslash characters.
     */
    public static String escapeBackslashes(final String str) {
    	return str.replace("\\", "\\\\");
    }
    
    /**
     * Convert the carriage returns in a given String to newline characters.
     * @param str String that potentially contains carriage returns within it.
     * @param lineSeparator line separator to use in place of the carriage returns.
     * @return New String where the carriage returns have been converted to newline characters.
     */
    public static String convertCarriageReturnsToNewlines(final String str, final String lineSeparator){
    	// Each \r is replaced on its own. For example, with "\n" as the separator, "a\r\nb"
    	// becomes "a\n\nb".
    	return str.replaceAll("\\r", lineSeparator);
    }
    
    /**
     * Convert the new lines to carriage returns in a given String.
     * @param str String that potentially contains newlines within it.
     * @return New String where the newlines have been converted to carriage return characters.
     */
    public static String convertNewlinesToCarriageReturns(final String str){
    	// Both "\r\n" and a lone "\n" become a single "\r". For example, "a\r\nb\nc" becomes
    	// "a\rb\rc".
    	return str.replaceAll("\\r?\\n", "\r");
    }
    
    
    /**
     * Removes all newlines, together with the whitespace that follows each of them,
     * from a given string
     * @param str String that potentially contains newlines.
     * @return String without newlines;
     */
    public static String removeNewlines(final String str) {
    	// Whitespace before a newline is kept, while whitespace after it is removed. \s* also
    	// consumes any further newlines and \r characters. For example, "a \n  \n b" gives "a b".
    	return str.replaceAll("\\n\\s*", "");
    } 
    
    /**
     * Removes all whitespace outside of quotation
     *
     * @param str String that potentially contains quoted blocks.
     * @return String without whitespace outside of quotation;
     */
    
    public static String removeSpacesOutsideQuotation(String str) {
    	
    	String strippedStr = "";
    	
    	// The lookbehind splits after each quote and keeps the quote at the end of its block.
    	// Blocks at even indexes therefore lie outside quotes. For example, `a b "c d" e` splits
    	// into `a b "`, `c d"` and ` e`, giving `ab"c d"e`. Text after an unmatched quote is kept
    	// unchanged.
    	String[] quoteBlocks = str.split("(?<=\")");
    	
    	for (int i = 0; i < quoteBlocks.length; i++) {
    		if (i % 2 == 0) {
    			strippedStr += quoteBlocks[i].replaceAll("\\s", "");
    		} else {
    			strippedStr += quoteBlocks[i];
    		}	
    	}
    	
    	return strippedStr;
    	
    }
    
    
    /**
     * Prepare a rule for insertion:
     * <ul>
     *   <li>trim</li>
     *   <li>convert carriage returns to newlines</li>
     * </ul>
     */
    public static String fixRuleValue(String ruleValue){
    	// check for null
    	if (ruleValue == null)
    		return null;
    	
    	// trim leading & trailing spaces
    	String fixedRuleValue = ruleValue.trim();
    	
    	// get system-dependent line separator
    	String lineSeparator = System.getProperty("line.separator");
    	
    	// convert carriage returns to newlines
    	fixedRuleValue = StringUtils.convertCarriageReturnsToNewlines(fixedRuleValue, lineSeparator);
    	
		return fixedRuleValue;

    }

	/**
	 * Prepares a rule as with {@link #fixRuleValue(String)}, then joins its lines
	 * after removing the whitespace outside of quotation from each line.
	 */
	public static String fixRuleValueForMcat(String ruleValue) {
		// ruleValue must be non-null. fixRuleValue returns null for null input, and the split
		// below needs a string.
		String fixedRuleValue = StringUtils.fixRuleValue(ruleValue);

		StringBuilder mCatRule = new StringBuilder();

		// Splitting on \r?\n also handles the "\r\n" separators that fixRuleValue may insert.
		// Empty lines add nothing.
		String[] valueLines = fixedRuleValue.split("\\r?\\n");
		for (String valueLine : valueLines) {
			// Lines are joined with no separator. For example, "a = \"x y\"\r\nb" gives "a=\"x
			// y\"b".
			mCatRule.append(StringUtils.removeSpacesOutsideQuotation(valueLine.trim()));
		}

		return mCatRule.toString();
	}
	
	/**
	 * Returns the path of the parent folder from a file or folder path
	 * @param filePath String containing a full path to a file or folder
	 * @param separator String character used to separate elements in the file/folder path (forward or back slash) 
	 * @return String containing the path of the parent
	 */
	public static String getParentFolderPath(final String filePath, final String separator) {
		final int endOfPathIndex = filePath.lastIndexOf(separator);
		// A separator found only at index 0, or not found at all, returns the path unchanged. For
		// example, "a/b/c" gives "a/b", while "/a" gives "/a".
		if (endOfPathIndex > 0) {
			return filePath.substring(0, endOfPathIndex);
		} else {
			return filePath;
		}
	}
	
	/**
	 * Extracts a folder name (i.e. text after the final separator) from a full file or folder path
	 * @param filePath String file or folder path
	 * @param separator String character used to separate elements in the file/folder path (forward or back slash)
	 * @return String containing the folder name or null if none found
	 */
	public static String getFolderName(final String filePath, final String separator){
		String folderName = null;
		final int endOfPathIndex = filePath.lastIndexOf(separator);
		// Returns null when there is no separator, when it is at index 0, or when it is the last
		// character. For example, "a/b/c" gives "c" and "a/b/" gives null.
		if(endOfPathIndex > 0 && endOfPathIndex < filePath.length() - 1){
			folderName = filePath.substring(endOfPathIndex + 1);
		}
		return folderName;
	}
	
	/**
	 * Generates a full file path for given parent path and file name
	 * @param parentPath String containing the path of the parent folder 
	 * @param fileName String containing the file name for which a path is needed
	 * @param fileSeparator String character used to separate elements in the file/folder path (forward or back slash)
	 * @return String containing the full file path for the given file name and parent path
	 */
	public static String generateFilePath(final String parentPath, final String fileName, 
				final String fileSeparator){
			
			// No separator is stripped or added beyond this one. A parent path that already ends
			// with the separator yields a doubled separator.
			return parentPath + fileSeparator + fileName;
	}
	
	/**
	 * Finds longest string length from a collection of strings
	 * @param strs Collection of strings for which max is needed
	 * @return int containing length of longest string. Will be 0 if there are no strings.
	 */
	public static int getLongestStrLength(final Collection<String> strs){
		// An empty collection gives 0. A null element throws NullPointerException.
		int longestStrLength = 0;
		for(String str : strs)
			if(str.length() > longestStrLength)
				longestStrLength = str.length();
		return longestStrLength;
		
	}
	
	/**
	 * Escapes quotation marks for string for use in SAS code
	 * 
	 * step 1: replace " with ""
	 * 
	 * @param str String to escape
	 * @return String
	 */
	public static String escapeQuotesForSASCode(final String str) {
		// Each quote is doubled. For example, say "hi" becomes say ""hi"".
		return str.replace("\"", "\"\"");
	}
	
	/**
	 * Escapes single quotation marks for string for use in SQL code
	 * 
	 * Replaces ' with ''
	 * 
	 * @param str String to escape
	 * @return String with escaped single quotation marks
	 */
	public static String escapeQuotesForSQLCode(String str){
		
		// Each apostrophe is doubled. For example, O'Brien becomes O''Brien.
		str = str.replace("'", "''");

		return str;
	}
}
