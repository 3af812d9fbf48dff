package app.data.dao;

import java.util.List;

/**
 * Reads every DecorationDetails row and inserts single entries.
 */
public interface ThemeStatusDao {
    public List<DecorationDetails> findAll();

    public void insert(DecorationDetails strategy);
}
