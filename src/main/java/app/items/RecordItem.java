package app.items;

/**
 * One response header line: a name and one of its values.
 */
public class RecordItem {
    private final String name;
    /**
     * Holds one value only; a header with several values needs one item per value.
     */
    private final String value;

    public RecordItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
