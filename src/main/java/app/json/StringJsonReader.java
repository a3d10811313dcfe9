package app.json;

public final class StringJsonReader extends JsonTokenReader {

	public String source;

	public StringJsonReader(int bufferSize) {
		super(bufferSize);
	}

    @Override
    public final void trimToken(int start, int end) {
        // Trims surrounding whitespace but keeps at least one char of a non-empty span, so three
        // spaces give one space.
        while (start < end - 1 && Character.isWhitespace(source.charAt(start))) {
            start++;
        }
        while (end - 1 > start && Character.isWhitespace(source.charAt(end - 1))) {
            end--;
        }
        value = source.substring(start, end);
    }

    @Override
    public final void advance() {
        position++;
        if (position >= limit) {
            currentChar = '\u001a';
        } else {
            currentChar = source.charAt(position);
        }
    }

    @Override
    public final void advanceToken() {
        position++;
        if (position >= limit) {
            currentChar = '\u001a';
        } else {
            currentChar = source.charAt(position);
        }
    }

}
