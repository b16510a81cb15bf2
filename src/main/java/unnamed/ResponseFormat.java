/*
 * Formats UpdateRequest.setFormat accepts; JSON is the only constant.
 */
package unnamed;

public enum ResponseFormat {
    JSON
}
