package app.data.dao;

import java.util.List;

/**
 * Reads every RegularDetails row and inserts single entries.
 */
public interface StickerStatusDao {
    public List<RegularDetails> findAll();

    public void insert(RegularDetails strategy);
}
