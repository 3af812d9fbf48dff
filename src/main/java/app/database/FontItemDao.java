/*
 * Declares reads of font character entries, either all of them or by class, and deletion of a
 * single one.
 */
package app.database;

import java.util.List;

public abstract class FontItemDao {

    public abstract List<DecoCharacterEntry> getAll();

    public abstract List<DecoCharacterEntry> getByClass(String font);

    public abstract void delete(DecoCharacterEntry font);

}
