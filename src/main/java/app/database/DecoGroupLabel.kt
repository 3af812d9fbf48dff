/*
 * Only groupId is kept as a property; the remaining arguments are discarded.
 */
package app.database

class DecoGroupLabel(id: Int, name: String, val groupId: String, imageId: Int, order: Int, extra: Int)
