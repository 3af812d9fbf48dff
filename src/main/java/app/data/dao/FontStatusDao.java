package app.data.dao;

/**
 * Looks up one PackageUpdate by integer id and inserts single entries.
 */
public interface FontStatusDao {
    public void insert(PackageUpdate strategy);

    public PackageUpdate findById(int id);
}
