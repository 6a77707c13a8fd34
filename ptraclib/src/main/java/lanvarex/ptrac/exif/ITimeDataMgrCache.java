package lanvarex.ptrac.exif;

/**
 * Time data cache used during imports.
 */
public interface ITimeDataMgrCache
{
}
