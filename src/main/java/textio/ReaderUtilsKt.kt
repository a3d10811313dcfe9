package textio

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter

/** Calls [action] function for each line from the given reader. */

public fun Reader.forEachLine(action: (String) -> Unit): Unit = useLines { it.forEach(action) }

/**
 * Returns the lines of this reader as a sequence. The sequence is constrained
 * to be iterated only once.
 *
 * Underlying reader is not closed by using this method. If the caller
 * has no access to reader or the reader isn't closed properly, it may lead to a resource leak.
 */

public fun BufferedReader.lineSequence(): Sequence<String> = generateSequence { readLine() }.constrainOnce()

/**
 * Reads everything left in this reader into memory until end of stream, and leaves the reader open
 * for the caller to close.
 */
public fun Reader.readText(): String {
    val buffer = StringWriter()
    this.copyTo(buffer)
    return buffer.toString()
}
