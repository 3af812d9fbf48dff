/*
 * Declares reads of decoration characters, either all of them or by class, and deletion of a
 * single one.
 */
package app.database;

import java.util.List;

public abstract class DecoItemDao {

    public abstract List<DecoCharacter> getAll();

    public abstract List<DecoCharacter> getByClass(String deco);

    public abstract void delete(DecoCharacter deco);

}
