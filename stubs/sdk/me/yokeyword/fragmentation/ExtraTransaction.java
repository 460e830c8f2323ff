/* Stand-in for the Fragmentation library's extra transaction (not served): callers only pass it on. */
package me.yokeyword.fragmentation;

public class ExtraTransaction {
}
