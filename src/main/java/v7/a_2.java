package v7;

/**
 * String helper used by Translator to build MyMemory's language pair.
 */
public class a_2 {
    /**
     * Returns the part of str before the first separator, or the whole string when it has none.
     * For example, "en_US" and "_" give "en", and "fa" stays "fa".
     */
    public static String b(String str, String separator) {
        int index = str.indexOf(separator);
        return index < 0 ? str : str.substring(0, index);
    }
}
