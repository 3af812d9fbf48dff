/*
 * Abstract read access that returns every row of the class table as DecoGroupInfo objects.
 */
package app.database;

import java.util.List;

public abstract class DecoClassDao {

    public abstract List<DecoGroupInfo> getAll();

}
