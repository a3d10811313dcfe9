/*
 * Turns raw JSON text into token values. Integers become Integer, Long or BigInteger, tokens with
 * a fraction or exponent go through readDecimal, and strings are unquoted and unescaped. Reading
 * is driven by advance, which moves position and sets currentChar, and by trimToken, which
 * subclasses implement to store the trimmed text between two positions in value. readString reads
 * the source string of a StringJsonReader directly, so it requires the reader to be that subclass.
 * Base-class flags such as allowLeadingZeros, useInt, allowControlChars and strictMode decide
 * which input is rejected.
 */
package app.json;

import java.io.IOException;
import java.math.BigInteger;

public abstract class JsonTokenReader extends JsonScannerBase {

	/**
	 * Exclusive end of the input, also used as the error offset for a string with no closing
	 * quote.
	 */
	public int limit;

	public JsonTokenReader(int bufferSize) {
		super(bufferSize);
	}

	@Override
	public final void skipValue(boolean[] stopChars) throws IOException {
		// Consumes text up to the next stop char and leaves the trimmed span in value.
		int startToken = position;
		scanUntil(stopChars);
		trimToken(startToken, position);
	}

	public abstract void trimToken(int start, int end);

	@Override
	public final Object readNumber(boolean[] stopChars) throws JsonParseException2, IOException {
		int startToken = position;
		advance();
		readDigits();
		if (currentChar == '.' || currentChar == 'E' || currentChar == 'e') {
			//float:
			if (currentChar == '.') {
				advance(); //pass '.'
				readDigits();
			}
			if (currentChar == 'E' || currentChar == 'e') {
				buffer.append('E');
				advance(); //pass 'e' or 'E'
				if (currentChar == '+' || currentChar == '-' || (currentChar >= '0' && currentChar <= '9')) {
					buffer.append(currentChar);
					advance();
					readDigits();
					skipDigits();
					if (currentChar < 0 || currentChar >= 126 || stopChars[currentChar] || currentChar == '\u001a') {
						trimToken(startToken, position);
						return readDecimal();
					} else {
						scanUntil(stopChars);
					}
				} else {
					// An exponent marker not followed by a sign or digit, as in 1ex, makes the
					// whole token non-numeric.
					scanUntil(stopChars);
					trimToken(startToken, position);
					if (!complete) {
						throw new JsonParseException2(position, 1, value);
					}
					if (!allowLeadingZeros) {
						checkLeadingZeros();
					}
					return value;
				}
			} else {
				skipDigits();
				if (currentChar < 0 || currentChar >= 126 || stopChars[currentChar] || currentChar == '\u001a') {
					trimToken(startToken, position);
					return readDecimal();
				} else {
					scanUntil(stopChars);
				}
			}
			trimToken(startToken, position);
			if (!complete) {
				throw new JsonParseException2(position, 1, value);
			}
			return value;
		} else {
			skipDigits();
			if (currentChar < 0 || currentChar >= 126 || stopChars[currentChar] || currentChar == '\u001a') {
				trimToken(startToken, position);
				//is a number token has reached its end,
				//parse it without using double storage
				int multiplier = 1;
				int currentTokenLength = value.length();
				int indexOffset = 0;
				boolean negative = false;
				// Digits are summed as a negative long so that Long.MIN_VALUE, which has no
				// positive counterpart, still fits. The length threshold is 19 for a positive
				// token and 20 for a negative one with its sign, matching the lengths of
				// Long.MAX_VALUE and Long.MIN_VALUE.
				if (value.charAt(0) == '-') {
					indexOffset = 1;
					negative = true;
					multiplier = 20;
					// Rejects a zero right after the sign, as in -01, with code 6; -0 alone has
					// length 2 and passes.
					if (!allowLeadingZeros && currentTokenLength>=3 && value.charAt(1) == '0') {
						throw new JsonParseException2(position, 6, value);
					}
				} else {
					// Rejects tokens such as 01, while 0 alone passes.
					if (!allowLeadingZeros && currentTokenLength >= 2 && value.charAt(0) == '0') {
						throw new JsonParseException2(position, 6, value);
					}
					multiplier = 19;
				}

				boolean equalsLimit;
				// Shorter tokens always fit in a long and longer ones never do; a token of exactly
				// the threshold length holds back its last digit for the overflow check below.
				if (currentTokenLength < multiplier) {
					equalsLimit = false;
				} else if (currentTokenLength > multiplier) {
					return new BigInteger(value, 10);
				} else {
					currentTokenLength -= 1;
					equalsLimit = true;
				}

				long result = 0;
				while (indexOffset < currentTokenLength) {
					result *= 10L;
					result += '0' - value.charAt(indexOffset);
					indexOffset++;
				}

				// For 9223372036854775807, the first 18 digits give -922337203685477580, equal to
				// Long.MIN_VALUE / 10. The last digit 7 is not above '7', so the result is
				// -9223372036854775807, which is negated to Long.MAX_VALUE. 9223372036854775808
				// fails the check and becomes a BigInteger. -9223372036854775808 passes, because
				// negatives allow up to '8'.
				if (equalsLimit) {
					//there are two special cases:
					//0x7FFFFFFFFFFFFFFFS, -0x8000000000000000S
					if (result < Long.MIN_VALUE / 10
							|| (result == Long.MIN_VALUE / 10 && (negative ? value.charAt(indexOffset) > '8' : value.charAt(indexOffset) > '7'))) {
						return new BigInteger(value, 10);
					} else {
						result *= 10L;
						result += '0' - value.charAt(indexOffset);
					}
				}

				if (negative) {
					// With useInt, values in int range come back as Integer, others as Long.
					if (useInt && result >= -Integer.MAX_VALUE - 1) {
						return (int)result;
					} else {
						return result;
					}
				} else {
					result = -result;
					if (useInt && result <= Integer.MAX_VALUE) {
						return (int)result;
					} else {
						return result;
					}
				}
			} else {
				scanUntil(stopChars);
				trimToken(startToken, position);
				if (!complete) {
					throw new JsonParseException2(position, 1, value);
				}
				return value;
			}
		}
	}

