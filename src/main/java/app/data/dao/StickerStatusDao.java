package app.data.dao;

import java.util.List;

/**
 * Reads every FontDetails2 row and inserts single entries.
 */
public interface StickerStatusDao {
    public List<FontDetails2> findAll();

    public void insert(FontDetails2 strategy);
}
