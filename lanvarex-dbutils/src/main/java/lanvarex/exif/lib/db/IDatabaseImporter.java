package lanvarex.exif.lib.db;

/**
 * Named by IConnectionHandler.getDatabaseImporter; nothing implements it yet.
 */
public interface IDatabaseImporter {
}
