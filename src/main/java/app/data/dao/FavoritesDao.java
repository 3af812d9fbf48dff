package app.data.dao;

import java.util.List;

/**
 * Lists all FavoritesDetails rows and inserts or deletes single entries.
 */
public interface FavoritesDao {
    public List<FavoritesDetails> findAll();

    public void delete(FavoritesDetails strategy);

    public void insert(FavoritesDetails strategy);
}
