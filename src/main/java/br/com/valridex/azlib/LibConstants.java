/*
 * Holds shared string constants, including the character set name ENCODE.
 */
package br.com.valridex.azlib;

public interface LibConstants {
    String MP_TOKEN = "YOUR_MP_TOKEN";

    String INTERNAL_NEGATIVE = "Nao";
    String ENCODE = "ISO-8859-1";
}
