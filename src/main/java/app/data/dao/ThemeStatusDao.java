package app.data.dao;

import java.util.List;

/**
 * Reads every DecorationRegularDetails row and inserts single entries.
 */
public interface ThemeStatusDao {
    public List<DecorationRegularDetails> findAll();

    public void insert(DecorationRegularDetails strategy);
}
