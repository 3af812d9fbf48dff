/*
 * Holds a language label and a mutable flag marking its selection.
 */
package app.model

data class LanguageModel(
    val languages: String,
    var isSelect: Boolean
)
