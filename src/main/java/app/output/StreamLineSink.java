/*
 * Line writer that prints each line to a PrintStream or a PrintWriter, chosen by kind at
 * construction.
 */
package app.output;

import app.ui.text.ConfigReader;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class StreamLineSink extends ConfigReader {
    public final int sinkKind; // 0 = PrintStream, otherwise PrintWriter
    public final Object sink;

    /**
     * The sink must match the kind. A mismatch is not checked here and throws ClassCastException
     * on the first writeLine.
     */
    public StreamLineSink(int kind, Object sink) {
        super();
        this.sinkKind = kind;
        this.sink = sink;
    }

    @Override
    public void writeLine(String s) {
        if (sinkKind == 0) {
            ((PrintStream) sink).println((Object) s);
        } else {
            ((PrintWriter) sink).println((Object) s);
        }
    }
}
