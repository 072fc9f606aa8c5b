/*
 * Base for single-row inserts: a subclass copies an entity's values onto a shared statement, and
 * insert executes it.
 */
package app.db;

public abstract class InsertAdapter<T> extends SharedStatement {
    public InsertAdapter(FallbackListener database) {
        super(database);
    }

    /**
     * Inserts the given entity.
     *
     * @param entity The entity to insert.
     */
    public final void insert(T entity) {
        t1lIi1tiii.il1LIt_2 statement = acquire();
        try {
            bind(statement, entity);
            statement.il1LIt.executeInsert();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        // After a successful insert, clearing lock marks the cached statement free for the next
        // caller. On failure, release does that cleanup instead before the error is rethrown.
        if (statement == cachedStatement) {
            lock.set(false);
        }
    }

    /**
     * Must set the statement's parameters from the entity. It is called once per insert, just
     * before execution.
     */
    public abstract void bind(t1lIi1tiii.il1LIt_2 statement, T entity);
}
