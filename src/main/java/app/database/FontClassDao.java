/*
 * Declares a read of all FontClass rows as DecoGroupLabel objects.
 */
package app.database;

import java.util.List;

public abstract class FontClassDao {

    public abstract List<DecoGroupLabel> getAll();

}
