package lanvarex.exif.lib.db;

/**
 * How IDatabaseCreator.create treats the tables of the SQL folder.
 */
public enum EDBCreationPolicy {
    /**
     * CREATE_FROM_SCRATCH drops the listed tables first, so their data is lost.
     */
    CREATE_FROM_SCRATCH, CREATE_IF_NOT_EXISTS, DO_NOTHING
}
