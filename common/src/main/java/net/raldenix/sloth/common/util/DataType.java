/*
 * An enum declaring no constants, so no value of it exists.
 */
package net.raldenix.sloth.common.util;

public enum DataType {
    ;
}
