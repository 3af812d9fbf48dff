package app.data.dao;

/**
 * Looks up one PackageEntry by integer id and inserts single entries.
 */
public interface DecoStatusDao {
    public PackageEntry findById(int id);

    public void insert(PackageEntry strategy);
}
