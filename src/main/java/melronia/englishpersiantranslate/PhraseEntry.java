package melronia.englishpersiantranslate;

/**
 * One saved pair: the source and translated texts with their language tags.
 */
public class PhraseEntry {
    public final String input;
    public final String output;
    public final String sourceTag;
    public final String targetTag;

    public PhraseEntry(String input, String output, String sourceTag, String targetTag) {
        this.input = input;
        this.output = output;
        this.sourceTag = sourceTag;
        this.targetTag = targetTag;
    }

    /**
     * The favourites list shows each pair as its two texts, one per line.
     */
    @Override
    public String toString() {
        // A null text shows as the word null, because of string concatenation.
        return input + "\n" + output;
    }
}
