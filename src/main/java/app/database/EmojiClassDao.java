/*
 * Declares a read of all EmojiClass rows as DecoGroupSummary objects.
 */
package app.database;

import java.util.List;

public abstract class EmojiClassDao {

    public abstract List<DecoGroupSummary> getAll();

}
