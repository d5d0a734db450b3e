/*
 * Declares a sink that accepts text fragments and whole lines.
 */
package evneria.ds04;

public interface LineWriter
{
    void append(String s);

    void println(String line);
}
