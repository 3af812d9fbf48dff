package app.data.dao;

import java.util.List;

/**
 * Reads every EmojiDetails row and inserts single entries.
 */
public interface WidgetStatusDao {
    public List<EmojiDetails> findAll();

    public void insert(EmojiDetails strategy);
}
