/*
 * Holds one compile-time flag; interface fields are implicitly public, static and final.
 */
package br.com.valridex.azcomanda.constant;

public interface ModuleConstants {
    boolean isStandalone = false;
}
