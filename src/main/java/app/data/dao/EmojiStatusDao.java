package app.data.dao;

/**
 * Looks up one PackageUsage by integer id and inserts single entries.
 */
public interface EmojiStatusDao {
    public void insert(PackageUsage strategy);

    public PackageUsage findById(int id);
}