	@Override
	public final void readString() throws JsonParseException2, IOException {
		// A single quote that is not allowed is skipped as a raw token up to a stop char when
		// complete is set, and rejected with code 0 otherwise.
		if (!singleQuoteAllowed && currentChar == '\'') {
			if (complete) {
				skipValue(EMPTY_STOP_CHARS);
			} else {
				throw new JsonParseException2(position, 0, currentChar);
			}
		} else {
			char quote = currentChar;
			StringJsonReader reader = (StringJsonReader) this;
			// Finds the next quote of the same kind; this is the true end only when the text has
			// no backslash, which is checked next.
			int nextQuoteIndex = reader.source.indexOf(quote, position + 1);
			if (nextQuoteIndex == -1) {
				throw new JsonParseException2(limit, 3, null);
			}
			value = reader.source.substring(position + 1, nextQuoteIndex);

			// With no backslash the substring is the value as is. After the control-char check,
			// position moves to the closing quote and advance steps past it.
			if (value.indexOf('\\') == -1) {
				if (!allowControlChars) {
					int valueLength = value.length();
					for (int i = 0; i < valueLength; ++i) {
						char ch = value.charAt(i);
						if (ch < 0) {
							//do nothing
						} else if (ch <= 31) {
							throw new JsonParseException2(position + i, 0, ch);
						} else if (ch == 127 && strictMode) {
							throw new JsonParseException2(position + i, 0, ch);
						}
					}
				}
				position = nextQuoteIndex;
				advance(); //access next char
			} else {
				// Re-reads the string char by char from the opening quote into buffer, since a
				// backslash can escape the quote that indexOf found, as in "a\"b".
				buffer.size = -1;
				char floatingQuote = quote;
				for (;;) {
					advance();
					switch (currentChar) {
						case '"':
						case '\'':
							// The other quote kind does not end the string and falls through to
							// default to be kept as text.
							if (floatingQuote == currentChar) {
								advance();
								value = buffer.toString();
								return;
							}
						default:
							buffer.append(currentChar);
							break;
						case '\\':
							advance();
							switch (currentChar) {
								case '"':
									buffer.append('"');
									break;
								case '\\':
									buffer.append('\\');
									break;
								case '/':
									buffer.append('/');
									break;
								case 'x':
									buffer.append(readHex(2));
									break;
								case 'u':
									buffer.append(readHex(4));
									break;
								case '\'':
									buffer.append('\'');
									break;
								case 'b':
									buffer.append('\b');
									break;
								case 'f':
									buffer.append('\f');
									break;
								case 'n':
									buffer.append('\n');
									break;
								case 'r':
									buffer.append('\r');
									break;
								case 't':
									buffer.append('\t');
									break;
								// An unknown escape such as \q adds nothing, so both chars are
								// dropped.
								default:
									break;
							}
							break;
						case 127:
							if (allowControlChars) {
								break;
							} else if (strictMode) {
								throw new JsonParseException2(position, 0, currentChar);
							} else {
								buffer.append(currentChar);
								break;
							}
						case '\u001a':	//no MORE_DATA for the string parsing
							throw new JsonParseException2(position - 1, 3, null);
						// Code 26 is absent from this list because it is the end-of-input marker
						// handled above.
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case '\b':
						case '\t':
						case '\n':
						case 11:
						case '\f':
						case '\r':
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 19:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case 25:
						case 27:
						case 28:
						case 29:
						case 30:
						case 31:
							if (allowControlChars) {
								break;
							} else {
								throw new JsonParseException2(position, 0, currentChar);
							}
					}
				}
			}
		}
	}

}
