/*
 * Bundles the settings used to open a database, all fixed at construction. canMigrate uses two of
 * these flags to decide whether a version change should go through migrations.
 */
package app.db;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseConfiguration {
    public final FallbackListener.InterstitialAdLoadCallback2 helperFactory;
    public final Context context;
    public final String name;
    public final List<FallbackListener.Migration> migrations;
    public final boolean allowDestructiveMigration;
    public final boolean multiInstanceEnabled;
    public final lLII1I.tIltLII1I_2.i11ltlt_2 journalMode;
    public final boolean allowMainThread;
    public final int version;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;

    /**
     * multiInstanceInvalidation, migrationNotRequiredFrom, copyFromAssetPath and copyFromFile are
     * accepted but not stored. The int passed as journalModeFallback is kept as version.
     */
    public DatabaseConfiguration(
            Context context,
            String name,
            lLII1I.tIltLII1I_2.i11ltlt_2 journalMode,
            FallbackListener.InterstitialAdLoadCallback2 helperFactory,
            List migrations,
            boolean allowMainThread,
            int journalModeFallback,
            Executor queryExecutor,
            Executor transactionExecutor,
            boolean multiInstanceInvalidation,
            boolean multiInstanceEnabled,
            boolean allowDestructiveMigration,
            Set migrationNotRequiredFrom,
            String copyFromAssetPath,
            File copyFromFile
    ) {
        this.journalMode = journalMode;
        this.context = context;
        this.name = name;
        this.helperFactory = helperFactory;
        this.migrations = migrations;
        this.allowMainThread = allowMainThread;
        this.version = journalModeFallback;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.multiInstanceEnabled = multiInstanceEnabled;
        this.allowDestructiveMigration = allowDestructiveMigration;
    }


    /**
     * For a downgrade with destructive migration allowed, the result is false. Every other case,
     * including equal versions, returns multiInstanceEnabled. Example: from 3 to 2 with
     * destructive allowed gives false, while from 2 to 3 gives whatever multiInstanceEnabled
     * holds.
     */
    public boolean canMigrate(int oldVersion, int newVersion) {
        if (oldVersion > newVersion && allowDestructiveMigration) {
            // A downgrade needs no migration when destructive migration is allowed.
            return false;
        }
        return multiInstanceEnabled;
    }

}
