/*
 * Plain holder pairing a dialog title with its message text.
 */
package app.config.model

class DialogText(val title: String, val message: String)
