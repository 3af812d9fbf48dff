/*
 * Declares a read of the emoji rows that belong to one class.
 */
package app.database;

import java.util.List;

public abstract class EmojiItemDao {

    public abstract List<DecoStyle> getByClass(String deco);

}
