/*
 * Declares a lookup of a single FontDetails record by its integer id.
 */
package app.database;

import fonts.instagram.followers.font.db.FontDetails;

public abstract class FontDetailsDao {

    public abstract FontDetails getById(int id);

}
