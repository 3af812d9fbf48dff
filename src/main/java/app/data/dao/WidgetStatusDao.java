package app.data.dao;

import java.util.List;

/**
 * Reads every EmojiRegularDetails row and inserts single entries.
 */
public interface WidgetStatusDao {
    public List<EmojiRegularDetails> findAll();

    public void insert(EmojiRegularDetails strategy);
}
