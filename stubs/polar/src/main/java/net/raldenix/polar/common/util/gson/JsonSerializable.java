/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.gson;

import com.google.gson.JsonElement;

public interface JsonSerializable {
    JsonElement serialize();
}
