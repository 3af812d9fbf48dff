/*
 * Class with no members; instances carry no data.
 */
package app.log;

public class EmptyResult {}
